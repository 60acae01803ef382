package com.jalnetro.report.engineinternal;

@net.sf.jni4net.attributes.ClrTypeInfo
public final class LicenseManagerInterface_ {

    private static system.Type staticType;

    /**
     * Returns null until the bridge has run InitJNI for this type.
     */
    public static system.Type typeof(){
        return staticType;
    }
    
    // Invoked by the jni4net runtime to register the CLR type.
    private static void InitJNI(net.sf.jni4net.inj.INJEnv __env, system.Type __type){
       	LicenseManagerInterface_.staticType = __type;
    }
 
}
