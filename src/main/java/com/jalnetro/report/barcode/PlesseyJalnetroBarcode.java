package com.jalnetro.report.barcode;

/**
  * This class generates Plessey barcode's.
	*/
public class PlesseyJalnetroBarcode extends Barcode1D
{
	/**
	  * Constructs this object
	  */
	public PlesseyJalnetroBarcode( ) { super( ); }


	/**
	  * Specifies the width of the quiet zone that will be prefixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getLeadingQuietZone() { return (10); }

	/**
	  * Specifies the width of the quiet zone that will be postfixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getTrailingQuietZone() { return (8); }

	static final String CHARS = "0123456789ABCDEF";

	/**
	  * Encodes the hexadecimal digits, four bits each from the lowest, with the CRC-8 check bits when the checksum method asks for them.
	  */
	public String encode(String data) throws ExceptionJalnetroBarcode
	{
		data = data.toUpperCase();
		check(data, CHARS);
		StringBuffer bits = new StringBuffer();
		for (int i = 0; i < data.length(); i++)
			for (int bit = 0; bit < 4; bit++)
				bits.append((char)('0' + ((CHARS.indexOf(data.charAt(i)) >> bit) & 1)));
		text = data;
		if (checksumMethod != 0)
		{
			// polynomial x^8 + x^7 + x^6 + x^5 + x^3 + 1
			int[] poly = {1, 1, 1, 1, 0, 1, 0, 0, 1};
			// The data bits are followed by 8 zero cells, where the division leaves its 8-bit
			// remainder.
			int[] crc = new int[bits.length() + 8];
			for (int i = 0; i < bits.length(); i++)
				crc[i] = bits.charAt(i) - '0';
			// Long division modulo 2. Each XOR clears position i because poly[0] is 1, and it
			// reaches at most index bits.length() + 7.
			for (int i = 0; i < bits.length(); i++)
				if (crc[i] == 1)
					for (int j = 0; j < 9; j++)
						crc[i + j] ^= poly[j];
			for (int i = bits.length(); i < crc.length; i++)
				bits.append((char)('0' + crc[i]));
		}
		StringBuffer b = new StringBuffer();
		// The start and end bits are added after the CRC, so they are not covered by it.
		bits.insert(0, "1101").append("11");
		for (int i = 0; i < bits.length(); i++)
			b.append(bits.charAt(i) == '1' ? "vw" : "bV");
		return (b.append('v').toString());
	}
}
