/*
 * Writes small deflate-compressed page streams of text commands. It checks that JalnetroPrint
 * reads one attribute set per page and can draw a page onto an image. writeStream also supplies
 * the job that AppletHostTest uses.
 */
package com.jalnetro.JalnetroReportApplet1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnetro.report.xml.JalnetroXMLContext;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.DeflaterOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JalnetroPrintTest
{
	@TempDir
	File dir;

	/** A compressed page stream of two pages, the second landscape with margins. */
	static void writeStream(File stream) throws Exception
	{
		// Closing the writer finishes the deflate stream; without that the file would lack its
		// final compressed block.
		try (OutputStreamWriter w = new OutputStreamWriter(new DeflaterOutputStream(new FileOutputStream(stream)), "UTF8"))
		{
			w.write("BP 12240 15840 1 1 2\n C 0 0 0\n c 255 255 255\n F Dialog:B:480\n TBv2 720,720,8000,1000,1,2,0,0,0,0,8,\nPage one\nEP\n");
			w.write("BP 15840 12240 2 2 2 720 720 720 720\n DR 720,720,2000,2000,0,20\nEP\n");
		}
	}

	@Test
	void readsEachPageOfACompressedStream() throws Exception
	{
		File stream = new File(dir, "job.pnz");
		writeStream(stream);
		JalnetroPrint print = new JalnetroPrint(false);
		print.loadViewablePages(stream.toURI().toURL());

		JalnetroPageAttributes first = new JalnetroPageAttributes();
		JalnetroPageAttributes second = new JalnetroPageAttributes();
		assertTrue(print.getPageAttributes(0, first));
		assertTrue(print.getPageAttributes(1, second));
		// Index 2 lies past the two pages, so the lookup reports false.
		assertFalse(print.getPageAttributes(2, new JalnetroPageAttributes()));
		assertEquals(12240, first.m_pagewidth);
		assertEquals(15840, first.m_pageheight);
		// The first BP line carries no margin values. The second ends in four 720s, and the bottom
		// margin reads back as 720.
		assertFalse(first.m_bHasPageMargins);
		assertEquals(15840, second.m_pagewidth);
		assertEquals(2, second.m_pageorientation);
		assertEquals(720, second.m_pageBottomMargin);
	}

	@Test
	void readsAndDrawsTheLineAfterAPlainTextBlock() throws Exception
	{
		File stream = new File(dir, "text.pnz");
		try (OutputStreamWriter w = new OutputStreamWriter(new DeflaterOutputStream(new FileOutputStream(stream)), "UTF8"))
		{
			// Uses the plain TB form, followed by a DR line on the same page.
			w.write("BP 12240 15840 1 1 1\n C 0 0 0\n F Dialog:B:480\n TB 720,720,8000,1000,1,2,0,0,0,0,8,\nPage one\n DR 720,7200,2000,2000,1,20\nEP\n");
		}
		JalnetroPrint print = new JalnetroPrint(false);
		print.loadViewablePages(stream.toURI().toURL());
		assertEquals(1, print.m_ppages.size());
		// A 612 by 792 image at 72 dpi is 8.5 by 11 inches, and page 0 must print onto it.
		assertTrue(print.print(new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB).createGraphics(), 0, 72, new JalnetroXMLContext()));
	}
}
