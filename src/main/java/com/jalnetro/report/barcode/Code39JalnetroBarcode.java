package com.jalnetro.report.barcode;

/**
  * This class is used to produce Code-3of9 barcode's. The start and stop
  *   symbols are '*'.
  */

public class Code39JalnetroBarcode extends Barcode1D
{
	/**
	  * Constructs this object
	  */
	public Code39JalnetroBarcode()
	{
		super();
		// The '*' frames are drawn by encode from PATTERNS[43]; they are not part of the data.
		startChar = (byte)'*';
		stopChar = (byte)'*';
	}

	/**
	  * Specifies the width of the quiet zone that will be prefixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getLeadingQuietZone()
	{
		return (10);
	}

	/**
	  * Specifies the width of the quiet zone that will be postfixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getTrailingQuietZone()
	{
		return (10);
	}

	static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%*";
	static final String[] PATTERNS = {
		"000110100", "100100001", "001100001", "101100000", "000110001", "100110000", "001110000", "000100101", "100100100", "001100100",
		"100001001", "001001001", "101001000", "000011001", "100011000", "001011000", "000001101", "100001100", "001001100", "000011100",
		"100000011", "001000011", "101000010", "000010011", "100010010", "001010010", "000000111", "100000110", "001000110", "000010110",
		"110000001", "011000001", "111000000", "010010001", "110010000", "011010000", "010000101", "110000100", "011000100", "010101000",
		"010100010", "010001010", "000101010", "010010100" };

	/**
	  * The full ASCII character as standard Code 39 characters.
	  */
	protected static String extended(char c) throws ExceptionJalnetroBarcode
	{
		// Full ASCII maps to shift pairs. For example, 1 gives "$A", 27 gives "%A", '!' gives
		// "/A", ';' gives "%F", '[' gives "%K", 'a' gives "+A", and 127 gives "%T".
		if (c >= 128)
			throw new InvalidDataExceptionJalnetroBarcode("character '" + c + "' is not ASCII");
		if (c == 0) return ("%U");
		if (c < 27) return ("$" + (char)('A' + c - 1));
		if (c < 32) return ("%" + (char)('A' + c - 27));
		// This test must come before the range tests below: '-' and '.' lie inside the "/" range
		// and would otherwise be shifted.
		if (c == ' ' || c == '-' || c == '.' || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')) return (String.valueOf(c));
		if (c < 48) return ("/" + (char)('A' + c - 33));
		if (c == ':') return ("/Z");
		if (c < 64) return ("%" + (char)('F' + c - 59));
		if (c == '@') return ("%V");
		if (c < 96) return ("%" + (char)('K' + c - 91));
		if (c == '`') return ("%W");
		if (c < 123) return ("+" + (char)('A' + c - 97));
		return ("%" + (char)('P' + c - 123));
	}

	/**
	  * Encodes the data between the start and stop characters, with the check character the checksum method asks for
	  * (1: modulo 43, 2: modulo 7 of the digits, 3 and 4: modulo 43 as the postal variants use it).
	  */
	public String encode(String data) throws ExceptionJalnetroBarcode
	{
		String symbols = data;
		if (varient == 1)
		{
			StringBuffer b = new StringBuffer();
			for (int i = 0; i < data.length(); i++)
				b.append(extended(data.charAt(i)));
			symbols = b.toString();
		}
		// Index 43 ('*') is left out, so data can't contain the start/stop character.
		check(symbols, CHARS.substring(0, 43));
		// The sum runs over the symbols after extension, so in full ASCII the modulo 43 check
		// counts the shift characters too.
		int sum = 0;
		for (int i = 0; i < symbols.length(); i++)
			sum += CHARS.indexOf(symbols.charAt(i));
		// The shown text is the data as given, not the shift pairs; only the check character is
		// added to it below.
		text = data;
		if (checksumMethod == 2)
		{
			check(data, "0123456789");
			// Method 2 uses only the original data, which must then be digits, and takes the check
			// from a 3/1 weighted sum modulo 7.
			char c = (char)('0' + (7 - weightedSum(data, new int[] {3, 1}) % 7) % 7);
			symbols += c;
			text += c;
		}
		else if (checksumMethod != 0)
		{
			symbols += CHARS.charAt(sum % 43);
			text += CHARS.charAt(sum % 43);
		}
		StringBuffer b = new StringBuffer(wideNarrow(PATTERNS[43]));
		for (int i = 0; i < symbols.length(); i++)
			b.append('G').append(wideNarrow(PATTERNS[CHARS.indexOf(symbols.charAt(i))]));
		return (b.append('G').append(wideNarrow(PATTERNS[43])).toString());
	}
}
