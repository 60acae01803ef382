/*
 * Reads a layout's design from an XML element into fields and name-keyed maps, copies it deeply on
 * demand, and turns it into pages. format merges the caller's and the designed parameter values,
 * opens the source through the project, and hands a Fill to the subclass's layout. That layout
 * calls place for each component, and place recurses into subreport layouts with a filtered record
 * set. run and preview pass the finished DocumentImpl to Output. The ProjectImpl is shared, not
 * copied, and must be set before any paper stock, source or subreport lookup.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.data.JalnetroDataSourceInterface;
import com.jalnetro.report.engine.ComputedField;
import com.jalnetro.report.engine.DocumentInterface;
import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.engine.Layout;
import com.jalnetro.report.engine.PaperStock;
import com.jalnetro.report.engine.Parameter;
import com.jalnetro.report.engine.PrintTo;
import com.jalnetro.report.engine.Query;
import com.jalnetro.report.engine.RFIDTag;
import com.jalnetro.report.engine.RuntimeInterface;
import com.jalnetro.report.engine.StatusInterface;
import com.jalnetro.report.engine.Table;
import com.jalnetro.report.xml.JalnetroXMLControl;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

/**
What reports and labels share: design, parameters, computed fields, destinations, and the run, print and preview of the formatted pages.
*/
public abstract class LayoutImpl implements Layout, Cloneable
{
	/**
	 * The owning project, shared by copies; every lookup of paper stocks, data sources and
	 * subreport layouts goes through it.
	 */
	protected ProjectImpl m_project;
	protected String m_name;
	protected String m_description;
	protected String m_source;
	/**
	 * Holds a private copy of a project stock, so edits to it leave the project's stock alone; it
	 * stays null until one is set, and getPaperStock then throws.
	 */
	protected PaperStockImpl m_paperStock;
	protected int m_orientation;
	protected int m_layout;
	protected int m_fillStyle;
	protected Color m_fillColor;
	protected Color m_borderColor;
	/**
	 * Kept in the internal unit; the getter and setter convert to and from a section's unit.
	 */
	protected double m_borderThickness;
	protected boolean m_bStockPrint;
	/**
	 * Design items keyed by their name attribute, in document order; a repeated name replaces the
	 * earlier value but keeps its first position.
	 */
	protected LinkedHashMap m_parameters = new LinkedHashMap();
	protected LinkedHashMap m_computedFields = new LinkedHashMap();
	protected LinkedHashMap m_rfidTags = new LinkedHashMap();
	protected LinkedHashMap m_printTos = new LinkedHashMap();

	protected LayoutImpl(ProjectImpl project, Element e) throws JALNETROReportsException
	{
		// Set first, because setPaperStock below resolves the stock's name through the project.
		m_project = project;
		m_name = e.getAttribute("name");
		m_description = ProjectManagerFactory.attr(e, "description", null);
		m_source = ProjectManagerFactory.attr(e, "source", null);
		if (e.hasAttribute("paperstock"))
			setPaperStock(e.getAttribute("paperstock"));
		m_orientation = ProjectManagerFactory.integer(e, "orientation", ORIENTATION_PORTRAIT);
		// Any value other than "stacked" (in any case) gives the normal layout, and so does a
		// missing attribute.
		m_layout = "stacked".equalsIgnoreCase(e.getAttribute("layout")) ? LAYOUT_STACKED : LAYOUT_NORMAL;
		m_fillStyle = ProjectManagerFactory.integer(e, "fillstyle", FILLSTYLE_TRANSPARENT);
		m_fillColor = ProjectManagerFactory.color(e, "fillcolor", Color.white);
		m_borderColor = ProjectManagerFactory.color(e, "bordercolor", Color.black);
		m_borderThickness = ProjectManagerFactory.length(e, "border", 0);
		m_bStockPrint = ProjectManagerFactory.bool(e, "stockprint", false);
		Vector v = ProjectManagerFactory.children(e, "parameter");
		for (int i = 0; i < v.size(); i++)
			m_parameters.put(((Element)v.get(i)).getAttribute("name"), new ParameterImpl((Element)v.get(i)));
		v = ProjectManagerFactory.children(e, "computedfield");
		for (int i = 0; i < v.size(); i++)
			m_computedFields.put(((Element)v.get(i)).getAttribute("name"), new ComputedFieldImpl((Element)v.get(i)));
		v = ProjectManagerFactory.children(e, "rfidtag");
		for (int i = 0; i < v.size(); i++)
			m_rfidTags.put(((Element)v.get(i)).getAttribute("name"), new SettingsImpl((Element)v.get(i)));
		v = ProjectManagerFactory.children(e, "printto");
		for (int i = 0; i < v.size(); i++)
			m_printTos.put(((Element)v.get(i)).getAttribute("name"), new SettingsImpl((Element)v.get(i)));
	}

