/*
 * Paints barcodes onto a Graphics2D from precomputed rendering contexts: tall/short postal bars,
 * FIM-style bar slots, four-state bars, and run-length-coded linear symbols with optional bearer
 * bars and text. Each routine follows the same path. It returns early on an empty pattern. When
 * drawing to a page (bImage false) it moves to control.m_bounds, saves the transform and scales by
 * context resolution over the pattern DPI. It then turns the drawing by the control rotation,
 * fills the background and walks the pattern string, advancing an x position per character. Inner
 * finally blocks restore the saved transform before outer ones undo the page translation, and
 * failures go to context.reportException.
 */
package com.jalnetro.report.xmlrenderer.graphics;

import com.jalnetro.report.barcode.JalnetroLinearBarcodeRenderingContext;
import com.jalnetro.report.bean.JalnetroMailBean.Jalnetro4StateRenderingContext;
import com.jalnetro.report.bean.JalnetroMailBean.JalnetroFIMRenderingContext;
import com.jalnetro.report.bean.JalnetroMailBean.JalnetroPostnetRenderingContext;
import com.jalnetro.report.engine.ElementInterface;
import com.jalnetro.report.xml.JalnetroXMLContext;
import com.jalnetro.report.xml.JalnetroXMLControl;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * Holds only static drawing routines and no fields, so all state comes from the arguments and the
 * Graphics2D they draw on.
 */
public class JalnetroBarcode {
    
