/*
 * Presents a query as a table whose records come from another table or query named by its source
 * attribute. The source name is looked up in the project on each call, so an unknown name fails
 * only when the query is used. open passes this query's filter, combined with the caller's, down
 * to the source. A source that is itself a query adds its own filter in turn. The referenced
 * methods walk the same chain of sources.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.data.JalnetroDataSourceInterface;
import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.engine.Query;
import com.jalnetro.report.engine.Table;

import java.util.Vector;

import org.w3c.dom.Element;

/**
A query: the records of its source table or query, with its own filter on top.
*/
public class QueryImpl extends TableImpl implements Query
{
	/**
	 * Sets the inherited fields directly instead of reading the element the way a TableImpl does.
	 */
	public QueryImpl(ProjectImpl project, Element e)
	{
		m_project = project;
		m_name = e.getAttribute("name");
		m_filter = ProjectManagerFactory.attr(e, "filter", null);
		m_source = e.getAttribute("source");
	}

	protected TableImpl getSource() throws JALNETROReportsException
	{
		TableImpl source = m_project.getData(m_source.toString());
		if (source == null)
			throw new JALNETROReportsException("Query '" + m_name + "' names an unknown source '" + m_source + "'");
		return source;
	}

	public JalnetroDataSourceInterface open(String filter) throws JALNETROReportsException
	{
		// When the source is a query, its open runs again, so the filters along the whole chain
		// reach the base table.
		return getSource().open(and(m_filter, filter));
	}

	public Table[] getReferencedTables()
	{
		Vector v = new Vector();
		// Follows the chain of sources. Only a non-query is added, and a non-query ends the walk,
		// so the result holds at most one table.
		for (TableImpl t = m_project.getData(m_source.toString()); t != null; t = (t instanceof QueryImpl) ? m_project.getData(t.m_source.toString()) : null)
			if (!(t instanceof QueryImpl))
				v.add(t);
		return (Table[])v.toArray(new Table[v.size()]);
	}

	public Query[] getReferencedQueries()
	{
		Vector v = new Vector();
		// Stops at the first source that is not a query, including an unknown name, so the result
		// lists only the queries between this one and its base table.
		for (TableImpl t = m_project.getData(m_source.toString()); t instanceof QueryImpl; t = m_project.getData(t.m_source.toString()))
			v.add(t);
		return (Query[])v.toArray(new Query[v.size()]);
	}
}
