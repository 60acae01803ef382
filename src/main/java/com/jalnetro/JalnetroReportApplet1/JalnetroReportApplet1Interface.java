/*
 * Declares two callbacks, one returning a boolean and one returning nothing.
 */
package com.jalnetro.JalnetroReportApplet1;

public interface JalnetroReportApplet1Interface {
	public boolean doPrintConfirmationMessage();
	public void doPrintPickupMessage();
}
