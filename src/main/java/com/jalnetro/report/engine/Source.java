package com.jalnetro.report.engine;

/**
This interface represents a data source that contains a particular layout to run for a request.
*/
public interface Source extends ElementInterface
{
	public String getName();

	public String getSource();
	public void setSource(String data);

	public boolean isEnabled();
	public void setEnabled(boolean enabled);

	/**
	 * Each source pairs its data string with the Layout to run against it, and it has its own
	 * enabled flag.
	 */
	public Layout getLayout();
	public void setLayout(Layout layout);
}
