package com.jalnetro.report.barcode;

/**
  * <p> This class produces 1 dimensional product barcode's in UPC or European Article Numbering (EAN) formats.
  *   <DL>
  *       <DT> UPC-A    (Universal Product Code type A) 11 digits plus 1 mandatory checksum digit.
  *       <DT> UPC-E    (Universal Product Code type E) 6 digits plus stop codes.
  *       <DT> EAN-8    (European Article Number type 8) 7 digits plus 1 mandatory checksum digit.
  *       <DT> EAN-13   (European Article Number type 13) 12 digits plus 1 mandatory checksum digit.
  *   </DL>
  */

public class ProductCodeJalnetroBarcode extends Barcode1D
{

	/**
	  * European Article Numbering, 13 digits.
   */
	protected static int EAN13 = 0,

	/**
	  * Japanese counterpart of EAN13.
  */

			JAN13 = 1,

	/**
	  * International Standard Book Number.
  */
			ISBN = 2,

	/**
	  * International Standard Serial Number.
  */
			ISSN = 3,

	/**
	  * Bookland.
  */
			BOOKLAND = 4,

	/**
	  * Universal Product code type "A".
  */
			UPCA = 5,

	/**
	  * Universal Product code type "E".
  */
			UPCE = 6,

	/**
	  * European Article Numbering, 8 digits.
  */
			EAN8 = 7,

	/**
	  * Japanese version of the European Article Numbering EAN8 barcode.
  */
			JAN8 = 8;


	/**
	  * Constructs this object
	  */
	public ProductCodeJalnetroBarcode( ) { super( ); }

	/**
	  * Specifies the width of the quiet zone that will be prefixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getLeadingQuietZone( )
   {
      if (varient == UPCA || varient == UPCE) return (9);
		else if (varient == EAN8      || varient == JAN8) return (7);
		else return (11);
	}
	/**
	  * Specifies the width of the quiet zone that will be postfixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getTrailingQuietZone ( )
   {
		if (varient == UPCA || varient == UPCE) return(9);
		else return(7);
	}

	/**
	  * Returns an data for relative sizes of the barcode fields.
	  * @return an integer array containing the sizes; unused entries are -1.
	  */
	public int[] getSizeArray( )
   {
		// For any other variant, all twelve entries stay 0.
		int[] retInt = new int[12];
		if (varient == UPCA)
		{
			retInt[0] = 1;
			retInt[1] = 5;
			retInt[2] = 5;
			retInt[3] = 1;
			retInt[4] = 0;
			retInt[5] = 12 + 7;

			retInt[6] = 53 + 6;
			retInt[7] = 106;
			retInt[8] = 6 + 2;

			retInt[9] = 47 + 6;
			retInt[10] = 93;
			retInt[11] = 112;

		}
		else if (varient == EAN13 || varient == JAN13 || varient == BOOKLAND || varient == ISBN || varient == ISSN)
		{
			    retInt[0] = 1;
				retInt[1] = 6;
				retInt[2] = 6;
				retInt[3] = -1;
				retInt[4] = 0;
				retInt[5] = 15;

				retInt[6] = 62;
				retInt[7] = -1;
				retInt[8] = 8;

				retInt[9] = 57;
				retInt[10] = 104;
				retInt[11] = -1;
		}
		else if (varient == EAN8 || varient == JAN8)
		{
			retInt[0] = -1;
			retInt[1] = 4;
			retInt[2] = 4;
			retInt[3] = -1;
			retInt[4] = -1;
			retInt[5] = 0 + 10;

			retInt[6] = 43;
			retInt[7] = -1;
			retInt[8] = -1;

			retInt[9] = 37;
			retInt[10] = 70;
			retInt[11] = -1;
		}
		else if (varient == UPCE)
		{
			retInt[0] = 1;
			retInt[1] = 6;
			retInt[2] = -1;
			retInt[3] = 1;
			retInt[4] = 0;
			retInt[5] = 6 + 6;

			retInt[6] = 67;
			retInt[7] = -1;
			retInt[8] = 8;

			retInt[9] = 54;
			retInt[10] = 75;
			retInt[11] = 120;
		}
			return (retInt);
		}

	/**
	 * Bar and space widths of each digit in the L set. Every entry totals 7 modules.
	 */
	static final String[] WIDTHS = {"3211", "2221", "2122", "1411", "1132", "1231", "1114", "1312", "1213", "3112"};
	/**
	 * Indexed by the leading digit, which has no bars of its own and is carried only by this L/G
	 * pattern.
	 */
	static final String[] EAN13_PARITY = {"LLLLLL", "LLGLGG", "LLGGLG", "LLGGGL", "LGLLGG", "LGGLLG", "LGGGLL", "LGLGLG", "LGLGGL", "LGGLGL"};
	static final String[] UPCE_PARITY = {"GGGLLL", "GGLGLL", "GGLLGL", "GGLLLG", "GLGGLL", "GLLGGL", "GLLLGG", "GLGLGL", "GLGLLG", "GLLGLG"};
	static final String[] SUPP5_PARITY = {"GGLLL", "GLGLL", "GLLGL", "GLLLG", "LGGLL", "LLGGL", "LLLGG", "LGLGL", "LGLLG", "LLGLG"};

	/**
	  * A digit in the L (odd), G (even) or R set.
	  */
	static String digit(char d, char set)
	{
		String w = WIDTHS[d - '0'];
		// The G set mirrors the L widths. The R set keeps them, and only the flag passed to
		// modules differs.
		if (set == 'G')
			w = new StringBuffer(w).reverse().toString();
		return (modules(w, set == 'R'));
	}

