package com.jalnetro.report.xml;

import java.awt.Dimension;
import java.awt.Rectangle;

/**                     
 * Layout support for rendering a JalnetroXMLControl.
 */
public interface JalnetroXMLControlRenderingContext 
{
	/**
	 * Returns the preferred size of the control.
	 * @param context    the rendering context
	 * @param ctrl       the control
	 * @param dpi_width  horizontal resolution
	 * @param dpi_height vertical resolution
	 */                   
	public Dimension getPreferredSize(JalnetroXMLContext context, JalnetroXMLControl ctrl, double dpi_width, double dpi_height);
  
	/**
	 * Returns the preferred bounds of the control.
	 * @param context       the rendering context
	 * @param ctrl          the control
	 * @param parent_width  the width of the parent
	 * @param parent_height the height of the parent
	 */                                    
	public Rectangle getPreferredBounds(JalnetroXMLContext context, JalnetroXMLControl ctrl, double parent_width, double parent_height);
  
	/**
	 * Returns the minimum bounds of the control.
	 * @param context       the rendering context
	 * @param ctrl          the control
	 * @param parent_width  the width of the parent
	 * @param parent_height the height of the parent
	 */                                    
	public Rectangle getMinBounds(JalnetroXMLContext context, JalnetroXMLControl ctrl, double parent_width, double parent_height);

	/**
	 * Lays out the control.
	 * @param context      the rendering context
	 * @param ctrl         the control
	 * @param parent_width the width of the parent
	 */                                    
	public void doLayout(JalnetroXMLContext context, JalnetroXMLControl ctrl, double parent_width);

	/**
	 * Implementations must supply this method. It takes no context or control, so the message it
	 * returns is not tied to any particular call's arguments.
	 */
	public String getErrorMessage();
}
