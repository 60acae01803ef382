/*
 * Collects what happens while the engine runs. Reported errors become a linked chain of
 * JALNETROReportsException, plain messages go to a list, and named properties sit in a table.
 * Every error report clears canContinue, which isContinue exposes. throwException hands the head
 * of the chain to the caller and resets the error state. The Report and Request wrappers run the
 * engine with this object, then read getMessages and call throwException.
 */
package com.jalnetro.report.embedded;

import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.engine.RuntimeInterface;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Hashtable;

public class Runtime implements RuntimeInterface {
    /**
     * Head and tail of the error chain. Both are null when no error is pending, and each new
     * report is linked onto the tail with setNextException.
     */
    protected JALNETROReportsException firstException = null;
    protected JALNETROReportsException lastException = null;
    protected ArrayList messages = new ArrayList();
    protected boolean canContinue = true;
    @SuppressWarnings("rawtypes")
    protected Hashtable properties = new Hashtable();
    
    public boolean isContinue() {
        return canContinue;
    }
    
    /**
     * Stores the two arguments under fixed property keys and seeds four more string settings,
     * which the engine can read back through getProperty. A null argument leaves its key absent,
     * because putProperty removes a key when the value is null.
     */
    public Runtime(String serialNumber, String subscriptionCode) {
        putProperty("Application.license.serialNumber", serialNumber);
        putProperty("Application.license.subscriptionCode", subscriptionCode);
        putProperty("Application.imagemanager.LRUCache.canUse", "false");
        putProperty("Application.imagemanager.LRUCache.size", "10");
        putProperty("Application.imagemanager.tempfiles.canUse", "false");
        putProperty("Application.fontmanager.excludeBundledFonts", "true");
    }
    
    /**
     * Leaves the property table empty, without the settings that the public constructor seeds.
     */
    protected Runtime() {}
    
    /**
     * Builds one exception text from a message and an optional cause. With a cause, the text is
     * the message line, if there is one, followed by the cause's stack trace printed into memory;
     * without a cause, it is the message alone. Example: reporting X and then Y leaves
     * firstException X linked to Y, and lastException Y.
     */
    private synchronized void addException(String msg, Throwable cause) {
        String emsg = msg;
        
        if (cause!=null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PrintStream pout = new PrintStream(out);
            if (msg!=null) {
               pout.println(msg);
            }
            cause.printStackTrace(pout);
            pout.close();
            try {
               out.close();
            }
            catch (IOException discard) {
            }
            // Decodes with the platform default charset, the same charset the PrintStream used for
            // writing.
            emsg = out.toString();
        }
        
        JALNETROReportsException newException = new JALNETROReportsException(emsg);
        
        if (firstException==null) {
            firstException = newException;
        }
        else {
            // Appending at the tail keeps the chain in reporting order. The method is
            // synchronized, so two reports cannot both link onto the same tail.
            lastException.setNextException(newException);
        }
        lastException = newException;
    }
    
    public void reportException(Throwable e) {
        // Every report method clears canContinue before recording, so isContinue is false from the
        // first report until throwException runs.
        canContinue = false;
        addException(null, e);
    }
    
    public void reportException(String msg, Throwable e) {
        canContinue = false;
        addException(msg, e);
    }
    
    public void reportError(String msg, Throwable e) {
        canContinue = false;
        addException(msg, e);
    }
    
    public void reportError(Throwable e) {
        canContinue = false;
        addException(null, e);
    }
    
    public void reportError(String message) {
        canContinue = false;
        addException(message, null);
    }
    
    public void reportMessage(String message) {
        if(messages==null) { 
            messages = new ArrayList(); 
        } 
        messages.add(message);
    }
    
    public Component getDesktop() {
        return null;
    }
    
    @SuppressWarnings("unchecked")
    public void putProperty(Object key, Object value) {
        // Hashtable does not allow null values, so a null value removes the key instead. A null
        // key still throws NullPointerException.
        if (value==null) {
            properties.remove(key);
        }
        else {
            properties.put(key, value);
        }
    }
    
    public Object getProperty(Object key) {
        return properties.get(key);
    }
    
    public boolean containsProperty(Object key) {
        return properties.containsKey(key);
    }
    
    public String toString() {
        return super.toString();
    }
    
    public String[] getMessages() {
        // Returns a new array, empty when nothing was reported. The String cast holds for entries
        // added through reportMessage.
        String m[] = new String[messages.size()];
        for (int index=0;index < messages.size();index++) {
            m[index] = (String)messages.get(index);
        }
        return m;
    }
    
    public void throwException() throws JALNETROReportsException {
        if (firstException!=null) {
            // Thrown once: a later execution on this runtime starts clear.
            JALNETROReportsException e = firstException;
            firstException = null;
            lastException = null;
            canContinue = true;
            // Only the head is thrown, but the later reports stay reachable through
            // getNextException, and its toString lists all of them.
            throw e;
        }
    }
}
