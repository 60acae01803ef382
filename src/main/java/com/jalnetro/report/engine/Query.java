package com.jalnetro.report.engine;

/**
This interface represents a query in a project.
*/
public interface Query extends ElementInterface
{
	public String getName();

	/**
	 * A query can reference other queries as well as tables, so dependencies may be nested.
	 */
	public Table[] getReferencedTables();
	public Query[] getReferencedQueries();
}
