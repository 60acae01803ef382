/*
 * Proxy for a report parameter held in the .NET runtime. Each native method forwards to the CLR
 * object behind the handle, and the class holds no Java state. The value and the initial value
 * cross the bridge as untyped Object, while the data type is a String, so the Java signature says
 * nothing about which kind of value comes back. The required, prompt and zero-length flags are
 * plain booleans, each with a paired setter.
 */
package com.jalnetro.report.engine;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;
import net.sf.jni4net.inj.INJEnv;

@ClrProxy
class __Parameter extends system.Object implements Parameter{
    protected  __Parameter(final INJEnv __env, final long __handle) { super(__env, __handle); }
    
    @ClrMethod("()Ljava/lang/String;")
    public native String getName();
    
    @ClrMethod("()Ljava/lang/Object;")
    public native Object getValue();
    
    /**
     * setValue accepts any Object. Nothing on the Java side checks it against getDataType before
     * it crosses the bridge.
     */
    @ClrMethod("(Ljava/lang/Object;)V")
    public native void setValue(Object p0);
    
    @ClrMethod("(Z)V")
    public native void setAllowZeroLength(boolean p0);
    
    @ClrMethod("()Ljava/lang/String;")
    public native String getInitialValueExpression();
    
    @ClrMethod("()Z")
    public native boolean isAllowZeroLength();
    
    @ClrMethod("(Ljava/lang/String;)V")
    public native void setInitialValueExpression(String p0);
    
    @ClrMethod("(Z)V")
    public native void setRequired(boolean p0);
    
    @ClrMethod("(Ljava/lang/String;)V")
    public native void setDataType(String p0);
    
    @ClrMethod("()Z")
    public native boolean isPrompt();
    
    @ClrMethod("()Ljava/lang/Object;")
    public native Object getInitialValue();
    
    @ClrMethod("()Ljava/lang/String;")
    public native String getDataType();
    
    @ClrMethod("()Z")
    public native boolean isRequired();
    
    @ClrMethod("(Z)V")
    public native void setPrompt(boolean p0);
}
