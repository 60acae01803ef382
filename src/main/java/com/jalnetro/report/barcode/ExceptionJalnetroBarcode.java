package com.jalnetro.report.barcode;

/**
  * ExceptionJalnetroBarcode is a class that is thrown for any exception associated with jalnetro
  * barcoding.
  */
public class ExceptionJalnetroBarcode extends Exception
{
	/**
	  * Constructs this object
	  */

	public ExceptionJalnetroBarcode()
	{
		super();
	}

	/**
	  * Constructs this object with a description.
	  */

	public ExceptionJalnetroBarcode(String s)
	{
		// The description becomes the exception message returned by getMessage.
		super(s);
	}
}
