/*
 * Wraps an engine report with a runtime and a parameter table so a caller can set named values and
 * run the report against printer settings. Parameters build up in the table through the
 * setParameter overloads until clearAllParameters replaces the table, and every execution hands
 * that same table to the engine. The named executePrintTo looks up a PrintTo and passes it to the
 * PrintTo overload, which reads its settings and calls execute. execute runs the report, copies
 * the runtime's messages into the caller's list and then throws the first error the runtime
 * collected.
 */
package com.jalnetro.report.embedded;

import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.engine.PrintTo;

import java.util.Hashtable;
import java.util.List;

public class Report {
    protected Runtime runtime;
    protected com.jalnetro.report.engine.Report report;
    @SuppressWarnings("rawtypes")
    protected Hashtable parameters = new Hashtable();
    
    public Report(Runtime runtime, com.jalnetro.report.engine.Report report) {
        this.runtime = runtime;
        this.report = report;
    }
    
    public void clearAllParameters() {
        parameters = new Hashtable();    
    }
    
    /**
     * The primitive overloads box the value, so the engine always finds wrapper objects in the
     * table.
     */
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
    
    public com.jalnetro.report.engine.Report getReport() {
        return report;
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })		
	public void execute(Hashtable printerSettings, List messages) throws JALNETROReportsException {
        try {
            if (printerSettings==null) {
                throw new JALNETROReportsException(new NullPointerException("'printerSettings' argument must not be null"));
            }
            report.run(runtime, null, null, parameters, printerSettings);
            if (messages!=null) {
                // Messages are copied only when run returns normally. getMessages returns
                // everything the runtime has gathered since it was created, because nothing in
                // these classes clears that list.
                String msgs[] = runtime.getMessages();
                if (msgs!=null) {
                    for (int index = 0; index < msgs.length;index++) {
                        String msg = msgs[index];
                        messages.add(msg);
                    }
                }                
            }
            // Called after the copy so the caller receives the messages even when errors were
            // reported. It also resets the runtime's error chain for the next execution.
            runtime.throwException();
        }
        catch (final JALNETROReportsException ex) {
            throw ex;
        }
        catch (final Throwable ex) {
            throw new JALNETROReportsException(ex);
        }
    }    
    
    @SuppressWarnings("rawtypes")
	public void executePrintTo(PrintTo printTo, List messages) throws JALNETROReportsException {
        try{
            if(printTo == null) {
                throw new JALNETROReportsException(new NullPointerException("'printTo' argument must not be null"));
            }
            
			Hashtable printerSettings = printTo.getSettings();            
            execute(printerSettings, messages);
        }
        catch (final JALNETROReportsException ex) {
            throw ex;
        }
        catch (final Throwable ex) {
            throw new JALNETROReportsException(ex);
        }
    }
    
    public void executePrintTo(String printToName, List messages) throws JALNETROReportsException {
        try{
            // Example: an unknown name makes getPrintTo return null, and the caller gets an error
            // whose cause is a NullPointerException naming that PrintTo.
            PrintTo printTo = report.getPrintTo(printToName);
            if (printTo==null) {
                throw new JALNETROReportsException(new NullPointerException("'"+printToName+"' printTo not found."));
            }
            
            executePrintTo(printTo, messages);
       }
       catch (final JALNETROReportsException ex) {
            throw ex;
        }
        catch (final Throwable ex) {
            throw new JALNETROReportsException(ex);
        }
    }
    
}
