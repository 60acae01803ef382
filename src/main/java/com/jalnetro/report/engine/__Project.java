/*
 * Proxy for a project in the .NET runtime, and the object from which the other proxies here are
 * reached. Reports, labels, layouts, requests, queries, tables and paper stocks can each be looked
 * up by String name, and all of them except layouts can also be listed as an array. Each result
 * comes back as another proxy. No state is kept in Java, and every native method forwards to the
 * CLR object behind the handle.
 */
package com.jalnetro.report.engine;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;
import net.sf.jni4net.inj.INJEnv;

@ClrProxy
class __Project extends system.Object implements Project{
    protected  __Project(final INJEnv __env, final long __handle) { super(__env, __handle); }
    
    @ClrMethod("()Ljava/lang/String;")
    public native String getName();
    
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/Query;")
    public native Query getQuery(String p0);
    
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/Table;")
    public native Table getTable(String p0);
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/Label;")
    public native Label[] getLabels();
    
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/Label;")
    public native Label getLabel(String p0);
    
    @ClrMethod("()Ljava/lang/String;")
    public native String getDescription();
    
    /**
     * dispose forwards a void call with no arguments to the CLR object. This class keeps no flag
     * of its own, so nothing on the Java side tracks whether it has been called.
     */
    @ClrMethod("()V")
    public native void dispose();
    
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/Layout;")
    public native Layout getLayout(String p0);
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/Query;")
    public native Query[] getQueries();
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/Table;")
    public native Table[] getTables();
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/Report;")
    public native Report[] getReports();
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/Request;")
    public native Request[] getRequests();
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/PaperStock;")
    public native PaperStock[] getPaperStocks();
    
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/PaperStock;")
    public native PaperStock getPaperStock(String p0);
    
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/Report;")
    public native Report getReport(String p0);
    
    /**
     * cloneRequest, cloneReport and cloneLabel take a String name, like the getters beside them,
     * and return a Request, Report or Label proxy. Any copying is carried out by the CLR method,
     * not in Java.
     */
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/Request;")
    public native Request cloneRequest(String p0);
    
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/Request;")
    public native Request getRequest(String p0);
    
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/Report;")
    public native Report cloneReport(String p0);
    
    @ClrMethod("(Ljava/lang/String;)Lcom/jalnetro/report/engine/Label;")
    public native Label cloneLabel(String p0);
}
