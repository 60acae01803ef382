/*
 * Proxy for an RFID tag in the .NET runtime that exposes only a name and an enabled flag.
 * isEnabled and setEnabled read and write that flag on the CLR object behind the handle, not in a
 * Java field.
 */
package com.jalnetro.report.engine;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;
import net.sf.jni4net.inj.INJEnv;

@ClrProxy
class __RFIDTag extends system.Object implements RFIDTag{
    protected  __RFIDTag(final INJEnv __env, final long __handle) { super(__env, __handle); }
    
    @ClrMethod("()Ljava/lang/String;")
    public native String getName();
    
    @ClrMethod("()Z")
    public native boolean isEnabled();
    
    @ClrMethod("(Z)V")
    public native void setEnabled(boolean p0);
}