    /**
     * Draws a tall/short bar pattern framed by a tall bar at each end. With bImage true the method
     * skips the move to control.m_bounds, the res/dpi scaling and the background fill, drawing at
     * g2's current origin. bMono forces black bars on white instead of the control's colours.
     */
    public static void drawPostnetBarcode(Graphics2D g2,JalnetroXMLContext context,JalnetroXMLControl control, JalnetroPostnetRenderingContext rc,boolean bImage, boolean bMono) {
        
        // An empty or missing pattern draws nothing, not even the background or the framing bars.
        if (rc._barPattern == null || rc._barPattern.length() == 0) {
            return;
        }

        
        // Pattern geometry in rc is in units of rc._DPI; the ratio res / dpi later converts it to
        // the context's resolution, e.g. 72 / 300 = 0.24 turns a bar width of 3 into 0.72.
        double dpi = rc._DPI;
        
        
        double res = context.getResolution();
        
        
        // Page drawing moves the origin to the control's top-left so everything below can work
        // from 0,0; the outer finally undoes this.
        if (!bImage) {
            
            //
            //    translate to destination
            //
            g2.translate(control.m_bounds.x,control.m_bounds.y);
            
        }
        
        try {
            
            // Stays null in image mode, so the inner finally then restores nothing.
            AffineTransform tm = null;
            
            try {
                
                // The transform is captured after the page translation, so restoring it keeps that
                // translation, which the outer finally removes as a separate step.
                if (!bImage) {
                    //
                    //    set scale to default
                    //
                    tm = g2.getTransform();

                    g2.scale(res / dpi,res / dpi);                
                    
                }
                
                // ig2 is the same object as g2, so calls on either change the same transform and
                // colour.
                Graphics2D ig2 = g2;
                
                // Mono output ignores the control colours so the bars come out black on white.
                Color bkcolor;
                Color fgcolor;
                
                //
                //    set image background color
                //
                if (bMono) {
                
                    bkcolor = Color.white;
                    fgcolor = Color.black;
                    
                } else {
                    
                    bkcolor = control.m_bkcolor;
                    fgcolor = control.m_fgcolor;
                
                }
                
                
                //
                //    rotate drawing according to control rotation
                //
                switch (control.m_rotate) {

                    // The angle is m_rotate quarter turns (2π·m_rotate·90/360 = m_rotate·π/2).
                    // Each translate first shifts the origin so the turned bar rectangle lands
                    // back in the non-negative quadrant; for a quarter turn a strip of height 50
                    // maps to x from -50 to 0, and translating by 50 brings it to 0 to 50.
                    case ElementInterface.ROTATE_90 :
                        ig2.translate(rc._barRect.height, 0);
                        ig2.rotate(2 * Math.PI * control.m_rotate * 90. / 360.);                            
                        break;
                    case ElementInterface.ROTATE_180 :
                        ig2.translate(rc._barRect.width, rc._barRect.height);
                        ig2.rotate(2 * Math.PI * control.m_rotate * 90. / 360.);
                        break;
                    case ElementInterface.ROTATE_270 :
                        ig2.translate(0, rc._barRect.width);
                        ig2.rotate(2 * Math.PI * control.m_rotate * 90. / 360.);
                        break;
                    // Any other rotation value, including none, draws unrotated.
                    default :
                        break;
                    
                }              
                
                
                // The background fills the unrotated barRect after the rotation is applied, so it
                // covers the same turned area as the bars.
                if (!bImage) {
                    
                    ig2.setColor(bkcolor);
                    ig2.fillRect(0,0,rc._barRect.width,rc._barRect.height);                
                    
                }
                
                ig2.setColor(fgcolor);                
                
                int x = 0;                
                int index = rc._barPattern.length();
                
                // Short bars are pushed down by the height difference so all bars share a bottom
                // edge, e.g. tall 20 and short 8 give offset 12 and a short bar spanning y 12 to
                // 20.
                int offset = rc._barTallHeight - rc._barShortHeight;

                
                //
                //    barcode starts and ends with a tall bar
                //    
                //    since this is constant this code does not use character iterator
                //
                g2.fillRect(x, 0, rc._barXDimension, rc._barTallHeight);
                // Each step advances by one bar plus one space; the opening bar sits at x 0 and
                // the first pattern bar at barXDimension + barSpaceWidth.
                x += rc._barXDimension;

                x += rc._barSpaceWidth;
                
                
                //
                //    display barcode data as calculated
                //
                for (int pos=0;pos<index;pos++) {
                    
                    // Characters other than 't' and 's' draw nothing but still take up a
                    // bar-and-space slot.
                    char ch = rc._barPattern.charAt(pos);
                    
                    //
                    //    tall bar
                    //
                    if (ch == 't') {
                        
                        g2.fillRect(x, 0, rc._barXDimension, rc._barTallHeight);                        
                        
                    }
                    //
                    //    short bar
                    //
                    else
                    if (ch == 's') {
                        
                        g2.fillRect(x, offset, rc._barXDimension, rc._barShortHeight);                                                
                        
                    }
                    
                    // Example with barXDimension 2 and barSpaceWidth 3: pattern "ts" puts bars at
                    // x 5 and 10 and the closing bar at 15, for a total drawn width of 17.
                    x += rc._barXDimension;
                    x += rc._barSpaceWidth;
                    
                }
                
                // The closing tall bar sits at the position after the last slot, with no trailing
                // space.
                g2.fillRect(x, 0, rc._barXDimension, rc._barTallHeight);
                
            }
            catch (Throwable ex) {
                
                // Failures are handed to context.reportException instead of propagating from this
                // block.
                context.reportException(ex);                
                
            }
            finally {
                
                // Restoring the saved transform removes the scale and rotation; it must come
                // before the translate back, because tm includes the control offset and setting it
                // afterwards would reinstate that offset.
                if (tm != null) {
                    //
                    //    restore transform matrix
                    //
                    g2.setTransform(tm);            
                }
                
            }
        }
        catch (Throwable ex) {
            
            // Catches failures raised while the inner finally restores the transform.
            context.reportException(ex);
            
        }
        finally {
            
            // Undoes the initial translation so g2 ends with the offset it arrived with.
            if (!bImage) {
                
                //
                //    translate back
                //
                g2.translate(-control.m_bounds.x,-control.m_bounds.y);
                
            }            
            
        }
        
    }
    
