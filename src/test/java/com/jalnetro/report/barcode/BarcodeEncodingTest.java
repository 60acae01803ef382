/*
 * Runs JalnetroLinearBarcodeRenderingContext.computeLayout on one symbology and data string at a
 * time. Each test then checks the text with any added check characters, the error message for data
 * a symbology refuses, or the module width of the bar pattern.
 */
package com.jalnetro.report.barcode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.jalnetro.report.engine.ElementInterface;
import com.jalnetro.report.xml.JalnetroXMLControl;

import org.junit.jupiter.api.Test;

/** The linear encoders as the rendering context hands them the data. */
class BarcodeEncodingTest
{
	static JalnetroLinearBarcodeRenderingContext layout(int symbology, String data)
	{
		JalnetroXMLControl c = new JalnetroXMLControl();
		c.m_barSymbologyNumber = symbology;
		JalnetroLinearBarcodeRenderingContext rc = new JalnetroLinearBarcodeRenderingContext();
		rc.barSuppTextFont = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10);
		rc.computeLayout(data, c, 600);
		return rc;
	}

	/** The width of a pattern in modules (wide elements not counted). */
	static int modules(String pattern)
	{
		int n = 0;
		for (int i = 0; i < pattern.length(); i++)
			n += "bwBWLSMT".indexOf(pattern.charAt(i)) / 2 + 1;
		return n;
	}

	@Test
	void computesAndChecksCheckCharacters()
	{
		// EAN-13 weights the twelve digits 1, 3, 1, 3 in turn: 5+27+0+3+2+9+4+3+2+9+4+15 = 83, and
		// (10 - 83 % 10) % 10 = 7 is appended.
		assertEquals("5901234123457", layout(ElementInterface.BARCODE_SYMBOLOGY_EAN13, "590123412345").barTextData);
		assertNull(layout(ElementInterface.BARCODE_SYMBOLOGY_EAN13, "5901234123457").getErrorMessage());
		assertNotNull(layout(ElementInterface.BARCODE_SYMBOLOGY_EAN13, "5901234123450").getErrorMessage());
		assertEquals("036000291452", layout(ElementInterface.BARCODE_SYMBOLOGY_UPCA, "03600029145").barTextData);
		assertEquals("04252614", layout(ElementInterface.BARCODE_SYMBOLOGY_UPCE, "0425261").barTextData);
		assertEquals("9780306406157", layout(ElementInterface.BARCODE_SYMBOLOGY_ISBN, "0306406152").barTextData);
		// The Code 39 values A=10, B=11 and C=12, plus 1, 2 and 3, sum to 39; 39 mod 43 is 39,
		// which is the value of "$".
		assertEquals("ABC123$", layout(ElementInterface.BARCODE_SYMBOLOGY_CODE_39_MOD43, "ABC123").barTextData);
		assertEquals("A40156+B", layout(ElementInterface.BARCODE_SYMBOLOGY_CODABAR_MOD16, "A40156B").barTextData);
		assertEquals("(00) 0 0123456 789012345 6", layout(ElementInterface.BARCODE_SYMBOLOGY_SSCC_18_MOD103, "12345678901234567").barTextData);
	}

	@Test
	void buildsPatternsOfTheSymbologysWidths()
	{
		JalnetroLinearBarcodeRenderingContext rc = layout(ElementInterface.BARCODE_SYMBOLOGY_CODE_128B_MOD103, "Hello");
		// Five data characters plus the start and check symbols make 7 symbols of 11 modules each,
		// and the stop symbol adds 13.
		assertEquals(7 * 11 + 13, modules(rc._barPattern));
		assertEquals(95, modules(layout(ElementInterface.BARCODE_SYMBOLOGY_EAN13, "590123412345")._barPattern));
		assertEquals(67, modules(layout(ElementInterface.BARCODE_SYMBOLOGY_EAN8, "9638507")._barPattern));
		// Start, two data, two check and stop make 6 symbols of 9 modules each, plus a one-module
		// termination bar.
		assertEquals(6 * 9 + 1, modules(layout(ElementInterface.BARCODE_SYMBOLOGY_CODE_93_MOD47, "AB")._barPattern));
		String code39 = layout(ElementInterface.BARCODE_SYMBOLOGY_CODE_39_NO_CHECKSUM, "A")._barPattern;
		assertEquals("bVbwvwvwbGvwbwbVbwvGbVbwvwvwb", code39);
		assertEquals("12345670", layout(ElementInterface.BARCODE_SYMBOLOGY_INTERLEAVED_2_of_5_MOD10, "1234567").barTextData);
	}

	@Test
	void refusesDataTheSymbologyCannotHold()
	{
		assertNotNull(layout(ElementInterface.BARCODE_SYMBOLOGY_CODE_39_NO_CHECKSUM, "lower").getErrorMessage());
		assertNull(layout(ElementInterface.BARCODE_SYMBOLOGY_EXTENDED_CODE_39_NO_CHECKSUM, "lower").getErrorMessage());
		// Code 128 set C encodes digits in pairs, so an odd count of three digits is refused.
		assertNotNull(layout(ElementInterface.BARCODE_SYMBOLOGY_CODE_128C_MOD103, "123").getErrorMessage());
		assertNotNull(layout(ElementInterface.BARCODE_SYMBOLOGY_UPCE, "2425261").getErrorMessage());
		assertNotNull(layout(ElementInterface.BARCODE_SYMBOLOGY_CODABAR_NO_CHECKSUM, "A123").getErrorMessage());
		assertNotNull(layout(ElementInterface.BARCODE_SYMBOLOGY_EAN13_5, "5901234123457").getErrorMessage());
		// EAN-13 with a 5-digit add-on needs 13 + 5 = 18 digits, so 13 digits alone are refused.
		assertNull(layout(ElementInterface.BARCODE_SYMBOLOGY_EAN13_5, "590123412345752999").getErrorMessage());
		assertNotNull(layout(ElementInterface.BARCODE_SYMBOLOGY_CODE_39_NO_CHECKSUM, "").getErrorMessage());
	}
}
