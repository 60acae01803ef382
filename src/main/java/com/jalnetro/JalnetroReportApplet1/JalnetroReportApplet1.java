/*
 * Loads report files from a URL or local path, then previews them page by page in the applet,
 * prints them through a print processor, or copies their raw bytes to a port or file path. The
 * public entry points printReport, previewReport and copyToPort, and the SRC parameter read in
 * init, add PrintTask entries to the m_task queue. A worker thread started at the end of init runs
 * run(), which takes tasks oldest first and sends each through loadAndPrintSecured to either
 * loadAndCopyToPort or loadAndPrint. Progress is kept as flags on the shared print processor _p,
 * and getStatus packs them into a bit mask for callers to poll. The navigation methods and buttons
 * move _pi through _p.m_ppages and repaint reportPane.
 */
package com.jalnetro.JalnetroReportApplet1;

import com.jalnetro.os12.JalnetroOSExtension;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.Vector;

/**
 * Implements Runnable so that the applet itself is the body of the worker thread created in init;
 * that thread drains m_task.
 */
public class JalnetroReportApplet1 extends Applet implements JalnetroReportApplet1Interface, Runnable {
  /**
   * Set from the DEBUG parameter in init ("true" or "yes", any case); when set, most methods trace
   * to stderr.
   */
  transient boolean     DEBUG                 = false;
  /**
   * Copied into every queued PrintTask and passed to performPrintJob by print(); the
   * USEPRINTERRESOLUTION parameter can turn it off.
   */
  transient boolean     usePrinterResolution  = true;
  /**
   * Set only by main, and it must be set before init2 runs, because init2 adds the Exit button
   * only when it is true.
   */
  transient boolean     isStandalone          = false;
  transient boolean     automated             = true;
  transient Thread      _thread               = null;
  transient Panel       buttonPanel           = null;
  transient Button      nextButton            = null;
  transient Button      prevButton            = null;
  transient Button      printButton           = null;
  transient Button      exitButton            = null;
  transient JalnetroReportPane  reportPane     = null;
  
  /**
   * Index of the page currently shown, into _p.m_ppages; first, last, next and prev keep it
   * between 0 and size-1 when there are pages.
   */
  public    transient int                  _pi   = 0;
  /**
   * Receives the attributes of page _pi each time a navigation method calls _p.getPageAttributes.
   */
  public    transient JalnetroPageAttributes _pa   = new JalnetroPageAttributes();
  /**
   * Created lazily through JalnetroPrint.getPrintProcessor by whichever path needs it first; its
   * status flags are written while holding the lock on _p itself.
   */
  public    transient JalnetroPrint          _p    = null;
  
  /**
   * Temporary copy of the currently loaded report; print(File, ...) deletes the previous one when
   * replacing it, and destroy deletes the last one.
   */
  File      m_job                             = null;
  URL       m_src                             = null;

  /**
   * Filled in init; init turns a null result into "" so that getDefaultPrinter never returns null
   * after init.
   */
  transient String          m_defaultPrinter;
  transient String []       m_availablePrinters;
  transient Properties      m_jreSettings     = null;

  /**
   * Texts for MessageDialog, read from applet parameters in init; a null or blank confirmation or
   * pickup message means that dialog is never shown.
   */
  protected transient String m_FontForMsgs    = null;
  protected transient String m_TitleForMsgs   = null;
  protected transient String m_PrintConfirmationMsg
                                              = null;
  protected transient String m_PrintPickupMsg
                                              = null;
  protected transient String m_OKAY           = "OKAY";
  protected transient String m_Cancel         = "Cancel";
  protected transient String m_Retry          = "Retry";

  /**
   * Display options for the loaded report; print(File, ...) resets zoom to 1.0 and both indents to
   * 0 on every load and sets zoom-to-fit from the task.
   */
  public    transient boolean      m_bZoomToFit      = false;
  public    transient double       m_zoom            = 1.0;
  public    transient double       m_indentX         = 0.0;
  public    transient double       m_indentY         = 0.0;

  /**
   * Shows the confirmation text in a MessageDialog and returns true only when the dialog's
   * response is 0; with no message configured it returns true without showing anything.
   */
  public    boolean    doPrintConfirmationMessage () {
    if (m_PrintConfirmationMsg != null && m_PrintConfirmationMsg.trim().length() > 0) {
      MessageDialog dlg = new MessageDialog(new java.awt.Frame()
                                            , m_PrintConfirmationMsg
                                            , m_TitleForMsgs
                                            , m_FontForMsgs
                                            , m_OKAY
                                            , m_Cancel
                                            , m_Retry
                                            , 1
                                            );
      dlg.show();
      return dlg.m_nResponse == 0;
    }
    return true;
  } // doPrintConfirmationMessage
  
