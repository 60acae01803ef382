/*
 * Turns a formatted DocumentImpl into bytes, a print job or a window. write chooses the encoder by
 * a case-insensitive format name and returns the content type. pdf, image and the preview draw
 * through DocumentImpl's print and paint, while text and applet read each page's placed controls
 * directly. The applet stream is line-based: a BP line opens each page, colour lines precede each
 * component's drawing command, and EP closes the page.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.os12.JalnetroOSExtension;
import com.jalnetro.report.barcode.JalnetroLinearBarcodeRenderingContext;
import com.jalnetro.report.engine.DocumentInterface;
import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.xml.JalnetroXMLControl;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGraphics2D;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

/**
The formatted pages as PDF, PNG, JPEG, HTML, TEXT or APPLET (the print applet's compressed page stream), on a printer, or in a preview window.
*/
public class Output
{
	/** Writes the pages in the format named and returns its content type. */
	public static String write(DocumentImpl doc, String format, OutputStream out) throws Exception
	{
		// Format names are case-insensitive, and JPG and JPEG both give JPEG.
		String f = format.toUpperCase();
		if (f.equals("PDF"))
		{
			pdf(doc, out);
			return "application/pdf";
		}
		if (f.equals("PNG") || f.equals("JPEG") || f.equals("JPG"))
		{
			// Only the first page is written, at 96 dots per inch.
			ImageIO.write(image(doc, 0, 96), f.equals("PNG") ? "png" : "jpeg", out);
			return f.equals("PNG") ? "image/png" : "image/jpeg";
		}
		if (f.equals("HTML") || f.equals("TEXT"))
		{
			Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
			text(doc, f.equals("HTML"), w);
			// Flushed but not closed, so the caller's stream stays open.
			w.flush();
			return f.equals("HTML") ? "text/html" : "text/plain";
		}
		if (f.equals("APPLET"))
		{
			// The page stream is deflated; finish writes the compressed trailer without closing
			// out.
			DeflaterOutputStream zip = new DeflaterOutputStream(out);
			Writer w = new OutputStreamWriter(zip, StandardCharsets.UTF_8);
			applet(doc, w);
			w.flush();
			zip.finish();
			return "application/x-jalnetro-applet";
		}
		throw new JALNETROReportsException("Unknown conversion '" + format + "'");
	}

	/** Each page painted by OpenPDF's PdfGraphics2D. */
	public static void pdf(DocumentImpl doc, OutputStream out) throws Exception
	{
		// Converts the page size from 1/1440 inch to PDF points (1440 / 20 = 72 per inch): a page
		// 12240 units wide becomes 612.
		float w = doc.getPageWidth() / 20f, h = doc.getPageHeight() / 20f;
		Document pdf = new Document(new Rectangle(w, h), 0, 0, 0, 0);
		PdfWriter writer = PdfWriter.getInstance(pdf, out);
		pdf.open();
		PdfContentByte cb = writer.getDirectContent();
		for (int i = 0; i < doc.getPageCount(); i++)
		{
			// open starts the first page, and each later page needs newPage first.
			if (i > 0)
				pdf.newPage();
			// A fresh PdfGraphics2D is made for each page and disposed so that its drawing is
			// written into the page content.
			Graphics2D g = new PdfGraphics2D(cb, w, h);
			doc.print(g, null, i);
			g.dispose();
		}
		pdf.close();
	}

