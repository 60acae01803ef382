package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.DocumentInterface;
import com.jalnetro.report.xml.JalnetroXMLContext;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.net.URL;
import java.util.Vector;

/**
The formatted pages: each page a list of components placed in 1/1440 inch from the paper's top left corner, values filled in.
*/
public class DocumentImpl implements DocumentInterface
{
	protected Vector m_pages = new Vector();
	protected int m_width, m_height, m_orientation;
	protected double[] m_margins = new double[4];
	protected URL m_base;
	protected boolean m_bBreak;

	public DocumentImpl(PaperStockImpl stock, int orientation, URL base)
	{
		m_orientation = orientation;
		// Page sizes are rounded to whole units; margins keep their fractions.
		m_width = (int)Math.round(stock.getWidth(orientation) * JalnetroXMLContext.s_dResolution);
		m_height = (int)Math.round(stock.getHeight(orientation) * JalnetroXMLContext.s_dResolution);
		for (int side = 0; side < 4; side++)
			m_margins[side] = stock.margin(orientation, side) * JalnetroXMLContext.s_dResolution;
		m_base = base;
	}

	/** Appends the pages of another document (same paper). */
	public void append(DocumentImpl other)
	{
		// The other document's page lists are shared, not copied, and its paper is not compared.
		m_pages.addAll(other.m_pages);
	}

	public double getMargin(int side) {return m_margins[side];}
	public void newPage()
	{
		m_pages.add(new Vector());
		// Starting a page consumes any pending break.
		m_bBreak = false;
	}
	public void add(Object placed)
	{
		// The first component placed creates page one if none exists yet.
		if (m_pages.isEmpty())
			newPage();
		((Vector)m_pages.lastElement()).add(placed);
	}
	/** Asks for a new page before whatever is placed next. */
	public void breakPage() {m_bBreak = true;}
	/**
	 * This reads and clears the flag, so one breakPage() yields at most one new page.
	 */
	public boolean takeBreak()
	{
		boolean b = m_bBreak;
		m_bBreak = false;
		return b;
	}
	/** The placed components of a page. */
	public Vector getPage(int pageIndex) {return (Vector)m_pages.get(pageIndex);}

	public int getPageCount() {return m_pages.size();}
	public int getPageOrientation() {return m_orientation;}
	/** The page width in 1/1440 inch. */
	public int getPageWidth() {return m_width;}
	public int getPageHeight() {return m_height;}
	/**
	 * Every page has the same size.
	 */
	public double getPageWidth(int pageIndex) {return m_width;}
	public double getPageHeight(int pageIndex) {return m_height;}
	public void dispose() {m_pages.clear();}

	public int getNumberOfPages() {return getPageCount();}
	public PageFormat getPageFormat(int pageIndex)
	{
		Paper paper = new Paper();
		// Dividing by 20 turns 1/1440 inch into points: 12240 units (8.5 in) become 612 pt. The
		// imageable area is the whole paper, because margins are already in the placed positions.
		paper.setSize(m_width / 20.0, m_height / 20.0);
		paper.setImageableArea(0, 0, m_width / 20.0, m_height / 20.0);
		PageFormat pf = new PageFormat();
		pf.setPaper(paper);
		return pf;
	}
	public Printable getPrintable(int pageIndex) {return this;}

	/** Paints a page with the Graphics in points (72 per inch), as printing and PDF give it. */
	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		// pageIndex counts from 0.
		if (pageIndex >= getPageCount())
			return NO_SUCH_PAGE;
		// Scaling a copy keeps the caller's Graphics unchanged.
		Graphics2D g2 = (Graphics2D)g.create();
		g2.scale(72 / JalnetroXMLContext.s_dResolution, 72 / JalnetroXMLContext.s_dResolution);
		paint(g2, pageIndex);
		g2.dispose();
		return PAGE_EXISTS;
	}

	/** Paints a page with the Graphics in 1/1440 inch. */
	public void paint(Graphics2D g2, int pageIndex)
	{
		Vector page = getPage(pageIndex);
		for (int i = 0; i < page.size(); i++)
			Painter.paint(g2, (com.jalnetro.report.xml.JalnetroXMLControl)page.get(i));
	}
}
