/*
 * Draws a report page for the applet and tells the enclosing ScrollPane how large that page is.
 * getPreferredSize refreshes the applet's page data and, in zoom-to-fit mode, computes and stores
 * m_zoom and the centering indents on the applet. paint later reads those same applet fields to
 * draw a shadowed white page, then hands the drawing to the applet's print call. Layout therefore
 * has to call getPreferredSize before paint for the fit-mode values to be current, and the panel
 * must sit directly inside a ScrollPane, because both methods cast getParent() to one.
 */
package com.jalnetro.JalnetroReportApplet1;

import com.jalnetro.report.xml.JalnetroXMLContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.Toolkit;

class JalnetroReportPanel  extends  Panel
{
	JalnetroReportApplet1 m_applet;

	JalnetroReportPanel(JalnetroReportApplet1 applet)
	{
		m_applet = applet;
	}	
	/**
	 * One context per panel, reused by every paint; both of its resolutions are set again before
	 * each print.
	 */
	JalnetroXMLContext m_context = new JalnetroXMLContext();
	public void paint(Graphics g)
	{
		if (m_applet._p == null)
			return;
		if(m_applet.m_bZoomToFit)
		{
			// Fit mode paints the whole viewport gray, then moves the origin to the indents stored
			// by getPreferredSize so the page is drawn centered.
			ScrollPane parent = (ScrollPane)getParent();
			Dimension vsize =   parent.getViewportSize();

			g.setColor(Color.gray);
			g.fillRect(0, 0, (int)Math.ceil(vsize.getWidth()), (int)Math.ceil(vsize.getHeight()));

			g.translate((int)m_applet.m_indentX,(int)m_applet.m_indentY);
			double width  = m_applet._pa.m_pagewidth*m_applet.m_zoom;
			double height = m_applet._pa.m_pageheight*m_applet.m_zoom;
			int w = (int)Math.ceil(width);
			int h = (int)Math.ceil(height);

			g.setColor(Color.black);
			// The black rectangle at (4,4) lies under the white page, leaving a 4-pixel shadow to
			// the right of the page and below it.
			g.fillRect(4, 4, w, h);

			g.setColor(Color.white);
			g.fillRect(0, 0, w, h);

		
			g.setColor(Color.black);
			g.drawRect(0, 0, w, h);

		}
		
		int res = Toolkit.getDefaultToolkit().getScreenResolution();
		// A 120 dpi screen is treated as 96 dpi; this value only scales the print outside fit
		// mode.
		if(res == 120)res = 96;
		
		// set the screen and printer resolutions of the context.
		m_context.setResolution(JalnetroXMLContext.s_dResolution);
		m_context.setPrinterResolution(600.0);

		// zoom to fit gives the zoom in pixels per 1/1440 inch
		m_applet._p.print(g, m_applet._pi, (m_applet.m_bZoomToFit ? JalnetroXMLContext.s_dResolution : res)*m_applet.m_zoom, m_context);
	}
    		
    /**
     * Returns the unscaled page width and height from _pa, or the default size when the applet or
     * its page data are missing.
     */
    public Dimension getPreferredSizeX() 
    {
    	if(m_applet == null || m_applet._p == null || m_applet._pa == null)
    		return super.getPreferredSize();
		return new Dimension(m_applet._pa.m_pagewidth,m_applet._pa.m_pageheight);
    }
    public Dimension getPreferredSize() 
    {	
    	if(m_applet == null || m_applet._p == null || m_applet._pa == null)
    		return super.getPreferredSize();
   		m_applet._p.getPageAttributes(m_applet._pi,m_applet._pa);
    	 	
      	ScrollPane parent = (ScrollPane)getParent();
        Dimension vsize =   parent.getViewportSize();
        
        if(m_applet.m_bZoomToFit)
        {
			double wScale = (vsize.getWidth() - 12) /m_applet._pa.m_pagewidth;
			double hScale  = (vsize.getHeight() - 12) /m_applet._pa.m_pageheight;
			// The smaller ratio makes the page fit the viewport less 12 pixels; e.g. a 612x800
			// viewport and a 600x800 page give wScale 1.0 and hScale 0.985, so zoom becomes 0.985.
			double scale  =  Math.min(wScale, hScale);
			m_applet.m_zoom = scale;
				
			if(m_applet.DEBUG)
			{
				System.err.println("Applet viewport size is " + vsize);
				System.err.println("Paper size is width=" + m_applet._pa.m_pagewidth + " height= " + m_applet._pa.m_pageheight);
				System.err.println("wScale is " + wScale);
				System.err.println("hScale is " + hScale);
				System.err.println("zoom is " + m_applet.m_zoom);
				System.err.println("Toolkit.getDefaultToolkit().getScreenResolution() is" + Toolkit.getDefaultToolkit().getScreenResolution());
			}
		}


		// In fit mode the zoom is already in pixels per page unit; otherwise it is scaled by the
		// screen dpi over s_dResolution.
		double pixels = m_applet.m_bZoomToFit ? 1.0 : Toolkit.getDefaultToolkit().getScreenResolution() / JalnetroXMLContext.s_dResolution;
		double width  = m_applet._pa.m_pagewidth*m_applet.m_zoom*pixels;
		double height = m_applet._pa.m_pageheight*m_applet.m_zoom*pixels;
		int w =  (int)Math.ceil(width);
		int h =  (int)Math.ceil(height);
		
		
		if(m_applet.m_bZoomToFit)
		{
			// Centers the page in the viewport less 12 pixels, offset 4 pixels from the edge;
			// continuing the example, w is 591, so indentX = 4 + (612 - 12 - 591)/2 = 8.5.
			m_applet.m_indentX = 4 + ((vsize.getWidth()- 12 - w)/2);
			m_applet.m_indentY = 4 + ((vsize.getHeight() - 12 - h)/2);
		}
		else
		{
			// Without fit mode the page starts at the panel origin and the ScrollPane scrolls it.
			m_applet.m_indentX  = 0;
			m_applet.m_indentY  = 0;
		}

		return new Dimension(w, h);
	}

}