	/** A page as an image at the given dots per inch, on white. */
	public static BufferedImage image(DocumentImpl doc, int pageIndex, double dpi)
	{
		// At 96 dpi the scale is 96 / 1440, so a page width of 12240 units gives 816 pixels.
		double scale = dpi / 1440;
		BufferedImage img = new BufferedImage((int)Math.ceil(doc.getPageWidth() * scale), (int)Math.ceil(doc.getPageHeight() * scale), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		// A new RGB image starts black, so it is painted white in pixel units before the scale is
		// set.
		g.setColor(Color.white);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.scale(scale, scale);
		doc.paint(g, pageIndex);
		g.dispose();
		return img;
	}

	/** The text values of each page: lines of plain text, or an HTML page with a table per page. */
	public static void text(DocumentImpl doc, boolean html, Writer w) throws Exception
	{
		if (html)
			w.write("<html><body>\n");
		for (int i = 0; i < doc.getPageCount(); i++)
		{
			if (html)
				w.write("<table class=\"page\">\n");
			Vector page = doc.getPage(i);
			for (int n = 0; n < page.size(); n++)
			{
				JalnetroXMLControl c = (JalnetroXMLControl)page.get(n);
				// Only text fields and styled text contribute. Plain text is written unescaped,
				// one value per line, and each page ends with a form feed.
				if (c.isTextField() || c.isStyledText())
					w.write(html ? "<tr><td>" + escape(c.m_value) + "</td></tr>\n" : c.m_value + "\n");
			}
			w.write(html ? "</table>\n" : "\f\n");
		}
		if (html)
			w.write("</body></html>\n");
	}

	static String escape(String s)
	{
		// The ampersand is replaced first, so the entities added after it aren't escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The page stream that JalnetroReportApplet1.JalnetroPrint reads, in 1/1440 inch. */
	public static void applet(DocumentImpl doc, Writer w) throws Exception
	{
		for (int i = 0; i < doc.getPageCount(); i++)
		{
			// BP carries the page width, height and orientation, the 1-based page number and the
			// page count.
			w.write("BP " + doc.getPageWidth() + " " + doc.getPageHeight() + " " + doc.getPageOrientation() + " " + (i + 1) + " " + doc.getPageCount() + "\n");
			Vector page = doc.getPage(i);
			for (int n = 0; n < page.size(); n++)
			{
				JalnetroXMLControl c = (JalnetroXMLControl)page.get(n);
				java.awt.Rectangle b = c.m_bounds;
				// The shared x, y, width, height prefix of the text and shape commands, ending
				// with a comma.
				String box = b.x + "," + b.y + "," + b.width + "," + b.height + ",";
				int opaque = c.m_bOpaque ? 1 : 0;
				// The foreground (C) and background (c) colours go before every component's
				// command.
				w.write(" C " + c.m_fgcolor.getRed() + " " + c.m_fgcolor.getGreen() + " " + c.m_fgcolor.getBlue() + "\n");
				w.write(" c " + c.m_bkcolor.getRed() + " " + c.m_bkcolor.getGreen() + " " + c.m_bkcolor.getBlue() + "\n");
				if (c.isTextField() || c.isStyledText())
				{
					Font f = c.getFont();
					w.write(" F " + f.getName() + ":" + (f.isBold() ? "B" : "") + (f.isItalic() ? "I" : "") + (f.isPlain() ? "P" : "") + ":" + (f.getSize() * 20) + "\n");
					// The value's character count ends the field list, and the value itself
					// follows on its own line.
					w.write(" TBv2 " + box + c.m_valign + "," + c.m_halign + "," + c.m_rotate + "," + opaque + "," + c.m_border + "," + (c.m_bWordWrap ? 1 : 0) + "," + c.m_value.length() + ",\n" + c.m_value + "\n");
				}
				else if (c.isLine())
					w.write(" DL " + b.x + "," + b.y + "," + (b.x + b.width) + "," + (b.y + b.height) + "," + c.m_border + "\n");
				else if (c.isRectangle())
					w.write(" DR " + box + opaque + "," + c.m_border + "\n");
				else if (c.isRoundedRectangle())
					w.write(" Dr " + box + c.m_shapeArcWidth + "," + c.m_shapeArcHeight + "," + opaque + "," + c.m_border + "\n");
				else if (c.isEllipse())
					w.write(" De " + box + opaque + "," + c.m_border + "\n");
				else if (c.isPolygon())
				{
					w.write(" DP " + box + (c.m_shapeClosed ? 1 : 0) + "," + opaque + "," + c.m_border + "," + c.m_shapePoints.length);
					for (int p = 0; p < c.m_shapePoints.length; p++)
						w.write("," + (b.x + c.m_shapePoints[p].x) + "," + (b.y + c.m_shapePoints[p].y));
					w.write("\n");
				}
				else if (c.isPicture())
					picture(c, w);
				else if (c.isBarCode())
					barcode(c, box, w);
			}
			w.write("EP\n");
		}
	}

	static void picture(JalnetroXMLControl c, Writer w) throws Exception
	{
		java.awt.Image source = (java.awt.Image)c.m_userobject;
		// Redrawn into a 24-bit RGB image so that getRGB gives every pixel in one layout.
		BufferedImage img = new BufferedImage(source.getWidth(null), source.getHeight(null), BufferedImage.TYPE_INT_RGB);
		img.getGraphics().drawImage(source, 0, 0, null);
		java.awt.Rectangle b = c.m_bounds;
		w.write(" DI " + b.x + "," + b.y + "," + b.width + "," + b.height + "," + img.getWidth() + "," + img.getHeight() + ",24,0,0,0,0\n");
		StringBuilder hex = new StringBuilder();
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
			{
				int rgb = img.getRGB(x, y);
				// Each pixel becomes six hex digits in blue, green, red order: pure red (0xFF0000)
				// is written as 0000FF.
				hex.append(String.format("%02X%02X%02X", rgb & 0xff, (rgb >> 8) & 0xff, (rgb >> 16) & 0xff));
			}
		// the reader goes on with the rest of the line after the pixels: a colour command ends it
		w.write(hex.append(" c " + c.m_bkcolor.getRed() + " " + c.m_bkcolor.getGreen() + " " + c.m_bkcolor.getBlue() + "\n").toString());
	}

	/**
	 * A flag, then the colour's 24-bit RGB in decimal with alpha dropped: white gives
	 * true,16777215.
	 */
	static String color(Color c) {return "true," + (c.getRGB() & 0xffffff);}
	/**
	 * The style field is the Font style bit mask.
	 */
	static String font(Font f) {return "true," + f.getName() + "," + f.getSize() + "," + f.getStyle();}
	/**
	 * Null gives false; otherwise the length and each char code are written, so commas in the text
	 * can't break the field list: "AB" gives true,2,65,66.
	 */
	static String string(String s)
	{
		if (s == null)
			return "false";
		StringBuilder b = new StringBuilder("true," + s.length());
		for (int i = 0; i < s.length(); i++)
			b.append(',').append((int)s.charAt(i));
		return b.toString();
	}

	static void barcode(JalnetroXMLControl c, String box, Writer w) throws Exception
	{
		// Linear barcodes send their full rendering settings, while postal, 4-state and other
		// symbologies send only colours, sizes and the value; the value always ends the line.
		int s = c.m_barSymbologyNumber;
		String colors = color(c.m_fgcolor) + "," + color(c.m_bkcolor) + ",";
		if (Painter.isLinear(s))
		{
			JalnetroLinearBarcodeRenderingContext rc = Painter.linear(c);
			// The start and stop characters are written in hex.
			w.write(" Dbl2 " + box + c.m_rotate + "," + s + "," + Integer.toHexString(rc.barStartChar) + "," + Integer.toHexString(rc.barStopChar) + ","
				+ rc.barGuardLength + "," + rc.barHeight + "," + rc.barMarginBottom + "," + rc.barMarginLeft + "," + rc.barTextGap + "," + rc.barTextTitleGap + ","
				+ rc.barMarginTop + "," + rc.barRotate + "," + rc.barTextAlignment + "," + rc.barTextPosition + "," + rc.barSuppTextPosition + ","
				+ font(rc.barTextFont) + "," + font(rc.barTextTitleFont) + "," + font(rc.barSuppTextFont) + ","
				+ color(rc.barTextColor) + "," + color(rc.barTextTitleColor) + "," + colors
				+ rc.barInterGap + "," + rc.barRatio + "," + rc.barXDimension + ","
				+ string(rc.barFormatPattern) + "," + string(rc.barSuppText) + "," + string(rc.barTextData) + "," + string(rc.barTextTitle) + ","
				+ rc.barFormat + "," + rc.barTextTitleShow + "," + rc.barTextHideChecksum + "," + rc.barTextShow + "," + rc._barBearerBars + "," + rc.barQuietZone + "," + c.m_value + "\n");
		}
		else if (Painter.isPostnet(s))
			w.write(" Dbn2 " + box + c.m_rotate + "," + colors + c.m_value + "\n");
		else if (Painter.is4State(s))
			w.write(" Db42 " + box + c.m_rotate + "," + colors + c.m_barXDimension + "," + c.m_barHeight + "," + c.m_barTrackerHeight + "," + c.m_barInterGap + "," + c.m_value + "\n");
		else
			w.write(" Dbf2 " + box + c.m_rotate + "," + colors + c.m_value + "\n");
	}

	/** Prints the pages to the printer named by the "Printer" setting (the default printer without one), "Copies" times. */
	public static void print(DocumentInterface doc, Hashtable settings, String jobName) throws JALNETROReportsException
	{
		// settings must not be null, because it is read before the try.
		Object printer = settings.get("Printer");
		try
		{
			PrinterJob job = (printer == null) ? PrinterJob.getPrinterJob() : JalnetroOSExtension.getPrinterJob(printer.toString());
			// A named printer must resolve to a print service with exactly that name; otherwise,
			// or when no service is found, the printer is reported unknown.
			if (job == null || job.getPrintService() == null || (printer != null && !printer.toString().equals(job.getPrintService().getName())))
				throw new JALNETROReportsException("Unknown printer '" + printer + "'");
			job.setJobName(jobName);
			job.setPageable(doc);
			// A Copies value that isn't an integer makes parseInt throw, and that is reported as a
			// print failure.
			if (settings.get("Copies") != null)
				job.setCopies(Integer.parseInt(settings.get("Copies").toString().trim()));
			job.print();
		}
		catch (JALNETROReportsException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			// Any other failure is wrapped with the job name and the printer name.
			throw new JALNETROReportsException("Printing '" + jobName + "' on '" + printer + "' failed: " + ex, ex);
		}
	}

	/** Shows the pages in a window with previous and next buttons. */
	public static Frame preview(final DocumentImpl doc, String title) throws JALNETROReportsException
	{
		try
		{
			final Frame frame = new Frame(title);
			// The current page index lives in a one-element array so that the anonymous classes
			// below can change it.
			final int[] page = {0};
			final Panel view = new Panel()
			{
				public void paint(Graphics g)
				{
					Graphics2D g2 = (Graphics2D)g;
					g2.setColor(Color.white);
					g2.fillRect(0, 0, getWidth(), getHeight());
					// Scales 1/1440 inch to 96 pixels per inch for the screen.
					g2.scale(96 / 1440.0, 96 / 1440.0);
					doc.paint(g2, page[0]);
				}
				public Dimension getPreferredSize()
				{
					// At 96 dpi a page 12240 units wide is 816 pixels wide.
					return new Dimension(doc.getPageWidth() * 96 / 1440, doc.getPageHeight() * 96 / 1440);
				}
			};
			final Button previous = new Button("<");
			final Button next = new Button(">");
			// The view starts on the first page, so previous is off, and next works only when
			// there is more than one page.
			previous.setEnabled(false);
			next.setEnabled(doc.getPageCount() > 1);
			java.awt.event.ActionListener step = new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Moves one page and clamps to the range 0 to pageCount - 1, then resets each
					// button's state.
					page[0] = Math.max(0, Math.min(doc.getPageCount() - 1, page[0] + ((e.getSource() == next) ? 1 : -1)));
					previous.setEnabled(page[0] > 0);
					next.setEnabled(page[0] < doc.getPageCount() - 1);
					view.repaint();
				}
			};
			previous.addActionListener(step);
			next.addActionListener(step);
			Panel buttons = new Panel();
			buttons.add(previous);
			buttons.add(next);
			ScrollPane scroll = new ScrollPane();
			scroll.add(view);
			frame.add(buttons, BorderLayout.NORTH);
			frame.add(scroll, BorderLayout.CENTER);
			frame.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					frame.dispose();
				}
			});
			// Leaves room for the scroll pane's edges and the button row, capped at 1000 by 800
			// pixels.
			frame.setSize(Math.min(view.getPreferredSize().width + 40, 1000), Math.min(view.getPreferredSize().height + 80, 800));
			// Returns as soon as the window is shown; the window stays open until the user closes
			// it.
			frame.setVisible(true);
			return frame;
		}
		catch (Exception ex)
		{
			throw new JALNETROReportsException("Unable to show the preview of '" + title + "': " + ex, ex);
		}
	}
}
