/*
 * Offers printing helpers as static methods that forward to a single JalnetroJDK1_4Extension
 * instance, which is obtained once when the class initializes. If obtaining it throws anything,
 * the field stays null and every method takes a fallback instead. The fallbacks are the plain
 * PrinterJob call for the dialogs and for printing, false for tests, -1 for numeric values, an
 * empty string from getDefaultPrinter, getPrintServiceName and getPrintService, and null for the
 * other object, array and class results. Attribute sets, attributes and services are passed as
 * Object or Class, so no javax.print type appears in this class's signatures.
 */
package com.jalnetro.os12;

import com.jalnetro.os14.JalnetroJDK1_4Extension;

import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class JalnetroOSExtension {
	

    /**
     * Controls only the log line in getDefaultPrinter.
     */
    private static boolean DEBUG = false;
	// JDK 1.4 extension, or null if it could not be loaded
	static JalnetroJDK1_4Extension  s_jdk14Extension;	
	/**
	 * Runs once at class initialization; catching Throwable also covers Errors such as a class
	 * that fails to load, after which the stack trace goes to stderr and every method uses its
	 * fallback.
	 */
	static 
	{
		try 
		{
			s_jdk14Extension = JalnetroJDK1_4Extension.getInstance();
		}
		catch (java.lang.Throwable re)
		{
			re.printStackTrace();
			s_jdk14Extension = null;
		}
	}
	/**
	 * Yields null, not an empty array, when the extension is absent, so callers must check for
	 * null before iterating.
	 */
	public static String[] getPrinterList()
	{
		String[] v = null;
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getPrinterList();
		return v;
	}
	/**
	 * Synchronized on the class, so concurrent calls to this method run one at a time; the
	 * fallback returns null instead of a job, and any exception from the extension reaches the
	 * caller.
	 */
	synchronized public static PrinterJob getPrinterJob(String printer) throws Exception 
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getPrinterJob(printer);
		return null;
	}
	/**
	 * v starts as the empty string and is returned only on the fallback path, which is also the
	 * only path that reaches the debug log.
	 */
	public static String getDefaultPrinter()
	{
		String v = "";
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getDefaultPrinter();

		if (DEBUG) System.out.println ("getDefaultPrinter returned '" + v + "'");
		return v;
	}
	// return PrintRequestAttributeSet() or null if jdk is < 1.4
	public static Object newHashPrintRequestAttributeSet()
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.newHashPrintRequestAttributeSet();
		return null;
	}
	
	// return value of OrientationRequested.PORTRAIT or null if jdk < 1.4
	public static Object getOrientationRequestedPortrait()
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getOrientationRequestedPortrait();
		return null;
	}
	// return value of OrientationRequested.LANDSCAPE or null if jdk < 1.4
	public static Object getOrientationRequestedLandscape()
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getOrientationRequestedLandscape();
		return null;
	}	
	// return value of OrientationRequested.REVERSE_PORTRAIT or null if jdk < 1.4
	public static Object getOrientationRequestedReversePortrait()
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getOrientationRequestedReversePortrait();
		return null;
	}
	// return value of OrientationRequested.REVERSE_LANDSCAPE or null if jdk < 1.4
	public static Object getOrientationRequestedReverseLandscape()
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getOrientationRequestedReverseLandscape();
		return null;
	}
	/**
	 * Falls back to -1 without inspecting entry.
	 */
	public static int getEnumSyntaxValue(Object entry)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getEnumSyntaxValue(entry);
		return -1;
	}
	
	/**
	 * Falls back to false and leaves set untouched when the extension is absent.
	 */
	public static boolean addPrintRequestAttributeSet(Object set, Object attribute)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.addPrintRequestAttributeSet(set,attribute);
		return false;
	}
	
	/**
	 * Forwards set and the category class entry; without the extension the answer is false, so no
	 * key is ever found on that path.
	 */
	public static boolean containsKeyPrintRequestAttributeSet(Object set, Class entry)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.containsKeyPrintRequestAttributeSet(set,entry);
		return false;
	}
	/**
	 * Forwards set and entry unchanged; the fallback is null.
	 */
	public static Object getPrintRequestAttributeSet(Object set, Class entry)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getPrintRequestAttributeSet(set,entry);
		return null;
	}
	
	// return value of PageRangesClass  or null if jdk < 1.4	
	public static Class getPageRangesClass()
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getPageRangesClass();
		return null;
	}
	// return value of CopiesClass or null if jdk < 1.4
	public static Class getCopiesClass()
	{

		if(s_jdk14Extension != null)
			return s_jdk14Extension.getCopiesClass();
		return null;
	}
	// return value of MediaClass or null if jdk < 1.4
	public static Class getMediaClass()
	{

		if(s_jdk14Extension != null)
			return s_jdk14Extension.getMediaClass();
		return null;
	}
	// return value of MediaNameClass or null if jdk < 1.4
	public static Class getMediaNameClass()
	{

		if(s_jdk14Extension != null)
			return s_jdk14Extension.getMediaNameClass();
		return null;
	}
	// return value of MediaSizeNameClass or null if jdk < 1.4
	public static Class getMediaSizeNameClass()
	{

		if(s_jdk14Extension != null)
			return s_jdk14Extension.getMediaSizeNameClass();
		return null;
	}
	// return value of MediaTrayClass or null if jdk < 1.4
	public static Class getMediaTrayClass()
	{

		if(s_jdk14Extension != null)
			return s_jdk14Extension.getMediaTrayClass();
		return null;
	}
	// return value of SheetCollateClass or null if jdk < 1.4
	public static Class getSheetCollateClass()
	{

		if(s_jdk14Extension != null)
			return s_jdk14Extension.getSheetCollateClass();
		return null;
	}
	// return value of MediaPrintableAreaClass or null if jdk < 1.4
	public static Class getMediaPrintableAreaClass()
	{

		if(s_jdk14Extension != null)
			return s_jdk14Extension.getMediaPrintableAreaClass();
		return null;
	}
	// return value of OrientationRequestedClass or null if jdk < 1.4
	public static Class getOrientationRequestedClass()
	{

		if(s_jdk14Extension != null)
			return s_jdk14Extension.getOrientationRequestedClass();
		return null;
	}
	// return value of PrinterResolutionClass or null if jdk < 1.4
	public static Class getPrinterResolutionClass()
	{

		if(s_jdk14Extension != null)
			return s_jdk14Extension.getPrinterResolutionClass();
		return null;
	}
	// return value of ChromaticityClass or null if jdk < 1.4
	public static Class getChromaticityClass()
	{

		if(s_jdk14Extension != null)
			return s_jdk14Extension.getChromaticityClass();
		return null;
	}
	// return value of ColorSupportedClass or null if jdk < 1.4
	public static Class getColorSupportedClass()
	{

		if(s_jdk14Extension != null)
			return s_jdk14Extension.getColorSupportedClass();
		return null;
	}
	/**
	 * Passes the four floats through unchanged; no unit conversion happens in this class.
	 */
	public static Object newMediaPrintableArea(float x, float y, float w, float h)
	{
		
		if(s_jdk14Extension != null)
			return s_jdk14Extension.newMediaPrintableArea(x,y,w,h);
		return null;
	}	
	/**
	 * The two collation getters, like getCopies and getPageRanges below, return values only from
	 * the extension and null otherwise.
	 */
	public static Object getSheetCollateCollated()
	{

		if(s_jdk14Extension != null)
			return s_jdk14Extension.getSheetCollateCollated();
		return null;
	}
	public static Object getSheetCollateUncollated()
	{

		if(s_jdk14Extension != null)
			return s_jdk14Extension.getSheetCollateUncollated();
		return null;
	}
	/**
	 * nCopies is forwarded without any check; null without the extension.
	 */
	public static Object getCopies(int nCopies)
	{

		if(s_jdk14Extension != null)
			return s_jdk14Extension.getCopies(nCopies);
		return null;
	}
	/**
	 * first and last are forwarded as given, with no ordering or range check in this class.
	 */
	public static Object getPageRanges(int first, int last)
	{

		if(s_jdk14Extension != null)
			return s_jdk14Extension.getPageRanges(first,last);
		return null;
	}
	/**
	 * Returns the extension's int[][] for entry as it is; null on the fallback path.
	 */
	public static int[][] getPageRangeMembers(Object entry)
	{

		if(s_jdk14Extension != null)
			return s_jdk14Extension.getPageRangeMembers(entry);
		return null;
	}
	// Shows the print dialog
	public static boolean printDialog(PrinterJob pj, Object NewSet) 
	{
		// Without the extension NewSet is ignored and the job's own dialog runs, returning true
		// unless the user cancels.
		if(s_jdk14Extension != null)
			return s_jdk14Extension.printDialog(pj, NewSet);
		return pj.printDialog();
	}	

	// Shows the page dialog
	public static PageFormat pageDialog(PrinterJob pj, Object NewSet, PageFormat pageFormat) 
	{
		// The paths take different inputs: the extension path gets NewSet but not pageFormat,
		// while the fallback uses pageFormat and ignores NewSet; PrinterJob.pageDialog returns
		// pageFormat unaltered when the user cancels.
		if(s_jdk14Extension != null)
			return s_jdk14Extension.pageDialog(pj, NewSet);
		return pj.pageDialog(pageFormat);
	}	
	// Get printservice name
	public static String getPrintServiceName(PrinterJob pj) 
	{
		// Returns an empty string instead of null on the fallback path.
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getPrintServiceName(pj);
		return "";
	}
	// return the print service of the job or "" if jdk < 1.4
	public static Object getPrintService(PrinterJob pj) 
	{

		// The fallback hands back an empty String as the service; on that path every other method
		// here also falls back, so passing this value on yields their fallback results.
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getPrintService(pj);
		return "";
	}
	// Prints the job, with the attribute set when available
	public static void print(PrinterJob pj, Object NewSet) throws PrinterException
	{
		// The extension path needs both the extension and a non-null NewSet; otherwise pj.print()
		// runs with the job's own settings, and a PrinterException from either path reaches the
		// caller.
		if(s_jdk14Extension != null && NewSet!= null)
			s_jdk14Extension.print(pj, NewSet);
		else
			pj.print();
	}
	
	/**
	 * Each isInstanceof test answers false without the extension, so on that path no object
	 * matches any attribute kind.
	 */
	public static boolean isInstanceofMedia(Object object)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.isInstanceofMedia(object);
		return false;
	}
	public static boolean isInstanceofMediaName(Object object)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.isInstanceofMediaName(object);
		return false;
	}
	public static boolean isInstanceofMediaTray(Object object)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.isInstanceofMediaTray(object);
		return false;
	}
	public static boolean isInstanceofMediaSizeName(Object object)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.isInstanceofMediaSizeName(object);
		return false;
	}
	public static boolean isInstanceofSheetCollate(Object object)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.isInstanceofSheetCollate(object);
		return false;
	}
	public static boolean isInstanceofCopies(Object object)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.isInstanceofCopies(object);
		return false;
	}
	public static boolean isInstanceofMediaPrintableArea(Object object)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.isInstanceofMediaPrintableArea(object);
		return false;
	}
	public static boolean isInstanceofOrientationRequested(Object object)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.isInstanceofOrientationRequested(object);
		return false;
	}
	public static boolean isInstanceofPageRanges(Object object)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.isInstanceofPageRanges(object);
		return false;
	}
	public static boolean isInstanceofPrinterResolution(Object object)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.isInstanceofPrinterResolution(object);
		return false;
	}
	public static boolean isInstanceofChromaticity(Object object)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.isInstanceofChromaticity(object);
		return false;
	}
	public static boolean isInstanceofColorSupported(Object object)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.isInstanceofColorSupported(object);
		return false;
	}
	/**
	 * The three media getters forward set and index v unchanged and return null without the
	 * extension.
	 */
	public static Object getMediaTray(Object set, int v)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getMediaTray(set, v);
		return null;
	}
	public static Object getMediaSizeName(Object set, int v)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getMediaSizeName(set,v);
		return null;
	}
	public static Object getMediaName(Object set,int v)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getMediaName(set,v);
		return null;
	}
	/**
	 * Forwards service, category and index i as given; null on the fallback path.
	 */
	public static Object getAttributeValue(Object service, Class category, int i)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getAttributeValue(service,category,i);
		return null;
	}
	/**
	 * Returns null, not an empty array, without the extension.
	 */
	public static Object[] getSupportedAttributeCategories(Object service)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getSupportedAttributeCategories(service);
		return null;
	}	
	public static Object getSupportedAttributes(Object service,Class category)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getSupportedAttributes( service, category);
		return null;
	}
	// Returns PostScript printer name or null if jdk < 1.4
	public static String getPSName(Object service)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getPSName(service);
		return null;
	}
	
	/**
	 * Forwards all four arguments unchanged; null on the fallback path.
	 */
	public static Object getSupportedAttributeValues(Object service,Class category, Object docflavor, Object att)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getSupportedAttributeValues(service,category,docflavor, att);
		return null;
	}
	// Returns resolution in DPI's as a two element array or null if jdk < 1.4
	public static int[] getPrinterResolutionDPIs(Object resolution)
	{
		if(s_jdk14Extension != null)
			return s_jdk14Extension.getPrinterResolutionDPIs(resolution);
		return null;
	}	
	/**
	 * True exactly when s_jdk14Extension is non-null at the time of the call.
	 */
	public static boolean isJDK14()
	{
		if(s_jdk14Extension != null)
			return true;
		return false;
	}	
	// Gets the media value, or -1 if jdk < 1.4
	public static int getMediaValue(Object media)
	{
		// The result is held in v, which only the extension path overwrites.
		int v = -1;
		if(s_jdk14Extension != null)
			v = s_jdk14Extension.getMediaValue(media);
		return v;
	}
	// Gets the chromaticity value, or -1 if jdk < 1.4
	public static int getChromaticityValue(Object chromaticity)
	{
		// Same pattern as getMediaValue: -1 is kept unless the extension supplies a value.
		int v = -1;
		if(s_jdk14Extension != null)
			v = s_jdk14Extension.getChromaticityValue(chromaticity);
		return v;
	}
}
