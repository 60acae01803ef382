/*
 * Forwards progress reporting to a CLR status object by way of jni4net. Callers set a range with a
 * flag and a message, set a position and a message, and poll isCanceled. Each method is native and
 * acts on the CLR object behind the handle.
 */
package com.jalnetro.report.engine;

@net.sf.jni4net.attributes.ClrProxy
class __StatusInterface extends system.Object implements com.jalnetro.report.engine.StatusInterface{
    
    
    protected __StatusInterface(net.sf.jni4net.inj.INJEnv __env, long __handle){
        super(__env, __handle);
    }
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(I)V")
    public native void setStatusPosition(int position);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/String;)V")
    public native void setStatusMessage(java.lang.String message);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()Z")
    public native boolean isCanceled();
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(IZLjava/lang/String;)V")
    public native void setStatusRange(int range, boolean enabled, java.lang.String message);
}