	/**
	  * Encodes EAN-13, JAN-13, ISBN, ISSN, Bookland, UPC-A, UPC-E, EAN-8 or JAN-8 (the check digit is computed,
	  * or checked when given), and its 2 or 5 digit supplement: the last digits of the data.
	  */
	public String encode(String data) throws ExceptionJalnetroBarcode
	{
		// X is let through only as an ISBN or ISSN check character. digits() drops it, and the
		// check at 315 rejects it everywhere else.
		check(data, "0123456789X");
		String supp = null;
		if (suppDigit > 0)
		{
			// The data must hold more than the supplement, so data made only of supplement digits
			// is rejected.
			if (data.length() <= suppDigit)
				throw new InvalidDataLengthExceptionJalnetroBarcode("the " + suppDigit + " supplement digits are missing");
			supp = data.substring(data.length() - suppDigit);
			data = data.substring(0, data.length() - suppDigit);
			check(supp, "0123456789");
		}
		// Both become 12 digits: 978 plus 9, or 977 plus 7 plus "00".
		if (varient == ISBN || varient == BOOKLAND)
			data = "978" + digits(data, 9, 10);
		else if (varient == ISSN)
			data = "977" + digits(data, 7, 8) + "00";
		check(data, "0123456789");
		int length = (varient == UPCA) ? 11 : (varient == UPCE) ? 7 : (varient == EAN8 || varient == JAN8) ? 7 : 12;
		// A six-digit UPC-E is given number system 0.
		String body = digits((varient == UPCE && data.length() < 7) ? "0" + data : data, length, length + 1);
		// The check digit is computed on the 12-digit EAN form. UPC-A gains a leading 0, and UPC-E
		// is first expanded to UPC-A.
		String expanded = (varient == UPCA) ? "0" + body : (varient == UPCE) ? "0" + expand(body) : body;
		char c = mod10(expanded);
		// A supplied check digit must match, and one is only read when exactly length + 1 digits
		// are given.
		if (data.length() == length + 1 && data.charAt(length) != c)
			throw new InvalidDataExceptionJalnetroBarcode("the check digit should be " + c);
		text = body + c;
		StringBuffer b = new StringBuffer("hrh");
		if (varient == UPCE)
		{
			if (body.charAt(0) > '1')
				throw new InvalidDataExceptionJalnetroBarcode("UPC-E number system must be 0 or 1");
			String parity = UPCE_PARITY[c - '0'];
			for (int i = 0; i < 6; i++)
				b.append(digit(body.charAt(i + 1), (body.charAt(0) == '0') ? parity.charAt(i) : (char)('G' + 'L' - parity.charAt(i))));
			b.append("rhrhrh");
		}
		else
		{
			String all = (varient == EAN8 || varient == JAN8) ? body + c : expanded + c;
			String parity = (all.length() == 8) ? "LLLL" : EAN13_PARITY[all.charAt(0) - '0'];
			// EAN-8 has no implied digit, so all 8 are drawn, 4 per half. The 13-digit forms draw
			// digits 1 to 12, 6 per half.
			int left = (all.length() == 8) ? 0 : 1, half = parity.length();
			for (int i = 0; i < half; i++)
				b.append(digit(all.charAt(left + i), parity.charAt(i)));
			b.append("rhrhr");
			for (int i = 0; i < half; i++)
				b.append(digit(all.charAt(left + half + i), 'R'));
			b.append("hrh");
		}
		suppText = supp;
		if (supp != null)
		{
			// A 2-digit supplement picks its parity from its value mod 4, so "34" gives "GL". A
			// 5-digit one uses its 3/9 weighted sum mod 10.
			String parity = (supp.length() == 2) ? new String[] {"LL", "LG", "GL", "GG"}[Integer.parseInt(supp) % 4] : SUPP5_PARITY[weightedSum(supp, new int[] {3, 9}) % 10];
			b.append("ZbwB");
			for (int i = 0; i < supp.length(); i++)
				b.append((i > 0) ? "wb" : "").append(digit(supp.charAt(i), parity.charAt(i)));
		}
		return (b.toString());
	}

	/**
	  * The first digits of an ISBN or ISSN, whose own check character (which may be X) is dropped.
	  */
	static String digits(String data, int length, int withCheck) throws ExceptionJalnetroBarcode
	{
		if (data.length() != length && data.length() != withCheck)
			throw new InvalidDataLengthExceptionJalnetroBarcode(length + " digits are needed");
		return (data.substring(0, length));
	}

	/**
	  * The UPC-A digits (number system first, without check digit) of a UPC-E number system and six digits.
	  */
	static String expand(String e)
	{
		// d is the six UPC-E digits. Each branch yields 11 digits, so "0123453" becomes
		// "01230000045".
		String d = e.substring(1);
		char last = d.charAt(5);
		if (last <= '2')
			return (e.charAt(0) + d.substring(0, 2) + last + "0000" + d.substring(2, 5));
		if (last == '3')
			return (e.charAt(0) + d.substring(0, 3) + "00000" + d.substring(3, 5));
		if (last == '4')
			return (e.charAt(0) + d.substring(0, 4) + "00000" + d.charAt(4));
		return (e.charAt(0) + d.substring(0, 5) + "0000" + last);
	}
}
