/*
 * Opens report projects and wraps their requests, reports and labels for embedded use. The
 * constructor builds one Runtime and one ProjectCacheManager, both pointed at the same project
 * library directory. openProject sends each lookup either through the cache or straight to
 * ProjectManager.open with the engine's runtime. openRequest, openReport and openLabel first get a
 * project, then fetch or clone the named item and wrap it with a new Runtime from
 * getEmbeddedRuntime. The open methods rethrow JALNETROReportsException unchanged and wrap any
 * other Throwable in one, as createFile does with its failures.
 */
package com.jalnetro.report.embedded;

import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.engine.Project;
import com.jalnetro.report.engine.ProjectManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.Vector;

public class Engine
{
	/**
	 * Used by openProject when cached is true; it keeps parsed projects between calls.
	 */
	protected ProjectCacheManager cache;
	/**
	 * Engine-wide runtime handed to ProjectManager and the cache, and the store behind getProperty
	 * and setProperty.
	 */
	protected Runtime runtime;
	protected String serialNumber;
	protected String subscriptionCode;
	protected String projectLibraryPath;

	public Engine(String serialNumber, String subscriptionCode, String projectLibraryPath)
	{
		this.serialNumber = serialNumber;
		this.subscriptionCode = subscriptionCode;
		this.projectLibraryPath = projectLibraryPath;

		runtime = new Runtime(new String(serialNumber), new String(subscriptionCode));
		runtime.putProperty (new String("Application.dir"), new String(projectLibraryPath));
		runtime.putProperty (new String("Application.license.dir"), new String(projectLibraryPath));

		// The cache is a Runtime of its own, so it needs the same directory properties; its
		// getProject also copies both from the runtime it is given.
		cache = new ProjectCacheManager(serialNumber, subscriptionCode);
		cache.putProperty (new String("Application.dir"), new String(projectLibraryPath));
		cache.putProperty (new String("Application.license.dir"), new String(projectLibraryPath));
	}

	public Runtime getEmbeddedRuntime()
	{
		// Builds a new Runtime on each call, so every wrapped request, report or label gets its
		// own. Only the two directory properties are set here; values stored through setProperty
		// stay on the engine's runtime.
		Runtime runtime = new Runtime (new String(serialNumber), new String(subscriptionCode));
		runtime.putProperty (new String("Application.dir"), new String(projectLibraryPath));
		runtime.putProperty (new String("Application.license.dir"), new String(projectLibraryPath));
		return(runtime);
	}

	public String getProperty(String name)
	{
		Object value = runtime.getProperty(new String(name));
		// A name with no stored value yields null; any other stored object is returned as its
		// toString().
		if(value!=null)
			return(value.toString());
		return(null);
	}

	public void setProperty(String name, String value)
	{
		// new String(value) throws NullPointerException when value is null.
		runtime.putProperty(new String(name), new String(value));
	}

	public Project openProject(String projectName, boolean cached)
		throws JALNETROReportsException
	{
		try
		{
			Project project = null;
			// With caching, a path that does not exist as given is resolved against
			// Application.dir, and the parsed project is reused until the file's modification time
			// changes. Without caching, the file is parsed again on every call.
			if(cached)
				project = cache.getProject(runtime, projectName);
			else
				project = ProjectManager.open(runtime, null, new String(projectName));
			return(project);
		}
		catch(JALNETROReportsException ex)
		{
			throw(ex);
		}
		catch(Throwable ex)
		{
			throw(new JALNETROReportsException(ex));
		}
	}

	public Project openProject(URL url, boolean cached)
		throws JALNETROReportsException
	{
		try
		{
			Project project = null;
			// A URL project is cached under the URL's string form and is never reloaded, since no
			// modification time is kept for it; the cache first opens and closes the stream to
			// check the URL is reachable.
			if(cached)
				project = cache.getProject(runtime, url);
			else
				project = ProjectManager.open(runtime, null, url);
			return(project);
		}
		catch(JALNETROReportsException ex)
		{
			throw(ex);
		}
		catch(Throwable ex)
		{
			throw(new JALNETROReportsException(ex));
		}
	}

	public Project openProject(InputStream in)
		throws JALNETROReportsException
	{
		try
		{
			// A stream is never cached; each call opens a new project from it.
			return(ProjectManager.open(runtime, null, in));
		}
		catch(JALNETROReportsException ex)
		{
			throw(ex);
		}
		catch(Throwable ex)
		{
			throw(new JALNETROReportsException(ex));
		}
	}

	public Request openRequest(String projectName, String requestName,
		boolean projectCached, boolean cloneRequest)
			throws JALNETROReportsException
	{
		try
		{
			Request embeddedRequest = null;

			// open project.
			Project project = openProject(projectName, projectCached);

			// get request.
			com.jalnetro.report.engine.Request request = null;
			// When cloneRequest is true, the project's cloneRequest result is wrapped instead of
			// the one getRequest returns.
			if(cloneRequest)
				request = project.cloneRequest(requestName);
			else
				request = project.getRequest(requestName);
			// A missing name becomes an exception naming both the request and the project, rather
			// than a null return.
			if(request==null)
				throw(new JALNETROReportsException("Request '" + requestName + "' does not exist in project '" + projectName + "'."));

			// return request.
			embeddedRequest = new Request(getEmbeddedRuntime(), request);

			return(embeddedRequest);
		}
		catch(JALNETROReportsException ex)
		{
			throw(ex);
		}
		catch(Throwable ex)
		{
			throw(new JALNETROReportsException(ex));
		}
	}