  /**
   * Shows the pickup text in a MessageDialog when one is configured; the response is not read.
   */
  public    void    doPrintPickupMessage       () {
    if (m_PrintPickupMsg != null && m_PrintPickupMsg.trim().length() > 0) {
      MessageDialog dlg = new MessageDialog(new java.awt.Frame()
                                            , m_PrintPickupMsg
                                            , m_TitleForMsgs
                                            , m_FontForMsgs
                                            , m_OKAY
                                            , m_Cancel
                                            , m_Retry
                                            , 0
                                            );
      dlg.show();
    }
  } // doPrintPickupMessage
  
  /**
   * Copies the whole content at src into a new temporary file and returns it, or returns null on
   * any failure; src is tried as a URL first and as a local file path otherwise.
   */
  public    File    getURL                     (
                          String    src
                          )
  {
    File    out = null;
    
    try {
      URL url=null;
      try {
        url = new URL(src);
      } catch (Throwable ex) {
        // A string with no known protocol, such as "reports/r.pna", makes new URL throw, so it is
        // treated as a file path and converted to a file: URL.
        url = new File(src).toURL();
      }
      URLConnection con=url.openConnection();
      // Caching is turned off so that each load fetches the report again instead of reusing an
      // earlier response.
      con.setUseCaches(false);
      con.setDefaultUseCaches(false);
      InputStream input=con.getInputStream();
      // The temp file is marked deleteOnExit as a backstop; print(File, ...) and destroy also
      // delete it explicitly.
      out = File.createTempFile("pna", ".pna");
      out.deleteOnExit();
      BufferedInputStream bufferedStream=new BufferedInputStream(input);
      FileOutputStream theOutputStream=new FileOutputStream(out);
      int bytesRead=0;
      int bufSize=8192;
      byte[] buf=new byte[bufSize];
      // read returns -1 at end of stream; the inner check keeps that -1 from reaching write as a
      // length.
      while (bytesRead!=-1) {
        bytesRead=bufferedStream.read(buf, 0, bufSize);
        if (bytesRead!=-1) {
          theOutputStream.write(buf, 0, bytesRead);
        } // if
      } // while
      bufferedStream.close();
      theOutputStream.close();
      // The status bar is cleared only while the applet is active.
      if (isActive()) {
        showStatus("");
      } // if
    } catch (Throwable ex) {
      // Any partial file is deleted and null returned, so callers never receive a truncated
      // report.
      if (out != null) {
        out.delete();
        out = null;
      }
      ex.printStackTrace();
    }
    return out;  // ret
  } // getURL
  
  /**
   * Jumps to page 0 and is the only navigation method that also calls doLayout, which it does
   * after every preview load; with 3 pages it enables ">" and disables "<", and with no pages it
   * disables both.
   */
  public  synchronized  void  first(){
    if (_p.m_ppages.size() > 0) {
      _pi = 0;
      _p.getPageAttributes(_pi, _pa);
      reportPane.doLayout();
      reportPane.repaint();
      nextButton.setEnabled(_pi < _p.m_ppages.size()-1);
      prevButton.setEnabled(_pi != 0);
    }
    else {
      nextButton.setEnabled(false);
      prevButton.setEnabled(false);
    }
  } // first
  
  /**
   * Jumps to the last page; with 3 pages _pi becomes 2, ">" is disabled and "<" enabled.
   */
  public  synchronized  void  last(){
    if (_p.m_ppages.size() > 0) {
      _pi = _p.m_ppages.size()-1;
      _p.getPageAttributes(_pi, _pa);
      reportPane.repaint();
      nextButton.setEnabled(_pi < _p.m_ppages.size()-1);
      prevButton.setEnabled(_pi != 0);
    }
    else {
      nextButton.setEnabled(false);
      prevButton.setEnabled(false);
    }
  } // last
  
  /**
   * Does nothing on the last page; with 3 pages and _pi at 1 it moves to 2 and disables ">".
   */
  public  synchronized  void  next(){
    if (_pi < _p.m_ppages.size()-1) {
      _pi++;
      _p.getPageAttributes(_pi, _pa);
      reportPane.repaint();
      nextButton.setEnabled(_pi < _p.m_ppages.size()-1);
      prevButton.setEnabled(_pi != 0);
    } // if
  } // next
  
  /**
   * Does nothing on page 0; otherwise it steps back one page and updates both buttons the same way
   * as next.
   */
  public  synchronized  void  prev(){
    if (_pi > 0) {
      _pi--;
      _p.getPageAttributes(_pi, _pa);
      reportPane.repaint();
      nextButton.setEnabled(_pi < _p.m_ppages.size()-1);
      prevButton.setEnabled(_pi != 0);
    } // if
  } // prev
  
