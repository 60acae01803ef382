package com.jalnetro.report.barcode;

/**
  * This class is used to produce Code-93 barcode's.
  */

public class Code93JalnetroBarcode extends Barcode1D
{
	/**
	  * Constructs this object
	  */
	public Code93JalnetroBarcode() { super( ); }

	/**
	  * Specifies the width of the quiet zone that will be prefixed to the barcode data.
	  * @return The quiet zone width.
	  */
	public int getLeadingQuietZone ( ) { return (10); }
	
	/**
	  * Specifies the width of the quiet zone that will be postfixed to the barcode data.
	  * @return The quiet zone width.
	  */
	public int getTrailingQuietZone ( ) { return(10); }
	 	
}
