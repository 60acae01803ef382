package com.jalnetro.report.bean.JalnetroMailBean;

import com.jalnetro.report.xml.JalnetroXMLControl;

import java.awt.Dimension;

/**
 * Rendering context for 4-state bar codes.
*/
public class Jalnetro4StateRenderingContext
{
	public boolean _bRecomputeLayout = true;
   
   /**
     * The bar rotation.
     */
   public int barRotate = 0;

   /**
     * The barcode DPI.
     */
   public double _DPI;

   /**
	  * The rectangular bounds of the barcode image.
     */
	public Dimension _barRect;

   /**
	  * Specifies the height of the ascender bars in pixels.
     */
   public transient int _barAscenderHeight;

   /**
	  * Specifies the height of the descender bars in pixels.
     */
   public transient int _barDescenderHeight;

	/**
	  * Specifies the width of the barcode vertical lines in pixels.
     */
   public transient int _barXDimension;

	/**
	  * Specifies the total height of the barcode vertical lines in pixels.
     */
   public transient int _barFullHeight;

	/**
	  * Specifies the height of the tracker part of the bars in pixels.
     */
   public transient int _barTrackerHeight;

	/**
	  * Specifies the width of the empty space between barcode data in pixels.
     */
	public transient int _barSpaceWidth;

	/**
	  * The barcode pattern.
     */
	public String displayBars;

 /**
   * Compute the layout of the bar code.
   * @param bars The bar code pattern.
   * @param xml The XML object.
   * @param dpi The DPI.
   */
	public void computeLayout(String bars, JalnetroXMLControl xml, double dpi)
	{
		int temp;

		// setup class fields.
      displayBars = bars;

      _bRecomputeLayout = true;
      _DPI = dpi;
      barRotate = xml.m_rotate;
      // compute actual dimension of bar (scaled, in pixels)
		temp = (int)(xml.m_barXDimension * 1000.0);
		// Scale by 1000, truncate, multiply by DPI and round to the nearest pixel, e.g. 0.02 at
		// 300 DPI: 20*300 = 6000, (6000+500)/1000 = 6.
		temp = (((int)(temp * _DPI)) + 500) / 1000;
		// A bar is never zero pixels wide, so anything under half a pixel becomes 1.
		if (temp == 0)
			temp = 1;
		_barXDimension = temp;

		// compute actual full bar height, rounded up to an even number (in pixels)
		temp = (int)((xml.m_barHeight * _DPI / 72.0 ) + 0.5);
		// The height is rounded up to an even value so it splits into equal halves, e.g. 151
		// becomes 152.
		temp = ((temp + 1) / 2) * 2;
		_barFullHeight= temp;

		// compute actual height of bar tracker (in pixels)
		temp = (int)(xml.m_barTrackerHeight * 1000.0);
		// Same rounding as the bar width, but with no minimum, so the tracker may be 0 pixels.
		temp = (((int)(temp * _DPI)) + 500) / 1000;
		temp = ((temp + 1) / 2) * 2;
		_barTrackerHeight = temp;

		// compute actual gap width (in pixels)
      temp = (int)Math.ceil(xml.m_barInterGap * _barXDimension);
		// The gap is m_barInterGap bar widths, rounded up, e.g. 1.5 * 3 px gives 5 px.
		_barSpaceWidth = temp;

		// The flag was set true above, so this block runs on every call.
		if (_bRecomputeLayout)
		{
			// Half the full height plus half the tracker, e.g. full 150 and tracker 50 give 75 +
			// 25 = 100.
			_barAscenderHeight = _barFullHeight / 2 + _barTrackerHeight / 2;
			_barDescenderHeight = _barAscenderHeight;

			// n bars with n-1 gaps between them, e.g. 65 bars of 6 px with 6 px gaps give 390 +
			// 384 = 774 px.
			int width;
			// Without a pattern the width falls back to 5 * DPI, which is 1500 px at 300 DPI.
			if (displayBars == null)
				width = (int)(5 * _DPI);
			else
				width = displayBars.length() * _barXDimension +
							(displayBars.length() - 1) * _barSpaceWidth;

			int height = _barFullHeight;
			_barRect = new Dimension(width, height );

			// Marks the layout as computed; the next call sets the flag again.
			_bRecomputeLayout = false;
		}
	}
}
