/*
 * Accumulates one field's values over records for the operation read from the element: add() takes
 * each record's value and getValue() reports the result so far. COUNTER counts every call and
 * COUNT only non-null values. The other operations skip nulls and keep the first and last value,
 * and those in the SUM..MAX and VAR..STDEVP ranges also keep a running sum, sum of squares,
 * minimum and maximum. restart() clears all of this, and copy() gives a shallow clone with its own
 * counters.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.ComputedField;

import org.w3c.dom.Element;

/**
A computed field: accumulates a field's values over the detail records with one of ElementInterface.OPERATION_*.
*/
public class ComputedFieldImpl implements ComputedField, Cloneable
{
	protected String m_name;
	protected String m_field;
	protected int m_operation;
	protected int m_count;
	protected double m_sum, m_sumSquares, m_min, m_max;
	protected Object m_first, m_last;

	public ComputedFieldImpl(Element e)
	{
		m_name = e.getAttribute("name");
		m_field = ProjectManagerFactory.attr(e, "field", null);
		m_operation = ProjectManagerFactory.integer(e, "operation", OPERATION_NONE);
		restart();
	}

	public ComputedFieldImpl copy()
	{
		try
		{
			return (ComputedFieldImpl)super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public String getName() {return m_name;}
	public String getField() {return m_field;}

	public void restart()
	{
		m_count = 0;
		m_sum = m_sumSquares = 0;
		// Infinite starting bounds let the first number set both min and max through Math.min and
		// Math.max.
		m_min = Double.POSITIVE_INFINITY;
		m_max = Double.NEGATIVE_INFINITY;
		m_first = m_last = null;
	}

	/** Adds one record's value of the field. */
	public void add(Object value)
	{
		if (m_operation == OPERATION_COUNTER || m_operation == OPERATION_COUNT)
		{
			if (value != null || m_operation == OPERATION_COUNTER)
				m_count++;
			return;
		}
		if (value == null)
			return;
		if (m_count == 0)
			m_first = value;
		m_last = value;
		m_count++;
		// Operations in these two constant ranges parse the value's text as a double; text that is
		// not a number throws NumberFormatException from parseDouble.
		if (m_operation >= OPERATION_SUM && m_operation <= OPERATION_MAX || m_operation >= OPERATION_VAR && m_operation <= OPERATION_STDEVP)
		{
			double d = Double.parseDouble(value.toString().trim());
			m_sum += d;
			m_sumSquares += d * d;
			m_min = Math.min(m_min, d);
			m_max = Math.max(m_max, d);
		}
	}

	/** The value so far, or null when no record was added. */
	public Object getValue()
	{
		if (m_operation == OPERATION_COUNT || m_operation == OPERATION_COUNTER)
			return Integer.valueOf(m_count);
		if (m_count == 0)
			return null;
		double mean = m_sum / m_count;
		// Sum of squared deviations: for 2, 4, 6 the sum is 12, squares 56 and mean 4, so 56 -
		// 3*16 = 8, giving VAR 8/2 = 4 and VARP 8/3.
		double squares = m_sumSquares - m_count * mean * mean;
		switch (m_operation)
		{
			case OPERATION_SUM: return Double.valueOf(m_sum);
			case OPERATION_AVG: return Double.valueOf(mean);
			case OPERATION_MIN: return Double.valueOf(m_min);
			case OPERATION_MAX: return Double.valueOf(m_max);
			case OPERATION_FIRST: return m_first;
			// Sample variance divides by count - 1, so it needs two values; with one it returns
			// null.
			case OPERATION_VAR: return (m_count < 2) ? null : Double.valueOf(squares / (m_count - 1));
			case OPERATION_STDEV: return (m_count < 2) ? null : Double.valueOf(Math.sqrt(squares / (m_count - 1)));
			case OPERATION_VARP: return Double.valueOf(squares / m_count);
			case OPERATION_STDEVP: return Double.valueOf(Math.sqrt(squares / m_count));
			// NONE and any operation not listed here return the last non-null value added.
			default: return m_last;
		}
	}
}
