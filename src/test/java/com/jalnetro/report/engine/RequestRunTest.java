/*
 * Formats reports and labels from the shared test project and checks the results. The cases are
 * PDF text from a request run, page breaks with a repeated title on a long table, label placement
 * on the sheet, barcode drawing, a missing required parameter, and several parameter sets run into
 * one PDF. pdfText and title are helpers used here and by OutputTest. Label positions are read in
 * units of 1440 per inch.
 */
package com.jalnetro.report.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnetro.report.embedded.Runtime;
import com.jalnetro.report.engine.impl.DocumentImpl;
import com.jalnetro.report.engine.impl.Output;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RequestRunTest
{
	@TempDir
	File dir;

	/**
	 * Pages are numbered from 1, and each page's text ends with a newline so lines from adjacent
	 * pages don't run together.
	 */
	static String pdfText(byte[] pdf) throws Exception
	{
		PdfReader reader = new PdfReader(pdf);
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= reader.getNumberOfPages(); i++)
			text.append(new PdfTextExtractor(reader).getTextFromPage(i)).append('\n');
		return text.toString();
	}

	/**
	 * Builds the parameter table most runs pass, holding only the Title value.
	 */
	static Hashtable title(String title)
	{
		Hashtable h = new Hashtable();
		h.put("Title", title);
		return h;
	}

	@Test
	void runsARequestToPdf() throws Exception
	{
		Project p = ProjectManagerTest.open();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The run returns the content type of what it wrote to the stream.
		assertEquals("application/pdf", p.getRequest("List").run(new Runtime("SN-1", "CODE"), null, null, title("Staff"), out));
		String text = pdfText(out.toByteArray());
		assertTrue(text.contains("Ann Smith") && text.contains("Bob Jones, Jr.") && text.contains("Ed Smith"), text);
		// Equal first and last indexes mean Staff is not printed more than once.
		assertEquals(text.indexOf("Staff"), text.lastIndexOf("Staff"));
		assertTrue(text.contains("Total 150 of 5"), text);
	}

	@Test
	void breaksALongTableIntoPagesWithTheRepeatedHeader() throws Exception
	{
		// 80 rows, each with Amount 1 and the same Last and Region, go into a file that replaces
		// the People table's source.
		StringBuilder csv = new StringBuilder("Id,First,Last,Region,Amount\n");
		for (int i = 1; i <= 80; i++)
			csv.append(i).append(",P").append(i).append(",L,East,1\n");
		File data = new File(dir, "many.csv");
		Files.write(data.toPath(), csv.toString().getBytes());
		Project p = ProjectManagerTest.open();
		p.getTable("People").setSourceObject(data.toURI().toURL());
		DocumentInterface doc = p.getReport("List").format(null, null, null, title("Many"), null);
		// 80 detail rows need 3 pages.
		assertEquals(3, doc.getPageCount());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Output.pdf((DocumentImpl)doc, out);
		String text = pdfText(out.toByteArray());
		// Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is
		// exactly how often Many occurs: once on each of the 3 pages.
		assertEquals(3, text.split("Many", -1).length - 1);
		// The last row and the footer must both appear; the second number of the total matches the
		// 80 rows.
		assertTrue(text.contains("P80 L") && text.contains("Total 80 of 80"), text);
	}

	@Test
	void fillsTheLabelGridAcrossThenDown() throws Exception
	{
		Project p = ProjectManagerTest.open();
		Label badge = p.getLabel("Badge");
		DocumentImpl doc = (DocumentImpl)badge.format(null, null, null, null, null);
		assertEquals(1, doc.getPageCount());
		Vector page = doc.getPage(0);
		// The single page holds 5 controls.
		assertEquals(5, page.size());
		// The second control starts 4.75 inches across, 4.5 + 0.25, which is 6840 units at 1440
		// per inch, so the grid fills across before down.
		assertEquals((int)(4.5 * 1440 + 0.25 * 1440), ((com.jalnetro.report.xml.JalnetroXMLControl)page.get(1)).m_bounds.x);
		// With 2 labels down and the stacked layout, the same data needs 2 pages, and the second
		// control moves back to 0.75 inch, or 1080 units.
		badge.getPaperStock().setLabelsDown(2);
		badge.setLayout(ElementInterface.LAYOUT_STACKED);
		doc = (DocumentImpl)badge.format(null, null, null, null, null);
		assertEquals(2, doc.getPageCount());
		assertEquals((int)(0.75 * 1440), ((com.jalnetro.report.xml.JalnetroXMLControl)doc.getPage(0).get(1)).m_bounds.x);
	}

	@Test
	void drawsBarcodeBars() throws Exception
	{
		Project p = ProjectManagerTest.open();
		// Hiding the name leaves the barcode as the only ink in the box counted below.
		p.getReport("List").getComponent("Name").setVisible(false);
		BufferedImage img = Output.image((DocumentImpl)p.getReport("List").format(null, null, null, title(""), null), 0, 96);
		int dark = 0;
		// The box spans 4 to 6.5 inches across and 1 to 1.3125 inches down at 96 pixels per inch;
		// a blue byte below 128 counts as dark.
		for (int x = 4 * 96; x < 6 * 96 + 48; x++)
			for (int y = 96; y < 96 + 30; y++)
				if ((img.getRGB(x, y) & 0xff) < 128)
					dark++;
		assertTrue(dark > 200, "dark pixels " + dark);
		((com.jalnetro.report.xml.JalnetroXMLControl)p.getReport("List").getComponent("Code")).m_barSymbologyNumber = ElementInterface.BARCODE_SYMBOLOGY_PDF417;
		// After the Code control's symbology is switched to PDF417, formatting fails with a
		// message naming that symbology.
		JALNETROReportsException ex = assertThrows(JALNETROReportsException.class, () -> p.getReport("List").format(null, null, null, title(""), null));
		assertTrue(ex.getMessage().contains("PDF417"), ex.getMessage());
	}

	@Test
	void refusesToRunWithoutARequiredParameter() throws Exception
	{
		Project p = ProjectManagerTest.open();
		// Clearing the report's value for Title and passing an empty parameter table leaves Title
		// with no value.
		p.getReport("List").getParameter("Title").setValue(null);
		Runtime runtime = new Runtime("SN-1", "CODE");
		JALNETROReportsException ex = assertThrows(JALNETROReportsException.class, () -> p.getRequest("List").run(runtime, null, null, new Hashtable(), new ByteArrayOutputStream()));
		// The message names the parameter in quotes. The runtime also keeps the error, so
		// throwException raises it again.
		assertTrue(ex.getMessage().contains("'Title'"), ex.getMessage());
		assertThrows(JALNETROReportsException.class, runtime::throwException);
	}

	@Test
	void runsSeveralParameterSetsIntoOneOutput() throws Exception
	{
		Project p = ProjectManagerTest.open();
		Vector sets = new Vector();
		sets.add(title("First run"));
		sets.add(title("Second run"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each parameter table is one run and all runs share the one output; here each run gives
		// one page, 2 in all.
		p.getRequest("List").runMultiple(null, null, null, sets, out);
		String text = pdfText(out.toByteArray());
		assertTrue(text.contains("First run") && text.contains("Second run"), text);
		assertEquals(2, new PdfReader(out.toByteArray()).getNumberOfPages());
	}
}