	/** An independent copy of the layout's design. */
	public LayoutImpl copy()
	{
		try
		{
			// clone copies fields shallowly; the lines below replace each mutable member so the
			// copy's edits don't reach this layout, while the project, colours and strings stay
			// shared.
			LayoutImpl l = (LayoutImpl)super.clone();
			l.m_paperStock = (m_paperStock == null) ? null : m_paperStock.copy();
			l.m_parameters = copy(m_parameters);
			l.m_computedFields = copy(m_computedFields);
			l.m_rfidTags = copy(m_rfidTags);
			l.m_printTos = copy(m_printTos);
			return l;
		}
		catch (CloneNotSupportedException ex)
		{
			// Cannot happen, since the class implements Cloneable.
			throw new IllegalStateException(ex);
		}
	}

	/** Copies each value of the map with its copy() method. */
	static LinkedHashMap copy(LinkedHashMap map)
	{
		LinkedHashMap c = new LinkedHashMap();
		for (Iterator i = map.entrySet().iterator(); i.hasNext(); )
		{
			Map.Entry e = (Map.Entry)i.next();
			Object v = e.getValue();
			if (v instanceof ParameterImpl) v = ((ParameterImpl)v).copy();
			else if (v instanceof ComputedFieldImpl) v = ((ComputedFieldImpl)v).copy();
			else if (v instanceof SettingsImpl) v = ((SettingsImpl)v).copy();
			else if (v instanceof SectionImpl) v = ((SectionImpl)v).copy();
			else if (v instanceof SourceImpl) v = ((SourceImpl)v).copy();
			// Values of any other type go into the new map unchanged and so stay shared; keys and
			// order are kept.
			c.put(e.getKey(), v);
		}
		return c;
	}

	/**
	 * Copies each control and keys the copy by its own m_name rather than the old key; when two
	 * controls share a name, only the later one is kept.
	 */
	static LinkedHashMap copyComponents(LinkedHashMap components)
	{
		LinkedHashMap c = new LinkedHashMap();
		for (Iterator i = components.values().iterator(); i.hasNext(); )
		{
			JalnetroXMLControl control = ((JalnetroXMLControl)i.next()).copy();
			c.put(control.m_name, control);
		}
		return c;
	}