  /**
   * Handler for the Print button; it runs on the event thread while holding the same lock that the
   * queue methods use.
   */
  public  synchronized  void  print(){
    if (_p == null) {
      // With no processor yet, the call is routed through loadAndPrintSecured with a null task.
      loadAndPrintSecured(true, null);
    }
    else {
    // Prints the pages already loaded; the flags are set before the job so that getStatus reports
    // printing (0x10) while it runs.
    if (_p != null) {
      try {
        _p.m_isPrinting    = true;
        _p.m_hasPrinted    = false;
        _p.m_printFailed   = false;
        String    printer               = null;
        {
          printer             = getParameter("PRINTER");
          // A blank PRINTER parameter counts as no printer.
          if (printer != null && printer.trim().length() == 0) {
            printer           = null;
          }
        }
        boolean bShowPrintDialog
                              = false;
        {
          String    show      = getParameter("SHOWPRINTDIALOG");
          // The dialog is shown when SHOWPRINTDIALOG is "Yes" (any case) or when no printer is
          // named; for example, PRINTER absent with SHOWPRINTDIALOG "No" still shows the dialog.
          bShowPrintDialog    = show != null && show.equalsIgnoreCase("Yes") ||
                                printer == null;
        }
        // Whatever performPrintJob returns becomes the name later reported by getPrinterName.
        _p.m_printer           = _p.performPrintJob(printer, 1, bShowPrintDialog, usePrinterResolution);
        _p.m_hasPrinted        = true;
      } catch (Throwable ex) {
        _p.m_printFailed       = true;
        ex.printStackTrace();
      } finally {
        // Cleared on both success and failure, so the printing bit never stays set after the job
        // ends.
        _p.m_isPrinting        = false;
      } // try
    } // if
    } // if
  } // print
  
  // Get File
  
  public char[] getFile(String name) {
    FileInputStream in = null;
    InputStreamReader is = null;
    char[] data = null;

    try {
      in = new FileInputStream(name);
      is = new InputStreamReader(in, "UTF8");
      // size the buffer from the bytes available in the file stream
      data = new char[in.available()];
      is.read(data);
      is.close();
      in.close();
    }
    catch (Exception ex) {
      data = null;
      try {
        if (is != null) {
          is.close();
        }
        if (in != null) {
          in.close();
        }
      }
      catch (Exception ex2) {
      }
      ex.printStackTrace();
    }
    return data;
  }

  /**
   * FIFO queue of PrintTask, created in init; element 0 is the oldest, and producers add while
   * holding the lock on this and then call notifyAll.
   */
  private Vector            m_task            = null;
  
  /**
   * Handles the head task outside the lock and removes it only afterwards, so queue methods called
   * meanwhile are not blocked by a long load or print; tasks with a blank URL are dropped
   * unprocessed, and if init never created m_task the loop exits at once.
   */
  public                void  run               () {
    while (m_task != null) {
      if (!m_task.isEmpty()) {
        PrintTask task = (PrintTask) m_task.elementAt(0);
        if (task.m_url != null && task.m_url.trim().length() > 0) {
          loadAndPrintSecured(true, task);
        } // if - src appears to be something
        m_task.removeElementAt(0);
      } // if - stuff to print
      // Emptiness is checked under the same lock that producers hold when they add and notify, so
      // a task queued just after the removal is not missed.
      synchronized (this) {
        try {
          if (m_task.isEmpty()) {
            wait();
          } // if - nothing left to do
        } catch (InterruptedException ex) {
        } // try - wait for another task
      }
    } // while
  } // run
  
  /**
   * Takes over job as the current report file, then either loads it for preview and shows page 0,
   * or prints it directly and destroys the processor; loading progress is mirrored in _p's flags.
   */
  public    void    print                      (
                          File      job
                          , boolean bPreview
                          , boolean bZoomToFit
                          , String  printer
                          , boolean bShowPromptDialog
                          , boolean usePrinterResolution
                          ) {
    // Creates the processor with every flag cleared when no earlier call has made one.
    if (_p == null) {
      _p = JalnetroPrint.getPrintProcessor(DEBUG);
      synchronized(_p) {
        _p.m_isLoading     = true;
        _p.m_hasLoaded     = false;
        _p.m_loadFailed    = false;
        _p.m_hasPrinted    = false;
        _p.m_isPrinting    = false;
        _p.m_printFailed   = false;
        _p.m_printAbortedByUser
                           = false;
      }
    }
    try {
      // The previous temp file is deleted before being replaced.
      if (m_job != null) {
        m_job.delete();
        m_job               = null;
      }
      m_job               = job;
      m_src               = job.toURL();
    } catch (Throwable ex) {
      synchronized(_p) {
        _p.m_isLoading     = false;
        _p.m_hasLoaded     = false;
        _p.m_loadFailed    = true;
        _p.m_hasPrinted    = false;
        _p.m_isPrinting    = false;
        _p.m_printFailed   = false;
        _p.m_printAbortedByUser
                           = false;
      }
      ex.printStackTrace();
      return;
    }
    // View settings start fresh for each report so that zoom or scroll offsets from an earlier
    // report do not carry over.
    m_bZoomToFit  = bZoomToFit;
    m_zoom        = 1.0;
    m_indentX     = 0.0;
    m_indentY     = 0.0;
    if (bPreview) {
      try {
        synchronized(_p) {
          _p.m_isLoading     = true;
          _p.m_hasLoaded     = false;
          _p.m_loadFailed    = false;
          _p.m_hasPrinted    = false;
          _p.m_isPrinting    = false;
          _p.m_printFailed   = false;
          _p.m_printAbortedByUser
                             = false;
        }
        _p.loadViewablePages(m_src);
        synchronized(_p) {
          _p.m_isLoading     = false;
          _p.m_hasLoaded     = true;
          _p.m_loadFailed    = false;
          _p.m_hasPrinted    = false;
          _p.m_isPrinting    = false;
          _p.m_printFailed   = false;
          _p.m_printAbortedByUser
                             = false;
        }
      } catch (Throwable ex) {
        synchronized(_p) {
          _p.m_isLoading     = false;
          _p.m_hasLoaded     = false;
          _p.m_loadFailed    = true;
          _p.m_hasPrinted    = false;
          _p.m_isPrinting    = false;
          _p.m_printFailed   = false;
          _p.m_printAbortedByUser
                             = false;
        }
        ex.printStackTrace();
      }
      // Runs even after a failed load, so the buttons reflect whatever pages _p holds at that
      // point.
      first();
    } // if preview
    else {
      // The print path hands this applet and the loaded URL to printURL, and the processor is
      // destroyed straight afterwards.
      _p.printURL(this, m_src, printer, bShowPromptDialog, usePrinterResolution);
      _p.destroy();
    } // if printing
  } // print

