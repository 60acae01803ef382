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

	
}
