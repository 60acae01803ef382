/*
 * Every output method first calls format(), which opens the template as a project, takes its first
 * label, optionally swaps component values for texts from a properties file, and formats the label
 * into a paged document. The methods differ only in what they do with that document: print paints
 * page 0 onto a caller's Graphics, generateTextContent writes text as UTF-8, generateImage and
 * generateContent render page 0 as PNG or JPEG, and generateAdobePDF writes a PDF. The byte-array
 * overloads run the stream versions into a memory buffer. Failures come out as unchecked
 * exceptions, passed through failed().
 */
package com.jalnetro.report.JalnetroLabel;

import com.jalnetro.report.embedded.Runtime;
import com.jalnetro.report.engine.Component;
import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.engine.Label;
import com.jalnetro.report.engine.Project;
import com.jalnetro.report.engine.ProjectManager;
import com.jalnetro.report.engine.impl.DocumentImpl;
import com.jalnetro.report.engine.impl.Output;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
The label engine that JalnetroLabel loads: runs the first label of a project file (the template, a path or URL)
through the report engine, and paints, writes or converts its pages.
*/
public class JalnetroLabeler implements JalnetroLabelInterface
{
	/**
	Formats the template's first label with the parameters; language names a .properties file beside the template
	whose entries replace the texts that they match.
	*/
	protected DocumentImpl format(Hashtable params, String template, String language)
	{
		try
		{
			Runtime runtime = new Runtime("", "");
			URL url = (template.indexOf(":/") > 1) ? new URL(template) : new File(template).toURI().toURL();
			Project project = ProjectManager.open(runtime, null, url);
			Label[] labels = project.getLabels();
			// Only the first label is used, so a template needs at least one.
			if (labels.length == 0)
				throw new JALNETROReportsException("The template " + template + " holds no label");
			Label label = project.cloneLabel(labels[0].getName());
			if (language != null && language.length() > 0)
			{
				Properties texts = new Properties();
				// The name resolves against the template's URL, so "fr" reads fr.properties in the
				// template's folder; the suffix is added only when missing.
				try (InputStream in = new URL(url, language.endsWith(".properties") ? language : language + ".properties").openStream())
				{
					texts.load(in);
				}
				Component[] components = label.getComponents();
				// A value is replaced only when the whole value is a key of the file; a value that
				// merely contains a key stays as it is.
				for (int i = 0; i < components.length; i++)
					if (components[i].getValue() != null && texts.containsKey(components[i].getValue()))
						components[i].setValue(texts.getProperty(components[i].getValue()));
			}
			// A null parameter table becomes an empty one, so the formatter always gets a table.
			DocumentImpl doc = (DocumentImpl)label.format(runtime, null, null, (params == null) ? new Hashtable() : params, null);
			runtime.throwException();
			return doc;
		}
		catch (Exception ex)
		{
			// Any failure, checked or unchecked, becomes IllegalArgumentException naming the
			// template, with the cause kept.
			throw new IllegalArgumentException("Unable to run the label template " + template + ": " + ex.getMessage(), ex);
		}
	}

	/** The error for the facade to report. */
	static RuntimeException failed(Exception ex)
	{
		// Unchecked exceptions, including those from format(), pass through unchanged; checked
		// ones are wrapped in IllegalStateException.
		return (ex instanceof RuntimeException) ? (RuntimeException)ex : new IllegalStateException(ex);
	}

	public boolean print(Graphics g, int gDPI, Hashtable params, String template, int iDPI)
	{
		DocumentImpl doc = format(params, template, null);
		Graphics2D g2 = (Graphics2D)g.create();
		// Document units are 1/1440 inch, so scaling by gDPI/1440 maps them to device units: at 96
		// DPI, 1440 units (one inch) become 96.
		g2.scale(gDPI / 1440.0, gDPI / 1440.0);
		doc.paint(g2, 0);
		g2.dispose();
		return true;
	}

	public boolean generateTextContent(OutputStream os, Hashtable params, String template, String language, String browser, int browserScreenDPI, int outputImageType, String outputBaseFilename)
	{
		try
		{
			Writer w = new OutputStreamWriter(os, StandardCharsets.UTF_8);
			// The flag passed on is true unless browser is "Text" in any letter case.
			Output.text(format(params, template, language), !"Text".equalsIgnoreCase(browser), w);
			w.flush();
			return true;
		}
		catch (Exception ex)
		{
			throw failed(ex);
		}
	}

	public boolean generateContent(OutputStream os, Hashtable params, String template, String language, String browser, int browserScreenDPI, int outputImageType, String outputBaseFilename)
	{
		try
		{
			BufferedImage img = Output.image(format(params, template, language), 0, browserScreenDPI);
			// The image goes to its own file named from outputBaseFilename, .jpg for type 1 and
			// .png for any other type; the stream gets only an HTML page that names the image by
			// bare file name, so the page must sit in the image's folder.
			File image = new File(outputBaseFilename + ((outputImageType == 1) ? ".jpg" : ".png"));
			ImageIO.write(img, (outputImageType == 1) ? "jpeg" : "png", image);
			Writer w = new OutputStreamWriter(os, StandardCharsets.UTF_8);
			w.write("<html><body>\n<img src=\"" + image.getName() + "\" width=\"" + img.getWidth() + "\" height=\"" + img.getHeight() + "\">\n</body></html>\n");
			w.flush();
			return true;
		}
		catch (Exception ex)
		{
			throw failed(ex);
		}
	}

	/** Writes the first page as PNG (iType 0) or JPEG (1) at iDPI and returns its size in pixels. */
	public Dimension generateImage(OutputStream os, Hashtable params, String template, String language, int iType, int iDPI, String outputBaseFilename)
	{
		try
		{
			BufferedImage img = Output.image(format(params, template, language), 0, iDPI);
			// Only type 1 selects JPEG; 0 and every other value write PNG.
			ImageIO.write(img, (iType == 1) ? "jpeg" : "png", os);
			return new Dimension(img.getWidth(), img.getHeight());
		}
		catch (Exception ex)
		{
			throw failed(ex);
		}
	}

	public byte[] generateImage(Hashtable params, String template, String language, int iType, int iDPI, String outputBaseFilename)
	{
		// The stream overload throws on failure, so no partial array is returned.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		generateImage(out, params, template, language, iType, iDPI, outputBaseFilename);
		return out.toByteArray();
	}

	public boolean generateAdobePDF(OutputStream os, Hashtable params, String template, String language, int iType, int iDPI, String outputBaseFilename)
	{
		try
		{
			Output.pdf(format(params, template, language), os);
			return true;
		}
		catch (Exception ex)
		{
			throw failed(ex);
		}
	}

	public byte[] generateAdobePDF(Hashtable params, String template, String language, int iType, int iDPI, String outputBaseFilename)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		generateAdobePDF(out, params, template, language, iType, iDPI, outputBaseFilename);
		return out.toByteArray();
	}
}
