/*
 * Draws one placed component at a time in page units of 1/1440 inch, and checks and names barcode
 * symbologies. paint restores the Graphics2D transform after each component, so callers can paint
 * a page's controls in sequence. Text is drawn as strings through drawText. Barcodes go to the
 * linear, postal, 4-state or FIM rendering context, which computes a layout at 600 dpi before
 * JalnetroBarcode draws it. linear is also used by Output's applet stream and by checkSymbology,
 * which place calls before a barcode reaches a page.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.barcode.JalnetroLinearBarcodeRenderingContext;
import com.jalnetro.report.bean.JalnetroMailBean.Jalnetro4StateRenderingContext;
import com.jalnetro.report.bean.JalnetroMailBean.JalnetroFIMRenderingContext;
import com.jalnetro.report.bean.JalnetroMailBean.JalnetroPostnetRenderingContext;
import com.jalnetro.report.engine.ElementInterface;
import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.xml.JalnetroXMLContext;
import com.jalnetro.report.xml.JalnetroXMLControl;
import com.jalnetro.report.xmlrenderer.graphics.JalnetroBarcode;
import com.jalnetro.report.xmlrenderer.graphics.JalnetroLabel;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
Draws placed components on a Graphics in 1/1440 inch; barcodes through the rendering contexts and xmlrenderer.graphics.JalnetroBarcode.
*/
public class Painter
{
	/** The resolution barcodes are laid out at. */
	public static final double BARCODE_DPI = 600;

	/**
	 * One context shared by every barcode drawn.
	 */
	static JalnetroXMLContext s_context = new JalnetroXMLContext();

	/**
	 * Linear symbologies are the constants from 0 through CODE128C_SWISS_POST, and the 4-state
	 * ones are also a range, so these tests depend on the constants' numbering.
	 */
	static boolean isLinear(int symbology) {return symbology >= 0 && symbology <= ElementInterface.BARCODE_SYMBOLOGY_CODE128C_SWISS_POST;}
	static boolean isPostnet(int symbology) {return symbology == ElementInterface.BARCODE_SYMBOLOGY_POSTNET || symbology == ElementInterface.BARCODE_SYMBOLOGY_PLANET;}
	static boolean is4State(int symbology) {return symbology >= ElementInterface.BARCODE_SYMBOLOGY_4STATE && symbology <= ElementInterface.BARCODE_SYMBOLOGY_4STATE_USPS_INTELLIGENT_MAIL;}

	/** A barcode's symbology must have an encoder here, and the value must encode. */
	static void checkSymbology(JalnetroXMLControl c, String value) throws JALNETROReportsException
	{
		int s = c.m_barSymbologyNumber;
		// Only linear, postal, 4-state and FIM symbologies pass.
		if (!isLinear(s) && !isPostnet(s) && !is4State(s) && s != ElementInterface.BARCODE_SYMBOLOGY_FIM)
			throw new JALNETROReportsException("Barcode '" + c.m_name + "': symbology " + s + " (" + symbologyName(s) + ") has no encoder");
		// Only linear values are encoded here to catch errors; the other accepted symbologies get
		// no further check.
		if (isLinear(s))
		{
			JalnetroLinearBarcodeRenderingContext rc = linear(c);
			rc.computeLayout(value, c, BARCODE_DPI);
			if (rc.getErrorMessage() != null)
				throw new JALNETROReportsException("Barcode '" + c.m_name + "' can't encode '" + value + "': " + rc.getErrorMessage());
		}
	}

	/** The name of a symbology, from ElementInterface.BARCODE_SYMBOLOGY_*. */
	static String symbologyName(int symbology)
	{
		java.lang.reflect.Field[] fields = ElementInterface.class.getFields();
		for (int i = 0; i < fields.length; i++)
			try
			{
				// The first public field with the prefix and that value wins; substring(18) drops
				// the 18-character prefix.
				if (fields[i].getName().startsWith("BARCODE_SYMBOLOGY_") && fields[i].getInt(null) == symbology)
					return fields[i].getName().substring(18);
			}
			catch (IllegalAccessException ex)
			{
				throw new IllegalStateException(ex);
			}
		return "unknown";
	}

