/*
 * Holds the state a report engine reads while laying out and printing: screen, layout and printer
 * resolutions, settings, input parameters, shared properties and error reporting. The runtime,
 * parameter types and parameter values come from this context or, when it has none, from the
 * nearest parent that does. Properties go to whichever runtime getRuntime finds, and otherwise to
 * a table kept here. Each report call clears m_bContinue, prefixes its text with m_errorPrefix and
 * reports to this context's own m_runtime, or to System.err without one.
 */
package com.jalnetro.report.xml;

import com.jalnetro.runtime2.JalnetroRuntimeInterface;

import java.awt.Component;
import java.awt.Image;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

public class JalnetroXMLContext implements JalnetroRuntimeInterface {

	/**
	 * The same 1440 units per inch held as int, float and double so callers avoid casts;
	 * JalnetroXMLControl.toUnit divides by the double one.
	 */
	public static int s_iResolution = 1440;
	public static float s_fResolution = 1440.0F;
	public static double s_dResolution = 1440.0;
	
	public final static int BARCODE_LAYOUT_RESOLUTION = 600;
  
	protected ClassLoader m_classLoader;

	protected JalnetroXMLContext m_parent;
	protected JalnetroRuntimeInterface m_runtime;
	protected Hashtable m_parameterValues;
	protected Hashtable m_parameterTypes;

	/**
	 * 600 is both the starting value and the fallback used by setPrinterResolution.
	 */
	protected double m_printerDPI = 600;

	protected Hashtable m_settings;

	protected Hashtable m_properties;

	protected int m_mode;
	public int getMode() 
	{
		return m_mode;
	}

	// runtime: own or inherited from the parent context
	///////////////////////////////////////////////////////////////
	public synchronized JalnetroRuntimeInterface getRuntime() 
	{
		// Walks up the parent chain recursively, so the nearest ancestor with a runtime wins;
		// returns null when no context in the chain has one.
		if (m_runtime != null) return m_runtime;
		if (m_parent != null) return m_parent.getRuntime();
		return null;
	}

	public void setSettings(Hashtable settings) {m_settings = settings;}
	public Hashtable getSettings() {return m_settings;}
	/**
	 * Returns null both when no settings table is set and when the key is absent; the empty branch
	 * only skips the lookup.
	 */
	public Object getSetting(String name)
	{
		if (m_settings==null)
			;
		else if (m_settings.containsKey(name))
			return m_settings.get(name);
		return null;
	}
	/**
	 * Example: 150 becomes 600, while 200 and 300 are kept as given.
	 */
	public void setPrinterResolution(double dpi) 
	{
		// resolutions below 200 dpi fall back to 600
		if (dpi<200)
			m_printerDPI = 600;
		else
			m_printerDPI = dpi;
	}
	public double getPrinterResolution()
	{
	   return m_printerDPI;
	}
	/**
	 * Copied from s_dResolution when the context is built, so later changes to the static value do
	 * not reach existing contexts.
	 */
	private double m_res = s_dResolution;
	public void setResolution(double res) {
		m_res = res;
	}
	public double getResolution() {return m_res;}

	/**
	 * Reads the static screen value, not m_res.
	 */
	public int getScreenRes() {return s_iResolution;}

	///////////////////////////////////////////////////////////////
	public Component getDesktop() 
	{
		// Only this context's own runtime is asked; a parent's runtime is not used here.
		if (m_runtime != null) return m_runtime.getDesktop();
		return null;
	}
	
	// local images
	///////////////////////////////////////////////////////////////
	public Image getImage(Object path) 
	{
	    return null;
	}

	// properties
	///////////////////////////////////////////////////////////////
	public synchronized void putProperty( Object key, Object value ) 
	{
		// A runtime found through the parent chain receives the write, so the local table is used
		// only when no context in the chain has a runtime.
		JalnetroRuntimeInterface runtime = getRuntime();
		if( runtime != null ) 
		{
		    runtime.putProperty( key, value );
		}
		else
		{
		    if (m_properties == null) m_properties = new Hashtable();
		    // A null value removes the key, since Hashtable rejects null values.
		    if (value == null) 
		    {
		        m_properties.remove(key);
		    }
		    else 
		    {
		        m_properties.put(key, value);
		    }
		}
	}
	public synchronized Object getProperty( Object key )
	{
		JalnetroRuntimeInterface runtime = getRuntime();
		if( runtime != null ) return runtime.getProperty( key );

		// Created on first read too, so a lookup with no table yet returns null instead of
		// failing.
		if (m_properties == null) m_properties = new Hashtable();
		return m_properties.get(key);
	}
	public synchronized boolean containsProperty( Object key )
	{
		JalnetroRuntimeInterface runtime = getRuntime();
		if( runtime != null ) return runtime.containsProperty( key );

		if (m_properties == null) m_properties = new Hashtable();
		return m_properties.containsKey(key);
	}

