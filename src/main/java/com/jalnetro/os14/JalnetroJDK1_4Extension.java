/*
 * Wraps the javax.print and java.awt.print APIs so callers pass and receive printer services,
 * attribute sets and standard attribute values as plain Object, with casts done inside each
 * method. getInstance keeps one shared instance, and if building it throws it remembers the
 * failure and returns null from then on. getPrinterServices removes duplicate services, and its
 * list feeds getPrinterList and getPrinterJob, which maps a printer name back to a service.
 * Attribute classes are loaded by name on first request and cached in static fields, and sets made
 * by newHashPrintRequestAttributeSet are filled through the add methods and then passed to
 * printDialog, pageDialog and print.
 */
package com.jalnetro.os14;

import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.EnumSyntax;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.IntegerSyntax;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.ResolutionSyntax;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.PrinterResolution;
import javax.print.attribute.standard.SheetCollate;

public class JalnetroJDK1_4Extension
{
  /**
   * Shared instance. It stays null until getInstance first builds it.
   */
  private static JalnetroJDK1_4Extension m_extension = null;
  /**
   * Set once construction has thrown, so getInstance stops retrying and keeps returning null.
   */
  private static boolean m_bFailed = false;
  
  protected boolean DEBUG = false;
  
  /**
   * Looked up once per instance at construction and may be null when the platform has no default
   * printer, a case getDefaultPrinter handles.
   */
  protected PrintService
    m_defaultPrintService = PrintServiceLookup.lookupDefaultPrintService();

  public JalnetroJDK1_4Extension() throws Exception
  {
  }

  /**
   * Keeps the lookup order and keeps each service only the first time it appears, comparing with
   * equals against every service already kept, so a lookup of A, B, A gives A, B. An empty lookup
   * gives an empty array.
   */
  public PrintService[] getPrinterServices()
  {
    PrintService[] pservices = PrinterJob.lookupPrintServices();
    PrintService[] ps = pservices;
    // drop duplicate services, keeping the first occurrence
    Vector v = new Vector(0,1);
    for (int j = 0; j < pservices.length; j++)
    {
      int count = 0;
      // The first service is added without comparison because nothing has been kept yet.
      if (j > 0)
      {
        for (int i = 0 ; i < v.size(); i++)
        {
          if (pservices[j].equals(v.get(i)))
            count++;
        }
        if (count == 0)
          v.add(pservices[j]);
      }
      else
        v.add(pservices[j]);
    }

    // Copies the kept services into a typed array for callers.
    ps = new PrintService[v.size()];
    for (int index = 0; index < v.size(); index++)
      ps[index] = (PrintService)v.get(index);

    return ps;
  }

  /**
   * Returns names in the same order as getPrinterServices, or null rather than an empty array when
   * there are no services.
   */
  public String[] getPrinterList()
  {

    String[] v = null;
    PrintService[] pservices;
    int j = 0;

    pservices = getPrinterServices();

    if (pservices != null && pservices.length > 0) {
      v = new String[pservices.length];
      for (j=0;j<pservices.length;j++) {
        v[j] = pservices[j].getName();
        if (DEBUG)
          System.err.println(v[j]);
      }
    }
    return v;
  }

  /**
   * Returns an empty string, never null, when no default service was found.
   */
  public String getDefaultPrinter()
  {
    String v = "";
    if (m_defaultPrintService != null)
      v = m_defaultPrintService.getName();
    if (DEBUG)
      System.out.println(v);
    return v;
  }

  /**
   * Starts from a job bound to the platform default and changes its service only when the
   * requested name differs from the default name. In that case it binds the first service, in
   * getPrinterServices order, whose name matches exactly.
   */
  public PrinterJob getPrinterJob(String printer)throws Exception
  {
    String defaultPrinter = getDefaultPrinter();
    PrintService[] ps = getPrinterServices();
    PrinterJob printJob = PrinterJob.getPrinterJob();
    if (defaultPrinter != null)
    {
      if (!defaultPrinter.equals(printer))
      {
        int j = 0;
        if (ps.length > 0)
        {
          for (j = 0; j < ps.length; j++)
          {
            if (ps[j].getName().equals(printer))
              break;
          }
        }
        // setPrintService can throw PrinterException, which leaves this method through its throws
        // clause.
        printJob.setPrintService(ps[j]);
      }
    }
    return printJob;
  }

