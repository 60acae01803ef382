/*
 * Holds one paper stock's sheet size, margins and label grid, read from a project element and
 * stored in portrait in the resolution units of the XML context. Every orientation-aware getter
 * and setter converts between inches and stored units, and in landscape it reads or writes the
 * swapped field: width with height, label left with label top, horizontal gaps with vertical gaps.
 * Margins instead rotate by one index. copy gives an object whose arrays are not shared, and
 * validate checks the stored portrait grid against the sheet.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.engine.PaperStock;
import com.jalnetro.report.xml.JalnetroXMLContext;

import java.util.Arrays;

import org.w3c.dom.Element;

/**
A paper stock. Lengths are kept in 1/1440 inch for portrait and given in inches for the orientation asked:
landscape swaps width with height and turns the margins (left = portrait bottom, top = portrait left, ...).
*/
public class PaperStockImpl implements PaperStock, Cloneable
{
	/**
	 * Indexes into m_margins, in clockwise order; margin and setMargin depend on this order when
	 * they rotate a side with (side + 1) % 4.
	 */
	static final int TOP = 0, LEFT = 1, BOTTOM = 2, RIGHT = 3;
	/**
	 * Stored units per inch; every getter divides by it and every setter multiplies by it.
	 */
	static final double INCH = JalnetroXMLContext.s_dResolution;

	protected String m_name;
	protected double m_width, m_height;
	/**
	 * Portrait margins in stored units, indexed by TOP, LEFT, BOTTOM and RIGHT.
	 */
	protected double[] m_margins = new double[4];
	protected int m_labelsAcross, m_labelsDown;
	protected double m_labelLeft, m_labelTop, m_labelWidth, m_labelHeight;
	/**
	 * One gap for each pair of neighbouring labels, so each array holds count - 1 entries; the
	 * setters do not resize them when the label counts change.
	 */
	protected double[] m_labelHGap, m_labelVGap;
	/**
	 * Kept only for getOrientation; the size and margin accessors ignore it and use the
	 * orientation passed to them.
	 */
	protected int m_orientation = ORIENTATION_PORTRAIT;

	/**
	 * The margins and sheet size are read first because the label defaults are derived from them;
	 * for example, width 8.5, leftmargin 0.25 and rightmargin 0.25 give a default label width of
	 * 8.0 inches in stored units.
	 */
	public PaperStockImpl(Element e)
	{
		m_name = e.getAttribute("name");
		m_width = ProjectManagerFactory.length(e, "width", 8.5 * INCH);
		m_height = ProjectManagerFactory.length(e, "height", 11 * INCH);
		m_margins[TOP] = ProjectManagerFactory.length(e, "topmargin", 0);
		m_margins[LEFT] = ProjectManagerFactory.length(e, "leftmargin", 0);
		m_margins[BOTTOM] = ProjectManagerFactory.length(e, "bottommargin", 0);
		m_margins[RIGHT] = ProjectManagerFactory.length(e, "rightmargin", 0);
		m_labelsAcross = ProjectManagerFactory.integer(e, "labelsacross", 1);
		m_labelsDown = ProjectManagerFactory.integer(e, "labelsdown", 1);
		m_labelLeft = ProjectManagerFactory.length(e, "labelleft", m_margins[LEFT]);
		m_labelTop = ProjectManagerFactory.length(e, "labeltop", m_margins[TOP]);
		m_labelWidth = ProjectManagerFactory.length(e, "labelwidth", m_width - m_margins[LEFT] - m_margins[RIGHT]);
		m_labelHeight = ProjectManagerFactory.length(e, "labelheight", m_height - m_margins[TOP] - m_margins[BOTTOM]);
		// Reads one labelhgap value and repeats it for every gap; the gap count comes from
		// labelsacross, read just above.
		m_labelHGap = gaps(m_labelsAcross, ProjectManagerFactory.length(e, "labelhgap", 0));
		m_labelVGap = gaps(m_labelsDown, ProjectManagerFactory.length(e, "labelvgap", 0));
		m_orientation = ProjectManagerFactory.integer(e, "orientation", ORIENTATION_PORTRAIT);
	}

	/**
	 * Example: count 3 gives two gaps. Math.max keeps a count of 0 or 1 at an empty array, because
	 * a negative size would throw.
	 */
	static double[] gaps(int count, double gap)
	{
		double[] gaps = new double[Math.max(count - 1, 0)];
		Arrays.fill(gaps, gap);
		return gaps;
	}

	/**
	 * super.clone copies the fields shallowly, so the three arrays are cloned to keep the copy's
	 * setters from writing into the original.
	 */
	public PaperStockImpl copy()
	{
		try
		{
			PaperStockImpl p = (PaperStockImpl)super.clone();
			p.m_margins = m_margins.clone();
			p.m_labelHGap = m_labelHGap.clone();
			p.m_labelVGap = m_labelVGap.clone();
			return p;
		}
		catch (CloneNotSupportedException ex)
		{
			// Not reached while the class implements Cloneable.
			throw new IllegalStateException(ex);
		}
	}

