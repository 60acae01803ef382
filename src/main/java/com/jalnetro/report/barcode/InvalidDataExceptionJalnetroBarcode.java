package com.jalnetro.report.barcode;

/**
  * Thrown when the barcode data is invalid.
  */

public class InvalidDataExceptionJalnetroBarcode extends ExceptionJalnetroBarcode
{
	/**
	  * Constructs this object 
	  */

	public InvalidDataExceptionJalnetroBarcode()
	{
		super();
	}

	/**
	  * Constructs this object with a description.
	  */

	public InvalidDataExceptionJalnetroBarcode(String s)
	{
		// Callers catching ExceptionJalnetroBarcode also receive this subtype.
		super(s);
	}
}
