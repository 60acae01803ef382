/*
 * Renders report pages that were laid out elsewhere onto a printer. loadViewablePages inflates a
 * compressed, line-based page stream from a URL into a temporary file and records the byte offset
 * where each page starts. getPageAttributes and the page-rendering print method later seek to one
 * of those offsets and read that page back; the renderer replays its drawing commands (text boxes,
 * shapes, images and several barcode forms) onto a Graphics2D. performPrintJob sizes the paper
 * from the first page's header, picks a printer and media, and hands this object to a PrinterJob.
 * The job then calls back print(Graphics, PageFormat, int), which measures the device resolution
 * once and renders each page, while printURL chains loading and printing and publishes progress in
 * public status flags.
 */
package com.jalnetro.JalnetroReportApplet1;

import com.jalnetro.os12.JalnetroOSExtension;
import com.jalnetro.report.barcode.JalnetroLinearBarcodeRenderingContext;
import com.jalnetro.report.bean.JalnetroMailBean.Jalnetro4StateRenderingContext;
import com.jalnetro.report.bean.JalnetroMailBean.JalnetroFIMRenderingContext;
import com.jalnetro.report.bean.JalnetroMailBean.JalnetroPostnetRenderingContext;
import com.jalnetro.report.xml.JalnetroXMLContext;
import com.jalnetro.report.xml.JalnetroXMLControl;
import com.jalnetro.report.xmlrenderer.graphics.JalnetroBarcode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterAbortException;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.text.BreakIterator;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.SheetCollate;

/**
 * Implements Printable so a PrinterJob can call back once per page index. The same instance owns
 * the page file and its offsets, so loadViewablePages must finish before a job is started, and
 * destroy must not run while a job is printing.
 */
public class JalnetroPrint implements Printable
{

    /**
     * Values of the orientation field in a page header; performPrintJob compares against
     * ORIENTATION_LANDSCAPE and treats every other value as portrait.
     */
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;
    
    /**
     * Drawing commands use 1440 units per inch. print scales the graphics by res/1440, so with res
     * 72 (points) 1440 units become 72 points, one inch. Barcode commands then scale back by
     * 1440/dpi so each of their units is one device dot.
     */
    static final double s_dResolution = 1440;
    static final int s_iResolution = 1440;

    /**
     * Resolution context handed to the shared barcode drawers. performPrintJob sets its base
     * resolution and a default printer resolution of 600, and the first page callback may replace
     * that with the measured device value.
     */
    JalnetroXMLContext m_context = new JalnetroXMLContext();
    /**
     * One control object reused by every newer barcode command. Each command fills its bounds,
     * rotation and colours inside synchronized(control) before computing a layout and drawing, so
     * two renders can't mix their fields.
     */
    JalnetroXMLControl control = new JalnetroXMLControl();

    /**
     * When true, extra diagnostics go to the console, and installEXE also writes a log file.
     */
    boolean DEBUG = false;

	/**
	 * Copied from performPrintJob's argument; decides whether the measured device DPI or a fixed
	 * 600 goes into m_context during the first page callback.
	 */
	boolean m_usePrinterResolution = true;
    
    protected int m_nCopies = 1;
    protected boolean m_bLandscape = false;
    protected boolean m_bBookRequired = false;
    protected boolean m_printDialog = false;
    protected boolean m_printPageDialog = false;
    /**
     * Printer name returned by performPrintJob, which is the dialog's choice when a dialog was
     * shown.
     */
    protected String m_printer = null;
    protected String m_URL = null;
    /**
     * Progress flags for printURL, written inside synchronized(this) so a thread polling them sees
     * each phase change as a whole.
     */
    public boolean m_hasPrinted = false;
    public boolean m_isPrinting = false;
    public boolean m_isLoading = false;
    public boolean m_hasLoaded = false;
    public boolean m_loadFailed = false;
    public boolean m_printFailed = false;
    public boolean m_printAbortedByUser = false;
    /**
     * Temporary file holding the inflated page stream, and below it the random-access handle used
     * to seek to each page. Both are created on the first load and released by destroy.
     */
    public File m_pagestempfile;
    public RandomAccessFile m_pagesfile;
    /**
     * Long byte offsets into m_pagesfile, one per page in stream order, each pointing at the
     * page's BP header line; index pi is the zero-based page index used by getPageAttributes and
     * print.
     */
    public Vector m_ppages = new Vector();
    /**
     * Shift in points applied to each page before it is rendered, so report content lines up with
     * the printer's imageable area. performPrintJob sets it before printing and zeroes it again
     * when the job returns or fails.
     */
    protected double m_pageOffsetX = 0;
    protected double m_pageOffsetY = 0;

    /**
     * Alignment codes read from text-box commands. drawString treats CENTER, TOP and RIGHT
     * specially and every other value as BOTTOM vertically or LEFT horizontally.
     */
    public static final int CENTER  = 0;
    public static final int TOP     = 1;
    public static final int LEFT    = 2;
    public static final int BOTTOM  = 3;
    public static final int RIGHT   = 4;
    public static final int NORTH = 1;
    public static final int NORTH_EAST = 2;
    public static final int EAST = 3;
    public static final int SOUTH_EAST = 4;
    public static final int SOUTH = 5;
    public static final int SOUTH_WEST = 6;
    public static final int WEST  = 7;
    public static final int NORTH_WEST  = 8;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL   = 1;
    public static final int LEADING    = 10;
    public static final int TRAILING   = 11;

    /**
     * True when the java.version property starts with 1.2; evaluated once when the class loads.
     */
    protected static boolean m_isJDK12 =
      System.getProperty("java.version").startsWith("1.2");

    /**
     * Cached stroke and the width it was built for. drawBorderAndFill and the line, rectangle,
     * oval and polygon commands rebuild m_stroke only when the requested width differs from
     * m_thickness.
     */
    private double  m_thickness = 0;
    private Stroke  m_stroke = new BasicStroke(0, BasicStroke.CAP_BUTT,  BasicStroke.JOIN_MITER);

    /**
     * Shared line-break and character-break iterators; textLayout resets the line iterator's text
     * for each segment before walking its breaks.
     */
    protected static BreakIterator m_workBreak = BreakIterator.getLineInstance();
    protected static BreakIterator m_charBreak = BreakIterator.getCharacterInstance();

    /**
     * Current text-box alignment, overwritten by each TB or TBv2 command right before drawString
     * reads it. The fields are static, so every instance sees the last values set.
     */
    private static int verticalAlignment   = BOTTOM;
    private static int horizontalAlignment = LEFT;

    /**
     * Text measuring modes for getStringBounds and getLeading. Visual mode uses ink bounds and the
     * font's leading; fixup mode, the default, gives every line of a font the same height, taken
     * from its maximum character bounds.
     */
    public boolean m_bVisual = false;
    public boolean m_bFixupFont = true;
    /**
     * Resource name of the native helper copied out by installEXE. exeDest is the full path it was
     * copied to, and printWin32Job installs the helper first while exeDest is null.
     */
    protected String  exeFileName  = "PNPrint4.exe";
    protected String  exeDest      = null;
    protected String  exeLocation;
    
    /**
     * Identity transform used by the page callback to tell a device graphics context, which
     * carries a DPI scale, from an unscaled one.
     */
    protected static AffineTransform s_tm = new AffineTransform();

    /**
     * Cleared at the start of each job so the first page callback measures the device resolution
     * exactly once.
     */
    boolean m_bDPISet = false;

  /**
   * Attribute classes loaded lazily through classForName and cached, then used as lookup keys into
   * the print request attribute set.
   */
  static Class copiesClass;

  static Class mediaClass;

  static Class sheetCollateClass;

  /**
   * Releases the page file: closes the handle (ignoring close errors), deletes the temporary file
   * and forgets every page offset. Afterwards getPageAttributes and print report no pages until
   * loadViewablePages runs again.
   */
  public void destroy()
  {
    if ( m_pagesfile != null )
    {
      try
      {
        m_pagesfile.close();
      } catch ( Throwable ex )
      {
      }
      m_pagesfile = null;
    }
    if ( m_pagestempfile != null )
    {
      m_pagestempfile.delete();
      m_pagestempfile = null;
    }
    m_ppages.removeAllElements();
  }

	/**
	 * Only records the debug switch; the page file is created later by loadViewablePages.
	 */
	public JalnetroPrint( boolean bDebug )
	{
		super();
		DEBUG = bDebug;
	}

	/**
	 * Folds the characters into one number in base 16, multiplying the running value by 16 before
	 * adding each character's digit value. "12" gives 1, then 1*16+2 = 18, and an empty string
	 * gives 0.
	 */
	public int toHex( String s ) throws Exception
	{
    	int ivalue = 0;
    	int len = s.length();
    	for ( int index = 0; index < len; index++)
    	{
			ivalue *= 16;				
			char ch = s.charAt( index );
			int ich;
			if ( ch >= '0' && ch <= '9' )
			{
				ich = ch - '0';
			} 
			else if ( ch >  'a' && ch < 'f' )
			{
				if ( ch >  'A' && ch < 'F' )
				{
					throw new Exception( "\\u" + s + " is not a valid unicode character sequence." );
				}
				ich =10 + ( ch - 'A' );					
			} 
			else
			{
				ich =10 + ( ch - 'a' );					
			}
			ivalue += ich;
		}
		return ivalue;
	}

	/**
	 * Factory returning a fresh processor with its own page file and status flags. The alignment
	 * fields and break iterators are static, so those are shared with every other instance.
	 */
	public static JalnetroPrint getPrintProcessor( boolean bDebug )
	{
		return new JalnetroPrint( bDebug );
	}

	/**
	 * Downloads the URL into a new temporary file with the .pna suffix, bypassing caches, and
	 * returns that file. It returns null if opening, reading or writing threw; in that case any
	 * partly written file is deleted.
	 */
	public File getURL( URL url )
	{
        boolean bError = false;
        File out = null;
        URLConnection con = null;
        InputStream input = null;
        BufferedInputStream bufferedStream = null;
        FileOutputStream theOutputStream = null;
        try
        {

            con = url.openConnection();

            con.setUseCaches( false );
            con.setDefaultUseCaches( false );

            input = con.getInputStream();

            out = File.createTempFile( "pna", ".pna" );

            // Marks the file for deletion at JVM exit, so it disappears even if the caller never
            // deletes it.
            out.deleteOnExit();

            bufferedStream = new BufferedInputStream( input );
            theOutputStream = new FileOutputStream( out );

            int bytesRead = 0;
            int bufSize = 8192;
            byte[] buf = new byte[bufSize];

            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while (bytesRead != -1)
            {
                bytesRead = bufferedStream.read(buf, 0, bufSize);
                if (bytesRead != -1)
                {
                    theOutputStream.write(buf, 0, bytesRead);
                }
            }

        } catch ( Throwable ex )
        {
            ex.printStackTrace();
            bError = true;
        } finally
        {
            try
            {
                if (bufferedStream != null)
                {
                    bufferedStream.close();
                }
            } catch (Throwable discard)
            {

            }
            try
            {
                if (theOutputStream != null)
                {
                    theOutputStream.close();
                }
            } catch (Throwable discard)
            {
            }
            try
            {
                // The raw stream is closed here only when no buffered wrapper was made; otherwise
                // closing the wrapper above already closed it.
                if (bufferedStream == null && input != null)
                {
                    input.close();
                }
            } catch (Throwable discard)
            {
            }
            // On any failure the half-written file is removed and null returned, so callers need
            // only test for null.
            if (bError)
            {
                try
                {
                    if (out != null)
                    {
                        out.delete();
                    }
                } catch (Throwable discard)
                {
                }
                out = null;
            }
        }
        return out;
	}
	
	/**
	 * Runs a whole print request on the calling thread. It asks the applet for confirmation, loads
	 * the pages, prints them, and records each phase in the status flags so another thread can
	 * poll progress. A declined confirmation sets only m_printAbortedByUser. Failures are caught,
	 * logged and turned into m_loadFailed or m_printFailed rather than thrown.
	 */
	void printURL( JalnetroReportApplet1Interface applet, URL url, String printer, boolean bShowPromptDialog, boolean usePrinterResolution )
	{
		boolean bDoPickupMsg = false;

		if ( !applet.doPrintConfirmationMessage() )
		{
			synchronized( this )
			{
				m_printAbortedByUser = true;
			}
			return;
		}
		
		// Printing through the native EXE is switched off.
		boolean bEnabled = false;

		if ( bEnabled && installEXE() )
		{
			synchronized( this )
			{
				m_isLoading = true;
			}
			File in = getURL( url );
		
			synchronized( this )
			{
				if ( in == null )
				{
					m_isLoading = false;
					m_loadFailed = true;
				}
				else
				{
					m_isLoading = false;
					m_hasLoaded = true;
				}
			}

			synchronized( this )
			{
				m_isPrinting = true;
			}
			try
	        {
	            // printWin32Job returns false off Windows or when the helper can't be installed,
	            // and that counts as a print failure.
	            if ( !printWin32Job( in ) )
	            {
					synchronized( this )
					{
						m_isPrinting = false;
						m_printFailed = true;
					}
	            }
	            else
	            {
					synchronized( this )
					{
						m_isPrinting = false;
						m_hasPrinted = true;
					}
	            }
	        } 
	        catch (Throwable ex)
	        {
				synchronized( this )
				{
					m_isPrinting = false;
					m_printFailed = true;
				}
	        }
			
			if ( in != null )
			{
				in.delete();
			}
		}
		else
		{
			synchronized( this )
			{
				m_isLoading = true;
			}
			try
			{
				// Fills the page file and the page offsets. Any failure here ends the request
				// before printing is attempted.
				loadViewablePages( url );
				synchronized( this )
				{
					m_isLoading = false;
					m_loadFailed = false;
					m_hasLoaded = true;
				}
			}
			catch ( Throwable ex )
			{
				ex.printStackTrace();
				synchronized( this )
				{
					m_isLoading = false;
					m_loadFailed = true;
				}
				return;
			}
			synchronized( this )
			{
				m_isPrinting = true;
			}
			try
			{
				// performPrintJob reads the copy count from the print dialog's attribute set, so
				// the count the user chooses there decides how many copies print.
				m_printer = performPrintJob( printer, 1, bShowPromptDialog, usePrinterResolution );
				synchronized( this )
				{
					m_isPrinting = false;
					m_hasPrinted = true;
				}
			} catch ( Throwable ex )
			{
				ex.printStackTrace();
				synchronized( this )
				{
					m_isPrinting = false;
					m_printFailed = true;
				}
			}
		}
		
		if ( bDoPickupMsg )
		{
			applet.doPrintPickupMessage();
		}
	}

	/**
	 * Streams a block of text lines from din to a device opened as a file, ending each line with
	 * CR LF. The port is the second token of line, or LPT1: when there is none. Reading stops at a
	 * line starting with *PE or at the end of input.
	 */
	void executePrintThermal( BufferedReader din, String line, DataOutputStream osOut ) throws Exception
	{
		
		StringTokenizer st = new StringTokenizer( line );
		// skip the command token
		st.nextToken();
		String port;
		if ( st.hasMoreTokens() )
			port = st.nextToken();
		else
			port = "LPT1:";
		
		FileOutputStream os = null;
		DataOutputStream out = null;


		try
		{
			// If the port can't be opened, m_printFailed is set but reading still continues. The
			// whole block is therefore consumed from din, and the caller's stream is left
			// positioned after it.
			os = new FileOutputStream( port );
			out = new DataOutputStream( os );
		} catch ( Exception ex )
		{
			ex.printStackTrace();
			os = null;
			out = null;
			m_printFailed = true;


		}
		
		// Read the data to the end
		line = din.readLine();
		while ( line != null )
		{
			// Every line read, including the *PE terminator, is echoed to osOut as a UTF string
			// followed by a newline string, before the terminator check runs.
			if ( osOut != null )
			{
				osOut.writeUTF( line );
				osOut.writeUTF( "\n" );
			}
			// A terminator needs at least three characters; shorter lines are always sent to the
			// port.
			if ( line.length() > 0 && line.length() > 2 )
			{
				if ( line.charAt(0) == '*' && line.charAt(1) == 'P' && line.charAt(2) == 'E' )
				{
					// end of the data
					break;
				}
			}
			//send to printer
			if ( out != null )
			{
				// After a write error the port is closed and out set to null, so later lines are
				// still read and echoed but no longer sent.
				try
				{
					out.writeBytes( line );
					out.writeBytes("\r\n");
				} catch ( Exception ex )
				{
					ex.printStackTrace();
					m_printFailed = true;
					try
					{
						out.flush();
						out.close();
					}
					catch ( Exception discard )
					{}
					
					out = null;
				}
			}
			line = din.readLine();
			
		}
		
		if ( out != null )
		{
			try
			{
				out.flush();
				out.close();
			} catch ( Exception ex )
			{
				ex.printStackTrace();
			}
			out = null;
		}
		os = null;
		
	}
	  /**
	   * Draws one line of text at the given baseline, with no wrapping, alignment or rotation.
	   */
	  public void drawString( Graphics g, String text, int x, int y )
	  {
	    g.drawString( text, x, y );
	  }

