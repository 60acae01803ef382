/*
 * Reads a whole CSV resource from a URL into memory on open(), takes its first row as the field
 * names, and keeps only the rows that match every Field=Value term of the filter. The cursor
 * methods move an index over the kept rows, and getRecordNum() reports -1 once the index reaches
 * the end, which is how next() ends a scan. Every column is reported as VARCHAR text. open() does
 * nothing while the source is opened, so the six-argument open clears the flag first to force a
 * reread with the new URL and filter.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.data.JalnetroDataSourceInterface;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

/**
The engine's own data source: a CSV file whose first line names the fields, filtered by "Field=Value AND Other=Value".
*/
public class CsvDataSource implements JalnetroDataSourceInterface
{
	protected String m_url;
	protected String m_filter;
	protected Vector m_names;
	protected Vector m_rows = new Vector();
	protected int m_record;
	protected boolean m_bOpened;

	public int getRecordCount() {return m_rows.size();}
	public int getRecordNum() {return (m_record < m_rows.size()) ? m_record : -1;}
	public boolean moveTo(int record)
	{
		m_record = record;
		return getRecordNum() != -1;
	}
	public void first() {m_record = 0;}
	/**
	 * On an empty table this sets the index to -1, which getRecordNum() also reports as no record.
	 */
	public void last() {m_record = m_rows.size() - 1;}
	public boolean previous() {return moveTo(m_record - 1) && m_record >= 0;}
	public boolean next() {return moveTo(m_record + 1);}
	public boolean isOpened() {return m_bOpened;}

	public void open(int type, boolean verifyAccess, String driver, String url, Hashtable parameters, String filter)
	{
		m_url = url;
		m_filter = filter;
		m_bOpened = false;
		open();
	}

	public void open()
	{
		if (m_bOpened)
			return;
		try (InputStream in = new URL(m_url).openStream())
		{
			Vector rows = parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			// The header row is removed from the data rows; an empty file leaves no names, so
			// every field is then unknown.
			m_names = rows.isEmpty() ? new Vector() : (Vector)rows.remove(0);
			m_rows.clear();
			// The filter is parsed before the loop, so a term without '=' throws even when there
			// are no data rows, while an unknown field throws from matches() only when at least
			// one row is tested.
			Vector filter = parseFilter(m_filter);
			for (int i = 0; i < rows.size(); i++)
				if (matches((Vector)rows.get(i), filter))
					m_rows.add(rows.get(i));
		}
		catch (Exception ex)
		{
			// Any read, parse or filter error becomes IllegalArgumentException naming the URL, and
			// the opened flag stays false.
			throw new IllegalArgumentException("Unable to read table data from " + m_url + ": " + ex, ex);
		}
		m_record = 0;
		m_bOpened = true;
	}

	public void close() {m_bOpened = false;}

	public int getColumnIndex(String name) {return m_names.indexOf(name);}
	public int getColumnType(int column) {return Types.VARCHAR;}
	public Class getColumnClass(int column) {return String.class;}
	public Object getColumnValue(int index)
	{
		// A row may be shorter than the header; its missing trailing values read as null.
		Vector row = (Vector)m_rows.get(m_record);
		return (index < row.size()) ? row.get(index) : null;
	}
	public boolean isValidField(String name) {return getColumnIndex(name) >= 0;}
	public Object getFieldValue(String name, Object value)
	{
		// Returns the given value unchanged for an unknown field or when no record is current.
		return (isValidField(name) && getRecordNum() != -1) ? getColumnValue(getColumnIndex(name)) : value;
	}

	/** Splits "A=1 AND B=2" into name, value pairs. */
	static Vector parseFilter(String filter)
	{
		Vector pairs = new Vector();
		if (filter == null || filter.trim().length() == 0)
			return pairs;
		// AND is matched in any letter case and needs whitespace on both sides, so "A=1 and B='x
		// y'" gives the pairs (A, 1) and (B, x y).
		String[] terms = filter.split("(?i)\\s+AND\\s+");
		for (int i = 0; i < terms.length; i++)
		{
			int eq = terms[i].indexOf('=');
			if (eq < 0)
				throw new IllegalArgumentException("Filter term '" + terms[i] + "' is not Field=Value");
			pairs.add(new String[] {terms[i].substring(0, eq).trim(), unquote(terms[i].substring(eq + 1).trim())});
		}
		return pairs;
	}

	static String unquote(String s)
	{
		// Strips one matching pair of single or double quotes; a lone quote character is kept as
		// it is.
		return (s.length() > 1 && (s.startsWith("'") && s.endsWith("'") || s.startsWith("\"") && s.endsWith("\""))) ? s.substring(1, s.length() - 1) : s;
	}

	protected boolean matches(Vector row, Vector filter)
	{
		for (int i = 0; i < filter.size(); i++)
		{
			String[] pair = (String[])filter.get(i);
			int index = getColumnIndex(pair[0]);
			if (index < 0)
				throw new IllegalArgumentException("Filter names an unknown field '" + pair[0] + "'");
			// The match is exact and case-sensitive against the trimmed cell; a row too short to
			// have that column doesn't match.
			if (index >= row.size() || !pair[1].equals(((String)row.get(index)).trim()))
				return false;
		}
		return true;
	}

	/** Parses CSV text into rows of values; double quotes hold commas, line breaks and doubled quotes. */
	static Vector parse(String text)
	{
		Vector rows = new Vector();
		Vector row = new Vector();
		StringBuilder value = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (quoted)
			{
				// Inside quotes a doubled quote adds one quote and skips the second, so "a""b"
				// gives a"b.
				if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"')
					value.append(text.charAt(++i));
				else if (c == '"')
					quoted = false;
				else
					value.append(c);
			}
			else if (c == '"')
				quoted = true;
			else if (c == ',')
			{
				row.add(value.toString());
				value.setLength(0);
			}
			else if (c == '\n' || c == '\r')
			{
				// CRLF counts as one line end, and a lone CR or LF also ends a row.
				if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n')
					i++;
				row.add(value.toString());
				value.setLength(0);
				// A line holding one empty value is blank and is dropped, so blank lines add no
				// row.
				if (row.size() > 1 || ((String)row.get(0)).length() > 0)
					rows.add(row);
				row = new Vector();
			}
			else
				value.append(c);
		}
		// Text after the last line end forms a final row under the same rule, so a trailing
		// newline adds nothing.
		row.add(value.toString());
		if (row.size() > 1 || ((String)row.get(0)).length() > 0)
			rows.add(row);
		return rows;
	}
}
