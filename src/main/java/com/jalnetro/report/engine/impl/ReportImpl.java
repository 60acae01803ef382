/*
 * Lays out a report onto a document, page by page, from its named sections in document order.
 * layout starts a page, places the sections before Detail and queues those marked to repeat,
 * places Detail once per record the fill provides, then places the remaining sections. Before each
 * section, place decides whether a new page is needed. newPage redraws the page background label
 * and the queued repeating sections. The Pages object carries the shared position from one call to
 * the next.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.engine.Label;
import com.jalnetro.report.engine.Report;
import com.jalnetro.report.engine.RuntimeInterface;
import com.jalnetro.report.engine.Section;
import com.jalnetro.report.xml.JalnetroXMLControl;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.w3c.dom.Element;

/**
A report: sections in document order; "Detail" prints once per record, the sections before it at the start
(again at the top of each page when they repeat), the sections after it at the end.
*/
public class ReportImpl extends LayoutImpl implements Report
{
	/**
	 * Sections keyed by name in document order; a repeated name keeps the first position but holds
	 * the later section.
	 */
	protected LinkedHashMap m_sections = new LinkedHashMap();
	protected String m_pageBackground;

	public ReportImpl(ProjectImpl project, Element e) throws JALNETROReportsException
	{
		super(project, e);
		m_pageBackground = ProjectManagerFactory.attr(e, "pagebackground", null);
		Vector v = ProjectManagerFactory.children(e, "section");
		for (int i = 0; i < v.size(); i++)
			m_sections.put(((Element)v.get(i)).getAttribute("name"), new SectionImpl((Element)v.get(i)));
	}

	public LayoutImpl copy()
	{
		// copy(m_sections) is the helper inherited from LayoutImpl; it gives the copy its own
		// sections map.
		ReportImpl r = (ReportImpl)super.copy();
		r.m_sections = copy(m_sections);
		return r;
	}

	public Section[] getSections() {return (Section[])m_sections.values().toArray(new Section[0]);}
	public Section getSection(String name) {return (Section)m_sections.get(name);}
	public void setPageBackground(String pageBackground) {m_pageBackground = pageBackground;}
	public String getPageBackground() {return m_pageBackground;}
	/**
	 * Returns null when no background is named, and throws when the name matches no label in the
	 * project.
	 */
	public Label getBackground() throws JALNETROReportsException
	{
		if (m_pageBackground == null)
			return null;
		Label l = m_project.getLabel(m_pageBackground);
		if (l == null)
			throw new JALNETROReportsException("Report '" + m_name + "' names an unknown page background '" + m_pageBackground + "'");
		return l;
	}

	public com.jalnetro.report.engine.Component[] getComponents()
	{
		Vector v = new Vector();
		for (Iterator i = m_sections.values().iterator(); i.hasNext(); )
			v.addAll(((SectionImpl)i.next()).m_components.values());
		return (com.jalnetro.report.engine.Component[])v.toArray(new com.jalnetro.report.engine.Component[v.size()]);
	}
	/**
	 * Returns the first match in section order, so a name repeated in a later section is hidden.
	 */
	public com.jalnetro.report.engine.Component getComponent(String name)
	{
		for (Iterator i = m_sections.values().iterator(); i.hasNext(); )
		{
			Object c = ((SectionImpl)i.next()).m_components.get(name);
			if (c != null)
				return (com.jalnetro.report.engine.Component)c;
		}
		return null;
	}

	/**
	 * With no Detail section this gives no components, and getRecordHeight gives 0.
	 */
	protected Vector getRecordComponents()
	{
		SectionImpl detail = (SectionImpl)m_sections.get("Detail");
		return (detail == null) ? new Vector() : new Vector(detail.m_components.values());
	}
	protected double getRecordHeight()
	{
		SectionImpl detail = (SectionImpl)m_sections.get("Detail");
		return (detail == null) ? 0 : detail.m_height;
	}