  /**
  * Returns a bit mapped integer value describing the current task.
  * Returns 0 if no task has been started.
  *   0x01  loading
  *   0x02  loading has completed
  *   0x04  loading failed
  *   0x10  printing
  *   0x20  printing has completed
  *   0x40  printing failed
  *   0x80  printing was aborted by the user
  */
  
  public  int             getStatus                  () {
    // Every call sleeps 500 ms before reading, so polling takes at least half a second per call;
    // the flags are read without locking _p. A finished preview load gives 0x02, and a successful
    // copyToPort gives 0x02|0x20 = 0x22.
    int           status              = 0;
    if (DEBUG) {
      System.err.println("getStatus: entered");
    }
    try {
      Thread.sleep(500);
    } catch(Throwable ex) {
    }
    // No processor means no task has begun, so the result is 0.
    if (_p == null) {
      if (DEBUG) {
        System.err.println("getStatus: exited, no tasking running, return " + status);
      }
      return status;
    }
    if (_p.m_isLoading) {
      status           |= 0x01;
    }
    if (_p.m_hasLoaded) {
      status           |= 0x02;
    }
    if (_p.m_loadFailed) {
      status           |= 0x04;
    }
    if (_p.m_isPrinting) {
      status           |= 0x10;
    }
    if (_p.m_hasPrinted) {
      status           |= 0x20;
    }
    if (_p.m_printFailed) {
      status           |= 0x40;
    }
    if (_p.m_printAbortedByUser) {
      status           |= 0x80;
    }
    if (DEBUG) {
      System.err.println("getStatus: exited, tasking running, return " + status);
    }
    return status;
  } // getStatus

  /****************************************************************************************
  / getPrinterName:
  /
  / returns   The printer name recorded by the print processor, or null if there is
  /           no print processor yet
  /****************************************************************************************/
  
  public    String        getPrinterName             () {
    // The name is only as fresh as the last assignment to _p.m_printer, such as the one print()
    // makes after a job.
    if (DEBUG) {
      System.err.println("getPrinterName : entered");
    }
    if (_p == null) {
      if (DEBUG) {
        System.err.println("getPrinterName : exited, _p == null, returned null");
      }
      return null;
    }
    if (DEBUG) {
      System.err.println("getPrinterName : exixted, returned _p.m_printer='" + (_p.m_printer == null ? "null" : _p.m_printer) + "'");
    }
    return _p.m_printer;
  } // getPrinterName
  
  /**
   * Routes a task: a task with a port is copied raw without the runtime check; otherwise, without
   * a JDK 1.4 runtime, a dialog is shown and loading is marked failed; otherwise loadAndPrint
   * runs.
   */
  public  void  loadAndPrintSecured(
                            boolean         bAutoPrint
                            , PrintTask     task
                          )
  {
    if (DEBUG) {
      System.err.println("browser=" + System.getProperty("browser"));
    } // if
    if (task != null && task.m_port != null) {
      loadAndCopyToPort(this, task);
    }
    else if (!JalnetroOSExtension.isJDK14()) {
      MessageDialog dlg   = new MessageDialog (new java.awt.Frame()
                                              , "Java Plug-in must be JDK 1.4 or greater in order to perform this operation."
                                              , m_TitleForMsgs
                                              , m_FontForMsgs
                                              , m_OKAY
                                              , m_Cancel
                                              , m_Retry
                                              , 0
                                              );
      dlg.show();
      // The processor is created or destroyed as needed but kept as an object, so that getStatus
      // can report the load failure bit 0x04.
      if (_p == null) {
        _p                = JalnetroPrint.getPrintProcessor(DEBUG);
      } // if
      else {
        _p.destroy();
      }
      _p.m_loadFailed   = true;
    } // if not 1.4
    else {
      loadAndPrint(this, bAutoPrint, task);
    } // normal
  } // loadAndPrintSecured

