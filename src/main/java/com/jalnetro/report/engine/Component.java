/*
 * Declares the properties a report component exposes: position and size, value and formatting,
 * font, colors and alignment, rotation, and groups of settings for bar codes, Pdf fields, QR and
 * Aztec codes, pictures, shapes and subreports. It ends with predicates that tell what kind of
 * component it is. Most accessors come as get and set pairs declared to throw
 * JALNETROReportsException. The name, visibility, grow, shrink, propagateChange and kind accessors
 * are not declared to throw. Position, size and several measures are read and written for one int
 * section index at a time.
 */
package com.jalnetro.report.engine;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Locale;

public interface Component extends ElementInterface {
    
    public String getName();
    
    /**
     * X, Y, width and height are doubles, each read and set for one section index and each able to
     * throw.
     */
    public double getX(int section) throws JALNETROReportsException;

    public void setX(int section, double x) throws JALNETROReportsException;

    public double getY(int section) throws JALNETROReportsException;

    public void setY(int section, double y) throws JALNETROReportsException;

    public double getWidth(int section) throws JALNETROReportsException;
    
    public void setWidth(int section, double width) throws JALNETROReportsException;
    
    public double getHeight(int section) throws JALNETROReportsException;
    
    public void setHeight(int section, double height) throws JALNETROReportsException;

    /**
     * Returns an AWT Rectangle2D for the given section, through a method separate from the
     * individual x, y, width and height accessors.
     */
    public Rectangle2D getPreferredBounds(int section) throws JALNETROReportsException;
    
    public boolean isHideDuplicates() throws JALNETROReportsException;
    
    public void setHideDuplicates(boolean hideDuplicates) throws JALNETROReportsException;
    
    /**
     * The sample value and the value are separate strings, each with its own getter and setter.
     */
    public String getSampleValue() throws JALNETROReportsException;
    
    public void setSampleValue(String sampleValue) throws JALNETROReportsException;
    
    public String getValue() throws JALNETROReportsException;
    
    public void setValue(String value) throws JALNETROReportsException;

    /**
     * Formatting is split into three settings: a Locale, a data-type string and a pattern string.
     */
    public Locale getFormatLocale() throws JALNETROReportsException;
    
    public void setFormatLocale(Locale locale) throws JALNETROReportsException;
    
    public String getFormatDataType() throws JALNETROReportsException;
    
    public void setFormatDataType(String dataType) throws JALNETROReportsException;
    
    public String getFormatPattern() throws JALNETROReportsException;
    
    public void setFormatPattern(String pattern) throws JALNETROReportsException;
    
    /**
     * Font and colors use the AWT Font and Color types. The background also has an opaque flag
     * that is set independently of its color.
     */
    public Font getFont() throws JALNETROReportsException;
    
    public void setFont(Font f) throws JALNETROReportsException;
    
    public Color getColor() throws JALNETROReportsException;
    
    public void setColor(Color c) throws JALNETROReportsException;

    public Color getBackgroundColor() throws JALNETROReportsException;
    
    public void setBackgroundColor(Color backgroundColor) throws JALNETROReportsException;
    
    public boolean isBackgroundOpaque() throws JALNETROReportsException;
    
    public void setBackgroundOpaque(boolean opaque) throws JALNETROReportsException;
    
    /**
     * Horizontal and vertical alignment are plain ints, and this interface declares no constants
     * for them.
     */
    public int getHAlign() throws JALNETROReportsException;
    
    public void setHAlign(int halign) throws JALNETROReportsException;
    
    public int getVAlign() throws JALNETROReportsException;
    
    public void setVAlign(int valign) throws JALNETROReportsException;
    
    /**
     * Unlike the font and color accessors, border thickness takes a section index.
     */
    public double getBorderThickness(int section) throws JALNETROReportsException;
    
    public void setBorderThickness(int section, double borderThickness) throws JALNETROReportsException;
    
    /**
     * Rotation is a double and rotate is an int; they are two separate properties, each with its
     * own accessors.
     */
    public double getRotation() throws JALNETROReportsException;
    
    public void setRotation(double rotation) throws JALNETROReportsException;
    
    public int getRotate() throws JALNETROReportsException;
    
    public void setRotate(int rotate) throws JALNETROReportsException;
    
    public boolean isWordWrap() throws JALNETROReportsException;
    
    public void setWordWrap(boolean wordWrap) throws JALNETROReportsException;

    /**
     * These are declared without a throws clause, so implementations cannot raise checked
     * exceptions from them.
     */
    public boolean isVisible();
    
    public void setVisible(boolean visible);
    
    public boolean canGrow();
    
