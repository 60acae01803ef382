/*
 * Reads a report section's components and layout attributes from its XML element, falling back to
 * defaults for absent attributes, and exposes them through getters and setters. Lengths are held
 * in one internal unit. The getters and setters that take an index convert through
 * JalnetroXMLControl.toUnit and fromUnit, so each caller picks the unit per call. copy() gives the
 * clone its own component map and shares every other field.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.Component;
import com.jalnetro.report.engine.Section;
import com.jalnetro.report.xml.JalnetroXMLControl;

import java.awt.Color;
import java.util.LinkedHashMap;

import org.w3c.dom.Element;

/**
A section of a report and its components; lengths kept in 1/1440 inch.
*/
public class SectionImpl implements Section, Cloneable
{
	protected String m_name;
	protected LinkedHashMap m_components = new LinkedHashMap();
	protected int m_fillStyle;
	protected Color m_fillColor, m_borderColor;
	protected double m_borderThickness;
	protected boolean m_bVisible, m_bIncludeInSubreport, m_bCanGrow, m_bCanShrink, m_bKeepTogether, m_bRepeat;
	/**
	 * m_forceNewPage holds either a FORCE_EJECT_ constant or whatever integer the attribute gave.
	 */
	protected int m_forceNewPage, m_forceNewRowOrColumn, m_columns, m_columnLayout;
	/**
	 * Both are in the internal unit; m_columnHeight defaults to m_height.
	 */
	protected double m_height, m_columnHeight;

	public SectionImpl(Element e)
	{
		m_name = e.getAttribute("name");
		// Components are read before any attribute, into the map as LayoutImpl.readComponents
		// fills it.
		LayoutImpl.readComponents(e, m_components);
		m_fillStyle = ProjectManagerFactory.integer(e, "fillstyle", FILLSTYLE_TRANSPARENT);
		m_fillColor = ProjectManagerFactory.color(e, "fillcolor", Color.white);
		m_borderColor = ProjectManagerFactory.color(e, "bordercolor", Color.black);
		m_borderThickness = ProjectManagerFactory.length(e, "border", 0);
		m_bVisible = ProjectManagerFactory.bool(e, "visible", true);
		m_bIncludeInSubreport = ProjectManagerFactory.bool(e, "includeinsubreport", true);
		m_bCanGrow = ProjectManagerFactory.bool(e, "cangrow", false);
		m_bCanShrink = ProjectManagerFactory.bool(e, "canshrink", false);
		m_bKeepTogether = ProjectManagerFactory.bool(e, "keeptogether", false);
		m_bRepeat = ProjectManagerFactory.bool(e, "repeat", false);
		// Uppercasing makes the word forms case-insensitive: "before" becomes FORCE_EJECT_BEFORE,
		// "2" parses to 2 and the default "0" gives 0. Any other word, such as "never", throws
		// NumberFormatException out of the constructor.
		String force = ProjectManagerFactory.attr(e, "forcenewpage", "0").toUpperCase();
		m_forceNewPage = force.equals("BEFORE") ? FORCE_EJECT_BEFORE : force.equals("AFTER") ? FORCE_EJECT_AFTER : force.equals("BEFORE_AND_AFTER") ? FORCE_EJECT_BEFORE_AND_AFTER : Integer.parseInt(force);
		m_forceNewRowOrColumn = ProjectManagerFactory.integer(e, "forcenewroworcolumn", FORCE_EJECT_NONE);
		m_height = ProjectManagerFactory.length(e, "height", 0);
		m_columns = ProjectManagerFactory.integer(e, "columns", 1);
		// Must follow the height read above, since the column height defaults to it: a height of
		// 1440 with no columnheight attribute gives 1440. A later setHeight leaves the column
		// height where it was.
		m_columnHeight = ProjectManagerFactory.length(e, "columnheight", m_height);
		m_columnLayout = ProjectManagerFactory.integer(e, "columnlayout", LAYOUT_NORMAL);
	}

	public SectionImpl copy()
	{
		try
		{
			SectionImpl s = (SectionImpl)super.clone();
			// The colors stay shared with the original, which is harmless because java.awt.Color
			// is immutable; only the component map needs its own copy.
			s.m_components = LayoutImpl.copyComponents(m_components);
			return s;
		}
		catch (CloneNotSupportedException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public String getName() {return m_name;}
	public Component[] getComponents() {return (Component[])m_components.values().toArray(new Component[0]);}
	public Component getComponent(String name) {return (Component)m_components.get(name);}
	public int getFillStyle() {return m_fillStyle;}
	public void setFillStyle(int fillStyle) {m_fillStyle = fillStyle;}
	public Color getFillColor() {return m_fillColor;}
	public void setFillColor(Color c) {m_fillColor = c;}
	public Color getBorderColor() {return m_borderColor;}
	public void setBorderColor(Color c) {m_borderColor = c;}
	public double getBorderThickness(int index) {return JalnetroXMLControl.toUnit(m_borderThickness, index);}
	/**
	 * The value is converted to the internal unit before it is stored, so a get with a different
	 * index returns it in that other unit.
	 */
	public void setBorderThickness(int index, double thickness) {m_borderThickness = JalnetroXMLControl.fromUnit(thickness, index);}
	public boolean isVisible() {return m_bVisible;}
	public void setVisible(boolean visible) {m_bVisible = visible;}
	public boolean isIncludeInSubreport() {return m_bIncludeInSubreport;}
	public void setIncludeInSubreport(boolean visible) {m_bIncludeInSubreport = visible;}
	public int getForceNewPage() {return m_forceNewPage;}
	public void setForceNewPage(int newPage) {m_forceNewPage = newPage;}
	public int getForceNewRowOrColumn() {return m_forceNewRowOrColumn;}
	public void setForceNewRowOrColumn(int newRowCol) {m_forceNewRowOrColumn = newRowCol;}
	public double getHeight(int index) {return JalnetroXMLControl.toUnit(m_height, index);}
	public void setHeight(int index, double height) {m_height = JalnetroXMLControl.fromUnit(height, index);}
	public boolean canGrow() {return m_bCanGrow;}
	public void setCanGrow(boolean canGrow) {m_bCanGrow = canGrow;}
	public boolean canShrink() {return m_bCanShrink;}
	public void setCanShrink(boolean canShrink) {m_bCanShrink = canShrink;}
	public boolean isKeepTogether() {return m_bKeepTogether;}
	public void setKeepTogether(boolean keepTogether) {m_bKeepTogether = keepTogether;}
	public boolean isRepeatSection() {return m_bRepeat;}
	public void setRepeatSection(boolean repeatSection) {m_bRepeat = repeatSection;}
	public int getColumns() {return m_columns;}
	public void setColumns(int columns) {m_columns = columns;}
	public double getColumnHeight(int index) {return JalnetroXMLControl.toUnit(m_columnHeight, index);}
	public void setColumnHeight(int index, double height) {m_columnHeight = JalnetroXMLControl.fromUnit(height, index);}
	public int getColumnLayout() {return m_columnLayout;}
	public void setColumnLayout(int columnLayout) {m_columnLayout = columnLayout;}
}
