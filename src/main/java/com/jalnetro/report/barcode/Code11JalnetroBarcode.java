package com.jalnetro.report.barcode;

/**
  * This class is used to produce Code-11 barcode's.
  */

public class Code11JalnetroBarcode extends Barcode1D
{
	/**
	  * Constructs this object
	  */
	public Code11JalnetroBarcode() { super( ); }

	/**
	  * Specifies the width of the quiet zone that will be prefixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getLeadingQuietZone ( ) { return(0); }
	
	/**
	  * Specifies the width of the quiet zone that will be postfixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getTrailingQuietZone( ) { return(0); }

	static final String CHARS = "0123456789-";
	static final String[] PATTERNS = {"00001", "10001", "01001", "11000", "00101", "10100", "01100", "00011", "10010", "10000", "00100"};
	static final String START_STOP = "00110";

	/**
	  * Encodes the data between the start and stop characters with the C check character (checksum method 1) or C and K (2).
	  */
	public String encode(String data) throws ExceptionJalnetroBarcode
	{
		check(data, CHARS);
		String symbols = data;
		// Method 1 runs this once to add C, and method 2 runs it twice, so K also covers the C
		// just added. Weights start at 1 on the rightmost character and cycle 1 to 10 for C and 1
		// to 9 for K. For "12", C = 2*1 + 1*2 = 4.
		for (int n = 0; n < checksumMethod; n++)
		{
			int sum = 0;
			for (int i = 0; i < symbols.length(); i++)
				sum += CHARS.indexOf(symbols.charAt(symbols.length() - 1 - i)) * (i % ((n == 0) ? 10 : 9) + 1);
			// A remainder of 10 gives '-'.
			symbols += CHARS.charAt(sum % 11);
		}
		text = symbols;
		StringBuffer b = new StringBuffer(wideNarrow(START_STOP));
		for (int i = 0; i < symbols.length(); i++)
			b.append('G').append(wideNarrow(PATTERNS[CHARS.indexOf(symbols.charAt(i))]));
		return (b.append('G').append(wideNarrow(START_STOP)).toString());
	}
}
