package com.jalnetro.report.engine.impl;

import com.jalnetro.report.data.JalnetroDataSourceInterface;
import com.jalnetro.report.engine.ElementInterface;
import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.engine.StatusInterface;
import com.jalnetro.report.xml.JalnetroXMLControl;

import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
The values of one run: the current record of the layout's data, the parameters and the computed fields; fills "[Name]" in components' values.
*/
public class Fill
{
	protected LayoutImpl m_layout;
	protected LinkedHashMap m_computedFields;
	protected JalnetroDataSourceInterface m_data;
	protected Hashtable m_parameters;
	protected StatusInterface m_status;
	protected Hashtable m_last = new Hashtable();

	/** The run's own computed fields are copies of the layout's, restarted. */
	public Fill(LayoutImpl layout, JalnetroDataSourceInterface data, Hashtable parameters, StatusInterface status)
	{
		m_layout = layout;
		// The copies keep a run from changing the layout's own totals, and restarting them zeroes
		// any earlier state.
		m_computedFields = LayoutImpl.copy(layout.m_computedFields);
		for (Iterator i = m_computedFields.values().iterator(); i.hasNext(); )
			((ComputedFieldImpl)i.next()).restart();
		m_data = data;
		m_parameters = parameters;
		m_status = status;
		if (status != null && data != null)
			status.setStatusRange(data.getRecordCount(), data.getRecordCount() < 0, layout.getName());
	}

	/** The same parameters over another layout's records. */
	public Fill with(JalnetroDataSourceInterface data)
	{
		Fill f = new Fill(m_layout, data, m_parameters, null);
		// The subreport shares this run's computed fields, so their names resolve to the parent's
		// totals. With no status, the subreport checks for no cancel and reports no progress.
		f.m_computedFields = m_computedFields;
		return f;
	}

	/** Moves to record n (0 first, then each next one); false past the last. Without data there is one record. */
	public boolean record(int n) throws JALNETROReportsException
	{
		if (m_status != null)
		{
			// Canceling is checked once per record.
			if (m_status.isCanceled())
				throw new JALNETROReportsException("Layout '" + m_layout.getName() + "': canceled");
			m_status.setStatusPosition(n);
		}
		if (m_data == null)
			return n == 0;
		// n must start at 0 and rise by one each time; any n other than 0 just advances the
		// cursor.
		if (n == 0)
			m_data.first();
		else
			m_data.next();
		return m_data.getRecordNum() != -1;
	}

	/** The record's field, else the parameter, else the computed field of that name; null if none. */
	public Object lookup(String name)
	{
		// Fields win over parameters and computed fields of the same name. Past the last record,
		// fields are not consulted.
		if (m_data != null && m_data.isValidField(name) && m_data.getRecordNum() != -1)
			return m_data.getFieldValue(name, null);
		if (m_parameters.containsKey(name))
			return m_parameters.get(name);
		ComputedFieldImpl cf = (ComputedFieldImpl)m_computedFields.get(name);
		return (cf == null) ? null : cf.getValue();
	}

	/** Adds the current record to the layout's computed fields. */
	public void accumulate()
	{
		for (Iterator i = m_computedFields.values().iterator(); i.hasNext(); )
		{
			ComputedFieldImpl cf = (ComputedFieldImpl)i.next();
			// A computed field with no field gets null, which only COUNTER counts.
			cf.add((cf.getField() == null) ? null : lookup(cf.getField()));
		}
	}

	/** Replaces each [Name] by its value, formatted as the control says (null: as is); unknown names stay. */
	public String text(String value, JalnetroXMLControl format)
	{
		if (value == null)
			return null;
		StringBuilder out = new StringBuilder();
		int from = 0;
		// With Sum = 12.5, "Total: [Sum] [x" gives "Total: 12.5 [x". An unclosed bracket ends the
		// scan, and filled values are not scanned again.
		for (int open = value.indexOf('['); open >= 0; open = value.indexOf('[', from))
		{
			int close = value.indexOf(']', open);
			if (close < 0)
				break;
			Object v = lookup(value.substring(open + 1, close));
			out.append(value, from, open);
			out.append((v == null) ? value.substring(open, close + 1) : format(v, format));
			from = close + 1;
		}
		return out.append(value.substring(from)).toString();
	}

	/** Formats a value by the control's data type, pattern and locale. */
	static String format(Object v, JalnetroXMLControl c)
	{
		if (c == null || c.m_datatype == null || ElementInterface.DATATYPE_PLAINTEXT.equals(c.m_datatype))
			return v.toString();
		try
		{
			if (ElementInterface.DATATYPE_DATEANDTIME.equals(c.m_datatype))
			{
				// Text dates must be yyyy-MM-dd; any other text falls through to the catch.
				Date d = (v instanceof Date) ? (Date)v : new SimpleDateFormat("yyyy-MM-dd").parse(v.toString().trim());
				DateFormat f = (c.m_pattern == null) ? DateFormat.getDateInstance(DateFormat.MEDIUM, c.m_locale) : new SimpleDateFormat(c.m_pattern, c.m_locale);
				return f.format(d);
			}
			double d = (v instanceof Number) ? ((Number)v).doubleValue() : Double.parseDouble(v.toString().trim());
			NumberFormat f;
			// A pattern takes precedence over the currency type.
			if (c.m_pattern != null)
				f = new DecimalFormat(c.m_pattern, DecimalFormatSymbols.getInstance(c.m_locale));
			else if (ElementInterface.DATATYPE_CURRENCY.equals(c.m_datatype))
				f = NumberFormat.getCurrencyInstance(c.m_locale);
			else
				f = NumberFormat.getNumberInstance(c.m_locale);
			return f.format(d);
		}
		catch (Exception notOfThatType)
		{
			// Any value that does not parse as its data type is shown as plain text.
			return v.toString();
		}
	}

	/** A URL relative to the project file. */
	public String url(String value) throws JALNETROReportsException
	{
		try
		{
			URL base = m_layout.m_project.getBase();
			// An absolute value ignores the base.
			return ((base == null) ? new URL(value) : new URL(base, value)).toString();
		}
		catch (Exception ex)
		{
			throw new JALNETROReportsException("Bad picture location '" + value + "'", ex);
		}
	}

	/**
	 * The lookup is keyed by the design control, not by the placed copy.
	 */
	public Object last(JalnetroXMLControl c) {return m_last.get(c);}
	public void remember(JalnetroXMLControl c, Object value)
	{
		// A null value is not remembered, so the last non-null value stays.
		if (value != null)
			m_last.put(c, value);
	}
}
