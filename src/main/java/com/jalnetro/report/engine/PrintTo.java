package com.jalnetro.report.engine;

import java.util.Hashtable;

/**
This interface represents print to destinations in a request.
*/
public interface PrintTo extends ElementInterface
{
	public String getName();

	public boolean isEnabled();
	public void setEnabled(boolean enabled);

	/**
	 * Settings are a raw Hashtable, which cannot hold null keys or values.
	 */
	public Hashtable getSettings();

	public Object getSetting(String name);
	public void setSetting(String name, Object value);
}