  /**
   * Catches Throwable, so errors raised while building the instance, including those from the
   * default-service lookup in the field initializer, become a null result instead of propagating.
   */
  public static JalnetroJDK1_4Extension getInstance()
  {
    if (m_extension != null || m_bFailed)
      return m_extension;
    try
    {
      m_extension = new JalnetroJDK1_4Extension();
    }
    catch(Throwable e)
    {
      m_extension = null;
      m_bFailed = true;
    }
    return m_extension;
  }

  public Object getOrientationRequestedPortrait()
  {
    return OrientationRequested.PORTRAIT;
  }

  public Object getOrientationRequestedLandscape()
  {
    return OrientationRequested.LANDSCAPE;
  }

  public Object getOrientationRequestedReversePortrait()
  {
    return OrientationRequested.REVERSE_PORTRAIT;
  }

  public Object getOrientationRequestedReverseLandscape()
  {
    return OrientationRequested.REVERSE_LANDSCAPE;
  }

  /**
   * The set made here is the one later given to the add, containsKey and get methods and to
   * printDialog, pageDialog and print.
   */
  public Object newHashPrintRequestAttributeSet()
  {
    return (new HashPrintRequestAttributeSet());
  }

  /**
   * Returns true only if the set changed. An argument of the wrong type raises ClassCastException.
   */
  public boolean addPrintRequestAttributeSet(Object t,Object attribute)
  {
    PrintRequestAttributeSet set = (PrintRequestAttributeSet)t;
    return set.add((Attribute)attribute);
  }

  /**
   * Keys are category classes such as the one from getCopiesClass, and get returns null when the
   * category is absent.
   */
  public boolean containsKeyPrintRequestAttributeSet(Object t,Class c)
  {
    PrintRequestAttributeSet set = (PrintRequestAttributeSet)t;
    return set.containsKey(c);
  }

  public Object getPrintRequestAttributeSet(Object t,Class c)
  {
    PrintRequestAttributeSet set = (PrintRequestAttributeSet)t;
    return set.get(c);
  }

  /**
   * Cache filled by the matching getter on first use. Being static, it is shared by every
   * instance.
   */
  static Class copiesType;
  static Class mediaType;
  static Class mediaNameType;
  static Class mediaPrintableAreaType;
  static Class mediaSizeNameType;
  static Class mediaTrayType;
  static Class orientationRequestedType;
  static Class pageRangesType;
  static Class printerResolutionType;
  static Class sheetCollateType;

  /**
   * Each getter below follows this pattern: load the class by name once through loadClass, then
   * return the cached value.
   */
  public Class getPageRangesClass()
  {
    if (pageRangesType == null)
      pageRangesType = loadClass("javax.print.attribute.standard.PageRanges");
    return pageRangesType;
  }

  public Class getCopiesClass()
  {
    if (copiesType == null)
      copiesType = loadClass("javax.print.attribute.standard.Copies");
    return copiesType;
  }

  public Class getMediaClass()
  {
    if (mediaType == null)
      mediaType = loadClass("javax.print.attribute.standard.Media");
    return mediaType;
  }

  public Class getMediaSizeNameClass()
  {
    if (mediaSizeNameType == null)
      mediaSizeNameType = loadClass("javax.print.attribute.standard.MediaSizeName");
    return mediaSizeNameType;
  }

  public Class getMediaNameClass()
  {
    if (mediaNameType == null)
      mediaNameType = loadClass("javax.print.attribute.standard.MediaName");
    return mediaNameType;
  }

  public Class getMediaTrayClass()
  {
    if (mediaTrayType == null)
      mediaTrayType = loadClass("javax.print.attribute.standard.MediaTray");
    return mediaTrayType;
  }

  public Class getSheetCollateClass()
  {
    if (sheetCollateType == null)
      sheetCollateType = loadClass("javax.print.attribute.standard.SheetCollate");
    return sheetCollateType;
  }

  public Class getMediaPrintableAreaClass()
  {
    if (mediaPrintableAreaType == null)
      mediaPrintableAreaType = loadClass("javax.print.attribute.standard.MediaPrintableArea");
    return mediaPrintableAreaType;
  }

  public Class getOrientationRequestedClass()
  {
    if (orientationRequestedType == null)
      orientationRequestedType = loadClass("javax.print.attribute.standard.OrientationRequested");
    return orientationRequestedType;
  }

  public Class getPrinterResolutionClass()
  {
    if (printerResolutionType == null)
      printerResolutionType = loadClass("javax.print.attribute.standard.PrinterResolution");
    return printerResolutionType;
  }

  static Class chromaticityType;
  static Class colorSupportedType;
  public Class getChromaticityClass()
  {
    if (chromaticityType == null)
      chromaticityType = loadClass("javax.print.attribute.standard.Chromaticity");
    return chromaticityType;
  }

