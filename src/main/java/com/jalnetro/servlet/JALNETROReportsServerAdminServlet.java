/*
 * Answers developer queries in plain text, chosen by the ACTION value: either the project files
 * under the projects directory or the available font names. Each call builds a runtime wrapper,
 * merges init and request parameters into one table, and fills in default projects and license
 * directories under WEB-INF when the runtime lacks them. Only then does it dispatch to
 * ProjectManager. An unknown action or any failure is handed to the runtime's reporting methods
 * rather than thrown to the container.
 */
package com.jalnetro.servlet;

import com.jalnetro.report.engine.ProjectManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Admin servlet provides some utilities for developers: it lists the
 * available projects and fonts.</p>
 */
public class JALNETROReportsServerAdminServlet extends HttpServlet
{
    /** <p>Servlet.init()</p> */
    public void init() throws ServletException
    {
    }

    /** <p>Redirects to process()</p> */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        process(request, response);
    }

    /** <p>Redirects to process()</p> */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        process(request, response);
    }

    /**
     * <p>Handle the request.</p>
     * @param request the servlet request.
     * @param response the servlet response.
     */
    public synchronized void process(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        // The runtime is the only error channel used later, so if it cannot be built the failure
        // goes straight to the container as a 500 response and the request ends here.
        JALNETROReportsServerServletRuntimeInterface runtime = null;
        try
        {
            runtime =
                new JALNETROReportsServerServletRuntimeInterface(
                    "JALNETRO Reports 3.0",
                    this,
                    request,
                    response);
        }
        catch (Throwable e)
        {
            response.sendError(
                HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                "JALNETRO Reports 3.0 : Exception report - " + e);
            return;
        }

        // Init parameters are added first and request parameters second, so a request parameter
        // with the same name replaces the init value, ACTION included.
        Hashtable in = new Hashtable();

        // Add "Init-Parameter" params to "in" params.
        Enumeration parameters = getInitParameterNames();
        while (parameters.hasMoreElements())
        {
            Object key = parameters.nextElement();
            Object value = getInitParameter((String)key);
            in.put(key, value);
        }

        // Add "Post" and (optionally) "Get" params to "in" params.
        parameters = request.getParameterNames();
        while (parameters.hasMoreElements())
        {
            Object key = parameters.nextElement();
            // getParameter yields only the first value of a multi-valued parameter, so later
            // values are dropped from the table.
            Object value = request.getParameter((String)key);
            in.put(key, value);
        }

        // Default the projects directory to WEB-INF/projects.
        if (!runtime.containsProperty("Application.dir"))
        {
            // getRealPath can return null when the web application is not unpacked on disk; the
            // check below then leaves Application.dir unset.
            String projectsDir =
                getServletContext().getRealPath(
                    "WEB-INF" + File.separator + "projects");
            System.err.println("Projects Dir " + projectsDir);
            if (projectsDir != null &&
                projectsDir.length() > 0 )
            {
                runtime.putProperty("Application.dir", projectsDir);
            }
        }

        if (!runtime.containsProperty("Application.license.dir"))
        {
            String licenseDir =
                getServletContext().getRealPath(
                    "WEB-INF" + File.separator + "lib");
            System.err.println("License Dir " + licenseDir);
            runtime.putProperty("Application.license.dir", licenseDir);
        }

        OutputStream out = null;

        try
        {
            String action = (String)in.get("ACTION");

            if ("getListOfAvailableProjects".equals(action))
            {
                response.setContentType("text/plain");
                out = response.getOutputStream();

                PrintStream pout = null;
                try
                {
                    pout = new PrintStream(out);

                    // The separator is appended so that cutting basedir's length off each project
                    // path leaves a relative name, e.g. /app/WEB-INF/projects/ and
                    // /app/WEB-INF/projects/sales/q1.xml give sales/q1.xml; each listed file must
                    // lie under this directory.
                    File base = new File((String)runtime.getProperty("Application.dir"));
                    String basedir = base.getAbsolutePath();
                    if (!basedir.endsWith(File.separator))
                    {
                        basedir += File.separator;
                    }
                    Vector files = ProjectManager.getListOfAvailableProjects(runtime);
                    for (int i=0;i<files.size();i++)
                    {
                        File f = (File)files.elementAt(i);
                        String path = f.getAbsolutePath();
                        path = path.substring(basedir.length(), path.length());
                        pout.println(path);
                    }
                }
                catch (Throwable ex)
                {
                    runtime.reportException(ex);
                }
                finally
                {
                    // Closing the print stream also closes the response stream it wraps, before
                    // the outer finally reaches out.
                    if (pout != null)
                    {
                        pout.flush();
                        pout.close();
                    }
                }
            }
            else if ("getListOfAvailableFonts".equals(action))
            {
                // The font list is fetched before the content type is set and the stream is taken,
                // so a failure here reaches the outer catch with no output started.
                Vector fontnames = ProjectManager.getListOfAvailableFonts(runtime);

                response.setContentType("text/plain");
                out = response.getOutputStream();

                PrintStream pout = null;
                try
                {
                    pout = new PrintStream(out);
                    for (int i=0;i<fontnames.size();i++)
                    {
                        pout.println(fontnames.elementAt(i).toString());
                    }
                }
                catch (Throwable ex)
                {
                    runtime.reportException(ex);
                }
                finally
                {
                    if (pout != null)
                    {
                        pout.flush();
                        pout.close();
                    }
                }
            }
            else
            {
                // Reached when ACTION is absent or names neither listing.
                runtime.reportError("ACTION is not set to a valid action");
            }
        }
        catch (Throwable ex)
        {
            runtime.reportException(ex);
        }
        finally
        {
            if (out != null)
            {
                out.flush();
                out.close();
            }
        }
    }

    /** <p>Servlet.destroy().</p> */
    public void destroy()
    {
    }
}
