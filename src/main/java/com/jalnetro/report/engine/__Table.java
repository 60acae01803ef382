/*
 * Wraps a CLR table object through jni4net so Java can read its name, get or set its source object
 * and set a filter string. Each native call is forwarded to the CLR object behind the handle, and
 * the source object crosses the bridge as a plain Object.
 */
package com.jalnetro.report.engine;

@net.sf.jni4net.attributes.ClrProxy
class __Table extends system.Object implements com.jalnetro.report.engine.Table{
    
    
    protected __Table(net.sf.jni4net.inj.INJEnv __env, long __handle){
        super(__env, __handle);
    }
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()Ljava/lang/String;")
    public native java.lang.String getName();
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()Ljava/lang/Object;")
    public native java.lang.Object getSourceObject();
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/String;)V")
    public native void setFilterBy(java.lang.String filter);
    
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/Object;)V")
    public native void setSourceObject(java.lang.Object sourceObject);
}
