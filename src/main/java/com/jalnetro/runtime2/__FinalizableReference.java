/*
 * Exposes a CLR finalizable reference to Java through jni4net. finalizeReferent is native and runs
 * on the CLR object behind the handle.
 */
package com.jalnetro.runtime2;

@net.sf.jni4net.attributes.ClrProxy
class __FinalizableReference extends system.Object implements
        com.jalnetro.runtime2.FinalizableReference{
    
    
    protected __FinalizableReference(net.sf.jni4net.inj.INJEnv __env, long __handle){
        super(__env, __handle);
    }
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()V")
    public native void finalizeReferent();
}