    public void setCanGrow(boolean canGrow);
    
    public boolean canShrink();
    
    public void setCanShrink(boolean canShrink);
    
    public int getPropagateChange();
    
    public void setPropagateChange(int propagateChange);
    
    /**
     * Bar type is a string. The bar settings that follow mix per-section doubles (x dimension,
     * height, guard length, tracker height and text gap) with values that take no section (ratio,
     * inter gap, start and stop characters, and the flags).
     */
    public String getBarType() throws JALNETROReportsException;
    
    public void setBarType(String barType) throws JALNETROReportsException;
    
    public double getBarXDimension(int section) throws JALNETROReportsException;
    
    public void setBarXDimension(int section, double barXDimension) throws JALNETROReportsException;
    
    public double getBarHeight(int section) throws JALNETROReportsException;
    
    public void setBarHeight(int section, double barHeight) throws JALNETROReportsException;

    public double getBarRatio() throws JALNETROReportsException;
    
    public void setBarRatio(double barRatio) throws JALNETROReportsException;
    
    public double getBarInterGap() throws JALNETROReportsException;
    
    public void setBarInterGap(double barInterGap) throws JALNETROReportsException;
    
    public double getBarGuardLength(int section) throws JALNETROReportsException;
    
    public void setBarGuardLength(int section, double barGuardLength) throws JALNETROReportsException;

    public char getBarStartCharacter() throws JALNETROReportsException;

    public void setBarStartCharacter(char barStartCharacter) throws JALNETROReportsException;

    public char getBarStopCharacter() throws JALNETROReportsException;

    public void setBarStopCharacter(char barStopCharacter) throws JALNETROReportsException;
    
    public double getBarTrackerHeight(int section) throws JALNETROReportsException;
    
    public void setBarTrackerHeight(int section, double barTrackerHeight) throws JALNETROReportsException;
    
    public boolean isBarRectangular() throws JALNETROReportsException;
    
    public void setBarRectangular(boolean rectangular) throws JALNETROReportsException;
    
    public boolean isBarBearerBarsVisible() throws JALNETROReportsException;
    
    public void setBarBearerBarsVisible(boolean bearerBarsVisible) throws JALNETROReportsException;
    
    public boolean isBarTextVisible() throws JALNETROReportsException;
    
    public void setBarTextVisible(boolean textVisible) throws JALNETROReportsException;
    
    /**
     * Text position and alignment are ints, and the text color is an AWT Color.
     */
    public int getBarTextPosition() throws JALNETROReportsException;
    
    public void setBarTextPosition(int textPosition) throws JALNETROReportsException;
    
    public int getBarTextAlignment() throws JALNETROReportsException;
    
    public void setBarTextAlignment(int textAlignment) throws JALNETROReportsException;
    
    public Color getBarTextColor() throws JALNETROReportsException;
    
    public void setBarTextColor(Color color) throws JALNETROReportsException;

    public boolean isBarTextHideChecksum() throws JALNETROReportsException;
    
    public void setBarTextHideChecksum(boolean hideChecksum) throws JALNETROReportsException;

    public double getBarTextGap(int section) throws JALNETROReportsException;
    
    public void setBarTextGap(int section, double textGap) throws JALNETROReportsException;
    
    /**
     * Picture settings are an aspect-ratio lock flag, an int scale option, and float default
     * resolutions and shears for X and Y.
     */
    public boolean isPictureAspectRatioLocked() throws JALNETROReportsException;
    
    public void setPictureAspectRatioLocked(boolean aspectRatioLocked) throws JALNETROReportsException;

    public int getPictureScaleOption() throws JALNETROReportsException;
    
    public void setPictureScaleOption(int scaleOption) throws JALNETROReportsException;

    public float getPictureDefaultXResolution() throws JALNETROReportsException;
    
    public void setPictureDefaultXResolution(float resolution) throws JALNETROReportsException;

    public float getPictureDefaultYResolution() throws JALNETROReportsException;
    
    public void setPictureDefaultYResolution(float resolution) throws JALNETROReportsException;

    public float getPictureXShear() throws JALNETROReportsException;
    
    public void setPictureXShear(float shear) throws JALNETROReportsException;

    public float getPictureYShear() throws JALNETROReportsException;
    
    public void setPictureYShear(float shear) throws JALNETROReportsException;

    public boolean isMaxicodeShowZipper() throws JALNETROReportsException;
    
    public void setMaxicodeShowZipper(boolean showZipper) throws JALNETROReportsException;

    /**
     * The Pdf x dimension is read with getPdfXDimension but written with setPdfXDimenion, so
     * callers must use that exact setter name. No other Pdf value takes a section.
     */
    public double getPdfXDimension(int section) throws JALNETROReportsException;
    
