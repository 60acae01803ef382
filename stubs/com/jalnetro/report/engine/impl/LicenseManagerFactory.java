package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.RuntimeInterface;
import com.jalnetro.report.engineinternal.LicenseManagerInterface;

import java.util.Hashtable;

/**
STAND-IN for the maker's licence service, which can't be had here. It always refuses: it puts
Msg = "$" + a reason naming the serial number into the response table and returns false.
*/
public class LicenseManagerFactory implements LicenseManagerInterface
{
	public boolean doLicenseCheck(RuntimeInterface runtime, Hashtable query, Hashtable response)
	{
		Object serial = query.get("Application.license.serialNumber");
		if (serial == null)
			serial = query.get("SERIALNUMBER");
		if (serial == null && runtime != null)
			serial = runtime.getProperty("Application.license.serialNumber");
		response.put("Msg", "$The licence for serial number '" + serial + "' could not be confirmed: no licence service is available.");
		return false;
	}
}
