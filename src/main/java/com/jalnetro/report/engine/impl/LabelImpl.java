/*
 * Reads a label layout and its components from an element, and formats it by placing each record's
 * components in one cell of the paper stock's grid. layout() steps through the records with Fill,
 * adds each record to the computed fields, and counts the cells used on the page in k. A new page
 * starts at the first record, when the grid is full, or when the document has a pending break. A
 * cell's position, in inches from the stock, adds left and top offsets, whole label sizes and the
 * gaps before the cell; it is passed to place() in 1/1440 inch.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.Component;
import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.engine.Label;
import com.jalnetro.report.engine.RuntimeInterface;
import com.jalnetro.report.xml.JalnetroXMLControl;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.w3c.dom.Element;

/**
A label: one label per record, filled into the paper stock's grid across then down (LAYOUT_NORMAL) or down then across (LAYOUT_STACKED).
*/
public class LabelImpl extends LayoutImpl implements Label
{
	protected LinkedHashMap m_components = new LinkedHashMap();

	public LabelImpl(ProjectImpl project, Element e) throws JALNETROReportsException
	{
		super(project, e);
		readComponents(e, m_components);
	}

	public LayoutImpl copy()
	{
		LabelImpl l = (LabelImpl)super.copy();
		l.m_components = copyComponents(m_components);
		return l;
	}

	public Component[] getComponents() {return (Component[])m_components.values().toArray(new Component[0]);}
	public Component getComponent(String name) {return (Component)m_components.get(name);}

	protected Vector getRecordComponents() {return new Vector(m_components.values());}
	protected double getRecordHeight() throws JALNETROReportsException
	{
		if (m_paperStock != null)
			return getPaperStock().getLabelHeight(m_orientation) * 1440;
		double h = 0;
		for (Iterator i = m_components.values().iterator(); i.hasNext(); )
			h = Math.max(h, ((JalnetroXMLControl)i.next()).m_bounds.getMaxY());
		return h;
	}

	protected void layout(DocumentImpl doc, Fill fill, RuntimeInterface runtime) throws Exception
	{
		PaperStockImpl ps = (PaperStockImpl)getPaperStock();
		ps.validate(false);
		int o = m_orientation, across = ps.getLabelsAcross(), down = ps.getLabelsDown();
		double[] hgap = ps.getLabelHGap(o), vgap = ps.getLabelVGap(o);
		for (int n = 0, k = 0; fill.record(n); n++, k++)
		{
			fill.accumulate();
			// A full grid resets k, e.g. 3 across by 10 down starts a new page at the 31st record;
			// a pending break from the document resets it sooner.
			if (doc.takeBreak() || k == across * down)
				k = 0;
			if (k == 0)
				doc.newPage();
			// Record k = 4 on a 3 by 10 grid: normal gives column 4 % 3 = 1 and row 4 / 3 = 1;
			// stacked gives column 4 / 10 = 0 and row 4 % 10 = 4.
			int col = (m_layout == LAYOUT_STACKED) ? k / down : k % across;
			int row = (m_layout == LAYOUT_STACKED) ? k % down : k / across;
			double x = ps.getLabelLeft(o) + col * ps.getLabelWidth(o);
			double y = ps.getLabelTop(o) + row * ps.getLabelHeight(o);
			// Each earlier column and row adds its own gap, so the gaps may differ; the gap arrays
			// need at least col and row entries.
			for (int i = 0; i < col; i++)
				x += hgap[i];
			for (int i = 0; i < row; i++)
				y += vgap[i];
			for (Iterator i = m_components.values().iterator(); i.hasNext(); )
				place(doc, fill, (JalnetroXMLControl)i.next(), x * 1440, y * 1440);
		}
	}
}