	/** The linear rendering context for a barcode component's settings. */
	static JalnetroLinearBarcodeRenderingContext linear(JalnetroXMLControl c)
	{
		JalnetroLinearBarcodeRenderingContext rc = new JalnetroLinearBarcodeRenderingContext();
		rc.barHeight = c.m_barHeight;
		// Scaled by 1000, so the default 0.013 becomes 13.
		rc.barXDimension = (float)(c.m_barXDimension * 1000);
		rc.barRatio = (float)c.m_barRatio;
		rc.barInterGap = (float)c.m_barInterGap;
		rc.barRotate = c.m_rotate;
		rc.barTextShow = c.m_barTextVisible;
		// All three text fonts are the component's font.
		rc.barTextFont = c.getFont();
		rc.barTextTitleFont = c.getFont();
		rc.barSuppTextFont = c.getFont();
		rc.barTextPosition = c.m_barTextPosition;
		rc.barTextAlignment = c.m_barTextAlignment;
		// Falls back to the foreground colour when no text colour is set.
		rc.barTextColor = (c.m_barTextColor == null) ? c.m_fgcolor : c.m_barTextColor;
		rc.barColorBar = c.m_fgcolor;
		rc.barColorSpace = c.m_bkcolor;
		rc.barTextHideChecksum = c.m_barTextHideChecksum;
		rc.barStartChar = c.m_barStartCharacter;
		rc.barStopChar = c.m_barStopCharacter;
		rc._barBearerBars = c.m_barBearerBars;
		return rc;
	}

	/** Reads a picture component's image. */
	static Image image(String url) throws JALNETROReportsException
	{
		try
		{
			Image img = ImageIO.read(new URL(url));
			// ImageIO returns null when no reader knows the format, and that is treated as an
			// error too.
			if (img == null)
				throw new JALNETROReportsException("Not an image: " + url);
			return img;
		}
		catch (JALNETROReportsException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw new JALNETROReportsException("Unable to read the picture " + url + ": " + ex, ex);
		}
	}

	public static void paint(Graphics2D g2, JalnetroXMLControl c)
	{
		Rectangle b = c.m_bounds;
		// Restored in finally, so every return and exception leaves the caller's transform as it
		// was.
		AffineTransform saved = g2.getTransform();
		try
		{
			if (c.isBarCode())
			{
				// Barcodes skip the translate and rotation below; the drawing code receives the
				// whole control.
				paintBarcode(g2, c);
				return;
			}
			g2.translate(b.x, b.y);
			if (c.m_rotation != 0)
				g2.rotate(Math.toRadians(c.m_rotation));
			// The stroke is at least one unit wide, even with no border.
			g2.setStroke(new BasicStroke(Math.max(c.m_border, 1)));
			if (c.isTextField() || c.isStyledText())
			{
				if (c.m_bOpaque)
				{
					g2.setColor(c.m_bkcolor);
					g2.fillRect(0, 0, b.width, b.height);
				}
				if (c.m_border > 0)
				{
					g2.setColor(c.m_fgcolor);
					g2.drawRect(0, 0, b.width, b.height);
				}
				drawText(g2, c);
			}
			else if (c.isLine())
			{
				g2.setColor(c.m_fgcolor);
				// A line runs from the bounds' top-left corner to the bottom-right corner.
				g2.drawLine(0, 0, b.width, b.height);
			}
			else if (c.isPicture())
				g2.drawImage((Image)c.m_userobject, 0, 0, b.width, b.height, null);
			else if (c.isShape())
			{
				Polygon p = new Polygon();
				for (int i = 0; c.m_shapePoints != null && i < c.m_shapePoints.length; i++)
					p.addPoint(c.m_shapePoints[i].x, c.m_shapePoints[i].y);
				// Arc sizes are percentages of the bounds: 20 on a box 2880 units wide gives 576.
				int aw = c.m_shapeArcWidth * b.width / 100, ah = c.m_shapeArcHeight * b.height / 100;
				// Opaque shapes are filled first so that the border is drawn over the fill.
				if (c.m_bOpaque)
				{
					g2.setColor(c.m_bkcolor);
					if (c.isEllipse()) g2.fillOval(0, 0, b.width, b.height);
					else if (c.isRoundedRectangle()) g2.fillRoundRect(0, 0, b.width, b.height, aw, ah);
					else if (c.isPolygon()) g2.fillPolygon(p);
					else g2.fillRect(0, 0, b.width, b.height);
				}
				if (c.m_border > 0)
				{
					g2.setColor(c.m_fgcolor);
					if (c.isEllipse()) g2.drawOval(0, 0, b.width, b.height);
					else if (c.isRoundedRectangle()) g2.drawRoundRect(0, 0, b.width, b.height, aw, ah);
					else if (c.isPolygon() && c.m_shapeClosed) g2.drawPolygon(p);
					else if (c.isPolygon()) g2.drawPolyline(p.xpoints, p.ypoints, p.npoints);
					else g2.drawRect(0, 0, b.width, b.height);
				}
			}
		}
		finally
		{
			g2.setTransform(saved);
		}
	}

