package com.jalnetro.report.bean.JalnetroMailBean;

import com.jalnetro.report.xml.JalnetroXMLControl;

import java.awt.Dimension;

/**
 * This is the rendering context class for the FIM bar code.
  */
public class JalnetroFIMRenderingContext
{
	public boolean _bRecomputeLayout = true;
	public double _DPI;
	public Dimension _barRect;
	public int _barXDimension, _barHeight;
	public String _barPattern;
   public int barRotate = 0;


	/**
	 * Sizes are thousandths of an inch times dpi, rounded to the nearest pixel. At 300 DPI the bar
	 * is (9300+500)/1000 = 9 px wide and (187500+500)/1000 = 188 px tall.
	 */
	public void computeLayout(String barPattern, JalnetroXMLControl xml, double dpi)
	{
		int temp;

		// setup class fields.
		_barPattern = barPattern;
		_DPI = dpi;
		_bRecomputeLayout = true;
		barRotate = xml.m_rotate;

      // compute actual dimension of bar (scaled, in pixels)
		temp = ((int)(31 * _DPI) + 500) / 1000;
		// Keeps bars at least one pixel wide when a low DPI rounds to 0.
		if (temp == 0)
			temp = 1;
		_barXDimension = temp;

		// compute actual bar height (in pixels)
		temp = ((int)(625 * _DPI) + 500) / 1000;
		_barHeight = temp;

		if (_bRecomputeLayout)
		{
			int width;
			// With no pattern the box is a fixed 5 inches wide.
			if (_barPattern == null)
				width = (int)(5 * _DPI);
			else
				width =  (_barPattern.length()) * (_barXDimension * 2);

			int height = _barHeight;
			_barRect = new Dimension(width, height );

			_bRecomputeLayout = false;
		}
	}
}