  public Class getColorSupportedClass()
  {
    if (colorSupportedType == null)
      colorSupportedType = loadClass("javax.print.attribute.standard.ColorSupported");
    return colorSupportedType;
  }


  /**
   * IntegerSyntax is tested first because attributes such as Copies are not EnumSyntax. Any other
   * type is cast to EnumSyntax and throws ClassCastException if it is neither.
   */
  public int getEnumSyntaxValue(Object e)
  {
    if (e instanceof IntegerSyntax)
    {
      return ((IntegerSyntax)e).getValue();
    }
    else
    {
      EnumSyntax entry = (EnumSyntax)e;
      return entry.getValue();
    }
  }

  /**
   * The four values are the x and y origin and the width and height, all in inches.
   */
  public Object newMediaPrintableArea(float x,float y,float w,float h)
  {
    return (new MediaPrintableArea(x,y,w,h,MediaPrintableArea.INCH));
  }

  public Object getSheetCollateCollated()
  {
    return SheetCollate.COLLATED;
  }

  public Object getSheetCollateUncollated()
  {
    return SheetCollate.UNCOLLATED;
  }

  public Object getCopies(int nCopies)
  {
    return new Copies(nCopies);
  }

  /**
   * Both ends are inclusive, and PageRanges rejects a start below 1 or an end before the start
   * with IllegalArgumentException.
   */
  public Object getPageRanges(int start,int end)
  {
    return new PageRanges(start,end);
  }

  /**
   * Returns false if the user cancels. On acceptance the dialog may update the given set with the
   * user's choices.
   */
  public boolean printDialog(PrinterJob job,Object set)
  {
    return job.printDialog((PrintRequestAttributeSet)set);
  }

  /**
   * Returns null when the user cancels the dialog.
   */
  public PageFormat pageDialog(PrinterJob job,Object set)
  {
    return job.pageDialog((PrintRequestAttributeSet)set);
  }

  /**
   * Returns the ranges as lower and upper pairs, so a range built from 2 to 5 yields one pair of 2
   * and 5.
   */
  public int[][] getPageRangeMembers(Object entry)
  {
    PageRanges r = (PageRanges)entry;
    return r.getMembers();
  }

  public String getPrintServiceName(PrinterJob job)
  {
    return job.getPrintService().getName();
  }

  public Object getPrintService(PrinterJob job)
  {
    return job.getPrintService();
  }

  public void print(PrinterJob job,Object set) throws PrinterException
  {
    job.print((PrintRequestAttributeSet)set);
  }

  /**
   * Type tests let callers check attribute values they hold only as Object.
   */
  public boolean isInstanceofMedia(Object o)
  {
    return (o instanceof javax.print.attribute.standard.Media);
  }

  public boolean isInstanceofMediaName(Object o)
  {
    return (o instanceof javax.print.attribute.standard.MediaName);
  }

  public boolean isInstanceofMediaTray(Object o)
  {
    return (o instanceof javax.print.attribute.standard.MediaTray);
  }

  public boolean isInstanceofMediaSizeName(Object o)
  {
    return (o instanceof javax.print.attribute.standard.MediaSizeName);
  }

  public boolean isInstanceofSheetCollate(Object o)
  {
    return (o instanceof javax.print.attribute.standard.SheetCollate);
  }

  public boolean isInstanceofCopies(Object o)
  {
    return (o instanceof javax.print.attribute.standard.Copies);
  }

  public boolean isInstanceofMediaPrintableArea(Object o)
  {
    return (o instanceof javax.print.attribute.standard.MediaPrintableArea);
  }

  public boolean isInstanceofOrientationRequested(Object o)
  {
    return (o instanceof javax.print.attribute.standard.OrientationRequested);
  }

  public boolean isInstanceofPageRanges(Object o)
  {
    return (o instanceof javax.print.attribute.standard.PageRanges);
  }

  public boolean isInstanceofPrinterResolution(Object o)
  {
    return (o instanceof javax.print.attribute.standard.PrinterResolution);
  }

  public boolean isInstanceofChromaticity(Object o)
  {
    return (o instanceof javax.print.attribute.standard.Chromaticity);
  }

  public boolean isInstanceofColorSupported(Object o)
  {
    return (o instanceof javax.print.attribute.standard.ColorSupported);
  }

