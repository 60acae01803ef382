/*
 * Gives the engine callbacks to report exceptions, errors and messages, access to the desktop
 * component, and a key/value property store.
 */
package com.jalnetro.report.engine;

/**
This interface represents the JALNETRO Reports runtime environment.
*/
public interface RuntimeInterface
{
	public void reportException(Throwable ex);
	public void reportException(String msg, Throwable ex);

	public void reportError(Throwable ex);
	public void reportError(String msg, Throwable ex);
	public void reportError(String msg);

	public void reportMessage(String msg);

	public java.awt.Component getDesktop();

	/**
	 * Keys and values are untyped Objects.
	 */
	public void putProperty(Object key, Object value);
	public Object getProperty(Object key);
	public boolean containsProperty(Object key);
}