  /**
   * Copies the bytes at src, given as a URL or file path, unchanged into the file named by port;
   * loading is flagged from the start, printing once the input stream is open, and both complete
   * together at the end.
   */
  protected   void        copyToPort                 (
                          Component c
                          , String  src
                          , String  port
                          ) {
    URLConnection           con                 = null;
    InputStream             input               = null;
    BufferedInputStream     bufferedStream      = null;
    FileOutputStream        theOutputStream     = null;
    File                    out                 = null;
    
    if (_p == null) {
      _p = JalnetroPrint.getPrintProcessor(DEBUG);
    } // if
    try {
      URL                 url                 = null;
      synchronized(_p) {
        _p.m_isLoading     = true;
        _p.m_hasLoaded     = false;
        _p.m_loadFailed    = false;
        _p.m_hasPrinted    = false;
        _p.m_isPrinting    = false;
        _p.m_printFailed   = false;
        _p.m_printAbortedByUser
                           = false;
      }
      try {
        url                 = new URL(src);
      } catch (Throwable ex) {
        url                 = new File(src).toURL();
      } // try
      con                   = url.openConnection();
      con.setUseCaches(false);
      con.setDefaultUseCaches(false);
      input                 = con.getInputStream();
      synchronized(_p) {
        _p.m_isPrinting    = true;
      }
      // port is opened as an ordinary file path with FileOutputStream.
      out                   = new File(port);
      bufferedStream        = new BufferedInputStream(input);
      theOutputStream       = new FileOutputStream(out);
      int bytesRead=0;
      int bufSize=8192;
      byte[] buf=new byte[bufSize];
      while (bytesRead!=-1) {
        bytesRead=bufferedStream.read(buf, 0, bufSize);
        if (bytesRead!=-1) {
          theOutputStream.write(buf, 0, bytesRead);
        } // if
      } // while
      bufferedStream.close();
      theOutputStream.close();
      input.close();
      // Ensure loading success and printing success:
      synchronized(_p) {
        _p.m_isLoading     = false;
        _p.m_hasLoaded     = true;
        _p.m_loadFailed    = false;
        _p.m_isPrinting    = false;
        _p.m_hasPrinted    = true;
        _p.m_printFailed   = false;
      }
      if (isActive()) {
        showStatus("");
      } // if
    } catch (Throwable ex) {
      // Only phases still in progress are marked failed: an unreachable source gives 0x04, while a
      // failed write gives 0x04|0x40 = 0x44, because loading stays flagged until the copy
      // completes.
      synchronized(_p) {
        if (_p.m_isLoading) {
          _p.m_isLoading     = false;
          _p.m_hasLoaded     = false;
          _p.m_loadFailed    = true;
        } // if
        if (_p.m_isPrinting) {
          _p.m_isPrinting    = false;
          _p.m_printFailed   = true;
        } // if
      }
      ex.printStackTrace();
    } finally {
      // Closes any stream left open when an exception skipped the normal closes above.
      if (theOutputStream != null) {try {theOutputStream.close();} catch (Throwable discard) {theOutputStream = null;}} // if
      if (bufferedStream != null) {try {bufferedStream.close();} catch (Throwable discard) {bufferedStream = null;}} // if
      if (input != null) {try {input.close();} catch (Throwable discard) {input = null;}} // if
      con                   = null;
    }
  } // copyToPort
  
  protected   void        loadAndCopyToPort  (
                          Component c
                          , PrintTask task
                          )
  {
    // A null task does nothing and leaves the flags untouched.
    if (task == null) {
      return;
    } // if
    if (DEBUG) {
      System.err.println("loadAndCopyToPort ");
    } // if
    copyToPort(c, task.m_url, task.m_port);
  } // loadAndCopyToPort
  
