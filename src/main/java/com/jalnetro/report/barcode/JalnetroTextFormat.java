package com.jalnetro.report.barcode;

/**
  * This class formats the barcode data according to the text format specified by the user.
*/
public class JalnetroTextFormat
{
	/**
	  * Constructs this object, since the class is static, the constructor is declared private.
	  */
   private JalnetroTextFormat ()
   {
   }

   /**
     * Formats the data with the pattern by calling formatAString.
     * @param pattern The formatting pattern; each '#' is replaced by the next data character.
     * @param data The barcode data.
     * @return The formatted data, or the data itself if the pattern is null.
     * @throws Exception never thrown by this implementation.
     */
   public static String formatString (String pattern, String data) throws Exception
   {
		return formatAString(pattern,data);
   }

   private static String formatAString (String pattern, String data) throws Exception
   {
      // With a null pattern the data comes back unchanged. With null data, a '#' in the pattern
      // throws NullPointerException.
      if (pattern == null) return (data);

      StringBuffer stringRet = new StringBuffer( );
      // j advances through data only on '#'. Surplus '#' become spaces and surplus data is
      // dropped, e.g. pattern "##-##" with "123" gives "12-3 ".
      for (int i = 0, j = 0; i < pattern.length ( ); i++)
      {
         if (pattern.charAt(i) == '#' && j < data.length ( ))
         {
            stringRet = stringRet.append(data.substring(j, j + 1));
            j++;
         }
         else if (pattern.charAt(i) == '#')
            stringRet = stringRet.append(' ');
         else
            stringRet = stringRet.append(pattern.substring(i, i + 1));
      }
      return(stringRet.toString( ));
   }

   /**
     * Formats the data with the pattern by calling formatABytes.
     * @param pattern The formatting pattern; each '#' is replaced by the next data byte.
     * @param data The barcode data.
     * @return The formatted data, or the data itself if the pattern is null.
     * @throws Exception never thrown by this implementation.
     */
   public static byte[] formatBytes (String pattern, byte[] data) throws Exception
   {
         return(formatABytes(pattern, data));
   }

   private static byte[] formatABytes (String pattern, byte[] data) throws Exception
   {
      if (pattern == null) return (data);

      // Every pattern character yields exactly one byte, so the result length always equals the
      // pattern length. Literal characters keep only their low 8 bits.
      byte[] byteRet = new byte[pattern.length ( )];
      int count = 0;
      for (int i = 0, j = 0; i < pattern.length ( ); i++)
      {
         if (pattern.charAt(i) == '#' && j < data.length)
         {
            byteRet[count++] = data[j++];
         }
         else if (pattern.charAt(i) == '#')
				byteRet[count++]= ' ';
         else
            byteRet[count++] = (byte)pattern.charAt(i);
      }
      // count always reaches pattern.length(), so this copy has the same length as byteRet.
      byte[] giveBack = new byte[count];
      System.arraycopy(byteRet,0,giveBack,0,count);
      return giveBack;
   }
}
