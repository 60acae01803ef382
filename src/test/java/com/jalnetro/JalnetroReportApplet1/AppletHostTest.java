package com.jalnetro.JalnetroReportApplet1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnetro.report.engine.OutputTest;

import examples.AppletHost;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The print applet in a frame, as a browser's plug-in hosts it (run under Xvfb). */
class AppletHostTest
{
	@TempDir
	File dir;

	JalnetroReportApplet1 applet = new JalnetroReportApplet1();
	Frame frame;

	File stream() throws Exception
	{
		File f = new File(dir, "two.pnz");
		JalnetroPrintTest.writeStream(f);
		return f;
	}

	int waitFor(int bits) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		int status = applet.getStatus();
		while ((status & bits) == 0 && System.currentTimeMillis() < end)
			status = applet.getStatus();
		return status;
	}

	@AfterEach
	void close()
	{
		applet.stop();
		applet.destroy();
		frame.dispose();
	}

	@Test
	void previewsAndStepsThroughThePages() throws Exception
	{
		frame = AppletHost.host(applet, new String[] {"SRC=" + stream().getPath(), "PREVIEW=yes", "ZOOMTOFIT=yes"});
		assertTrue((waitFor(0x02) & 0x02) != 0);
		assertEquals(0, applet._pi);
		assertTrue(applet.nextButton.isEnabled());
		applet.next();
		assertEquals(1, applet._pi);
		assertFalse(applet.nextButton.isEnabled());
		assertTrue(applet.prevButton.isEnabled());
	}

	@Test
	void copiesAJobToAPort() throws Exception
	{
		frame = AppletHost.host(applet, new String[0]);
		File port = new File(dir, "port.out");
		applet.copyToPort(stream().getPath(), port.getPath());
		assertTrue((waitFor(0x20) & 0x20) != 0);
		assertArrayEquals(Files.readAllBytes(stream().toPath()), Files.readAllBytes(port.toPath()));
	}

	@Test
	void printsToTheNamedPrinter() throws Exception
	{
		int before = OutputTest.completedJobs();
		frame = AppletHost.host(applet, new String[] {"SRC=" + stream().getPath(), "PRINTER=PDF"});
		assertTrue((waitFor(0x20 | 0x40) & 0x20) != 0);
		assertEquals("PDF", applet.getPrinterName());
		long end = System.currentTimeMillis() + 60000;
		while (OutputTest.completedJobs() <= before && System.currentTimeMillis() < end)
			Thread.sleep(500);
		assertTrue(OutputTest.completedJobs() > before);
	}

	@Test
	void listsThePrinters() throws Exception
	{
		frame = AppletHost.host(applet, new String[0]);
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		assertEquals(services.length, applet.getPrinterCount());
		Vector names = new Vector();
		for (int i = 0; i < services.length; i++)
			names.add(services[i].getName());
		for (int i = 0; i < applet.getPrinterCount(); i++)
			assertTrue(names.contains(applet.getPrinter(i)));
		assertEquals(names.size(), applet.getAvailablePrinters().length);
		assertNull(applet.getPrinter(services.length));
		assertEquals(PrintServiceLookup.lookupDefaultPrintService().getName(), applet.getDefaultPrinter());
	}
}