  /**
   * Fetches the task's report into a temp file with getURL and passes it with the task's options
   * to print(File, ...); a blank URL or failed fetch ends with loadFailed set and isLoading
   * cleared.
   */
  public  void  loadAndPrint  (
                Component c
                , boolean         bAutoPrint
                , PrintTask       task
                )
  {
    if (task == null) {
      return;
    } // if
    File                    job                 = null;
    String                  name                = null;
    String                  url                 = null;
    String                  printURL            = task.m_url;
    if (DEBUG) {
      System.err.println("Loading " + printURL);
    } // if
    // All flags are reset before the fetch so that getStatus reports loading (0x01) while the
    // download runs.
    if (_p == null) {
      _p = JalnetroPrint.getPrintProcessor(DEBUG);
    } // if
    synchronized(_p) {
      _p.m_isLoading     = true;
      _p.m_hasLoaded     = false;
      _p.m_loadFailed    = false;
      _p.m_hasPrinted    = false;
      _p.m_isPrinting    = false;
      _p.m_printFailed   = false;
      _p.m_printAbortedByUser
                         = false;
    }
    if (printURL != null && printURL.trim().length() > 0) {
      try {
        new URL (printURL);
        url                 = printURL;
      } catch (Throwable discard) {
        name                = printURL;
      }
      if (url != null && url.length() > 0) {
        job = getURL(url);
      } // if
      if (url == null && name != null && name.length() > 0) {
        job = getURL(name);
      } // if
      if (job != null) {
        print      ( job
                   , task.m_bPreview
                   , task.m_bZoomToFit
                   , task.m_printer
                   , task.m_bShowPrintDialog
                   , task.m_usePrinterResolution
                   );
      } // if src url exists
      else {
        // getURL returned null, so the fetch failed and nothing is displayed or printed.
        synchronized(_p) {
          _p.m_isLoading     = false;
          _p.m_loadFailed    = true;
        }
      }
    } // if printURL exists
    else {
      synchronized(_p) {
        _p.m_isLoading     = false;
        _p.m_loadFailed    = true;
      }
    }
  } // loadAndPrint

  /*****************************************************************************************
  / copyToPort:
  /
  /    Queues a task that copies the data at the given URL or file path into the
  /    given port or file. Nothing is queued if the URL is null or empty.
  /************************************************************************************/

  public    synchronized    void    copyToPort(String              url
                                               , String            port
                                               )
  {
    // Calls run on the caller's thread; the actual copy happens later on the worker thread.
    if (DEBUG) {
      System.err.println("copyToPort : src='" + url + "' port='" + port + "'");
    }
    if (url != null && url.trim().length() > 0) {
      // A non-null port is what makes loadAndPrintSecured choose the raw copy path for this task;
      // the printer is null and preview is off.
      m_task.addElement(new PrintTask(url, null, false, false, false, port, usePrinterResolution));
      // Wakes the worker thread if it is waiting in run on this object's lock.
      notifyAll();
    } // if
  } // copyToPort

  /*****************************************************************************************
  / printReport:
  /
  /    Queues a task that prints the report at the given URL or file path.
  /    Nothing is queued if the URL is null or empty.
  /************************************************************************************/
  
  public    synchronized    void    printReport (
                                                String          url
                                                , String        printer
                                                , boolean       bShowPrintDialog
                                                )
  {
    // Queues a print-only task: preview and zoom-to-fit are false, and the null port sends it down
    // the loadAndPrint path.
    if (DEBUG) {
      System.err.println("printReport " + url);
    }
    if (url != null && url.trim().length() > 0) {
      m_task.addElement(new
                        PrintTask(
                        url
                        , printer
                        , bShowPrintDialog
                        , false
                        , false
                        , null
                        , usePrinterResolution
                        )
                       );
      notifyAll();
    } // if
  } // printReport

  /*****************************************************************************************
  / previewReport:
  /
  /    Queues a task that loads the report at the given URL or file path for display.
  /    Nothing is queued if the URL is null or empty.
  /************************************************************************************/
  
  public    synchronized    void    previewReport(
                                                String          url
                                                , String        printer
                                                , boolean       bShowPrintDialog
                                                )
  {
    // Queues a preview task with zoom-to-fit off; print(File, ...) then loads the pages and shows
    // page 0 instead of printing.
    if (DEBUG) {
      System.err.println("previewReport " + url);
    }
    if (url != null && url.trim().length() > 0) {
      m_task.addElement(new
                        PrintTask(
                        url
                        , printer
                        , bShowPrintDialog
                        , true     // preview
                        , false     // fit
                        , null
                        , usePrinterResolution
                        )
                       );
      notifyAll();
    } // if
  } // previewReport

  /**
   * Same as the three-argument form, except that the caller chooses zoom-to-fit.
   */
  public    synchronized    void    previewReport(
                                                String          url
                                                , String        printer
                                                , boolean       bShowPrintDialog
                                                , boolean       bZoomToFit
                                                )
  {
    if (DEBUG) {
      System.err.println("previewReport " + url);
    }
    if (url != null && url.trim().length() > 0) {
      m_task.addElement(new
                        PrintTask(
                        url
                        , printer
                        , bShowPrintDialog
                        , true     // preview
                        , bZoomToFit     // fit
                        , null
                        , usePrinterResolution
                        )
                       );
      notifyAll();
    } // if
  } // previewReport

  /******************************************************************
  *  getDefaultPrinter
  *   Return the default printer.
  *
  * returns an empty string if no default printer was found
  *****************************************************************/
  
