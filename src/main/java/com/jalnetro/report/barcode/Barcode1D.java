package com.jalnetro.report.barcode;

/**
  * This class is the base class for all 1D barcodes. It simply sets 
  *   the default values of the barcode.
  */

public abstract class Barcode1D
{
	/**
 	  *  The start and stop symbols for the barcode
 	  */
	protected byte	stopChar,
					startChar;
	/**
	  * Specifies the variant of the barcode symbology to use.
	  */
	protected int varient;

	/**
	  * Specifies the type of supplemental digits to add to the barcode image.
	  */
	protected int suppDigit;

	 /**
	  * Specifies the checksum generation method to apply to the barcode data.
	  */
	protected int checksumMethod;

	/**
	  * Constructs this object
	  */
	public Barcode1D()
    {
		stopChar = 0;
		startChar = 0;
	}

	/**
	  * Specifies the width of the quiet zone that will be prefixed to the barcode data.
	  *   Implemented in the derived classes.
	  * @return The quiet zone width.
	  */
	protected abstract int getLeadingQuietZone( );

	/**
	  * Specifies the width of the quiet zone that will be postfixed to the barcode data.
	  *   Implemented in the derived classes.
	  * @return The quiet zone width.
	  */
	protected abstract int getTrailingQuietZone( );

	/**
	  * Specifies if the barcode has a start and stop bit necessary for the scanner.
	  * @return true If has start and stop bit or False if not.
	  */
	public boolean hasStartStop ( ) { return (false);}
	/**
	  * Identifies barcodes that have bars along the top and bottom 
	  *   of the image.
	  * @return true if the barcode has bearer bars, false otherwise.
	  */
	public boolean hasBearerBars( ) { return (false);}
	  
	/**
	  * Stores the supplied parameters into the base class and resets the start and stop symbols.
	  * @param nChecksum The checksum method to use with this symbology.
	  * @param nSubSet The subset (variant) to use in this barcode.
	  * @param nSupp The supplemental code to use with this barcode symbology.
	  */
	public void setData(int nChecksum, int nSubSet, int nSupp)
	{
		checksumMethod = nChecksum;
		stopChar = 0;
		startChar = 0;
		varient = nSubSet;
		suppDigit = nSupp;
	}	

	/**
	  * Returns an data for relative sizes of the barcode fields.
	  * @return an integer array containing the sizes.
	  */
	public int[] getSizeArray() { return null; }

	/**
	  * The human-readable text of the last data encoded, and of its supplement (null when none).
	  */
	protected String text, suppText;

	/**
	  * Encodes the data into the bar pattern that JalnetroLinearBarcodeRenderingContext lays out:
	  * bars b, B, L, M and spaces w, W, S, T are 1 to 4 modules wide, v and V are a wide bar and space,
	  * G the gap between characters, h and r guard bars and spaces, Z starts the supplement.
	  * @param data The data to encode.
	  * @return The bar pattern.
	  * @exception ExceptionJalnetroBarcode The data can't be encoded in this symbology.
	  */
	public abstract String encode(String data) throws ExceptionJalnetroBarcode;

	/**
	  * @return The human-readable text of the data last encoded, check characters included.
	  */
	public String getText() { return (text); }

	/**
	  * @return The human-readable text of the supplement last encoded, or null.
	  */
	public String getSuppText() { return (suppText); }

	/**
	  * Bars and spaces in turn, starting with a bar: '1' wide, '0' narrow.
	  */
	protected static String wideNarrow(String elements)
	{
		StringBuffer b = new StringBuffer();
		// Even positions are bars and odd ones spaces: "1001" gives "vwbV".
		for (int i = 0; i < elements.length(); i++)
			b.append((i % 2 == 0) ? (elements.charAt(i) == '1' ? 'v' : 'b') : (elements.charAt(i) == '1' ? 'V' : 'w'));
		return (b.toString());
	}

	/**
	  * Bars and spaces in turn, each digit a width of 1 to 4 modules.
	  */
	protected static String modules(String widths, boolean startWithBar)
	{
		StringBuffer b = new StringBuffer();
		// Each width must be a digit from 1 to 4; any other digit indexes past the table and
		// throws. With startWithBar, "3211" gives "LWbw".
		for (int i = 0; i < widths.length(); i++)
			b.append(((i % 2 == 0) == startWithBar ? "bBLM" : "wWST").charAt(widths.charAt(i) - '1'));
		return (b.toString());
	}

	/**
	  * Checks that every character of the data is one of those allowed.
	  */
	protected static void check(String data, String allowed) throws ExceptionJalnetroBarcode
	{
		// Null or empty data fails with a length error before any character is checked.
		if (data == null || data.length() == 0)
			throw new InvalidDataLengthExceptionJalnetroBarcode("no data");
		for (int i = 0; i < data.length(); i++)
			if (allowed.indexOf(data.charAt(i)) < 0)
				throw new InvalidDataExceptionJalnetroBarcode("character '" + data.charAt(i) + "' can't be encoded");
	}

	/**
	  * The weighted sum of the digits, the weights repeating from the rightmost digit.
	  */
	protected static int weightedSum(String digits, int[] weights)
	{
		int sum = 0;
		// The rightmost digit takes weights[0]: "123" with {3, 1} gives 3*3 + 2*1 + 1*3 = 14.
		for (int i = 0; i < digits.length(); i++)
			sum += (digits.charAt(digits.length() - 1 - i) - '0') * weights[i % weights.length];
		return (sum);
	}

	/**
	  * The modulo 10 check digit with weights 3 and 1 from the rightmost digit.
	  */
	protected static char mod10(String digits)
	{
		// The outer % 10 turns a check of 10 into 0. For "12345" the sum is 33, so the digit is 7.
		return ((char)('0' + (10 - weightedSum(digits, new int[] {3, 1}) % 10) % 10));
	}

	/**
	  * The Luhn check digit: weights 2 and 1 from the rightmost digit, the digits of each product summed.
	  */
	protected static char luhn(String digits)
	{
		int sum = 0;
		for (int i = 0; i < digits.length(); i++)
		{
			// A product is at most 18, so d / 10 + d % 10 is its digit sum: 8 doubled adds 1 + 6 =
			// 7.
			int d = (digits.charAt(digits.length() - 1 - i) - '0') * ((i % 2 == 0) ? 2 : 1);
			sum += d / 10 + d % 10;
		}
		// "7992739871" sums to 67, giving 3.
		return ((char)('0' + (10 - sum % 10) % 10));
	}
}
