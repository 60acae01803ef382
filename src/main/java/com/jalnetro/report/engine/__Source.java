/*
 * Exposes a CLR report source to Java through the Source contract by way of jni4net. Each native
 * method runs on the CLR object behind the handle, reading or writing its name, its source text,
 * its enabled flag and its Layout. The Layout passed to setLayout or returned by getLayout is
 * typed by the engine's Layout interface in the descriptors.
 */
package com.jalnetro.report.engine;

@net.sf.jni4net.attributes.ClrProxy
class __Source extends system.Object implements com.jalnetro.report.engine.Source{
    
    
    /**
     * Binds this instance to the CLR source that the handle refers to.
     */
    protected __Source(net.sf.jni4net.inj.INJEnv __env, long __handle){
        super(__env, __handle);
    }
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()Ljava/lang/String;")
    public native java.lang.String getName();
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()Ljava/lang/String;")
    public native java.lang.String getSource();
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/String;)V")
    public native void setSource(java.lang.String source);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()Lcom/jalnetro/report/engine/Layout;")
    public native com.jalnetro.report.engine.Layout getLayout();
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()Z")
    public native boolean isEnabled();
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Z)V")
    public native void setEnabled(boolean enabled);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Lcom/jalnetro/report/engine/Layout;)V")
    public native void setLayout(com.jalnetro.report.engine.Layout layout);
}
