package com.jalnetro.report.engine;

/**
This interface represents a JALNETRO Reports project, which is a collection of queries and reports.
*/
public interface Project extends ElementInterface
{
	/**
	 * This interface offers no setter for the name or the description.
	 */
	public String getName();
	public String getDescription();

	/**
	Get an array of tables contained in the project.
	*/
	public Table[] getTables();

	/**
	Get the specified table object.
	@param name The name of the table to get.
	@return The specified table object, or null if it was not found.
	*/
	public Table getTable(String name);

	/**
	Get an array of queries contained in the project.
	*/
	public Query[] getQueries();

	/**
	Get the specified query object.
	@param name The name of the query to get.
	@return The specified query object, or null if it was not found.
	*/
	public Query getQuery(String name);

	/**
	Get an array of labels contained in the project.
	*/
	public Label[] getLabels();

	/**
	Get the specified label object.
	@param name The name of the label to get.
	@return The specified label object, or null if it was not found.
	*/
	public Label getLabel(String name);

	/**
	Clone an existing label object by creating a new label on the fly based on the existing label with all the same settings.
	@param name The name of the label to clone.
	@return The specified label object with the same settings as the source label.
	*/
	public Label cloneLabel(String name);

	/**
	Get an array of reports contained in the project.
	*/
	public Report[] getReports();

	/**
	Get the specified report object.
	@param name The name of the report to get.
	@return The specified report object, or null if it was not found.
	*/
	public Report getReport(String name);

	/**
	Clone an existing report object by creating a new report on the fly based on the existing report with all the same settings.
	@param name The name of the report to clone.
	@return The specified report object with the same settings as the source report.
	*/
	public Report cloneReport(String name);

	/**
	Get an array of requests contained in the project.
	*/
	public Request[] getRequests();

	/**
	Get the specified request object.
	@param name The name of the request to get.
	@return The specified request object, or null if it was not found.
	*/
	public Request getRequest(String name);

	/**
	Clone an existing request object by creating a new request on the fly based on the existing request with all the same settings.
	@param name The name of the request to clone.
	@return The specified request object with the same settings as the source request.
	*/
	public Request cloneRequest(String name);

	/**
	Get an array of paper stocks contained in the project.
	*/
	public PaperStock[] getPaperStocks();

	/**
	Get the specified paper stock object.
	@param name The name of the paper stock to get.
	@return The specified paper stock object, or null if it was not found.
	*/
	public PaperStock getPaperStock(String name);

	/**
	Get the specified layout object.  Will return the layout object for the specified query, label, report or request, by layout name.
	@param name The name of the layout to get.
	@return The specified layout object, or null if it was not found.
	*/
	public Layout getLayout(String name);

	/**
	Dispose of the project.  This will release the project from memory.
	*/
	public void dispose();
}