	static boolean landscape(int orientation) {return orientation == ORIENTATION_LANDSCAPE;}
	static double in(double twips) {return twips / INCH;}
	/**
	 * Builds a new array, so a caller that changes the result does not change the stored gaps.
	 */
	static double[] in(double[] twips)
	{
		double[] v = new double[twips.length];
		for (int i = 0; i < v.length; i++)
			v[i] = in(twips[i]);
		return v;
	}
	static double[] twips(double[] inches)
	{
		double[] v = new double[inches.length];
		for (int i = 0; i < v.length; i++)
			v[i] = inches[i] * INCH;
		return v;
	}
	/**
	 * In landscape a side reads the next portrait index; for example, TOP (0) reads portrait LEFT
	 * (1), and RIGHT (3) wraps to portrait TOP (0).
	 */
	protected double margin(int orientation, int side) {return in(m_margins[landscape(orientation) ? (side + 1) % 4 : side]);}
	protected void setMargin(int orientation, int side, double inches) {m_margins[landscape(orientation) ? (side + 1) % 4 : side] = inches * INCH;}

	public String getName() {return m_name;}
	/**
	 * The landscape width is the portrait height.
	 */
	public double getWidth(int orientation) {return in(landscape(orientation) ? m_height : m_width);}
	public void setWidth(int orientation, double width) {if (landscape(orientation)) m_height = width * INCH; else m_width = width * INCH;}
	public double getHeight(int orientation) {return in(landscape(orientation) ? m_width : m_height);}
	public void setHeight(int orientation, double height) {if (landscape(orientation)) m_width = height * INCH; else m_height = height * INCH;}
	public double getTopMargin(int orientation) {return margin(orientation, TOP);}
	public void setTopMargin(int orientation, double topMargin) {setMargin(orientation, TOP, topMargin);}
	public double getLeftMargin(int orientation) {return margin(orientation, LEFT);}
	public void setLeftMargin(int orientation, double leftMargin) {setMargin(orientation, LEFT, leftMargin);}
	public double getBottomMargin(int orientation) {return margin(orientation, BOTTOM);}
	public void setBottomMargin(int orientation, double bottomMargin) {setMargin(orientation, BOTTOM, bottomMargin);}
	public double getRightMargin(int orientation) {return margin(orientation, RIGHT);}
	public void setRightMargin(int orientation, double rightMargin) {setMargin(orientation, RIGHT, rightMargin);}
	public int getLabelsAcross() {return m_labelsAcross;}
	public void setLabelsAcross(int labelsAcross) {m_labelsAcross = labelsAcross;}
	public int getLabelsDown() {return m_labelsDown;}
	public void setLabelsDown(int labelsDown) {m_labelsDown = labelsDown;}
	public double getLabelLeft(int orientation) {return in(landscape(orientation) ? m_labelTop : m_labelLeft);}
	public void setLabelLeft(int orientation, double labelLeft) {if (landscape(orientation)) m_labelTop = labelLeft * INCH; else m_labelLeft = labelLeft * INCH;}
	public double getLabelTop(int orientation) {return in(landscape(orientation) ? m_labelLeft : m_labelTop);}
	public void setLabelTop(int orientation, double labelTop) {if (landscape(orientation)) m_labelLeft = labelTop * INCH; else m_labelTop = labelTop * INCH;}
	public double getLabelWidth(int orientation) {return in(landscape(orientation) ? m_labelHeight : m_labelWidth);}
	public void setLabelWidth(int orientation, double labelWidth) {if (landscape(orientation)) m_labelHeight = labelWidth * INCH; else m_labelWidth = labelWidth * INCH;}
	public double getLabelHeight(int orientation) {return in(landscape(orientation) ? m_labelWidth : m_labelHeight);}
	public void setLabelHeight(int orientation, double labelHeight) {if (landscape(orientation)) m_labelWidth = labelHeight * INCH; else m_labelHeight = labelHeight * INCH;}
	/**
	 * In landscape the horizontal gaps are the stored vertical ones, converted into a new array.
	 */
	public double[] getLabelHGap(int orientation) {return in(landscape(orientation) ? m_labelVGap : m_labelHGap);}
	/**
	 * twips copies the caller's inches into a new array, so the caller's array is never kept.
	 */
	public void setLabelHGap(int orientation, double[] labelHGap) {if (landscape(orientation)) m_labelVGap = twips(labelHGap); else m_labelHGap = twips(labelHGap);}
	public double[] getLabelVGap(int orientation) {return in(landscape(orientation) ? m_labelHGap : m_labelVGap);}
	public void setLabelVGap(int orientation, double[] labelVGap) {if (landscape(orientation)) m_labelHGap = twips(labelVGap); else m_labelVGap = twips(labelVGap);}
	public int getOrientation() {return m_orientation;}
	public void setOrientation(int orientation) {m_orientation = orientation;}

	/** Checks that the labels' grid fits on the paper. */
	public void validate(boolean allowConfigurationError) throws JALNETROReportsException
	{
		// Uses the stored portrait fields, so the result does not depend on orientation. Example:
		// labelleft 0.25, three labels of 2.625 and two gaps of 0.125 give 8.375 inches across.
		double across = m_labelLeft + m_labelsAcross * m_labelWidth;
		for (int i = 0; i < m_labelHGap.length; i++)
			across += m_labelHGap[i];
		double down = m_labelTop + m_labelsDown * m_labelHeight;
		for (int i = 0; i < m_labelVGap.length; i++)
			down += m_labelVGap[i];
		// Allows one stored unit of overshoot. The right and bottom margins are not added, and a
		// count below 1 fails. When allowConfigurationError is true, nothing is thrown.
		if (!allowConfigurationError && (across > m_width + 1 || down > m_height + 1 || m_labelsAcross < 1 || m_labelsDown < 1))
			throw new JALNETROReportsException("Paper stock '" + m_name + "': the " + m_labelsAcross + " x " + m_labelsDown + " labels do not fit on the paper");
	}
}
