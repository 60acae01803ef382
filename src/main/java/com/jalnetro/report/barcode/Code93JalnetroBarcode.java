package com.jalnetro.report.barcode;

/**
  * This class is used to produce Code-93 barcode's.
  */

public class Code93JalnetroBarcode extends Barcode1D
{
	/**
	  * Constructs this object
	  */
	public Code93JalnetroBarcode() { super( ); }

	/**
	  * Specifies the width of the quiet zone that will be prefixed to the barcode data.
	  * @return The quiet zone width.
	  */
	public int getLeadingQuietZone ( ) { return (10); }
	
	/**
	  * Specifies the width of the quiet zone that will be postfixed to the barcode data.
	  * @return The quiet zone width.
	  */
	public int getTrailingQuietZone ( ) { return(10); }
	 	

	static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";
	static final String[] PATTERNS = {
		"131112", "111213", "111312", "111411", "121113", "121212", "121311", "111114", "131211", "141111",
		"211113", "211212", "211311", "221112", "221211", "231111", "112113", "112212", "112311", "122112",
		"132111", "111123", "111222", "111321", "121122", "131121", "212112", "212211", "211122", "211221",
		"221121", "222111", "112122", "112221", "122121", "123111", "121131", "311112", "311211", "321111",
		"112131", "113121", "211131", "121221", "312111", "311121", "122211", "111141" };
	static final String SHIFTS = "$%/+";

	/**
	  * Encodes the data (full ASCII when varient is 1, through the shift characters) between the start and stop characters,
	  * with the C and K check characters when the checksum method asks for them.
	  */
	public String encode(String data) throws ExceptionJalnetroBarcode
	{
		java.util.Vector values = new java.util.Vector();
		for (int i = 0; i < data.length(); i++)
		{
			String symbol = (varient == 1) ? Code39JalnetroBarcode.extended(data.charAt(i)) : String.valueOf(data.charAt(i));
			// A shift pair becomes one shift value, 43 to 46 in SHIFTS order, followed by the
			// value of its second character.
			if (symbol.length() == 2)
				values.add(new Integer(43 + SHIFTS.indexOf(symbol.charAt(0))));
			// Without full ASCII, each data character must itself be one of the 43 CHARS.
			symbol = symbol.substring(symbol.length() - 1);
			check(symbol, CHARS);
			values.add(new Integer(CHARS.indexOf(symbol.charAt(0))));
		}
		// Empty data is refused here, since the check values need at least one value.
		if (values.isEmpty())
			throw new InvalidDataLengthExceptionJalnetroBarcode("no data");
		text = data;
		if (checksumMethod != 0)
		{
			// K is computed after C has been added, so K covers C. Weights start at 1 on the
			// rightmost value, cycle to 20 for C and to 15 for K, and the sum is taken modulo 47.
			values.add(new Integer(checkValue(values, 20)));
			values.add(new Integer(checkValue(values, 15)));
		}
		// PATTERNS[47] is the start/stop character. The final 'b' is the termination bar drawn
		// after the stop.
		StringBuffer b = new StringBuffer(modules(PATTERNS[47], true));
		for (int i = 0; i < values.size(); i++)
			b.append(modules(PATTERNS[((Integer)values.get(i)).intValue()], true));
		return (b.append(modules(PATTERNS[47], true)).append('b').toString());
	}

	static int checkValue(java.util.Vector values, int maxWeight)
	{
		int sum = 0;
		for (int i = 0; i < values.size(); i++)
			sum += ((Integer)values.get(values.size() - 1 - i)).intValue() * (i % maxWeight + 1);
		return (sum % 47);
	}
}
