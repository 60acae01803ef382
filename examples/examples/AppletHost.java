/*
 * Hosts an applet outside a browser. host() turns each NAME=VALUE argument into a parameter keyed
 * by the upper-cased name, and registers this object as the applet's stub and context. It then
 * puts the applet in a frame, calls init(), shows the frame and calls start(). The same object
 * answers the applet's later calls: parameters are looked up by upper-cased name, the code and
 * document base are both the working folder, and status and document requests print to standard
 * output. Closing the window calls stop() and destroy() before the frame is disposed. Streams set
 * through the context stay in a table until asked for by key.
 */
package examples;

import com.jalnetro.JalnetroReportApplet1.JalnetroReportApplet1;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
Plays the browser's part for the print applet: NAME=VALUE arguments are the applet's parameters,
a frame holds it, then init() and start(); closing the frame calls stop() and destroy().
*/
public class AppletHost implements AppletStub, AppletContext
{
	protected Applet m_applet;
	/**
	 * Keys are always stored upper-cased, which is why getParameter upper-cases the name it is
	 * given.
	 */
	protected Hashtable m_parameters = new Hashtable();
	protected Hashtable m_streams = new Hashtable();

	public static void main(String[] args)
	{
		host(new JalnetroReportApplet1(), args);
	}

	public static Frame host(final Applet applet, String[] args)
	{
		AppletHost host = new AppletHost();
		host.m_applet = applet;
		for (int i = 0; i < args.length; i++)
		{
			// Splits at the first '=', so "TITLE=a=b" gives key TITLE and value "a=b"; each
			// argument must hold an '=', since with none indexOf gives -1 and substring(0, -1)
			// throws.
			int eq = args[i].indexOf('=');
			host.m_parameters.put(args[i].substring(0, eq).toUpperCase(), args[i].substring(eq + 1));
		}
		// The stub has to be in place before init(), because the applet's getParameter and
		// getAppletContext calls go through it.
		applet.setStub(host);
		final Frame frame = new Frame("JALNETRO Reports 3.0");
		frame.add(applet);
		frame.setSize(900, 1000);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				applet.destroy();
				frame.dispose();
			}
		});
		// init() runs before the frame becomes visible and start() after, so the applet is set up
		// before it is first shown.
		applet.init();
		frame.setVisible(true);
		applet.start();
		return frame;
	}

	// AppletStub
	public boolean isActive() {return true;}
	public URL getDocumentBase() {return getCodeBase();}
	public URL getCodeBase()
	{
		try
		{
			// A file: URL of the working folder; toURI adds a trailing slash for an existing
			// directory, so relative URLs resolve inside it.
			return new File(".").getAbsoluteFile().toURI().toURL();
		}
		catch (Exception ex)
		{
			throw new IllegalStateException(ex);
		}
	}
	public String getParameter(String name) {return (String)m_parameters.get(name.toUpperCase());}
	public AppletContext getAppletContext() {return this;}
	public void appletResize(int width, int height) {m_applet.setSize(width, height);}

	// AppletContext
	public AudioClip getAudioClip(URL url) {return Applet.newAudioClip(url);}
	public Image getImage(URL url) {return Toolkit.getDefaultToolkit().getImage(url);}
	public Applet getApplet(String name) {return m_applet;}
	public Enumeration getApplets() {return Collections.enumeration(Collections.singleton(m_applet));}
	public void showDocument(URL url) {System.out.println("Document: " + url);}
	public void showDocument(URL url, String target) {showDocument(url);}
	public void showStatus(String status) {System.out.println(status);}
	public void setStream(String key, InputStream stream) {m_streams.put(key, stream);}
	public InputStream getStream(String key) {return (InputStream)m_streams.get(key);}
	public Iterator getStreamKeys() {return m_streams.keySet().iterator();}
}
