/*
 * Before each test, copies the sample project and its CSV table into a temporary directory, so
 * tests may change them freely. The tests then drive the embedded Engine for requests, project
 * caching and reports. They also drive the JalnetroLabel facade for PDF, images, text and HTML
 * content, and printing to a Graphics2D.
 */
package com.jalnetro.report.embedded;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnetro.report.JalnetroLabel.JalnetroLabel;
import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.engine.Project;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The embedded engine and the label engine facade on a copy of the sample project. */
class EngineTest
{
	/**
	 * Resolved against the working directory, so the tests must run from the project root.
	 */
	static final File SAMPLE = new File("src/main/webapp/WEB-INF/projects");

	@TempDir
	File dir;

	@BeforeEach
	void copySample() throws Exception
	{
		Files.copy(new File(SAMPLE, "Sample.xml").toPath(), new File(dir, "Sample.xml").toPath());
		Files.copy(new File(SAMPLE, "customers.csv").toPath(), new File(dir, "customers.csv").toPath());
	}

	@Test
	void executesARequestToAStream() throws Exception
	{
		Engine engine = new Engine("SN-1", "CODE", dir.getPath());
		Request request = engine.openRequest("Sample.xml", "CustomerPDF", true, false);
		request.setParameter("Title", "Embedded run");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals("application/pdf", request.execute(out, new Vector()));
		// Page 1 must show the Title parameter and a name taken from customers.csv.
		String text = new PdfTextExtractor(new PdfReader(out.toByteArray())).getTextFromPage(1);
		assertTrue(text.contains("Embedded run") && text.contains("Barbara Liskov"), text);
		Request untitled = engine.openRequest("Sample.xml", "CustomerPDF", true, false);
		untitled.setParameter("Title", "");
		// An empty Title must fail the run. Setting it again then succeeds, so a failed execute
		// leaves the request usable.
		assertThrows(JALNETROReportsException.class, () -> untitled.execute(new ByteArrayOutputStream(), null));
		untitled.setParameter("Title", "Second run");
		assertEquals("application/pdf", untitled.execute(new ByteArrayOutputStream(), null));
		// An unknown request name fails with that name in the message.
		JALNETROReportsException ex = assertThrows(JALNETROReportsException.class, () -> engine.openRequest("Sample.xml", "Missing", true, false));
		assertTrue(ex.getMessage().contains("Missing"));
	}

	@Test
	void cachesProjectsUntilTheFileChanges() throws Exception
	{
		Engine engine = new Engine("SN-1", "CODE", dir.getPath());
		Project first = engine.openProject("Sample.xml", true);
		// With the cache flag true the same Project object comes back; with it false a new one is
		// built.
		assertSame(first, engine.openProject("Sample.xml", true));
		assertNotSame(first, engine.openProject("Sample.xml", false));
		File file = new File(dir, "Sample.xml");
		// Moving the file's modification time five seconds forward must make the cached open
		// reload.
		file.setLastModified(file.lastModified() + 5000);
		assertNotSame(first, engine.openProject("Sample.xml", true));
	}

	@Test
	void refusesToPrintAReportWithoutPrinterSettings() throws Exception
	{
		Report report = new Engine("SN-1", "CODE", dir.getPath()).openReport("Sample.xml", "CustomerList", false, false);
		// Executing with no stream on a report without printer settings must throw.
		assertThrows(JALNETROReportsException.class, () -> report.execute(null, new Vector()));
	}

	@Test
	void generatesTheLabelTemplate() throws Exception
	{
		String template = new File(dir, "Sample.xml").getPath();
		JalnetroLabel labels = new JalnetroLabel();
		Hashtable params = new Hashtable();
		byte[] pdf = labels.generateAdobePDF(params, template, null, 0, 300, null);
		assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Dimension size = labels.generateImage(png, params, template, null, 0, 96, null);
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(png.toByteArray()));
		// 816 by 1056 pixels at 96 dpi is 8.5 by 11 inches, and the returned size must match the
		// encoded image.
		assertEquals(new Dimension(816, 1056), size);
		assertEquals(size, new Dimension(img.getWidth(), img.getHeight()));
		// Image index 1 must decode as JPEG.
		assertEquals("JPEG", ImageIO.getImageReaders(ImageIO.createImageInputStream(new ByteArrayInputStream(labels.generateImage(params, template, null, 1, 96, null)))).next().getFormatName().toUpperCase());

		ByteArrayOutputStream text = new ByteArrayOutputStream();
		assertTrue(labels.generateTextContent(text, params, template, null, "Text", 96, 0, null));
		assertTrue(text.toString("UTF-8").contains("Edsger Dijkstra\nKingston, ON\n"), text.toString("UTF-8"));
		// The backslash-escaped space keeps "[City], [Province]" as one key, mapped to "Ville :
		// [City]". The file is written in ISO-8859-1, the encoding Properties.load reads.
		Files.write(new File(dir, "fr.properties").toPath(), "[City],\\ [Province]=Ville : [City]\n".getBytes("ISO-8859-1"));
		text.reset();
		// Given a file base path, the HTML content writes the page image beside it as page.jpg and
		// refers to it.
		assertTrue(labels.generateContent(text, params, template, "fr", "Mozilla", 96, 1, new File(dir, "page").getPath()));
		assertTrue(text.toString("UTF-8").contains("<img src=\"page.jpg\""));
		assertNotNull(ImageIO.read(new File(dir, "page.jpg")));
		text.reset();
		labels.generateTextContent(text, params, template, "fr", "Mozilla", 96, 0, null);
		assertTrue(text.toString("UTF-8").contains("<td>Ville : Kingston</td>"), text.toString("UTF-8"));

		BufferedImage page = new BufferedImage(850, 1100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.fillRect(0, 0, 850, 1100);
		// Printing the label at 96 dpi must darken more than 100 pixels of the filled page.
		assertTrue(labels.print(g, 96, params, template, 300));
		assertTrue(dark(page) > 100);

		// A missing template makes the stream form return false and the array form return null,
		// rather than throwing.
		assertFalse(labels.generateAdobePDF(new ByteArrayOutputStream(), params, new File(dir, "none.xml").getPath(), null, 0, 300, null));
		assertNull(labels.generateAdobePDF(params, new File(dir, "none.xml").getPath(), null, 0, 300, null));
	}

	static int dark(BufferedImage img)
	{
		// Counts pixels whose lowest byte, the blue channel, is under 128: 0x000000 counts and
		// 0xFFFFFF does not.
		int dark = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xff) < 128)
					dark++;
		return dark;
	}
}
