/*
 * Java-side jni4net proxy for a CLR object that implements JalnetroLabelInterface; every method is
 * native, and each call is forwarded to the CLR object named by the handle given to the
 * constructor. Each @ClrMethod string is the JNI signature that method binds to. Some Java types
 * appear there only as java/lang/Object: Graphics in print and the Dimension returned by the
 * stream form of generateImage. Both generateImage and generateAdobePDF have two overloads, one
 * taking an OutputStream and one returning a byte array.
 */
package com.jalnetro.report.JalnetroLabel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.OutputStream;
import java.util.Hashtable;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;
import net.sf.jni4net.inj.INJEnv;

@ClrProxy
class __JalnetroLabelInterface extends system.Object implements JalnetroLabelInterface
{
    //region Constructors
    protected __JalnetroLabelInterface(INJEnv env, long handle)
    {
        // Hands the bridge environment and the CLR object handle to system.Object, which keeps
        // them for the native calls below.
        super(env, handle);
    }
    //endregion

    //region Methods
    @ClrMethod("(Ljava/lang/Object;ILjava/util/Hashtable;Ljava/lang/String;I)Z")
    @Override
    public native boolean print(Graphics graphics, int pageIndex, Hashtable parameters, String connection, int copies);
    /**
     * Its JNI signature is the same as generateContent's, so the two are told apart only by method
     * name.
     */
    @ClrMethod("(Ljava/io/OutputStream;Ljava/util/Hashtable;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IILjava/lang/String;)Z")
    @Override
    public native boolean generateTextContent(OutputStream stream, Hashtable parameters, String folder, String filename, String printer, int contentType, int copies, String connection);
    @ClrMethod("(Ljava/io/OutputStream;Ljava/util/Hashtable;Ljava/lang/String;Ljava/lang/String;IILjava/lang/String;)Ljava/lang/Object;")
    @Override
    public native Dimension generateImage(OutputStream stream, Hashtable parameters, String folder, String file, int pageIndex, int type, String connection);
    /**
     * Overload without an OutputStream, which returns the image as a byte array instead.
     */
    @ClrMethod("(Ljava/util/Hashtable;Ljava/lang/String;Ljava/lang/String;IILjava/lang/String;)[B")
    @Override
    public native byte[] generateImage(Hashtable parameters, String folder, String file, int pageIndex, int type, String connection);
    @ClrMethod("(Ljava/io/OutputStream;Ljava/util/Hashtable;Ljava/lang/String;Ljava/lang/String;IILjava/lang/String;)Z")
    @Override
    public native boolean generateAdobePDF(OutputStream stream, Hashtable parameters, String folder, String filename, int contentType, int copies, String connection);
    /**
     * Overload without an OutputStream, which returns the PDF as a byte array instead of a
     * boolean.
     */
    @ClrMethod("(Ljava/util/Hashtable;Ljava/lang/String;Ljava/lang/String;IILjava/lang/String;)[B")
    @Override
    public native byte[] generateAdobePDF(Hashtable parameters, String folder, String filename, int contentType, int copies, String connection);
    @ClrMethod("(Ljava/io/OutputStream;Ljava/util/Hashtable;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IILjava/lang/String;)Z")
    @Override
    public native boolean generateContent(OutputStream stream, Hashtable parameters, String folder, String filename, String printer, int contentType, int copies, String connection);
    //endregion
}
