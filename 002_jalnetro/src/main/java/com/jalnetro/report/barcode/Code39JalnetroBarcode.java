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
}
