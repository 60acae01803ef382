/*
 * Builds a whole project from its root element, creating the objects kinds in a fixed order: paper
 * stocks, tables, queries, reports, labels, then requests. Each kind is kept in a LinkedHashMap
 * keyed by name, so arrays come back in document order. Tables and queries share one map, and the
 * accessors split them by checking for QueryImpl. The clone methods return copies of stored
 * labels, reports and requests, and dispose empties every map.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.Label;
import com.jalnetro.report.engine.Layout;
import com.jalnetro.report.engine.PaperStock;
import com.jalnetro.report.engine.Project;
import com.jalnetro.report.engine.Query;
import com.jalnetro.report.engine.Report;
import com.jalnetro.report.engine.Request;
import com.jalnetro.report.engine.Table;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.w3c.dom.Element;

/**
A project: its tables, queries, paper stocks, reports, labels and requests, read from the project file.
*/
public class ProjectImpl implements Project
{
	protected String m_name;
	protected String m_description;
	protected URL m_base;
	/**
	 * Holds both tables and queries, keyed by name. Queries are put after tables, so a query
	 * replaces a table of the same name. A repeated name keeps its first position in iteration
	 * order but takes the later object.
	 */
	protected LinkedHashMap m_tables = new LinkedHashMap();
	protected LinkedHashMap m_paperStocks = new LinkedHashMap();
	protected LinkedHashMap m_reports = new LinkedHashMap();
	protected LinkedHashMap m_labels = new LinkedHashMap();
	protected LinkedHashMap m_requests = new LinkedHashMap();

	/**
	 * The element constructors receive this project while it is still being filled, so any map of
	 * a kind read later is still empty when they run.
	 */
	public ProjectImpl(Element e, URL base) throws Exception
	{
		m_base = base;
		m_name = ProjectManagerFactory.attr(e, "name", null);
		m_description = ProjectManagerFactory.attr(e, "description", null);
		Vector v = ProjectManagerFactory.children(e, "paperstock");
		for (int i = 0; i < v.size(); i++)
			m_paperStocks.put(((Element)v.get(i)).getAttribute("name"), new PaperStockImpl((Element)v.get(i)));
		v = ProjectManagerFactory.children(e, "table");
		for (int i = 0; i < v.size(); i++)
			m_tables.put(((Element)v.get(i)).getAttribute("name"), new TableImpl(this, (Element)v.get(i)));
		v = ProjectManagerFactory.children(e, "query");
		for (int i = 0; i < v.size(); i++)
			m_tables.put(((Element)v.get(i)).getAttribute("name"), new QueryImpl(this, (Element)v.get(i)));
		v = ProjectManagerFactory.children(e, "report");
		for (int i = 0; i < v.size(); i++)
			m_reports.put(((Element)v.get(i)).getAttribute("name"), new ReportImpl(this, (Element)v.get(i)));
		v = ProjectManagerFactory.children(e, "label");
		for (int i = 0; i < v.size(); i++)
			m_labels.put(((Element)v.get(i)).getAttribute("name"), new LabelImpl(this, (Element)v.get(i)));
		v = ProjectManagerFactory.children(e, "request");
		for (int i = 0; i < v.size(); i++)
			m_requests.put(((Element)v.get(i)).getAttribute("name"), new RequestImpl(this, (Element)v.get(i)));
	}

	public URL getBase() {return m_base;}
	public String getName() {return m_name;}
	public String getDescription() {return m_description;}

	/**
	 * Keeps map order and drops the queries.
	 */
	public Table[] getTables()
	{
		Vector v = new Vector();
		Object[] all = m_tables.values().toArray();
		for (int i = 0; i < all.length; i++)
			if (!(all[i] instanceof QueryImpl))
				v.add(all[i]);
		return (Table[])v.toArray(new Table[v.size()]);
	}
	public Table getTable(String name)
	{
		Object t = m_tables.get(name);
		// Returns null for a name that belongs to a query, as well as for an unknown name.
		return (t instanceof QueryImpl) ? null : (Table)t;
	}
	public Query[] getQueries()
	{
		Vector v = new Vector();
		Object[] all = m_tables.values().toArray();
		for (int i = 0; i < all.length; i++)
			if (all[i] instanceof QueryImpl)
				v.add(all[i]);
		return (Query[])v.toArray(new Query[v.size()]);
	}
	public Query getQuery(String name)
	{
		Object q = m_tables.get(name);
		return (q instanceof QueryImpl) ? (Query)q : null;
	}
	/** A table or query by name, or null. */
	public TableImpl getData(String name) {return (TableImpl)m_tables.get(name);}

	public Label[] getLabels() {return (Label[])m_labels.values().toArray(new Label[0]);}
	public Label getLabel(String name) {return (Label)m_labels.get(name);}
	/**
	 * Returns null for an unknown name, otherwise the label's copy, so changes to it stay out of
	 * the project.
	 */
	public Label cloneLabel(String name)
	{
		LabelImpl l = (LabelImpl)m_labels.get(name);
		return (l == null) ? null : (Label)l.copy();
	}
	public Report[] getReports() {return (Report[])m_reports.values().toArray(new Report[0]);}
	public Report getReport(String name) {return (Report)m_reports.get(name);}
	public Report cloneReport(String name)
	{
		ReportImpl r = (ReportImpl)m_reports.get(name);
		return (r == null) ? null : (Report)r.copy();
	}
	public Request[] getRequests() {return (Request[])m_requests.values().toArray(new Request[0]);}
	public Request getRequest(String name) {return (Request)m_requests.get(name);}
	public Request cloneRequest(String name)
	{
		RequestImpl r = (RequestImpl)m_requests.get(name);
		return (r == null) ? null : r.copy();
	}
	public PaperStock[] getPaperStocks() {return (PaperStock[])m_paperStocks.values().toArray(new PaperStock[0]);}
	public PaperStock getPaperStock(String name) {return (PaperStock)m_paperStocks.get(name);}
	/**
	 * When a report and a label share a name, the report is returned.
	 */
	public Layout getLayout(String name)
	{
		Layout l = getReport(name);
		return (l != null) ? l : getLabel(name);
	}

	/**
	 * After this call, lookups return null and the list methods return empty arrays.
	 */
	public void dispose()
	{
		m_tables.clear();
		m_paperStocks.clear();
		m_reports.clear();
		m_labels.clear();
		m_requests.clear();
	}
}
