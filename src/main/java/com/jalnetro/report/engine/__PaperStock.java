/*
 * Java proxy for a paper stock object held in the .NET runtime, used through the PaperStock
 * interface. Like the other proxies it has no fields, and every native method forwards its
 * arguments over jni4net to the CLR object behind the handle given at construction. Every accessor
 * that returns or takes a double or a double array also takes a leading int, which is passed
 * through as is.
 */
package com.jalnetro.report.engine;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;
import net.sf.jni4net.inj.INJEnv;

@ClrProxy
class __PaperStock extends system.Object implements PaperStock{
    protected  __PaperStock(final INJEnv __env, final long __handle) { super(__env, __handle); }
    
    @ClrMethod("()Ljava/lang/String;")
    public native String getName();
    
    /**
     * The boolean is the only input and the descriptor returns void (V), so the caller gets no
     * result value from this call.
     */
    @ClrMethod("(Z)V")
    public native void validate(boolean p0);
    
    @ClrMethod("(I)D")
    public native double getHeight(int p0);
    
    @ClrMethod("()I")
    public native int getOrientation();
    
    @ClrMethod("(I)D")
    public native double getWidth(int p0);
    
    @ClrMethod("(ID)V")
    public native void setWidth(int p0, double p1);
    
    /**
     * Horizontal and vertical label gaps are exchanged as whole double arrays (descriptor [D)
     * rather than single values, behind the same leading int. getLabelHGap and getLabelVGap return
     * arrays of the same kind.
     */
    @ClrMethod("(I[D)V")
    public native void setLabelHGap(int p0, double[] p1);
    
    @ClrMethod("(I)[D")
    public native double[] getLabelVGap(int p0);
    
    @ClrMethod("(I)D")
    public native double getRightMargin(int p0);
    
    @ClrMethod("(I)D")
    public native double getBottomMargin(int p0);
    
    @ClrMethod("(ID)V")
    public native void setLeftMargin(int p0, double p1);
    
    @ClrMethod("(I)D")
    public native double getTopMargin(int p0);
    
    /**
     * getLabelsDown and getLabelsAcross return plain ints and take no selector argument, unlike
     * the double-valued accessors. Their setters take the new value as their only argument.
     */
    @ClrMethod("()I")
    public native int getLabelsDown();
    
    @ClrMethod("(I)D")
    public native double getLabelWidth(int p0);
    
    @ClrMethod("(I)D")
    public native double getLeftMargin(int p0);
    
    @ClrMethod("(ID)V")
    public native void setTopMargin(int p0, double p1);
    
    @ClrMethod("(I)V")
    public native void setLabelsAcross(int p0);
    
    @ClrMethod("(ID)V")
    public native void setRightMargin(int p0, double p1);
    
    @ClrMethod("(ID)V")
    public native void setLabelWidth(int p0, double p1);
    
    @ClrMethod("(I[D)V")
    public native void setLabelVGap(int p0, double[] p1);
    
    @ClrMethod("()I")
    public native int getLabelsAcross();
    
    @ClrMethod("(I)D")
    public native double getLabelLeft(int p0);
    
    @ClrMethod("(ID)V")
    public native void setLabelLeft(int p0, double p1);
    
    @ClrMethod("(I)V")
    public native void setLabelsDown(int p0);
    
    @ClrMethod("(ID)V")
    public native void setLabelTop(int p0, double p1);
    
    @ClrMethod("(I)D")
    public native double getLabelHeight(int p0);
    
    @ClrMethod("(ID)V")
    public native void setLabelHeight(int p0, double p1);
    
    @ClrMethod("(I)[D")
    public native double[] getLabelHGap(int p0);
    
    @ClrMethod("(I)D")
    public native double getLabelTop(int p0);
    
    @ClrMethod("(ID)V")
    public native void setBottomMargin(int p0, double p1);
    
    @ClrMethod("(I)V")
    public native void setOrientation(int p0);
    
    @ClrMethod("(ID)V")
    public native void setHeight(int p0, double p1);
}
