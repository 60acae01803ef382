package com.jalnetro.report.engine;

/**
This interface represents the status interface available to JALNETRO Reports.
*/
public interface StatusInterface
{
	/**
	 * Progress is pushed in through these setters, but cancellation is only visible by polling
	 * isCanceled.
	 */
	public void setStatusRange(int max, boolean indeterminate, String msg);
	public void setStatusPosition(int value);
	public boolean isCanceled();

	public void setStatusMessage(String msg);
}
