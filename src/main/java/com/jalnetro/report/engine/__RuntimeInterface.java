/*
 * Lets Java code call a CLR object through the RuntimeInterface contract by way of jni4net. Each
 * method is native and has no Java body, so a call crosses the bridge and runs on the CLR object
 * whose handle this instance was built with. The @ClrMethod descriptor on each method names the
 * CLR member signature the bridge binds to. The object offers a property store keyed by arbitrary
 * objects, exception, message and error reporting, and access to a desktop component.
 */
package com.jalnetro.report.engine;

@net.sf.jni4net.attributes.ClrProxy
class __RuntimeInterface extends system.Object implements
        com.jalnetro.report.engine.RuntimeInterface{
    
    
    /**
     * The environment and handle go to system.Object, and the handle identifies the CLR object
     * that every native method below acts on. The constructor is protected, so only this package
     * and subclasses can create instances.
     */
    protected __RuntimeInterface(net.sf.jni4net.inj.INJEnv __env, long __handle){
        super(__env, __handle);
    }
    
    /**
     * Keys and values are untyped Objects in both the Java signature and the descriptor, and
     * containsProperty and putProperty use the same key type.
     */
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/Object;)Ljava/lang/Object;")
    public native java.lang.Object getProperty(java.lang.Object key);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/Object;Ljava/lang/Object;)V")
    public native void putProperty(java.lang.Object key, java.lang.Object value);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/Object;)Z")
    public native boolean containsProperty(java.lang.Object key);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/Throwable;)V")
    public native void reportException(java.lang.Throwable exception);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/String;Ljava/lang/Throwable;)V")
    public native void reportException(java.lang.String message, java.lang.Throwable exception);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/String;)V")
    public native void reportMessage(java.lang.String message);
    
    /**
     * The descriptor carries the result as a plain Object, while the Java signature declares
     * java.awt.Component.
     */
    @Override
    @net.sf.jni4net.attributes.ClrMethod("()Ljava/lang/Object;")
    public native java.awt.Component getDesktop();
    
    /**
     * The three reportError overloads differ only in the parameter types their descriptors list in
     * order: a String, a Throwable, or both.
     */
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/String;)V")
    public native void reportError(java.lang.String message);
    
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/Throwable;)V")
    public native void reportError(java.lang.Throwable error);
    
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/String;Ljava/lang/Throwable;)V")
    public native void reportError(java.lang.String message, java.lang.Throwable error);
}