  public    String  getDefaultPrinter()
  {
    // Returns the value cached by init: "" when none was found, and null only if init has not run.
    if (DEBUG) {
      System.err.println("getDefaultPrinter ");
    }
    return m_defaultPrinter;
  } // getDefaultPrinter

  /******************************************************************
  *  getAvailablePrinters
  *   Return a table of available printers.
  *
  * returns an empty table if no printers were found
  *****************************************************************/
  
  public    String []  getAvailablePrinters()
  {
    if (DEBUG) {
      System.err.println("getAvailablePrinters");
    }
    return m_availablePrinters;
  } // getAvailablePrinters

  /******************************************************************
  *  getPrinterCount
  *   Return the number of available printers.
  *****************************************************************/
  
  public    int getPrinterCount()
  {
    if (DEBUG) {
      System.err.println("getPrinterCount");
    }
    // Relies on init having replaced a null printer list with an empty array.
    return m_availablePrinters.length;
  } // getPrinterCount

  /******************************************************************
  *  getPrinter
  *   Return an element of the table of available printers.
  *
  *   Input: index, the index of the printer
  *
  * returns null if the index is past the end of the table
  *****************************************************************/
  
  public    String  getPrinter(int index)
  {
    // Only indexes past the end return null; a negative index reaches the array access and throws.
    if (DEBUG) {
      if (index >= m_availablePrinters.length) {
        System.err.println("getPrinter(" + index + ") = null");
      } // if
      else {
        System.err.println("getPrinter(" + index + ") ='" + m_availablePrinters[index] + "'");
      }
    } // if
    if (index >= m_availablePrinters.length) {
      return null;
    } // if
    return m_availablePrinters[index];
  } // getPrinter

  /**Construct the applet*/
  
  public JalnetroReportApplet1() {
    // jbInit is empty, and any exception from it is printed rather than thrown, so construction
    // always completes.
    try {
      jbInit();
    } //  try
    catch(Exception e) {
      e.printStackTrace();
    } // try - jbInit
  } // ctor

  //Component initialization
  
  private void jbInit() throws Exception  {
  } // jbInit

  //Lay out the applet's components
  
  public void init2(){
    // Builds the button bar and report pane; it must run before any navigation method, since those
    // enable or disable the buttons, and the buttons start disabled until first() is called.
    setLayout(new BorderLayout());
    reportPane = new JalnetroReportPane(this);
    buttonPanel = new Panel();
    prevButton = new Button("<");
    nextButton = new Button(">");
    printButton = new Button("Print...");
    if (isStandalone) {
      exitButton = new Button("Exit");
    } // if
    buttonPanel.add(prevButton);
    buttonPanel.add(nextButton);
    buttonPanel.add(printButton);
    if (isStandalone) {
      buttonPanel.add(exitButton);
    } // if
    add(buttonPanel, BorderLayout.NORTH);
    add(reportPane, BorderLayout.CENTER);
    nextButton.setEnabled(false);
    prevButton.setEnabled(false);
  } // init2
  
  /**
   * Uses the AWT 1.0 event model: action events from the four buttons are dispatched and true is
   * returned; anything else returns false so that it propagates.
   */
  public boolean handleEvent(Event e){
    switch (e.id){
    case Event.ACTION_EVENT:  {
      if (e.target == prevButton) {
        prev();
        return true;
      } // if
      if (e.target == nextButton) {
        next();
        return true;
      } // if
      if (e.target == printButton) {
        print();
        return true;
      } // if
      // exitButton is null unless the applet is standalone, so this test can only match in that
      // mode.
      if (e.target == exitButton) {
        System.exit(0);
        return true;
      } // if
    } // case
    } // switch
    return  false;
  } // handleEvent

  //Initialize the applet
  