	/** Reads the <component> children of an element. */
	static void readComponents(Element parent, LinkedHashMap components)
	{
		Vector v = ProjectManagerFactory.children(parent, "component");
		for (int i = 0; i < v.size(); i++)
		{
			Element e = (Element)v.get(i);
			JalnetroXMLControl c = new JalnetroXMLControl();
			c.setType(ProjectManagerFactory.attr(e, "type", "text"));
			c.m_name = e.getAttribute("name");
			// Positions and sizes are truncated to whole units.
			c.m_bounds.setBounds((int)ProjectManagerFactory.length(e, "x", 0), (int)ProjectManagerFactory.length(e, "y", 0),
				(int)ProjectManagerFactory.length(e, "width", 0), (int)ProjectManagerFactory.length(e, "height", 0));
			c.m_value = ProjectManagerFactory.attr(e, "value", "");
			c.m_sample = ProjectManagerFactory.attr(e, "sample", null);
			// Without a font attribute the font stays null here.
			c.m_font = e.hasAttribute("font") ? Font.decode(e.getAttribute("font")) : null;
			c.m_fgcolor = ProjectManagerFactory.color(e, "color", Color.black);
			c.m_bkcolor = ProjectManagerFactory.color(e, "bgcolor", Color.white);
			c.m_bOpaque = ProjectManagerFactory.bool(e, "opaque", false);
			c.m_halign = align(ProjectManagerFactory.attr(e, "halign", "left"));
			c.m_valign = align(ProjectManagerFactory.attr(e, "valign", "top"));
			c.m_rotate = ProjectManagerFactory.integer(e, "rotate", ROTATE_0);
			c.m_rotation = ProjectManagerFactory.number(e, "rotation", 0);
			c.m_bWordWrap = ProjectManagerFactory.bool(e, "wordwrap", false);
			// Shapes default to a border of 20 units, one point at 1/1440 inch; other components
			// default to none.
			c.m_border = (int)ProjectManagerFactory.length(e, "border", c.isShape() ? 20 : 0);
			c.m_bVisible = ProjectManagerFactory.bool(e, "visible", true);
			c.m_bCanGrow = ProjectManagerFactory.bool(e, "cangrow", false);
			c.m_bCanShrink = ProjectManagerFactory.bool(e, "canshrink", false);
			c.m_bHideDuplicates = ProjectManagerFactory.bool(e, "hideduplicates", false);
			c.m_datatype = ProjectManagerFactory.attr(e, "datatype", DATATYPE_PLAINTEXT);
			c.m_pattern = ProjectManagerFactory.attr(e, "pattern", null);
			// A missing locale gives the JVM's default locale at read time.
			c.m_locale = e.hasAttribute("locale") ? Locale.forLanguageTag(e.getAttribute("locale")) : Locale.getDefault();
			c.m_barSymbologyNumber = ProjectManagerFactory.integer(e, "symbology", BARCODE_SYMBOLOGY_CODE_39_NO_CHECKSUM);
			c.m_barXDimension = ProjectManagerFactory.number(e, "barxdimension", 0.013);
			// Defaults to the height divided by 20, so a component 1440 units high gets 72; it
			// relies on m_bounds, set above.
			c.m_barHeight = ProjectManagerFactory.number(e, "barheight", c.m_bounds.height / 20.0);
			c.m_barRatio = ProjectManagerFactory.number(e, "barratio", 3);
			c.m_barInterGap = ProjectManagerFactory.number(e, "barintergap", 1);
			c.m_barTextVisible = ProjectManagerFactory.bool(e, "bartextvisible", false);
			c.m_barTextPosition = ProjectManagerFactory.integer(e, "bartextposition", TEXTPOSITION_BOTTOM);
			c.m_barTextAlignment = ProjectManagerFactory.integer(e, "bartextalignment", TEXTALIGN_CENTER);
			// Defaults to the foreground colour read above, so that line must come first.
			c.m_barTextColor = ProjectManagerFactory.color(e, "bartextcolor", c.m_fgcolor);
			c.m_barBearerBars = ProjectManagerFactory.bool(e, "barbearerbars", false);
			c.m_shapeClosed = ProjectManagerFactory.bool(e, "closed", true);
			c.m_shapeArcWidth = ProjectManagerFactory.integer(e, "arcwidth", 20);
			c.m_shapeArcHeight = ProjectManagerFactory.integer(e, "archeight", 20);
			// The points attribute is a comma-separated list of "x y" pairs in inches, each scaled
			// by 1440: "0.5 1, 2 0" gives (720, 1440) and (2880, 0). An empty attribute splits
			// into one empty string, which the next line turns into zero points.
			String[] points = ProjectManagerFactory.attr(e, "points", "").trim().split("\\s*,\\s*");
			c.m_shapePoints = new Point[(points[0].length() == 0) ? 0 : points.length];
			for (int p = 0; p < c.m_shapePoints.length; p++)
			{
				String[] xy = points[p].split("\\s+");
				c.m_shapePoints[p] = new Point((int)Math.round(Double.parseDouble(xy[0]) * 1440), (int)Math.round(Double.parseDouble(xy[1]) * 1440));
			}
			c.m_subreportSource = ProjectManagerFactory.attr(e, "subreportsource", null);
			c.m_subreportFilterBy = ProjectManagerFactory.attr(e, "subreportfilterby", null);
			c.m_pictureAspectRatioLocked = ProjectManagerFactory.bool(e, "aspectratiolocked", false);
			components.put(c.m_name, c);
		}
	}

