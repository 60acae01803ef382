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
		if (varient == 7) return (true);
		else
			return (super.hasBearerBars( ));
	}
}