    /**
     * Draws a pattern where each character owns a slot two X-dimensions wide: 't' fills the first
     * half of its slot at full _barHeight, and anything else leaves the slot empty. There are no
     * framing bars or separate space width; page/image handling, colours and rotation follow
     * drawPostnetBarcode.
     */
    public static void drawFIMBarcode(Graphics2D g2,JalnetroXMLContext context,JalnetroXMLControl control, JalnetroFIMRenderingContext rc,boolean bImage, boolean bMono) {
        
        // A missing or empty pattern means nothing is drawn.
        if (rc._barPattern == null || rc._barPattern.length() == 0) {
            return;
        }

        
        double dpi = rc._DPI;
                
        
        double res = context.getResolution();
        
        
        if (!bImage) {

            //
            //    translate to destination
            //
            g2.translate(control.m_bounds.x,control.m_bounds.y);
            
        }
        
        try {
            
            AffineTransform tm = null;
            
            try {
                
                // Same save-then-scale as the tall/short routine: tm is taken after the page
                // translation.
                if (!bImage) {
                    //
                    //    set scale to default
                    //
                    tm = g2.getTransform();

                    g2.scale(res / dpi,res / dpi);                
                    
                }
                
                Graphics2D ig2 = g2;
                
                Color bkcolor;
                Color fgcolor;
                
                //
                //    set image background color
                //
                if (bMono) {
                
                    bkcolor = Color.white;
                    fgcolor = Color.black;
                    
                } else {
                    
                    bkcolor = control.m_bkcolor;
                    fgcolor = control.m_fgcolor;
                
                }
                
                
                //
                //    rotate drawing according to control rotation
                //
                switch (control.m_rotate) {

                    // Same quarter-turn rotation and bounding translate as the tall/short routine.
                    case ElementInterface.ROTATE_90 :
                        ig2.translate(rc._barRect.height, 0);
                        ig2.rotate(2 * Math.PI * control.m_rotate * 90. / 360.);                            
                        break;
                    case ElementInterface.ROTATE_180 :
                        ig2.translate(rc._barRect.width, rc._barRect.height);
                        ig2.rotate(2 * Math.PI * control.m_rotate * 90. / 360.);
                        break;
                    case ElementInterface.ROTATE_270 :
                        ig2.translate(0, rc._barRect.width);
                        ig2.rotate(2 * Math.PI * control.m_rotate * 90. / 360.);
                        break;
                    default :
                        break;
                    
                }              
                
                
                // The background is only painted for page output.
                if (!bImage) {
                
                    ig2.setColor(bkcolor);
                    ig2.fillRect(0,0,rc._barRect.width,rc._barRect.height);                
                    
                }
                
                ig2.setColor(fgcolor);                
                
                int x = 0;                
                int index = rc._barPattern.length();
                
                //
                //    display barcode data as calculated
                //
                for (int pos=0;pos<index;pos++) {
                    
                    char ch = rc._barPattern.charAt(pos);
                    
                    //
                    //    tall bar
                    //
                    if (ch == 't') {
                        
                        g2.fillRect(x, 0, rc._barXDimension, rc._barHeight);                        
                        
                    }
                    
                    // The double advance is one bar width plus an equal gap, e.g. barXDimension 3
                    // and pattern "tst" draw bars at x 0 and 12 with an empty slot at 6.
                    x += rc._barXDimension;
                    x += rc._barXDimension;
                    
                }
                
            }
            catch (Throwable ex) {
                
                // Errors go to the context, and the finally still restores the transform when one
                // was saved.
                context.reportException(ex);                
                
            }
            finally {
                
                if (tm != null) {
                    //
                    //    restore transform matrix
                    //
                    g2.setTransform(tm);            
                }
                
            }
        }
        catch (Throwable ex) {
            
            context.reportException(ex);
            
        }
        finally {
            
            // Removes the control offset after the transform restore, in the same order as the
            // tall/short routine.
            if (!bImage) {
                
                //
                //    translate back
                //
                g2.translate(-control.m_bounds.x,-control.m_bounds.y);
                
            }            
            
        }
        
    }
    
    
    /**
     * Draws a four-state bar sequence from rc.displayBars. Each character selects a full-height
     * bar, a centred tracker, a descender starting at the tracker top, or an ascender starting at
     * the top; each letter has a digit alias ('f'/'0', 't'/'3', 'd'/'2', 'a'/'1'). Page/image
     * handling and colours follow the other postal routines.
     */
    public static void draw4StateBarcode(Graphics2D g2,JalnetroXMLContext context,JalnetroXMLControl control, Jalnetro4StateRenderingContext rc,boolean bImage, boolean bMono) {
        
        // An empty or missing displayBars draws nothing.
        if (rc.displayBars == null || rc.displayBars.length() == 0) {
            return;
        }

        
        double dpi = rc._DPI;
        
        
        double res = context.getResolution();
        
        
        if (!bImage) {

            //
            //    translate to destination
            //
            g2.translate(control.m_bounds.x,control.m_bounds.y);
            
        }
        
        try {
            
            AffineTransform tm = null;
            
            try {
                
                // tm is captured only for page output, after the control translation.
                if (!bImage) {
                    //
                    //    set scale to default
                    //
                    tm = g2.getTransform();

                    g2.scale(res / dpi,res / dpi);                
                    
                }
                
                Graphics2D ig2 = g2;
                
                Color bkcolor;
                Color fgcolor;
                
                //
                //    set image background color
                //
                if (bMono) {
                
                    bkcolor = Color.white;
                    fgcolor = Color.black;
                    
                } else {
                    
                    bkcolor = control.m_bkcolor;
                    fgcolor = control.m_fgcolor;
                
                }
                
                
                //
                //    rotate drawing according to control rotation
                //
                switch (control.m_rotate) {

                    // This switch calls g2 where the others use ig2; both name the same object, so
                    // the effect is identical.
                    case ElementInterface.ROTATE_90 :
                        g2.translate(rc._barRect.height, 0);
                        g2.rotate(2 * Math.PI * control.m_rotate * 90. / 360.);                            
                        break;
                    case ElementInterface.ROTATE_180 :
                        g2.translate(rc._barRect.width, rc._barRect.height);
                        g2.rotate(2 * Math.PI * control.m_rotate * 90. / 360.);
                        break;
                    case ElementInterface.ROTATE_270 :
                        g2.translate(0, rc._barRect.width);
                        g2.rotate(2 * Math.PI * control.m_rotate * 90. / 360.);
                        break;
                    default :
                        break;
                    
                }
                
                
                // The background fill happens in the rotated space using the unrotated barRect
                // size.
                if (!bImage) {
                    
                    ig2.setColor(bkcolor);
                    ig2.fillRect(0,0,rc._barRect.width,rc._barRect.height);                
                    
                }
                
                int x = 0;
                // y is the fixed top reference for every bar; y1 and y2 are the top and bottom
                // edges chosen for each character.
                int y = 0;
                int y1 = 0;
                int y2 = 0;
                
                int pos = 0;                
                int index = rc.displayBars.length();
                
                // Tracker and descender bars start at this offset, which centres a tracker in the
                // full height, e.g. full 20 and tracker 6 give offset 7 and a tracker from y 7 to
                // 13; the cast truncates, so full 21 and tracker 6 give 7 from 7.5.
                int offset = (int) (rc._barFullHeight / 2f - rc._barTrackerHeight / 2f);
                
                char ch;
                
                ig2.setColor(fgcolor);


                for (pos=0;pos<index;pos++) {
                    
                    // A character matching none of the cases keeps y1 and y2 from the previous
                    // character; before any match both are 0, giving a zero-height rectangle.
                    ch = rc.displayBars.charAt(pos);                    
                
                    //
                    //    full bar
                    //
                    if (ch == 'f' || ch == '0') {
                        
                        y1 = y;
                        y2 = y + rc._barFullHeight;
                        
                    }
                    //
                    //    tracker bar
                    //
                    else
                    if (ch == 't' || ch == '3') {
                        
                        y1 = y + offset;
                        y2 = y + offset + rc._barTrackerHeight;
                    }
                    //
                    //    descender bar
                    //
                    else
                    if (ch == 'd' || ch == '2') {
                        
                        // A descender shares the tracker's top edge and extends down by
                        // _barDescenderHeight, e.g. offset 7 and descender 10 span y 7 to 17.
                        y1 = y + offset;
                        y2 = y + offset + rc._barDescenderHeight;
                    }
                    //
                    //    ascender bar
                    //
                    else
                    if (ch == 'a' || ch == '1') {
                        
                        // An ascender spans from the top down to _barAscenderHeight.
                        y1 = y;
                        y2 = y + rc._barAscenderHeight;
                        
                    }
                    
                    // The height y2 - y1 equals the chosen bar height, and each slot then advances
                    // by one bar plus one space.
                    g2.fillRect(x, y1, rc._barXDimension, y2 - y1);                                        
                    x += rc._barSpaceWidth + rc._barXDimension;
                    
                }
                
            }
            catch (Throwable ex) {
                
                // Errors are reported, and the finally restores the transform when one was saved.
                context.reportException(ex);                
                
            }
            finally {
                
                if (tm != null) {
                    //
                    //    restore transform matrix
                    //
                    g2.setTransform(tm);            
                }
                
            }
        }
        catch (Throwable ex) {
            
            context.reportException(ex);
            
        }
        finally {
            
            // Removes the control offset only after the transform restore.
            if (!bImage) {
                
                //
                //    translate back
                //
                g2.translate(-control.m_bounds.x,-control.m_bounds.y);
                
            }            
            
        }
        
    }
    
    
    /**
     * Convenience form that draws bars, bearer bars and text together.
     */
    public static void drawLinearBarcode(Graphics2D g2,JalnetroXMLContext context,JalnetroXMLControl control, JalnetroLinearBarcodeRenderingContext rc,boolean bImage, boolean bMono) {
        
        drawLinearBarcode(g2,context,control,rc,bImage,bMono,true,true,true);
        
    }
    