	/**
	 * Maps a case-insensitive alignment name to its constant; any other text must be an integer,
	 * or parseInt throws NumberFormatException.
	 */
	static int align(String a)
	{
		a = a.toLowerCase();
		if (a.equals("left")) return HALIGN_LEFT;
		if (a.equals("right")) return HALIGN_RIGHT;
		if (a.equals("top")) return VALIGN_TOP;
		if (a.equals("bottom")) return VALIGN_BOTTOM;
		return a.equals("center") ? HALIGN_CENTER : Integer.parseInt(a);
	}

	/** The records of the layout's source (a table or query), filtered; null when the layout has no source. */
	public JalnetroDataSourceInterface openData(String source, String filter) throws JALNETROReportsException
	{
		if (source == null)
			return null;
		// A name the project doesn't know is an error, not an empty set of records.
		TableImpl t = m_project.getData(source);
		if (t == null)
			throw new JALNETROReportsException("Layout '" + m_name + "' names an unknown source '" + source + "'");
		return t.open(filter);
	}

	/**
	Formats the layout into pages.
	@param data Optional; "Source" names the table or query to read instead of the layout's own.
	@param parameters The parameters' values by name (the designed values fill the rest).
	*/
	public DocumentInterface format(RuntimeInterface runtime, StatusInterface status, Hashtable data, Hashtable parameters, Hashtable printerSettings) throws JALNETROReportsException
	{
		// A "Source" entry in data overrides the layout's own m_source for this run only.
		String source = (data != null && data.get("Source") != null) ? data.get("Source").toString() : m_source;
		Hashtable values = new Hashtable();
		// Each designed parameter takes the caller's value when it is non-null, else its designed
		// value; a parameter with neither is left out, because Hashtable holds no nulls.
		for (Iterator i = m_parameters.values().iterator(); i.hasNext(); )
		{
			ParameterImpl p = (ParameterImpl)i.next();
			Object v = (parameters != null && parameters.get(p.getName()) != null) ? parameters.get(p.getName()) : p.getValue();
			if (v != null)
				values.put(p.getName(), v);
		}
		// Caller values for names the layout doesn't declare are added as well, so a layout that
		// declares only a and is given {a:1, x:2} gets both.
		if (parameters != null)
			for (Iterator i = parameters.entrySet().iterator(); i.hasNext(); )
			{
				Map.Entry e = (Map.Entry)i.next();
				if (!values.containsKey(e.getKey()) && e.getValue() != null)
					values.put(e.getKey(), e.getValue());
			}
		// Throws when no paper stock is set.
		PaperStockImpl stock = (PaperStockImpl)getPaperStock();
		DocumentImpl doc = new DocumentImpl(stock, m_orientation, m_project.getBase());
		try
		{
			// The whole source is opened unfiltered; the subclass's layout decides the page breaks
			// and calls place.
			layout(doc, new Fill(this, openData(source, null), values, status), runtime);
			// A run with no records still yields one blank page, so every output has at least one
			// page.
			if (doc.getPageCount() == 0)
				doc.newPage();
		}
		catch (JALNETROReportsException ex)
		{
			// Report exceptions pass through unchanged; any other failure is wrapped with the
			// layout's name.
			throw ex;
		}
		catch (Exception ex)
		{
			throw new JALNETROReportsException("Layout '" + m_name + "': " + ex.getMessage(), ex);
		}
		return doc;
	}

	/** Fills the document's pages with the layout over the records. */
	protected abstract void layout(DocumentImpl doc, Fill fill, RuntimeInterface runtime) throws Exception;

