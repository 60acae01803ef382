/*
 * Describes a formatted document that is both Printable and Pageable. It reports its page count,
 * its orientation, and page sizes as ints overall or as doubles per page index, and it has a
 * dispose method.
 */
package com.jalnetro.report.engine;

import java.awt.print.Pageable;
import java.awt.print.Printable;

public interface DocumentInterface extends Printable, Pageable {
    public int getPageCount();
    
    public int getPageOrientation();
    
    public int getPageWidth();
    
    public int getPageHeight();
    
    public double getPageWidth(int pageIndex);
    
    public double getPageHeight(int pageIndex);
    
    public void dispose();


}
