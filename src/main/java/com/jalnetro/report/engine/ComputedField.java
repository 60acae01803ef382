/*
 * Gives a computed field a name and a restart operation, which may throw JALNETROReportsException.
 */
package com.jalnetro.report.engine;

public interface ComputedField extends ElementInterface {
    
    public String getName();
    
    public void restart() throws JALNETROReportsException;
}