	public Report openReport(String projectName, String reportName,
		boolean projectCached, boolean cloneReport)
			throws JALNETROReportsException
	{
		try
		{
			Report embeddedReport = null;

			// open project.
			Project project = openProject(projectName, projectCached);

			// get report.
			com.jalnetro.report.engine.Report report = null;
			if(cloneReport)
				report = project.cloneReport(reportName);
			else
				report = project.getReport(reportName);
			// Same rule as openRequest: an unknown report name becomes an exception instead of a
			// wrapper around null.
			if(report==null)
				throw(new JALNETROReportsException("Report '" + reportName + "' does not exist in project '" + projectName + "'."));

			embeddedReport = new Report(getEmbeddedRuntime(), report);
			return(embeddedReport);
		}
		catch(JALNETROReportsException ex)
		{
			throw(ex);
		}
		catch(Throwable ex)
		{
			throw(new JALNETROReportsException(ex));
		}
	}

	public Label openLabel(String projectName, String labelName,
		boolean projectCached, boolean cloneLabel)
			throws JALNETROReportsException
	{
		try
		{
			Label embeddedLabel = null;

			// open project.
			Project project = openProject(projectName, projectCached);

			// get label.
			com.jalnetro.report.engine.Label label = null;
			if(cloneLabel)
				label = project.cloneLabel(labelName);
			else
				label = project.getLabel(labelName);
			if(label==null)
				throw(new JALNETROReportsException("Label '" + labelName + "' does not exist in project '" + projectName + "'."));

			embeddedLabel = new Label(getEmbeddedRuntime(), label);
			return(embeddedLabel);
		}
		catch(JALNETROReportsException ex)
		{
			throw(ex);
		}
		catch(Throwable ex)
		{
			throw(new JALNETROReportsException(ex));
		}
	}

	/**
	 * For a project the caller already holds, so no cache or path lookup happens; the error
	 * message names the project through getName().
	 */
	public Request openRequest(Project project, String requestName,
		boolean cloneRequest) throws JALNETROReportsException
	{
		try
		{
			Request embeddedRequest = null;

			// get request.
			com.jalnetro.report.engine.Request request = null;
			if(cloneRequest)
				request = project.cloneRequest(requestName);
			else
				request = project.getRequest(requestName);
			if(request==null)
				throw(new JALNETROReportsException("Request '" + requestName + "' does not exist in project '" + project.getName() + "'."));

			// return request.
			embeddedRequest = new Request(getEmbeddedRuntime(), request);

			return(embeddedRequest);
		}
		catch(JALNETROReportsException ex)
		{
			throw(ex);
		}
		catch(Throwable ex)
		{
			throw(new JALNETROReportsException(ex));
		}
	}

	public Report openReport(Project project, String reportName,
		boolean cloneReport) throws JALNETROReportsException
	{
		try
		{
			Report embeddedReport = null;

			// get report.
			com.jalnetro.report.engine.Report report = null;
			if(cloneReport)
				report = project.cloneReport(reportName);
			else
				report = project.getReport(reportName);
			if(report==null)
				throw(new JALNETROReportsException("Report '" + reportName + "' does not exist in project '" + project.getName() + "'."));

			embeddedReport = new Report(getEmbeddedRuntime(), report);
			return(embeddedReport);
		}
		catch(JALNETROReportsException ex)
		{
			throw(ex);
		}
		catch(Throwable ex)
		{
			throw(new JALNETROReportsException(ex));
		}
	}

	public Label openLabel(Project project, String labelName,
		boolean cloneLabel) throws JALNETROReportsException
	{
		try
		{
			Label embeddedLabel = null;

			// get label.
			com.jalnetro.report.engine.Label label = null;
			if(cloneLabel)
				label = project.cloneLabel(labelName);
			else
				label = project.getLabel(labelName);
			if(label==null)
				throw(new JALNETROReportsException("Label '" + labelName + "' does not exist in project '" + project.getName() + "'."));

			embeddedLabel = new Label(getEmbeddedRuntime(), label);
			return(embeddedLabel);
		}
		catch(JALNETROReportsException ex)
		{
			throw(ex);
		}
		catch(Throwable ex)
		{
			throw(new JALNETROReportsException(ex));
		}
	}

	/**
	 * Returns a Vector, whose methods are synchronized; it can be passed as the messages list to
	 * Label.execute.
	 */
	public List createList()
	{
		return(new Vector());
	}

	public OutputStream createFile(String file, boolean append)
		throws JALNETROReportsException
	{
		FileOutputStream fos = null;
		try
		{
			File f = new File(file);
			// append true writes after existing content, while false creates or truncates the
			// file. A missing directory or denied access surfaces as JALNETROReportsException.
			fos = new FileOutputStream(f, append);
		}
		catch(Throwable ex)
		{
			throw(new JALNETROReportsException(ex));
		}
		return(fos);
	}

	public ByteArrayOutputStream createByteArrayOutputStream(int size)
	{
		// size is only the starting capacity, and the buffer grows as it is written. A negative
		// size throws IllegalArgumentException.
		return(new ByteArrayOutputStream(size));
	}
}
