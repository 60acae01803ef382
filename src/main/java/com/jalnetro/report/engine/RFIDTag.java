package com.jalnetro.report.engine;

/**
This interface represents RFID tags in a request.
*/
public interface RFIDTag extends ElementInterface
{
	public String getName();

	/**
	 * Only the enabled flag can be changed through this interface.
	 */
	public boolean isEnabled();
	public void setEnabled(boolean enabled);
}
