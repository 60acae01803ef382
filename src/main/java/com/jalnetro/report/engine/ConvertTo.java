/*
 * Names a conversion target that can be switched on or off. Its settings live in a Hashtable that
 * can be read whole or by id, and set one id at a time.
 */
package com.jalnetro.report.engine;

import java.util.Hashtable;

public interface ConvertTo extends ElementInterface {
    public String getName();
    
    public boolean isEnabled();
    
    public void setEnabled(boolean enabled);
    
    public Hashtable getSettings();
    
    public Object getSetting(String settingId);
    
    public void setSetting(String settingId, Object value);
}
