/*
 * Proxy for a request object in the .NET runtime. run and runMultiple both take a
 * RuntimeInterface, a StatusInterface, a Hashtable and an OutputStream, differ in their fourth
 * argument, and return a String. The other methods read or set sources, caching, conversion and
 * print targets, or look up parameters. Each native call is forwarded through jni4net to the CLR
 * object behind the handle, and there is no Java-side state.
 */
package com.jalnetro.report.engine;

import java.io.OutputStream;
import java.util.Collection;
import java.util.Hashtable;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;
import net.sf.jni4net.inj.INJEnv;

@ClrProxy
class __Request extends system.Object implements Request{
    protected  __Request(final INJEnv __env, final long __handle) { super(__env, __handle); }
    
    /**
     * The OutputStream is passed across as is. The CLR method decides what is written to it and
     * what the returned String holds.
     */
    @ClrMethod("(Lcom/jalnetro/report/engine/RuntimeInterface;Lcom/jalnetro/report/engine/StatusInterface;Ljava/util/Hashtable;Ljava/util/Hashtable;Ljava/io/OutputStream;)Ljava/lang/String;")
    public native String run(RuntimeInterface p0, StatusInterface p1, Hashtable p2, Hashtable p3, OutputStream p4);
    
    @ClrMethod("()Ljava/lang/String;")
    public native String getName();
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/Parameter;")
    public native Parameter[] getParameters();
    
    /**
     * getSource is overloaded: with no argument it returns a String, and with a String name it
     * returns a Source proxy. setSource takes the String form.
     */
    @ClrMethod("()Ljava/lang/String;")
    public native String getSource();
    
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/Source;")
    public native Source getSource(String p0);
    
    @ClrMethod("(Ljava/lang/String;)V")
    public native void setSource(String p0);
    
    /**
     * Matches run except that the fourth argument is a Collection instead of a Hashtable.
     */
    @ClrMethod("(Lcom/jalnetro/report/engine/RuntimeInterface;Lcom/jalnetro/report/engine/StatusInterface;Ljava/util/Hashtable;Ljava/util/Collection;Ljava/io/OutputStream;)Ljava/lang/String;")
    public native String runMultiple(RuntimeInterface p0, StatusInterface p1, Hashtable p2, Collection p3, OutputStream p4);
    
    /**
     * The cache directory, the cache URL and the cached flag are three separate properties, each
     * set and read on its own on the CLR object.
     */
    @ClrMethod("(Ljava/lang/String;)V")
    public native void setCacheDir(String p0);
    
    /**
     * Conversion targets, like print targets, can be looked up singly by String name or fetched as
     * an array.
     */
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/ConvertTo;")
    public native ConvertTo getConvertTo(String p0);
    
    @ClrMethod("()Ljava/lang/String;")
    public native String getCacheURL();
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/Source;")
    public native Source[] getSources();
    
    @ClrMethod("()Ljava/lang/String;")
    public native String getCacheDir();
    
    @ClrMethod("()Z")
    public native boolean getCached();
    
    @ClrMethod("(Ljava/lang/String;)V")
    public native void setCacheURL(String p0);
    
    @ClrMethod("(Z)V")
    public native void setCached(boolean p0);
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/ConvertTo;")
    public native ConvertTo[] getConvertTos();
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/PrintTo;")
    public native PrintTo[] getPrintTos();
    
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/Parameter;")
    public native Parameter getParameter(String p0);
    
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/PrintTo;")
    public native PrintTo getPrintTo(String p0);
}
