package com.jalnetro.report.engine.impl;

import com.jalnetro.report.data.JalnetroDataSourceInterface;
import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.engine.Table;

import java.net.URL;

import org.w3c.dom.Element;

/**
A table of the project: its source is a CSV file's URL (relative to the project) or a caller's data source.
*/
public class TableImpl implements Table
{
	protected ProjectImpl m_project;
	protected String m_name;
	protected Object m_source;
	protected String m_filter;

	protected TableImpl()
	{
	}

	public TableImpl(ProjectImpl project, Element e) throws Exception
	{
		m_project = project;
		m_name = e.getAttribute("name");
		m_filter = ProjectManagerFactory.attr(e, "filter", null);
		String source = e.getAttribute("source");
		// Without a project base the source must be an absolute URL. Otherwise it resolves against
		// the base, so "a.csv" beside "file:/p/proj.xml" is "file:/p/a.csv".
		m_source = (project.getBase() == null) ? new URL(source) : new URL(project.getBase(), source);
	}

	public String getName() {return m_name;}
	public Object getSourceObject() {return m_source;}
	public void setSourceObject(Object data) {m_source = data;}
	public void setFilterBy(String filter) {m_filter = filter;}

	/** Opens the table's records, with its own filter and the given one on top. */
	public JalnetroDataSourceInterface open(String filter) throws JALNETROReportsException
	{
		// A caller's data source is opened as it is; otherwise a new CsvDataSource reads the URL.
		JalnetroDataSourceInterface ds = (m_source instanceof JalnetroDataSourceInterface) ? (JalnetroDataSourceInterface)m_source : new CsvDataSource();
		try
		{
			ds.open(0, false, null, m_source.toString(), null, and(m_filter, filter));
		}
		catch (RuntimeException ex)
		{
			throw new JALNETROReportsException("Table '" + m_name + "': " + ex.getMessage(), ex);
		}
		ds.first();
		return ds;
	}

	/**
	 * Joins with AND and drops a null or blank side, e.g. "x>1" and "y<2" give "x>1 AND y<2".
	 */
	static String and(String a, String b)
	{
		if (a == null || a.trim().length() == 0)
			return b;
		return (b == null || b.trim().length() == 0) ? a : a + " AND " + b;
	}
}
