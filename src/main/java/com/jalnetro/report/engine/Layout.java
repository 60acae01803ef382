/*
 * Declares a report layout: entry points that take a runtime, a status, data, parameters and
 * printer settings, lookups of its parts, and page and style properties. Components, parameters,
 * computed fields, RFID tags and PrintTos each come both as an array and by name. The referenced
 * tables and queries come only as arrays.
 */
package com.jalnetro.report.engine;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;

public interface Layout extends ElementInterface {
    /**
     * Only format returns a result, a DocumentInterface that can be printed or paged; run, preview
     * and print take the same five arguments and return nothing.
     */
    public DocumentInterface format(RuntimeInterface runtime, StatusInterface status, Hashtable data, Hashtable parameters, Hashtable printerSettings) throws JALNETROReportsException;
    
    public void run(RuntimeInterface runtime, StatusInterface status, Hashtable data, Hashtable parameters, Hashtable printerSettings) throws JALNETROReportsException;
    
    public void preview(RuntimeInterface runtime, StatusInterface status, Hashtable data, Hashtable parameters, Hashtable printerSettings) throws JALNETROReportsException;
    
    public void print(RuntimeInterface runtime, StatusInterface status, Hashtable data, Hashtable parameters, Hashtable printerSettings) throws JALNETROReportsException;
    
    public String getName();
    
    public String getDescription();

    public Component[] getComponents();

    public Component getComponent(String name);
    
    /**
     * Paper stock can be set by name or by object, and the getter and both setters may throw.
     */
    public PaperStock getPaperStock() throws JALNETROReportsException;
    
    public void setPaperStock(String paperStockName) throws JALNETROReportsException;
    
    public void setPaperStock(PaperStock paperStock) throws JALNETROReportsException;

    public Parameter[] getParameters();

    public Parameter getParameter(String name);

    public ComputedField[] getComputedFields();

    public ComputedField getComputedField(String name);
    
    public int getOrientation();
    
    public void setOrientation(int orientation);
    
    public int getLayout();
    
    public void setLayout(int layout);
    
    public int getFillStyle();
    
    public void setFillStyle(int fillStyle);

    public Color getFillColor();
    
    public void setFillColor(Color fillColor);

    public Color getBorderColor();
    
    public void setBorderColor(Color borderColor);

    /**
     * Border thickness takes a section index, as component geometry does, while the fill and
     * border colors do not.
     */
    public double getBorderThickness(int section);
    
    public void setBorderThickness(int section, double borderThickness);

    public RFIDTag[] getRFIDTags();
  
    public RFIDTag getRFIDTag(String name);

    public PrintTo[] getPrintTos();
  
    public PrintTo getPrintTo(String name);

    /**
     * Preferred bounds are also taken per section and, unlike most layout accessors, may throw.
     */
    public Rectangle2D getPreferredBounds(int section) throws JALNETROReportsException;

    public boolean isStockPrint() throws JALNETROReportsException;
    
    public void setStockPrint(boolean stockPrint) throws JALNETROReportsException;

    public Table[] getReferencedTables();

    public Query[] getReferencedQueries();

}