	/** The components repeated per record when this layout is a subreport, and their height in 1/1440 inch. */
	protected abstract Vector getRecordComponents();
	protected abstract double getRecordHeight() throws JALNETROReportsException;

	/** Places one component at (x, y) on the current page, with its value filled; subreports and section breaks are laid out here. */
	protected void place(DocumentImpl doc, Fill fill, JalnetroXMLControl c, double x, double y) throws JALNETROReportsException
	{
		// Hidden components produce nothing and don't take part in duplicate tracking.
		if (!c.m_bVisible)
			return;
		// A section break only moves on to a new page; it adds no component.
		if (c.isSectionBreak())
		{
			doc.breakPage();
			return;
		}
		if (c.isSubreport())
		{
			// The child layout reads its own source, filtered by the text that fill builds from
			// m_subreportFilterBy for the current record.
			LayoutImpl child = (LayoutImpl)m_project.getLayout(c.m_subreportSource);
			if (child == null)
				throw new JALNETROReportsException("Subreport '" + c.m_name + "' names an unknown layout '" + c.m_subreportSource + "'");
			Fill records = fill.with(child.openData(child.m_source, fill.text(c.m_subreportFilterBy, null)));
			Vector components = child.getRecordComponents();
			double h = child.getRecordHeight();
			// Record n of the child is drawn n record heights below the subreport's origin: with h
			// = 360, the third record (n = 2) starts 720 units lower. child.place is recursive, so
			// subreports can nest.
			for (int n = 0; records.record(n); n++)
				for (int i = 0; i < components.size(); i++)
					child.place(doc, records, (JalnetroXMLControl)components.get(i), x + c.m_bounds.x, y + c.m_bounds.y + n * h);
			return;
		}
		// The design control is never changed; the copy receives the page position and the filled
		// value.
		JalnetroXMLControl p = c.copy();
		p.m_bounds.x += (int)Math.round(x);
		p.m_bounds.y += (int)Math.round(y);
		if (c.isPicture())
		{
			// The value is resolved to a URL and the image is loaded now, so a bad picture fails
			// the format rather than the printing.
			p.m_value = fill.url(fill.text(c.m_value, null));
			p.m_userobject = Painter.image(p.m_value);
		}
		else if (c.isTextField() || c.isStyledText() || c.isBarCode())
			p.m_value = fill.text(c.m_value, c);
		// Throws before anything is added if the symbology has no encoder or the value doesn't
		// encode.
		if (c.isBarCode())
			Painter.checkSymbology(c, p.m_value);
		// A duplicate returns before remember, so fill's last value for this component stays the
		// one last shown.
		if (c.m_bHideDuplicates && p.m_value != null && p.m_value.equals(fill.last(c)))
			return;
		fill.remember(c, p.m_value);
		doc.add(p);
	}

	public void run(RuntimeInterface runtime, StatusInterface status, Hashtable data, Hashtable parameters, Hashtable printerSettings) throws JALNETROReportsException
	{
		// Printing needs settings, so format isn't run without them.
		if (printerSettings == null)
			throw new JALNETROReportsException("Layout '" + m_name + "': no printer settings to print with");
		Output.print(format(runtime, status, data, parameters, printerSettings), printerSettings, m_name);
	}

	public void print(RuntimeInterface runtime, StatusInterface status, Hashtable data, Hashtable parameters, Hashtable printerSettings) throws JALNETROReportsException
	{
		// Does exactly what run does.
		run(runtime, status, data, parameters, printerSettings);
	}

	public void preview(RuntimeInterface runtime, StatusInterface status, Hashtable data, Hashtable parameters, Hashtable printerSettings) throws JALNETROReportsException
	{
		Output.preview((DocumentImpl)format(runtime, status, data, parameters, printerSettings), m_name);
	}

