package com.jalnetro.report.barcode;

/**
  * This class is used to produce Codabar barcode's.
  */

public class CodabarJalnetroBarcode extends Barcode1D
{
	/**
	  * Constructs this object
	  */
	public CodabarJalnetroBarcode()
    {
		super();
	}

	/**
	  * Specifies the width of the quiet zone that will be prefixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getLeadingQuietZone ( ) { return(0); }
	
	/**
	  * Specifies the width of the quiet zone that will be postfixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getTrailingQuietZone ( ) { return(0); }
	

	static final String CHARS = "0123456789-$:/.+ABCD";
	static final String[] PATTERNS = {
		"0000011", "0000110", "0001001", "1100000", "0010010", "1000010", "0100001", "0100100", "0110000", "1001000",
		"0001100", "0011000", "1000101", "1010001", "1010100", "0010101", "0011010", "0101001", "0001011", "0001110" };

	/**
	  * Encodes the data between start and stop characters (A to D: the data's own, else A), with the modulo 16 check
	  * character before the stop character when the checksum method asks for it.
	  */
	public String encode(String data) throws ExceptionJalnetroBarcode
	{
		check(data, CHARS);
		String symbols = data;
		// A first character with index below 16 (a digit or one of -$:/.+) means the data carries
		// no start character, so A is added at both ends. Otherwise the data must start and end
		// with its own A to D.
		if (CHARS.indexOf(data.charAt(0)) < 16)
			symbols = "A" + symbols + "A";
		else if (data.length() < 2 || CHARS.indexOf(data.charAt(data.length() - 1)) < 16)
			throw new InvalidDataExceptionJalnetroBarcode("a stop character A to D is needed");
		// Only the 16 data characters may appear between start and stop, so an A to D inside the
		// data is refused.
		check(symbols.substring(1, symbols.length() - 1), CHARS.substring(0, 16));
		if (checksumMethod != 0)
		{
			int sum = 0;
			for (int i = 0; i < symbols.length(); i++)
				sum += CHARS.indexOf(symbols.charAt(i));
			// The modulo 16 sum covers start and stop too, and the check goes just before the
			// stop. For "A1A" the sum is 16 + 1 + 16 = 33, 33 % 16 = 1, and (16 - 1) % 16 = 15
			// gives '+'.
			symbols = symbols.substring(0, symbols.length() - 1) + CHARS.charAt((16 - sum % 16) % 16) + symbols.charAt(symbols.length() - 1);
		}
		text = symbols;
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < symbols.length(); i++)
			b.append((i > 0) ? "G" : "").append(wideNarrow(PATTERNS[CHARS.indexOf(symbols.charAt(i))]));
		return (b.toString());
	}
}
