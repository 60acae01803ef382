/*
 * Represents one report element whose public fields hold the settings of every kind it can be,
 * from text and barcodes to pictures, shapes, subreports and section breaks, with m_type choosing
 * the kind. The Component accessors convert between stored lengths in 1/1440 inch and the caller's
 * unit through toUnit and fromUnit, rounding to whole units where the field is an int. setType
 * must run whenever the type changes, because the cached shape, polygon, subreport and page-break
 * flags are derived from it there. copy yields a shallow clone that owns only its bounds
 * rectangle.
 */
package com.jalnetro.report.xml;

import com.jalnetro.report.engine.Component;
import com.jalnetro.report.engine.ElementInterface;
import com.jalnetro.report.engine.Layout;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.Locale;
import java.util.Vector;

public class JalnetroXMLControl implements ElementInterface, Component, Cloneable
{
	/**
	 * Read once at class load; s_isJDK13 is also true on 1.3.1 versions.
	 */
	protected static boolean s_isLinux  = System.getProperty("os.name").startsWith("Linux");
	protected static boolean s_isJDK13  = System.getProperty("java.version").startsWith("1.3");
	protected static boolean s_isJDK131 = System.getProperty("java.version").startsWith("1.3.1");
	protected static boolean s_isJDK14  = System.getProperty("java.version").startsWith("1.4");

	public String m_type;
	protected Class m_class;
	
	public Locale     m_locale = null;
	public String     m_pattern = null;
	public String     m_datatype = null;
	public Format	  m_formatter = null;
	/**
	 * Position and size in 1/1440 inch; the get and set methods convert them.
	 */
	public Rectangle  m_bounds = new Rectangle();

	/**
	 * Shared default for every instance; getFont returns it while m_font is null.
	 */
	static Font        s_font = new Font("Dialog", Font.PLAIN, 12);
	public Font        m_font = null;
	public Font        m_printFont = null;
	public Font        m_printBarcodeFont = null;
	public Vector      m_components;
	public Object 	   m_userobject=null;

	public boolean     m_bHideDuplicates=false;
	public boolean     m_bCanShrink=false;
	public boolean     m_bCanGrow=false;
	public boolean     m_bVisible = true;

	public String      m_loadedsource = null;
	public String      m_loadedPassing = null;
	public String      m_loadedReceiving = null;
	public Object 	   m_label=null;
	public Object 	   m_report = null;
	public boolean     m_bIsSubReport = false;
	public boolean     m_bIsPageBreak= false;
	public Vector      m_passing=null;
	public Vector      m_passingExpr=null;
	public Vector      m_receiving=null;
	public String      m_filterByExpr = null;
	public String	   m_name;
	public String      m_sample;
	public String      m_value;
	public Color       m_fgcolor = Color.black;
	public Color       m_bkcolor = Color.white;
	public int         m_border;
	public boolean     m_bOpaque;
	public int         m_valign;
	public int         m_halign;
	public int         m_rotate;
	public boolean     m_bWordWrap;
	public double	   m_rotation;
	// BARCODE
	public int         m_barSymbologyNumber;
	public String      m_barType;
	/**
	 * Kept in inches: the getter multiplies by s_dResolution before converting, so 0.01 becomes
	 * 14.4 units and 0.254 mm.
	 */
	public double      m_barXDimension;
	/**
	 * Kept in points, since 20 units of 1/1440 inch make one point: 36 gives 720 units, or 0.5
	 * inch.
	 */
	public double      m_barHeight;
	/**
	 * Kept in inches like m_barXDimension; 0.05 inch is 72 units, or 1.27 mm.
	 */
	public double      m_barTrackerHeight = 0.05; 
	public double      m_barRatio;
	public double      m_barInterGap;
	/**
	 * Kept in points, like m_barHeight.
	 */
	public double      m_barGuardLength;
	public char        m_barStopCharacter;
	public char        m_barStartCharacter;
	public boolean     m_barTextVisible;  
	public int         m_barTextPosition;  
	public int         m_barTextAlignment; 
	public Color       m_barTextColor;
	public boolean     m_barTextHideChecksum;
	/**
	 * Whole points; the setter rounds.
	 */
	public int         m_barTextGap;
	public boolean     m_barRectangular;
	public boolean     m_barBearerBars;
	// IMAGE
	public boolean     m_pictureAspectRatioLocked;
	public int         m_pictureScaleOption;
	public float       m_pictureDefaultXResolution = 96; 
	public float       m_pictureDefaultYResolution = 96;
	public float       m_pictureXShear = 0; 
	public float       m_pictureYShear = 0;    
	// maxicode
	public boolean     m_maxicodeShowZipper; 
	// pdf417
	public int         m_pdfRowHeight;
	public boolean     m_pdfTruncated; 
	public int         m_pdfECCLevel;   
	public double      m_pdfAspectRatio;
	public int		   m_pdfColumns;
	public int	       m_pdfRows;
	public boolean     m_pdfInitCharacter;
	// SHAPE
	public boolean     m_shapeClosed;
	public java.awt.Point[] m_shapePoints;
	public int             m_shapeArcWidth;
	public int             m_shapeArcHeight;
	// subreport
	public String	   m_subreportFilterBy = null;
	public String	   m_subreportPassing = null;
	public String	   m_subreportReceiving = null;
	public String	   m_subreportSource = null;
	public Vector      m_points;
  
