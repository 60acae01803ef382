package com.jalnetro.servlet;

import com.jalnetro.report.engine.RuntimeInterface;

import java.awt.Component;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Runtime for the report engine inside a servlet. Properties come from the servlet's init and
 * request parameters, and errors go to the servlet log and an HTTP 500 response. Once an error is
 * reported, isContinue() stays false.
 */
public class JALNETROReportsServerServletRuntimeInterface implements RuntimeInterface {
    
    protected boolean DEBUG = false;
    
    protected String                m_title;
    protected HttpServlet           m_s;
    protected HttpServletRequest    m_request;
    protected HttpServletResponse   m_response;
    protected boolean               m_bContinue;
    protected Hashtable             m_propertyHash = new Hashtable();
    
    /** Release all held references */
    public void dispose(){
        // The null check lets dispose() run twice. Afterwards every property method throws
        // NullPointerException because the table is gone.
        if(m_propertyHash!=null){
            m_propertyHash.clear();
        }
        m_title = null;
        m_s = null;
        m_request = null;
        m_response = null;
        m_propertyHash = null;
    }
    
    /**
     * Determine if routine should continue normal processing when invoked
     * @return true if the runner is to continue normal processing and false if not
     */
    public boolean isContinue(){
        return m_bContinue;
    }
    
    /** Constructor */
    public JALNETROReportsServerServletRuntimeInterface(String title,HttpServlet s,HttpServletRequest request,HttpServletResponse response){
        m_title         = title;
        m_s             = s;
        m_request       = request;
        m_response      = response;
        
        // Starts true. Only the error and exception reports clear it, and nothing sets it back.
        m_bContinue     = true;
        
        /* process the servlet initialization parameters */
        Enumeration parameters = s.getInitParameterNames();
        while(parameters.hasMoreElements()){
            Object key = parameters.nextElement();
            Object value = s.getInitParameter((String)key);
            m_propertyHash.put(key,value);
        }
        
        /* process the servlet request parameters: they replace neither an init parameter nor the server's own "Application." properties */
        parameters = request.getParameterNames();
        Hashtable parms = new Hashtable();
        while(parameters.hasMoreElements()){
            Object key = parameters.nextElement();
            // For a repeated parameter name, getParameter gives only the first value.
            Object value = request.getParameter((String)key);
            
            if(!m_propertyHash.containsKey(key) && !key.toString().startsWith("Application.")){
                m_propertyHash.put(key,value);
            }
            // Hashtable rejects null values. This table keeps every request parameter, including
            // those the main table refused, so the raw request stays readable.
            if(value!=null){
                parms.put(key,value);
            }
        }
        // Stored after both loops, so these two entries win over an init parameter of the same
        // name.
        m_propertyHash.put("Application.http.request.parameters",parms);
        m_propertyHash.put("Application.http.request",request);
    }
    
    /** Get the active properties table */
    public Hashtable getParameterValues(){
        return m_propertyHash;
    }
    
    /** Utility function ( when inside an exception handler ) to get the stack trace as a string */
    public static String getStackTraceAsString(String msg,Throwable e){
        try {
            /* build buffered print writer to print the stack trace into a string */
            CharArrayWriter bytes = new CharArrayWriter();
            PrintWriter writer = new PrintWriter(bytes,true);
            if (msg != null) {
                writer.println(msg);
                writer.println("");
            }
            // If printing the trace fails, the message of e is returned instead, and that may be
            // null.
            e.printStackTrace(writer);
            writer.close();
            return bytes.toString();
        }
        catch(Throwable t){
        }
        return e.getMessage();
    }
    
    /** Get required parameter */
    public String getRequiredParameter(String name) throws Exception {
        // A blank or whitespace-only value counts as missing. A property that is not a String,
        // such as the stored request object, throws ClassCastException.
        String template = (String)getProperty(name);
        if ( template == null || template.trim().length() == 0 ){
            throw new Exception("Invalid Request : " + name + " parameter not specified or not configured correctly");
        }
        return template;
    }
    
    /** Get optional parameter with a default value if not set */
    public String getOptionalParameterString(String name,String defValue) throws Exception {
        String template = (String)getProperty(name);
        if ( template == null || template.trim().length() == 0 ){
            return defValue;
        }
        return template;
    }
    
    /** Get optional parameter with a default value if not set */
    public int getOptionalParameterInt(String name,int defValue) throws Exception {
        String template = (String)getProperty(name);
        if ( template == null || template.trim().length() == 0 ){
            return defValue;
        }
        // Parsed as is: a value that is not a plain integer, surrounding spaces included, throws
        // NumberFormatException.
        return Integer.parseInt(template);
    }
    
