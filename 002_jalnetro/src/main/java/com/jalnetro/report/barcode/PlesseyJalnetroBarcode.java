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
}
