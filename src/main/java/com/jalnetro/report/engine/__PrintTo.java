/*
 * Proxy for a print destination in the .NET runtime, reached over jni4net through the PrintTo
 * interface. Settings can be read one at a time by String key or all together as a Hashtable. Like
 * every call here, both forms are answered by the CLR object behind the handle.
 */
package com.jalnetro.report.engine;

import java.util.Hashtable;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;
import net.sf.jni4net.inj.INJEnv;

@ClrProxy
class __PrintTo extends system.Object implements PrintTo{
    protected  __PrintTo(final INJEnv __env, final long __handle) { super(__env, __handle); }
    
    @ClrMethod("()Ljava/lang/String;")
    public native String getName();
    
    @ClrMethod("()Z")
    public native boolean isEnabled();
    
    @ClrMethod("(Z)V")
    public native void setEnabled(boolean p0);
    
    /**
     * Settings are untyped: the key is a String, and the value crosses as Object in both
     * directions.
     */
    @ClrMethod("(Ljava/lang/String;)Ljava/lang/Object;")
    public native Object getSetting(String p0);
    
    @ClrMethod("(Ljava/lang/String;Ljava/lang/Object;)V")
    public native void setSetting(String p0, Object p1);
    
    @ClrMethod("()Ljava/util/Hashtable;")
    public native Hashtable getSettings();
}