    public void setPdfXDimenion(int section, double pdfXDimension) throws JALNETROReportsException;

    /**
     * Row height, ECC level, columns and rows are ints, the aspect ratio is a double, and
     * truncation and the init character are booleans.
     */
    public int getPdfRowHeight() throws JALNETROReportsException;
    
    public void setPdfRowHeight(int rowHeight) throws JALNETROReportsException;

    public boolean isPdfTruncated() throws JALNETROReportsException;
    
    public void setPdfTruncated(boolean truncated) throws JALNETROReportsException;

    public int getPdfECCLevel() throws JALNETROReportsException;
    
    public void setPdfECCLevel(int lvl) throws JALNETROReportsException;
    
    public double getPdfAspectRatio() throws JALNETROReportsException;
    
    public void setPdfAspectRatio(double pdfAspectRatio) throws JALNETROReportsException;

    public int getPdfColumns() throws JALNETROReportsException;
    
    public void setPdfColumns(int columns) throws JALNETROReportsException;
    
    public int getPdfRows() throws JALNETROReportsException;
    
    public void setPdfRows(int rows) throws JALNETROReportsException;

    public boolean isPdfInitCharacter() throws JALNETROReportsException;
    
    public void setPdfInitCharacter(boolean initCharacter) throws JALNETROReportsException;
    
    /**
     * The QR code version and ECC level are strings, the Aztec format is a string and the Aztec
     * ECC level is an int. In this group the setters are declared before the getters.
     */
    public void setQRCodeVersion(String version) throws JALNETROReportsException;
    
    public String getQRCodeVersion() throws JALNETROReportsException;
    
    public void setQRCodeECCLevel(String ECCLevel) throws JALNETROReportsException;
    
    public String getQRCodeECCLevel() throws JALNETROReportsException;
    
    public void setAztecFormat(String format) throws JALNETROReportsException;
    
    public String getAztecFormat() throws JALNETROReportsException;
    
    public void setAztecECCLevel(int level) throws JALNETROReportsException;
    
    public int getAztecECCLevel() throws JALNETROReportsException;

    public void setCharsetEncoding(String encoding) throws JALNETROReportsException;
    
    public String getCharsetEncoding() throws JALNETROReportsException;

    /**
     * Shape settings are a closed flag, a line thickness and a Point2D array taken per section,
     * and an int arc width and arc height.
     */
    public boolean isShapeClosed() throws JALNETROReportsException;
    
    public void setShapeClosed(boolean shapeClosed) throws JALNETROReportsException;

    public double getShapeLineThickness(int section) throws JALNETROReportsException;
    
    public void setShapeLineThickness(int section, double lineThickness) throws JALNETROReportsException;

    public Point2D[] getShapePoints(int section) throws JALNETROReportsException;
    
    public void setShapePoints(int section, Point2D[] points) throws JALNETROReportsException;

    public int getShapeArcWidth() throws JALNETROReportsException;
    
    public void setShapeArcWidth(int arcWidth) throws JALNETROReportsException;

    public int getShapeArcHeight() throws JALNETROReportsException;
    
    public void setShapeArcHeight(int arcHeight) throws JALNETROReportsException;

    /**
     * Subreport settings are the source, passing, receiving and filter strings, plus a Layout, so
     * a component can carry another layout whose components are again of this type.
     */
    public void setSubreportSource(String subreportSource) throws JALNETROReportsException;
    
    public String getSubreportSource() throws JALNETROReportsException;

    public void setSubreportLayout(Layout subreportLayout) throws JALNETROReportsException;
    
    public Layout getSubreportLayout() throws JALNETROReportsException;

    public void setSubreportPassing(String subreportPassing) throws JALNETROReportsException;
    
    public String getSubreportPassing() throws JALNETROReportsException;

    public void setSubreportReceiving(String subreportReceiving) throws JALNETROReportsException;
    
    public String getSubreportReceiving() throws JALNETROReportsException;

    public void setSubreportFilterBy(String filterBy) throws JALNETROReportsException;
    
    public String getSubreportFilterBy() throws JALNETROReportsException;

    /**
     * Eleven kind predicates, none declared to throw; nothing in this interface requires exactly
     * one of them to return true.
     */
    public boolean isPicture();

    public boolean isLine();

    public boolean isRectangle();

    public boolean isRoundedRectangle();

    public boolean isEllipse();

    public boolean isPolygon();

    public boolean isBarCode();

    public boolean isTextField();

    public boolean isStyledText();

    public boolean isSubreport();

    public boolean isSectionBreak();
}
