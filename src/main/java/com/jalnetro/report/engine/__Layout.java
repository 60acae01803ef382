/*
 * Java-side proxy for a layout object that lives in the .NET runtime and is reached through the
 * jni4net bridge. The class keeps no state of its own. The environment and handle given to its
 * constructor go to system.Object, and every method is native, so each call is sent across the
 * bridge to the CLR object that the handle identifies. Run, format, print and preview share one
 * five-argument shape. The remaining methods read or change properties of the layout, or look up
 * its parts by name or as arrays.
 */
package com.jalnetro.report.engine;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;
import net.sf.jni4net.inj.INJEnv;

/**
 * Marks the type for jni4net as a proxy of a CLR type. It implements Layout so that the rest of
 * the engine can use it through that interface alone.
 */
@ClrProxy
class __Layout extends system.Object implements Layout{
    /**
     * Wraps an existing CLR object. __handle identifies that object within __env, and both are
     * kept by system.Object, which every native call below relies on to find its target.
     */
    protected  __Layout(final INJEnv __env, final long __handle) { super(__env, __handle); }
    
    /**
     * The string is a JVM-style type descriptor of the CLR method this native call binds to: a
     * RuntimeInterface, a StatusInterface and three Hashtables in, and void (V) out. This class
     * passes the three tables through without reading them.
     */
    @ClrMethod("(Lcom/jalnetro/report/engine/RuntimeInterface;Lcom/jalnetro/report/engine/StatusInterface;Ljava/util/Hashtable;Ljava/util/Hashtable;Ljava/util/Hashtable;)V")
    public native void run(RuntimeInterface p0, StatusInterface p1, Hashtable p2, Hashtable p3, Hashtable p4);
    
    @ClrMethod("()Ljava/lang/String;")
    public native String getName();
    
    /**
     * Takes the same five arguments as run but returns a DocumentInterface built on the CLR side.
     * In the descriptor, only the return type differs from run.
     */
    @ClrMethod("(Lcom/jalnetro/report/engine/RuntimeInterface;Lcom/jalnetro/report/engine/StatusInterface;Ljava/util/Hashtable;Ljava/util/Hashtable;Ljava/util/Hashtable;)Lcom/jalnetro/report/engine/DocumentInterface;")
    public native DocumentInterface format(RuntimeInterface p0, StatusInterface p1, Hashtable p2, Hashtable p3, Hashtable p4);
    
    @ClrMethod("(Lcom/jalnetro/report/engine/RuntimeInterface;Lcom/jalnetro/report/engine/StatusInterface;Ljava/util/Hashtable;Ljava/util/Hashtable;Ljava/util/Hashtable;)V")
    public native void print(RuntimeInterface p0, StatusInterface p1, Hashtable p2, Hashtable p3, Hashtable p4);
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/Parameter;")
    public native Parameter[] getParameters();
    
    @ClrMethod("()Ljava/lang/String;")
    public native String getDescription();
    
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/Component;")
    public native Component getComponent(String p0);
    
    @ClrMethod("()I")
    public native int getOrientation();
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/Component;")
    public native Component[] getComponents();
    
    @ClrMethod("()I")
    public native int getLayout();
    
    /**
     * The int is passed through as the first argument of the CLR call. setBorderThickness takes
     * the same int before the new double value.
     */
    @ClrMethod("(I)D")
    public native double getBorderThickness(int p0);
    
    @ClrMethod("(ID)V")
    public native void setBorderThickness(int p0, double p1);
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/Table;")
    public native Table[] getReferencedTables();
    
    /**
     * The int is passed through unchanged. The descriptor declares the returned value as Object,
     * while the Java signature declares Rectangle2D.
     */
    @ClrMethod("(I)Ljava/lang/Object;")
    public native Rectangle2D getPreferredBounds(int p0);
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/Query;")
    public native Query[] getReferencedQueries();
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/ComputedField;")
    public native ComputedField[] getComputedFields();
    
    @ClrMethod("(I)V")
    public native void setLayout(int p0);
    
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/ComputedField;")
    public native ComputedField getComputedField(String p0);
    
    /**
     * In the descriptors of setFillColor, getFillColor, setBorderColor and getBorderColor, colours
     * are declared as Object, although the Java signatures use java.awt.Color.
     */
    @ClrMethod("(Ljava/lang/Object;)V")
    public native void setFillColor(Color p0);
    
    @ClrMethod("()I")
    public native int getFillStyle();
    
    @ClrMethod("(I)V")
    public native void setFillStyle(int p0);
    
    @ClrMethod("()Ljava/lang/Object;")
    public native Color getBorderColor();
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/RFIDTag;")
    public native RFIDTag[] getRFIDTags();
    
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/RFIDTag;")
    public native RFIDTag getRFIDTag(String p0);
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/PrintTo;")
    public native PrintTo[] getPrintTos();
    
    @ClrMethod("()Z")
    public native boolean isStockPrint();
    
    @ClrMethod("(Ljava/lang/Object;)V")
    public native void setBorderColor(Color p0);
    
    @ClrMethod("(I)V")
    public native void setOrientation(int p0);
    
    @ClrMethod("()Lcom/jalnetro/report/engine/PaperStock;")
    public native PaperStock getPaperStock();
    
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/Parameter;")
    public native Parameter getParameter(String p0);
    
    @ClrMethod("(Z)V")
    public native void setStockPrint(boolean p0);
    
    @ClrMethod("(Lcom/jalnetro/report/engine/RuntimeInterface;Lcom/jalnetro/report/engine/StatusInterface;Ljava/util/Hashtable;Ljava/util/Hashtable;Ljava/util/Hashtable;)V")
    public native void preview(RuntimeInterface p0, StatusInterface p1, Hashtable p2, Hashtable p3, Hashtable p4);
    
    @ClrMethod("()Ljava/lang/Object;")
    public native Color getFillColor();
    
    /**
     * Two overloads set the paper stock. This one passes a String across unchanged, and the next
     * one passes a PaperStock proxy. Their descriptors are what tell the two apart for the bridge.
     */
    @ClrMethod("(Ljava/lang/String;)V")
    public native void setPaperStock(String p0);
    
    @ClrMethod("(Lcom/jalnetro/report/engine/PaperStock;)V")
    public native void setPaperStock(PaperStock p0);
    
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/PrintTo;")
    public native PrintTo getPrintTo(String p0);
}
