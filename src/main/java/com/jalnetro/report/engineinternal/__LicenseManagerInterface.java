/*
 * Forwards a license check to a CLR object through jni4net. doLicenseCheck passes a runtime plus
 * an input and an output Hashtable, and it returns the boolean result computed on the CLR side.
 */
package com.jalnetro.report.engineinternal;

@net.sf.jni4net.attributes.ClrProxy
class __LicenseManagerInterface extends system.Object implements
        com.jalnetro.report.engineinternal.LicenseManagerInterface{
    
    
    protected __LicenseManagerInterface(net.sf.jni4net.inj.INJEnv __env, long __handle){
        super(__env, __handle);
    }
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Lcom/jalnetro/report/engine/RuntimeInterface;Ljava/util/Hashtable;Ljava/util/Hashtable;)Z")
    public native boolean doLicenseCheck(com.jalnetro.report.engine.RuntimeInterface runtime, java.util.Hashtable input, java.util.Hashtable output);
}
