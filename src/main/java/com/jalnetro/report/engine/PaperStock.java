/*
 * Describes a paper stock: page size and margins, plus the grid of labels laid out on the page.
 * Most dimensions are read and set for a given orientation, so one stock holds separate values for
 * each orientation. The label counts and the current orientation are single values. Every setter
 * can throw JALNETROReportsException. validate checks the stock as a whole and takes a flag named
 * allowConfigurationError.
 */
package com.jalnetro.report.engine;

/**
This interface represents paper stocks in a project.
*/
public interface PaperStock extends ElementInterface
{
	public String getName();

	/**
	 * Width, height and each margin take the orientation as their first argument, so changing the
	 * value for one orientation leaves the others as they were.
	 */
	public double getWidth(int orientation) throws JALNETROReportsException;
	public void setWidth(int orientation, double width) throws JALNETROReportsException;

	public double getHeight(int orientation) throws JALNETROReportsException;
	public void setHeight(int orientation, double height) throws JALNETROReportsException;

	public double getTopMargin(int orientation) throws JALNETROReportsException;
	public void setTopMargin(int orientation, double topMargin) throws JALNETROReportsException;

	public double getLeftMargin(int orientation) throws JALNETROReportsException;
	public void setLeftMargin(int orientation, double leftMargin) throws JALNETROReportsException;

	public double getBottomMargin(int orientation) throws JALNETROReportsException;
	public void setBottomMargin(int orientation, double bottomMargin) throws JALNETROReportsException;

	public double getRightMargin(int orientation) throws JALNETROReportsException;
	public void setRightMargin(int orientation, double rightMargin) throws JALNETROReportsException;

	/**
	 * The label counts take no orientation and their getters throw nothing, unlike the label
	 * position and size accessors below.
	 */
	public int getLabelsAcross();
	public void setLabelsAcross(int labelsAcross) throws JALNETROReportsException;

	public int getLabelsDown();
	public void setLabelsDown(int labelsDown) throws JALNETROReportsException;

	public double getLabelLeft(int orientation) throws JALNETROReportsException;
	public void setLabelLeft(int orientation, double labelLeft) throws JALNETROReportsException;

	public double getLabelTop(int orientation) throws JALNETROReportsException;
	public void setLabelTop(int orientation, double labelTop) throws JALNETROReportsException;

	public double getLabelWidth(int orientation) throws JALNETROReportsException;
	public void setLabelWidth(int orientation, double labelWidth) throws JALNETROReportsException;

	public double getLabelHeight(int orientation) throws JALNETROReportsException;
	public void setLabelHeight(int orientation, double labelHeight) throws JALNETROReportsException;

	/**
	 * The horizontal and vertical gaps are arrays per orientation, unlike the single double used
	 * for every other label dimension.
	 */
	public double[] getLabelHGap(int orientation) throws JALNETROReportsException;
	public void setLabelHGap(int orientation, double[] labelHGap) throws JALNETROReportsException;

	public double[] getLabelVGap(int orientation) throws JALNETROReportsException;
	public void setLabelVGap(int orientation, double[] labelVGap) throws JALNETROReportsException;

	/**
	 * Selects which orientation the stock currently uses. Unlike the dimension accessors, the
	 * getter cannot throw.
	 */
	public int getOrientation();
	public void setOrientation(int orientation) throws JALNETROReportsException;

	public void validate(boolean allowConfigurationError) throws JALNETROReportsException;
}
