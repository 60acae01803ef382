package com.jalnetro.report.barcode;

/**
  * <p> This class produces 1 dimensional product barcode's in UPC or European Article Numbering (EAN) formats.
  *   <DL>
  *       <DT> UPC-A    (Universal Product Code type A) 11 digits plus 1 mandatory checksum digit.
  *       <DT> UPC-E    (Universal Product Code type E) 6 digits plus stop codes.
  *       <DT> EAN-8    (European Article Number type 8) 7 digits plus 1 mandatory checksum digit.
  *       <DT> EAN-13   (European Article Number type 13) 12 digits plus 1 mandatory checksum digit.
  *   </DL>
  */

public class ProductCodeJalnetroBarcode extends Barcode1D
{

	/**
	  * European Article Numbering, 13 digits.
   */
	protected static int EAN13 = 0,

	/**
	  * Japanese counterpart of EAN13.
  */

			JAN13 = 1,

	/**
	  * International Standard Book Number.
  */
			ISBN = 2,

	/**
	  * International Standard Serial Number.
  */
			ISSN = 3,

	/**
	  * Bookland.
  */
			BOOKLAND = 4,

	/**
	  * Universal Product code type "A".
  */
			UPCA = 5,

	/**
	  * Universal Product code type "E".
  */
			UPCE = 6,

	/**
	  * European Article Numbering, 8 digits.
  */
			EAN8 = 7,

	/**
	  * Japanese version of the European Article Numbering EAN8 barcode.
  */
			JAN8 = 8;


	/**
	  * Constructs this object
	  */
	public ProductCodeJalnetroBarcode( ) { super( ); }

	/**
	  * Specifies the width of the quiet zone that will be prefixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getLeadingQuietZone( )
   {
      if (varient == UPCA || varient == UPCE) return (9);
		else if (varient == EAN8      || varient == JAN8) return (7);
		else return (11);
	}
	/**
	  * Specifies the width of the quiet zone that will be postfixed to the barcode data.
	  * @return The quiet zone width.
	  */
	protected int getTrailingQuietZone ( )
   {
		if (varient == UPCA || varient == UPCE) return(9);
		else return(7);
	}

	/**
	  * Returns an data for relative sizes of the barcode fields.
	  * @return an integer array containing the sizes; unused entries are -1.
	  */
	public int[] getSizeArray( )
   {
		int[] retInt = new int[12];
		if (varient == UPCA)
		{
			retInt[0] = 1;
			retInt[1] = 5;
			retInt[2] = 5;
			retInt[3] = 1;
			retInt[4] = 0;
			retInt[5] = 12 + 7;

			retInt[6] = 53 + 6;
			retInt[7] = 106;
			retInt[8] = 6 + 2;

			retInt[9] = 47 + 6;
			retInt[10] = 93;
			retInt[11] = 112;

		}
		else if (varient == EAN13 || varient == JAN13 || varient == BOOKLAND || varient == ISBN || varient == ISSN)
		{
			    retInt[0] = 1;
				retInt[1] = 6;
				retInt[2] = 6;
				retInt[3] = -1;
				retInt[4] = 0;
				retInt[5] = 15;

				retInt[6] = 62;
				retInt[7] = -1;
				retInt[8] = 8;

				retInt[9] = 57;
				retInt[10] = 104;
				retInt[11] = -1;
		}
		else if (varient == EAN8 || varient == JAN8)
		{
			retInt[0] = -1;
			retInt[1] = 4;
			retInt[2] = 4;
			retInt[3] = -1;
			retInt[4] = -1;
			retInt[5] = 0 + 10;

			retInt[6] = 43;
			retInt[7] = -1;
			retInt[8] = -1;

			retInt[9] = 37;
			retInt[10] = 70;
			retInt[11] = -1;
		}
		else if (varient == UPCE)
		{
			retInt[0] = 1;
			retInt[1] = 6;
			retInt[2] = -1;
			retInt[3] = 1;
			retInt[4] = 0;
			retInt[5] = 6 + 6;

			retInt[6] = 67;
			retInt[7] = -1;
			retInt[8] = 8;

			retInt[9] = 54;
			retInt[10] = 75;
			retInt[11] = 120;
		}
			return (retInt);
		}
}
