package com.jalnetro.report.engine;

/**
This interface represents a report definition in a project.
*/
public interface Report extends Layout
{
	/**
	 * Report extends Layout, so it can also be reached by name through Project.getLayout.
	 */
	public Section[] getSections();
	public Section getSection(String name);

	public void setPageBackground(String pageBackground) throws JALNETROReportsException;
	public String getPageBackground();

	/**
	 * The background is a Label object, while getPageBackground gives a String.
	 */
	public Label getBackground() throws JALNETROReportsException;
}
