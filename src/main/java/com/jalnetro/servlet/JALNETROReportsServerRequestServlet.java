/*
 * Executes one named request from a project file and returns the produced report, or redirects
 * once it has run. Per call it builds a runtime and optionally counts and times the request. It
 * then sets directory defaults, resolves PROJECT to a file that must lie inside Application.dir,
 * takes the project from a cache or loads it, and finds REQUEST in it. The report is buffered in a
 * temp file, or in memory if that fails, and then copied to the response with the returned mime
 * type. The project cache and a font manager captured after the first load are shared by all calls
 * and guarded by the cache's monitor; destroy empties the cache under the same lock.
 */
package com.jalnetro.servlet;

import com.jalnetro.report.engine.Project;
import com.jalnetro.report.engine.ProjectManager;
import com.jalnetro.report.engine.Request;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**<p>Servlet entry-point.</p>
 * <p><ol>
 * <li>The PROJECT parameter must be provided. If it names an existing file
 * in the "Application.dir" directory it is used as the path to the project file.
 * Otherwise the project is looked up relative to that directory; a project outside
 * it is refused. The project is loaded or
 * retrieved from cache.</li>
 * <li>The REQUEST parameter must be provided. This indicates the "request" element
 * within the project which is to be executed.</li>
 * <li>The requested project is executed.</li>
 * <li>Projects are cached between calls, keyed by their absolute path, and reloaded
 * when the file's timestamp changes. The "Application.nocache" property disables caching.</li>
 * <li>If the optional URLREDIRECT parameter is given, the response is redirected to it
 * after the request has run. Otherwise the request's mime-type is set and the report
 * is output.</li>
 * <li>The request may be submitted via http POST or http GET.</li>
 * </ol>
 * </p>
 */
