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
}