	/**
	 * Reads the BP header at the start of page pi into pa. It returns false when nothing is
	 * loaded, pi is past the last page, the first line isn't a BP header, or any field fails to
	 * parse. The four margin fields are optional, and pa.m_bHasPageMargins records whether they
	 * were present. The method is synchronized with loading and rendering because all three move
	 * the shared file pointer.
	 */
	public synchronized boolean getPageAttributes( int pi, JalnetroPageAttributes pa )
	{
		if ( m_pagesfile == null )
		{
			return false;
		}
		
		if ( pi >= m_ppages.size() )
		{
			return false;
		}

		Long offset = (Long) m_ppages.elementAt( pi );
		long fp = offset.longValue();

		try
		{
			m_pagesfile.seek( fp );
		} catch ( Throwable ex )
		{
			ex.printStackTrace();
			return false;
		}


		InputStreamReader reader = null;
		BufferedReader din = null;
		try
		{
			
			// A fresh reader is built over the file at the sought offset. It may buffer past the
			// header, which does no harm because every caller seeks again before reading.
			reader = new InputStreamReader( new RandomAccessFileInputStream( m_pagesfile ), "UTF8" );
			din = new BufferedReader( reader );

			String line = din.readLine();
			// A null or too-short first line throws here, and the catch below reports it as false.
			if ( line.charAt(0)   != 'B' || line.charAt(1) != 'P' || line.charAt(2) != ' ')
			{
				return false;
			}
				
			StringTokenizer st = new StringTokenizer( line );
			// Skips the BP keyword; the five required numbers follow, separated by spaces.
			String token = st.nextToken(" ");
		
			//BP pagewidth pageheight pageorientation pagenumber pagecount [leftmargin topmargin rightmargin bottommargin]
			token = st.nextToken(" ").trim(); pa.m_pagewidth = Integer.parseInt( token );
			token = st.nextToken(" ").trim(); pa.m_pageheight = Integer.parseInt( token );
			token = st.nextToken(" ").trim(); pa.m_pageorientation = Integer.parseInt( token );
			token = st.nextToken(" ").trim(); pa.m_page = Integer.parseInt( token );
			token = st.nextToken(" ").trim(); pa.m_pages = Integer.parseInt( token );
			// Any token after the page count means all four margins follow. Fewer than four makes
			// nextToken throw, and the method then returns false.
			if ( st.hasMoreTokens() )
			{
				pa.m_bHasPageMargins = true;
				token = st.nextToken(" ").trim(); pa.m_pageLeftMargin = Integer.parseInt( token );
				token = st.nextToken(" ").trim(); pa.m_pageTopMargin = Integer.parseInt( token );
				token = st.nextToken(" ").trim(); pa.m_pageRightMargin = Integer.parseInt( token );
				token = st.nextToken(" ").trim(); pa.m_pageBottomMargin = Integer.parseInt( token );
			}
		}
		catch ( Throwable ex )
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Downloads a deflate-compressed UTF-8 page stream and copies it line by line into the page
	 * file, recording in m_ppages the byte offset where each page begins. Text boxes carry a
	 * character count followed by raw text that may itself contain line breaks, so that text is
	 * copied as a counted block instead of being split into lines. Exceptions from the connection,
	 * the inflation or the parsing propagate to the caller, and any pages recorded before the
	 * failure remain in m_ppages.
	 */
	public synchronized void loadViewablePages( URL url ) throws Exception
	{

		// The first load creates the temporary file; later loads reuse it and write again from its
		// start.
		if ( m_pagesfile == null )
		{
			m_pagestempfile = File.createTempFile( "pna", ".pnv" );
			if ( m_pagestempfile == null )
			{
				return;
			}
			m_pagestempfile.deleteOnExit();
			m_pagesfile = new RandomAccessFile( m_pagestempfile, "rw" );
		}
		else
		{
			m_pagesfile.seek( 0 );
		}

		// Offsets from an earlier load are dropped before the new ones are recorded.
		m_ppages.removeAllElements();

		URLConnection con = url.openConnection();
		con.setUseCaches( false );
		con.setDefaultUseCaches( false );
		InputStream input = con.getInputStream();
		// The response body is a deflate stream; InflaterInputStream with its default inflater
		// expects the zlib header in front of it.
		InflaterInputStream zipin = new InflaterInputStream( input );

		InputStreamReader reader = null;
		BufferedReader din = null;
		OutputStreamWriter writer = null;

		reader = new InputStreamReader( zipin, "UTF8" );
		din = new BufferedReader( reader );

		// Offset of the page currently being copied. It starts at the current file position, which
		// is 0 after the seek above or in a new file.
		long startofpage = m_pagesfile.getFilePointer(); 
		RandomAccessFileOutputStream out = new RandomAccessFileOutputStream( m_pagesfile );
		writer = new OutputStreamWriter( out, "UTF8" );

		// Read the zipped data to the end
		int textlen;
		int cbread;
		char[] b;
		String token;		
		String line = din.readLine();
		while ( line != null )
		{
			// Every line goes to the page file followed by a bare newline, whatever terminator it
			// had in the stream.
			writer.write( line );
			writer.write( "\n" );

			StringTokenizer st = new StringTokenizer( line );
			// The first space-separated word picks the command. A blank line has no word, so token
			// is null.
			token = st.hasMoreTokens() ? st.nextToken(" ") : null;

			if ( token != null )
			{
				// TBv2 header: ten numeric fields, then the text length. The parses only check the
				// numbers, so a malformed header throws and aborts the load.
				if ( token.equals( "TBv2" ) )
				{
					//x,y,width,height,valign,halign,rotation,opaque,border,wordwrap,text length,
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); textlen  = Integer.parseInt(token);
					b = new char[ textlen ];
					// Reads exactly textlen characters, looping because read may return fewer than
					// requested; for example, textlen 12 may arrive as reads of 8 and 4.
					cbread = din.read( b, 0, textlen );
					while ( cbread < textlen )
					{
						cbread += din.read( b, cbread, textlen - cbread );
					}
						
					// This readLine consumes the rest of the line after the TBv2 text, which is
					// not copied. The stored copy ends the text with its own newline instead,
					// which print then consumes the same way.
					line = din.readLine();
					writer.write( b );
					writer.write( "\n" );
				}
				else if ( token.equals( "TB" ) )
				{
					//x,y,width,height,valign,halign,rotation,opaque,border,wordwrap,text length,text,CRLF
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); Integer.parseInt( token );
					token = st.nextToken(",").trim(); textlen  = Integer.parseInt(token);
					b = new char[ textlen ];
					cbread = din.read( b, 0, textlen );
					while ( cbread < textlen )
					{
						cbread += din.read( b, cbread, textlen - cbread );
					}
					// TB text is stored without a newline of its own. The CR LF that followed it
					// in the stream comes back from the next readLine as an empty line, which the
					// loop writes as a bare newline.
					writer.write( b );
					
				}
				else if ( line.equals( "EP" ) )
				{
					// EP closes a page. The flush pushes the encoder's buffered bytes into the
					// file first, so getFilePointer gives the true start of the next page rather
					// than a position behind unwritten data.
					writer.flush();
					m_ppages.addElement( new Long( startofpage ) );
					startofpage = m_pagesfile.getFilePointer();
				}
			}
			else if ( line.equals( "EP" ) )
			{
				writer.flush();
				m_ppages.addElement( new Long( startofpage ) );
				startofpage = m_pagesfile.getFilePointer();
			}
			line = din.readLine();
		}
		