public class JALNETROReportsServerRequestServlet extends HttpServlet
{
    /**<p>Servlet.init().</p> */
    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
    }

    /**<p>Redirects to process().</p> */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        process(request, response);
    }

    /**<p>Redirects to process().</p> */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        process(request, response);
    }

    /**
     * m_icount serves only as the lock object around the debug counter m_count.
     */
    protected Integer m_icount = new Integer(0);
    protected int m_count = 0;
    /**
     * Filled from the runtime after the first project load, then put into every later runtime so
     * that project loading reuses one font manager.
     */
    protected Object m_fontman = null;

    /**<p>The project cache. Caches the project file and
     * associated project.</p> */
    protected Hashtable m_cachedProjects = new Hashtable();

    /**
     * <p>Handle the servlet request.</p>
     * @param request the servlet request.
     * @param response the servlet response.
     */
    public void process(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        // Construction failures cannot be reported through a runtime, so they become a 500 error
        // sent directly and the call ends.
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
        catch(Throwable e)
        {
            response.sendError(
                HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                "JALNETRO Reports 3.0 : Exception report - " + e);
            return;
        }

        // count and start are kept for the end-of-request debug log in the outer finally.
        int count = 0;
        long start = 0;
        long end = 0;

        // With DEBUG set, the request is numbered and timed, and Application.isDebugging is passed
        // on through the runtime.
        if (runtime.containsProperty("DEBUG"))
        {
            // The number is copied to count inside the lock, so the closing log names this request
            // even if others have since incremented m_count.
            synchronized (m_icount)
            {
                m_count++;
                count = m_count;
                System.err.println("Request #" + m_count + " started...");
                start = System.currentTimeMillis();
            }

            runtime.putProperty(
                "Application.isDebugging",
                "true");
        }

        // Default the projects directory to WEB-INF/projects.
        if (!runtime.containsProperty("Application.dir"))
        {
            // A null or empty real path leaves Application.dir unset.
            String projectsDir =
                getServletContext().getRealPath(
                    "WEB-INF" + File.separator + "projects");
            if (projectsDir != null &&
                projectsDir.length() > 0 )
            {
                runtime.putProperty(
                    "Application.dir",
                    projectsDir);
            }
        }

        if (!runtime.containsProperty("Application.license.dir"))
        {
            // Unlike the projects directory, the license directory is stored as getRealPath
            // returns it.
            String licenseDir =
                getServletContext().getRealPath(
                    "WEB-INF" + File.separator + "lib");
            runtime.putProperty("Application.license.dir", licenseDir);
        }

        Project p = null;

        try
        {
            String URLRedirect = null;
            Request r = null;

            try
            {
                // A blank or absent URLREDIRECT means the report itself is sent.
                URLRedirect = runtime.getOptionalParameterString("URLREDIRECT", null);

                String projectFile =
                    runtime.getRequiredParameter("PROJECT");

                String requestName =
                    runtime.getRequiredParameter("REQUEST");


                // Try to load the project as if the project parameter is
                // treated as an absolute pathname to a file in the "Application.dir" dir.
                String dir = new File(runtime.getProperty("Application.dir").toString()).getCanonicalPath() + File.separator;
                // dir is canonical and ends in a separator, so the prefix tests cannot match a
                // sibling: /app/WEB-INF/projects2/x.xml does not start with
                // /app/WEB-INF/projects/.
                File in = new File(projectFile);
                // PROJECT is first tried as a path on its own and kept only if it exists and lies
                // inside dir; otherwise it is read as a name relative to dir.
                if (!in.exists() || !in.getCanonicalPath().startsWith(dir))
                {
                    // The pathname didn't exist there. Assume that "PROJECT" param
                    // will be in the "Application.dir" dir.
                    in = new File(dir + projectFile);
                }

                // This check also covers the relative case: dir plus "../../x.xml" canonicalizes
                // outside dir and is refused.
                if (!in.getCanonicalPath().startsWith(dir))
                {
                    throw new Exception("Invalid Request : PROJECT '" + projectFile + "' is not in the projects directory.");
                }

                // Get absolute path.
                String fullName = in.getAbsolutePath();

                // Font-manager restore, cache lookup, loading and insertion happen under one lock,
                // so concurrent requests for one file load it once when caching is on and the
                // later request finds the stored entry.
                synchronized (m_cachedProjects)
                {
                    // Restore the font manager.
                    if (m_fontman != null)
                    {
                        // Putting the stored font manager into the runtime before
                        // ProjectManager.open lets the load reuse it.
                        runtime.putProperty("Application.font.manager", m_fontman);
                    }

                    // Entries are keyed by absolute rather than canonical path, so different
                    // spellings of one file occupy separate entries.
                    ProjectCacheEntry entry = (ProjectCacheEntry)m_cachedProjects.get(fullName);

                    // Has the file timestamp changed? If so, remove
                    // from cache.
                    if (entry != null &&
                        entry.m_lastmodified != in.lastModified())
                    {
                        // Any timestamp difference, older or newer, drops the entry; clearing its
                        // fields first releases the project even if other references to the entry
                        // remain, and the project is then reopened below.
                        entry.m_p = null;
                        entry.m_f = null;
                        entry.m_lastmodified = 0;
                        m_cachedProjects.remove(fullName);
                        entry = null;
                    }

                    if (entry != null &&
                        entry.m_p != null)
                    {
                        p = entry.m_p;
                    }
                    else
                    {
                        // Open the project file.
                        p =
                            ProjectManager.open(
                                runtime,
                                null,
                                in.toURL());

                        // With Application.nocache set, the project is opened on every call and
                        // nothing is stored; stale entries are still removed above.
                        if (!runtime.containsProperty("Application.nocache"))
                        {
                            // Cache the entry.
                            entry = new ProjectCacheEntry(in, p, in.lastModified());
                            m_cachedProjects.put(fullName, entry);
                        }
                    }

                    // If the font manager was formed during project creation,
                    // set my font manager.
                    if (m_fontman == null)
                    {
                        // Captured only once; later calls restore it at the top of this block.
                        m_fontman = runtime.getProperty("Application.font.manager");
                    }
                }

                // Look up the request within the project.
                r = p.getRequest(requestName);

                // A project without the named request is refused before any output is buffered.
                if (r == null)
                {
                    throw new Exception("Request '" + requestName + "' does not exist in project '" + projectFile + "'.");
                }
            }
            catch (Throwable ex)
            {
                // The return still passes through the outer finally, so debug timing and
                // runtime.dispose() run.
                runtime.reportError(ex);
                return;
            }

            File temp = null;
            FileOutputStream out = null;
            ByteArrayOutputStream os = null;
            BufferedOutputStream bos = null;

            try
            {
                // Buffer the output in a temp file, or in memory if no temp file can be made.
                try
                {
                    // The temp file is created in the JVM's default temp directory with prefix
                    // pnreq.
                    temp = File.createTempFile("pnreq", ".tmp");
                    out = new FileOutputStream(temp);
                }
                catch (Throwable ex)
                {
                    // If the file or its stream cannot be made, anything partly opened is closed
                    // or deleted and both references cleared, which selects the in-memory buffer
                    // below.
                    if (out != null)
                    {
                        try
                        {
                            out.close();
                        }
                        catch (Throwable ignore)
                        {
                        }
                    }

                    if (temp != null)
                    {
                        temp.delete();
                    }

                    out = null;
                    temp = null;
                }

                if (temp == null)
                {
                    os = new ByteArrayOutputStream();

                    // Output is buffered in 4096-byte chunks in front of whichever target was
                    // chosen.
                    bos = new BufferedOutputStream(os, 4096);

                }
                else
                {
                    bos = new BufferedOutputStream(out, 4096);
                }

                // The request writes its report into bos and returns a content-type string.
                String contentType =
                    r.run(
                        runtime,
                        null,
                        null,
                        runtime.getParameterValues(),
                        bos);

                String mimeType = contentType;

                if (mimeType != null)
                {
                    // The mime type is the part before the first tab, e.g. "application/pdf\tX"
                    // gives "application/pdf"; a tab at position 0 leaves the string whole.
                    int tabIndex = mimeType.indexOf('\t');
                    if (tabIndex > 0)
                    {
                        mimeType = mimeType.substring(0, tabIndex);
                    }
                }

                // A non-blank redirect takes precedence: the buffered report is never sent and the
                // finally deletes it. With no redirect and a null mime type nothing is written to
                // the response.
                if (URLRedirect != null &&
                    URLRedirect.trim().length() > 0)
                {
                    response.sendRedirect(
                        response.encodeRedirectURL(
                            URLRedirect));
                }
                else if (mimeType != null)
                {
                    // Closing bos pushes the last buffered bytes into the memory buffer or temp
                    // file before they are read back; clearing it stops the finally from closing
                    // it again.
                    bos.close();
                    bos = null;
                    if (os != null)
                    {
                        os.flush();
                        os.close();
                        // The whole report is copied into one array and written in a single call.
                        byte[] data = os.toByteArray();

                        os = null;

                        response.setContentType(mimeType);
                        OutputStream writer = response.getOutputStream();
                        writer.write(data);
                        writer.flush();
                        writer.close();
                    }
                    else
                    {
                        // Clearing out keeps the finally from closing the file stream again before
                        // the file is read back.
                        if (out != null)
                        {
                            try
                            {
                                out.close();
                            }
                            catch (Throwable ex)
                            {
                            }

                            out = null;
                        }

                        FileInputStream in = null;
                        BufferedInputStream bin = null;
                        try
                        {
                            in = new FileInputStream(temp);
                            bin = new BufferedInputStream(in);
                            byte[] buf = new byte[4096];
                            response.setContentType(mimeType);
                            OutputStream writer = response.getOutputStream();
                            // The temp file is copied to the response 4096 bytes at a time until
                            // read returns -1; zero-length reads write nothing.
                            int nLen = bin.read(buf);
                            while (nLen != -1)
                            {
                                if (nLen > 0)
                                {
                                    writer.write(buf, 0, nLen);
                                }

                                nLen = bin.read(buf);
                            }

                            writer.flush();
                            writer.close();
                        }
                        catch (Throwable ex)
                        {
                            // A failure while copying is reported here, and the file streams are
                            // still closed below.
                            runtime.reportException(ex);
                        }
                        finally
                        {
                            // Read streams are closed quietly so a close failure cannot hide an
                            // earlier report.
                            if (bin != null)
                            {
                                try
                                {
                                    bin.close();
                                }
                                catch (Throwable ignore)
                                {
                                }

                                bin = null;
                            }

                            if (in != null)
                            {
                                try
                                {
                                    in.close();
                                }
                                catch (Throwable ignore)
                                {
                                }

                                in = null;
                            }
                        }
                    }
                }
            }
            catch (Throwable ex)
            {
                // Failures while running the request or sending the result end up here; the
                // cleanup below still runs.
                runtime.reportException(ex);
            }
            finally
            {
                // Each stream is closed quietly and cleared, whichever path was taken above.
                if (bos != null)
                {
                    try
                    {
                        bos.close();
                    }
                    catch (Throwable ign)
                    {
                    }

                    bos = null;
                }

                if (os != null)
                {
                    try
                    {
                        os.close();
                    }
                    catch (Throwable ign)
                    {
                    }

                    os = null;
                }

                if (out != null)
                {
                    try
                    {
                        out.close();
                    }
                    catch (Throwable ign)
                    {
                    }

                    out = null;
                }

                // The temp file is deleted on every path, redirect and failure included, so no
                // report files remain.
                if (temp != null)
                {
                    try
                    {
                        temp.delete();
                    }
                    catch (Throwable ign)
                    {
                    }
                }

                temp = null;
            }
        }
        finally
        {
            // The elapsed time is measured from the start recorded under the same lock and is
            // logged with this request's own number.
            if (runtime.containsProperty("DEBUG"))
            {
                synchronized (m_icount)
                {
                    end = System.currentTimeMillis();
                    System.err.println("Request #" + count + " ended in " + (end-start) + " ms");
                }
            }
            // The runtime is disposed on every path once it exists, including the early return
            // after a lookup failure.
            runtime.dispose();
        }
    }

    /**<p>Servlet.destroy().</p> */
    public void destroy()
    {
        // Uses the same lock as process, so the cache is not emptied while a request is looking up
        // or loading a project.
        synchronized (m_cachedProjects)
        {
            ProjectCacheEntry entry = null;
            Enumeration cachedProjects = m_cachedProjects.elements();
            while (cachedProjects.hasMoreElements())
            {
                entry = (ProjectCacheEntry)cachedProjects.nextElement();
                // Each entry's references are cleared before the table is emptied, so an entry
                // still held elsewhere no longer keeps its project.
                if (entry.m_p != null)
                {
                    entry.m_f = null;
                    entry.m_lastmodified = 0;
                    entry.m_p = null;
                }
            }

            m_cachedProjects.clear();
        }
    }
}
