/*
 * Checks each output path of a formatted report: the applet stream read back by the applet
 * printer, images drawn by the engine and by the applet, a preview window, PNG and text
 * conversion, and a print job sent to a named printer. Most image checks render at 96 pixels per
 * inch onto a white canvas. They then count dark pixels in a box where text or bars should appear,
 * rather than comparing exact pixels. run drives the List request of the shared test project with
 * PDF conversion off and one other format on, and returns the bytes written.
 */
package com.jalnetro.report.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnetro.JalnetroReportApplet1.JalnetroPageAttributes;
import com.jalnetro.JalnetroReportApplet1.JalnetroPrint;
import com.jalnetro.report.embedded.Engine;
import com.jalnetro.report.embedded.Runtime;
import com.jalnetro.report.engine.impl.DocumentImpl;
import com.jalnetro.report.engine.impl.Output;
import com.jalnetro.report.xml.JalnetroXMLContext;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class OutputTest
{
	@TempDir
	File dir;

	/**
	 * Each call opens a fresh project, so enabling a format here never reaches another test. The
	 * returned content type must start with text/plain for TEXT, image/png for PNG and
	 * application/ for any other format; APPLET, for example, only has to give some application/
	 * type.
	 */
	static byte[] run(String format) throws Exception
	{
		Project p = ProjectManagerTest.open();
		Request r = p.getRequest("List");
		r.getConvertTo("PDF").setEnabled(false);
		r.getConvertTo(format).setEnabled(true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(r.run(new Runtime("SN-1", "CODE"), null, null, RequestRunTest.title("Staff"), out).startsWith(format.equals("TEXT") ? "text/plain" : format.equals("PNG") ? "image/png" : "application/"));
		return out.toByteArray();
	}

	/**
	 * Counts pixels in the half-open box x0 ≤ x < x1, y0 ≤ y < y1 whose blue byte is below 128. On
	 * a white canvas black ink counts, and so does pure red, whose blue byte is 0.
	 */
	static int dark(BufferedImage img, int x0, int y0, int x1, int y1)
	{
		int dark = 0;
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				if ((img.getRGB(x, y) & 0xff) < 128)
					dark++;
		return dark;
	}

	@Test
	void theAppletReadsTheAppletStream() throws Exception
	{
		// The applet loads pages from a URL, so the stream is written to a temporary file first.
		File stream = new File(dir, "list.pnz");
		Files.write(stream.toPath(), run("APPLET"));
		JalnetroPrint print = new JalnetroPrint(false);
		print.loadViewablePages(stream.toURI().toURL());
		JalnetroPageAttributes pa = new JalnetroPageAttributes();
		assertTrue(print.getPageAttributes(0, pa));
		// 12240 by 15840 is 8.5 by 11 times 1440, the per-inch unit the label test in
		// RequestRunTest also uses.
		assertEquals(12240, pa.m_pagewidth);
		assertEquals(15840, pa.m_pageheight);
		assertEquals(1, pa.m_pages);
		// 816 by 1056 pixels is an 8.5 by 11 inch page at the 96 per inch passed to print below.
		BufferedImage img = new BufferedImage(816, 1056, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 816, 1056);
		assertTrue(print.print(g, 0, 96, new JalnetroXMLContext()));
		// The text box spans 0.5 to 4 inches across and 1 to 1.3125 inches down. The barcode box
		// at the same height spans 4.5 to 6.5 inches and must hold over 200 dark pixels.
		assertTrue(dark(img, 48, 96, 4 * 96, 96 + 30) > 50, "text");
		assertTrue(dark(img, 4 * 96 + 48, 96, 6 * 96 + 48, 96 + 30) > 200, "barcode");
	}

	@Test
	void drawsMailBarcodesAndPicturesThroughTheEngineAndTheApplet() throws Exception
	{
		// The Mail label is formatted once and then drawn two ways, so both renderings can be
		// checked at the same pixels.
		DocumentImpl doc = (DocumentImpl)ProjectManagerTest.open().getLabel("Mail").format(null, null, null, null, null);
		File stream = new File(dir, "mail.pnz");
		try (OutputStream out = new FileOutputStream(stream))
		{
			Output.write(doc, "APPLET", out);
		}
		JalnetroPrint print = new JalnetroPrint(false);
		print.loadViewablePages(stream.toURI().toURL());
		BufferedImage applet = new BufferedImage(384, 192, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = applet.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 384, 192);
		// The applet draws onto a 4 by 2 inch canvas at 96 per inch, while the engine builds its
		// own image of page 0.
		print.print(g, 0, 96, new JalnetroXMLContext());
		BufferedImage engine = Output.image(doc, 0, 96);
		for (int i = 0; i < 3; i++)
		{
			// Three bands 0.6 inch apart: i = 0, 1, 2 gives y = 19, 76 and 134 pixels, each band
			// 30 pixels tall from x = 24 to 312.
			int y = (int)((0.2 + 0.6 * i) * 96);
			assertTrue(dark(engine, 24, y, 24 + 288, y + 30) > 40, "engine, barcode " + i);
			assertTrue(dark(applet, 24, y, 24 + 288, y + 30) > 40, "applet, barcode " + i);
		}
		// Pixel (350, 40) must be pure red in both renderings once the alpha byte is masked off.
		assertEquals(0xff0000, engine.getRGB(350, 40) & 0xffffff);
		assertEquals(0xff0000, applet.getRGB(350, 40) & 0xffffff);
	}

	@Test
	void previewsTheLayoutInAWindow() throws Exception
	{
		// The window is found by the layout's name, List, not by the Title parameter; the loop
		// keeps the last visible match.
		ProjectManagerTest.open().getReport("List").preview(null, null, null, RequestRunTest.title("Preview"), null);
		Frame frame = null;
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if ("List".equals(frames[i].getTitle()) && frames[i].isVisible())
				frame = frames[i];
		assertTrue(frame != null);
		// Disposing the window keeps it from outliving the test.
		frame.dispose();
	}

	@Test
	void convertsToAnImageAndToText() throws Exception
	{
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(run("PNG")));
		// 816 by 1056 is an 8.5 by 11 inch page at 96 per inch, the same size as the applet canvas
		// above.
		assertEquals(816, img.getWidth());
		assertEquals(1056, img.getHeight());
		String text = new String(run("TEXT"), "UTF-8");
		// The text output opens with the Title parameter on its own line and keeps the comma
		// inside the quoted name.
		assertTrue(text.startsWith("Staff\n") && text.contains("Bob Jones, Jr.\n") && text.contains("Total 150 of 5"), text);
	}

	@Test
	void printsToTheNamedPrinter() throws Exception
	{
		// The engine takes a folder of projects, so the folder that holds Test.xml on the class
		// path is used.
		File projects = new File(getClass().getResource("/engine/Test.xml").toURI()).getParentFile();
		Engine engine = new Engine("SN-1", "CODE", projects.getPath());
		com.jalnetro.report.embedded.Report report = engine.openReport("Test.xml", "List", false, true);
		// Completed jobs are counted before and after, because the queue may already list earlier
		// jobs.
		int before = completedJobs();
		report.executePrintTo("Office", new Vector());
		// The job completes outside this process, so the count is polled every half second for up
		// to a minute.
		long end = System.currentTimeMillis() + 60000;
		while (completedJobs() <= before && System.currentTimeMillis() < end)
			Thread.sleep(500);
		assertTrue(completedJobs() > before, "cups-pdf completed the job");
		// A printer name with no matching queue must raise the product's exception.
		assertThrows(JALNETROReportsException.class, () -> report.executePrintTo("Nowhere", new Vector()));
	}

	public static int completedJobs() throws Exception
	{
		// Lists completed jobs on the PDF queue, one per line; stderr is merged so that a single
		// read drains the process.
		Process p = new ProcessBuilder("lpstat", "-W", "completed", "-o", "PDF").redirectErrorStream(true).start();
		// Reading all output before waitFor keeps the child from stalling on a full pipe.
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		// Blank output counts as zero, since splitting an empty string would still give one
		// element.
		return out.trim().isEmpty() ? 0 : out.trim().split("\n").length;
	}
}
