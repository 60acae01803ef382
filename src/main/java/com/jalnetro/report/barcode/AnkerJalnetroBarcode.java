package com.jalnetro.report.barcode;

/**
  * This class generates Anker barcode's. Anker is a Plessey variant with different
  *   quiet zones.
  */
public class AnkerJalnetroBarcode extends PlesseyJalnetroBarcode
{
	/**
	  * Specifies the width of the quiet zone that will be prefixed to the barcode data.
	  * @return The quiet zone width.
	  */
	public int getLeadingQuietZone( )
	{
		// Anker keeps Plessey's encoding and overrides only the quiet zones: 8 wide on both the
		// leading and the trailing side.
		return (8);
	}

	/**
	  * Specifies the width of the quiet zone that will be postfixed to the barcode data.
	  * @return The quiet zone width.
	  */
	public int getTrailingQuietZone( )
	{
		return (8);
	}
}
