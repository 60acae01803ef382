package com.jalnetro.report.barcode;

/**
  * This class supports the encoding of Modified Plessey 'MSI' barcode's.
  */

public class MSIJalnetroBarcode extends Barcode1D
{
	/**
	  * Constructs this object
	  */
	public MSIJalnetroBarcode() { super( ); }

	/**
	  * Specifies the width of the quiet zone that will be prefixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getLeadingQuietZone( ) { return (10); }

	/**
	  * Specifies the width of the quiet zone that will be postfixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getTrailingQuietZone( ) { return (10); }

	/**
	  * Encodes the digits, four bits each, with the check digits of the checksum method:
	  * 1 modulo 10, 2 modulo 11, 3 modulo 11 then 10, 4 modulo 10 twice.
	  */
	public String encode(String data) throws ExceptionJalnetroBarcode
	{
		// Weights 2 to 7, modulo 11. The outer % 11 turns a remainder of 0 into check value 0
		// instead of 11.
		check(data, "0123456789");
		if (checksumMethod == 2 || checksumMethod == 3)
		{
			int c = (11 - weightedSum(data, new int[] {2, 3, 4, 5, 6, 7}) % 11) % 11;
			// A check value of 10 is appended as the two characters "10".
			data += (c == 10) ? "10" : String.valueOf(c);
		}
		// The mod-11 digit is appended before this mod-10 digit, so under method 3 the mod-10
		// digit also covers it.
		if (checksumMethod == 1 || checksumMethod == 3 || checksumMethod == 4)
			data += luhn(data);
		if (checksumMethod == 4)
			data += luhn(data);
		text = data;
		StringBuffer b = new StringBuffer("vw");
		for (int i = 0; i < data.length(); i++)
			for (int bit = 3; bit >= 0; bit--)
				b.append((((data.charAt(i) - '0') >> bit) & 1) == 1 ? "vw" : "bV");
		return (b.append("bVb").toString());
	}
}
