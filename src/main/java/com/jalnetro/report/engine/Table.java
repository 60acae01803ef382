package com.jalnetro.report.engine;

/**
This interface represents a table in the master catalog of a JALNETRO Reports project.
*/
public interface Table extends ElementInterface
{
	public String getName();

	/**
	Get the source object for this table.
	@return The source object for this table; by default, a URL.
	@exception JALNETROReportsException
	*/
	public Object getSourceObject() throws JALNETROReportsException;

	/**
	Set the source object for this table.
	@param data The source object for this table; by default, should be a URL.
	@exception JALNETROReportsException
	*/
	public void setSourceObject(Object data) throws JALNETROReportsException;

	/**
	Sets the select filter for selecting data from this table, essentially filling in the "WHERE X" clause of the query.
	@param filter The fields and search values to filter by, or null for no filtering.
	@exception JALNETROReportsException Unable to set the filter for this table.
	*/
	public void setFilterBy(String filter) throws JALNETROReportsException;
}