  /**
   * Asks the service for every supported Media value with no flavor or attribute set, then returns
   * the first MediaTray whose integer value equals v, or null if none matches. The inline load
   * fills the same cache as getMediaClass.
   */
  public Object getMediaTray(Object service,int v)
  {
    PrintService s = (PrintService)service;
    Media attributes[] = (Media[])s.getSupportedAttributeValues(
      mediaType == null ? (mediaType = loadClass("javax.print.attribute.standard.Media")) : mediaType,
      null,
      null);
    Object o = null;
    for (int i = 0; i < attributes.length; i++)
    {
      if (attributes[i] instanceof javax.print.attribute.standard.MediaTray)
      {
        if (attributes[i].getValue() == v)
        {
          o = attributes[i];
          break;
        } 
      }
    }
    return o;
  }

  /**
   * Same search as getMediaTray, but it matches only MediaSizeName values.
   */
  public Object getMediaSizeName(Object service,int v)
  {
    PrintService s = (PrintService)service;
    Media attributes[] = (Media[])s.getSupportedAttributeValues(
      mediaType == null ? (mediaType = loadClass("javax.print.attribute.standard.Media")) : mediaType,
      null,
      null);
    Object o = null;
    for (int i = 0; i < attributes.length; i++)
    {
      if (attributes[i] instanceof javax.print.attribute.standard.MediaSizeName)
      {
        if (attributes[i].getValue() == v)
        {
          o = attributes[i];
          break;
        } 
      }
    }
    return o;
  }

  /**
   * Same search as getMediaTray, but it matches only MediaName values.
   */
  public Object getMediaName(Object service,int v)
  {
    PrintService s = (PrintService)service;
    Media attributes[] = (Media[])s.getSupportedAttributeValues(
      mediaType == null ? (mediaType = loadClass("javax.print.attribute.standard.Media")) : mediaType,
      null,
      null);
    Object o = null;
    for (int i = 0; i < attributes.length; i++)
    {
      if (attributes[i] instanceof javax.print.attribute.standard.MediaName)
      {
        if (attributes[i].getValue() == v)
        {
          o = attributes[i];
          break;
        } 
      }
    }
    return o;
  }

  /**
   * Finds the first supported value of category c that matches v. Enumerated values match on their
   * integer code, resolutions on their cross-feed DPI, and values of any other syntax are skipped.
   */
  public Object getAttributeValue(Object service,Class c,int v)
  {
    PrintService s = (PrintService)service;
    Object attributes[] = (Object[])s.getSupportedAttributeValues(c,null,null);
    Object o = null;
    for (int i = 0; i < attributes.length; i++)
    {
      if (attributes[i] instanceof EnumSyntax)
      {
        if (((EnumSyntax)attributes[i]).getValue() == v)
        {
          o = attributes[i];
          break;
        } 
      }
      else if (attributes[i] instanceof ResolutionSyntax)
      {
        // getResolution returns the cross-feed DPI first and the feed DPI second, so a 600 by 300
        // dpi resolution matches v equal to 600.
        if (((ResolutionSyntax)attributes[i]).getResolution(ResolutionSyntax.DPI)[0] == v)
        {
          o = attributes[i];
          break;
        } 
      }
    }
    return o;
  }

  public Object[] getSupportedAttributeCategories(Object service)
  {
    PrintService s = (PrintService)service;
    return s.getSupportedAttributeCategories();
  }

  public Object getSupportedAttributes(Object service,Class c)
  {
    PrintService s = (PrintService)service;
    return s.getSupportedAttributeValues(c,null,null);
  }

  public String getPSName(Object service)
  {
    PrintService s = (PrintService)service;
    return s.getName();
  }

  /**
   * Unlike getSupportedAttributes, this method forwards a flavor and an attribute set, so it can
   * narrow the values to a document type or to the current request.
   */
  public Object getSupportedAttributeValues(Object service,Class c,Object docflavor,Object attributeset)
  {
    PrintService s = (PrintService)service;
    return s.getSupportedAttributeValues(c,(DocFlavor)docflavor,(AttributeSet)attributeset);
  }

  /**
   * Returns two values in dots per inch: cross-feed first, then feed.
   */
  public int[] getPrinterResolutionDPIs(Object resolution)
  {
    PrinterResolution r = (PrinterResolution)resolution;
    return ((ResolutionSyntax)r).getResolution(PrinterResolution.DPI);
  }

  public int getMediaValue(Object media)
  {
    Media m = (Media)media;
    return m.getValue();
  }

  public int getChromaticityValue(Object chromaticity)
  {
    Chromaticity c = (Chromaticity)chromaticity;
    return c.getValue();
  }

  /**
   * Turns the checked ClassNotFoundException into an Error, so the lazy getters need no throws
   * clause and a missing class propagates unchecked to their callers.
   */
  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  }
