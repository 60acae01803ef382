/*
 * Describes a section of a report definition: its child components, fill and border styling,
 * visibility, paging and column-break settings, height and growth flags, and column layout.
 * Several setters can throw JALNETROReportsException. Border thickness, height and column height
 * are read and set by an int index.
 */
package com.jalnetro.report.engine;

import java.awt.Color;

/**
This interface represents a section in a report definition.
*/
public interface Section extends ElementInterface
{
	public String getName();

	public Component[] getComponents();
	public Component getComponent(String name);

	public int getFillStyle();
	public void setFillStyle(int fillStyle) throws JALNETROReportsException;

	public Color getFillColor();
	public void setFillColor(Color c);

	public Color getBorderColor();
	public void setBorderColor(Color c);

	/**
	 * The getter throws nothing, while the setter can throw.
	 */
	public double getBorderThickness(int index);
	public void setBorderThickness(int index, double thickness) throws JALNETROReportsException;

	public boolean isVisible();
	public void setVisible(boolean visible);

	public boolean isIncludeInSubreport();
	public void setIncludeInSubreport(boolean visible);

	/**
	 * New-page and new-row/column behaviour are int codes rather than booleans, and their setters
	 * can throw.
	 */
	public int getForceNewPage();
	public void setForceNewPage(int newPage) throws JALNETROReportsException;

	public int getForceNewRowOrColumn();
	public void setForceNewRowOrColumn(int newRowCol) throws JALNETROReportsException;

	/**
	 * Unlike the border thickness and column height getters, this indexed getter can throw.
	 */
	public double getHeight(int index) throws JALNETROReportsException;
	public void setHeight(int index, double height) throws JALNETROReportsException;

	public boolean canGrow();
	public void setCanGrow(boolean canGrow);

	public boolean canShrink();
	public void setCanShrink(boolean canShrink);

	public boolean isKeepTogether();
	public void setKeepTogether(boolean keepTogether);

	public boolean isRepeatSection();
	public void setRepeatSection(boolean repeatSection);

	/**
	 * The column count and the column layout code are set separately from the per-index column
	 * heights.
	 */
	public int getColumns();
	public void setColumns(int columns) throws JALNETROReportsException;

	public double getColumnHeight(int index);
	public void setColumnHeight(int index, double height) throws JALNETROReportsException;

	public int getColumnLayout();
	public void setColumnLayout(int columnLayout) throws JALNETROReportsException;
}
