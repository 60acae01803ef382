package com.jalnetro.report.engineinternal;

import com.jalnetro.report.engine.Project;
import com.jalnetro.report.engine.RuntimeInterface;

import java.awt.Component;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

/**
 * The two open overloads differ only in how the properties are supplied, by URL or by an already
 * opened stream. The returned Vectors are raw, so the element types are not fixed here and callers
 * must cast. Every method declares Exception, so callers must handle any checked failure.
 */
public interface ProjectManagerInterface {
  /**
   * open - Opens a project thru the project manager and return the projects instance.
   *
   * @param TheRunTime RuntimeInterface
   * @param progress Component object used for progress display
   * @param ThePropertiesURL URL to the properties file
   *
   * @return Project instance
   *
   */
  public Project open(RuntimeInterface TheRunTime, Component progress, URL ThePropertiesURL) throws Exception;

  /**
   * open - Opens a project thru the project manager and return the projects instance.
   *
   * @param TheRunTime RuntimeInterface
   * @param progress Component object used for progress display
   * @param ThePropertiesInputStream InputStream to the properties file
   *
   * @return Project instance
   *
   */
  public Project open(RuntimeInterface TheRunTime, Component progress, InputStream ThePropertiesInputStream) throws Exception;

  /**
   * getListOfAvailableProjects - return a vector of available projects
   *
   * @param TheRunTime RuntimeInterface
   *
   * @return Vector of projects available
   *
   */
  public Vector getListOfAvailableProjects(RuntimeInterface TheRunTime) throws Exception;

  /**
   * getListOfAvailableFonts - return a vector of available fonts
   *
   * @param TheRunTime RuntimeInterface
   *
   * @return Vector of fonts available
   *
   */
  public Vector getListOfAvailableFonts(RuntimeInterface TheRunTime) throws Exception;
}