	/** Where the sections go on the current page of one run. */
	class Pages
	{
		/**
		 * The state of one run: the page content bounds in document units, the current position y,
		 * the repeating sections gathered so far and the resolved background label.
		 */
		DocumentImpl doc;
		Fill fill;
		double top, left, bottom, y;
		Vector repeats = new Vector();
		LabelImpl background;
	}

	/**
	 * Runs newPage before any section, so the first page and its background exist from the start;
	 * repeats is still empty at that point.
	 */
	protected void layout(DocumentImpl doc, Fill fill, RuntimeInterface runtime) throws Exception
	{
		Pages p = new Pages();
		p.doc = doc;
		p.fill = fill;
		p.top = doc.getMargin(PaperStockImpl.TOP);
		p.left = doc.getMargin(PaperStockImpl.LEFT);
		p.bottom = doc.getPageHeight() - doc.getMargin(PaperStockImpl.BOTTOM);
		p.background = (LabelImpl)getBackground();
		newPage(p);
		Object[] sections = m_sections.values().toArray();
		// Finds the Detail index. Without a Detail section it ends at sections.length, so every
		// section is placed as a leading one and no records are read.
		int detail = 0;
		while (detail < sections.length && !"Detail".equals(((SectionImpl)sections[detail]).m_name))
			detail++;
		// A repeating section is queued after it is placed, so on the first page it appears once;
		// later pages get it through newPage.
		for (int i = 0; i < detail; i++)
		{
			place(p, (SectionImpl)sections[i]);
			if (((SectionImpl)sections[i]).m_bRepeat)
				p.repeats.add(sections[i]);
		}
		if (detail < sections.length)
			for (int n = 0; fill.record(n); n++)
			{
				fill.accumulate();
				place(p, (SectionImpl)sections[detail]);
			}
		for (int i = detail + 1; i < sections.length; i++)
			place(p, (SectionImpl)sections[i]);
	}

	/**
	 * Background components are placed at offset 0, 0 rather than at the margins, and they come
	 * before the repeating sections.
	 */
	protected void newPage(Pages p) throws JALNETROReportsException
	{
		p.doc.newPage();
		p.y = p.top;
		if (p.background != null)
			for (Iterator i = p.background.m_components.values().iterator(); i.hasNext(); )
				place(p.doc, p.fill, (JalnetroXMLControl)i.next(), 0, 0);
		for (int i = 0; i < p.repeats.size(); i++)
			placeAt(p, (SectionImpl)p.repeats.get(i));
	}

	/** Places a visible section's components at the current position and moves below it. */
	protected void placeAt(Pages p, SectionImpl s) throws JALNETROReportsException
	{
		// Does not check for room, so a repeating section taller than the page still goes on and
		// moves y past bottom.
		if (!s.m_bVisible)
			return;
		for (Iterator i = s.m_components.values().iterator(); i.hasNext(); )
			place(p.doc, p.fill, (JalnetroXMLControl)i.next(), p.left, p.y);
		p.y += s.m_height;
	}

	protected void place(Pages p, SectionImpl s) throws JALNETROReportsException
	{
		if (!s.m_bVisible)
			return;
		boolean before = s.m_forceNewPage == FORCE_EJECT_BEFORE || s.m_forceNewPage == FORCE_EJECT_BEFORE_AND_AFTER;
		// A new page starts on a pending document break, on an eject-before, or when the section
		// would overflow. The p.y > p.top guard keeps a section taller than the page from
		// producing endless blank pages. Example: bottom 10.5, y 10 and height 1 give 11 > 10.5,
		// so a new page starts.
		if (p.doc.takeBreak() || (before && p.y > p.top) || (p.y + s.m_height > p.bottom && p.y > p.top))
			newPage(p);
		placeAt(p, s);
		// The break is only recorded here; the next place call sees it through takeBreak and
		// starts the page then.
		if (s.m_forceNewPage == FORCE_EJECT_AFTER || s.m_forceNewPage == FORCE_EJECT_BEFORE_AND_AFTER)
			p.doc.breakPage();
	}
}
