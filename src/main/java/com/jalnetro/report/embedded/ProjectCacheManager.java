package com.jalnetro.report.embedded;

import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.engine.Project;
import com.jalnetro.report.engine.ProjectManager;

import java.io.File;
import java.net.URL;
import java.util.Hashtable;

/**
 * Caches parsed projects by absolute path or URL text. It extends Runtime so that its property
 * table supplies the settings for each load.
 */
public class ProjectCacheManager extends Runtime
{
	static class JALNETROReportsEmbeddedProjectCacheEntry
	{
		public File file;
		public Project project;
		/**
		 * The file's modification time when loaded; 0 for URL entries.
		 */
		public long lastmodified;

		public JALNETROReportsEmbeddedProjectCacheEntry(File f, Project p,
			long lastmodified)
		{
			file = f;
			project = p;
			this.lastmodified = lastmodified;
		}
	}

	/**
	 * Captured after a load and put back before later loads, so every cached project gets the same
	 * values.
	 */
	protected Object fontmanager = null;
	protected String productVersion = null;
	protected String productName = null;
	protected Hashtable cachedProjects = new Hashtable();

	public ProjectCacheManager(String serialNumber, String subscriptionCode)
	{
		super(serialNumber, subscriptionCode);
	}

	public Project getProject(Runtime rt, String projectFile)
		throws JALNETROReportsException
	{
		Project project=null;

		try
		{
			// With a null rt, the directories set by earlier calls stay in place.
			if(rt!=null)
			{
				// force the cache manager to share the settings.
				this.putProperty(
					"Application.dir",
					rt.getProperty("Application.dir")
				);
				this.putProperty(
					"Application.license.dir",
					rt.getProperty("Application.license.dir")
				);
			}

			// create full path.
			File in = new File(projectFile);
			// Falls back to the name under Application.dir, the same lookup ProjectManager.open
			// uses for a path.
			if(!in.exists())
				in = new File(getProperty("Application.dir") + File.separator + projectFile);
			// The absolute path is the key, so relative and absolute names for one file share an
			// entry.
			String fullName = in.getAbsolutePath();

			// force caching.
			synchronized(cachedProjects)
			{
				// make sure font manager is loaded first.
				if(fontmanager!=null)
					this.putProperty("Application.font.manager", fontmanager);
				if(productVersion!=null)
					this.putProperty("Application.product.version", productVersion);
				if(productName!=null)
					this.putProperty("Application.product.name", productName);

				// check if already cached.
				JALNETROReportsEmbeddedProjectCacheEntry entry = (JALNETROReportsEmbeddedProjectCacheEntry)(cachedProjects.get(fullName));

				// check last modified date.
				if( (entry!=null) && (entry.lastmodified!=in.lastModified()) )
				{
					// A changed modification time drops the entry so the file is parsed again. A
					// deleted file reports 0 and also forces a reload attempt.
					entry.project = null;
					entry.file = null;
					entry.lastmodified = 0L;
					cachedProjects.remove(fullName);
					entry = null;
				}

				// need to load project?
				if((entry==null) || (entry.project==null))
				{
					// copy cached project properties.
					Runtime projectCacheProperties = new Runtime();
					// The project is opened against this copy of the properties, not against rt or
					// this manager.
					projectCacheProperties.properties.putAll(properties);

					// open and parse new project.
					project = ProjectManager.open(projectCacheProperties, null, in.toURL());

					// create an entry for this one.
					entry = new JALNETROReportsEmbeddedProjectCacheEntry(in, project, in.lastModified());
					cachedProjects.put(fullName, entry);
				}
				else
				{
					project = entry.project;
				}

				// get font manager.
				if(fontmanager==null)
					fontmanager = this.getProperty("Application.font.manager");
				if(productVersion==null)
					productVersion = (String)this.getProperty("Application.product.version");
				if(productName==null)
					productName = (String)this.getProperty("Application.product.name");
			}

			return(project);
		}
		catch(JALNETROReportsException ex)
		{
			throw(ex);
		}
		catch(Throwable ex)
		{
			throw(new JALNETROReportsException(null, ex));
		}
	}

	public Project getProject(Runtime rt, URL url)
		throws JALNETROReportsException
	{
		Project project=null;
		try
		{
			// Dereferences url so that a null URL fails here; the exception is wrapped below.
			url.toString();

			if(rt!=null)
			{
				// force the cache manager to share the settings.
				this.putProperty(
					"Application.dir",
					rt.getProperty("Application.dir")
				);
				this.putProperty(
					"Application.license.dir",
					rt.getProperty("Application.license.dir")
				);
			}

			// do a test open on the url to make sure it's good.
			url.openStream().close();

			// A URL that failed the test open never gets an entry. Entries keyed by URL text are
			// never checked for changes.
			String fullName = url.toString();

			// force caching.
			synchronized(cachedProjects)
			{
				// make sure font manager is loaded first.
				if(fontmanager!=null)
					this.putProperty("Application.font.manager", fontmanager);
				if(productVersion!=null)
					this.putProperty("Application.product.version", productVersion);
				if(productName!=null)
					this.putProperty("Application.product.name", productName);

				// check if already cached.
				JALNETROReportsEmbeddedProjectCacheEntry entry = (JALNETROReportsEmbeddedProjectCacheEntry)(cachedProjects.get(fullName));

				// need to load project?
				if((entry==null) || (entry.project==null))
				{
					// copy cached project properties.
					Runtime projectCacheProperties = new Runtime();
					projectCacheProperties.properties.putAll(properties);

					// open and parse new project.
					project = ProjectManager.open(projectCacheProperties, null, url);

					// create an entry for this one.
					entry = new JALNETROReportsEmbeddedProjectCacheEntry(null, project, 0);
					// No file and a time of 0, since a URL has no modification time to compare.
					cachedProjects.put(fullName, entry);
				}
				else
				{
					project = entry.project;
				}

				// get font manager.
				if(fontmanager==null)
					fontmanager = this.getProperty("Application.font.manager");
				if(productVersion==null)
					productVersion = (String)this.getProperty("Application.product.version");
				if(productName==null)
					productName = (String)this.getProperty("Application.product.name");
			}

			return(project);
		}
		catch(JALNETROReportsException ex)
		{
			throw(ex);
		}
		catch(Throwable ex)
		{
			throw(new JALNETROReportsException(null, ex));
		}
	}
}
