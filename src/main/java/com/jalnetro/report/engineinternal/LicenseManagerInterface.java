package com.jalnetro.report.engineinternal;

import com.jalnetro.report.engine.RuntimeInterface;

import java.util.Hashtable;

/**
 * The interface fixes no keys or value types for the raw properties and statistics tables.
 */
public interface LicenseManagerInterface {

  /**
   * doLicenseCheck - Does a license check.
   *
   * @param TheRunTime RuntimeInterface instance
   * @param propertiers the properties/configuration
   * @param stat hash table of project statistics
   *
   * @return boolean result
   *
   */
  public boolean doLicenseCheck(RuntimeInterface TheRunTime, Hashtable propertiers, Hashtable stat);

}
