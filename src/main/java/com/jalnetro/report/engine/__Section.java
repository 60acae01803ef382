/*
 * Exposes a CLR report section to Java through the Section contract by way of jni4net. Every
 * method is native, so each call is forwarded to the CLR object bound to the handle given at
 * construction. The members read and set the section's name, visibility, columns and column
 * layout, heights by index and by column, border thickness by side, colors and fill style, grow
 * and shrink flags, page and row or column break modes, and child components. The class declares
 * no Java fields of its own, so each getter returns whatever the CLR object holds at the moment of
 * the call.
 */
package com.jalnetro.report.engine;

@net.sf.jni4net.attributes.ClrProxy
class __Section extends system.Object implements com.jalnetro.report.engine.Section{
    
    
    /**
     * Binds this instance to the CLR section behind the handle, and system.Object keeps the
     * environment and handle for the native calls.
     */
    protected __Section(net.sf.jni4net.inj.INJEnv __env, long __handle){
        super(__env, __handle);
    }
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()Ljava/lang/String;")
    public native java.lang.String getName();
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()I")
    public native int getColumns();
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(I)V")
    public native void setColumns(int columns);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()Z")
    public native boolean isVisible();
    
    /**
     * Looks up a child by name, and the descriptor types the result as the engine's Component
     * interface, so it crosses the bridge as a bridged object.
     */
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/Component;")
    public native com.jalnetro.report.engine.Component getComponent(java.lang.String name);
    
    /**
     * The descriptor (I)D means one int in and a double out. The index is passed to the CLR side
     * unchanged, with no range check on the Java side.
     */
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(I)D")
    public native double getHeight(int index);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()[Lcom/jalnetro/report/engine/Component;")
    public native com.jalnetro.report.engine.Component[] getComponents();
    
    /**
     * The side is a plain int code passed across as is, and setBorderThickness pairs that same
     * code with a double, as its (ID)V descriptor shows.
     */
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(I)D")
    public native double getBorderThickness(int side);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(ID)V")
    public native void setBorderThickness(int side, double thickness);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()Z")
    public native boolean isIncludeInSubreport();
    
    /**
     * Break modes are plain int codes, as are the values of getForceNewPage, getColumnLayout and
     * getFillStyle, and none of them is checked before crossing the bridge.
     */
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()I")
    public native int getForceNewRowOrColumn();
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(I)V")
    public native void setForceNewRowOrColumn(int mode);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Z)V")
    public native void setIncludeInSubreport(boolean include);
    
    @net.sf.jni4net.attributes.ClrMethod("()Z")
    public native boolean canGrow();
    
    @net.sf.jni4net.attributes.ClrMethod("(Z)V")
    public native void setCanGrow(boolean canGrow);
    
    @net.sf.jni4net.attributes.ClrMethod("()Z")
    public native boolean canShrink();
    
    @net.sf.jni4net.attributes.ClrMethod("(Z)V")
    public native void setCanShrink(boolean canShrink);
    
    @net.sf.jni4net.attributes.ClrMethod("(Z)V")
    public native void setVisible(boolean visible);
    
    @net.sf.jni4net.attributes.ClrMethod("()I")
    public native int getForceNewPage();
    
    @net.sf.jni4net.attributes.ClrMethod("()Z")
    public native boolean isKeepTogether();
    
    @net.sf.jni4net.attributes.ClrMethod("(Z)V")
    public native void setRepeatSection(boolean repeat);
    
    @net.sf.jni4net.attributes.ClrMethod("(I)V")
    public native void setForceNewPage(int mode);
    
    @net.sf.jni4net.attributes.ClrMethod("(Z)V")
    public native void setKeepTogether(boolean keepTogether);
    
    @net.sf.jni4net.attributes.ClrMethod("()I")
    public native int getColumnLayout();
    
    @net.sf.jni4net.attributes.ClrMethod("()Z")
    public native boolean isRepeatSection();
    
    @net.sf.jni4net.attributes.ClrMethod("(ID)V")
    public native void setColumnHeight(int column, double height);
    
    @net.sf.jni4net.attributes.ClrMethod("(I)V")
    public native void setColumnLayout(int layout);
    
    @net.sf.jni4net.attributes.ClrMethod("(I)D")
    public native double getColumnHeight(int column);
    
    /**
     * In the descriptors of setFillColor, getFillColor, getBorderColor and setBorderColor, colors
     * cross as plain Object, while the Java signatures use java.awt.Color.
     */
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/Object;)V")
    public native void setFillColor(java.awt.Color color);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()I")
    public native int getFillStyle();
    
    @net.sf.jni4net.attributes.ClrMethod("(I)V")
    public native void setFillStyle(int style);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()Ljava/lang/Object;")
    public native java.awt.Color getBorderColor();
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/Object;)V")
    public native void setBorderColor(java.awt.Color color);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(ID)V")
    public native void setHeight(int index, double height);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()Ljava/lang/Object;")
    public native java.awt.Color getFillColor();
}
