/*
 * Holds a name, an enabled flag that is true by default, and a table of string settings read from
 * its setting children. It serves alike as print destination, conversion or RFID tag.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.ConvertTo;
import com.jalnetro.report.engine.PrintTo;
import com.jalnetro.report.engine.RFIDTag;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
A named, enabled set of settings: a request's or layout's print to destination, conversion or RFID tag.
*/
public class SettingsImpl implements PrintTo, ConvertTo, RFIDTag
{
	protected String m_name;
	protected boolean m_bEnabled;
	protected Hashtable m_settings = new Hashtable();

	public SettingsImpl(Element e)
	{
		m_name = e.getAttribute("name");
		m_bEnabled = ProjectManagerFactory.bool(e, "enabled", true);
		Vector v = ProjectManagerFactory.children(e, "setting");
		for (int i = 0; i < v.size(); i++)
			m_settings.put(((Element)v.get(i)).getAttribute("name"), ((Element)v.get(i)).getAttribute("value"));
	}

	public SettingsImpl copy()
	{
		return new SettingsImpl(this);
	}

	/**
	 * Copies the entries into this object's own table, so later changes to the copy's settings
	 * leave the original untouched; the values themselves are shared.
	 */
	protected SettingsImpl(SettingsImpl from)
	{
		m_name = from.m_name;
		m_bEnabled = from.m_bEnabled;
		m_settings.putAll(from.m_settings);
	}

	public String getName() {return m_name;}
	public boolean isEnabled() {return m_bEnabled;}
	public void setEnabled(boolean enabled) {m_bEnabled = enabled;}
	/**
	 * Returns the live table, so changes made through it change this object.
	 */
	public Hashtable getSettings() {return m_settings;}
	public Object getSetting(String name) {return m_settings.get(name);}
	public void setSetting(String name, Object value)
	{
		// Hashtable rejects null values, so null here means removal.
		if (value == null)
			m_settings.remove(name);
		else
			m_settings.put(name, value);
	}
}