	// debugging
	///////////////////////////////////////////////////////////////
	public boolean isDebugging()
	{
		// True only when the stored value is the string "true" in any letter case; a missing
		// property yields null and so false.
		return "true".equalsIgnoreCase((String)getProperty("Application.isDebugging"));
	}
	public void setDebugging(boolean bState) 
	{
		if( bState == true )  
		{ 
			putProperty( "Application.isDebugging", "true" ); 
		}
		else 
		{ 
			putProperty( "Application.isDebugging", "false" ); 
		}
	}
	public void trace( String msg ) 
	{
		JalnetroRuntimeInterface runtime = getRuntime();
		if (runtime != null)
			runtime.trace( msg );
		else if (System.err!=null)
			System.err.println(msg);
	}
	/**
	 * The throwable is handed on only to a runtime; the stderr path prints the message alone.
	 */
	public void trace( String msg, Throwable e ) 
	{
		JalnetroRuntimeInterface runtime = getRuntime();
		if( runtime != null )
			runtime.trace( msg, e );
		else if (System.err!=null)
			System.err.println(msg);
	}

	// Input Parameters
	///////////////////////////////////////////////////////////////
	public Hashtable getParameterTypes()
	{
		if (m_parameterTypes!=null) return m_parameterTypes;
		if (m_parent!=null) return m_parent.getParameterTypes();
		return null;
	}
	public Hashtable getParameterValues()
	{
		if (m_parameterValues!=null) return m_parameterValues;
		if (m_parent!=null) return m_parent.getParameterValues();
		return null;
	}

	///////////////////////////////////////////////////////////////
	boolean m_bContinue = true;
	/**
	 * Prepended to every reported error; the empty default adds nothing, and the null checks below
	 * allow it to be set to null.
	 */
	String  m_errorPrefix = "";

	public void reportException(Throwable e)
	{
		// Cleared by every report method except reportMessage.
		m_bContinue = false;

		String message = m_errorPrefix;
		if( m_runtime != null )
		{
			// With the default empty prefix the runtime receives an empty message plus the
			// throwable.
			if( message != null )
				m_runtime.reportException( message, e );
			else
				m_runtime.reportException( e );
		}
		else
		{
			System.err.println( message );
			e.printStackTrace(System.err);
		}
	}

	public void reportException(String msg, Throwable e)
	{
		m_bContinue = false;

		String message = m_errorPrefix;
		if( m_runtime != null )
		{
			if( message != null )
				m_runtime.reportException( message + msg, e );
			else
				m_runtime.reportException( msg, e );
		}
		else
		{
			if( message != null ) 
				System.err.println( message + msg );
			else
				System.err.println( msg );

			e.printStackTrace(System.err);
		}
	}

	public void reportError(String msg, Throwable e)
	{
		m_bContinue = false;

		String message = m_errorPrefix;
		if( m_runtime != null )
		{
			// The cause is unwrapped only on the runtime path, so a reflective call reports the
			// underlying error rather than the wrapper.
			if( e instanceof InvocationTargetException )
				e = ((InvocationTargetException)e).getTargetException();

			String emsg = null; 
			// A NullPointerException, or any error without a message, goes to reportException so
			// the stack trace is kept.
			if( e instanceof NullPointerException )
			{
				reportException(msg,e);
				return;
			}
			else if( e.getClass().getName().startsWith("java.") )
				emsg = e.toString();
			else
				emsg = e.getLocalizedMessage();

			if( emsg == null )
			{
				reportException(msg,e);
				return;
			}

			if( message != null )
				m_runtime.reportError( message + msg + emsg );
			else
				m_runtime.reportError( msg + emsg );
		}
		else
		{
			if( message == null )
				System.err.println( msg );
			else
				System.err.println( message + msg );

			e.printStackTrace(System.err);
		}
	}

	public void reportError(Throwable e)
	{
		m_bContinue = false;

		String message = m_errorPrefix;
		if( m_runtime != null )
		{
			if( e instanceof InvocationTargetException )
				e = ((InvocationTargetException)e).getTargetException();

			String emsg = null; 
			if( e instanceof NullPointerException )
			{
				reportException(e);
				return;
			}
			else if( e.getClass().getName().startsWith("java.") )
				emsg = e.toString();
			else
				emsg = e.getLocalizedMessage();

			if( emsg == null )
			{
				reportException(e);
				return;
			}

			if( message != null )
				m_runtime.reportError( message + emsg );
			else
				m_runtime.reportError( emsg );
		}
		else
		{
			if( message != null )
				System.err.println( message );

			e.printStackTrace(System.err);
		}
	}

	public void reportError(String message)
	{
		m_bContinue = false;

		if( m_runtime != null )
		{
			if( m_errorPrefix != null )
				m_runtime.reportError( m_errorPrefix + message );
			else
				m_runtime.reportError( message );
		}
		else
		{
			// Unlike the runtime path, the prefix is not printed here.
			System.err.println( message );
		}
	}

	public void reportMessage(String message)
	{
		if( m_runtime != null )
			m_runtime.reportMessage(message);
		else
			System.err.println( message );
	}
}
