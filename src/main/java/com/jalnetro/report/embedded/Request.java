/*
 * Wraps an engine request with a runtime and a parameter table, runs it into a caller's output
 * stream and returns the engine's string result. Parameters build up through setParameter until
 * clearAllParameters swaps in an empty table. Both execute methods wrap the stream in a buffer,
 * run the engine and copy the runtime messages into the caller's list. They then throw the first
 * error the runtime collected. In every outcome they flush and close the buffer, which also closes
 * the caller's stream. executeMultiple also passes a list of parameter tables to the engine
 * alongside the shared table.
 */
package com.jalnetro.report.embedded;

import com.jalnetro.report.engine.JALNETROReportsException;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.List;

public class Request {
    protected Runtime runtime;
    protected com.jalnetro.report.engine.Request request;
    @SuppressWarnings("rawtypes")
    protected Hashtable parameters = new Hashtable();
    
    public Request(Runtime runtime, com.jalnetro.report.engine.Request request) {
        this.runtime = runtime;
        this.request = request;
    }
    
    public void clearAllParameters() {
        parameters = new Hashtable();    
    }
    
    public void setParameter(String name, boolean value) {
        parameters.put(name, new Boolean(value));
    }
    
    public void setParameter(String name, int value) {
        parameters.put(name, new Integer(value));
    }

    public void setParameter(String name, double value) {
        parameters.put(name, new Double(value));
    }
    
    public void setParameter(String name, float value) {
        parameters.put(name, new Float(value));
    }
    
    public void setParameter(String name, String value) {
        parameters.put(name, new String(value));
    }
    
    public void setParameter(String name, Object value) {
        parameters.put(name, value);
    }
    
    public com.jalnetro.report.engine.Request getRequest() {
        return request;
    }
    
    @SuppressWarnings({ "rawtypes" })
	public String execute(OutputStream os, @SuppressWarnings("rawtypes") List messages) throws JALNETROReportsException {
        String ret = null;
        
        // A new buffer is made on each call, and closing it in the finally block closes os too, so
        // the caller's stream cannot be written after this returns.
        BufferedOutputStream bos = new BufferedOutputStream(os);
        try {
            try{
                // ret keeps the engine's string only if run returns; if run throws, nothing is
                // returned at all.
                ret = request.run(runtime, null, null, parameters, bos);
                if (messages!=null) {
                    String msgs[] = runtime.getMessages();
                    if (msgs!=null) {
                        for (int index = 0; index < msgs.length;index++) {
                            String msg = msgs[index];
                            messages.add(msg);
                        }
                    }                
                }
                // Errors the runtime collected surface only here, after the messages have been
                // copied.
                runtime.throwException();
            }
            catch (JALNETROReportsException ex) {
                // the run also reported it to the runtime: throw it from there, once
                runtime.throwException();
                throw ex;
            }
            finally{
                // Flushing pushes the last buffered bytes into os before the close. An IOException
                // thrown here in the finally block replaces any exception already on its way out.
                bos.flush();
                bos.close();
            }
        }
        catch (final IOException ex) {
            throw new JALNETROReportsException(ex);
        }
        
        return ret;
    }    
    
    @SuppressWarnings("rawtypes")
	public String executeMultiple(List listOfParameterHashtableValues, OutputStream os, List messages) throws JALNETROReportsException {
        String ret = null;
        
        BufferedOutputStream bos = new BufferedOutputStream(os);
        try {
            try{            
                // The shared parameters go to the engine together with the caller's list of
                // parameter tables, and all output goes to the same buffered stream.
                ret = request.runMultiple(runtime, null, parameters, listOfParameterHashtableValues, bos);
                if (messages!=null) {
                    String msgs[] = runtime.getMessages();
                    if (msgs!=null) {
                        for (int index = 0; index < msgs.length;index++) {
                            String msg = msgs[index];
                            messages.add(msg);
                        }
                    }                
                }
                runtime.throwException();
            }
            catch (JALNETROReportsException ex) {
                // the run also reported it to the runtime: throw it from there, once
                runtime.throwException();
                throw ex;
            }
            finally{
                bos.flush();
                bos.close();
            }
        }
        catch (final IOException ex) {
            throw new JALNETROReportsException(ex);
        }
        
        return ret;
    }    
}