  public void init(){
    // Reads parameters, caches printer information, builds the UI, creates the queue with an
    // optional preloaded SRC task and starts the worker last; the thread starts only after the
    // message texts are read, so a preloaded task's dialogs use them.
    String      s;
    
    s = getParameter("DEBUG");
    if (s != null) {
      DEBUG = s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes");
    } // if
    s = getParameter("USEPRINTERRESOLUTION");
    if (s != null) {
      usePrinterResolution = s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes");
    }
    setBackground(Color.white);
    if (DEBUG) {
      System.err.println("Init: calling System.getProperties");
    } // if
    m_jreSettings = System.getProperties();
    if (DEBUG) {
      System.err.println("Init: called System.getProperties");
    } // if
    if (DEBUG) {
      System.err.println("Init: calling JalnetroOSExtension.getDefaultPrinter ");
    } // if
    m_defaultPrinter = JalnetroOSExtension.getDefaultPrinter();
    if (m_defaultPrinter == null)
      m_defaultPrinter = "";
    if (DEBUG) {
      System.err.println("Init: called JalnetroOSExtension.getDefaultPrinter, returned '" + m_defaultPrinter + "'");
    } // if
    if (DEBUG) {
      System.err.println("Init: calling JalnetroOSExtension.getPrinterList");
    } // if
    // The printer list is requested a second time if the first call throws; if that also fails, it
    // ends up as an empty array below.
    try {
      m_availablePrinters = JalnetroOSExtension.getPrinterList();
    } catch (Throwable e) {
      try {
        m_availablePrinters = JalnetroOSExtension.getPrinterList();
      } catch (Throwable e2) {
        System.err.println("Init:  called JalnetroOSExtension.getPrinterList(), had exception");
        e2.printStackTrace();
      } // try - retry once
    } // try
    if (m_availablePrinters == null)
      m_availablePrinters = new String[0];
    if (DEBUG) {
      System.err.println("Init: called JalnetroOSExtension.getDefaultPrinter, returned '" + m_availablePrinters + "'");
    } // if
    
    s = getParameter("PREVIEW");
    boolean isPreview = false;
    if (s != null) {
      isPreview = s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes");
    } // if

    s = getParameter("ZOOMTOFIT");
    boolean isZoomToFit = false;
    if (s != null) {
      isZoomToFit = s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes");
    } // if

    init2();
    // The queue must exist before the worker starts, since run exits at once when m_task is null.
    m_task                                = new Vector();
    {                   // Preloaded task:
      String            url               = getParameter("SRC");
      if (url != null && url.trim().length() > 0) {
        String          port              = getParameter("PORT");
        String          printer           = null;
        {
          // Unlike print(), a blank PRINTER is not turned into null here.
          printer           = getParameter("PRINTER");
        }
        boolean bShowPrintDialog
                            = false;
        {
          String    show              = getParameter("SHOWPRINTDIALOG");
          // Here "yes" or "true" enable the dialog, whereas print() accepts only "Yes" but also
          // shows it whenever no printer is named.
          bShowPrintDialog    = show != null && (show.equalsIgnoreCase("yes") || show.equalsIgnoreCase("true"));
        }
        m_task.addElement(new PrintTask(url, printer, bShowPrintDialog, isPreview, isZoomToFit, port, usePrinterResolution));
      }
    }
    _thread = new Thread(this);

    m_FontForMsgs   = getParameter("FontForMsgs");
    if (m_FontForMsgs == null || m_FontForMsgs.trim().length() == 0) {
      m_FontForMsgs       = null;
    }
    m_TitleForMsgs  = getParameter("TitleForMsgs");
    if (m_TitleForMsgs == null || m_TitleForMsgs.trim().length() == 0) {
      // A missing or blank title falls back to a fixed product title.
      m_TitleForMsgs      = "JALNETRO Reports 3.0";
    }
    m_PrintConfirmationMsg
                    = getParameter("PrintConfirmationMsg");
    m_PrintPickupMsg
                    = getParameter("PrintPickupMsg");

    // Only a missing parameter keeps the default text, so an empty string produces a blank button
    // label.
    s               = getParameter("OkayButtonText");
    if (s != null)
      m_OKAY        = s;
    s               = getParameter("CancelButtonText");
    if (s != null)
      m_Cancel      = s;
    s               = getParameter("RetryButtonText");
    if (s != null)
      m_Retry       = s;

    if (_thread != null)
      _thread.start();
    
  } // init

  //Start the applet
  
  public synchronized void start() {
  } // start

  //Stop the applet
  
  public synchronized void stop(){
  } // stop

  //Destroy the applet
  
  public synchronized void destroy() {
    // Releases the processor and deletes the current temp file; any exception is swallowed so the
    // applet can always be torn down.
    try {
      if (_p != null) {
        _p.destroy();
        _p                = null;
      } // if
      if (m_job != null) {
        m_job.delete();
        m_job               = null;
      } // if
    } // try
    catch (Throwable ex) {
    }
  } // destroy

  //Get Applet information
  
  public String getAppletInfo() {
    // Uses the properties read in init; the JRE version comes from java.version.
    return  "JALNETRO Reports 3.0.097" + " (JRE " + m_jreSettings.getProperty("java.version")+")";
  } // getAppletInfo
  
  public  String  getSystemProperty (String name) {
    // Reads from the Properties object fetched in init, so it needs init to have run.
    return m_jreSettings.getProperty(name);
  }

  //Main method

  public static void main(String[] args) {
    // Runs the viewer in a plain Frame: isStandalone is set before init2 so the Exit button
    // exists, and since init is never called there are no parameters, no queue and no worker
    // thread.
    JalnetroReportApplet1  applet = new JalnetroReportApplet1();
    applet.isStandalone = true;
    Frame frame = new Frame();
    frame.setTitle("Applet Frame");
    frame.setVisible(true);
    frame.add(applet);
    applet.init2();
    applet.start();
    frame.setSize(1000,1000);
    frame.setVisible(true);
  } // main
}