	public String getName() {return m_name;}
	public String getDescription() {return m_description;}
	public PaperStock getPaperStock() throws JALNETROReportsException
	{
		if (m_paperStock == null)
			throw new JALNETROReportsException("Layout '" + m_name + "' has no paper stock");
		return m_paperStock;
	}
	public void setPaperStock(String paperStockName) throws JALNETROReportsException
	{
		PaperStock p = m_project.getPaperStock(paperStockName);
		if (p == null)
			throw new JALNETROReportsException("Layout '" + m_name + "' names an unknown paper stock '" + paperStockName + "'");
		setPaperStock(p);
	}
	/**
	 * Casts to PaperStockImpl and stores a copy of it.
	 */
	public void setPaperStock(PaperStock paperStock) {m_paperStock = ((PaperStockImpl)paperStock).copy();}
	public Parameter[] getParameters() {return (Parameter[])m_parameters.values().toArray(new Parameter[0]);}
	public Parameter getParameter(String name) {return (Parameter)m_parameters.get(name);}
	public ComputedField[] getComputedFields() {return (ComputedField[])m_computedFields.values().toArray(new ComputedField[0]);}
	public ComputedField getComputedField(String name) {return (ComputedField)m_computedFields.get(name);}
	public int getOrientation() {return m_orientation;}
	public void setOrientation(int orientation) {m_orientation = orientation;}
	public int getLayout() {return m_layout;}
	public void setLayout(int layout) {m_layout = layout;}
	public int getFillStyle() {return m_fillStyle;}
	public void setFillStyle(int fillStyle) {m_fillStyle = fillStyle;}
	public Color getFillColor() {return m_fillColor;}
	public void setFillColor(Color fillColor) {m_fillColor = fillColor;}
	public Color getBorderColor() {return m_borderColor;}
	public void setBorderColor(Color borderColor) {m_borderColor = borderColor;}
	/**
	 * Converts the stored thickness into the unit of the given section.
	 */
	public double getBorderThickness(int section) {return JalnetroXMLControl.toUnit(m_borderThickness, section);}
	public void setBorderThickness(int section, double borderThickness) {m_borderThickness = JalnetroXMLControl.fromUnit(borderThickness, section);}
	public RFIDTag[] getRFIDTags() {return (RFIDTag[])m_rfidTags.values().toArray(new RFIDTag[0]);}
	public RFIDTag getRFIDTag(String name) {return (RFIDTag)m_rfidTags.get(name);}
	public PrintTo[] getPrintTos() {return (PrintTo[])m_printTos.values().toArray(new PrintTo[0]);}
	public PrintTo getPrintTo(String name) {return (PrintTo)m_printTos.get(name);}
	public Rectangle2D getPreferredBounds(int section) throws JALNETROReportsException
	{
		PaperStock p = getPaperStock();
		// Scales the paper's width and height for this orientation by 1440 and converts them to
		// the section's unit; the origin is always (0, 0).
		return new Rectangle2D.Double(0, 0, JalnetroXMLControl.toUnit(p.getWidth(m_orientation) * 1440, section), JalnetroXMLControl.toUnit(p.getHeight(m_orientation) * 1440, section));
	}
	public boolean isStockPrint() {return m_bStockPrint;}
	public void setStockPrint(boolean stockPrint) {m_bStockPrint = stockPrint;}
	public Table[] getReferencedTables()
	{
		TableImpl t = (m_source == null) ? null : m_project.getData(m_source);
		// A query reports the tables under it and a plain table reports itself; no source, or an
		// unknown one, gives an empty array.
		if (t instanceof QueryImpl)
			return ((QueryImpl)t).getReferencedTables();
		return (t == null) ? new Table[0] : new Table[] {t};
	}
	public Query[] getReferencedQueries()
	{
		TableImpl t = (m_source == null) ? null : m_project.getData(m_source);
		if (!(t instanceof QueryImpl))
			return new Query[0];
		Query[] under = ((QueryImpl)t).getReferencedQueries();
		// The source query comes first, followed by the queries it references; a plain table or no
		// source gives an empty array.
		Query[] all = new Query[under.length + 1];
		all[0] = (Query)t;
		System.arraycopy(under, 0, all, 1, under.length);
		return all;
	}
}
