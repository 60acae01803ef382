package com.jalnetro.report.engine;

import com.jalnetro.jarutilities2.JalnetroJarClassLoader;
import com.jalnetro.report.engineinternal.LicenseManagerInterface;
import com.jalnetro.report.engineinternal.ProjectManagerInterface;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
This utility class manages loading of different types of projects.
*/
public class ProjectManager
{
	// The implementation classes are loaded through the jar class loader on first use.
	static JalnetroJarClassLoader s_loader;
	static Class s_ProjectManagerFactoryClass;
	static Class s_licenseManagerInterfaceClass;

	/**
	 * Written into a runtime only when it has no product name or version.
	 */
	public static String s_productName = "JALNETRO Reports";
	public static String s_productVersion = "3.0.109";

	protected ProjectManager()
	{
		super();
	}

	/**
	 * Synchronized. The loader and both factory classes are created once and kept in statics
	 * shared by all runtimes. Runtime defaults fill only missing keys. Application.lib and
	 * Application.fonts are always rewritten from the final Application.dir.
	 */
	public static synchronized void init(RuntimeInterface runtime) throws JALNETROReportsException
	{
		try
		{
			if (s_loader == null)
				s_loader = new JalnetroJarClassLoader("com/jalnetro/report/rtf/charsets/ansi.txt", null, "PEERNETReportsRuntime3");
			// Defaults need a runtime and a known jar directory; otherwise the runtime is left as
			// is.
			if ((runtime != null) && (s_loader != null) && (s_loader.getJarDir() != null))
			{
				// Concatenated as is: a jar directory of "/app/lib/" yields
				// "/app/lib/../projects".
				String appsdir = s_loader.getJarDir() + ".." + File.separator + "projects";
				if (!runtime.containsProperty("Application.dir"))
					runtime.putProperty("Application.dir", appsdir);
				else
					appsdir = runtime.getProperty("Application.dir").toString();
				// Derived from Application.dir, whether it was preset or defaulted.
				runtime.putProperty("Application.lib", appsdir + File.separator + "lib");
				runtime.putProperty("Application.fonts", appsdir + File.separator + "fonts");
				if (!runtime.containsProperty("Application.license.dir"))
					runtime.putProperty("Application.license.dir", s_loader.getJarDir());
				if (!runtime.containsProperty("Application.product.version"))
					runtime.putProperty("Application.product.version", s_productVersion);
				if (!runtime.containsProperty("Application.product.name"))
					runtime.putProperty("Application.product.name", s_productName);
			}
			if (s_loader != null)
			{
				if (s_ProjectManagerFactoryClass == null)
					s_ProjectManagerFactoryClass = s_loader.getClass("com.jalnetro.report.engine.impl.ProjectManagerFactory");
				if (s_licenseManagerInterfaceClass == null)
					s_licenseManagerInterfaceClass = s_loader.getClass("com.jalnetro.report.engine.impl.LicenseManagerFactory");
			}
		}
		catch (JALNETROReportsException rx)
		{
			throw rx;
		}
		catch (Throwable ex)
		{
			throw new JALNETROReportsException(ex);
		}
	}

	/*
		Open a project given a specific URL to a source XML document that defines the project.
		@param runtime The interface to the runtime environment.
		@param data The URL to the project to run.
		@return A reference to the opened project.
	*/
	public static Project open(RuntimeInterface runtime, java.awt.Component desktop, URL data) throws JALNETROReportsException
	{
		try
		{
			init(runtime);
			// A new factory instance per call; only its class is cached.
			ProjectManagerInterface factory = (ProjectManagerInterface)s_ProjectManagerFactoryClass.newInstance();
			return factory.open(runtime, desktop, data);
		}
		catch (JALNETROReportsException rx)
		{
			throw rx;
		}
		catch (Throwable ex)
		{
			throw new JALNETROReportsException(ex);
		}
	}

