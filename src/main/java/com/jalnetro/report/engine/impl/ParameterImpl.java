/*
 * Holds one layout or request parameter as read from its element: a value, a data type name,
 * prompt/required/zero-length flags and an initial value expression. getValue falls back to the
 * initial value when no value is set, and isGiven decides whether a value supplied for the
 * parameter counts.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.Parameter;

import org.w3c.dom.Element;

/**
A parameter of a layout or request: its designed value, data type and rules.
*/
public class ParameterImpl implements Parameter, Cloneable
{
	protected String m_name;
	protected Object m_value;
	protected String m_dataType;
	protected boolean m_bPrompt;
	protected boolean m_bRequired;
	protected boolean m_bAllowZeroLength;
	protected String m_initialValueExpression;

	public ParameterImpl(Element e)
	{
		m_name = e.getAttribute("name");
		// Stays null when the attribute is absent, which makes getValue use the initial value.
		m_value = ProjectManagerFactory.attr(e, "value", null);
		m_dataType = ProjectManagerFactory.attr(e, "datatype", DATATYPE_PLAINTEXT);
		m_bPrompt = ProjectManagerFactory.bool(e, "prompt", false);
		m_bRequired = ProjectManagerFactory.bool(e, "required", false);
		m_bAllowZeroLength = ProjectManagerFactory.bool(e, "allowzerolength", false);
		m_initialValueExpression = ProjectManagerFactory.attr(e, "initialvalue", null);
	}

	/**
	 * A shallow copy: the copy and the original share the same m_value object.
	 */
	public ParameterImpl copy()
	{
		try
		{
			return (ParameterImpl)super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public String getName() {return m_name;}
	/**
	 * With no value set, this returns getInitialValue, which returns the expression text as
	 * written.
	 */
	public Object getValue() {return (m_value != null) ? m_value : getInitialValue();}
	public void setValue(Object value) {m_value = value;}
	public String getDataType() {return m_dataType;}
	public void setDataType(String dataType) {m_dataType = dataType;}
	public boolean isPrompt() {return m_bPrompt;}
	public void setPrompt(boolean prompt) {m_bPrompt = prompt;}
	public boolean isRequired() {return m_bRequired;}
	public void setRequired(boolean required) {m_bRequired = required;}
	public boolean isAllowZeroLength() {return m_bAllowZeroLength;}
	public void setAllowZeroLength(boolean allowZeroLength) {m_bAllowZeroLength = allowZeroLength;}
	public String getInitialValueExpression() {return m_initialValueExpression;}
	public void setInitialValueExpression(String expression) {m_initialValueExpression = expression;}
	public Object getInitialValue() {return m_initialValueExpression;}

	/** True when the value counts as given: not null, and not empty unless zero length is allowed. */
	public boolean isGiven(Object value)
	{
		// Uses toString on any object. Example: "" is not given unless allowzerolength is true,
		// while " " has length 1 and counts as given.
		return value != null && (m_bAllowZeroLength || value.toString().length() > 0);
	}
}
