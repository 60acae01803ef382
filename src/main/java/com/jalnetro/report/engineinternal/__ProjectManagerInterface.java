/*
 * Lets Java open report projects and list the available fonts and projects by calling a CLR object
 * through jni4net. Every method is native and takes the caller's RuntimeInterface, which crosses
 * the bridge along with the other arguments. A project can be opened from a URL or from an
 * InputStream, and either way a parent component is passed and travels as a plain Object in the
 * descriptor.
 */
package com.jalnetro.report.engineinternal;

@net.sf.jni4net.attributes.ClrProxy
class __ProjectManagerInterface extends system.Object implements
        com.jalnetro.report.engineinternal.ProjectManagerInterface{
    
    
    protected __ProjectManagerInterface(net.sf.jni4net.inj.INJEnv __env, long __handle){
        super(__env, __handle);
    }
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Lcom/jalnetro/report/engine/RuntimeInterface;Ljava/lang/Object;Ljava/net/URL;)Lcom/jalnetro/report/engine/Project;")
    public native com.jalnetro.report.engine.Project open(com.jalnetro.report.engine.RuntimeInterface runtime, java.awt.Component parent, java.net.URL url);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Lcom/jalnetro/report/engine/RuntimeInterface;Ljava/lang/Object;Ljava/io/InputStream;)Lcom/jalnetro/report/engine/Project;")
    public native com.jalnetro.report.engine.Project open(com.jalnetro.report.engine.RuntimeInterface runtime, java.awt.Component parent, java.io.InputStream stream);
    
    /**
     * Both list methods declare java.util.Vector in Java, while their descriptors carry the result
     * as a plain Object.
     */
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Lcom/jalnetro/report/engine/RuntimeInterface;)Ljava/lang/Object;")
    public native java.util.Vector getListOfAvailableFonts(com.jalnetro.report.engine.RuntimeInterface runtime);
    
    @Override
    @net.sf.jni4net.attributes.ClrMethod("(Lcom/jalnetro/report/engine/RuntimeInterface;)Ljava/lang/Object;")
    public native java.util.Vector getListOfAvailableProjects(com.jalnetro.report.engine.RuntimeInterface runtime);
}