    /**
     * Draws a run-length-coded linear pattern and its text items. bBars governs both the bar fill
     * and the background, bBearerBars governs the two horizontal bearer bars when
     * rc._barBearerBars is set, and bText governs the text items, so these layers can be painted
     * in separate calls.
     */
    public static void drawLinearBarcode(Graphics2D g2,JalnetroXMLContext context,JalnetroXMLControl control, JalnetroLinearBarcodeRenderingContext rc,boolean bImage, boolean bMono,boolean bBars,boolean bBearerBars,boolean bText) {
        
        // A missing or empty pattern skips bars and text alike.
        if (rc._barPattern == null || rc._barPattern.length() == 0) {
            return;
        }

        
        double dpi = rc._DPI;        
        double res = context.getResolution();
        
            
        if (!bImage) {

            //
            //    translate to destination
            //
            g2.translate(control.m_bounds.x,control.m_bounds.y);
            
        }
        
        try {
            
            AffineTransform tm = null;
            
            try {
                
                if (!bImage) {

                    //
                    //    set scale to default
                    //
                    tm = g2.getTransform();

                    g2.scale(res / dpi,res / dpi);                
                    
                }
                else {
                    
                    // In image mode the transform is still saved, so the rotation applied below is
                    // undone before text is drawn.
                    tm = g2.getTransform();
                    
                }

                
                Graphics2D ig2 = g2;
                
                Color bkcolor;
                Color fgcolor;
                
                //
                //    set image background color
                //
                if (bMono) {
                
                    bkcolor = Color.white;
                    fgcolor = Color.black;
                    
                } else {
                    
                    bkcolor = control.m_bkcolor;
                    fgcolor = control.m_fgcolor;
                
                }
                                
                
                //
                //    draw background
                //
                if (!bImage && bBars) {
                
                    // The background is filled before rotation, in page orientation, so for
                    // quarter turns (m_rotate other than 0 or 2) width and height are swapped;
                    // e.g. a 200x50 barcode turned a quarter fills a 50x200 area.
                    ig2.setColor(bkcolor);
                    if (control.m_rotate == 0 || control.m_rotate == 2) ig2.fillRect(0,0,rc._barRect.width,rc._barRect.height);
                    else ig2.fillRect(0,0,rc._barRect.height,rc._barRect.width);
                    
                }
                
                
                if (rc._barPattern != null && rc._barPattern.length() > 0 ) {
                    
                    int numInARow;

                    int thisSize=0;
                    // Bars start at rc._mainRect's position and height; a 'Z' element can later
                    // switch these to rc._suppRect.
                    int yPos = rc._mainRect.y;
                    int xPos = rc._mainRect.x;
                    int thisHeight = rc._mainRect.height;
                    // numInARow counts consecutive identical characters so a whole run is drawn as
                    // one rectangle.
                    numInARow = 1;
                    int length = rc._barPattern.length();
                    
                    char thisElement;
                    Color theColor = null;

                    // Every bar is filled with fgcolor; theColor below only marks whether a run is
                    // a bar or a gap, so mono output still gives black bars.
                    ig2.setColor(fgcolor);                
                    
                    //
                    //    rotate drawing according to control rotation
                    //
                    switch (control.m_rotate) {

                        // Same quarter-turn rotation and bounding translate as the postal
                        // routines, applied after the background so only bars and bearer bars are
                        // turned.
                        case ElementInterface.ROTATE_90 :
                            ig2.translate(rc._barRect.height, 0);
                            ig2.rotate(2 * Math.PI * control.m_rotate * 90. / 360.);                            
                            break;
                        case ElementInterface.ROTATE_180 :
                            ig2.translate(rc._barRect.width, rc._barRect.height);
                            ig2.rotate(2 * Math.PI * control.m_rotate * 90. / 360.);
                            break;
                        case ElementInterface.ROTATE_270 :
                            ig2.translate(0, rc._barRect.width);
                            ig2.rotate(2 * Math.PI * control.m_rotate * 90. / 360.);
                            break;
                        default :
                            break;
                    
                    }                                      
                    
                    for (int index2 = 0;index2 < length;index2++) {
                        
                        thisElement = rc._barPattern.charAt(index2);
                        
                        // A run ends at the last character or where the next one differs, and only
                        // then is its width computed and drawn, e.g. "aab" gives a run of two 'a'
                        // and a run of one 'b'.
                        if (index2 != (length - 1) && rc._barPattern.charAt(index2+1) == thisElement) {
                            
                            numInARow++;
                            
                        }
                        else {

                            // Each character maps to a bar (foreground) or gap (background) whose
                            // unit width is a multiple of _barXDimension, or _barWideBar /
                            // _barInterGap for 'v', 'V' and 'G'; 'Q' and 'q' take no width.
                            switch(thisElement) {
                                case 'Q':
                                case 'q':
                                    theColor = control.m_bkcolor;
                                    thisSize = 0;
                                    break;
                                case 'A':
                                case 'B':
                                    theColor = control.m_fgcolor;
                                    thisSize = rc._barXDimension * 2;
                                    break;
                                case 'a':
                                case 'b':
                                case 'f':
                                case 'h':
                                    theColor = control.m_fgcolor;
                                    thisSize = rc._barXDimension * 1;
                                    break;
                                case 'T':
                                    theColor = control.m_bkcolor;
                                    thisSize = rc._barXDimension * 4;
                                    break;
                                case 'M':
                                    theColor = control.m_fgcolor;
                                    thisSize = rc._barXDimension * 4;
                                    break;
                                case 'W':
                                    theColor = control.m_bkcolor;
                                    thisSize = rc._barXDimension * 2;
                                    break;
                                case 'L':
                                    theColor = control.m_fgcolor;
                                    thisSize = rc._barXDimension * 3;
                                    break;
                                case 'J':
                                case 'S':
                                    theColor = control.m_bkcolor;
                                    thisSize = rc._barXDimension * 3;
                                    break;
                                case 'j':
                                case 'p':
                                case 'r':
                                case 'w':
                                    theColor = control.m_bkcolor;
                                    thisSize = 1 * rc._barXDimension;
                                    break;
                                case 'v':
                                    theColor = control.m_fgcolor;
                                    thisSize = rc._barWideBar;
                                    break;
                                case 'V':
                                    theColor = control.m_bkcolor;
                                    thisSize = rc._barWideBar;
                                    break;
                                case 'G':
                                    theColor = control.m_bkcolor;
                                    thisSize = rc._barInterGap;
                                    break;
                                // 'Z' takes no width and moves drawing to the supplemental
                                // rectangle, so elements after it are placed from _suppRect's
                                // position and height instead of continuing along the main symbol.
                                case 'Z':
                                    theColor = control.m_bkcolor;
                                    thisSize = 0;
                                    xPos = rc._suppRect.x;
                                    yPos = rc._suppRect.y;
                                    thisHeight = rc._suppRect.height;
                                    break;
                            }

                            // Run width is unit width times run length, e.g. three 'a' with
                            // _barXDimension 2 give 6, and two 'M' give 2 * 4 * 2 = 16.
                            thisSize = thisSize * numInARow;
                            int h = 0;
                            // 'h' and 'r' runs are extended by _barGuardLength below the normal
                            // bar height.
                            if (thisElement == 'h' ||thisElement == 'r')
                             h =  rc._barGuardLength;
                            // Only foreground runs are filled, and only when bars are wanted; gaps
                            // just move xPos along.
                            if (theColor == control.m_fgcolor && bBars == true) {

                                ig2.fillRect(xPos,yPos,thisSize,thisHeight+h);

                            }
        
                            xPos += thisSize;
                            // Resets the count for the next run, whose first character counts as
                            // one.
                            numInARow = 1;
                            
                        }
                        
                    }

                    // Bearer bars are two strips, each 3 X-dimensions thick, at the top and bottom
                    // of the main bar height. They start at _mainRect.x with width xPos + 2, where
                    // xPos is the end of the last element, and use the current yPos, which 'Z' may
                    // have moved.
                    if (rc._barBearerBars && bBearerBars == true) {
                        
                        ig2.setColor(fgcolor);
                        ig2.fillRect(rc._mainRect.x,yPos,xPos + 2,3 * rc._barXDimension);
                        ig2.fillRect(rc._mainRect.x,yPos+rc._mainRect.height - 3 * rc._barXDimension,xPos + 2,3 * rc._barXDimension);
                        
                    }

                }                   
                
                
            }
            catch (Throwable ex) {
                
                context.reportException(ex);
                
            }
            finally {

                // Restoring here removes the scale and rotation, so the text below is drawn in the
                // control's page space with coordinates and font size scaled by hand.
                if (tm != null) {
                    //
                    //    restore transform matrix
                    //
                    g2.setTransform(tm);

                }
                
            }

            // Text runs after the bar transform is gone and inside the outer try, so a failure
            // here is reported and ends the remaining text items.
            if (bText) {
                
                for (int index=0;index<rc._textItems;index++) {
                                                            
                    //
                    //    alignment codes passed to JalnetroLabel.drawString
                    //
                    int vAlignment = 3;
                    int hAlignment = 2;
                    // The rotation value doubles as the anchor passed to drawString and selects
                    // how the text box is remapped.
                    int anchor = control.m_rotate;
                    int v;          
                    
                    // A copy of the text rectangle is edited so rc._textRect stays unchanged
                    // between renders.
                    Rectangle tr = new Rectangle(rc._textRect[index]);

                    switch (anchor) {

                        // Maps the box into the quarter-turned frame by swapping axes and
                        // mirroring x against the bar height, e.g. bar 200x50 and a text box at x
                        // 10, y 40, 30x10 become x 0, y 10, 10x30.
                        case ElementInterface.ROTATE_90: {
                                       
                            tr.y += tr.height;
                            v = tr.x;
                            tr.x = tr.y;
                            tr.y = v;                                

                            v = tr.height;
                            tr.height = tr.width;
                            tr.width = v;

                            tr.x = rc._barRect.height - tr.x;                    
                            
                        }
                        break;

                        // Mirrors the box through both axes, e.g. bar 200x50 and a box at x 10, y
                        // 40, 30x10 becomes x 160, y 0 with the same size.
                        case ElementInterface.ROTATE_180: {

                            tr.y = rc._barRect.height - tr.y;
                            tr.x = rc._barRect.width - tr.x;
                            tr.x -= tr.width;
                            tr.y -= tr.height;

                        }
                        break;

                        // Swaps axes and mirrors y against the bar width, e.g. bar 200x50 and a
                        // box at x 10, y 40, 30x10 becomes x 40, y 160, 10x30.
                        case ElementInterface.ROTATE_270: {

                            v = tr.x;
                            tr.x = tr.y;                                
                            tr.y = v;

                            v = tr.height;
                            tr.height = tr.width;
                            tr.width = v;

                            tr.y = rc._barRect.width - tr.y;                                
                            tr.y -= tr.height;
                            
                        }
                        break;

                    }
                    
                    // Converts the remapped box from pattern units to the context resolution with
                    // rounding, e.g. x 160 at res 72 and dpi 300 gives 38.4 + 0.5, truncated to
                    // 38; the font size is scaled by the same ratio.
                    tr.x = (int) ((tr.x * res) / dpi + 0.5);
                    tr.y = (int) ((tr.y * res) / dpi + 0.5);
                    
                    // twidth and theight keep the scaled box size so the measured text can be
                    // compared with it below.
                    int twidth = (int) ((tr.width * res) / dpi + 0.5);
                    int theight = (int) ((tr.height * res) / dpi + 0.5);
                    
                    //
                    //    get default font
                    //
                    Font f = rc._textFont[index].deriveFont((float) (rc._textFont[index].getSize2D() * res / dpi));

                    //
                    //    get default string length
                    //
                    Rectangle2D tb = JalnetroLabel.getStringBounds(rc._text[index],f, g2.getFontRenderContext());

                    // For rotation values other than 0 and 2 the text runs vertically, so the
                    // measured width becomes the box height and the measured height its width.
                    if (anchor != 0 &&
                        anchor != 2) {

                        tr.height = (int) Math.ceil(tb.getWidth());
                        tr.width = (int) Math.ceil(tb.getHeight());
                        
                    }
                    else {

                        tr.width = (int) Math.ceil(tb.getWidth());
                        tr.height = (int) Math.ceil(tb.getHeight());                                                

                    }                    	                    
                    // For rotation value 3, text taller than the box moves up by the excess; for
                    // 2, text wider than the box moves left, so its bottom or right edge stays on
                    // the box's edge, e.g. twidth 40 and measured width 46 shift x by 6.
                    if ( anchor == 3) {
                        
                        if (tr.height > theight) {                            
                            tr.y -= tr.height - theight;                                    
                        }
                    }
                    else
                    if ( anchor == 2) {
                        
                        if (tr.width > twidth) { 
                            tr.x -= tr.width - twidth;                                    
                        }
                    }	                    
                                                                                                          
                    
                    // Two units of padding are added to the size passed to drawString.
                    tr.height += 2;
                    tr.width += 2;

                    // drawString works from a local origin; the finally undoes the translation
                    // even if drawing throws, so each item starts from the same origin.
                    g2.translate(tr.x,tr.y);
                                    
                    try {
                        
                        // Mono forces black text; otherwise the control's bar text colour is used.
                        JalnetroLabel.drawString(g2,rc._text[index],f,bMono ? Color.black : control.m_barTextColor,hAlignment,vAlignment,anchor,tr.width,tr.height,false,false);

                    } finally {
                        
                        g2.translate(-tr.x,-tr.y);
                        
                    }                    
                    
                }
                        
            }

        }
        catch (Throwable ex) {
            
            // Reports failures from the text pass and from the inner finally.
            context.reportException(ex);
            
        }
        finally {

            
            // The control translation is undone only after the text is drawn, since the text boxes
            // are relative to the control's origin.
            if (!bImage) {
                
                //
                //    translate back
                //
                g2.translate(-control.m_bounds.x,-control.m_bounds.y);
                
            }            
            
        }
        
    }
    
    
}
