package com.jalnetro.report.data;

import java.util.Hashtable;

/** This interface provides a way to access/import data into JALNETRO Reports from a data source.
 */

public interface JalnetroDataSourceInterface
{
	/*
	 * Returns total number of records for this data source. Returns -1 if
	 * unknown.
	 */
	public int getRecordCount();

	/*
	 * Returns current record index (or first record if not already open). Returns -1
	 * if end of file.
	 */
	public int getRecordNum();

	/*
	 * Move to specific record number.
	 */
	public boolean moveTo(int record);

	/*
	 * moves cursor position to first record.
	 */
	public void first();

	/*
	 * moves cursor position to last record.
	 */
	public void last();

	/*
	 * moves cursor position to previous record. Returns true if another record
	 * exists; false if end of file was reached.
	 */
	public boolean previous();

	/*
	 * moves cursor position to next record. Returns true if another record
	 * exists; false if end of file was reached.
	 */
	public boolean next();

	/*
	 * returns true if data source is open.
	 */
	public boolean isOpened();

	/*
	 * opens data source. Does nothing if already open;
	 */
	public void open(int type, boolean verifyAccess, String driver, String url, Hashtable parameters, String filter);

	/*
	 * opens data source. Does nothing if already open;
	 */
	public void open(); // uses previously open info.

	/*
	 * closes data source. Does nothing if already closed;
	 */
	public void close();

	/*
	 * Get column index.
	 */
	public int getColumnIndex(String name);

	/*
	 * Get column type.
	 */
	public int getColumnType(int column);

	/*
	 * Get column class. Returns the Java class of the values retrieved
	 * from the column.
	 */
	public Class getColumnClass(int column);

	/*
	 * Returns column value.
	 */
	public Object getColumnValue(int index);

	/*
	 * Return true if name specifies value field.
	 */
	public boolean isValidField(String name);

	/*
	 * Get value of field name.
	 */
	public Object getFieldValue(String name, Object value);
}
