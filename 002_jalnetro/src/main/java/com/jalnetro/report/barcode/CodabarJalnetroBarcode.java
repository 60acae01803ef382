package com.jalnetro.report.barcode;

/**
  * This class is used to produce Codabar barcode's.
  */

public class CodabarJalnetroBarcode extends Barcode1D
{
	/**
	  * Constructs this object
	  */
	public CodabarJalnetroBarcode()
    {
		super();
	}

	/**
	  * Specifies the width of the quiet zone that will be prefixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getLeadingQuietZone ( ) { return(0); }
	
	/**
	  * Specifies the width of the quiet zone that will be postfixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getTrailingQuietZone ( ) { return(0); }
	
}
