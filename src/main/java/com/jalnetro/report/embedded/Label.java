/*
 * Runs one engine label with a parameter table that the caller fills in. The setParameter
 * overloads box values into the table. execute hands the table and the printer settings to the
 * label's run, copies the runtime's messages into the caller's list, then lets the runtime throw
 * any failure it recorded. The executePrintTo variants only resolve printer settings and delegate
 * to execute.
 */
package com.jalnetro.report.embedded;

import com.jalnetro.report.engine.JALNETROReportsException;
import com.jalnetro.report.engine.PrintTo;

import java.util.Hashtable;
import java.util.List;

public class Label
{
	protected Runtime runtime;
	protected com.jalnetro.report.engine.Label label;
	/**
	 * Name-to-value table passed to label.run; a later put with the same name replaces the earlier
	 * value.
	 */
	protected Hashtable parameters = new Hashtable();

	public Label(Runtime runtime, com.jalnetro.report.engine.Label label)
	{
		this.runtime = runtime;
		this.label = label;
	}

	/**
	 * Both arguments are ignored; the table is replaced with an empty one.
	 */
	public void clearAllParameters(String op, boolean clear)
	{
		parameters = new Hashtable();
	}

	public void setParameter(String name, boolean value)
	{
		parameters.put(name, new Boolean(value));
	}

	public void setParameter(String name, int value)
	{
		parameters.put(name, new Integer(value));
	}

	public void setParameter(String name, double value)
	{
		parameters.put(name, new Double(value));
	}

	public void setParameter(String name, float value)
	{
		parameters.put(name, new Float(value));
	}

	public void setParameter(String name, String value)
	{
		parameters.put(name, new String(value));
	}

	public void setParameter(String name, Object value)
	{
		// Stored as given; a null name or value makes Hashtable.put throw NullPointerException.
		parameters.put(name, value);
	}

	public com.jalnetro.report.engine.Label getLabel()
	{
		return(label);
	}

	public void execute(Hashtable printerSettings, List messages)
		throws JALNETROReportsException
	{
		try
		{
			// Checked before running, so a null never reaches label.run; the NullPointerException
			// is wrapped as the cause.
			if(printerSettings==null)
				throw(new JALNETROReportsException(new NullPointerException("'printerSettings' argument must not be null")));

			// run label.
			label.run(runtime, null, null, parameters, printerSettings);

			// return messages to user if requested.
			if(messages!=null)
			{
				// Messages are copied before throwException, so the caller's list is filled even
				// when the run recorded a failure.
				String[] msgs = runtime.getMessages();
				if(msgs!=null)
				{
					for(int index=0; index<msgs.length; index++)
					{
						String msg = msgs[index];
						messages.add(msg);
					}
				}
			}

			// throw any exceptions that occured.
			runtime.throwException();
		}
		catch(JALNETROReportsException ex)
		{
			throw(ex);
		}
		catch(Throwable ex)
		{
			throw(new JALNETROReportsException(ex));
		}
	}

	public void executePrintTo(PrintTo printTo, List messages)
		throws JALNETROReportsException
	{
		try
		{
			if(printTo==null)
				throw(new JALNETROReportsException(new NullPointerException("'printTo' argument must not be null")));

			// get settings.
			Hashtable printerSettings = printTo.getSettings();

			// execute label.
			execute(printerSettings, messages);
		}
		catch(JALNETROReportsException ex)
		{
			throw(ex);
		}
		catch(Throwable ex)
		{
			throw(new JALNETROReportsException(ex));
		}
	}

	public void executePrintTo(String printToName, List messages)
		throws JALNETROReportsException
	{
		try
		{
			// get printto.
			PrintTo printTo = label.getPrintTo(printToName);
			// An unknown name becomes an exception carrying that name, instead of a null being
			// passed on.
			if(printTo==null)
				throw(new JALNETROReportsException(new NullPointerException("'" + printToName + "' printTo not found.")));

			// execute label.
			executePrintTo(printTo, messages);
		}
		catch(JALNETROReportsException ex)
		{
			throw(ex);
		}
		catch(Throwable ex)
		{
			throw(new JALNETROReportsException(ex));
		}
	}
}
