/*
 * Parses a project XML document with the JDK DOM parser, checks that its root is a project element
 * and hands the root to ProjectImpl together with a base URL. The static readers below turn
 * attributes into strings, lengths, numbers, flags and colours, falling back to a default when the
 * attribute is absent; the element classes build themselves with them. It also lists the XML files
 * in the application directory, and the font families installed on the system plus those loaded
 * from the application's font directory.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.Project;
import com.jalnetro.report.engine.RuntimeInterface;
import com.jalnetro.report.engineinternal.ProjectManagerInterface;
import com.jalnetro.report.xml.JalnetroXMLContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
Opens project files (XML, lengths in inches) into the engine's objects, and lists projects and fonts.
*/
public class ProjectManagerFactory implements ProjectManagerInterface
{
	/**
	 * try-with-resources closes the stream even when parsing fails; the URL itself becomes the
	 * project's base.
	 */
	public Project open(RuntimeInterface runtime, Component progress, URL url) throws Exception
	{
		try (InputStream in = url.openStream())
		{
			return open(runtime, in, url);
		}
	}

	/**
	 * The base is project.xml inside the Application.dir property; it is null when there is no
	 * runtime or no such property.
	 */
	public Project open(RuntimeInterface runtime, Component progress, InputStream in) throws Exception
	{
		Object dir = (runtime == null) ? null : runtime.getProperty("Application.dir");
		return open(runtime, in, (dir == null) ? null : new File(dir.toString(), "project.xml").toURI().toURL());
	}

	protected Project open(RuntimeInterface runtime, InputStream in, URL base) throws Exception
	{
		// Reads the entire stream into a DOM tree before the root is checked.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		if (!"project".equals(root.getTagName()))
			throw new com.jalnetro.report.engine.JALNETROReportsException("Not a project file: root element is '" + root.getTagName() + "'");
		return new ProjectImpl(root, base);
	}

	/**
	 * Only regular files whose names end in .xml in any case are listed, sorted by pathname;
	 * listFiles returns null for a missing directory, which yields an empty list.
	 */
	public Vector getListOfAvailableProjects(RuntimeInterface runtime) throws Exception
	{
		Vector projects = new Vector();
		File[] files = new File(runtime.getProperty("Application.dir").toString()).listFiles();
		if (files != null)
		{
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++)
				if (files[i].isFile() && files[i].getName().toLowerCase().endsWith(".xml"))
					projects.add(files[i]);
		}
		return projects;
	}

	/**
	 * System family names come first. A font file adds its family only when that name is not in
	 * the list yet, and a file that fails to load is reported through the runtime and skipped.
	 */
	public Vector getListOfAvailableFonts(RuntimeInterface runtime) throws Exception
	{
		Vector fonts = new Vector(Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
		Object dir = runtime.getProperty("Application.fonts");
		File[] files = (dir == null) ? null : new File(dir.toString()).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			try
			{
				String family = Font.createFont(Font.TRUETYPE_FONT, files[i]).getFamily();
				if (!fonts.contains(family))
					fonts.add(family);
			}
			catch (Exception notAFont)
			{
				runtime.reportMessage("Skipped " + files[i] + ": " + notAFont.getMessage());
			}
		}
		return fonts;
	}

	// attribute readers shared by the element classes
	static String attr(Element e, String name, String def)
	{
		// An attribute that is present but empty returns its empty text, not def.
		return e.hasAttribute(name) ? e.getAttribute(name) : def;
	}
	/** A length in inches, returned in 1/1440 inch. */
	static double length(Element e, String name, double def)
	{
		// Example: "0.5" gives 0.5 times the resolution. def is returned as given and is not
		// scaled, so callers pass it in stored units.
		return e.hasAttribute(name) ? Double.parseDouble(e.getAttribute(name)) * JalnetroXMLContext.s_dResolution : def;
	}
	static int integer(Element e, String name, int def)
	{
		// Text that is not an integer throws NumberFormatException.
		return e.hasAttribute(name) ? Integer.parseInt(e.getAttribute(name).trim()) : def;
	}
	static double number(Element e, String name, double def)
	{
		return e.hasAttribute(name) ? Double.parseDouble(e.getAttribute(name).trim()) : def;
	}
	static boolean bool(Element e, String name, boolean def)
	{
		// Only "true", in any case, gives true; any other text present gives false, not def.
		return e.hasAttribute(name) ? Boolean.parseBoolean(e.getAttribute(name).trim()) : def;
	}
	static Color color(Element e, String name, Color def)
	{
		// Color.decode accepts forms such as "#FF0000" or "0xFF0000", and throws
		// NumberFormatException on other text.
		return e.hasAttribute(name) ? Color.decode(e.getAttribute(name).trim()) : def;
	}
	static Vector children(Element e, String tag)
	{
		Vector v = new Vector();
		// Direct children only, in document order; deeper descendants are not searched.
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && tag.equals(((Element)n).getTagName()))
				v.add(n);
		return v;
	}
}
