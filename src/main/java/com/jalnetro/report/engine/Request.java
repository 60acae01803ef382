package com.jalnetro.report.engine;

import java.io.OutputStream;
import java.util.Collection;
import java.util.Hashtable;

/**
This interface represents a request to run a report layout for a given data source and possibly save for later use or distribution of the output via e-mail, printing, or another output device.
*/
public interface Request extends ElementInterface
{
	/**
	 * Parameters, sources, print destinations and convert destinations are each reachable as an
	 * array or by name.
	 */
	public String getName();

	public Parameter[] getParameters();
	public Parameter getParameter(String name);

	public Source[] getSources();
	public Source getSource(String name);

	public PrintTo[] getPrintTos();
	public PrintTo getPrintTo(String name);

	public ConvertTo[] getConvertTos();
	public ConvertTo getConvertTo(String name);

	/**
	 * The no-argument getSource returns a String, unlike getSource(String name), which returns a
	 * Source.
	 */
	public String getSource();
	public void setSource(String data);

	/**
	 * Run returns null when no caching was performed, so callers must handle a null result even
	 * when an output stream is given.
	 */
	public boolean getCached();
	public void setCached(boolean cache);

	public String getCacheDir();
	public void setCacheDir(String dir);

	public String getCacheURL();
	public void setCacheURL(String path);

	/**
	Run the request.
	@param runtime The runtime interface (required if flushing output to device, optional otherwise).
	@param status The status interface (optional).
	@param parameters The initial parameters to pre-populate the request (optional).
	@param overrides The settings to override in the request, or null for none (optional).
	@param out The output stream to send the final report to after running (optional).
	@return A path or URL to the cached results, or null if no caching was performed.
	*/
	public String run(RuntimeInterface runtime, StatusInterface status, Hashtable parameters, Hashtable overrides, OutputStream out) throws JALNETROReportsException;

	/**
	Run the request.
	@param runtime The runtime interface (required if flushing output to device, optional otherwise).
	@param status The status interface (optional).
	@param parameters The initial parameters to pre-populate the request (optional).
	@param overrides The settings to override in the request, or null for none (optional).
	@param out The output stream to send the final report to after running (optional).
	@return A path or URL to the cached results, or null if no caching was performed.
	*/
	public String runMultiple(RuntimeInterface runtime, StatusInterface status, Hashtable parameters, Collection overrides, OutputStream out) throws JALNETROReportsException;
}
