/*
 * Hosts the print applet in a frame through AppletHost with name=value parameters. It checks
 * previewing and paging, a load that returns at once and fails on a cut download, copying to
 * ports, printing to a named printer, refusing an empty job and listing printers. Tests wait by
 * polling getStatus() for given bits with a timeout. Each test assigns frame, which close()
 * disposes after stopping and destroying the applet.
 */
package com.jalnetro.JalnetroReportApplet1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnetro.report.engine.OutputTest;

import examples.AppletHost;

import com.sun.net.httpserver.HttpServer;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;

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

	/**
	 * Each test gets a fresh applet, since JUnit builds a new instance for each test method.
	 */
	JalnetroReportApplet1 applet = new JalnetroReportApplet1();
	Frame frame;

	File stream() throws Exception
	{
		File f = new File(dir, "two.pnz");
		JalnetroPrintTest.writeStream(f);
		return f;
	}

	/**
	 * Busy-polls without sleeping and returns as soon as any requested bit is set, or after 30
	 * seconds with the last status seen. Callers therefore assert on the returned bits:
	 * waitFor(0x02 | 0x04) & 0x06 equal to 0x04 means 0x04 came and 0x02 did not.
	 */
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
		File src = stream();
		frame = AppletHost.host(applet, new String[] {"SRC=" + src.getPath(), "PREVIEW=yes", "ZOOMTOFIT=yes"});
		assertTrue((waitFor(0x02) & 0x02) != 0);
		// The stream has two pages: the index starts at 0 and next() moves it to 1. After that,
		// next is disabled and previous is enabled.
		assertEquals(0, applet._pi);
		assertTrue(applet.nextButton.isEnabled());
		applet.next();
		assertEquals(1, applet._pi);
		assertFalse(applet.nextButton.isEnabled());
		assertTrue(applet.prevButton.isEnabled());
		applet.destroy();
		// The local source file must survive destroy(), which close() then calls a second time.
		assertTrue(src.exists());
	}

	@Test
	void keepsTheQueueOpenWhileLoadingAndFailsATruncatedDownload() throws Exception
	{
		byte[] job = Files.readAllBytes(stream().toPath());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			// the whole job in chunks, then a pause, then the connection drops before the last chunk
			x.sendResponseHeaders(200, 0);
			x.getResponseBody().write(job);
			x.getResponseBody().flush();
			try
			{
				Thread.sleep(3000);
			}
			catch (InterruptedException ignore)
			{
			}
			throw new IOException("dropped");
		});
		server.start();
		try
		{
			// start() and a queue call return while the job downloads
			frame = AppletHost.host(applet, new String[] {"SRC=http://127.0.0.1:" + server.getAddress().getPort() + "/job.pnz", "PREVIEW=yes"});
			long start = System.currentTimeMillis();
			applet.printReport(null, null, false);
			// The call must return within one second, while the server is still in its
			// three-second pause.
			assertTrue(System.currentTimeMillis() - start < 1000);
			assertTrue((applet.getStatus() & 0x01) != 0);
			// The load must end with 0x04 set and 0x02 clear.
			assertEquals(0x04, waitFor(0x02 | 0x04) & 0x06);
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	void copiesAJobToAPort() throws Exception
	{
		frame = AppletHost.host(applet, new String[0]);
		File src = stream();
		File port = new File(dir, "port.out");
		File second = new File(dir, "second.out");
		synchronized (applet)
		{
			// both queued before the worker takes the lock again
			applet.copyToPort(src.getPath(), port.getPath());
			applet.copyToPort(src.getPath(), second.getPath());
		}
		long end = System.currentTimeMillis() + 30000;
		// Waits on the later-queued copy only, then checks both copies against the source byte for
		// byte.
		while (second.length() < src.length() && System.currentTimeMillis() < end)
			Thread.sleep(100);
		assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(port.toPath()));
		assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(second.toPath()));
	}

	@Test
	void printsToTheNamedPrinter() throws Exception
	{
		// Needs a print service named "PDF". A new job must show up in the completed-job count
		// within 60 seconds.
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
	void failsToPrintAJobWithoutPages() throws Exception
	{
		File empty = new File(dir, "empty.pnz");
		// Closing the deflater with nothing written yields a valid compressed stream of zero
		// bytes, so the job has no pages.
		new DeflaterOutputStream(new FileOutputStream(empty)).close();
		frame = AppletHost.host(applet, new String[] {"SRC=" + empty.getPath(), "PRINTER=PDF"});
		assertEquals(0x40, waitFor(0x20 | 0x40) & 0x60);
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
		// An index one past the end gives null rather than throwing.
		assertNull(applet.getPrinter(services.length));
		assertEquals(PrintServiceLookup.lookupDefaultPrintService().getName(), applet.getDefaultPrinter());
	}
}
