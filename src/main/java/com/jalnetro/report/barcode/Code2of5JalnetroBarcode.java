package com.jalnetro.report.barcode;

/**
  * This class produces Code2Of5 barcode's.
  */

public class Code2of5JalnetroBarcode extends Barcode1D
{
	/**
	  * Constructs this object
	  */
	public Code2of5JalnetroBarcode() { super( ); }
	
	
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

	

	static final String[] PATTERNS = {"00110", "10001", "01001", "11000", "00101", "10100", "01100", "00011", "10010", "01010"};

	/**
	  * Encodes the digits as interleaved 2 of 5 (varient 0; 4 OPC, 5 SCC-14, 6 and 7 German Post Leitcode and Identcode,
	  * 8 and 9 USPS tray and sack labels), industrial (1), standard (2) or matrix 2 of 5 (3); the checksum method adds a
	  * modulo 10 check digit (1; OPC: Luhn) or the German Post one (2, weights 4 and 9).
	  */
	public String encode(String data) throws ExceptionJalnetroBarcode
	{
		check(data, "0123456789");
		if (varient == 5 && data.length() != 13)
			throw new InvalidDataLengthExceptionJalnetroBarcode("SCC-14 needs 13 digits");
		if ((varient == 6 && data.length() != 13) || (varient == 7 && data.length() != 11))
			throw new InvalidDataLengthExceptionJalnetroBarcode("the German Post code needs " + ((varient == 6) ? 13 : 11) + " digits");
		// The check digit brings the 4/9 weighted sum up to a multiple of 10; a sum of 37 adds
		// '3'. The check digit is appended before padding and pattern building, so it is always
		// encoded and shown.
		if (checksumMethod == 2)
			data += (char)('0' + (10 - weightedSum(data, new int[] {4, 9}) % 10) % 10);
		else if (checksumMethod == 1)
			data += (varient == 4) ? luhn(data) : mod10(data);
		text = data;
		StringBuffer b = new StringBuffer();
		if (varient == 1 || varient == 2)
		{
			// In industrial and standard 2 of 5 each element is a bar, wide ('v') or narrow ('b'),
			// followed by a narrow space 'w'.
			b.append("vwvwbw");
			for (int i = 0; i < data.length(); i++)
				for (int e = 0; e < 5; e++)
					b.append((PATTERNS[data.charAt(i) - '0'].charAt(e) == '1') ? "vw" : "bw");
			return (b.append("vwbwv").toString());
		}
		if (varient == 3)
		{
			b.append("vwbwbw");
			for (int i = 0; i < data.length(); i++)
				b.append(wideNarrow(PATTERNS[data.charAt(i) - '0'])).append('w');
			return (b.append("vwbwb").toString());
		}
		// Interleaving needs digit pairs, so an odd count gets a leading zero. This happens after
		// the check digit is added, so the check stays last.
		if (data.length() % 2 != 0)
			data = "0" + data;
		b.append("bwbw");
		for (int i = 0; i < data.length(); i += 2)
		{
			// In each pair, the first digit sets the five bars and the second sets the five spaces
			// between them; 'V' is a wide space.
			String bars = PATTERNS[data.charAt(i) - '0'], spaces = PATTERNS[data.charAt(i + 1) - '0'];
			for (int e = 0; e < 5; e++)
				b.append(bars.charAt(e) == '1' ? 'v' : 'b').append(spaces.charAt(e) == '1' ? 'V' : 'w');
		}
		return (b.append("vwb").toString());
	}
}