	/*
		Open a project given a specific Stream to a source XML document that defines the project.
		@param runtime The interface to the runtime environment.
		@param data The Stream to the project to run.
		@return A reference to the opened project.
	*/
	public static Project open(RuntimeInterface runtime, java.awt.Component desktop, InputStream data) throws JALNETROReportsException
	{
		try
		{
			init(runtime);
			ProjectManagerInterface factory = (ProjectManagerInterface)s_ProjectManagerFactoryClass.newInstance();
			return factory.open(runtime, desktop, data);
		}
		catch (JALNETROReportsException rx)
		{
			throw rx;
		}
		catch (Throwable ex)
		{
			throw new JALNETROReportsException(ex);
		}
	}

	/*
		Open a project given a specific path to a source XML document that defines the project.  This method will first see if the path refers to a local file, if it can't find it then it will look
		in the "Application.dir" directory (under projects) and try to load a file with that name.
		@param runtime The interface to the runtime environment.
		@param data The path to the project to run.
		@return A reference to the opened project.
	*/
	public static Project open(RuntimeInterface runtime, java.awt.Component desktop, String data) throws JALNETROReportsException
	{
		try
		{
			init(runtime);
			File ret = new File(data);
			// A path that does not exist as given is tried under Application.dir, which init may
			// have just defaulted.
			if (!ret.exists())
				ret = new File(runtime.getProperty("Application.dir") + File.separator + data);
			return open(runtime, desktop, ret.toURL());
		}
		catch (JALNETROReportsException rx)
		{
			throw rx;
		}
		catch (Throwable ex)
		{
			throw new JALNETROReportsException(ex);
		}
	}

	/**
	Get a list of available projects.
	@return A vector containing names of all projects.
	*/
	public static Vector getListOfAvailableProjects(RuntimeInterface runtime) throws JALNETROReportsException
	{
		try
		{
			init(runtime);
			ProjectManagerInterface factory = (ProjectManagerInterface)s_ProjectManagerFactoryClass.newInstance();
			return factory.getListOfAvailableProjects(runtime);
		}
		catch (JALNETROReportsException rx)
		{
			throw rx;
		}
		catch (Throwable ex)
		{
			throw new JALNETROReportsException(ex);
		}
	}

	/**
	Get a list of available fonts.
	@return A vector containing names of all fonts available.
	*/
	public static Vector getListOfAvailableFonts(RuntimeInterface runtime) throws JALNETROReportsException
	{
		try
		{
			init(runtime);
			ProjectManagerInterface factory = (ProjectManagerInterface)s_ProjectManagerFactoryClass.newInstance();
			return factory.getListOfAvailableFonts(runtime);
		}
		catch (JALNETROReportsException rx)
		{
			throw rx;
		}
		catch (Throwable ex)
		{
			throw new JALNETROReportsException(ex);
		}
	}

	/**
	Get the location of the jar file from which JALNETRO Reports was loaded.
	@return The location of the jar file from which JALNETRO Reports was loaded, or null if not yet initialized.
	*/
	public static String getJarDir()
	{
		// Null until init has created the loader.
		if (s_loader != null)
			return s_loader.getJarDir();
		return null;
	}

	/**
	Do a license check on the current system.
	@param runtime The runtime interface.
	@param query The set of query fields to use for the check.
	@param response The table receiving the response of the check.
	@return True if the license is valid, false otherwise.
	*/
	public static boolean doLicenseCheck(RuntimeInterface runtime, Hashtable query, Hashtable response) throws JALNETROReportsException
	{
		try
		{
			init(runtime);
			// A new license manager per call, built from the class loaded in init.
			LicenseManagerInterface mgr = (LicenseManagerInterface)s_licenseManagerInterfaceClass.newInstance();
			return mgr.doLicenseCheck(runtime, query, response);
		}
		catch (JALNETROReportsException rx)
		{
			throw rx;
		}
		catch (Throwable ex)
		{
			throw new JALNETROReportsException(ex);
		}
	}
}
