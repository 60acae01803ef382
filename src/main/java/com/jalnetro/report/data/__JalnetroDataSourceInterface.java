/*
 * Java-side jni4net proxy for a CLR object that implements JalnetroDataSourceInterface; each
 * native method is forwarded to that object through the handle given to the constructor. The
 * methods act as a record cursor over the data: opening and closing it, moving with first, last,
 * next, previous and moveTo, reading the record count and current record number, and looking up
 * columns and field values by index or by name.
 */
package com.jalnetro.report.data;

import java.util.Hashtable;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;
import net.sf.jni4net.inj.INJEnv;

@ClrProxy
class __JalnetroDataSourceInterface extends system.Object implements JalnetroDataSourceInterface
{
    //region Constructors
    protected __JalnetroDataSourceInterface(INJEnv env, long handle)
    {
        // Passes the bridge environment and CLR object handle to system.Object, which keeps them
        // for every native call in this class.
        super(env, handle);
    }
    //endregion

    //region Methods
    @ClrMethod("()Z")
    @Override
    public native boolean next();
    @ClrMethod("()V")
    @Override
    public native void first();
    @ClrMethod("()V")
    @Override
    public native void close();
    @ClrMethod("()Z")
    @Override
    public native boolean previous();
    @ClrMethod("()V")
    @Override
    public native void open();
    /**
     * Overload of open() taking arguments; its signature sends printer as an int and userInterface
     * as a JNI boolean (Z).
     */
    @ClrMethod("(IZLjava/lang/String;Ljava/lang/String;Ljava/util/Hashtable;Ljava/lang/String;)V")
    @Override
    public native void open(int printer, boolean userInterface, String projectPath, String fileName, Hashtable parameters, String connection);
    @ClrMethod("()V")
    @Override
    public native void last();
    @ClrMethod("()I")
    @Override
    public native int getRecordCount();
    @ClrMethod("(I)Z")
    @Override
    public native boolean moveTo(int recordIndex);
    @ClrMethod("()Z")
    @Override
    public native boolean isOpened();
    @ClrMethod("(I)I")
    @Override
    public native int getColumnType(int pageIndex);
    @ClrMethod("(I)Ljava/lang/Class;")
    @Override
    public native Class getColumnClass(int pageIndex);
    @ClrMethod("()I")
    @Override
    public native int getRecordNum();
    @ClrMethod("(Ljava/lang/String;)I")
    @Override
    public native int getColumnIndex(String fieldName);
    @ClrMethod("(Ljava/lang/String;Ljava/lang/Object;)Ljava/lang/Object;")
    @Override
    public native Object getFieldValue(String fieldName, Object columnValue);
    @ClrMethod("(Ljava/lang/String;)Z")
    @Override
    public native boolean isValidField(String filename);
    @ClrMethod("(I)Ljava/lang/Object;")
    @Override
    public native Object getColumnValue(int pageIndex);
    //endregion
}
