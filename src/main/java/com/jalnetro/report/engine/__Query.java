/*
 * Proxy for a query in the .NET runtime. Its three native methods return the query's name and the
 * tables and queries it references, each fetched from the CLR object behind the handle. Referenced
 * queries come back as further Query proxies.
 */
package com.jalnetro.report.engine;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;
import net.sf.jni4net.inj.INJEnv;

@ClrProxy
class __Query extends system.Object implements Query{
    protected  __Query(final INJEnv __env, final long __handle) { super(__env, __handle); }
    
    @ClrMethod("()Ljava/lang/String;")
    public native String getName();
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/Table;")
    public native Table[] getReferencedTables();
    
    @ClrMethod("()[Lcom/jalnetro/report/engine/Query;")
    public native Query[] getReferencedQueries();
}