	/** Draws a text's lines, laid out and wrapped by JalnetroLabel.textLayout, as strings (so that a PDF holds them as text). */
	static void drawText(Graphics2D g2, JalnetroXMLControl c)
	{
		int w = c.m_bounds.width, h = c.m_bounds.height;
		// For rotations of 90 and 270, the text is laid out in a box with width and height
		// swapped.
		if (c.m_rotate == ElementInterface.ROTATE_90 || c.m_rotate == ElementInterface.ROTATE_270)
		{
			w = c.m_bounds.height;
			h = c.m_bounds.width;
		}
		g2.setFont(printFont(c));
		g2.setColor(c.m_fgcolor);
		Vector lines = new Vector(), bounds = new Vector();
		Point2D size = new Point2D.Double();
		JalnetroLabel.textLayout(c.m_value, g2.getFont(), g2.getFontRenderContext(), w, h, c.m_bWordWrap, size, lines, bounds, false);
		// Text taller than the box is capped at the box's height for vertical placement.
		double height = Math.min(size.getY(), h);
		// Top alignment starts the text at 0, center halfway down the spare height, and anything
		// else at the bottom: 300 units of centred text in a box 1000 high starts at 350.
		double y = (c.m_valign == ElementInterface.VALIGN_TOP) ? 0 : (c.m_valign == ElementInterface.VALIGN_CENTER) ? (h - height) / 2 : h - height;
		// Turns by m_rotate times a quarter turn, then shifts so that the turned box lands back on
		// the component's bounds.
		g2.rotate(Math.PI / 2 * c.m_rotate);
		g2.translate((c.m_rotate == ElementInterface.ROTATE_180 || c.m_rotate == ElementInterface.ROTATE_270) ? -w : 0, (c.m_rotate == ElementInterface.ROTATE_90 || c.m_rotate == ElementInterface.ROTATE_180) ? -h : 0);
		for (int i = 0; i < lines.size(); i++)
		{
			Rectangle2D r = (Rectangle2D)bounds.get(i);
			// The first line is always drawn; later lines stop once one would pass the bottom by
			// more than one unit.
			if (i > 0 && y + r.getHeight() > h + 1)
				break;
			double x = (c.m_halign == ElementInterface.HALIGN_LEFT) ? 0 : (c.m_halign == ElementInterface.HALIGN_CENTER) ? (w - r.getWidth()) / 2 : w - r.getWidth();
			// Subtracting the bounds' x and y puts the line's visual box, not its baseline origin,
			// at (x, y).
			g2.drawString((String)lines.get(i), (float)(x - r.getX()), (float)(y - r.getY()));
			y += r.getHeight();
		}
	}

	/** The component's font at 20 units a point, as the page's 1/1440 inch needs. */
	static Font printFont(JalnetroXMLControl c)
	{
		// A 10-point font becomes 200 units.
		return c.getFont().deriveFont(c.getFont().getSize2D() * 20);
	}

	static void paintBarcode(Graphics2D g2, JalnetroXMLControl c)
	{
		// Each branch computes the layout at 600 dpi before drawing, and any symbology that isn't
		// linear, postal or 4-state is drawn as FIM.
		int s = c.m_barSymbologyNumber;
		if (isLinear(s))
		{
			JalnetroLinearBarcodeRenderingContext rc = linear(c);
			rc.computeLayout(c.m_value, c, BARCODE_DPI);
			JalnetroBarcode.drawLinearBarcode(g2, s_context, c, rc, false, false);
		}
		else if (isPostnet(s))
		{
			JalnetroPostnetRenderingContext rc = new JalnetroPostnetRenderingContext();
			rc.computeLayout(c.m_value, c, BARCODE_DPI);
			JalnetroBarcode.drawPostnetBarcode(g2, s_context, c, rc, false, false);
		}
		else if (is4State(s))
		{
			Jalnetro4StateRenderingContext rc = new Jalnetro4StateRenderingContext();
			rc.computeLayout(c.m_value, c, BARCODE_DPI);
			JalnetroBarcode.draw4StateBarcode(g2, s_context, c, rc, false, false);
		}
		else
		{
			JalnetroFIMRenderingContext rc = new JalnetroFIMRenderingContext();
			rc.computeLayout(c.m_value, c, BARCODE_DPI);
			JalnetroBarcode.drawFIMBarcode(g2, s_context, c, rc, false, false);
		}
	}
}
