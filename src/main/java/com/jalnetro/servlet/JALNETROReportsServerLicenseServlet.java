/*
 * Runs a license check and renders its outcome through an HTML template page named by the TEMPLATE
 * parameter. Init and request parameters are merged into one table, with request values winning.
 * Missing PROXYSET, PROXYHOST and PROXYPORT entries are filled from JVM system properties, and
 * missing directory properties default to WEB-INF paths. ProjectManager.doLicenseCheck then reads
 * from and writes into that same table. Its Msg entry is rewritten into either the error text or
 * "Licensed.", and processTemplate copies the template line by line to the response, replacing
 * each [name] token with the table entry of that name.
 */
package com.jalnetro.servlet;

import com.jalnetro.report.engine.ProjectManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**<p>License servlet.</p>
 */
public class JALNETROReportsServerLicenseServlet extends HttpServlet
{
    /**<p>Servlet.init().</p> */
    public void init() throws ServletException
    {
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
     * <p>Handle the servlet request.</p>
     * @param request the servlet request.
     * @param response the servlet response.
     */
    public synchronized void process(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        // Without a runtime nothing can be reported through it, so construction failures are sent
        // to the container as a 500 error and processing stops.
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

        // Request parameters are put after init parameters, so a request value overrides an init
        // value of the same name.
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
            Object value = request.getParameter((String)key);
            in.put(key, value);
        }

        boolean bIsError = true;

        try
        {
            // Set-up default proxy settings.
            String set = (System.getProperty("proxySet") != null ? System.getProperty("proxySet").toString() : "false");
            // Absent system properties give port 8080 and host 127.0.0.1.
            String port = (System.getProperty("proxyPort") != null ? System.getProperty("proxyPort").toString() : "8080");
            String address = (System.getProperty("proxyHost") != null ? System.getProperty("proxyHost").toString() : "127.0.0.1");

            // Values already supplied by init or request parameters take precedence;
            // system-property values only fill keys that are still missing.
            if (!in.containsKey("PROXYSET"))
            {
                in.put("PROXYSET", set);
            }

            if (!in.containsKey("PROXYHOST"))
            {
                in.put("PROXYHOST", address);
            }

            if (!in.containsKey("PROXYPORT"))
            {
                in.put("PROXYPORT", port);
            }

            // Default the projects directory to WEB-INF/projects.
            if (!runtime.containsProperty("Application.dir"))
            {
                // If getRealPath returns null or an empty string, Application.dir stays unset.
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

            // The same table is passed as input and output, so whatever the check writes, such as
            // Msg, becomes available as a [name] token in the template.
            ProjectManager.doLicenseCheck(runtime, in, in);

            // A message starting with '$' signals an error.
            String msg = in.get("Msg").toString().trim();
            // For example "$No license found" becomes "No license found". A Msg that is missing or
            // blank after trimming throws here, and the catch below reports it.
            bIsError = (msg.charAt(0) == '$');
            if (bIsError)
            {
                in.put("Msg", msg.substring(1, msg.length()));
            }
            else
            {
                in.put("Msg", "Licensed.");
            }
        }
        catch (Throwable ex)
        {
            runtime.reportException(ex);
        }

        // Output is produced only when runtime.isContinue() returns true.
        if (runtime.isContinue())
        {
            response.setContentType("text/html");
            OutputStream out = response.getOutputStream();

            try
            {
                // The template is a page of the web application, never a file under WEB-INF or META-INF.
                Path virPath = Paths.get("/", in.get("TEMPLATE").toString()).normalize();
                // Normalizing against the root folds ".." segments before the test, so
                // "../WEB-INF/web.xml" becomes /WEB-INF/web.xml; its first name matches the
                // case-insensitive pattern and the request is refused. A missing TEMPLATE throws
                // on toString and is reported below.
                if (virPath.getNameCount() > 0 && virPath.getName(0).toString().matches("(?i)(WEB|META)-INF"))
                {
                    throw new Exception("Invalid Request : TEMPLATE '" + in.get("TEMPLATE") + "' is not a page of the web application.");
                }
                // The checked virtual path is mapped to a file-system path for processTemplate to
                // open.
                String docPath = request.getRealPath(virPath.toString());
                processTemplate(docPath, in, out);
            }
            catch (Throwable ex)
            {
                runtime.reportException(ex);
            }
            finally
            {
                // The response stream is closed here because processTemplate only flushes it.
                out.flush();
                out.close();
            }
        }
    }

    /**<p>Servlet.destroy().</p> */
    public void destroy()
    {
    }

    /**
     * <p>Given a path to a template file, and "in" parameters,
     * process the template, sending the result to "out".</p>
     * @param result_template the path to the result template.
     * @param args runtime parameters for the result template.
     * @param out output stream.
     */
    public void processTemplate(String result_template, Hashtable args, OutputStream out)
        throws Exception
    {
        // Only the file stream is closed in the finally; the writer chain over out is flushed but
        // not closed, which leaves closing out to the caller.
        BufferedReader templateFile = null;
        FileInputStream fin = null;
        BufferedWriter    outb = null;

        try
        {
            fin = new FileInputStream(new File(result_template));
            // Both the template and the response are read and written as UTF-8.
            InputStreamReader ins = new InputStreamReader(fin,"UTF8");
            templateFile = new BufferedReader(ins);
            OutputStreamWriter outs = new OutputStreamWriter(out,"UTF8");
            outb = new BufferedWriter(outs);

            if (templateFile != null)
            {
                int index=-1;
                int from_index = 0, end_index = 0;
                String buff = null;
                String name = null;
                String value = null;
                // readLine strips the line terminator and "\n" is appended back, so every output
                // line ends in a single LF whatever the template used.
                String reader = templateFile.readLine();
                if (reader != null)
                {
                    reader += "\n";
                }

                // Replace each [name] with the matching argument.
                while(reader!=null)
                {
                    from_index = 0;
                    do
                    {
                        buff = "";
                        // Each pass finds the next "[" at or after from_index; the loop ends when
                        // none remains on the current line.
                        index = reader.indexOf("[", from_index);
                        if (index!=-1)
                        {
                            // The closing bracket is searched for only after the opening one; a
                            // line with "[" and no later "]" keeps the text as is.
                            end_index = reader.indexOf("]", index+1);
                            if (end_index != -1)
                            {
                                name = reader.substring(index+1, end_index);
                                // Only String and Exception values are substituted; a name absent
                                // from the table or mapped to another type leaves the [name] token
                                // in the output unchanged.
                                Object v = args.get(name);
                                if (v instanceof String)
                                {
                                    value = (String)v;
                                    if (value != null)
                                    {
                                        // The line is rebuilt as text before the token, the value,
                                        // and any text after the closing bracket.
                                        buff = reader.substring(0, index);
                                        buff += value;

                                        if (end_index+1 < reader.length())
                                        {
                                            buff += reader.substring(end_index+1, reader.length());
                                        }

                                        // Example: "Hi [Msg]!\n" with Msg "Licensed." has index 3
                                        // and end_index 7; the line becomes "Hi Licensed.!\n" and
                                        // scanning resumes at 3+9=12, so brackets inside an
                                        // inserted value are never expanded.
                                        reader = buff;
                                        // Resume scanning after the inserted value.
                                        end_index = index + value.length();
                                    }
                                }
                                else if (v instanceof Exception)
                                {
                                    // An Exception value is shown through its toString text and
                                    // spliced in the same way as a string.
                                    value = ((Exception)v).toString();
                                    buff = reader.substring(0, index);
                                    buff += value;

                                    if (end_index+1 < reader.length())
                                    {
                                        buff += reader.substring(end_index+1, reader.length());
                                    }

                                    reader = buff;
                                    // Resume scanning after the inserted value.
                                    end_index = index + value.length();
                                }
                                // For a token left unchanged, end_index is still the position of
                                // its "]", so the next search starts after the token.
                                from_index = end_index;
                            }
                            else
                            {
                                // An unmatched "[" is stepped over so the search moves on rather
                                // than finding it again.
                                from_index = index+1;
                            }
                        }

                    }  while(index!=-1);

                    // Each line is written only after all its tokens are replaced.
                    outb.write(reader);
                    reader = templateFile.readLine();
                    if (reader != null)
                    {
                        reader += "\n";
                    }
                }

                templateFile.close();
            }
        }
        finally
        {
            if (outb != null)
            {
                // Flushing pushes the buffered characters through the UTF-8 encoder into out.
                outb.flush(); // Don't close "out".
            }

            if (fin != null)
            {
                fin.close();
            }
        }
    }
}
