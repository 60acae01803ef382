package com.jalnetro.runtime2;

@net.sf.jni4net.attributes.ClrTypeInfo
public final class FinalizablePhantomReference_ {

    private static system.Type staticType;

    /**
     * Returns null until InitJNI has stored the CLR type.
     */
    public static system.Type typeof(){
        return staticType;
    }
    
    // Invoked by the jni4net runtime to register the CLR type.
    private static void InitJNI(net.sf.jni4net.inj.INJEnv __env, system.Type __type){
       	FinalizablePhantomReference_.staticType = __type;
    }
 
}
