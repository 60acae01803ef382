package com.jalnetro.report.barcode;

/**
  * This class is used to produce Code-11 barcode's.
  */

public class Code11JalnetroBarcode extends Barcode1D
{
	/**
	  * Constructs this object
	  */
	public Code11JalnetroBarcode() { super( ); }

	/**
	  * Specifies the width of the quiet zone that will be prefixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getLeadingQuietZone ( ) { return(0); }
	
	/**
	  * Specifies the width of the quiet zone that will be postfixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getTrailingQuietZone( ) { return(0); }

}
