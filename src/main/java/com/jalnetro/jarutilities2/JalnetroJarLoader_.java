/*
 * Holds the CLR Type delivered by jni4net through the private InitJNI hook so typeof() can return
 * it; before registration the static field stays null.
 */
package com.jalnetro.jarutilities2;

import net.sf.jni4net.attributes.ClrTypeInfo;
import net.sf.jni4net.inj.INJEnv;

import system.Type;

@ClrTypeInfo
public final class JalnetroJarLoader_
{
    //region Fields
    private static Type staticType;
    //endregion

    //region Type Info
    public static Type typeof()
    {
        return staticType;
    }

    private static void InitJNI(INJEnv env, Type typ)
    {
        staticType = typ;
    }
    //endregion
}
