/*
 * Names one layout of the project for a request to run. It carries an enabled flag, true by
 * default, and an optional table name that takes precedence over the request's own. The layout is
 * resolved once, when the source is built.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.engine.Layout;
import com.jalnetro.report.engine.Source;

import org.w3c.dom.Element;

/**
A layout that a request runs, over a table or query of the project.
*/
public class SourceImpl implements Source, Cloneable
{
	protected String m_name;
	protected String m_source;
	protected boolean m_bEnabled;
	protected Layout m_layout;

	public SourceImpl(ProjectImpl project, Element e) throws JALNETROReportsException
	{
		m_name = e.getAttribute("name");
		m_source = ProjectManagerFactory.attr(e, "source", null);
		m_bEnabled = ProjectManagerFactory.bool(e, "enabled", true);
		m_layout = project.getLayout(e.getAttribute("layout"));
		// An unknown layout name fails here, at load time, rather than when the request runs.
		if (m_layout == null)
			throw new JALNETROReportsException("Source '" + m_name + "' names an unknown layout '" + e.getAttribute("layout") + "'");
	}

	public SourceImpl copy()
	{
		try
		{
			// A shallow copy: it refers to the same Layout object.
			return (SourceImpl)super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public String getName() {return m_name;}
	public String getSource() {return m_source;}
	public void setSource(String data) {m_source = data;}
	public boolean isEnabled() {return m_bEnabled;}
	public void setEnabled(boolean enabled) {m_bEnabled = enabled;}
	public Layout getLayout() {return m_layout;}
	public void setLayout(Layout layout) {m_layout = layout;}
}
