package com.jalnetro.jarutilities2;

import com.jalnetro.report.engine.JALNETROReportsException;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
Loads a product's implementation classes from a named jar in the product's folder, or from the product's own class loader.
*/
public class JalnetroJarClassLoader
{
	protected String m_jarName;
	protected String m_jarDir;
	protected ClassLoader m_loader;

	/**
	@param locator A resource that marks where the product's classes load from (optional).
	@param jarName The jar holding the implementation classes (optional).
	@param product The product's name.
	*/
	public JalnetroJarClassLoader(String locator, String jarName, String product)
	{
		m_jarName = jarName;
		ClassLoader parent = JalnetroJarClassLoader.class.getClassLoader();
		URL where = (locator == null) ? null : parent.getResource(locator);
		String path;
		// Cutting the locator off the resource URL leaves the root it was found under, e.g.
		// "jar:file:/app/lib/x.jar!/".
		if (where != null)
			path = where.toString().substring(0, where.toString().length() - locator.length());
		else
			path = JalnetroJarClassLoader.class.getProtectionDomain().getCodeSource().getLocation().toString();
		// That root becomes "file:/app/lib/x.jar", whose parent folder is the jar directory.
		if (path.startsWith("jar:"))
			path = path.substring(4, path.lastIndexOf("!/"));
		try
		{
			File f = new File(new URL(path).toURI());
			m_jarDir = (f.isDirectory() ? f : f.getParentFile()).getPath() + File.separator;
		}
		catch (Exception ex)
		{
			// A URL that is not a local file leaves this null, and getClass then uses the parent
			// loader alone.
			m_jarDir = null;
		}
		m_loader = parent;
	}

	public String getJarDir()
	{
		return m_jarDir;
	}

	public synchronized Class getClass(String name) throws JALNETROReportsException
	{
		try
		{
			File jar = (m_jarName == null || m_jarDir == null) ? null : new File(m_jarDir, m_jarName);
			// The jar's loader is built once, on the first call that finds the jar. The identity
			// test keeps later calls from stacking loaders.
			if (jar != null && jar.isFile() && m_loader == JalnetroJarClassLoader.class.getClassLoader())
				m_loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, m_loader);
			return Class.forName(name, true, m_loader);
		}
		catch (Throwable ex)
		{
			throw new JALNETROReportsException("Unable to load class " + name, ex);
		}
	}
}
