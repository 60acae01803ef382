package com.jalnetro.report.bean.JalnetroMailBean;

import com.jalnetro.report.xml.JalnetroXMLControl;

import java.awt.Dimension;

/**
 * This is the rendering context class for the Postnet bar code.
*/
public class JalnetroPostnetRenderingContext
{
	public boolean _bRecomputeLayout = true;
	public double _DPI;
	public Dimension _barRect;
	public int _barXDimension;
	public int _barTallHeight;
	public int _barShortHeight;
	public int _barSpaceWidth;
	public String _barPattern;
   public int barRotate = 0;

    /**
     * Computes the barcode layout.
     * @param barPattern The barcode pattern.
     * @param xml The barcode XML object.
     * @param dpi The DPI.
     */
    public void computeLayout(String barPattern, JalnetroXMLControl xml, double dpi)
	{
		int temp;

		// setup class fields.
		_barPattern = barPattern;
		_DPI = dpi;
		_bRecomputeLayout = true;

		// compute actual dimension of bar (scaled, in pixels)
		temp = ((int)(20 * _DPI) + 500) / 1000;
		// Only the bar width is clamped to one pixel. The gap and both heights can still round to
		// 0 at low DPI.
		if (temp == 0)
			temp = 1;
		_barXDimension = temp;

		barRotate = xml.m_rotate;

		// compute actual height for tall bars (in pixels)
		temp = ((int)(125 * _DPI) + 500) / 1000;
		_barTallHeight = temp;

		// compute actual gap width (in pixels)
		temp = ((int)(30 * _DPI) + 500) / 1000;
		_barSpaceWidth = temp;

		// compute actual height for short bars (in pixels)
		temp = ((int)(50 * _DPI) + 500) / 1000;
		_barShortHeight = temp;

		if (_bRecomputeLayout)
		{
			int width;
			if (_barPattern == null)
				width = (int)(5 * _DPI);
			else
			{
				// The width is one bar plus gap before the pattern, one bar plus gap per
				// character, and a closing bar. At 300 DPI (6 px bar, 9 px gap) a 10-character
				// pattern is 15 + 150 + 6 = 171 px.
				width = _barXDimension + _barSpaceWidth;
				width += _barPattern.length() * (_barXDimension+_barSpaceWidth);
				width += _barXDimension;
			}
			// Short bars use the same scale with a smaller factor, so they never exceed the tall
			// height used for the box.
			int height = _barTallHeight;
			_barRect = new Dimension(width, height );

			_bRecomputeLayout = false;
		}
	}
}
