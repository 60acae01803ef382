/*
 * Describes a report parameter: its name, its value and the data type for that value, whether it
 * is prompted for, required or allowed to be zero length, and an initial value expression. Nearly
 * every accessor can throw JALNETROReportsException.
 */
package com.jalnetro.report.engine;

/**
This interface represents parameters needed to run a report.
*/
public interface Parameter extends ElementInterface
{
	public String getName();

	public Object getValue() throws JALNETROReportsException;
	public void setValue(Object value) throws JALNETROReportsException;

	public String getDataType();
	public void setDataType(String dataType) throws JALNETROReportsException;

	public boolean isPrompt() throws JALNETROReportsException;
	public void setPrompt(boolean prompt) throws JALNETROReportsException;

	public boolean isRequired() throws JALNETROReportsException;
	public void setRequired(boolean required) throws JALNETROReportsException;

	public boolean isAllowZeroLength() throws JALNETROReportsException;
	public void setAllowZeroLength(boolean allowZeroLength) throws JALNETROReportsException;

	public String getInitialValueExpression() throws JALNETROReportsException;
	public void setInitialValueExpression(String expression) throws JALNETROReportsException;

	/**
	 * Read only: only the expression can be set, through setInitialValueExpression.
	 */
	public Object getInitialValue() throws JALNETROReportsException;
}
