/*
 * A checked exception that can link to a following exception, forming a chain whose toString
 * prints one line per link.
 */
package com.jalnetro.report.engine;

public class JALNETROReportsException extends Exception {

    /**
     * Null ends the chain. setNextException replaces this link rather than appending to it, so
     * callers such as Runtime always link onto the tail.
     */
    private JALNETROReportsException nextException = null;

    public JALNETROReportsException() {
        super();
    }

    public JALNETROReportsException(String message) {
        super(message);
    }

    public JALNETROReportsException(String message, Throwable cause) {
        super(message, cause);
    }

    public JALNETROReportsException(Throwable cause) {
        super(cause);
    }
    
    public JALNETROReportsException getNextException() {
        return nextException;
    }

    public synchronized void setNextException(JALNETROReportsException exception) {
        nextException = exception;
    }   
    
    /**
     * Example: A linked to B prints "JALNETROReportsException: " and A's message, a newline, then
     * the same for B. A cause-only instance shows its cause's toString as the message.
     */
    public String toString() {        
        StringBuffer errors = new StringBuffer();
        JALNETROReportsException ex = this;
        while (ex!=null) {
            errors.append("JALNETROReportsException: ");
            errors.append(ex.getMessage());
            errors.append("\n");
            ex = ex.getNextException();
        }        
        return errors.toString();        
    }

}
