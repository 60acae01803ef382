/*
 * Builds a request from its XML element and runs it. runMultiple formats each enabled source's
 * layout once per override set and appends every resulting document onto the first one. It writes
 * the combined document once into a memory buffer, in the first enabled conversion format or PDF
 * when there is none. It copies that buffer to the caller's stream and, when caching, to a
 * timestamped file, then prints the combined document to each enabled print destination. The four
 * maps keep document order, which decides the run order and which conversion wins.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.ConvertTo;
import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.engine.Parameter;
import com.jalnetro.report.engine.PrintTo;
import com.jalnetro.report.engine.Request;
import com.jalnetro.report.engine.RuntimeInterface;
import com.jalnetro.report.engine.Source;
import com.jalnetro.report.engine.StatusInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.w3c.dom.Element;

/**
A request: runs its enabled sources' layouts, converts the pages to the first enabled format, prints to each enabled destination.
*/
public class RequestImpl implements Request, Cloneable
{
	protected String m_name;
	/**
	 * Keyed by each child's name attribute. A repeated name replaces the earlier entry's value but
	 * keeps its position, since LinkedHashMap keeps first-insertion order; the three maps below
	 * behave the same way.
	 */
	protected LinkedHashMap m_parameters = new LinkedHashMap();
	protected LinkedHashMap m_sources = new LinkedHashMap();
	protected LinkedHashMap m_printTos = new LinkedHashMap();
	protected LinkedHashMap m_convertTos = new LinkedHashMap();
	protected String m_source;
	protected boolean m_bCached;
	protected String m_cacheDir;
	protected String m_cacheURL;

	public RequestImpl(ProjectImpl project, Element e) throws JALNETROReportsException
	{
		m_name = e.getAttribute("name");
		m_source = ProjectManagerFactory.attr(e, "source", null);
		m_bCached = ProjectManagerFactory.bool(e, "cached", false);
		m_cacheDir = ProjectManagerFactory.attr(e, "cachedir", System.getProperty("java.io.tmpdir"));
		// The default is derived from the cache directory as read here, so a later setCacheDir
		// leaves this URL pointing at the old directory.
		m_cacheURL = ProjectManagerFactory.attr(e, "cacheurl", new File(m_cacheDir).toURI().toString());
		Vector v = ProjectManagerFactory.children(e, "parameter");
		for (int i = 0; i < v.size(); i++)
			m_parameters.put(((Element)v.get(i)).getAttribute("name"), new ParameterImpl((Element)v.get(i)));
		v = ProjectManagerFactory.children(e, "source");
		for (int i = 0; i < v.size(); i++)
			m_sources.put(((Element)v.get(i)).getAttribute("name"), new SourceImpl(project, (Element)v.get(i)));
		v = ProjectManagerFactory.children(e, "printto");
		for (int i = 0; i < v.size(); i++)
			m_printTos.put(((Element)v.get(i)).getAttribute("name"), new SettingsImpl((Element)v.get(i)));
		v = ProjectManagerFactory.children(e, "convertto");
		for (int i = 0; i < v.size(); i++)
			m_convertTos.put(((Element)v.get(i)).getAttribute("name"), new SettingsImpl((Element)v.get(i)));
	}

