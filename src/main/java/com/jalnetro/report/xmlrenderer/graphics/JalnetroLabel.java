/*
 * Measures strings in a font, splits text into lines at newlines (optionally word-wrapping to a
 * width) and draws those lines aligned and rotated inside a width by height box. getStringBounds
 * does every measurement; when called off the event dispatch thread it hands the work to a nested
 * Runnable through SwingUtilities.invokeAndWait. textLayout turns the text into parallel vectors
 * of lines and their bounds plus an overall size. drawString feeds that size into alignment and
 * rotation, draws each line as a glyph vector and then restores the caller's transform. The static
 * flags m_bVisual and m_bFixupFont pick the measuring mode and whether leading is added between
 * lines.
 */
package com.jalnetro.report.xmlrenderer.graphics;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.InvocationTargetException;
import java.text.BreakIterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class JalnetroLabel {
    /**
     * Identity transform with anti-aliasing and fractional metrics both turned on.
     */
    public static FontRenderContext s_frc = new FontRenderContext(new AffineTransform(),true,true);
    public static boolean m_bVisual = false;
	public static boolean m_bFixupFont = true;

	/**
	 * Carries the inputs and the result of one measurement so the work can run on the event
	 * dispatch thread while the caller blocks.
	 */
	static class JALNETROComputeStringBounds implements Runnable {
		/**
		 * These flags belong to the nested class, so run() reads them and not the outer class's
		 * flags of the same names.
		 */
		public static boolean m_bVisual = false;
		public static boolean m_bFixupFont = true;
		protected String m_text;
		protected Font m_f;
		protected FontRenderContext m_frc;
		protected Rectangle2D m_bounds;

		public JALNETROComputeStringBounds(String text,Font f,FontRenderContext frc) {
			m_text = text;
			m_f = f;
			m_frc = frc;
		}

		/**
		 * Takes the same three branches as getStringBounds; any Throwable is printed and m_bounds
		 * is left null.
		 */
		public void run() {
			try {
                if (m_bVisual) {
                    TextLayout tx = new TextLayout(m_text, m_f, m_frc);
	                Rectangle2D txb = null;
	                boolean bError = true;
	                while (!bError) {
		                try {txb = tx.getBounds();bError=false;}
		                catch (Throwable ex) {}
	                }
                    m_bounds = txb;
                } else if (m_bFixupFont) {
                    Rectangle2D sb = m_f.getStringBounds(m_text,m_frc);
	                Rectangle2D fb = m_f.getMaxCharBounds(m_frc);
	                Rectangle2D txb = sb;
	                if (m_text.length() > 0) {
		                TextLayout tx = new TextLayout(m_text, m_f, m_frc);
		                boolean bError = true;
		                while (!bError) {
			                try {txb = tx.getBounds();bError=false;}
			                catch (Throwable ex) {}
		                }
	                }
                    // The right edge (x plus width) of the layout bounds competes with the advance
                    // width, e.g. x 1 and width 41 give 42, which beats an advance of 40.
                    double width = txb.getWidth() + txb.getX();
                    if (width < sb.getWidth())
                        width = sb.getWidth();
                    // Y and height come from the font's max char bounds, so every line in a font
                    // measures the same height whatever its characters.
                    sb.setRect(sb.getX(),fb.getY(),width,fb.getHeight());
	                m_bounds = sb;
                }
                else {
	                m_bounds = m_f.getStringBounds(m_text,m_frc);
                }
			}
			catch (Throwable ex) {ex.printStackTrace();}
		}

		public java.awt.geom.Rectangle2D getBounds() {
			// Both exceptions are swallowed, so a failed or interrupted run returns whatever
			// m_bounds holds, possibly null.
			try {SwingUtilities.invokeAndWait(this);}
			catch (InvocationTargetException e) {}
			catch (InterruptedException e) {}
			return m_bounds;
		}
	}

    /**
     * Returns bounds relative to the baseline, or null when measuring throws.
     */
    public static java.awt.geom.Rectangle2D getStringBounds(String text,Font f,FontRenderContext frc) {
        // Off the dispatch thread the call blocks until the dispatch thread has done the
        // measuring.
        if (!EventQueue.isDispatchThread()) {
			JALNETROComputeStringBounds computer = new JALNETROComputeStringBounds(text,f,frc);
			return computer.getBounds();
	    }
			
		try {
            if (m_bVisual) {
                TextLayout tx = new TextLayout(text, f, frc);
	            Rectangle2D txb = null;
	            boolean bError = true;
	            while (!bError) {
		            try {txb = tx.getBounds();bError=false;}
		            catch (Throwable ex) {}
	            }
                return txb;
            } else if (m_bFixupFont) {
                Rectangle2D sb = f.getStringBounds(text,frc);
	            Rectangle2D fb = f.getMaxCharBounds(frc);
	            Rectangle2D txb = sb;
	            if (text.length() > 0) {
		            TextLayout tx = new TextLayout(text, f, frc);
		            boolean bError = true;
		            while (!bError) {
			            try {txb = tx.getBounds();bError=false;}
			            catch (Throwable ex) {}
		            }
	            }
                double width = txb.getWidth() + txb.getX();
                if (width < sb.getWidth())
                    width = sb.getWidth();
                sb.setRect(sb.getX(),fb.getY(),width,fb.getHeight());
                return sb;
            }
            else
                return f.getStringBounds(text,frc);
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			return null;
		}
	}

    /**
     * Leading is only non-zero in visual mode; otherwise lines are stacked with no gap.
     */
    public static final double getLeading(Font f, FontRenderContext frc) {
        if (m_bVisual) {
            LineMetrics m = f.getLineMetrics("",frc);
            return m.getLeading();
        } else
            return 0;
    }

    /**
     * Strips trailing characters at or below a space, control characters included; a null argument
     * fails on length().
     */
    public static final String rtrim(String s) {
    	int len = s.length();
    	int st = 0;
	    char[] val = s.toCharArray();

	    while ((st < len) && (val[len - 1] <= ' '))
		   len--;

	    // Returns the same instance when nothing was stripped, including for an empty string.
	    if (st <= 0 && len >= s.length())
		    return s;
	    else
		    return s.substring(st, len);
    }

    /**
     * Appends to lines and lineBounds at matching indexes and stores the widest line width and the
     * total height in d; the caller supplies both vectors.
     */
    public static final void textLayout (String text, Font f, FontRenderContext frc, int width, int height, boolean bWordWrap, Point2D d, Vector lines, Vector lineBounds, boolean bAddExtraSpace) {
		double maxHeight = 0;
		double maxWidth = 0;
		if (bWordWrap) {
			// Perform word wrapping
			BreakIterator m_workBreak = BreakIterator.getLineInstance();
			double lwidth = width;
			// Newlines come back as their own tokens, e.g. "a\n\nb" yields "a", "\n", "\n", "b"
			// and so the lines "a", "", "b".
			StringTokenizer t = new StringTokenizer(text,"\n",true);
			boolean bEmptyLine = false;
			// Parse the text
			while (t.hasMoreTokens() || bEmptyLine) {
				String linex;
				if (t.hasMoreTokens())
					linex = t.nextToken();
				else
					linex = "";  // We need to output an empty line
				// The first newline after text only sets the flag; each further newline in a row
				// becomes an empty line while the flag stays set.
				if (linex.length() == 1 && linex.charAt(0) == '\n') {
					if (!bEmptyLine) {
						bEmptyLine = true;
						continue;
					}
					else
						linex = "";
				} else
					bEmptyLine = false;
				linex = rtrim(linex);
				Rectangle2D r = getStringBounds(linex, f, frc);
				if (r.getWidth() > lwidth) {
					// Wrap the line
					String lastline = linex;
					// Each pass emits one line and then continues with the unconsumed rest of the
					// text.
					while (lastline != null && lastline.length() > 0) {
						m_workBreak.setText(lastline);
						String wbline = lastline;
						lastline = null;
						int startIndex = m_workBreak.first();
						int endIndex = m_workBreak.next();
						while (endIndex != BreakIterator.DONE) {
							// startIndex stays at the first boundary, so seg is an ever longer
							// prefix ending at a break opportunity.
							String seg = wbline.substring(startIndex,endIndex);
							r = getStringBounds(seg, f, frc);
							// With room for "hello " but not "hello world", the second prefix is
							// too wide, so "hello " is kept and "world" is left for the next pass.
							if (r.getWidth() > lwidth) {
								// Find out if removing trailing spaces keeps the segment beyond the width
								r = getStringBounds(rtrim(seg), f, frc);
								if (r.getWidth() > lwidth) {
									// If we are already trimmed then we cannot output this line
								} else {
									// We trimmed the string and now it fits
									lastline = seg;
								}
								break;
							}
							lastline = seg;
							endIndex = m_workBreak.next();
						}

						// If lastline is null then the word wrap did not produce a fit line
						if (lastline == null) {
							// Force a line as close to fit as possible
							String seg = wbline;
							// No break-ended prefix fits, so characters are dropped from the end
							// until the piece fits or only one character is left, which is then
							// emitted anyway.
							while (seg.length() > 0) {
								if (seg.length() > 1)
									seg = seg.substring(0,seg.length()-1);
								r = getStringBounds(seg, f, frc);
								if (r.getWidth() <= lwidth || seg.length() == 1) {
									lines.add(seg);
									lineBounds.add(r);
									if (maxWidth < r.getWidth())
										maxWidth = r.getWidth();
									lastline = wbline.substring(seg.length(),wbline.length());
									break;
								}
							}
						} else {
							// We have a good string
							String s = rtrim(lastline);
							r = getStringBounds(s, f, frc);
							lines.add(s);
							lineBounds.add(r);
							if (maxWidth < r.getWidth())
								maxWidth = r.getWidth();
							// Cuts after the untrimmed prefix, so the spaces at the break do not
							// start the next line.
							lastline = wbline.substring(lastline.length(),wbline.length());
						}
					}
				} else {
					lines.add(linex);
					lineBounds.add(r);
					if (maxWidth < r.getWidth())
						maxWidth = r.getWidth();
				}
			}
		} else {
			// No need to word wrap just process newline characters
			StringTokenizer t = new StringTokenizer(text,"\n",true);
			boolean bEmptyLine = false;
			// Parse the text
			while (t.hasMoreTokens() || bEmptyLine) {
				String line;
				if (t.hasMoreTokens())
					line = t.nextToken();
				else
					line = "";
				if (line.length() == 1 && line.charAt(0) == '\n') {
					if (!bEmptyLine)  {
						bEmptyLine = true;
						continue;
					}
					else
						line = "";
				} else
					bEmptyLine = false;
				line = rtrim(line);
				Rectangle2D r = getStringBounds(line, f, frc);
				lines.add(line);
				lineBounds.add(r);
				if (maxWidth < r.getWidth())
					maxWidth = r.getWidth();
			}
		}

		// Compute the amount of space the lines occupy.
		double th = 0;
		// Sum of line heights plus one leading for each gap between lines; an empty text yields
		// zero lines and a size of 0 by 0.
		for (int index=0; index<lineBounds.size(); index++) {
			th += ((Rectangle2D)lineBounds.get(index)).getHeight();
			if (index != 0)
				th += getLeading(f,frc);
		}
		maxHeight = th;

		// Add the width of a space to the maximum width
		if (!bWordWrap && bAddExtraSpace) {
			Rectangle2D sb2 = f.getStringBounds(" ",frc);
			maxWidth += sb2.getWidth();
		}

		d.setLocation(maxWidth,maxHeight);
	}

	public static final void drawString (Graphics2D g2, String text, Font f, Color c, int horizontalAlignment, int verticalAlignment, int rotation, int width, int height, boolean bWordWrap) {
		// Defaults bAddExtraSpace to true.
		drawString(g2,text,f,c,horizontalAlignment,verticalAlignment,rotation,width,height,bWordWrap,true);
	}

	public static final void drawString (Graphics2D g2, String text, Font f, Color c, int horizontalAlignment, int verticalAlignment, int rotation, int width, int height, boolean bWordWrap, boolean bAddExtraSpace) {
		boolean bRestore=false;
		if (text == null)
            return;
		// Null or whitespace-only text draws nothing and leaves g2 untouched.
		if (text.trim().length() == 0)
			return;
		try {
			g2.setFont(f);
			// Reads the font back from g2 so that measuring and drawing use the same font object.
			f = g2.getFont();
			// Rotation by 90 or 270 degrees swaps width and height
			if (rotation == 1 || rotation == 3) {
                int swap = width;
                width = height;
                height = swap;
			}
			double maxHeight = 0;
			double maxWidth = 0;
			FontRenderContext frc = g2.getFontRenderContext();
			Vector lines = new Vector();
			Vector lineBounds = new Vector();
			Point2D d = new Point2D.Double();

			textLayout(text,f, frc, width, height, bWordWrap, d, lines, lineBounds, bAddExtraSpace);

			maxWidth = d.getX();
			maxHeight = d.getY();

			// The measured size is clamped to the box, so alignment offsets are never negative.
			if (maxHeight > height)
				maxHeight = height;
			if (maxWidth > width)
				maxWidth = width;

  			double xOrg = 0, yOrg = 0;
  			// Determine the transformations needed for vertical alignment
			switch (verticalAlignment) {
				case 1: // top
					yOrg = 0;
					break;
				case 0: // middle
					// E.g. a box height of 100 with 30 of text gives a top offset of 35.
					yOrg = (height - maxHeight) / 2;
					break;
                default: // bottom
                    yOrg = (height - (maxHeight));
                    break;
			}

			// Determine the transformation for horizontal alignment
			switch (horizontalAlignment) {
				default: // left
					xOrg = 0;
					break;
				case 4: // right
					xOrg = (width - maxWidth);
					break;
				case 0: // center
					xOrg = (width - maxWidth) / 2;
					break;
			}

			AffineTransform tr = g2.getTransform();
			switch (rotation) {
				case 0:
					break;
				case 1: // 90 degrees
					// After the rotation and translation a point (x, y) lands at (height - y, x),
					// so the swapped box maps back onto the original box at the origin.
					g2.rotate(Math.PI / 2);
					g2.translate(0,-height);
					break;
				case 2: // 180 degrees
					g2.rotate(Math.PI);
					g2.translate(-width,-height);
					break;
				case 3: // 270 degrees
					g2.rotate(-Math.PI / 2);
					g2.translate(-width,0);
					break;
			}

			float x,y,xoffset = 0;
 			x = (float)xOrg;
 			y = (float)yOrg;

 			double th = 0;
			double leading = getLeading(f,frc);

 			// Draw the text
			g2.setColor(c);
			for (int index=0; index<lines.size(); index++) {
				String line = (String)lines.get(index);
				Rectangle2D r = (Rectangle2D)lineBounds.get(index);
				// A line wider than the clamped width loses one character at a time, with trailing
				// blanks trimmed, until it fits or one character remains.
				if (maxWidth < r.getWidth() && line.length() > 1) {
					String s = line;
					do {
						s = s.substring(0,s.length()-1);
						s = rtrim(s);
						r = getStringBounds(s, f, frc);
					} while (maxWidth < r.getWidth() && s.length() > 1);
					line = s;
				}
				// Handle center and right alignment
				if (horizontalAlignment == 0)
					xoffset = (float)((maxWidth - r.getWidth()) / 2);
				else if (horizontalAlignment == 4)
					xoffset = (float)(maxWidth - r.getWidth());
				// Check if we have run out of vertical space
				th += r.getHeight();
				// The first line is always drawn; from the second on, drawing stops once the
				// height so far plus leading exceeds the clamped height.
				if (index > 0 && (th+leading) > maxHeight)
					break;
				if (line.length() > 0) {
					GlyphVector gv = g2.getFont().createGlyphVector(g2.getFontRenderContext(),line);
					// Subtracting the bounds origin places the top left of the line's box at (x +
					// xoffset, y), since bounds y is measured from the baseline.
					g2.drawGlyphVector(gv,x+xoffset - (float)r.getX(),y - (float)r.getY());
				}
				// Empty lines draw nothing but still advance y by their height.
				y += r.getHeight();
				// Add leading between lines
				if (index > 0) {
                	th += leading;
					y += leading;
				}
			}

			// bRestore is never set, so the caller's transform is always put back.
			if (!bRestore)
				g2.setTransform(tr);
		} finally {
		}
	}
}