	public int         m_groupID = 0; 

	// save/restore
	public boolean     m_bSave = false;
	private JalnetroXMLControl m_saved;

	/**
	 * Written only by setType; assigning m_type directly leaves these flags, and so isShape,
	 * isShapePoly and isPolygon, out of step with the type.
	 */
	private boolean m_bIsShape = false;
	private boolean m_bIsShapePoly = false;
 
	public boolean isShape() {return m_bIsShape;}
	public boolean isShapePoly() {return m_bIsShapePoly;}

	// engine.Component over the fields above; lengths are kept in 1/1440 inch, bar sizes as the rendering contexts read them
	public int         m_propagateChange;
	/**
	 * Stored directly in 1/1440 inch as an unrounded double, unlike m_barXDimension, which is in
	 * inches.
	 */
	public double      m_pdfXDimension;
	public String      m_qrCodeVersion;
	public String      m_qrCodeECCLevel;
	public String      m_aztecFormat;
	public int         m_aztecECCLevel;
	public String      m_charsetEncoding;

	/** Converts a length in 1/1440 inch to the unit (ElementInterface.INCHES, MM, POINTS, PIXELS). */
	public static double toUnit(double twips, int unit)
	{
		switch (unit)
		{
			case MM: return twips * 25.4 / JalnetroXMLContext.s_dResolution;
			case POINTS: return twips * 72.0 / JalnetroXMLContext.s_dResolution;
			case PIXELS: return twips * 96.0 / JalnetroXMLContext.s_dResolution;
			default: return twips / JalnetroXMLContext.s_dResolution;
		}
	}
	/** Converts a length in the unit to 1/1440 inch. */
	public static double fromUnit(double value, int unit)
	{
		return value * JalnetroXMLContext.s_dResolution / toUnit(JalnetroXMLContext.s_dResolution, unit);
	}

	/**
	 * m_type is set first because the is* checks below read it; a null or unknown type leaves
	 * every derived flag false.
	 */
	public void setType(String type)
	{
		m_type = type;
		m_bIsShapePoly = "polygon".equals(type);
		m_bIsShape = m_bIsShapePoly || isLine() || isRectangle() || isRoundedRectangle() || isEllipse();
		m_bIsSubReport = isSubreport();
		m_bIsPageBreak = isSectionBreak();
	}
	/**
	 * super.clone copies fields shallowly, so only the bounds are replaced and moving the copy
	 * leaves the original in place; vectors, point arrays, fonts and the subreport layout stay
	 * shared.
	 */
	public JalnetroXMLControl copy()
	{
		try
		{
			JalnetroXMLControl c = (JalnetroXMLControl)super.clone();
			c.m_bounds = new Rectangle(m_bounds);
			return c;
		}
		catch (CloneNotSupportedException ex)
		{
			// Unreachable in practice since the class implements Cloneable; wrapped so callers
			// need not catch a checked exception.
			throw new IllegalStateException(ex);
		}
	}

