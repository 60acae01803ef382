package com.jalnetro.report.barcode;

/**
  * InvalidDataLengthExceptionJalnetroBarcode is a class that is thrown 
  * when input data is shorter than what is required
  */

public class InvalidDataLengthExceptionJalnetroBarcode extends ExceptionJalnetroBarcode
{
	/**
	  * Constructs this object
	  */

	public InvalidDataLengthExceptionJalnetroBarcode()
	{
		super();
	}

	/**
	  * Constructs this object with a description.
	  */

	public InvalidDataLengthExceptionJalnetroBarcode(String s)
	{
		// This extends ExceptionJalnetroBarcode, so handlers for the base type also catch length
		// errors.
		super(s);
	}
}