		// The final flush writes any lines after the last EP to the file, but they are not
		// recorded as a page.
		writer.flush();
		writer.close();
		input.close();
		
	}

	/**
	 * Reads two characters as one hexadecimal byte, high nibble first. Characters below 'A' count
	 * as digits and the others as 10 plus their distance from 'A', so letters must be uppercase.
	 * "1F" gives 1<<4 | 15 = 31, and "FF" gives 255, returned as the byte -1.
	 */
	public byte readHexByte( BufferedReader din ) throws Exception
	{
		char ch1 = (char)din.read();
		char ch2 = (char)din.read();

		int b;
		
		if ( ch1 < 'A' )
		{
			b = ch1 - '0';
		}
		else
		{
			b = 10 + (ch1 - 'A');
		}
		
		b = b << 4;

		if ( ch2 < 'A' )
		{
			b = b | (ch2 - '0');
		}
		else
		{
			b = b | (10 + (ch2 - 'A'));
		}
		
		return (byte)(b & 0x000000ff);

	}
	
	  /**
	   * Paints an optional background and a border for a box whose top-left is the current origin.
	   * With a border, the box shrinks by the border width and the origin shifts by half of it,
	   * because a stroke is centred on its path. For cwidth 100 and border 10 the rectangle is 90
	   * wide at offset 5, and its stroke covers 0 to 100. The fill uses colour b and the outline
	   * colour c; origin and stroke are restored afterwards, but the colour stays changed.
	   */
	  public void drawBorderAndFill( Graphics2D g2, int cwidth, int cheight, boolean bFill, Color c, Color b, int border, boolean bAdjustY )
	  {      
	      if ( border > 0 )
	      {

			cwidth -= border;
			cheight -= border;

	        g2.translate( border/2.0, border/2.0 );
	        
	        if ( bFill )
	        {          
	          g2.setColor( b );
	          g2.fillRect( 0, 0, cwidth, cheight );
	        }

	        if ( m_thickness != border )
	        {
	          m_thickness = border;
	          m_stroke = new BasicStroke((float)m_thickness,
	            BasicStroke.CAP_BUTT,
	            BasicStroke.JOIN_MITER);
	        }

	        Stroke oldStroke = g2.getStroke();
	        g2.setStroke( m_stroke );
	        g2.setColor( c );
	        g2.drawRect(0, 0, cwidth, cheight );
	        g2.setStroke( oldStroke );            
	        g2.translate( -border/2.0, -border/2.0 );
	      }
	      else    
	      {
	        if ( bFill )
	        {          
	          g2.setColor( b );
	          g2.fillRect( 0, 0, cwidth, cheight );
	        }
	      }
	  }
	  
	  /**
	   * Print a POSTNET Barcode.
	   * @param g2 Renderer
	   * @param width Background width.
	   * @param height Background height.
	   * @param _barXDimension The Size.
	   * @param _barTallHeight Bar height
	   * @param _barShortHeight Height for short bars.
	   * @param _barSpaceWidth Space Width.
	   * @param _barPattern Bar Pattern.
	   * @param bkcolor Background color.
	   * @param fgcolor Foreground color.
	   */
	  public static void drawPostnetBarcode(
	    Graphics2D g2,
	    int width,
	    int height, 
	    int _barXDimension, 
	    int _barTallHeight, 
	    int _barShortHeight,
	    int _barSpaceWidth, 
	    String _barPattern,
	    Color bkcolor,
	    Color fgcolor)
	  {
	      try
	      {
	        Graphics2D ig2 = g2;
	   
	        ig2.setColor( bkcolor );
	        ig2.fillRect( 0, 0, width, height );

	        // Draw the bars.
	        ig2.setColor( fgcolor );

	        // x walks left to right, and each pattern position takes one bar width plus one space
	        // whether or not a bar is drawn there.
	        int x = 0;
	        int index = _barPattern.length();
	        // Short bars are aligned to the bottom edge: offset is how far below the top they
	        // start, so tall 20 and short 8 put a short bar at y 12.
	        int offset = _barTallHeight - _barShortHeight;

	        // A tall frame bar always precedes the pattern and another follows it. With width 2,
	        // space 3 and pattern "ts", bars start at x 0, 5, 10 and 15.
	        g2.fillRect( x, 0, _barXDimension, _barTallHeight );
	        x += _barXDimension;
	        x += _barSpaceWidth;
	        
	        for( int pos = 0; pos < index; pos++ )
	        {
	          char ch = _barPattern.charAt( pos );

	          if ( ch == 't' )
	          {
	            g2.fillRect( x, 0, _barXDimension, _barTallHeight );
	          }
	          else if ( ch == 's' )
	          {
	            g2.fillRect( x, offset, _barXDimension, _barShortHeight );
	          }
	          
	          // A character other than t or s leaves an empty position of the same pitch.
	          x += _barXDimension;
	          x += _barSpaceWidth;
	        }
	        
	        g2.fillRect( x, 0, _barXDimension, _barTallHeight );
			
	      }
	      catch ( Throwable ex )
	      {
	        ex.printStackTrace();
	      }
	      
	  }

	  /**
	   * Print a FIM Barcode.
	   * @param g2 Renderer
	   * @param width Background width.
	   * @param height Background height.
	   * @param _barXDimension The Size.
	   * @param _barHeight Bar height
	   * @param _barPattern Bar Pattern.
	   * @param bkcolor Background color.
	   * @param fgcolor Foreground color.
	   */
	  public static void drawFIMBarcode(
	    Graphics2D g2,
	    int width,
	    int height, 
	    int _barXDimension,
	    int _barHeight, 
	    String _barPattern,
	    Color bkcolor,
	    Color fgcolor)
	  {
	      try
	      {
	        Graphics2D ig2 = g2;
	   
	        ig2.setColor( bkcolor );
	        ig2.fillRect( 0, 0, width, height );

	        // Draw the bars.
	        ig2.setColor( fgcolor );

	        int x = 0;
	        int index = _barPattern.length();

	        // Each position is two bar widths, a bar plus an equal gap, and only t draws a bar.
	        // With width 3 the pattern "tt" puts bars at x 0 and 6.
	        for( int pos = 0; pos < index; pos++ )
	        {
	          char ch = _barPattern.charAt( pos );

	          if ( ch == 't' )
	          {
	            g2.fillRect( x, 0, _barXDimension, _barHeight );
	          }
	          
	          x += _barXDimension;
			  x += _barXDimension;
	        }
	        
	      }
	      catch ( Throwable ex )
	      {
	        ex.printStackTrace();
	      }
	      
	  }

	  /**
	   * Print a 4-state Barcode.
	   * @param g2 Renderer
	   * @param width Background width.
	   * @param height Background height.
	   * @param _barXDimension The Size.
	   * @param _barSpaceWidth Space Width.
	   * @param _barFullHeight Full bar height.
	   * @param _barTrackerHeight Tracker bar height.
	   * @param _barAscenderHeight Ascender bar height.
	   * @param _barDescenderHeight Descender bar height.
	   * @param displayBars Bar Pattern.
	   * @param bkcolor Background color.
	   * @param fgcolor Foreground color.
	   */
	  public static void draw4StateBarcode(    
	    Graphics2D g2,
	    int width,
	    int height, 
	    int _barXDimension,
	    int _barSpaceWidth, 
	    int _barFullHeight, 
	    int _barTrackerHeight,
	    int _barAscenderHeight,
	    int _barDescenderHeight,
	    String displayBars,
	    Color bkcolor,
	    Color fgcolor)
	  {
	    try
	    {
	      Graphics2D ig2 = g2;
	
	      ig2.setColor( bkcolor );
	      ig2.fillRect( 0, 0, width, height );

	      // Draw the bars.

	      int x = 0;
	      int y = 0;
	      int y1 = 0;
	      int y2 = 0;
	      int pos = 0;
	      int index = displayBars.length();
	      // Vertical start of the tracker band, centring it in the full height with integer
	      // truncation; full 20 and tracker 6 give offset 7.
	      int offset = (int)(_barFullHeight / 2.0f - _barTrackerHeight / 2.0f);

	      ig2.setColor( fgcolor );
	      
	      for( pos = 0; pos < index; pos++ )
	      {
	        char ch = displayBars.charAt( pos );
	        // t or 3 draw the centred tracker; d or 2 start on the same line and extend by the
	        // descender height; f or 0 span the full height; a or 1 start at the top and extend by
	        // the ascender height.
	        if ( ( ch == 't' ) || ch == '3' )
	        {
	          y1 = y + offset;
	          y2 = y + offset + _barTrackerHeight;
	        }
	        else if ( ( ch == 'd' ) || ch == '2' )
	        {
	          y1 = y + offset;
	          y2 = y + offset + _barDescenderHeight;
	        }
	        else if ( (ch == 'f') || ch == '0' )
	        {
	          y1 = y;
	          y2 = y + _barFullHeight;
	        }
	        else if ( ( ch == 'a' ) || ch == '1' )
	        {
	          y1 = y;
	          y2 = y + _barAscenderHeight;
	        }
	        g2.fillRect( x, y1, _barXDimension, y2 - y1 );
	        // Every position advances by one bar width plus one gap.
	        x += (_barSpaceWidth + _barXDimension );
	      }

	    }
	    catch ( Throwable ex )
	    {
	      ex.printStackTrace();
	    }

	  }
	  
	/**
	 * Draws a 33 by 30 module grid in 600-dpi units. bitPattern holds the cells row by row, so it
	 * needs at least 990 characters. Rows are 18 units apart and columns 21, and every odd row
	 * shifts right by 10 to stagger the cells. A '1' cell is a hexagon-like shape built from four
	 * centred rectangles that get wider as they get shorter; a '9' cell marks where the ring
	 * target is drawn.
	 */
	private void drawMaxi600( Graphics g, char[] bitPattern, boolean bDPI600, Color maxiForegroundColor, Color maxiBackgroundColor )
	{
		int vDotSize = 18;
		int hDotSize = 21;
		
		g.setColor( maxiForegroundColor );
	
		for( int i=0; i<33; i++ )
		{
			for( int j=0; j<30; j++ )
			{
				if( bitPattern[ i * 30 + j] == '1' )
				{
					int a = i*vDotSize;
					int b = j*hDotSize;
					int aWidth = vDotSize;
					
					// a / aWidth is just the row index i, so this is true on odd rows.
					if ( (a / aWidth) % 2 == 1 )
					{
						b+=10;
					}

					g.fillRect(b + 7, a + 2,  6,20);
					g.fillRect(b + 5, a + 4, 10,16);
					g.fillRect(b + 3, a + 6, 14,12);
					g.fillRect(b + 1, a + 8, 18,8 );

				}
				else if( bitPattern[ i * 30 + j] == '9' )
				{
					int a = i*vDotSize;
					int b = j*hDotSize;
					// bDPI600 only changes the horizontal nudge of the target, -1 instead of -2;
					// the vertical nudge is 4 either way.
					if ( bDPI600 )
					{
						a+=4;
						b-=1;
					}
					else
					{
						a+=4;
						b-=2;
					}
					// factor is 16. The six concentric ovals alternate foreground and background,
					// each step 16 units smaller in radius, from an outer diameter of 177 down to
					// a 23-unit centre. The colour is left at the foreground afterwards for the
					// cells that follow.
					int factor = 1600/100;
					
					g.setColor( maxiForegroundColor );
					g.fillOval( b-factor*5,   a-factor*5,   factor*11+1, factor*11+1);
					g.setColor( maxiBackgroundColor );
					g.fillOval( b-factor*4,   a-factor*4,   factor*9+1, factor*9+1);
					g.setColor( maxiForegroundColor );
					g.fillOval( b-factor*3,   a-factor*3,   factor*7+1, factor*7+1);
					g.setColor( maxiBackgroundColor );
					g.fillOval( b-factor*2,   a-factor*2,   factor*5+1, factor*5+1);
					g.setColor( maxiForegroundColor );
					g.fillOval( b-factor*1-2, a-factor*1-2, factor*3+1+4, factor*3+1+4);
					g.setColor( maxiBackgroundColor );
					g.fillOval( b - 1 - 2, a - 1 - 2, factor + 3+4, factor + 3+4);
					g.setColor( maxiForegroundColor );
					
				}
			}
		}
	}
	
	/**
	 * Draws a vertical zig-zag strip three segments wide against the right edge of size, in
	 * 600-dpi units. thickness splits the height into 120 rows, and each of the 60 iterations
	 * draws two rows: one segment in the middle column, then two segments pulled inward by half a
	 * thickness. For a height of 601, thickness is 5 and the strip covers 600 units.
	 */
	private void drawZipper600( Graphics g, Dimension size, Color maxiForegroundColor, Color maxiBackgroundColor )
	{
		int width = 33;
		int thickness = size.height / 120;
		int thickness2 = thickness / 2;
		int x1 = size.width - (width * 3);
		int y1 = 0;

		g.setColor( maxiForegroundColor );
		for ( int z = 0; z < 60; z++ )
		{
			g.fillRect( x1 + width, y1, width, thickness );
			y1 += thickness;
			g.fillRect( x1 + thickness2, y1, width, thickness );
			g.fillRect( x1 + (width*2 - thickness2), y1, width, thickness );
			y1 += thickness;
		}
	}

	  /**
	   * Measures text in one of three ways. Visual mode returns the ink bounds from a TextLayout.
	   * Fixup mode keeps the logical x but takes y and height from the font's maximum character
	   * bounds, so every line in a font gets the same height. It also widens to the ink's right
	   * edge when that reaches further, as slanted glyphs can: a logical width of 50 with ink x 2
	   * and width 51 gives 53. Otherwise the plain logical bounds are returned.
	   */
	  public Rectangle2D getStringBounds(
	    final String text,
	    final Font f,
	    final FontRenderContext frc )
	  {
	    if ( m_bVisual )
	    {
	      TextLayout tx = new TextLayout( text, f, frc );
	      try
	      {
	        return tx.getBounds();
	      } catch ( Throwable ex )
	      {
	        return tx.getBounds();
	      }
	    }
	    else if ( m_bFixupFont )
	    {
	      Rectangle2D sb = f.getStringBounds( text, frc );
	      Rectangle2D fb = f.getMaxCharBounds( frc );
	      Rectangle2D txb = sb;
	      
	      // TextLayout rejects an empty string, so empty text keeps the logical bounds.
	      if ( text.length() > 0 )
	      {
	        // If there is text, then the text could be italicized, check the 
	        // Text bounds.
	        TextLayout tx = new TextLayout( text, f, frc );
	        try
	        {
	          txb = tx.getBounds();
	        } catch ( Throwable ex )
	        {
	          txb = tx.getBounds();
	        }
	      }
	      double width = txb.getWidth() + txb.getX();

	      if ( width < sb.getWidth() )
	      {
	        // The italic width - the bounds x is less than the normal width,
	        // so Use the normal width rather than the shorter italic width.
	        width = sb.getWidth();
	      }
	      // The rectangle sb is reshaped in place: logical x, font-wide top and height, and the
	      // wider of the two widths.
	      sb.setRect( sb.getX(), fb.getY(), width, fb.getHeight() );
	      return sb;
	    }

	    return f.getStringBounds( text, frc  );
	  }

	  /**
	   * Extra gap between lines: the font's leading in visual mode, otherwise 0, so lines stack
	   * directly on each other.
	   */
	  public double getLeading(
	    final Font f,
	    final FontRenderContext frc )
	  {
	    if ( m_bVisual )
	    {
	      LineMetrics m = f.getLineMetrics( "", frc );
	      return m.getLeading();
	    }
	    return 0.0;
	  }

  /**
   * Drops trailing characters at or below the space code, which covers tabs, CR and LF. Leading
   * characters are kept, an all-blank string becomes empty, and the same string is returned when
   * nothing was dropped.
   */
  public String rtrim(final String s)
  {
    int len = s.length();
    int st = 0;
    char[] val = s.toCharArray();

    while (( st < len) && (val[len - 1] <= ' '))
    {
      len--;
    }
    return (st > 0) || (len < s.length()) ? s.substring(st, len) : s;
  }
	  
	  /**
	   * Splits text into the lines drawString will draw and measures them. Each line is appended
	   * to lines and its bounds to lineBounds at the same index. d receives the widest line's
	   * width and the total height, including leading between lines. With word wrap, a line wider
	   * than width is broken at line-break opportunities, and a word that can't fit alone is
	   * broken by characters.
	   */
	  public void textLayout(
	    final String text,
	    final Font f,
	    final FontRenderContext frc,
	    final int width,
	    final int height,
	    final boolean bWordWrap,
	    final Point2D d,
	    Vector lines,
	    Vector lineBounds )
	  {
	    String line;
	    Rectangle2D r;
	    double maxHeight = 0;
	    double maxWidth = 0;

	    if ( bWordWrap )
	    {
	      String s;
	      double lwidth = width;
	      // Newlines come back as tokens so blank lines can be told apart. A single newline after
	      // text only ends that line, and each further newline in a row adds an empty line, so a,
	      // newline, newline, b gives the lines a, empty and b.
	      StringTokenizer t = new StringTokenizer( text, "\n", true );
	      boolean bEmptyLine = false;
	      
	      // bEmptyLine keeps the loop running after the last token, so text ending in a newline
	      // yields a final empty line: a followed by one newline gives a and an empty line.
	      while( t.hasMoreTokens() || bEmptyLine)
	      {
	        if( t.hasMoreTokens() )
	        {
	          line = t.nextToken();
	        }
	        else
	        {
	          line = "";
	        }
	        if ( line.length() == 1 && line.charAt(0) == '\n' )
	        {
	          if ( !bEmptyLine )
	          {
	            bEmptyLine = true;
	            continue;
	          }
	          else
	          {
	            line = "";
	          }
	        }
	        else
	        {
	          bEmptyLine = false;
	        }

	        // Trailing blanks are dropped before measuring, so they never force a wrap.
	        line = rtrim( line );
	        
	        r = getStringBounds( line, f, frc );

	        if ( r.getWidth() > lwidth )
	        {
	          // It wants to wrap, so the line is broken up into what fits and
	          // what doesn't, starting at the left until everything is consumed.
	            String lastline = line;
	            // Each pass emits one output line from the front of lastline and leaves the rest
	            // in lastline, until nothing is left.
	            while ( lastline != null && lastline.length() > 0 )
	            {
	              // Grow the segment break by break while it still fits the width.
	              m_workBreak.setText( lastline );
	              String wbline = lastline;
	              lastline = null;
	              // startIndex stays at the first boundary, so s is always a prefix of wbline that
	              // grows by one break segment per step.
	              int startIndex = m_workBreak.first();
	              int endIndex = m_workBreak.next();
	              while ( endIndex != BreakIterator.DONE )
	              {
	                s = wbline.substring( startIndex, endIndex );
	                r = getStringBounds( s, f, frc );

	                // A prefix that overflows only because of trailing spaces still counts as
	                // fitting; those spaces are trimmed when the line is emitted.
	                if ( r.getWidth() > lwidth )
	                {
	                  // larger than the width 
	                  // see if removing trailing whitespace gets in size.
	                  r = getStringBounds( rtrim( s ), f, frc );
	                  if ( r.getWidth() <= lwidth )
	                  {
	                    lastline = s;
	                  }
	                  break;
	                }

	                lastline = s;

	                endIndex = m_workBreak.next();
	              }
	              
	              // No prefix that ends at a break fits, so even the first word is too wide and
	              // must be split by characters.
	              if ( lastline == null )
	              {
	                // Character wrap start at the left until something fits.
	                s = wbline;
	                while ( s.length() > 0 )
	                {
	                  // Characters are removed from the end one at a time, and a single character
	                  // is emitted even if it is too wide, which guarantees progress. If only 7 of
	                  // 10 characters fit, the first 7 form a line and the last 3 start the next
	                  // pass.
	                  if ( s.length() > 1 )
	                  {
	                    s = s.substring( 0, s.length() - 1 );
	                  }
	                  r = getStringBounds( s, f, frc );
	                  if ( r.getWidth() <= lwidth || s.length() == 1 )
	                  {
	                    lines.add( s );
	                    lineBounds.add( r );

	                    if ( maxWidth < r.getWidth() )
	                    {
	                      maxWidth = r.getWidth();
	                    }

	                    lastline = wbline.substring( s.length(), wbline.length() );
	                    break;
	                  }
	                }
	              }
	              else
	              {
	                // Trim off trailing whitespace.
	                s = rtrim( lastline );
	                
	                r = getStringBounds( s, f, frc );
	                lines.add( s );
	                lineBounds.add( r );

	                if ( maxWidth < r.getWidth() )
	                {
	                  maxWidth = r.getWidth();
	                }
	                // The remainder starts after the untrimmed prefix, so the spaces at the break
	                // are consumed rather than starting the next line.
	                lastline = wbline.substring( lastline.length(), wbline.length() );
	              }
	            }

	          continue;
	        }
	        
	        lines.add( line );
	        lineBounds.add( r );

	        if ( maxWidth < r.getWidth() )
	        {
	          maxWidth = r.getWidth();
	        }
	      }
	    }
	    else
	    {
	      StringTokenizer t = new StringTokenizer( text, "\n", true );
	      boolean bEmptyLine = false;
	      
	      while( t.hasMoreTokens() || bEmptyLine )
	      {
	        if( t.hasMoreTokens() )
	        {
	          line = t.nextToken();
	        }
	        else
	        {
	          line = "";
	        }
	        if ( line.length() == 1 && line.charAt(0) == '\n' )
	        {
	          if ( !bEmptyLine )
	          {
	            bEmptyLine = true;
	            continue;
	          }
	          else
	          {
	            line = "";
	          }
	        }
	        else
	        {
	          bEmptyLine = false;
	        }

	        line = rtrim( line );
	        
	        // no word wrapping
	        r = getStringBounds( line, f, frc );

	        lines.add( line );
	        lineBounds.add( r );

	        if ( maxWidth < r.getWidth() )
	        {
	          maxWidth = r.getWidth();
	        }
	      }
	    }
	    
	    
	    // Total height is every line's height plus one leading between each pair; three lines of
	    // 20 with leading 2 give 64.
	    for ( int index = 0; index < lineBounds.size(); index++ )
	    {
	      maxHeight += ((Rectangle2D)lineBounds.get(index)).getHeight();

	      if (index != 0) // not first line
	      {
	        maxHeight += getLeading( f, frc );
	      }
	    }

		// Unwrapped layouts report one space width more than their widest line.
		if( !bWordWrap )
		{
			Rectangle2D sb2 = f.getStringBounds( " ", frc );
	  		maxWidth += sb2.getWidth();
		}
	    d.setLocation( maxWidth, maxHeight );
	    
	  }

	/**
	 * Draws a text box of the given size at the current origin. It lays the text out, clamps the
	 * block to the box, places it by the static alignment fields, rotates by quarter turns, and
	 * draws each line in colour c, stopping once the lines drawn would exceed the box height. The
	 * transform is restored before returning, but the font, colour and rendering hints stay
	 * changed.
	 */
	public void drawString( Graphics2D g2, String text, Font f, Color c, int rotation, int width, int height, boolean bWordWrap )
	{
	
		String line;

		// Quick null out for blank and null entries
		if ( text == null )
			return;
		// Blank text draws nothing, not even an empty line.
		if ( text.trim().length() == 0 )
			return;

		// set the font for this string
		g2.setFont( f );
		// Reads the font back from g2, so layout measures the font that was actually set.
		f = g2.getFont();

		g2.getFontMetrics();
		
		// rotation: 1 = 90, 2 = 180, 3 = 270 degrees
		if ( rotation == 1 || rotation == 3 )
		{
			// For quarter turns the text runs along the box's height, so layout uses the swapped
			// dimensions.
			int swap = width;
			width = height;
			height = swap;
		}
		
		
		Rectangle2D r;
		double xOrg = 0;
		double yOrg = 0;
		double maxHeight = 0;
		double maxWidth = 0;

		FontRenderContext frc = g2.getFontRenderContext();
		Vector lines = new Vector();
		Vector lineBounds = new Vector();
		Point2D d = new Point2D.Double();
		
		textLayout( text, f, frc, width, height, bWordWrap, d, lines, lineBounds );
		
		maxWidth = d.getX();
		maxHeight = d.getY();

		// Handle text exceeding available page size.
		if ( maxHeight > height)
		{
			maxHeight = height;
		}
		if ( maxWidth > width)
		{
			maxWidth = width;
		}

		// Vertical placement of the block: CENTER centres it, TOP puts it at 0, and any other
		// value, BOTTOM included, puts it against the bottom. A box 100 high with a 40-high block
		// gives y 30 when centred and 60 at the bottom.
		switch (verticalAlignment)
		{
		case CENTER:
			yOrg = (height - maxHeight) / 2; // the center
			break;

		case TOP:
			yOrg = 0;
			break;

		default:
			yOrg = height-maxHeight ;
			break;
		}

		// Horizontal placement: CENTER centres, RIGHT right-aligns, and every other value
		// left-aligns.
		switch (horizontalAlignment)
		{
		case CENTER:
			xOrg = (width - maxWidth) / 2; // the center
			break;

		case RIGHT:
			xOrg = (width - maxWidth) ;
			break;

		default:
			xOrg = 0;
			break;
		}
		
		AffineTransform tr = g2.getTransform();


		// Each case rotates and then shifts so the rotated box lands on the original one. For
		// rotation 1, a text point (px, py) ends up at (W - py, px), W being the box's original
		// width. The text therefore starts at the box's top-right corner and runs downward.
		switch (rotation)
		{
		case 1:
			g2.rotate( Math.PI/2 );
			g2.translate( 0, -height );
			break;
		case 2:
			g2.rotate( Math.PI );
			g2.translate( -width, -height );
			break;
		case 3:
			g2.rotate( -Math.PI/2 );
			g2.translate( -width, 0 );
			break;
		default:
			break;
		}
		
		
		float x = (float) xOrg;
		float y = (float) yOrg;
		float xoffset = 0;
		double th = 0;

		double leading = getLeading( f, frc );
		g2.setColor( c );

		for ( int index = 0; index < lines.size(); index++ )
		{
			line = (String) lines.get(index);
			r = (Rectangle2D) lineBounds.get(index);

			// A single word wider than the clamped width is cut character by character, with
			// trailing blanks trimmed each time, until it fits or one character remains.
			if ( maxWidth < r.getWidth() && line.length() > 1 )
			{
				// Trim off characters until it fits. This covers a line without
				// whitespace that is wider than the available width.
				String s = line;
				do
				{
					s = s.substring( 0, s.length() - 1 );
					s = rtrim( s );
					r = getStringBounds( s, f, frc );
				} while ( maxWidth < r.getWidth() && s.length() > 1 );
				line = s;
			}

			// Each line is aligned inside the block by its own width; left alignment keeps xoffset
			// at 0.
			if ( horizontalAlignment == CENTER )
			{
				xoffset = (float) (( maxWidth - r.getWidth() ) / 2);
			}
			else if ( horizontalAlignment == RIGHT )
			{
				xoffset = (float) (maxWidth - r.getWidth());
			}

			// th is the height used so far. Only lines after the first are checked against it, so
			// the first line is always drawn even if it is taller than the box.
			th += r.getHeight();
			if (index > 0)
			{
				th += leading;
				if (th > maxHeight)
				{
					break;
				}
			}

			if ( line.length() > 0 )
			{
				// Subtracting the bounds' origin puts their top-left at (x, y). The bounds' y lies
				// above the baseline and is negative, so y - r.getY() is the baseline.
				g2.drawString( line, x + xoffset - (float)r.getX(), y - (float)r.getY() );
			}
			y += r.getHeight();
			if (index > 0)
			{
				y += leading;
			}
		}
		// Restores the transform saved before rotating.
		g2.setTransform( tr );

	}
	
	/**
	 * Reads an optional colour from the comma-separated fields: a boolean flag, then, only when
	 * the flag is "true" in any case, an integer RGB value. new Color(int) ignores the top byte,
	 * so the colour is opaque. A false flag consumes one field and returns null.
	 */
	public Color readColor( StringTokenizer st )
	{
		Color c = null;
		String token = st.nextToken(",").trim(); 
		boolean hasColor = Boolean.parseBoolean( token );
		
		if ( hasColor )
		{
			token = st.nextToken(",").trim(); 
			int rgb = Integer.parseInt( token );
			
			c = new Color( rgb );
		}
		
		
		return c;
	}
	
	/**
	 * Reads an optional font as flag, name, size and style. Size comes before style in the stream,
	 * although the Font constructor takes style first. A false flag returns null.
	 */
	public Font readFont( StringTokenizer st )
	{
		Font f = null;

		String token = st.nextToken(",").trim(); 
		boolean hasFont = Boolean.parseBoolean( token );
		
		if ( hasFont )
		{
			token = st.nextToken(",").trim(); 
			String name = token; 

			 token = st.nextToken(",").trim(); 
			 int size = Integer.parseInt( token ); 

			 token = st.nextToken(",").trim(); 
			 int style = Integer.parseInt( token ); 
			
			f = new Font( name, style, size );
		}

		return f;
	}
	
	/**
	 * Reads an optional string as flag, length, then that many decimal character codes, one per
	 * field: true,2,72,105 gives "Hi". A false flag or a length of 0 gives null, so an empty
	 * string is never returned.
	 */
	public String readString( StringTokenizer st )
	{
		String s = null;
		
		String token = st.nextToken(",").trim(); 
		boolean hasString = Boolean.parseBoolean( token );
		
		if ( hasString )
		{
			token = st.nextToken(",").trim(); 
			int len = Integer.parseInt( token ); 
			if ( len > 0 )
			{
				StringBuffer buf = new StringBuffer( len );
				for ( int index = 0; index < len; index++ )
				{
					token = st.nextToken(",").trim(); 
					buf.append( (char)Integer.parseInt( token ) );
				}
				s = buf.toString();
			}
		}
		return s;
	}
	
	/**
	 * Replays the drawing commands of page pi onto g; res is the number of g units per inch. It
	 * returns true at the page's EP line, at a P command or at the end of the file. It returns
	 * false when nothing is loaded, pi is out of range, or any read or parse fails; a failure
	 * partway leaves the commands drawn so far on g. The scale applied to g stays in place
	 * afterwards.
	 */
	public synchronized boolean print( Graphics g, int pi, double res, JalnetroXMLContext context )
	{
		if ( m_pagesfile == null )
		{
			return false;
		}
		
		if ( pi >= m_ppages.size() )
		{
			return false;
		}

		Long offset = (Long) m_ppages.elementAt( pi );
		long fp = offset.longValue();

		try
		{
			m_pagesfile.seek( fp );
		} catch ( Throwable ex )
		{
			ex.printStackTrace();
			return false;
		}

		// Graphics scaling based on dpi resolution
		Graphics2D g2 = (Graphics2D)g;
		// With res 72, as the page callback passes, the factor is 0.05, so 1440 command units
		// become 72 points, one inch.
		g2.scale( res/s_dResolution, res/s_dResolution );

		if ( DEBUG )
		{
			System.err.println( "print pageIndex = '" + pi + "'" );
			System.err.println( "print resolution = '" + res + "'" );
		}
		
		try
		{
				// Clips saved by SC and restored by RC, innermost last.
				Stack clips = new Stack();
	
				// Current background and foreground colours, set by c and C. Both start null for
				// each page, so a page has to set them before any command fills or strokes with
				// them.
				Color bkcolor = null;
				Color fgcolor = null;
				
				String   token;
				String   line;
				InputStreamReader reader = null;
				BufferedReader din = null;

				reader = new InputStreamReader( new RandomAccessFileInputStream( m_pagesfile ), "UTF8" );
				din = new BufferedReader( reader );

				line = din.readLine();
				while ( line != null )
				{
				  System.err.println( line );
					// Any line starting with EP ends the page, so rendering never runs into the
					// next page's lines.
					if ( line.startsWith( "EP" ) )
					{
						return true;
					}

					// The BP header is parsed only to check its numbers; paper size and margins
					// are applied by performPrintJob, not here.
					if ( line.startsWith( "BP " ) )
					{
						StringTokenizer st = new StringTokenizer( line );
						token = st.nextToken(" ");
						//BP pagewidth pageheight pageorientation pagenumber pagecount [leftmargin topmargin rightmargin bottommargin]
						token = st.nextToken(" ").trim(); Integer.parseInt( token );
						token = st.nextToken(" ").trim(); Integer.parseInt( token );
						token = st.nextToken(" ").trim(); Integer.parseInt( token );
						token = st.nextToken(" ").trim(); Integer.parseInt( token );
						token = st.nextToken(" ").trim(); Integer.parseInt( token );
					}
					else if ( line.startsWith( " " ) )
					{
						// Drawing commands are lines starting with a space, which the tokenizer
						// skips; lines of any other form are ignored.
						StringTokenizer st = new StringTokenizer( line );
						token = st.nextToken(" ");
						if ( token != null )
						{
							// A P command ends the page the same way EP does.
							if ( token.equals( "P" ) )
							{
								return true;
							}
							else if ( token.equals( "F" ) )
							{
								int style = 0;
	
								String fontName = st.nextToken(":").trim(); 
								String fontStyle = st.nextToken(":").trim(); 
								String fontSize = st.nextToken(":").trim(); 
								
								if ( fontStyle != null )
								{
									if ( fontStyle.equals( "BI" ) )
									{
										style = Font.BOLD | Font.ITALIC;
									}
									else if ( fontStyle.equals( "B" ) )
									{
										style = Font.BOLD;
									}
									else if ( fontStyle.equals( "I" ) )
									{
										style = Font.ITALIC;
									}
									else
									{
										style = Font.PLAIN;
									}
								}
	
								int size;
								try
								{
									if ( fontSize != null && fontSize.length() > 0 )
									{
										size = Integer.parseInt( fontSize );
									}
									else
									{
										size = 10;
									}
								} catch ( Exception nex )
								{
									size = 10;
								}
								
								g.setFont( new Font( fontName, style, size ) );
							}
							else if ( token.equals( "SC" ) ) // set clipping
							{
								// SC saves the current clip so a later RC can undo any IC
								// intersections made in between.
								clips.push( g.getClip() );
							}
							else if ( token.equals( "RC" ) ) // restore clipping
							{
								if ( clips.size() > 0 )
								{
									Shape clip = (Shape)clips.pop();
									g.setClip( clip );
								}
								else
								{
									// An RC without a matching SC is logged and otherwise ignored.
									System.err.println( "Extra RC!!" );
								}
							}
							else if ( token.equals( "IC" ) ) // intersect clipping
							{
								// Clipping calls
								token = st.nextToken(",").trim(); int x = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int y = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int width = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int height = Integer.parseInt( token );
								
								// Intersects with the current clip, so nested IC commands can only
								// narrow it.
								g.clipRect( x, y, width, height );
							}
							else if ( token.equals( "PT" ) )
							{
								// Translate call
								token = st.nextToken(" ").trim(); int xoffset = Integer.parseInt( token );
								token = st.nextToken(" ").trim(); int yoffset = Integer.parseInt( token );
								
								// PT shifts the origin for every later command on this page.
								g.translate( xoffset, yoffset );
							}
							else if ( token.equals( "C" ) )
							{
								// Foreground color
								{
									// C r g b, with space-separated components from 0 to 255; c
									// below has the same form for the background.
									token = st.nextToken(" "); int red = Integer.parseInt( token );
									token = st.nextToken(" "); int green = Integer.parseInt( token );
									token = st.nextToken(" ").trim(); int blue = Integer.parseInt( token );
									
									fgcolor = new Color( red, green, blue );
								}							
							}
							else if ( token.equals( "c" ) )
							{
								// Background color
								{
									token = st.nextToken(" "); int red = Integer.parseInt( token );
									token = st.nextToken(" "); int green = Integer.parseInt( token );
									token = st.nextToken(" ").trim(); int blue = Integer.parseInt( token );
									
									bkcolor = new Color( red, green, blue );
								}
							}
							else if ( token.equals( "TBv2" ) )
							{
								//x,y,width,height,valign,halign,rotation,opaque,border,wordwrap,text length,
								token = st.nextToken(",").trim(); int x = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int y = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int width = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int height = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int vAlign   = Integer.parseInt(token); 
								token = st.nextToken(",").trim(); int hAlign   = Integer.parseInt(token) ; 
								token = st.nextToken(",").trim(); int rotation  =  Integer.parseInt(token);; 
								token = st.nextToken(",").trim(); int bOpaque  = Integer.parseInt(token);; 
								token = st.nextToken(",").trim(); int b  = Integer.parseInt(token);; 
								token = st.nextToken(",").trim(); int bWordWrap  = Integer.parseInt(token);; 
								token = st.nextToken(",").trim(); int textlen  = Integer.parseInt(token);; 
								// Reads exactly textlen characters of text, which may span lines.
								// The loader stored a newline after TBv2 text, and the readLine
								// below consumes it.
								char [] b2 = new char[textlen];
								int cbread = din.read( b2, 0, textlen );
								while ( cbread < textlen )
								{
									cbread += din.read( b2, cbread, textlen - cbread );
								}
									
								String text = new String( b2 );

								line = din.readLine();
	
								// drawString reads the alignment from these static fields, so they
								// must be set before the call.
								horizontalAlignment = hAlign;
								verticalAlignment = vAlign;

								// Fractional metrics keep glyph advances unrounded, so widths
								// measured at this small scale match what is drawn.
								g2.setRenderingHint( 
										RenderingHints.KEY_FRACTIONALMETRICS, 
										RenderingHints.VALUE_FRACTIONALMETRICS_ON);

								boolean bClip = false;
								boolean bTranslate = false;
								// Clip and origin are captured so the finally block can restore
								// both even if drawing throws.
								Shape clip = g2.getClip();								
								try
								{
									
									bClip = true;
									g2.translate( x, y );
									bTranslate = true;
									// The border and fill use the full box, and the text then gets
									// an inset of border + 20 on every side. A border of 10 moves
									// the text in by 30, and a 1000-wide box leaves 940.
									drawBorderAndFill( g2, width, height, bOpaque != 0, fgcolor, bkcolor, b, false );
		
									if ( b > 0 )
									{
										b += 20;
										g2.translate( b, b );
										width -= b*2;
										height -= b*2;
									}
									
									// Text uses the font set by the most recent F command.
									drawString( g2, text, g.getFont(), fgcolor, rotation, width, height, bWordWrap != 0 ); 
									
									if ( b > 0 )
									{
										g2.translate( -b, -b );
									}
								} finally
								{
									if ( bTranslate )
									{
										g2.translate( -x, -y );
									}
									if ( bClip )
									{
										g2.setClip( clip );
									}
									
								}
							}
							else if ( token.equals( "TB" ) )
							{
								//x,y,width,height,valign,halign,rotation,opaque,border,wordwrap,text length,text,CRLF
								token = st.nextToken(",").trim(); int x = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int y = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int width = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int height = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int vAlign   = Integer.parseInt(token); 
								token = st.nextToken(",").trim(); int hAlign   = Integer.parseInt(token) ; 
								token = st.nextToken(",").trim(); int rotation  =  Integer.parseInt(token);; 
								token = st.nextToken(",").trim(); int bOpaque  = Integer.parseInt(token);; 
								token = st.nextToken(",").trim(); int b  = Integer.parseInt(token);; 
								token = st.nextToken(",").trim(); int bWordWrap  = Integer.parseInt(token);; 
								token = st.nextToken(",").trim(); int textlen  = Integer.parseInt(token);; 
								char [] b2 = new char[textlen];
								// TB text has no stored newline after it. The newline the loader
								// wrote for the following CR LF comes back from the loop's
								// readLine as an empty line, which is ignored.
								int cbread = din.read( b2, 0, textlen );
								while ( cbread < textlen )
								{
									cbread += din.read( b2, cbread, textlen - cbread );
								}
									
								String text = new String( b2 );
								
								horizontalAlignment = hAlign;
								verticalAlignment = vAlign;

								g2.setRenderingHint( 
										RenderingHints.KEY_FRACTIONALMETRICS, 
										RenderingHints.VALUE_FRACTIONALMETRICS_ON);

								boolean bClip = false;
								boolean bTranslate = false;
								Shape clip = g2.getClip();
								
								try
								{
									
									bClip = true;
									g2.translate( x, y );
									bTranslate = true;
									drawBorderAndFill( g2, width, height, bOpaque != 0, fgcolor, bkcolor, b, false );
		
									if ( b > 0 )
									{
										b += 20;
										g2.translate( b, b );
										width -= b*2;
										height -= b*2;
									}
									
									drawString( g2, text, g.getFont(), fgcolor, rotation, width, height, bWordWrap != 0 ); 
									
									if ( b > 0 )
									{
										g2.translate( -b, -b );
									}
								} finally
								{
									if ( bTranslate )
									{
										g2.translate( -x, -y );
									}
									if ( bClip )
									{
										g2.setClip( clip );
									}
									
								}
							}
							else if ( token.equals( "DL" ) )
							{
								//x,y,width,height,thickness
								token = st.nextToken(",").trim(); int x = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int y = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int width = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int height = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int thickness  = Integer.parseInt(token);
								 
								// DL draws from (x, y) to the point given by its third and fourth
								// fields, used as end coordinates; a thickness of 0 draws nothing.
								if ( thickness > 0 )
								{
									if ( m_thickness != thickness )
									{
										m_thickness = thickness;
										m_stroke = new BasicStroke(thickness,
													BasicStroke.CAP_BUTT,
													BasicStroke.JOIN_MITER);
									}
	
									g2.setStroke( m_stroke );
									g2.setColor( fgcolor );
									g2.drawLine( x, y, width, height );
								}
							}
							else if ( token.equals( "DR" ) )
							{
								//x,y,width,height,filled,border
								token = st.nextToken(",").trim(); int x = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int y = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int width = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int height = Integer.parseInt( token );
								token = st.nextToken(",").trim(); boolean bFilled = Integer.parseInt( token ) != 0;
								token = st.nextToken(",").trim(); int border  = Integer.parseInt(token);
								
								// As in drawBorderAndFill, the rectangle shrinks by the border and
								// shifts by half of it, so the centred stroke stays inside x, y,
								// width and height.
								if ( border > 0 )
								{
									if ( m_thickness != border )
									{
										m_thickness = border;
										m_stroke = new BasicStroke(border,
													BasicStroke.CAP_BUTT,
													BasicStroke.JOIN_MITER);
									}
	
									width -= border;
									height -= border;
									
									g2.translate( border/2.0, border/2.0 );
									
									if ( bFilled )
									{
										g2.setColor( bkcolor );
										g2.fillRect( x, y, width, height );
									}
									g2.setStroke( m_stroke );
									g2.setColor( fgcolor );
									g2.drawRect( x, y, width, height );
									
									g2.translate( -border/2.0, -border/2.0 );
								}
								else
								{
									if ( bFilled )
									{
										g2.setColor( bkcolor );
										g2.fillRect( x, y, width, height );
									}
								}
							}
							else if ( token.equals( "Dr" ) )
							{
								//x,y,width,height,arcwidth,archeight,filled,border
								token = st.nextToken(",").trim(); int x = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int y = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int width = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int height = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int arcwidth = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int archeight = Integer.parseInt( token );
								token = st.nextToken(",").trim(); boolean bFilled = Integer.parseInt( token ) != 0;
								token = st.nextToken(",").trim(); int border  = Integer.parseInt(token);
								
								if ( border > 0 )
								{
									if ( m_thickness != border )
									{
										m_thickness = border;
										m_stroke = new BasicStroke(border,
													BasicStroke.CAP_BUTT,
										BasicStroke.JOIN_MITER);
									}
	
									width -= border;
									height -= border;
									
									g2.translate( border/2.0, border/2.0 );
									
									if ( bFilled )
									{
										g2.setColor( bkcolor );
										// Corner arcs are percentages of the shrunk size; arcwidth
										// 20 on a width of 500 gives a 100-unit arc.
										g2.fillRoundRect( x, y, width, height, (int)(arcwidth * (width / 100.0)), (int)(archeight * (height / 100.0)) );
									}
									g2.setStroke( m_stroke );
									g2.setColor( fgcolor );
									g2.drawRoundRect( x, y, width, height, (int)(arcwidth * (width / 100.0)), (int)(archeight * (height / 100.0)) );
									
									g2.translate( -border/2.0, -border/2.0 );
								}
								else
								{
									if ( bFilled )
									{
										g2.setColor( bkcolor );
										g2.fillRoundRect( x, y, width, height, (int)(arcwidth * (width / 100.0)), (int)(archeight * (height / 100.0)) );
									}
								}
							}
							else if ( token.equals( "De" ) )
							{
								//x,y,width,height,filled,border
								token = st.nextToken(",").trim(); int x = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int y = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int width = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int height = Integer.parseInt( token );
								token = st.nextToken(",").trim(); boolean bFilled = Integer.parseInt( token ) != 0;
								token = st.nextToken(",").trim(); int border  = Integer.parseInt(token);
								
								// The oval's border uses the same shrink-and-shift rule as the
								// rectangles.
								if ( border > 0 )
								{
									if ( m_thickness != border )
									{
										m_thickness = border;
										m_stroke = new BasicStroke(border,
													BasicStroke.CAP_BUTT,
										BasicStroke.JOIN_MITER);
									}
	
									width -= border;
									height -= border;
									
									g2.translate( border/2.0, border/2.0 );
	
									if ( bFilled )
									{
										g2.setColor( bkcolor );
										g2.fillOval( x, y, width, height );
									}
									
									g2.setStroke( m_stroke );
									g2.setColor( fgcolor );
									g2.drawOval( x, y, width, height );
									
									g2.translate( -border/2.0, -border/2.0 );
								}
								else
								{
									if ( bFilled )
									{
										g2.setColor( bkcolor );
										g2.fillOval( x, y, width, height );
									}
								}
							}
							else if ( token.equals( "DP" ) )
							{
								// x,y,width,height,closed,filled,border,npoints,px,py...
								// x,y,width,height is the bounds of the polygon scaled to fit.
								// px, py are the actual polygon points.
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								token = st.nextToken(",").trim(); boolean bClosed = Integer.parseInt( token ) != 0;
								token = st.nextToken(",").trim(); boolean bFilled = Integer.parseInt( token ) != 0;
								token = st.nextToken(",").trim(); int border  = Integer.parseInt(token);
								// npoints x,y pairs follow. The fill covers the points as given,
								// while the outline uses the current stroke width.
								token = st.nextToken(",").trim(); int npoints = Integer.parseInt( token );
	
								// x and y ignored here.
								int[] xPts = new int[npoints];
								int[] yPts = new int[npoints];
								for ( int index = 0; index< npoints; index++)
								{
									token = st.nextToken(",").trim(); xPts[index] = Integer.parseInt( token );
									token = st.nextToken(",").trim(); yPts[index] = Integer.parseInt( token );
								}
	
								// Fill first and outline second, so the outline stays visible on
								// top of the fill.
								if ( bFilled )
								{
									g2.setColor( bkcolor );
									g2.fillPolygon( xPts, yPts, npoints );
								}
								
								// Closed shapes are outlined as a polygon back to the first point,
								// open ones as a polyline; either needs a positive border.
								if ( bClosed )
								{
									if ( border > 0 )
									{
										if ( m_thickness != border )
										{
											m_thickness = border;
											m_stroke = new BasicStroke(border,
														BasicStroke.CAP_BUTT,
														BasicStroke.JOIN_MITER);
										}
		
										g2.setColor( fgcolor );
										g2.setStroke( m_stroke );
										g2.drawPolygon( xPts, yPts, npoints );
									}
								}
								else
								{
									if ( border > 0 )
									{
										if ( m_thickness != border )
										{
											m_thickness = border;
											m_stroke = new BasicStroke(border,
														BasicStroke.CAP_BUTT,
														BasicStroke.JOIN_MITER);
										}
		
										g2.setColor( fgcolor );
										g2.setStroke( m_stroke );
										g2.drawPolyline( xPts, yPts, npoints );
									}
								}
							}
							else if ( token.equals( "DI" ) )
							{
								// DI image: destination box, source pixel size, bits per pixel, an
								// alpha flag and a palette size. The palette and pixel bytes
								// follow as uppercase hex pairs read straight after the header,
								// with no separators or row breaks.
								BufferedImage img = null;
								token = st.nextToken(",").trim(); int x = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int y = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int width = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int height = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int iwidth = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int iheight = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int bitsperpixel = Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								token = st.nextToken(",").trim(); int bHasAlpha = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int dwPaletteLength = Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								
								IndexColorModel cm = null;
								
								if ( dwPaletteLength > 0 )
								{
									byte[] cr = new byte[dwPaletteLength];
									byte[] cg = new byte[dwPaletteLength];
									byte[] cb = new byte[dwPaletteLength];
									byte[] ca = new byte[dwPaletteLength];
									// Each palette entry is four bytes in blue, green, red, alpha
									// order; alpha is used only when the alpha flag is set.
									for ( int index = 0; index < dwPaletteLength; index++ )
									{
										cb[index] = readHexByte( din );
										cg[index] = readHexByte( din );
										cr[index] = readHexByte( din );
										ca[index] = readHexByte( din );
									}
									
									if ( bHasAlpha != 0 )
									{
										cm = new IndexColorModel( bitsperpixel, dwPaletteLength, cr, cg, cb, ca );
									}
									else
									{
										cm = new IndexColorModel( bitsperpixel, dwPaletteLength, cr, cg, cb );
									}									
								}
								
								DataBuffer d = null;
								
								// With a palette, pixels are indexes written straight into the
								// byte raster; without one, each pixel is an RGB value set through
								// setRGB.
								if ( cm != null )
								{
									img = new BufferedImage( iwidth, iheight, BufferedImage.TYPE_BYTE_INDEXED, cm );
									Raster r = img.getRaster();
									
									d = r.getDataBuffer();
								}
								else
								{
									img = new BufferedImage( iwidth, iheight, BufferedImage.TYPE_INT_RGB );
								}
	
								// Depths below 8 are read as one byte per pixel.
								if ( bitsperpixel < 8 )
								{
									bitsperpixel = 8;
								}
								// Bytes per row and per pixel. For example, width 3 at 24 bits is
								// 9 bytes, or 18 hex characters, per row.
								int dwReadRowBytes = iwidth * bitsperpixel / 8;
								int nBytes = bitsperpixel / 8;
								int nCount = 0;
								
								byte b[] = new byte[ nBytes ];
								int ix = 0;
								int iy = 0;
		           int rgb = 0;
								for ( int h = 0; h < iheight; h++ )
								{
									ix = 0;
									nCount = 0;
									for ( int index = 0; index < dwReadRowBytes; index++ )
									{
										b[nCount++] = readHexByte( din );
										if ( nCount == nBytes )
										{
											// Pixel bytes are little-endian, so a 24-bit pixel
											// arrives as blue, green, red, and b[2] becomes the
											// red byte.
											if ( bitsperpixel == 24 )
											{
												rgb = (b[2] & 0x000000ff) << 16 | (b[1] & 0x000000ff) << 8 | b[0] & 0x000000ff;
											}
											else if ( bitsperpixel == 8 )
											{
												rgb = b[0] & 0x000000ff;
											}
											else if ( bitsperpixel == 16 )
											{
												rgb = (b[1] & 0x000000ff) << 8 | b[0] & 0x000000ff;
											}
											else if ( bitsperpixel == 32 )
											{
												rgb = (b[3] & 0x000000ff) << 24 | (b[2] & 0x000000ff) << 16 | (b[1] & 0x000000ff) << 8 | b[0] & 0x000000ff;
											}
	
											if ( d != null )
											{
												// Row-major index into the raster: row iy of width
												// iwidth starts at iy*iwidth.
												d.setElem( iy*iwidth+ix, rgb );
											}
											else
											{
		                    img.setRGB( ix, iy, rgb );
											}
											ix++;
											nCount = 0;
										}
									}
									iy++;
								}

								// Stretches the whole source image into the destination box.
								g.drawImage( img, x, y, x + width, y + height, 0, 0, iwidth, iheight, null);
							}
							else if ( token.equals( "Db2d" ) ) // 2D barcode
							{
								//x,y,width,height,rotate,fg color,bk color,xdim,ydim,width,height,data lines...
								Image image = null;
								
								token = st.nextToken(",").trim(); int x = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int y = Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								token = st.nextToken(",").trim(); int rotate = Integer.parseInt( token );
								// Both colours must be present with a true flag, because getRGB is
								// called on them directly.
								int fg = readColor( st ).getRGB();
								int bk = readColor( st ).getRGB();
								token = st.nextToken(",").trim(); float barXDimension = Float.parseFloat( token );
								token = st.nextToken(",").trim(); float barYDimension = Float.parseFloat( token );
								token = st.nextToken(",").trim(); int iwidth = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int iheight = Integer.parseInt( token );
								
								BufferedImage img = new BufferedImage( iwidth, iheight, BufferedImage.TYPE_INT_RGB );
								
								// iheight lines follow, each with at least iwidth characters; '1'
								// paints a foreground module and any other character a background
								// one.
								for( int iy = 0; iy<iheight; iy++ )
								{
									String row = din.readLine();
									for( int ix = 0; ix < iwidth; ix++ )
									{
										if ( row.charAt( ix ) == '1' )
										{
											img.setRGB( ix, iy, fg );
										}
										else
										{
											img.setRGB( ix, iy, bk );
										}
									}
								}
								
								// Get the resolution
			    				double dpi = context.getPrinterResolution();
								int v;
								// Module size in device dots: the dimension times dpi, computed in
								// thousandths and rounded half up. 0.01 at 600 dpi gives
								// (10*600+500)/1000 = 6 dots, and anything that rounds to 0
								// becomes 1.
								v = (int)(barXDimension*1000);									
								v = ((int)(v*dpi) + 500) / 1000;
								if ( v == 0 )
								{
									v = 1;
								}
								int _barXDimension = v;
								
								v = (int)(barYDimension*1000);									
								v = ((int)(v*dpi) + 500) / 1000;
								if ( v == 0 )
								{
									v = 1;
								}
								int _barYDimension = v;

								iwidth = iwidth*_barXDimension;
								iheight = iheight*_barYDimension;
								image = img.getScaledInstance( iwidth, iheight, 0 );
								
								// The origin moves before tm is captured, so the finally block
								// restores tm and then undoes the move, returning g2 to its state
								// before the command.
								g2.translate( x, y );
								AffineTransform tm = null;
								try 
								{
									tm = g2.getTransform();
									// Combined with the page scale, this makes one unit one device
									// dot: (72/1440)*(1440/600) = 0.12 points, one dot at 600 dpi.
									g2.scale( s_dResolution/dpi, s_dResolution/dpi );
									// Quarter-turn rotations. Each case first shifts by the
									// rotated image's extent so the rotated image still lies below
									// and to the right of the origin; for rotate 1 the shift is
									// the image height.
									switch ( rotate )
									{
									case 1:
										g2.translate( iheight, 0 );
										g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
										break;
									case 2:
										g2.translate( iwidth, iheight );
										g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
										break;
									case 3:
										g2.translate( 0, iwidth );
										g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
										break;
									default:
										break;
									}
									g2.drawImage( image, 0, 0, iwidth, iheight, 0, 0, image.getWidth(null), image.getHeight(null), null );
								} catch ( Throwable ex )
								{
									ex.printStackTrace();
								} finally
								{
									if ( tm != null )
									{
										g2.setTransform( tm );
									}
									g2.translate( -x, -y );
								}
								
							}
							else if ( token.equals( "Dbl2" ) ) //linear barcode
							{
								//x,y,width,height,rotate, then the rendering context fields
								token = st.nextToken(",").trim(); int x = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int y = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int width = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int height = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int rotate = Integer.parseInt( token );
	
		           // Dbl2: the fields fill a linear rendering context, which lays itself out for
		           // the printer resolution and is drawn by the shared barcode drawer. Start and
		           // stop characters are given in hexadecimal.
		           synchronized( control )
		           {
		              JalnetroLinearBarcodeRenderingContext rc = new JalnetroLinearBarcodeRenderingContext();  
	
									token = st.nextToken(",").trim(); control.m_barSymbologyNumber = Integer.parseInt( token );
									token = st.nextToken(",").trim(); rc.barStartChar = (char) Integer.parseInt( token, 16 );
									token = st.nextToken(",").trim(); rc.barStopChar = (char) Integer.parseInt( token, 16 );
									token = st.nextToken(",").trim(); rc.barGuardLength = Double.parseDouble( token );
									token = st.nextToken(",").trim(); rc.barHeight = Double.parseDouble( token );
									token = st.nextToken(",").trim(); rc.barMarginBottom = Integer.parseInt( token );
									token = st.nextToken(",").trim(); rc.barMarginLeft = Integer.parseInt( token );
									token = st.nextToken(",").trim(); rc.barTextGap = Integer.parseInt( token );
									token = st.nextToken(",").trim(); rc.barTextTitleGap = Integer.parseInt( token );
									token = st.nextToken(",").trim(); rc.barMarginTop = Integer.parseInt( token );
									token = st.nextToken(",").trim(); rc.barRotate = Integer.parseInt( token );
									token = st.nextToken(",").trim(); rc.barTextAlignment = Integer.parseInt( token );
									token = st.nextToken(",").trim(); rc.barTextPosition = Integer.parseInt( token );
									token = st.nextToken(",").trim(); rc.barSuppTextPosition = Integer.parseInt( token );
									// Fonts, colours and strings use the optional-field readers,
									// each consuming a flag field first.
									rc.barTextFont = readFont( st );
									rc.barTextTitleFont = readFont( st );
									rc.barSuppTextFont = readFont( st );
	
									rc.barTextColor = readColor( st );
									rc.barTextTitleColor = readColor( st );
									rc.barColorBar = readColor( st );
									rc.barColorSpace = readColor( st );
	
									token = st.nextToken(",").trim(); rc.barInterGap = Float.parseFloat( token );
									token = st.nextToken(",").trim(); rc.barRatio = Float.parseFloat( token );
									token = st.nextToken(",").trim(); rc.barXDimension = Float.parseFloat( token );
	
									rc.barFormatPattern = readString( st );
									rc.barSuppText = readString( st );
									rc.barTextData = readString( st );
									rc.barTextTitle = readString( st );
	
									token = st.nextToken(",").trim(); rc.barFormat = Boolean.parseBoolean( token );
									token = st.nextToken(",").trim(); rc.barTextTitleShow = Boolean.parseBoolean( token );
									token = st.nextToken(",").trim(); rc.barTextHideChecksum = Boolean.parseBoolean( token );
									token = st.nextToken(",").trim(); rc.barTextShow = Boolean.parseBoolean( token );
									token = st.nextToken(",").trim(); rc._barBearerBars = Boolean.parseBoolean( token );
									token = st.nextToken(",").trim(); rc.barQuietZone = Float.parseFloat( token );
									token = st.nextToken(",").trim(); rc._barPattern = token;
	
									control.m_fgcolor = rc.barColorBar;
									control.m_bkcolor = rc.barColorSpace;
									// Bounds are in command units; the rendering context converts
									// them using the printer resolution passed to computeLayout.
									control.m_bounds.setBounds( x, y, width, height);
									control.m_rotate = rotate;
									rc.computeLayout( rc._barPattern, control, context.getPrinterResolution() );
									
		              // The font is saved and put back around the drawer call, so later text
		              // commands keep the font set by F.
		              Font f = g.getFont();
		              JalnetroBarcode.drawLinearBarcode( (Graphics2D)g, m_context, control, rc, false, false );
		              g.setFont( f );
		           }
							}
							else if ( token.equals( "Dbl" ) ) //linear barcode
							{
								//left,top,width,height,dpi,data width,data height,main bounds,supplement bounds,xdim,wide,intergap,guardlength,rotate,bearer,datastring
								token = st.nextToken(",").trim(); int x = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int y = Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								// Dbl: an older linear form whose sizes are already in dots at
								// this dpi. The pattern is a string of element letters; each
								// letter sets a colour and a width in x-dimension multiples, and
								// the bars are drawn left to right from the main bounds origin.
								token = st.nextToken(",").trim(); double dpi = Double.parseDouble( token );
								token = st.nextToken(",").trim(); int iwidth = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int iheight = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int mx = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int my = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int mwidth = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int mheight = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int sx = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int sy = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int swidth = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int sheight = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int _barXDimension = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int _barWideBar = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int _barInterGap = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int _barGuardBarLength = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int rotate = Integer.parseInt( token );
								token = st.nextToken(",").trim(); boolean bHasBearerBars = Integer.parseInt( token ) != 0;
								String passData = st.nextToken(",").trim();

		              g2.translate( x, y );
		              AffineTransform tm = null;
		              try
		              {
		                tm = g2.getTransform();
		                g2.scale( s_dResolution/dpi, s_dResolution/dpi );
						
		                Graphics2D ig2 = g2;
		                // Fill in background first, regardless of whether it is supposed to be transparent.
		                ig2.setColor( bkcolor );
		                // The background covers the data area, with width and height swapped for
		                // quarter turns.
		                if ( rotate == 0 || rotate == 2 )
		                {
		                  ig2.fillRect( 0, 0, iwidth, iheight );
		                }
		                else
		                {
		                  ig2.fillRect( 0, 0, iheight, iwidth );
		                }



						int thisSize=0;
						int yPos=my;
						int xPos=mx;

			            int thisHeight=mheight;
						int numInARow=1;
						int length=passData.length();
				
						Color theColor=null;
						
		                ig2.setColor( fgcolor );
		                
		                switch ( rotate )
		                {
		                case 1:
		                  ig2.translate( iheight, 0 );
		                  ig2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                case 2:
		                  ig2.translate( iwidth, iheight );
		                  ig2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                case 3:
		                  ig2.translate( 0, iwidth );
		                  ig2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                default:
		                  break;
		                }
						

			            for (int index2 = 0; index2 < length ;index2++)
						{
							char thisElement=passData.charAt(index2);
					
							// Runs of the same letter are merged: numInARow counts them and the
							// width is multiplied, so "aaa" with an x-dimension of 2 becomes one
							// 6-dot bar.
							if (index2!=length-1)
							{
								if (passData.charAt(index2+1)==thisElement)
								{
									numInARow++;
									continue;
								}
							}

						 	// A and B are 2 modules of foreground; J and S 3 of background; L 3
						 	// foreground; M 4 foreground; T 4 background; W 2 background; G the
						 	// inter-gap as background; V and v the wide width in background and
						 	// foreground; a, b, f and h one foreground module; j, p, r and w one
						 	// background module; Q and q have no width.
						 	switch (thisElement)
						 	{
						    	case 'A' :
								case 'B' :
									theColor= fgcolor ; 
									thisSize= (_barXDimension*2);
									break;				
								case 'J' :
								case 'S' :
						     	   	theColor= bkcolor;
		                            thisSize=(_barXDimension*3);
									break;					
								case 'L' :
						     	   	theColor= fgcolor; 
		                            thisSize=(_barXDimension*3);
						     	   	break;							
								case 'M' :
						     	   	theColor= fgcolor; 
		                            thisSize=(_barXDimension*4);
						     	   	break;						
								case 'T' :
						     	   	theColor= bkcolor;
		                            thisSize=(_barXDimension*4);
						     	   	break;
								case 'W' :
					     	   	    theColor= bkcolor;
		                            thisSize=(_barXDimension*2);
									break;		
								case 'G' :
						     	   	theColor= bkcolor;
		                            thisSize=_barInterGap;
						     	   	break;								
								case 'V' :
						     	   	theColor= bkcolor;
		                            thisSize=_barWideBar;
						     	   	break;  
								case 'v' :
						     	   	theColor= fgcolor; 
		                            thisSize=_barWideBar;
						     	   	break;  
								case 'Q' : // leading quiet zone
								case 'q' : // trailing quiet zone
                    				theColor= bkcolor; 
		                            thisSize=0;
									break;							
								case 'a' :
								case 'b' : 
								case 'f' :
								case 'h' :
						     	   	theColor= fgcolor; 
		                            thisSize=(_barXDimension*1);
						     	  	break;							
								case 'j' :
								case 'p' :
								case 'r' :
								case 'w' :
 				     	   			theColor= bkcolor;
		                            thisSize=(1 * _barXDimension);
						     		break;										
								// Z switches to the supplement: later elements start at its x and
								// y and use its height.
								case 'Z' :
 				     	   			theColor= bkcolor;
		                            thisSize=0;
									xPos=sx;
									yPos=sy;
									thisHeight=sheight;
									break;
								default :
									break;
						 	}

				            thisSize*=numInARow;

							int h = 0;
							// h and r elements are lengthened downward by the guard length.
							if ( thisElement == 'h' || thisElement == 'r' )
							{
								h = _barGuardBarLength;
							}
											
							// Only foreground elements are painted; background ones just advance x
							// over the background already filled.
							if (theColor==fgcolor)
							{								
								ig2.fillRect( xPos, yPos, thisSize, thisHeight+h );
							}
							xPos+=thisSize;	
							numInARow=1;
						}

		                // Bearer bars are two foreground strips 3 modules high, along the top and
		                // bottom of the main height, reaching from mx to the final x plus 2.
		                if ( bHasBearerBars )
                    	{
                      		ig2.setColor( fgcolor );
                      		ig2.fillRect( mx, yPos, xPos + 2, (3 * _barXDimension ) );
                      		ig2.fillRect( mx, yPos + mheight - (3 * _barXDimension ), xPos + 2, (3 * _barXDimension ) );
                    	}
						
		              } catch ( Throwable ex )
		              {
		                ex.printStackTrace();
		              } finally
		              {
		                if ( tm != null )
		                {
		                  g2.setTransform( tm );
		                }
		                g2.translate( -x, -y );
		              }
							}
							else if ( token.equals( "Dbm" ) ) // maxi
							{
								//left,top,width,height,dpi,rotation,data width,data height,zipper,graphic
								token = st.nextToken(",").trim(); int x = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int y = Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								token = st.nextToken(",").trim(); double dpi = Double.parseDouble( token );
								token = st.nextToken(",").trim(); int rotate = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int iwidth = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int iheight = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int dwZipper = Integer.parseInt( token );
								String pattern = st.nextToken(",").trim();
								char[] bitPattern = pattern.toCharArray();

								// The symbol is sized for the printer resolution instead of the
								// dpi in the command: its width is 630 units at 600 dpi, rounded
								// up, and its height one inch. At 300 dpi this gives 315 by 300
								// dots.
								dpi = context.getPrinterResolution();
								iwidth = ((int)(dpi * 630) + 600 - 1) / 600;
								iheight = (int)(dpi + 0.5);
								
								g2.translate( x, y );
								AffineTransform tm = null;
								try
								{
									tm = g2.getTransform();
									g2.scale( s_dResolution/dpi, s_dResolution/dpi );
									switch ( rotate )
									{
									case 1:
										g2.translate( iheight, 0 );
										g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
										break;
									case 2:
										g2.translate( iwidth, iheight );
										g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
										break;
									case 3:
										g2.translate( 0, iwidth );
										g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
										break;
									default:
										break;
									}
									
									Graphics2D ig2 = g2;
									// Fill in background first, regardless of whether it is supposed to be transparent.
									ig2.setColor( bkcolor );
									ig2.fillRect( 0, 0, iwidth, iheight );
									
									// Scale 600x600 DPI printing on to printer resolution
									ig2.scale( dpi/600.0, dpi/600.0 );
									
									try
									{
										// drawMaxi600 draws in 600-dpi units under the scale set
										// above; passing false selects the -2 horizontal nudge for
										// the target.
										drawMaxi600( ig2, bitPattern, false, fgcolor, bkcolor );
										if ( dwZipper != 0 )
										{
											// The zipper size is converted back into 600-dpi
											// units, (iwidth + 1) * 600/dpi, so at 600 dpi it is
											// 631 by 601.
											drawZipper600( ig2, new Dimension( (int)((iwidth + 1) * (600.0/dpi)), (int)((iheight + 1) * (600.0/dpi)) ), fgcolor, bkcolor );
										}
									} catch ( Throwable e )
									{
										throw e;
									}
									
								} catch (Throwable ex)
								{
									ex.printStackTrace();
								} finally
								{
									if ( tm != null )
									{
										g2.setTransform( tm );
									}
									g2.translate( -x, -y );
								}
							}
							else if ( token.equals( "Dbp2" ) ) // stacked rows barcode
							{

								int k, xPos, yPos;
								//left, top, width, height, rotate, x-dim, row height, rows, then one line of data per row

								token = st.nextToken(",").trim(); int x = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int y = Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								token = st.nextToken(",").trim(); int rotate = Integer.parseInt( token );
								token = st.nextToken(",").trim(); double barXDimension = Double.parseDouble( token );

							
		                // Get the resolution
		    				double dpi = context.getPrinterResolution();
								// The x-dimension is multiplied by the printer resolution and
								// rounded half up as in Db2d, with a minimum of 1 dot.
								int pdfXDimension = (int)(barXDimension*1000);
								int dwXDimension = ((int)(pdfXDimension*dpi) + 500) / 1000;
								if ( dwXDimension < 1 )
								{
									dwXDimension = 1;
								}
								token = st.nextToken(",").trim(); int dwRowHeight = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int dwUseRows = Integer.parseInt( token );
								int dwYDimension = dwXDimension * dwRowHeight;
								
								int iwidth = 0;
								// Each row is row-height modules tall; 4 rows of height 3 with a
								// 2-dot module give 24 dots.
								int iheight = dwUseRows * ( dwXDimension * dwRowHeight );


                String row = null;

								// The first data row is read early to size the symbol, each
								// character being a digit that gives one element's width in
								// modules. That row is drawn as row 0 below, and later rows are
								// read inside the loop.
								if ( dwUseRows > 0 )
								{
									row = din.readLine();
									for ( int c = 0; c < row.length(); c++ )
									{
										iwidth += (row.charAt( c ) - '0') * dwXDimension;
                  }
                }

		              g2.translate( x, y );
		              AffineTransform tm = null;
		              try
		              {
		                tm = g2.getTransform();
		                g2.scale( s_dResolution/dpi, s_dResolution/dpi );
		                switch ( rotate )
		                {
		                case 1:
		                  g2.translate( iheight, 0 );
		                  g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                case 2:
		                  g2.translate( iwidth, iheight );
		                  g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                case 3:
		                  g2.translate( 0, iwidth );
		                  g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                default:
		                  break;
		                }
		                Graphics2D ig2 = g2;
		                // Fill in background first, regardless of whether it is supposed to be transparent.
		                ig2.setColor( bkcolor );
		                ig2.fillRect( 0, 0, iwidth, iheight );

		                // Print it out
		                k = dwYDimension;
		                xPos = 0;
		                yPos = 0;

		                ig2.setColor( fgcolor );
		                for ( int r = 0; r < dwUseRows; r++)
		                {
		                  if ( r > 0 )
						{
		                    row = din.readLine();
		                  }
		                
		                  xPos = 0;
		                  
		                  // Even-index elements are bars and odd ones spaces. The row "3112" with
		                  // a 2-dot module draws bars at x 0, 6 wide, and at x 8, 2 wide, 14 dots
		                  // in all.
		                  for ( int c = 0; c < row.length(); c++)
		              	  {
		                    int size = (row.charAt( c ) - '0') * dwXDimension;
		                    if ( c % 2 == 0 )
		                    {
		                      ig2.fillRect( xPos, yPos, size, dwYDimension );
                    	}
		                    xPos += size;
		                  }
		                  // Rows stack downward by the row height in dots.
		                  yPos += k;
		                }
							
						
						
		              } catch ( Throwable ex )
		              {
		                ex.printStackTrace();
		              } finally
		              {
		                if ( tm != null )
		                {
		                  g2.setTransform( tm );
		                }
		                g2.translate( -x, -y );
		              }
							}
							else if ( token.equals( "Dbp" ) ) // stacked rows barcode
							{

								int k, xPos, yPos;
								//left, top, width, height, dpi, rotate, data width, data height, x-dim, row height, rows, then one line of data per row

								token = st.nextToken(",").trim(); int x = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int y = Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								// Dbp: an older form with the module size, symbol size and row
								// count already in dots at this dpi; every row line is read inside
								// the drawing loop.
								token = st.nextToken(",").trim(); double dpi = Double.parseDouble( token );
								token = st.nextToken(",").trim(); int rotate = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int iwidth = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int iheight = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int dwXDimension = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int dwRowHeight = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int dwUseRows = Integer.parseInt( token );
								int dwYDimension = dwXDimension * dwRowHeight;
		              g2.translate( x, y );
		              AffineTransform tm = null;
		              try
		              {
		                tm = g2.getTransform();
		                g2.scale( s_dResolution/dpi, s_dResolution/dpi );
		                switch ( rotate )
		                {
		                case 1:
		                  g2.translate( iheight, 0 );
		                  g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                case 2:
		                  g2.translate( iwidth, iheight );
		                  g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                case 3:
		                  g2.translate( 0, iwidth );
		                  g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                default:
		                  break;
		                }
		                Graphics2D ig2 = g2;
		                // Fill in background first, regardless of whether it is supposed to be transparent.
		                ig2.setColor( bkcolor );
		                ig2.fillRect( 0, 0, iwidth, iheight );

		                // Print it out
		                k = dwYDimension;
		                xPos = 0;
		                yPos = 0;

		                ig2.setColor( fgcolor );
		                for ( int r = 0; r < dwUseRows; r++)
		                {

		                  String row = din.readLine();
		                
		                  xPos = 0;
		                  
		                  for ( int c = 0; c < row.length(); c++)
		              	  {
		                    int size = (row.charAt( c ) - '0') * dwXDimension;
		                    if ( c % 2 == 0 )
		                    {
		                      ig2.fillRect( xPos, yPos, size, dwYDimension );
		                    }
		                    xPos += size;
		                  }
		                  yPos += k;
		                }

		              } catch ( Throwable ex )
		              {
		                ex.printStackTrace();
		              } finally
		              {
		                if ( tm != null )
		                {
		                  g2.setTransform( tm );
		                }
		                g2.translate( -x, -y );
		              }
							}
							else if ( token.equals( "Dbn2" ) ) // POSTNET
							{
								//x,y,width,height,rotate,fg color,bk color,bar pattern
		           synchronized( control )
		           {
		              // Dbn2 fills the shared control with bounds, rotation and colours, and the
		              // rendering context computes dot sizes from the printer resolution before
		              // the shared drawer paints it.
		              JalnetroPostnetRenderingContext rc = new JalnetroPostnetRenderingContext();  
	
									token = st.nextToken(",").trim(); control.m_bounds.x = Integer.parseInt( token );
									token = st.nextToken(",").trim(); control.m_bounds.y = Integer.parseInt( token );
									token = st.nextToken(",").trim(); control.m_bounds.width = Integer.parseInt( token );
									token = st.nextToken(",").trim(); control.m_bounds.height = Integer.parseInt( token );
									token = st.nextToken(",").trim(); control.m_rotate = Integer.parseInt( token );
									
									control.m_fgcolor = readColor( st );
									control.m_bkcolor = readColor( st );
									token = st.nextToken(",").trim(); String barPattern = token;
	
									rc.computeLayout( barPattern, control, context.getPrinterResolution() );
									
		              Font f = g.getFont();
		              JalnetroBarcode.drawPostnetBarcode( (Graphics2D)g, m_context, control, rc, false, false );
		              g.setFont( f );
		           }
							}
							else if ( token.equals( "Dbn" ) ) // POSTNET
							{
								//left, top, width, height, dpi, rotate, data width, data height, x-dim, tall height, short height, gap width, bar pattern
				
								token = st.nextToken(",").trim(); int x = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int y = Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								// Dbn: an older form with bar sizes in dots at this dpi, drawn by
								// the local drawPostnetBarcode.
								token = st.nextToken(",").trim(); double dpi = Double.parseDouble( token );
								token = st.nextToken(",").trim(); int rotate = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int iwidth = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int iheight = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int _barXDimension = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int _barTallHeight = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int _barShortHeight = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int _barSpaceWidth = Integer.parseInt( token );
								String _barPattern = st.nextToken(",").trim();

		              g2.translate( x, y );
		              AffineTransform tm = null;
		              try
		              {
		                tm = g2.getTransform();
		                g2.scale( s_dResolution/dpi, s_dResolution/dpi );
		                switch ( rotate )
		                {
		                case 1:
		                  g2.translate( iheight, 0 );
		                  g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                case 2:
		                  g2.translate( iwidth, iheight );
		                  g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                case 3:
		                  g2.translate( 0, iwidth );
		                  g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                default:
		                  break;
		                }

		                // Colours come from the page's current c and C settings, not from fields
		                // of the command.
		                drawPostnetBarcode( g2, iwidth, iheight, _barXDimension, _barTallHeight, _barShortHeight,
		                  _barSpaceWidth, _barPattern, bkcolor, fgcolor );

		              } catch ( Throwable ex )
		              {
		                ex.printStackTrace();
		              } finally
		              {
		                if ( tm != null )
		                {
		                  g2.setTransform( tm );
		                }
		                g2.translate( -x, -y );
		              }
							}
							else if ( token.equals( "Dbf2" ) ) // FIM barcode
							{
								synchronized( control )
								{
									// Dbf2 follows the same pattern as Dbn2, with the data string
									// handed to the FIM rendering context.
									JalnetroFIMRenderingContext rc = new JalnetroFIMRenderingContext();  

									token = st.nextToken(",").trim(); control.m_bounds.x = Integer.parseInt( token );
									token = st.nextToken(",").trim(); control.m_bounds.y = Integer.parseInt( token );
									token = st.nextToken(",").trim(); control.m_bounds.width = Integer.parseInt( token );
									token = st.nextToken(",").trim(); control.m_bounds.height = Integer.parseInt( token );
									token = st.nextToken(",").trim(); control.m_rotate = Integer.parseInt( token );

									control.m_fgcolor = readColor( st );
									control.m_bkcolor = readColor( st );
									token = st.nextToken(",").trim(); String data = token;

									rc.computeLayout( data, control, context.getPrinterResolution() );

									Font f = g.getFont();
									JalnetroBarcode.drawFIMBarcode( (Graphics2D)g, m_context, control, rc, false, false );
									g.setFont( f );
								}
							}
							else if ( token.equals( "Dbf" ) ) // FIM barcode
							{
								//left, top, width, height, dpi, rotate, data width, data height, x-dim, bar height, bar pattern
				
								token = st.nextToken(",").trim(); int x = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int y = Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								// Dbf: an older form with sizes in dots at this dpi, drawn by the
								// local drawFIMBarcode with the page's current colours.
								token = st.nextToken(",").trim(); double dpi = Double.parseDouble( token );
								token = st.nextToken(",").trim(); int rotate = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int iwidth = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int iheight = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int _barXDimension = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int _barHeight = Integer.parseInt( token );
								String _barPattern = st.nextToken(",").trim();

		              g2.translate( x, y );
		              AffineTransform tm = null;
		              try
		              {
		                tm = g2.getTransform();
		                g2.scale( s_dResolution/dpi, s_dResolution/dpi );
		                switch ( rotate )
		                {
		                case 1:
		                  g2.translate( iheight, 0 );
		                  g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                case 2:
		                  g2.translate( iwidth, iheight );
		                  g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                case 3:
		                  g2.translate( 0, iwidth );
		                  g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                default:
		                  break;
		                }

		                drawFIMBarcode( g2, iwidth, iheight, _barXDimension, _barHeight,_barPattern,
		                  bkcolor, fgcolor );

		              } catch ( Throwable ex )
		              {
		                ex.printStackTrace();
		              } finally
		              {
		                if ( tm != null )
		                {
		                  g2.setTransform( tm );
		                }
		                g2.translate( -x, -y );
		              }
							}
							else if ( token.equals( "Db42" ) ) // 4-state barcode
							{
								//x,y,width,height,rotate,fg color,bk color,xdim,height,tracker height,intergap,bar pattern
		           synchronized( control )
		           {
		              Jalnetro4StateRenderingContext rc = new Jalnetro4StateRenderingContext();  
	
									token = st.nextToken(",").trim(); control.m_bounds.x = Integer.parseInt( token );
									token = st.nextToken(",").trim(); control.m_bounds.y = Integer.parseInt( token );
									token = st.nextToken(",").trim(); control.m_bounds.width = Integer.parseInt( token );
									token = st.nextToken(",").trim(); control.m_bounds.height = Integer.parseInt( token );
									token = st.nextToken(",").trim(); control.m_rotate = Integer.parseInt( token );
									control.m_fgcolor = readColor( st );
									control.m_bkcolor = readColor( st );
									
									// The x-dimension, bar height, tracker height and gap are
									// passed as doubles through the control for the rendering
									// context to convert.
									token = st.nextToken(",").trim(); control.m_barXDimension = Double.parseDouble( token );
									token = st.nextToken(",").trim(); control.m_barHeight = Double.parseDouble( token );
									token = st.nextToken(",").trim(); control.m_barTrackerHeight = Double.parseDouble( token );
									token = st.nextToken(",").trim(); control.m_barInterGap = Double.parseDouble( token );
	
									token = st.nextToken(",").trim(); String displayBars = token;
									
									rc.computeLayout( displayBars, control, context.getPrinterResolution() );

		              Font f = g.getFont();
		              JalnetroBarcode.draw4StateBarcode( (Graphics2D)g, m_context, control, rc, false, false );
		              g.setFont( f );
		           }
							}
							else if ( token.equals( "Db4" ) ) // 4-state barcode
							{
								//left, top, width, height, dpi, rotate, data width, data height, bar parameters, bar pattern
	
								token = st.nextToken(",").trim(); int x = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int y = Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								token = st.nextToken(",").trim(); Integer.parseInt( token );
								// Db4: an older form with every bar size in dots at this dpi,
								// drawn by the local draw4StateBarcode.
								token = st.nextToken(",").trim(); double dpi = Double.parseDouble( token );
								token = st.nextToken(",").trim(); int rotate = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int iwidth = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int iheight = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int _barXDimension = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int _barSpaceWidth = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int _barFullHeight = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int _barTrackerHeight = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int _barAscenderHeight = Integer.parseInt( token );
								token = st.nextToken(",").trim(); int _barDescenderHeight = Integer.parseInt( token );
								String displayBars = st.nextToken(",").trim();
	
		              g2.translate( x, y );
		              AffineTransform tm = null;
		              try
		              {
		                tm = g2.getTransform();
		                g2.scale( s_dResolution/dpi, s_dResolution/dpi );
		                switch ( rotate )
		                {
		                case 1:
		                  g2.translate( iheight, 0 );
		                  g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                case 2:
		                  g2.translate( iwidth, iheight );
		                  g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                case 3:
		                  g2.translate( 0, iwidth );
		                  g2.rotate( Math.PI * 2 * rotate * 90.0 / 360.0 );
		                  break;
		                default:
		                  break;
		                }

		                draw4StateBarcode( g2, iwidth, iheight, _barXDimension, _barSpaceWidth, _barFullHeight, _barTrackerHeight,
		                  _barAscenderHeight, _barDescenderHeight, displayBars, bkcolor, fgcolor );
	
		              } catch ( Throwable ex )
		              {
		                ex.printStackTrace();
		              } finally
		              {
		                if ( tm != null )
		                {
		                  g2.setTransform( tm );
		                }
		                g2.translate( -x, -y );
		              }
							}
						}
					}
					// Next line of the page; null at the end of the file ends the loop, which
					// still counts as success.
					line = din.readLine();
				}
				return true;
			} catch ( Throwable ex ) 
			{
				// Any exception, such as a field that doesn't parse or one that is missing,
				// abandons the rest of the page and reports false.
				ex.printStackTrace();
				return false;
			}
		}

	/**
	 * On Windows, copies the helper program resource to disk and records its path in exeDest. The
	 * resource is looked up next to this class, then through the class loader. The destination is
	 * the first of these where a file can be created: the temp directory, the working directory,
	 * the home directory (each with a trailing Desktop folder removed), and the root of drive C.
	 * Returns false off Windows, when the resource is missing, or when copying throws.
	 */
	public boolean installEXE()
	{
		boolean bRet = true;

		PrintStream logfile = null;
		
		if ( DEBUG )
			System.err.println( "os.name = " + System.getProperty("os.name"));
		if ( !System.getProperty("os.name").startsWith("Windows") )
		{
			return false;
		}
		else if ( DEBUG )
		{
				try
				{
					
					// Debug runs also log their steps to a text file at the root of drive C.
					logfile = new PrintStream( new FileOutputStream( new File( "C:\\logfile2.txt" ) ) );
					logfile.println( "installEXE entered" );

				} catch ( Exception ex )
				{
					ex.printStackTrace(); 
				}
			}


		InputStream in = null;
		FileOutputStream out = null;
		try 
		{


			byte[] buf = new byte[4*1024];
			
			in = this.getClass().getResourceAsStream( exeFileName ); 
			if ( in == null )
			{
				if ( logfile != null )
					logfile.println( "Unable to find resource! (1)" );
				System.err.println( "Unable to find resource! (1)" );
				in = this.getClass().getClassLoader().getResourceAsStream( exeFileName ); 
				if ( in == null )
				{
					if ( logfile != null )
						logfile.println( "Unable to find resource! (2)" );
					System.err.println( "Unable to find resource! (2)" );
					return false;
				}
			}
			
			
			if ( DEBUG )
			{
				if ( logfile != null )
					logfile.println( "System Properties: " + System.getProperties() );
				System.err.println( "System Properties: " + System.getProperties() );
			}
			
			// Always copy it
			if ( System.getProperty( "java.io.tmpdir" ) != null && System.getProperty( "java.io.tmpdir" ).toString().length() > 0 )
			{
				try 
				{
					exeLocation = System.getProperty("java.io.tmpdir") + File.separator;
					if ( DEBUG )
					{
						if ( logfile != null )
							logfile.println( "exe location = " + exeLocation );
						System.err.println( "exe location = " + exeLocation );
					}
					exeDest = exeLocation + exeFileName;
					out = new FileOutputStream( exeDest );
				} catch ( Throwable discard )
				{
					if ( DEBUG )
					{
						if ( logfile != null )
							logfile.println( "Unable to create file at :" + exeDest );
						System.err.println( "Unable to create file at :" + exeDest  );
						discard.printStackTrace();
					}
				}
			}
			
			if ( out == null )
			{
				try 
				{
					exeLocation = System.getProperty("user.dir") + File.separator;
					
					// A directory path ending in Desktop is cut back to its parent folder before
					// the file name is appended.
					if ( exeLocation.endsWith( "Desktop"+File.separator ) )
					{
						exeLocation = exeLocation.substring( 0, exeLocation.length() - ("Desktop"+File.separator).length() );
					}
					if ( DEBUG )
					{
						if ( logfile != null )
							logfile.println( "exe location = " + exeLocation );
						System.err.println( "exe location = " + exeLocation );
					}
					exeDest = exeLocation + exeFileName;
					out = new FileOutputStream( exeDest );
				} catch ( Throwable discard )
				{
					if ( DEBUG )
					{
						if ( logfile != null )
							logfile.println( "Unable to create file at :" + exeDest );
						System.err.println( "Unable to create file at :" + exeDest  );
						discard.printStackTrace();
					}
				}
			}

			if ( out == null )
			{
				try 
				{
					exeLocation = System.getProperty("user.home") + File.separator;
					
					if ( exeLocation.endsWith( "Desktop"+File.separator ) )
					{
						exeLocation = exeLocation.substring( 0, exeLocation.length() - ("Desktop"+File.separator).length() );
					}
					if ( DEBUG )
					{
						if ( logfile != null )
							logfile.println( "exe location = " + exeLocation );
						System.err.println( "exe location = " + exeLocation );
					}
					exeDest = exeLocation + exeFileName;
					out = new FileOutputStream( exeDest );
				} catch ( Throwable discard )
				{
					if ( DEBUG )
					{
						if ( logfile != null )
							logfile.println( "Unable to create file at :" + exeDest );
						System.err.println( "Unable to create file at :" + exeDest  );
						discard.printStackTrace();
					}
				}
			}

			if ( out == null )
			{
				try 
				{
					exeLocation = "C:" + File.separator;
					
					if ( DEBUG )
					{
						if ( logfile != null )
							logfile.println( "exe location = " + exeLocation );
						System.err.println( "exe location = " + exeLocation );
					}
					exeDest = exeLocation + exeFileName;
					out = new FileOutputStream( exeDest );
				} catch ( Throwable discard )
				{
					if ( DEBUG )
					{
						if ( logfile != null )
							logfile.println( "Unable to create file at :" + exeDest );
						System.err.println( "Unable to create file at :" + exeDest  );
						discard.printStackTrace();
					}
				}
			}

			if ( out != null )
			{
				int len;
				// Copies 4 KB at a time until read returns 0 or -1.
				while ( (len = in.read( buf ) ) > 0 )
				{
					out.write( buf, 0, len );
				}
			}

		} catch ( Exception ex )
		{
			if ( logfile != null )
				ex.printStackTrace( logfile );
			ex.printStackTrace();
			bRet = false;
		}
		// Both streams are closed whether or not the copy failed.
		try 
		{
			if ( in != null )
				in.close();
		} catch ( Exception ex )
		{
			ex.printStackTrace();
		}
		try 
		{
			if ( out != null )
				out.close();
		} catch ( Exception ex )
		{
			ex.printStackTrace();
		}

		if ( DEBUG )
		{
			if ( logfile != null )
			{
				try
				{
					logfile.println( "installEXE exited : " + bRet );
					logfile.close();
				} catch ( Exception ex )
				{
					ex.printStackTrace(); 
				}

			}
		}
		
		return bRet;
	}
	
	/**
	 * Runs the helper program on the job file and waits for it to exit, installing the helper
	 * first if exeDest is unset. Returns false off Windows, if installing fails, or if starting,
	 * reading or waiting throws.
	 */
	public boolean printWin32Job( File job )
	{
		boolean bRet = true;


		
		if ( DEBUG )
		{
			System.err.println( "os.name = " + System.getProperty("os.name"));
		}
		if ( !System.getProperty("os.name").startsWith("Windows") )
		{
			return false;
		}

		if ( exeDest == null )
		{
			if ( !installEXE() )
			{
				exeDest = null;
				return false;
			}
		}
		
		if ( bRet )
		{
			try 
			{
				String line = null;

				Process p = Runtime.getRuntime().exec( new String[] { exeDest, job.getAbsolutePath() } );

				InputStream in = p.getInputStream();

				DataInputStream d = new DataInputStream(in);  

				// The helper's output is read to the end and echoed before waitFor, so a full
				// output pipe can't stall the child process.
				line = d.readLine();
				while ( line != null )
				{
					System.err.println( line );
					line = d.readLine();
				}

				d.close();  

				p.waitFor();

			} catch ( Throwable ex )
			{
				ex.printStackTrace();
				bRet = false;
			}
		}
		
		return bRet;
	}
    
    /**
     * Builds a PageFormat from the printer's default page, adjusted by a print request attribute
     * set: orientation, printable area and media size, with inch values converted to points at 72
     * per inch. Unrecognised orientations become landscape, and later attributes in the array
     * override earlier ones with the same effect.
     */
    public PageFormat getPageFormat( PrinterJob printJob, PrintRequestAttributeSet attributeSet)
    {
        PageFormat  retval = printJob.defaultPage();
        
        Attribute[] atts = attributeSet.toArray();
        
        for (int i = 0;  i < atts.length;  i++)
        {
            Attribute att = atts[i];
            if (att instanceof OrientationRequested)
            {
                OrientationRequested    orientation = (OrientationRequested)atts[i];
                if (orientation.equals(OrientationRequested.LANDSCAPE))
                {
                    retval.setOrientation(PageFormat.LANDSCAPE);
                }
                else if (orientation.equals(OrientationRequested.PORTRAIT))
                {
                    retval.setOrientation(PageFormat.PORTRAIT);
                }
                else if (orientation.equals(OrientationRequested.REVERSE_LANDSCAPE))
                {
                    retval.setOrientation(PageFormat.REVERSE_LANDSCAPE);
                }
                else
                {
                    retval.setOrientation(PageFormat.LANDSCAPE);
                }
            }
            else if (att instanceof MediaPrintableArea)
            {
              MediaPrintableArea printableArea = (MediaPrintableArea) atts[i];
              Paper paper = retval.getPaper();
              float[] area= printableArea.getPrintableArea( MediaPrintableArea.INCH );
              // MediaPrintableArea gives x, y, width and height in inches; a 0.25-inch margin
              // becomes 18 points.
              paper.setImageableArea( area[0] * 72.0, area[1] * 72.0, area[2] * 72.0, area[3] * 72.0 );
              retval.setPaper( paper);
            } else if ( att instanceof MediaSize || att instanceof MediaSizeName )
            {
              MediaSize mediaSize = null;
              if ( att instanceof MediaSizeName )
              {
                mediaSize = MediaSize.getMediaSizeForName( (MediaSizeName)att );
              }
              else
              {
                mediaSize = (MediaSize) atts[i];
              }
              
              Paper paper = retval.getPaper();
              // A named size is turned into dimensions first; an 8.5 by 11 inch sheet becomes 612
              // by 792 points.
              paper.setSize( mediaSize.getX( MediaSize.INCH ) * 72.0 , mediaSize.getY( MediaSize.INCH ) * 72.0 );
              retval.setPaper( paper);              
            }
        }
        return retval;
    }
    /**
     * Sets up and runs a print job for the loaded pages and returns the printer name used. Paper
     * size and margins come from page 0's header, which must exist. The printer is the named one,
     * or the default when none is named or the lookup fails, and a dialog is shown when requested
     * or when that lookup failed. The size is snapped to a close supported media size, the
     * imageable-area offset is stored for the page callback, and JalnetroOSExtension.print runs
     * the job. Cancelling the dialog throws PrinterAbortException; other failures surface as
     * PrinterException.
     */
    public String performPrintJob( String printer, int copies, boolean bPrompt, boolean usePrinterResolution ) throws PrinterException
    {
        String  printerName = printer;
        PrinterJob printJob = null;

        PageFormat          pageFormat;
        HashPrintRequestAttributeSet    attributeSet;

        attributeSet = new HashPrintRequestAttributeSet();

        if ( DEBUG )
        {
        	System.err.println( "printer = " + ( printer == null ? "" : printer ) );
        	System.err.println( "bPrompt = " + (bPrompt ? "true" : "false" ) );
        	System.err.println( "usePrinterResolution = " + (usePrinterResolution ? "true" : "false" ) );
        }

		m_usePrinterResolution = usePrinterResolution;

        JalnetroPageAttributes pa = new JalnetroPageAttributes();
        // Only the first page's header sizes the job; the sizes in later pages' headers are not
        // read here.
        if ( !getPageAttributes( 0, pa ) )
        {
            throw new PrinterException( "The print job has no pages" );
        }

        // If a printer was specified then attempt to look it up.
        if ( printer != null && printer.trim().length() > 0 )
        {
            try
            {
                // get specified system printer
                printJob = JalnetroOSExtension.getPrinterJob( printer );
            } catch ( Throwable ex )
            {
	        	if ( DEBUG )
	        	{
	        		System.err.println("com.jalnetro.os12.JalnetroOSExtension.getPrinterJob(printer) failed");
	        		ex.printStackTrace( System.err ); 
	        	}
                printJob = null;
                // If we can't get it, then we need to bring up a prompt.
                bPrompt = true;
            }
        }
        if ( DEBUG )
        {
        		System.err.println( "step 1" );
	        	System.err.println( "printer = " + ( printer == null ? "" : printer ) );
	        	System.err.println( "bPrompt = " + (bPrompt ? "true" : "false" ) );
	        	System.err.println( "printJob = " + ( printJob == null ? "null" : printJob.toString() ) );
        }

        // If we couldn't find a printer then use the default printer.
        if ( printJob == null )
        {
            // get the default system printer otherwise.
            try
            {
                printJob = PrinterJob.getPrinterJob();
            } catch ( Throwable discard )
            {
	        	if ( DEBUG )
	        	{
	        		System.err.println("PrinterJob.getPrinterJob() failed");
	        		discard.printStackTrace( System.err ); 
	        	}
                printJob = null;
            }
        }
        if ( DEBUG )
        {
        		System.err.println( "step 2" );
	        	System.err.println( "printer = " + ( printer == null ? "" : printer ) );
	        	System.err.println( "bPrompt = " + (bPrompt ? "true" : "false" ) );
	        	System.err.println( "printJob = " + ( printJob == null ? "null" : printJob.toString() ) );
        }

        if ( bPrompt && printJob != null )
        {
        	if ( DEBUG )
        	{
            System.err.println("printJob.printDialog( attributeSet ) being called");
        	}
            // Collated is preselected for the dialog, and the dialog writes the user's choices
            // back into attributeSet.
            attributeSet.add( SheetCollate.COLLATED );
            if ( !printJob.printDialog(attributeSet) )
            {
                m_printAbortedByUser = true;
                throw new PrinterAbortException( "The user cancelled the print dialog" );
            }
            try
            {
                // The dialog may switch printers, so the returned name is that of the chosen
                // service.
                printerName = printJob.getPrintService().getName();
            	if ( DEBUG )
            	{
                System.err.println("printJob.printDialog( attributeSet ) returned printerName = " + printerName);
            	}
            } 
            catch (Throwable discard)
            {
            	if ( DEBUG )
            	{
            		System.err.println("printJob.getPrintService().getName() failed");
            		discard.printStackTrace( System.err ); 
            	}
            }
        }
        if ( DEBUG )
        {
        		System.err.println( "step 3" );
	        	System.err.println( "printer = " + ( printer == null ? "" : printer ) );
	        	System.err.println( "bPrompt = " + (bPrompt ? "true" : "false" ) );
	        	System.err.println( "printJob = " + ( printJob == null ? "null" : printJob.toString() ) );
        }

        Copies printCopies = new Copies( 1 );
        // Copies and collation are read back from the attributes. Without a dialog the set holds
        // neither, which gives 1 copy, collated.
        if ( attributeSet.containsKey( (Class<? extends Attribute>)(copiesClass == null ? (copiesClass = classForName( "javax.print.attribute.standard.Copies")) : copiesClass) ) )
        {
            printCopies = (Copies) attributeSet.get( (Class<? extends Attribute>)(copiesClass == null ? (copiesClass = classForName( "javax.print.attribute.standard.Copies")) : copiesClass) );
        }
        SheetCollate printCollated = SheetCollate.COLLATED;
        if ( attributeSet.containsKey( (Class<? extends Attribute>)(sheetCollateClass == null ? (sheetCollateClass = classForName( "javax.print.attribute.standard.SheetCollate")) : sheetCollateClass) ) )
        {
            printCollated = (SheetCollate) attributeSet.get( (Class<? extends Attribute>)(sheetCollateClass == null ? (sheetCollateClass = classForName( "javax.print.attribute.standard.SheetCollate")) : sheetCollateClass) );
       }


        if ( printJob == null )
        {
            throw new PrinterException( "No default system printer!" );
        }
        if ( DEBUG )
        {
        		System.err.println( "step 4" );
        }

      // A4 and Letter in points for the paper checks below: about 595 by 842 and 612 by 792.
      MediaSize mediaSize = MediaSize.getMediaSizeForName( MediaSizeName.ISO_A4 );
      double a4_width = mediaSize.getX( MediaSize.INCH ) * 72.0;
      double a4_height = mediaSize.getY( MediaSize.INCH ) * 72.0;
      mediaSize = MediaSize.getMediaSizeForName( MediaSizeName.NA_LETTER);
      double letter_width = mediaSize.getX( MediaSize.INCH ) * 72.0;
      double letter_height = mediaSize.getY( MediaSize.INCH ) * 72.0;

      PrintService ps = printJob.getPrintService();
      // Media values the service supports for printable output; only the MediaSizeName entries are
      // used below.
      Object[] mediaSizes = (Object[])ps.getSupportedAttributeValues( (Class<? extends Attribute>)(mediaClass == null ? (mediaClass = classForName("javax.print.attribute.standard.Media")) : mediaClass), DocFlavor.SERVICE_FORMATTED.PRINTABLE, null);

      pageFormat = printJob.defaultPage();
      if ( DEBUG )
      {
        System.out.println("Default page format from printer" + pageFormat );
        System.out.println(" MediaSizeName.ISO_A4 width = " + a4_width + " height = " + a4_height );
        System.out.println(" MediaSizeName.NA_LETTER width = " + letter_width + " height = " + letter_height );
      }
        
      Paper paper = pageFormat.getPaper();
      
      double xDPI = 72.0;
      double yDPI = 72.0;
      double pw;
      double ph;
			double topMargin;
			double leftMargin;
			double bottomMargin;
			double rightMargin;

      // The report orientation determines how we define our page.
      if ( pa.m_pageorientation == ORIENTATION_LANDSCAPE )
      {
				// Report sizes are in 96 units per inch and are converted to points by 72/96, so
				// an 816 by 1056 page becomes 612 by 792 points. A landscape report is set up as a
				// portrait sheet, so width and height swap and the margins rotate: the report's
				// left margin becomes the sheet's top, its top the sheet's left, its right the
				// bottom and its bottom the right.
				pw = pa.m_pageheight / 96.0 * xDPI;
				ph = pa.m_pagewidth / 96.0 * yDPI;
				topMargin = pa.m_pageLeftMargin * xDPI / 96.0;
				leftMargin = pa.m_pageTopMargin * yDPI / 96.0;
				bottomMargin = pa.m_pageRightMargin * xDPI / 96.0;
				rightMargin = pa.m_pageBottomMargin * yDPI / 96.0;
            }
            else
            {
				pw = pa.m_pagewidth / 96.0 * xDPI;
	            ph = pa.m_pageheight / 96.0 * yDPI;
				leftMargin = pa.m_pageLeftMargin * xDPI / 96.0;
				topMargin = pa.m_pageTopMargin * yDPI / 96.0;
				rightMargin = pa.m_pageRightMargin * xDPI / 96.0;
				bottomMargin = pa.m_pageBottomMargin * yDPI / 96.0;
            }
            
      if ( DEBUG )
      {
        System.out.println("Starting page width = " + pw + " height = " + ph );
					System.out.println("Starting page margins [ left=" + leftMargin + ", "  +
	                            ", top=" + topMargin +
	                            ", right=" + rightMargin +
	                            ", bottom=" + bottomMargin + " ]");
			}


      // A 594.75 by 792 point page, 793 by 1056 report units, is taken as Letter when the default
      // paper is Letter, and as the default paper's own size when that paper is within a point of
      // A4.
      if ( paper.getHeight() == letter_height && paper.getWidth() == letter_width )
      {
        if ( ph == 792 && pw == 594.75 )
        {
          if ( DEBUG )
          {
            System.out.println("Auto coverting paper to Letter");
          }
          pw = letter_width;
          ph = letter_height;
        }
      }
      else
      if ( paper.getHeight() >= a4_height - 1.0 && paper.getHeight() <= a4_height + 1.0 && paper.getWidth() >= a4_width - 1.0 && paper.getWidth() <= a4_width + 1.0 )
      {
        if ( ph == 792 && pw == 594.75 )
        {
          if ( DEBUG )
          {
            System.out.println("Auto coverting paper to A4");
          }
          pw = paper.getWidth();
          ph = paper.getHeight();
        }
      }

            // Use the exact A4 media size for an A4 report page.
            if ( ph == 841.5 && pw == 594.75 )
            {
                if ( DEBUG )
                {
                    System.out.println("Coverting A4 paper to MediaSizeName.ISO_A4 paper size");
                }
                // 841.5 by 594.75 points is 1122 by 793 report units, replaced by the exact A4
                // dimensions.
                pw = a4_width;
                ph = a4_height;
            }
      
      paper.setSize( pw, ph );
      // The imageable area is set to the whole sheet; the printer's real margins are handled by
      // the offset computed below.
      paper.setImageableArea( 0.0, 0.0, pw, ph );

      if ( DEBUG )
      {
        System.out.println("Updated page width = " + pw + " height = " + ph );
          System.out.println("Updated page imageable area [ x=" + paper.getImageableX() + ", "  +
                            ", y=" + paper.getImageableY() +
                            ", width=" + paper.getImageableWidth() +
                            ", height=" + paper.getImageableHeight() + " ]");
      }

      pageFormat.setPaper( paper );
      
      m_pageOffsetX = 0;
      m_pageOffsetY = 0;
      
      MediaSizeName current_media = null;
      double current_media_width = 0;
      double current_media_height = 0;
      // Find the supported media whose size is within 10 points of the
      // starting page width and height.
      for ( int index = 0; index < mediaSizes.length; index++ )
      {
        if ( mediaSizes[index] instanceof MediaSizeName )
        {
          MediaSizeName name = (MediaSizeName)mediaSizes[index];
          if ( name != null )
          {            
            mediaSize = MediaSize.getMediaSizeForName( name );
            if ( mediaSize != null )
            {
	            if ( DEBUG )
	            {
	              System.out.println("media=" + mediaSizes[index] + " mediaSize=" + mediaSize.getX( MediaSize.INCH ) + "x" + mediaSize.getY( MediaSize.INCH ) );                        
	            }
              double width = mediaSize.getX( MediaSize.INCH ) * 72.0;
              double height = mediaSize.getY( MediaSize.INCH ) * 72.0;
             
              boolean bFitsWidth = ( Math.abs( width - pw ) <= 10.0 );
              boolean bFitsHeight = ( Math.abs( height - ph ) <= 10.0 );

              if ( bFitsHeight && bFitsWidth )
              {
                // Among fitting sizes, a new one replaces the current choice only when it is
                // smaller in both dimensions.
                if ( current_media != null )
                {
                  // keep the smaller of the fitting media
                  if ( current_media_width > width && current_media_height > height )
                  {
                    current_media = name;
                    current_media_width = width;
                    current_media_height = height;
                  }
                }
                else
                {
                  current_media = name;
                  current_media_width = width;
                  current_media_height = height;
                }
              }
            }
          }
        }
      }

      // A match sets the paper to that exact media size. Without one, the printer's validated
      // default portrait page is used, so a report size the printer doesn't list prints on its
      // default paper.
      if ( current_media != null )
      {
        pw = current_media_width;
        ph = current_media_height;
        paper.setSize( pw, ph );
        paper.setImageableArea( 0.0, 0.0, pw, ph );
        
        mediaSize = MediaSize.getMediaSizeForName( current_media );
        
				      
        if ( DEBUG )
        {
          System.out.println("Matched media=" + current_media + " mediaSize=" + mediaSize.getX( MediaSize.INCH ) + "x" + mediaSize.getY( MediaSize.INCH ) );                        
          System.out.println("Matched  page width = " + pw + " height = " + ph );
          System.out.println("Matched  page imageable area [ x=" + paper.getImageableX() + ", "  +
                            ", y=" + paper.getImageableY() +
                            ", width=" + paper.getImageableWidth() +
                            ", height=" + paper.getImageableHeight() + " ]");
          
        }
      }
      else
      {
        pageFormat = printJob.defaultPage();
        pageFormat.setOrientation( PageFormat.PORTRAIT );
        PageFormat p2= printJob.validatePage(pageFormat);              
        pw = p2.getPaper().getWidth();
        ph = p2.getPaper().getHeight();
        paper.setSize( pw, ph );
        paper.setImageableArea( 0.0, 0.0, pw, ph );
        pageFormat.setPaper( paper );
      }


                pageFormat.setOrientation( PageFormat.PORTRAIT );
      // validatePage fits the imageable area to what the printer can print; its origin gives the
      // printer's unprintable margin.
      PageFormat p2= printJob.validatePage(pageFormat);
      if ( DEBUG )
      {
        System.out.println("Validated page width = " + p2.getPaper().getWidth() + " height = " + p2.getPaper().getHeight() );
        System.out.println("Validated page imageable area [ x=" + p2.getPaper().getImageableX() + ", "  +
                          ", y=" + p2.getPaper().getImageableY() +
                          ", width=" + p2.getPaper().getImageableWidth() +
                          ", height=" + p2.getPaper().getImageableHeight() + " ]");
      }

      double paperXOffset = p2.getImageableX();
      double paperYOffset = p2.getImageableY();

      if ( pa.m_pageorientation == ORIENTATION_LANDSCAPE )
			{
	      // In landscape, the unprintable margin below the imageable area is used instead of the
	      // one above, and the X and Y offsets are swapped when stored.
	      paperYOffset = p2.getPaper().getHeight() - ( p2.getImageableY() + p2.getPaper().getImageableHeight() );
			}

			// The shift is how far the printer's unprintable margin exceeds the report's own
			// margin, never negative. An imageable x of 18 points with a 0 margin gives 18, while
			// a 72-point margin gives 0. Values are rounded up to whole points when stored.
			double xoffset = paperXOffset - ( leftMargin );
			double yoffset = paperYOffset - ( topMargin );;

			if (xoffset < 0)
			{
				xoffset = 0;
			}

			if (yoffset < 0)
			{
				yoffset = 0;
			}

			if (xoffset != 0 || yoffset != 0)
			{
            // Define paper starting offset if changed.
				if ( pa.m_pageorientation == ORIENTATION_LANDSCAPE )
				{
					m_pageOffsetX = Math.ceil( yoffset );
					m_pageOffsetY = Math.ceil( xoffset );
				}
				else
				{
					m_pageOffsetX = Math.ceil( xoffset );
					m_pageOffsetY = Math.ceil( yoffset );
				}
			}
      if ( DEBUG )
      {
        System.out.println("Page Offset X =" + m_pageOffsetX + " Y = " + m_pageOffsetY );
      }

      pageFormat.setPaper( paper );

                if ( pa.m_pageorientation == ORIENTATION_LANDSCAPE )
                {
                        pageFormat.setOrientation( PageFormat.LANDSCAPE );
                }
                else
                {
                    pageFormat.setOrientation( PageFormat.PORTRAIT );
                }
            pageFormat.setPaper(paper);

      Object  attrs = null;
      try
      {

        // This object is the Printable, and pageFormat applies to every page of the job.
        printJob.setPrintable( this, pageFormat );
        // Copies and collation go to the platform extension only when more than one copy is
        // wanted; otherwise attrs stays null.
        if ( printCopies.getValue() > 1 )
        {
          attrs = JalnetroOSExtension.newHashPrintRequestAttributeSet();
          JalnetroOSExtension.addPrintRequestAttributeSet( attrs, printCopies );
          JalnetroOSExtension.addPrintRequestAttributeSet( attrs, printCollated );
        }
        // Define the resolutions for the output graphics context.        
        m_context.setResolution( s_dResolution );
        // 600 is a default until the first page callback can measure the device; clearing
        // m_bDPISet makes that callback measure it.
        m_context.setPrinterResolution( 600 );
        m_bDPISet = false;        
        JalnetroOSExtension.print( printJob, attrs );

      } catch ( Exception ex )
      {
        ex.printStackTrace();
        m_pageOffsetX = 0;
        m_pageOffsetY = 0;
        throw new PrinterException( ex.toString() );
      }
      // Offsets are cleared after the job so a later job starts from zero.
      m_pageOffsetX = 0;
      m_pageOffsetY = 0;
      
      return printerName;
    }

	/**
	 * Page callback from the PrinterJob. On the first call of a job it derives the device
	 * resolution from the graphics transform. It then shifts by the page offset and renders page
	 * pageIndex at 72 units per inch, the unit of printer graphics. Returns NO_SUCH_PAGE past the
	 * last page and also when rendering fails, which ends the job.
	 */
	public int print( Graphics g, PageFormat pageFormat, int pageIndex )  throws PrinterException
	{
		int ret = Printable.NO_SUCH_PAGE;
		
		double dpi;
		if ( !m_bDPISet )
		{
			AffineTransform tm = ((Graphics2D)g).getTransform();
			// An identity transform carries no device scale, so the measurement is left for a
			// later call.
			if ( !tm.equals( s_tm ) )
			{
				// When the device transform is a quarter turn, the scale sits in the shear term
				// instead.
				if ( tm.getScaleX() == 0.0 ) 
				{
					dpi = tm.getShearX();
				}
				else
				{
					dpi = tm.getScaleX();
				}
				
				// Printer graphics use 72 units per inch, so a scale of about 8.333 gives 600 dpi.
				// The sign is dropped because a rotation can make the scale negative.
				dpi = dpi * 72.0;
				dpi = Math.abs( Math.round( dpi ) );

				if ( m_usePrinterResolution )
				{
					m_context.setPrinterResolution( (int)dpi );
				}
				else
				{
					m_context.setPrinterResolution( 600 );
				}
				m_bDPISet = true;

				if ( DEBUG )
				{
					System.out.println("Printer Resolution = " + (int)dpi );
					System.out.println("Using Printer Resolution = " + (int)m_context.getPrinterResolution() );
				}
			}
		}
		
		// pageIndex is zero based.
		try
		{
			Graphics2D g2 = (Graphics2D)g;
			// The offset is in points, matching the graphics before print applies its own scale.
			g2.translate( m_pageOffsetX, m_pageOffsetY );

			if ( print( g, pageIndex, 72, m_context ) )
			{
				ret = Printable.PAGE_EXISTS;
			}
		} catch ( Throwable ex )
		{
			ex.printStackTrace();
		}
		return ret;		
		
	}
/**
 * Loads a class by name and turns a missing class into NoClassDefFoundError, so callers need not
 * catch a checked exception.
 */
static Class classForName(String className) {
    try
    {
        return Class.forName(className);
    }

    catch(ClassNotFoundException ex)
    {
        throw new NoClassDefFoundError(ex.getMessage());
    }
}


}