    /** Get optional parameter with a default value if not set */
    public boolean getOptionalParameterBoolean(String name,boolean defValue) throws Exception {
        String template = (String)getProperty(name);
        if ( template == null || template.trim().length() == 0 ){
            return defValue;
        }
        // Any non-blank value other than "true", in any case, gives false, not defValue.
        return template.equalsIgnoreCase("true");
    }
    
    /** Log Utility used by all reportXXXX functions */
    protected void log(String info) {
        m_s.log(info);
    }
    
    /** Log Utility used by all reportXXXX functions */
    protected void log(String info,Throwable t) {
        /* try the log function and if an exception occurs then resort to the stack trace option */
        try {
            m_s.log(info,t);
        }
        catch (Throwable discard){
            // Fallback for when the servlet's two-argument log throws; the trace is folded into
            // the text instead.
            m_s.log(getStackTraceAsString(info,t));
        }
    }
    
    /** Error response utility used by the reportXXXX functions */
    protected void sendError(int sc,String msg){
        try {
            // Only IOException is caught. On a committed response the servlet API throws
            // IllegalStateException, which reaches the caller.
            m_response.sendError(sc,msg);
        } catch(IOException ioe){
            log(m_title + " : Exception report",ioe);
        }
    }
    
    /**
     * Report an unexpected exception - log routine for any exception will be run and the
     * runner will exit.
     */
    public void reportException(Throwable e) {
        // Cleared before logging, so the runner stops even if logging or sending the error throws.
        m_bContinue = false;
        // m_s is null only after dispose(); output then goes to standard error.
        if (m_s != null){
            log(m_title + " : Exception report",e);
            sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,m_title + " : Exception report - " + e);
        }
        else {
            // print, not println, so the stack trace starts on the same line.
            System.err.print(m_title + " : Exception report ");
            e.printStackTrace(System.err);
        }
    }
    
    /**
     * Report an unexpected exception - log routine for any exception will be run and the
     * runner will exit.
     */
    public void reportException(String msg,Throwable e) {
        m_bContinue = false;
        if (m_s != null){
            log(m_title + " : Exception report - " + msg,e);
            sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,m_title + " : Exception report - " + msg + " - " + e);
        }
        else {
            System.err.print(m_title + " : Exception report - " + msg);
            e.printStackTrace(System.err);
        }
    }
    
    /** Report an error (with user info) with an exception - stop runner from continueing */
    public void reportError(String msg,Throwable e){
        m_bContinue = false;
        if (m_s != null){
            log(m_title + " : Error report - " + msg,e);
            sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,m_title + " : Error report - " + msg + " - " + e);
        }
        else {
            System.err.print(m_title + " : Error report ");
            e.printStackTrace(System.err);
        }
    }
    
    /** Report an error with an exception - stop runner from continueing */
    public void reportError(Throwable e){
        m_bContinue = false;
        if (m_s != null){
            log(m_title + " : Error report",e);
            sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,m_title + " : Error report - " + e);
        }
        else {
            System.err.print(m_title + " : Error report ");
            e.printStackTrace(System.err);
        }
    }
    
    /** Report an error message - stop runner from continueing */
    public void reportError(String message){
        m_bContinue = false;
        if (m_s != null){
            log(m_title + " : Error - " + message);
            // A plain error message also yields status 500.
            sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,m_title + " : Error - " + message + "\n");
        } else {
            System.err.println(m_title + " : Error - " + message);
        }
    }
    
    /** Report a message */
    public void reportMessage(String message){
        // Unlike the error reports, this leaves isContinue() unchanged.
        if (m_s != null){
            log(m_title + " : Information - " + message);
        }
        else {
            System.err.println(m_title + " : Information - " + message);
        }
    }
    
    /** Get the active top level desktop - there is none in a server environment */
    public Component getDesktop(){
        return null;
    }
    
    /** Add a value into the active properties table */
    public void putProperty(Object key,Object value){
        // Hashtable does not accept null values, so a null value removes the key.
        if(value==null){
            m_propertyHash.remove(key);
        } else {
            m_propertyHash.put(key,value);
        }
    }
    
    /** Get a configuration property value from the active properties table */
    public Object getProperty(Object key){
        return m_propertyHash.get(key);
    }
    
    /** Check to see if a property is present */
    public boolean containsProperty(Object key){
        return m_propertyHash.containsKey(key);
    }
    
}
