package com.jalnetro.report.barcode;

/**
  * This class is used to produce Code-128 barcode's.
  */

public class Code128JalnetroBarcode extends Barcode1D
{
	/**
	  * Constructs this object
	  */
	public Code128JalnetroBarcode() { super( ); }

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
	  * Identifies barcodes that have bars along the top and bottom 
	  *   of the image. Variant 7 uses bearer bars.
	  * @return true if the barcode has bearer bars, false otherwise.
	  */
	public boolean hasBearerBars( )
    {
		// Varient 7 (SSCC-18) always gets bearer bars, whatever the base class answers.
		if (varient == 7) return (true);
		else
			return (super.hasBearerBars( ));
	}

	static final String[] PATTERNS = {
		"212222", "222122", "222221", "121223", "121322", "131222", "122213", "122312", "132212", "221213",
		"221312", "231212", "112232", "122132", "122231", "113222", "123122", "123221", "223211", "221132",
		"221231", "213212", "223112", "312131", "311222", "321122", "321221", "312212", "322112", "322211",
		"212123", "212321", "232121", "111323", "131123", "131321", "112313", "132113", "132311", "211313",
		"231113", "231311", "112133", "112331", "132131", "113123", "113321", "133121", "313121", "211331",
		"231131", "213113", "213311", "213131", "311123", "311321", "331121", "312113", "312311", "332111",
		"314111", "221411", "431111", "111224", "111422", "121124", "121421", "141122", "141221", "112214",
		"112412", "122114", "122411", "142112", "142211", "241211", "221114", "413111", "241112", "134111",
		"111242", "121142", "121241", "114212", "124112", "124211", "411212", "421112", "421211", "212141",
		"214121", "412121", "111143", "111341", "131141", "114113", "114311", "411113", "411311", "113141",
		"114131", "311141", "411131", "211412", "211214", "211232", "2331112" };
	/**
	 * Values index PATTERNS, whose entry 106 (STOP) is the only one with seven elements.
	 */
	static final int FNC1 = 102, START_A = 103, START_B = 104, START_C = 105, STOP = 106;

	/**
	  * Encodes the data in subset A (varient 1), B (2), C (3, digit pairs), automatically (4: C for an even run of digits, else B,
	  * A for control characters), or as UCC/EAN-128 (5: FNC1 and digit pairs; 6: SCC-14 and 7: SSCC-18 with their modulo 10
	  * check digit; 8: Swiss Post, digit pairs), with the modulo 103 check character when the checksum method asks for it.
	  */
	public String encode(String data) throws ExceptionJalnetroBarcode
	{
		java.util.Vector values = new java.util.Vector();
		text = data;
		// Empty data is not "digits", so automatic mode encodes it in subset B.
		boolean digits = data.length() > 0 && data.matches("[0-9]*");
		if (varient == 6 || varient == 7)
		{
			check(data, "0123456789");
			String ai = (varient == 7) ? "00" : "01";
			int length = (varient == 7) ? 17 : 13;
			// One extra digit is accepted and dropped, because the modulo 10 check digit is always
			// recomputed.
			if (data.length() != length && data.length() != length + 1)
				throw new InvalidDataLengthExceptionJalnetroBarcode(length + " digits are needed");
			data = data.substring(0, length);
			// The result is an even digit count (SSCC-18: 2 + 17 + 1 = 20, SCC-14: 2 + 13 + 1 =
			// 16), as the pair encoding below requires.
			data = ai + data + mod10(data);
			text = data;
		}
		if (varient >= 5)
		{
			check(data, "0123456789");
			if (data.length() % 2 != 0)
				throw new InvalidDataLengthExceptionJalnetroBarcode("an even number of digits is needed");
			values.add(new Integer(START_C));
			// Swiss Post (8) goes straight into subset C, with no FNC1.
			if (varient != 8)
				values.add(new Integer(FNC1));
			addPairs(data, values);
		}
		else if (varient == 3 || (varient == 4 && digits && data.length() % 2 == 0))
		{
			check(data, "0123456789");
			if (data.length() % 2 != 0)
				throw new InvalidDataLengthExceptionJalnetroBarcode("an even number of digits is needed");
			values.add(new Integer(START_C));
			addPairs(data, values);
		}
		else
		{
			// Automatic mode takes subset A only when the data holds a control character and
			// nothing above '_' (0x5f). Otherwise it takes B, which then refuses control
			// characters.
			boolean a = varient == 1 || (varient == 4 && data.matches("(?s).*[\\x00-\\x1f].*") && data.matches("[\\x00-\\x5f]*"));
			values.add(new Integer(a ? START_A : START_B));
			for (int i = 0; i < data.length(); i++)
			{
				char c = data.charAt(i);
				if (c > 127 || (a && c > 95) || (!a && c < 32))
					throw new InvalidDataExceptionJalnetroBarcode("character '" + c + "' can't be encoded in subset " + (a ? "A" : "B"));
				// In subset A, controls 0 to 31 map to values 64 to 95. Printable characters are c
				// - 32 in both subsets, so 'A' (65) is 33.
				values.add(new Integer((c < 32) ? c + 64 : c - 32));
			}
		}
		if (checksumMethod != 0)
		{
			// The start value has weight 1, and each following value is weighted by its position.
			// START_C, 12, 34 gives 105 + 12 + 2*34 = 185, and 185 % 103 = 82.
			int sum = ((Integer)values.get(0)).intValue();
			for (int i = 1; i < values.size(); i++)
				sum += i * ((Integer)values.get(i)).intValue();
			values.add(new Integer(sum % 103));
		}
		values.add(new Integer(STOP));
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < values.size(); i++)
			b.append(modules(PATTERNS[((Integer)values.get(i)).intValue()], true));
		return (b.toString());
	}

	/**
	 * Callers check for an even digit count first, because each step takes two characters.
	 */
	static void addPairs(String digits, java.util.Vector values)
	{
		for (int i = 0; i < digits.length(); i += 2)
			values.add(new Integer(Integer.parseInt(digits.substring(i, i + 2))));
	}
}