	public String getName() {return m_name;}
	/**
	 * The int argument is the unit code passed to toUnit, not a section index.
	 */
	public double getX(int section) {return toUnit(m_bounds.x, section);}
	/**
	 * Rounds to whole 1/1440 inch: setX(MM, 10) stores 567, so getX(MM) then returns about
	 * 10.0013.
	 */
	public void setX(int section, double x) {m_bounds.x = (int)Math.round(fromUnit(x, section));}
	public double getY(int section) {return toUnit(m_bounds.y, section);}
	public void setY(int section, double y) {m_bounds.y = (int)Math.round(fromUnit(y, section));}
	public double getWidth(int section) {return toUnit(m_bounds.width, section);}
	public void setWidth(int section, double width) {m_bounds.width = (int)Math.round(fromUnit(width, section));}
	public double getHeight(int section) {return toUnit(m_bounds.height, section);}
	public void setHeight(int section, double height) {m_bounds.height = (int)Math.round(fromUnit(height, section));}
	/**
	 * Built from the four getters, so it is expressed in the caller's unit.
	 */
	public Rectangle2D getPreferredBounds(int section) {return new Rectangle2D.Double(getX(section), getY(section), getWidth(section), getHeight(section));}
	public boolean isHideDuplicates() {return m_bHideDuplicates;}
	public void setHideDuplicates(boolean hideDuplicates) {m_bHideDuplicates = hideDuplicates;}
	public String getSampleValue() {return m_sample;}
	public void setSampleValue(String sampleValue) {m_sample = sampleValue;}
	public String getValue() {return m_value;}
	public void setValue(String value) {m_value = value;}
	public Locale getFormatLocale() {return m_locale;}
	public void setFormatLocale(Locale locale) {m_locale = locale;}
	public String getFormatDataType() {return m_datatype;}
	public void setFormatDataType(String dataType) {m_datatype = dataType;}
	public String getFormatPattern() {return m_pattern;}
	public void setFormatPattern(String pattern) {m_pattern = pattern;}
	/**
	 * Never returns null; falls back to the shared Dialog 12 font.
	 */
	public Font getFont() {return (m_font == null) ? s_font : m_font;}
	public void setFont(Font f) {m_font = f;}
	public Color getColor() {return m_fgcolor;}
	public void setColor(Color c) {m_fgcolor = c;}
	public Color getBackgroundColor() {return m_bkcolor;}
	public void setBackgroundColor(Color backgroundColor) {m_bkcolor = backgroundColor;}
	public boolean isBackgroundOpaque() {return m_bOpaque;}
	public void setBackgroundOpaque(boolean opaque) {m_bOpaque = opaque;}
	public int getHAlign() {return m_halign;}
	public void setHAlign(int halign) {m_halign = halign;}
	public int getVAlign() {return m_valign;}
	public void setVAlign(int valign) {m_valign = valign;}
	/**
	 * The border is stored as whole 1/1440 inch units and is rounded on set.
	 */
	public double getBorderThickness(int section) {return toUnit(m_border, section);}
	public void setBorderThickness(int section, double borderThickness) {m_border = (int)Math.round(fromUnit(borderThickness, section));}
	public double getRotation() {return m_rotation;}
	public void setRotation(double rotation) {m_rotation = rotation;}
	public int getRotate() {return m_rotate;}
	public void setRotate(int rotate) {m_rotate = rotate;}
	public boolean isWordWrap() {return m_bWordWrap;}
	public void setWordWrap(boolean wordWrap) {m_bWordWrap = wordWrap;}
	public boolean isVisible() {return m_bVisible;}
	public void setVisible(boolean visible) {m_bVisible = visible;}
	public boolean canGrow() {return m_bCanGrow;}
	public void setCanGrow(boolean canGrow) {m_bCanGrow = canGrow;}
	public boolean canShrink() {return m_bCanShrink;}
	public void setCanShrink(boolean canShrink) {m_bCanShrink = canShrink;}
	public int getPropagateChange() {return m_propagateChange;}
	public void setPropagateChange(int propagateChange) {m_propagateChange = propagateChange;}
	public String getBarType() {return m_barType;}
	public void setBarType(String barType) {m_barType = barType;}
	/**
	 * Converts the stored inches to 1/1440 inch before toUnit, and the setter divides the result
	 * back by s_dResolution.
	 */
	public double getBarXDimension(int section) {return toUnit(m_barXDimension * JalnetroXMLContext.s_dResolution, section);}
	public void setBarXDimension(int section, double barXDimension) {m_barXDimension = fromUnit(barXDimension, section) / JalnetroXMLContext.s_dResolution;}
	public double getBarHeight(int section) {return toUnit(m_barHeight * 20, section);}
	public void setBarHeight(int section, double barHeight) {m_barHeight = fromUnit(barHeight, section) / 20;}
	public double getBarRatio() {return m_barRatio;}
	public void setBarRatio(double barRatio) {m_barRatio = barRatio;}
	public double getBarInterGap() {return m_barInterGap;}
	public void setBarInterGap(double barInterGap) {m_barInterGap = barInterGap;}
	public double getBarGuardLength(int section) {return toUnit(m_barGuardLength * 20, section);}
	public void setBarGuardLength(int section, double barGuardLength) {m_barGuardLength = fromUnit(barGuardLength, section) / 20;}
	public char getBarStartCharacter() {return m_barStartCharacter;}
	public void setBarStartCharacter(char barStartCharacter) {m_barStartCharacter = barStartCharacter;}
	public char getBarStopCharacter() {return m_barStopCharacter;}
	public void setBarStopCharacter(char barStopCharacter) {m_barStopCharacter = barStopCharacter;}
	public double getBarTrackerHeight(int section) {return toUnit(m_barTrackerHeight * JalnetroXMLContext.s_dResolution, section);}
	public void setBarTrackerHeight(int section, double barTrackerHeight) {m_barTrackerHeight = fromUnit(barTrackerHeight, section) / JalnetroXMLContext.s_dResolution;}
	public boolean isBarRectangular() {return m_barRectangular;}
	public void setBarRectangular(boolean rectangular) {m_barRectangular = rectangular;}
	public boolean isBarBearerBarsVisible() {return m_barBearerBars;}
	public void setBarBearerBarsVisible(boolean bearerBarsVisible) {m_barBearerBars = bearerBarsVisible;}
	public boolean isBarTextVisible() {return m_barTextVisible;}
	public void setBarTextVisible(boolean textVisible) {m_barTextVisible = textVisible;}
	public int getBarTextPosition() {return m_barTextPosition;}
	public void setBarTextPosition(int textPosition) {m_barTextPosition = textPosition;}
	public int getBarTextAlignment() {return m_barTextAlignment;}
	public void setBarTextAlignment(int textAlignment) {m_barTextAlignment = textAlignment;}
	public Color getBarTextColor() {return m_barTextColor;}
	public void setBarTextColor(Color color) {m_barTextColor = color;}
	public boolean isBarTextHideChecksum() {return m_barTextHideChecksum;}
	public void setBarTextHideChecksum(boolean hideChecksum) {m_barTextHideChecksum = hideChecksum;}
	public double getBarTextGap(int section) {return toUnit(m_barTextGap * 20, section);}
	/**
	 * Rounds to whole points: 3 mm is 170.08 units, 8.504 points, stored as 9 and read back as
	 * 3.175 mm.
	 */
	public void setBarTextGap(int section, double textGap) {m_barTextGap = (int)Math.round(fromUnit(textGap, section) / 20);}
	public boolean isPictureAspectRatioLocked() {return m_pictureAspectRatioLocked;}
	public void setPictureAspectRatioLocked(boolean aspectRatioLocked) {m_pictureAspectRatioLocked = aspectRatioLocked;}
	public int getPictureScaleOption() {return m_pictureScaleOption;}
	public void setPictureScaleOption(int scaleOption) {m_pictureScaleOption = scaleOption;}
	public float getPictureDefaultXResolution() {return m_pictureDefaultXResolution;}
	public void setPictureDefaultXResolution(float resolution) {m_pictureDefaultXResolution = resolution;}
	public float getPictureDefaultYResolution() {return m_pictureDefaultYResolution;}
	public void setPictureDefaultYResolution(float resolution) {m_pictureDefaultYResolution = resolution;}
	public float getPictureXShear() {return m_pictureXShear;}
	public void setPictureXShear(float shear) {m_pictureXShear = shear;}
	public float getPictureYShear() {return m_pictureYShear;}
	public void setPictureYShear(float shear) {m_pictureYShear = shear;}
	public boolean isMaxicodeShowZipper() {return m_maxicodeShowZipper;}
	public void setMaxicodeShowZipper(boolean showZipper) {m_maxicodeShowZipper = showZipper;}
	public double getPdfXDimension(int section) {return toUnit(m_pdfXDimension, section);}
	public void setPdfXDimenion(int section, double pdfXDimension) {m_pdfXDimension = fromUnit(pdfXDimension, section);}
	public int getPdfRowHeight() {return m_pdfRowHeight;}
	public void setPdfRowHeight(int rowHeight) {m_pdfRowHeight = rowHeight;}
	public boolean isPdfTruncated() {return m_pdfTruncated;}
	public void setPdfTruncated(boolean truncated) {m_pdfTruncated = truncated;}
	public int getPdfECCLevel() {return m_pdfECCLevel;}
	public void setPdfECCLevel(int lvl) {m_pdfECCLevel = lvl;}
	public double getPdfAspectRatio() {return m_pdfAspectRatio;}
	public void setPdfAspectRatio(double pdfAspectRatio) {m_pdfAspectRatio = pdfAspectRatio;}
	public int getPdfColumns() {return m_pdfColumns;}
	public void setPdfColumns(int columns) {m_pdfColumns = columns;}
	public int getPdfRows() {return m_pdfRows;}
	public void setPdfRows(int rows) {m_pdfRows = rows;}
	public boolean isPdfInitCharacter() {return m_pdfInitCharacter;}
	public void setPdfInitCharacter(boolean initCharacter) {m_pdfInitCharacter = initCharacter;}
	public void setQRCodeVersion(String version) {m_qrCodeVersion = version;}
	public String getQRCodeVersion() {return m_qrCodeVersion;}
	public void setQRCodeECCLevel(String ECCLevel) {m_qrCodeECCLevel = ECCLevel;}
	public String getQRCodeECCLevel() {return m_qrCodeECCLevel;}
	public void setAztecFormat(String format) {m_aztecFormat = format;}
	public String getAztecFormat() {return m_aztecFormat;}
	public void setAztecECCLevel(int level) {m_aztecECCLevel = level;}
	public int getAztecECCLevel() {return m_aztecECCLevel;}
	public void setCharsetEncoding(String encoding) {m_charsetEncoding = encoding;}
	public String getCharsetEncoding() {return m_charsetEncoding;}
	public boolean isShapeClosed() {return m_shapeClosed;}
	public void setShapeClosed(boolean shapeClosed) {m_shapeClosed = shapeClosed;}
	/**
	 * Shares m_border with the border thickness, so setting either changes both.
	 */
	public double getShapeLineThickness(int section) {return getBorderThickness(section);}
	public void setShapeLineThickness(int section, double lineThickness) {setBorderThickness(section, lineThickness);}
	public Point2D[] getShapePoints(int section)
	{
		// A null point array yields an empty result; new objects are built on each call, so
		// changing them does not alter the control.
		Point2D[] points = new Point2D[(m_shapePoints == null) ? 0 : m_shapePoints.length];
		for (int i = 0; i < points.length; i++)
			points[i] = new Point2D.Double(toUnit(m_shapePoints[i].x, section), toUnit(m_shapePoints[i].y, section));
		return points;
	}
	public void setShapePoints(int section, Point2D[] points)
	{
		// Replaces the whole array, each point rounded to whole 1/1440 inch; a null array throws
		// NullPointerException at points.length.
		m_shapePoints = new Point[points.length];
		for (int i = 0; i < points.length; i++)
			m_shapePoints[i] = new Point((int)Math.round(fromUnit(points[i].getX(), section)), (int)Math.round(fromUnit(points[i].getY(), section)));
	}
	public int getShapeArcWidth() {return m_shapeArcWidth;}
	public void setShapeArcWidth(int arcWidth) {m_shapeArcWidth = arcWidth;}
	public int getShapeArcHeight() {return m_shapeArcHeight;}
	public void setShapeArcHeight(int arcHeight) {m_shapeArcHeight = arcHeight;}
	public void setSubreportSource(String subreportSource) {m_subreportSource = subreportSource;}
	public String getSubreportSource() {return m_subreportSource;}
	public void setSubreportLayout(Layout subreportLayout) {m_report = subreportLayout;}
	/**
	 * m_report is typed Object, so this cast throws ClassCastException if anything other than a
	 * Layout was stored there.
	 */
	public Layout getSubreportLayout() {return (Layout)m_report;}
	public void setSubreportPassing(String subreportPassing) {m_subreportPassing = subreportPassing;}
	public String getSubreportPassing() {return m_subreportPassing;}
	public void setSubreportReceiving(String subreportReceiving) {m_subreportReceiving = subreportReceiving;}
	public String getSubreportReceiving() {return m_subreportReceiving;}
	public void setSubreportFilterBy(String filterBy) {m_subreportFilterBy = filterBy;}
	public String getSubreportFilterBy() {return m_subreportFilterBy;}
	public boolean isPicture() {return "picture".equals(m_type);}
	public boolean isLine() {return "line".equals(m_type);}
	public boolean isRectangle() {return "rectangle".equals(m_type);}
	public boolean isRoundedRectangle() {return "roundedrectangle".equals(m_type);}
	public boolean isEllipse() {return "ellipse".equals(m_type);}
	/**
	 * Reads the flag cached by setType, whereas the other type checks compare m_type on every
	 * call.
	 */
	public boolean isPolygon() {return m_bIsShapePoly;}
	public boolean isBarCode() {return "barcode".equals(m_type);}
	public boolean isTextField() {return "text".equals(m_type);}
	public boolean isStyledText() {return "styledtext".equals(m_type);}
	public boolean isSubreport() {return "subreport".equals(m_type);}
	public boolean isSectionBreak() {return "sectionbreak".equals(m_type);}
	
}//end of class
