package com.jalnetro.runtime2;

import java.awt.Component;
import java.awt.Image;

/**
 * Contract between a runtime and the code it hosts, covering error reporting, tracing, the display
 * desktop, images and a key-to-object property store. m_DEBUG is a compile-time constant, so
 * classes that read it keep the value they were compiled with, and changing it means recompiling
 * them. It is separate from the flag set by setDebugging and read by isDebugging, which can change
 * while running. The modes are plain ints from 0 to 4 rather than an enum, so nothing in the type
 * keeps getMode within that range. Callers should compare its result against the named constants,
 * and any new mode needs a new constant added here.
 */
public interface JalnetroRuntimeInterface
{

//////////////////////////////////////////////////////////////
// static

/**
 *  This is the operation mode associated with executation
 *  of the form designer.
 */
public static final int DESIGN_MODE = 0;

/**
 *  This is the operation mode associated with executation
 *  of the application executing within the form designer.
 */
public static final int FORM_MODE   = 1;

/**
 *  This is the operation mode associated with executation
 *  of preview mode.
 */
public static final int PREVIEW_MODE   = 2;

/**
 *  This is the operation mode associated with executation
 *  of sample mode.
 */
public static final int SAMPLE_MODE   = 3;

/**
 *  This is the operation mode associated with executation
 *  of sample preview mode.
 */
public static final int SAMPLE_PREVIEW_MODE   = 4;

/**
 *  Determines if debugging information should be output.
 */
public static final boolean m_DEBUG = false;

 
//////////////////////////////////////////////////////////////
// Methods

/**
 *  Reports an exception.
 *
 *  @param exception the exception to report.
 */
public abstract void reportException(Throwable exception);


/**
 *  Reports an exception.
 *
 *  @param message a description of the exception.
 *  @param exception the exception to report.
 */
public abstract void reportException(String message, Throwable exception);


/**
 *  Reports an error.
 *
 *  @param error the error to report.
 */
public abstract void reportError(Throwable error);


/**
 *  Reports an error.
 *
 *  @param message a description of the error.
 *  @param error the error to report.
 */
public abstract void reportError(String message, Throwable error);


/**
 *  Reports an error.
 *
 *  @param message a description of the error.
 */
public abstract void reportError(String message);


/**
 * Reports a message.
 * @param aMessage Text of the message
 */
public abstract void reportMessage(String aMessage);


/**
 * Returns the screen resolution.
 * @return The screen resolution
 */
public abstract int getScreenRes();


/**
 * Returns the desktop component on which to place user interface elements
 * @return The desktop component
 */
public abstract Component getDesktop();


/**
 * Returns one of the declared operating modes: DESIGN_MODE, FORM_MODE,
 * PREVIEW_MODE, SAMPLE_MODE or SAMPLE_PREVIEW_MODE
 * @return An integer representing the runtime mode
 */
public abstract int getMode(); 

 
/**
 * Returns the image with the indicated name
 * @param aImageName Name of the image to retrieve
 * @return An Image instance
 */
public abstract Image getImage(Object aImageName);


/**
 * Puts or replaces an object value in the runtime properties
 * @param aKey Name or key label of the object
 * @param aObject Object to store
 */
public abstract void putProperty(Object aKey, Object aObject);


/**
 * Returns the property value for the indicated name
 * @param aKey Name of the object to retrieve
 * @return Object retrieved
 */
public abstract Object getProperty(Object aKey);



/**
 * Returns true if the runtime has a matching property name
 * @param aKey Name of the object to look for
 * @return Boolean indicating if the key was found
 */
public abstract boolean containsProperty(Object aKey);

/**
 * Returns a boolean flag to indicate if debugging should be performed
 * @return Boolean flag; if true, debugging mode is enabled.
 */
public abstract boolean isDebugging();
   
/**
 * Sets a boolean variable that will indicate if debugging is to be
 * performed for the runtime.
 * @param aIsDebugging Boolean flag specifying the debugging mode
 */
public abstract void setDebugging(boolean aIsDebugging); 
  
/**
 * Trace method that writes a debug message
 * @param aMessage Message to be sent to the trace method
 */
public abstract void trace(String aMessage);

/**
 * Trace method that writes a debug message
 * @param aMessage Message to be sent to the trace method
 * @param aThrowable A Throwable instance to include in the trace
 */
public abstract void trace(String aMessage, Throwable aThrowable);
    


}
