/*
 * Runs the web application in embedded Jetty and drives its request, admin and licence endpoints
 * over HTTP. The server starts once before all tests and stops after them. get returns the status,
 * content type and body text of each GET, with a PDF body reduced to the text of its first page.
 * The tests cover successful output and error responses, including what those responses must not
 * reveal. They also check that a project outside the projects folder is refused and that an edited
 * project is read again.
 */
package com.jalnetro.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The web app as `mvn jetty:run` serves it, on a free loopback port. */
class ReportServerTest
{
	/**
	 * The path is relative to the working directory, which must be the project root.
	 */
	static final File WEBAPP = new File("src/main/webapp");
	static Server server;
	static String base;

	@TempDir
	File dir;

	@BeforeAll
	static void start() throws Exception
	{
		// The connector keeps its default port, so the system picks a free one; getLocalPort after
		// start gives the real number.
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		WebAppContext app = new WebAppContext(WEBAPP.getPath(), "/");
		// Classes are looked up in the test class path first, so the web app uses the same engine
		// classes as the tests.
		app.setParentLoaderPriority(true);
		server.setHandler(app);
		server.start();
		base = "http://127.0.0.1:" + connector.getLocalPort();
	}

	@AfterAll
	static void stop() throws Exception
	{
		server.stop();
	}

	/** The status, content type and body of a GET. */
	static String[] get(String query) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection)new URL(base + query).openConnection();
		// Status 400 and above sends its body on the error stream, so that stream is read instead.
		InputStream in = (c.getResponseCode() < 400) ? c.getInputStream() : c.getErrorStream();
		byte[] body = in.readAllBytes();
		// Only a response typed exactly application/pdf is parsed; its first page's text is
		// returned in place of the raw bytes.
		String text = "application/pdf".equals(c.getContentType()) ? new PdfTextExtractor(new PdfReader(body)).getTextFromPage(1) : new String(body, "UTF-8");
		return new String[] {String.valueOf(c.getResponseCode()), c.getContentType(), text};
	}

	@Test
	void runsARequest() throws Exception
	{
		String[] r = get("/request?PROJECT=Sample.xml&REQUEST=CustomerPDF&Title=Quarterly+Customers");
		assertEquals("application/pdf", r[1]);
		assertTrue(r[2].contains("Quarterly Customers") && r[2].contains("Babbage, Charles"), r[2]);
		r = get("/request?PROJECT=Sample.xml");
		// Without REQUEST the servlet answers 500 with its message in the body.
		assertEquals("500", r[0]);
		assertTrue(r[2].contains("REQUEST parameter not specified"), r[2]);
		r = get("/request?PROJECT=Sample.xml&REQUEST=Nope");
		assertEquals("500", r[0]);
		// The error names the unknown request but carries no stack trace lines from the product's
		// packages.
		assertTrue(r[2].contains("Nope") && r[2].contains("does not exist") && !r[2].contains("at com.jalnetro"), r[2]);
	}

	@Test
	void readsAChangedProjectAgain() throws Exception
	{
		// a project outside the projects folder is refused, by path or by a request's Application.dir
		File outside = new File(dir, "Copy.xml");
		Files.copy(new File(WEBAPP, "WEB-INF/projects/Sample.xml").toPath(), outside.toPath());
		Files.copy(new File(WEBAPP, "WEB-INF/projects/customers.csv").toPath(), new File(dir, "customers.csv").toPath());
		// The copy is refused both when named by absolute path and when its folder is given as
		// Application.dir.
		assertEquals("500", get("/request?REQUEST=CustomerPDF&PROJECT=" + URLEncoder.encode(outside.getPath(), "UTF-8"))[0]);
		assertEquals("500", get("/request?REQUEST=CustomerPDF&PROJECT=Copy.xml&Application.dir=" + URLEncoder.encode(dir.getPath(), "UTF-8"))[0]);
		File project = new File(WEBAPP, "WEB-INF/projects/Copy.xml");
		try
		{
			// Once inside the projects folder, the same copy is accepted by absolute path.
			Files.copy(outside.toPath(), project.toPath());
			String query = "/request?REQUEST=CustomerPDF&PROJECT=" + URLEncoder.encode(project.getAbsolutePath(), "UTF-8");
			assertTrue(get(query)[2].contains("Count: 6"));
			String changed = new String(Files.readAllBytes(project.toPath()), "UTF-8").replace("Count: [Count]", "Customers counted: [Count]");
			Files.write(project.toPath(), changed.getBytes("UTF-8"));
			// The timestamp is pushed 5 seconds ahead so the rewrite shows a later modification
			// time than the first load, even where file times are coarse.
			project.setLastModified(project.lastModified() + 5000);
			String text = get(query)[2];
			assertTrue(text.contains("Customers counted: 6"), text);
		}
		finally
		{
			// Removing the copy restores the projects folder for the other tests.
			project.delete();
		}
	}

	@Test
	void listsProjectsAndFonts() throws Exception
	{
		String[] r = get("/admin?ACTION=getListOfAvailableProjects");
		assertEquals("200", r[0]);
		assertTrue(r[2].contains("Sample.xml"), r[2]);
		// The font list only has to be non-empty.
		assertTrue(get("/admin?ACTION=getListOfAvailableFonts")[2].trim().length() > 0);
		r = get("/admin?ACTION=nothing");
		assertEquals("500", r[0]);
		// An unknown ACTION gives 500 with the servlet's message.
		assertTrue(r[2].contains("ACTION is not set to a valid action"), r[2]);
	}

	@Test
	void fillsTheLicenceTemplateWithTheRefusal() throws Exception
	{
		String[] r = get("/license?TEMPLATE=/license.html&SERIALNUMBER=SN-7");
		assertEquals("200", r[0]);
		// The template is filled with the serial number and the refusal text, with no leading $
		// shown before The.
		assertTrue(r[2].contains("Serial number: SN-7") && r[2].contains("Result: The licence for serial number 'SN-7' could not be confirmed"), r[2]);
		// A template path inside WEB-INF is refused, and the response must not echo web.xml
		// content.
		r = get("/license?TEMPLATE=/WEB-INF/web.xml");
		assertEquals("500", r[0]);
		assertTrue(!r[2].contains("<servlet-class>"), r[2]);
	}
}