	public RequestImpl copy()
	{
		try
		{
			// super.clone() copies the scalar fields but would leave both objects sharing the four
			// maps, so each map is replaced with the result of LayoutImpl.copy.
			RequestImpl r = (RequestImpl)super.clone();
			r.m_parameters = LayoutImpl.copy(m_parameters);
			r.m_sources = LayoutImpl.copy(m_sources);
			r.m_printTos = LayoutImpl.copy(m_printTos);
			r.m_convertTos = LayoutImpl.copy(m_convertTos);
			return r;
		}
		catch (CloneNotSupportedException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public String getName() {return m_name;}
	public Parameter[] getParameters() {return (Parameter[])m_parameters.values().toArray(new Parameter[0]);}
	public Parameter getParameter(String name) {return (Parameter)m_parameters.get(name);}
	public Source[] getSources() {return (Source[])m_sources.values().toArray(new Source[0]);}
	public Source getSource(String name) {return (Source)m_sources.get(name);}
	public PrintTo[] getPrintTos() {return (PrintTo[])m_printTos.values().toArray(new PrintTo[0]);}
	public PrintTo getPrintTo(String name) {return (PrintTo)m_printTos.get(name);}
	public ConvertTo[] getConvertTos() {return (ConvertTo[])m_convertTos.values().toArray(new ConvertTo[0]);}
	public ConvertTo getConvertTo(String name) {return (ConvertTo)m_convertTos.get(name);}
	public String getSource() {return m_source;}
	public void setSource(String data) {m_source = data;}
	public boolean getCached() {return m_bCached;}
	public void setCached(boolean cache) {m_bCached = cache;}
	public String getCacheDir() {return m_cacheDir;}
	public void setCacheDir(String dir) {m_cacheDir = dir;}
	public String getCacheURL() {return m_cacheURL;}
	public void setCacheURL(String path) {m_cacheURL = path;}

	public String run(RuntimeInterface runtime, StatusInterface status, Hashtable parameters, Hashtable overrides, OutputStream out) throws JALNETROReportsException
	{
		// A null overrides becomes an empty table because values() calls putAll on it, and
		// Hashtable.putAll(null) throws NullPointerException.
		return runMultiple(runtime, status, parameters, Collections.singletonList((overrides == null) ? new Hashtable() : overrides), out);
	}

	/** Runs once per parameter set of overrides (each over parameters) into one output; returns its content type, a tab and the cache URL when cached. */
	public String runMultiple(RuntimeInterface runtime, StatusInterface status, Hashtable parameters, Collection overrides, OutputStream out) throws JALNETROReportsException
	{
		try
		{
			DocumentImpl all = null;
			// The outer loop runs over override sets and the inner one over sources. With two sets
			// and sources s1 and s2 enabled, the documents come out as s1, s2, s1, s2.
			for (Iterator o = overrides.iterator(); o.hasNext(); )
			{
				Hashtable set = (Hashtable)o.next();
				for (Iterator s = m_sources.values().iterator(); s.hasNext(); )
				{
					SourceImpl source = (SourceImpl)s.next();
					if (!source.isEnabled())
						continue;
					LayoutImpl layout = (LayoutImpl)source.getLayout();
					Hashtable data = new Hashtable();
					// A source's own table wins over the request's; with neither, data gets no
					// "Source" key.
					String table = (source.getSource() != null) ? source.getSource() : m_source;
					if (table != null)
						data.put("Source", table);
					DocumentImpl d = (DocumentImpl)layout.format(runtime, status, data, values(layout, parameters, set), null);
					// The first document becomes the accumulator, so every later one is appended
					// into it.
					if (all == null)
						all = d;
					else
						all.append(d);
				}
			}
			// Reached with an empty overrides collection or with no enabled source. As a
			// JALNETROReportsException it goes through the reporting catch below.
			if (all == null)
				throw new JALNETROReportsException("Request '" + m_name + "' has no enabled source to run");
			String format = "PDF";
			for (Iterator c = m_convertTos.values().iterator(); c.hasNext(); )
			{
				SettingsImpl convert = (SettingsImpl)c.next();
				if (convert.isEnabled())
				{
					// The conversion's name is the output format, and its lowercase form is the
					// cache file's extension.
					format = convert.getName();
					break;
				}
			}
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			String type = Output.write(all, format, buffer);
			if (out != null)
				buffer.writeTo(out);
			if (m_bCached)
			{
				File dir = new File(m_cacheDir);
				dir.mkdirs();
				// For request "Sales", clock 1234 and format "PDF", the file is named
				// "Sales-1234.pdf".
				String file = m_name + "-" + System.currentTimeMillis() + "." + format.toLowerCase();
				try (OutputStream cache = new FileOutputStream(new File(dir, file)))
				{
					buffer.writeTo(cache);
				}
				// With type T and cache URL "reports", the result is "T\treports/Sales-1234.pdf";
				// a URL already ending in "/" gets no second slash.
				type += "\t" + m_cacheURL + (m_cacheURL.endsWith("/") ? "" : "/") + file;
			}
			for (Iterator p = m_printTos.values().iterator(); p.hasNext(); )
			{
				SettingsImpl printTo = (SettingsImpl)p.next();
				if (printTo.isEnabled())
					Output.print(all, printTo.getSettings(), m_name);
			}
			return type;
		}
		catch (JALNETROReportsException ex)
		{
			// Engine errors are reported to the runtime, when there is one, and rethrown
			// unchanged. Other exceptions, such as I/O failures while writing the cache file, are
			// wrapped with the request's name and are not reported.
			if (runtime != null)
				runtime.reportError(ex.getMessage());
			throw ex;
		}
		catch (Exception ex)
		{
			throw new JALNETROReportsException("Request '" + m_name + "': " + ex, ex);
		}
	}

	/** The parameter values of one run: the designed ones, then parameters, then overrides; a required one must have a value. */
	protected Hashtable values(LayoutImpl layout, Hashtable parameters, Hashtable overrides) throws JALNETROReportsException
	{
		// Caller parameters go in first and overrides second, so an override wins for the same
		// key; undeclared keys pass through untouched.
		Hashtable values = new Hashtable();
		if (parameters != null)
			values.putAll(parameters);
		values.putAll(overrides);
		Vector declared = new Vector(m_parameters.values());
		// Request declarations are checked before the layout's, and each found value is written
		// back, so a later declaration of the same name sees it. For example, the request gives
		// Title the value "Report", the layout marks Title required with no value, and the caller
		// passes none: the first pass stores "Report", so the layout's check passes.
		declared.addAll(layout.m_parameters.values());
		for (int i = 0; i < declared.size(); i++)
		{
			ParameterImpl p = (ParameterImpl)declared.get(i);
			Object v = values.containsKey(p.getName()) ? values.get(p.getName()) : p.getValue();
			if (p.isRequired() && !p.isGiven(v))
				throw new JALNETROReportsException("Request '" + m_name + "': the required parameter '" + p.getName() + "' has no value");
			if (v != null)
				values.put(p.getName(), v);
		}
		return values;
	}
}
