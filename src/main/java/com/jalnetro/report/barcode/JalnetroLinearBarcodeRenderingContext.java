/*
 * Lays out a linear barcode for rendering: it picks an encoder from the symbology table, turns the
 * control's data into a bar pattern string and text, then converts that pattern into pixel
 * rectangles for the bars, an optional supplement, a title and the human-readable text.
 * computeLayout is the entry point: it calls encode, then computeBarLayout, then positions each
 * text item and grows _barRect to the overall size. The transient fields hold the results of the
 * last layout and are read by whatever paints the barcode. When encoding fails, the returned size
 * instead fits the error message held in errmsg. The layout depends on the public settings fields
 * being set before computeLayout is called.
 */
package com.jalnetro.report.barcode;

import com.jalnetro.report.engine.ElementInterface;
import com.jalnetro.report.xml.JalnetroXMLControl;
import com.jalnetro.report.xmlrenderer.graphics.JalnetroLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.StringTokenizer;

/**
 * Bar Code layout and rendering.
 */
public class JalnetroLinearBarcodeRenderingContext
{
   // Debug Flag 
   public static final boolean DEBUG = false;
   
   // Font render context used for text measurement
   static public FontRenderContext s_frc = new FontRenderContext(new AffineTransform(), true, true);
   
   /**
    * Symbology arguments: checksum method, varient, supplemental digits and encoder class name.
    * barcodeChecksumMethod, barcodeVarient and barcodeSuppDigit are filled from this input.
    */
   final static String s_encoders[] = {
      "0,0,0,AnkerJalnetroBarcode", // 0
      "1,0,0,AnkerJalnetroBarcode",  
      "1,4,0,ProductCodeJalnetroBarcode",  
      "1,4,5,ProductCodeJalnetroBarcode",  
      "1,4,2,ProductCodeJalnetroBarcode",  // 4
      "0,0,0,CodabarJalnetroBarcode",  
      "1,0,0,CodabarJalnetroBarcode",  
      "0,0,0,Code11JalnetroBarcode",  
      "1,0,0,Code11JalnetroBarcode",  
      "2,0,0,Code11JalnetroBarcode",  // 9
      "0,4,0,Code128JalnetroBarcode",  
      "1,4,0,Code128JalnetroBarcode",  
      "0,1,0,Code128JalnetroBarcode",  
      "1,1,0,Code128JalnetroBarcode",  
      "0,2,0,Code128JalnetroBarcode",  // 14
      "1,2,0,Code128JalnetroBarcode",  
      "0,3,0,Code128JalnetroBarcode",  
      "1,3,0,Code128JalnetroBarcode",  
      "0,0,0,Code39JalnetroBarcode",  
      "1,0,0,Code39JalnetroBarcode",  // 19
      "2,0,0,Code39JalnetroBarcode",  
      "0,1,0,Code39JalnetroBarcode",  
      "1,1,0,Code39JalnetroBarcode",  
      "0,0,0,Code93JalnetroBarcode",  
      "1,0,0,Code93JalnetroBarcode",  // 24
      "0,1,0,Code93JalnetroBarcode",  
      "1,1,0,Code93JalnetroBarcode",  
      "1,0,0,ProductCodeJalnetroBarcode",  
      "1,0,5,ProductCodeJalnetroBarcode",  
      "1,0,2,ProductCodeJalnetroBarcode",  // 29
      "1,7,0,ProductCodeJalnetroBarcode",  
      "1,7,5,ProductCodeJalnetroBarcode",  
      "1,7,2,ProductCodeJalnetroBarcode",  
      "0,1,0,Code2of5JalnetroBarcode",  
      "1,1,0,Code2of5JalnetroBarcode",  // 34
      "0,0,0,Code2of5JalnetroBarcode",  
      "1,0,0,Code2of5JalnetroBarcode",  
      "1,2,0,ProductCodeJalnetroBarcode",  
      "1,2,5,ProductCodeJalnetroBarcode",  
      "1,2,2,ProductCodeJalnetroBarcode",  // 39
      "1,3,0,ProductCodeJalnetroBarcode",  
      "1,3,5,ProductCodeJalnetroBarcode",  
      "1,3,2,ProductCodeJalnetroBarcode",  
      "1,1,0,ProductCodeJalnetroBarcode",  
      "1,1,5,ProductCodeJalnetroBarcode",  // 44
      "1,1,2,ProductCodeJalnetroBarcode",  
      "1,8,0,ProductCodeJalnetroBarcode",  
      "1,8,5,ProductCodeJalnetroBarcode",  
      "1,8,2,ProductCodeJalnetroBarcode",  
      "0,3,0,Code2of5JalnetroBarcode",  // 49
      "1,3,0,Code2of5JalnetroBarcode",  
      "0,0,0,MSIJalnetroBarcode",  
      "1,0,0,MSIJalnetroBarcode",  
      "2,0,0,MSIJalnetroBarcode",  
      "3,0,0,MSIJalnetroBarcode",  // 54
      "4,0,0,MSIJalnetroBarcode",  
      "0,4,0,Code2of5JalnetroBarcode",  
      "1,4,0,Code2of5JalnetroBarcode",  
      "0,0,0,PlesseyJalnetroBarcode",  
      "1,0,0,PlesseyJalnetroBarcode",  // 59
      "0,5,0,Code2of5JalnetroBarcode",  
      "1,5,0,Code2of5JalnetroBarcode",  
      "0,6,0,Code128JalnetroBarcode",  
      "1,6,0,Code128JalnetroBarcode",  
      "0,7,0,Code128JalnetroBarcode",  // 64
      "1,7,0,Code128JalnetroBarcode",  
      "0,2,0,Code2of5JalnetroBarcode",  
      "1,2,0,Code2of5JalnetroBarcode",  
      "0,5,0,Code128JalnetroBarcode",  
      "1,5,0,Code128JalnetroBarcode",  // 69
      "1,5,0,ProductCodeJalnetroBarcode",  
      "1,5,5,ProductCodeJalnetroBarcode",  
      "1,5,2,ProductCodeJalnetroBarcode",  
      "1,6,0,ProductCodeJalnetroBarcode",  
      "1,6,5,ProductCodeJalnetroBarcode",  // 74
      "1,6,2,ProductCodeJalnetroBarcode",  
      "2,6,0,Code2of5JalnetroBarcode", 
      "2,7,0,Code2of5JalnetroBarcode", 
      "3,3,0,Code39JalnetroBarcode", 
      "4,4,0,Code39JalnetroBarcode", // 79
      "0,8,0,Code2of5JalnetroBarcode", 
      "0,9,0,Code2of5JalnetroBarcode", 
      "1,8,0,Code128JalnetroBarcode" // 82
   };

   
   /*
    * Symbology Specifics. 
    */
    
   // Symbology Arguments. 
   
   /**
    * The encoder for the current symbology, created from the s_encoders table.
    */
   private Barcode1D barcode;

   /**
    * Checksum method taken from the s_encoders table for the current symbology.
    */
   public int barcodeChecksumMethod = 0;
   
   /**
    * Varient type. Specific to the current JalnetroBarcode instance. 
    */
   public int barcodeVarient = 0;
   
   /**
    * Supplemental digits for product code.
    */
   public int barcodeSuppDigit = 0;
   
   /**
    * User specified symbology type.  This value utilized in conjunction with the
    * s_encoders string list to arrive at specific barcode settings for the
    * rendering of the barcodes.
    */
   public int barSymbologyNumber = ElementInterface.BARCODE_SYMBOLOGY_CODE_39_NO_CHECKSUM;
   
   /**
    * The character(s) used to Start the barcode encoding process.
    */
   public char barStartChar;
   
   /**
    * The character(s) to Stop the barcode encoding process.
    */
   public char barStopChar;

   /**
    * Amount to add underneath a non-zero Guard type barcode symbol elements or end of bearer bars
    * if there are any.
    */
   public double barGuardLength = 8.0;

   /**
    * User Specified overall Barcode Symbol  Height in points.
    */
   public double barHeight = 36.0;

   /**
    * Bottom margin.
    */
   public int barMarginBottom = 0;

   /**
    * Left Margin.
    */
   public int barMarginLeft = 0;

   /**
    * Barcode Text Gap.
    */
   public int barTextGap = 0;

   /**
    * Barcode Title Text Gap.
    */
   public int barTextTitleGap = 0;

   /**
    * Right Margin.
    */
   public int barMarginRight = 0;

   /**
    * User specified Supplemental gap in X dimensions
    */
   public int barSuppGap = 1;

   /**
    * Supplemental Text Gap.
    */
   public int barSuppTextGap = 0;

   /**
    * Top Margin.
    */
   public int barMarginTop = 0;

   /**
    * Angle of rotation.
    */
   public int barRotate = 0;

   /**
    * Text Alignment. 0 = left, 2 = right, otherwise centered. Default is centered. 
    */
   public int barTextAlignment = 1;

   /**
    * Text Title Alignment. 0 = left, 2 = right, otherwise centered. Default is centered. 
    */
   public int barTextTitleAlignment = 1;

   /**
    * Text Position. Bottom or top of bar code.  
    * Default is bottom
    */
   public int barTextPosition = 1;

   /**
    * Supplementary Text Position. Bottom or top of bar code.  
    */
   public int barSuppTextPosition = 0;

   /**
    * Bar Text Font.
    */
   public Font barTextFont;

   /**
    * Bar Text Title Font.
    */
   public Font barTextTitleFont;

   /**
    * Bar Supplemental Text Font.
    */
   public Font barSuppTextFont;

   /**
    * Bar Text Color
    */
   public Color barTextColor = Color.black;

   /**
    * Bar Supplemental Text Color.
    */
   public Color barSuppTextColor = Color.black;

   /**
    * Bar Text Title Color.
    */
   public Color barTextTitleColor = Color.black;

   /**
    * Bar Color.
    */
   public Color barColorBar = Color.black;

   /**
    * Background/Space  Color.
    */
   public Color barColorSpace = Color.white;

   /**
    * User specified X dimension (narrow element width) in thousandths of an inch.
    */
   public float barXDimension = 13.0f;

   /**
    * User specified separation gap amount.
    */
   public float barInterGap = 1.0f;

   /**
    * User specified Wide-To-Narrow ratio between barcode element widths.
    */
   public float barRatio = 3.0f;

   /**
    * format
    */
   // Embedded format
   public String barFormatPattern = "";
   /**
    * Supplemental digits text, set by encode from the encoder's getSuppText and measured when a
    * supplement rectangle exists.
    */
   public String barSuppText;
   /**
    * Human-readable text from the encoder's getText, passed through barFormatPattern when
    * barFormat is set.
    */
   public String barTextData = "";
   /**
    * Shown only when barTextTitleShow is set, in barTextTitleFont, which must then be non-null.
    */
   public String barTextTitle = "Title";

   /**
    * Whether barFormatPattern is applied to the text.
    */
   public boolean barFormat = false;

   /**
    * Toggle flag that indicates if title text should be drawn above the barcode graphic.
    */
   public boolean barTextTitleShow = false;
   /**
    * Used only when the encoder supplies digit groups: it removes one digit from the second
    * product group, or, if that group is absent, one from the first group and drops the trailing
    * group.
    */
   public boolean barTextHideChecksum = false;

   /**
    * Toggle flag that indicates if barcode text should be drawn within or below the barcode graphic.
    */
   public boolean barTextShow = false;

   /**
    * QuietZone
    */
   public float barQuietZone = 0.0f;

   /**
    * Set by the constructor and whenever encode switches symbology; cleared at the end of
    * computeLayout.
    */
   public transient boolean _bRecomputeLayout;

   // rendering context for this object
   transient public double _DPI = 0.0;
   /**
    * Number of slots in the _text, _textColor, _textFont, _textAscent and _textRect arrays that
    * the last layout filled, counted from slot 0.
    */
   transient public int _textItems = 0;
   /**
    * Six slots cover the most a layout can fill: one title, up to four digit groups and one
    * supplement text.
    */
   transient public String[] _text = new String[6];
   transient public Color[] _textColor = new Color[6];
   transient public Font[] _textFont = new Font[6];
   /**
    * Ascent in pixels of each text item, so a painter can place its baseline inside _textRect.
    */
   transient public int[] _textAscent = new int[6];
   /**
    * Position and measured size of each text item in device pixels, relative to the top-left of
    * _barRect.
    */
   transient public Rectangle[] _textRect = new Rectangle[6];
   /**
    * Bars of the main symbol; the width comes from the pattern and x and y are set by
    * computeLayout.
    */
   transient public Rectangle _mainRect = null;
   /**
    * Supplement bars, or null when the pattern has no 'Z' separator.
    */
   transient public Rectangle _suppRect = null;
   /**
    * Used as a running width and height while computeLayout places items, and returned as the
    * overall size.
    */
   transient public Dimension _barRect = null;
   /**
    * Pixels that guard bars extend below the main bars; stays zero unless the pattern contains a
    * first guard.
    */
   transient public int _barGuardLength = 0;
   /**
    * Margins are reset to zero at the start of each computeLayout, so the bar* margin settings do
    * not reach the layout here.
    */
   transient public int _marginLeft = 0;
   transient public int _marginTop = 0;
   transient public int _marginRight = 0;
   transient public int _marginBottom = 0;
   
   /**
    * Text title gap.
    */
   transient public int _barTextTitleGap = 0;
   
   /**
    * Text gap.
    */
   transient public int _barTextGap = 0;
   
   /**
    * Supplemental text gap.
    */
   transient public int _barSuppTextGap = 0;
   
   /**
    * Space before the main bars (leading quiet zone or text).
    */
   transient public int _barLeading = 0;
   
   /**
    * Space after the bars (trailing quiet zone or text).
    */
   transient public int _barTrailing = 0;
   
   /**
    * Supplemental gap.
    */
   transient public int _barSuppGap = 0;
   
   /**
    * Guard bar positions. 
    */
   transient public int _barProductPos1 = 0;
   /**
    * End of the second guard bar, measured from the start of the main bars; the second digit group
    * starts here.
    */
   transient public int _barProductPos2 = 0;
   
   /**
    * Lengths of the product digit groups between guard bars. 
    */
   transient public int _barProductLen1 = 0;
   /**
    * Width between the end of the second guard and the start of the third, used to center the
    * second digit group.
    */
   transient public int _barProductLen2 = 0;
   
   /**
    * X Dimension in device pixels
    */
   transient public int _barXDimension = 0;
   
   /**
    * The pattern of bar and space codes to lay out. 
    */
   transient public String _barPattern = null; 
   
   /**
    * Draw text control.
    */
   transient public boolean _barDrawText = true;

   /**
    * intercharacter gap width.
    */
   transient public int _barInterGap = 0;

   /**
    * Wide bar width in device pixels.
    */
   transient public int _barWideBar = 0;

   /**
    * Bearer bars. 
    */
   transient public boolean _barBearerBars = false;

   /**
    * Main data points. 
    */
   transient public byte[] _barMainData = null;

   /**
    * Supplemental data points.
    */
   transient public byte[] _barSuppData = null;

   // Error message
   public transient String errmsg = null;

   /**
    * The last data string passed to encode, stored even when no encoder could be created.
    */
   public String m_data;

   /**
    * Returns the digit counts of the text groups (leading, first product, second product,
    * trailing; -1 when a group is absent), or null when the text is laid out as a single line.
    */
   public int[] getSizeArray()
   {
      // This class's own version always returns null; layout calls getSizeArray on the encoder
      // held in barcode, not on this object.
      return null;
   }
   
   /**
    * Work through mapped  attributes to determine layout of the barcode.
    */
   private void computeBarLayout(double dpi)
   {
      // These are accumulated with += while the pattern is scanned, so they must start from zero
      // on every layout.
      _barLeading = 0;
      _barTrailing = 0;
      _barSuppGap = 0;
      _barProductPos1 = 0;
      _barProductPos2 = 0;
      
      // compute the actual xdimension
      int useXDimension = (int)( (dpi * barXDimension / 1000.0) + 0.5);
      // Rounds to the nearest pixel; e.g. 13 thousandths at 96 dpi gives 1.248 + 0.5, truncated to
      // 1, and at 300 dpi gives 3.9 + 0.5, truncated to 4. The floor of 1 keeps low resolutions
      // from producing zero-width bars.
      if(useXDimension<=0)
         useXDimension=1;

      // Single letters in the pattern advance by multiples of this value, so every module width
      // below depends on it.
      _barXDimension = useXDimension;
      
      // compute quiet zone
      int useQuietZone = (int)(barQuietZone+0.5f);

      // compute intergap
      float useInterGap = ((barInterGap < 1f) ? 1f : barInterGap);
      // Gaps below one X are raised to one, then rounded up; with X = 4 and barRatio 3,
      // _barWideBar is ceil(3 × 4) = 12 pixels.
      _barInterGap = (int)Math.ceil(useInterGap * _barXDimension);
      _barWideBar = (int)Math.ceil(barRatio * _barXDimension);

      ////////////////////////////////////////
      // parse pattern

      int mainExtent = 0;
      // Scan state: runs of identical letters are handled once, at their last letter, using
      // numInARow; bGuard, hcount and guardIndex track guard bars; mainExtent keeps the main width
      // when a supplement follows.
      int length  = 0;
      boolean bSupp = false;
      boolean bGuard = false;
      int guardIndex = 0;
      int hcount = 0;
      int index2 = 0;
      char currChar = '0';
      int barExtent = 0;
      int aPass = 0;
      int numInARow = 1;
      
      String passData = _barPattern;
      if (passData != null) 
      {
         length = passData.length();
         
         // compute width of main
         for (; index2 < length; index2++) 
         {
            // Each pattern letter is a bar or space with a fixed width: lowercase w, b, h, f, r,
            // p, a, j are 1 X; W, B, A are 2 X; S, L, J are 3 X; T, M are 4 X; V and v are the
            // wide bar; q and Q are quiet zones; G is the inter-character gap; Z starts the
            // supplement.
            currChar = passData.charAt(index2);

            // count how many in a row
            if(index2!=length-1 && passData.charAt(index2+1)==currChar)
            {
               // A run such as "bbb" is counted here and measured once, when its last letter is
               // reached.
               numInARow++;
               continue;
            }
            // A letter outside the table keeps aPass from the previous run. If anything here
            // throws, the method returns before _mainRect and _suppRect are set for this layout.
            try {
            // acquire requested move extent
               if (currChar == 'w') 
               {
                  aPass = 1 * _barXDimension;
               } 
               else if (currChar == 'b') 
               {
                  aPass = 1 * _barXDimension;
               } 
               else if (currChar == 'h' || currChar == 'f') 
               {
                  aPass = 1 * _barXDimension;
               } 
               else if (currChar == 'r') 
               {
                  aPass = 1 * _barXDimension;
               } 
               else if (currChar == 'p') 
               {
                  aPass = 1 * _barXDimension;
               } 
               else if (currChar == 'a' || currChar == 'j') 
               {
                  aPass = 1 * _barXDimension;
               } 
               else if (currChar == 'W') 
               {
                  aPass = 2 * _barXDimension;
               } 
               else if (currChar == 'B' || currChar == 'A') 
               {
                  aPass = 2 * _barXDimension;
               } 
               else if (currChar == 'S' || currChar == 'L' || currChar == 'J') 
               {
                  aPass = 3 * _barXDimension;
               } 
               else if (currChar == 'T' || currChar == 'M') 
               {
                  aPass = 4 * _barXDimension;
               } 
               else if (currChar == 'V' || currChar == 'v') 
               {
                  aPass = _barWideBar;
               } 
               else if (currChar == 'q' || currChar == 'Q') 
               {
                  aPass = useQuietZone;
               } 
               else if (currChar == 'Z') 
               {
                  aPass = (int)Math.ceil(barSuppGap * _barXDimension);
                  // 'Z' ends the main symbol: its width so far is saved as mainExtent and
                  // barExtent restarts at zero to measure the supplement.
                  bSupp = true;
                  mainExtent = barExtent;
                  barExtent = 0;
               } 
               else if (currChar == 'G') 
               {
                  aPass = _barInterGap;
               } 
            } 
            catch (Exception e) 
            {
               return;
            }

            // account for number of contiguous bars/spaces
            aPass *= numInARow;
            
            // get guard bar positions
            if (currChar == 'h' || currChar == 'r') 
            {
               // Guard bars are runs of 'h' and 'r'. hcount counts the 'h' runs within one guard,
               // and an 'r' run after the second 'h' run is not counted as part of the guard.
               if(currChar == 'h')
                  hcount++;
               if (hcount != 0 && (currChar != 'r' || hcount != 2)) 
               {
                  // Entering a new guard: the first guard restarts position 1 at zero; the second
                  // records the width of the first digit field and where the second guard starts;
                  // the third records the width of the second digit field.
                  if (!bGuard) 
                  {
                     bGuard = true;
                     guardIndex++;
                     if (guardIndex == 1) 
                     {
                        _barProductPos1 = 0;
                     } 
                     else if (guardIndex == 2) 
                     {
                        _barProductLen1 = barExtent - _barProductPos1;
                        _barProductPos2 = barExtent;
                     } 
                     else if (guardIndex == 3) 
                     {
                        _barProductLen2 = barExtent - _barProductPos2;
                     }
                  }
                  // While inside a guard, its width is added to the position, so a position ends
                  // as the x where the digits after that guard begin; e.g. "hrh" at X = 2 leaves
                  // _barProductPos1 at 6.
                  if (bGuard) 
                  {
                     if (guardIndex == 1) 
                     {
                        _barProductPos1 += aPass;
                     } 
                     else if (guardIndex == 2) 
                     {
                        _barProductPos2 += aPass;
                     }
                  }
               }
            } 
            else 
            {
               // Any other letter ends the current guard, so the next 'h' run opens a new guard
               // and increments guardIndex.
               bGuard = false;
               hcount = 0;
            }
            // Quiet zones are kept out of barExtent, so _mainRect covers only the bars and the
            // quiet space goes into _barLeading and _barTrailing.
            if (currChar == 'q') 
            {
              _barLeading += aPass;
            } 
            else if (currChar == 'Q') 
            {
               _barTrailing += aPass;
               // Only the first trailing quiet run sets the supplement gap, as barSuppGap X
               // dimensions per letter in that run.
               if (_barSuppGap == 0) {
                  _barSuppGap = (useXDimension * barSuppGap) * numInARow;
               }
            } 
            else if (currChar == 'Z') 
            {
               // Trailing quiet space seen before the supplement is discarded, so _barTrailing
               // only holds what follows the supplement.
               _barTrailing = 0;
            } 
            else 
            {
               barExtent += aPass;
            }
            
            // Resets the run count so the next run starts at one.
            numInARow = 1;
         }

         // When the encoder puts digits before or after the bars, the leading or trailing space is
         // widened to fit two digits measured in the group font.
         if(barTextShow)
         {
            int sizes[] = barcode.getSizeArray();
            if(sizes!=null && (sizes[0]!=-1 || sizes[3]!=-1))
            {
               int width = 0;
               Font f = barTextFont;
               if(f==null)
               {
                  f = new Font("Dialog",Font.PLAIN,10);
               }
               // One point smaller than the text font and scaled from 96 dpi; e.g. size 10 at 300
               // dpi gives 9 × 300 / 96 = 28.125, rounded to 28.
               int height = f.getSize()-1;
               height = (int)( (height * dpi / 96.0) + 0.5 );
               f = new Font(f.getName(),f.getStyle(),height);
               Rectangle2D tb = JalnetroLabel.getStringBounds("00", f, s_frc);
               width = (int) Math.ceil(tb.getWidth());
               if(sizes[0]!=-1)
               {
                  // Space is only ever increased here, to the two-digit width plus one pixel,
                  // never reduced below the quiet zone.
                  if(_barLeading < width)
                  {
                     _barLeading = width+1;
                  }
               }
               if(sizes[3]!=-1)
               {
                  if(_barTrailing < width)
                  {
                     _barTrailing = width+1;
                  }
               }
            }
         }

      }      


      // Bar height is in points, so it is scaled by dpi / 72; 36 points at 96 dpi gives 48 pixels.
      int height = (int)( (dpi * barHeight / 72.0) + 0.5);
      
      if(!bSupp)
      {
         // Without a supplement, all measured bar width belongs to the main symbol.
         _mainRect = new Rectangle(0, 0, barExtent, height);
         _suppRect = null;
      }
      else
      {
         _mainRect = new Rectangle(0, 0, mainExtent, height);
         // Add in guard length to the supplement.
         int guardLength = (int) ((dpi * barGuardLength / 72.0) + 0.5);
         _suppRect = new Rectangle(0, 0, barExtent, height+guardLength);
      }
   }
   
   /**
    * Looks up the encoder and symbology settings when the control's symbology changes
    * and stores the data.  After this call, the layout may be computed.
    */

   protected void encode(String data, JalnetroXMLControl control) 
   { 
      // The encoder is looked up again only when the symbology changes or no encoder exists yet;
      // otherwise the existing encoder and format pattern are reused and only the data is encoded.
      if(control.m_barSymbologyNumber!=barSymbologyNumber || barcode==null)
      {
         barSymbologyNumber=control.m_barSymbologyNumber;

         // lookup symbology info.. if switching barcodes.
         barcode = null;
         // Clearing the format here keeps an SSCC or SCC pattern from carrying over to a symbology
         // that has none.
         barFormat = false;
         barFormatPattern = null;
         _bRecomputeLayout = true;
         
         // The symbology number indexes s_encoders directly, so it must lie within the table's
         // entries; an out-of-range value throws from the array access and nothing here catches
         // it.
         String typeString = s_encoders[barSymbologyNumber];
         StringTokenizer st = new StringTokenizer(typeString,",");
         
         // set checksum method
         barcodeChecksumMethod = Integer.parseInt(st.nextToken());
         
         // set varient
         barcodeVarient = Integer.parseInt(st.nextToken());

         // set supplemental digit
         barcodeSuppDigit = Integer.parseInt(st.nextToken());
            
         // get class instance 
         try
         {
            // The class name from the table is appended to this package name and instantiated
            // reflectively; any failure is caught, its message stored in errmsg, and barcode stays
            // null.
            barcode = (Barcode1D) Class.forName(
               "com.jalnetro.report.barcode." + st.nextToken()).newInstance();
         }
         catch(Throwable ex)
         {
            errmsg = ex.getMessage();
         }
         // The encoder receives the three table numbers before any data is encoded.
         if(barcode!=null)
            barcode.setData(barcodeChecksumMethod, barcodeVarient, barcodeSuppDigit);

         // embed format
         if(barSymbologyNumber == ElementInterface.BARCODE_SYMBOLOGY_SSCC_18_NO_CHECKSUM || barSymbologyNumber == ElementInterface.BARCODE_SYMBOLOGY_SSCC_18_MOD103)
         {
            if(!barFormat)
            {
               barFormat = true;
               barFormatPattern = "(00) # ####### ######### #";
            }
         }
         else if(barSymbologyNumber == ElementInterface.BARCODE_SYMBOLOGY_SCC_14_UCC_EAN128_MOD103 || barSymbologyNumber == ElementInterface.BARCODE_SYMBOLOGY_SCC_14_UCC_EAN128_NO_CHECKSUM)
         {
            if(!barFormat)
            {
               barFormat = true;
               barFormatPattern = "(01) # ## ##### ##### #";
            }
         }
      }
      // Kept even if no encoder could be created.
      m_data = data;
      if(barcode!=null)
      {
         // encode the data into the bar pattern and its text
         try
         {
            // Clearing the message before encoding means a successful encode removes an error left
            // by an earlier call.
            errmsg = null;
            // The encoder's output is the letter pattern that computeBarLayout measures; the text
            // getters are read after encode so they reflect this data.
            _barPattern = barcode.encode(data);
            barTextData = barFormat ? JalnetroTextFormat.formatString(barFormatPattern, barcode.getText()) : barcode.getText();
            barSuppText = barcode.getSuppText();
         }
         catch(Exception ex)
         {
            // A failed encode leaves no pattern, so the bars measure zero width and computeLayout
            // sizes the result to fit errmsg instead.
            _barPattern = null;
            errmsg = ex.getMessage();
         }
      }
   }
   
   /**
    * Compute the corresponding sizes for the data.
    */
   public Dimension computeLayout(String data, JalnetroXMLControl control, double dpi)
   {
      // here is where we load in the linear barcode from the xml control and 
      // transform to the barcode itself.... 
      encode(data, control);
      
      // Stored so the error-message sizing at the end can scale its font to the same resolution.
      _DPI = dpi;
      _marginLeft = 0;
      _marginTop = 0;
      _marginBottom = 0;
      _marginRight = 0;
      // Starts the running size at the top-left margin; each placed item below grows it.
      _barRect = new Dimension(_marginLeft,_marginTop);

      // compute layout information
      computeBarLayout(dpi);

      
      _barGuardLength = 0;
      // Guard bars extend below the main bars only when the pattern had a first guard with width;
      // 8 points at 96 dpi gives 11 pixels.
      if (_barProductPos1 > 0) 
      {
         _barGuardLength = (int)((dpi * barGuardLength/72.0)+0.5); 
      }

      // get label sizes.
      _textItems = 0;

      ///////////////////////////////////////////////////////
      // title
      ////////////////////////////////////////////////////////
      if (barTextTitleShow) 
      {
         // The title takes slot 0, which the title alignment step at the end relies on.
         _text[_textItems] = barTextTitle;
         _textColor[_textItems] = barTextTitleColor;
         // Font sizes are scaled by dpi / 96, unlike bar and gap sizes, which use dpi / 72.
         int height = barTextTitleFont.getSize();
         height = (int)( (dpi * height / 96.0) + 0.5 );
         
         _textFont[_textItems] = new Font(
            barTextTitleFont.getName(), barTextTitleFont.getStyle(), height);

         Rectangle2D tb = JalnetroLabel.getStringBounds(
            _text[_textItems], _textFont[_textItems], s_frc);
            
         LineMetrics linemetrics = 
            _textFont[_textItems].getLineMetrics(_text[_textItems], s_frc);
            
         int width = (int)Math.ceil(tb.getWidth());            
         height = (int)Math.ceil(tb.getHeight());
         _textAscent[_textItems] = (int)Math.ceil(linemetrics.getAscent());
         _barTextTitleGap = (int)((dpi * barTextTitleGap / 72.0) + 0.5);

         // The title's x is provisional; it is aligned only after the final width is known.
         _textRect[_textItems] = 
            new Rectangle(_marginLeft,_marginTop,width,height);
            
         if(_barRect.width < _marginLeft+width)
         {
            _barRect.width = _marginLeft+width;
         }
         if(_barRect.height < _marginTop+height)
         {  
            _barRect.height = _marginTop+height;
         }
         
         // Pushes everything below the title down by the title gap setting.
         _barRect.height += barTextTitleGap;
         _textItems++;
      }
      else 
      {
         _barTextTitleGap = 0;
      }

      ///////////////////////////////////////////////////////////////
      // text
      //////////////////////////////////////////////////////////////      
      if (barTextShow) 
      {
         _textColor[_textItems] = barTextColor;

         // A default font is created and kept in the field, so later layouts reuse it.
         if (barTextFont == null)
            barTextFont = new Font("Dialog",Font.PLAIN,10);
         _barTextGap = (int)((dpi * barTextGap / 72.0) + 0.5);
         
         // digit group sizes
         int sizes[] = barcode.getSizeArray();
         
         // single text line
         if (sizes == null) 
         {
            // create text information.
            _text[_textItems] = barTextData;
            
            int height = 0;
            height = barTextFont.getSize();
            height = (int)( (dpi * height / 96.0) + 0.5 );
               
            _textFont[_textItems] = 
               new Font(barTextFont.getName(), barTextFont.getStyle(), height);
            
            Rectangle2D tb = JalnetroLabel.getStringBounds(
               _text[_textItems], _textFont[_textItems], s_frc);
               
            LineMetrics linemetrics = _textFont[_textItems].getLineMetrics(
               _text[_textItems], s_frc);
               
            height = (int)Math.ceil(tb.getHeight());
            int width = (int)Math.ceil(tb.getWidth());            
            _textAscent[_textItems] = (int)Math.ceil(linemetrics.getAscent());

            int x,y;
            // Top position: text first, then the gap, then the bars and guard extension. Bottom
            // position: bars and guard first, then the gap and the text.
            if (barTextPosition == 0) // top
            {
               x = _marginLeft;
               y = _barRect.height;
               _barRect.height += height ;
               _barRect.height += _barTextGap;
               _mainRect.x = _marginLeft + _barLeading;
               _mainRect.y = _barRect.height;
               _barRect.height += _mainRect.height;
               _barRect.height += _barGuardLength;
            } 
            else  // bottom
            {
               _mainRect.x = _marginLeft + _barLeading;
               _mainRect.y = _barRect.height;
               _barRect.height += _mainRect.height;
               _barRect.height += _barGuardLength;
               _barRect.height += _barTextGap;
               x = _marginLeft;
               y = _barRect.height;
               _barRect.height += height;
            }

            // Text narrower than the bars is aligned within the bar width: left edge, right edge,
            // or centered.
            if (width < _mainRect.width) 
            {
               x = _marginLeft + _barLeading;
               if (barTextAlignment != 0) 
               {
                  if (barTextAlignment == 2)
                     x += _mainRect.width - width;
                  else
                     x += (_mainRect.width - width) / 2;
               }
            } 
            else 
            {
               // account for excess width of text
               if (barTextAlignment != 0) 
               {
                  if (barTextAlignment == 2)
                     _barLeading += (width - _mainRect.width);
                  else
                     _barLeading += ((width - (_barLeading + _mainRect.width)) / 2);
               }
               x = _marginLeft + _barLeading;
            }
               
            // The running width covers both the bars with trailing space and the text, whichever
            // reaches further.
            if(_barRect.width < _mainRect.x+_mainRect.width+_barTrailing)
               _barRect.width = _mainRect.x+_mainRect.width+_barTrailing;
   
            if(_barRect.width < x+width)
               _barRect.width = x+width;
            _textRect[_textItems] = 
               new Rectangle(x,y,width,height);
            _textItems++;
         } 
         else 
         {          
            // Hiding the checksum drops its digit from the last product group present, and without
            // a second group also drops the trailing group.
            if(barTextHideChecksum)
            {
               if(sizes[2]>0)
               {
                  sizes[2]--;
               }
               else if(sizes[2]==-1)
               {
                  sizes[1]--;
                  sizes[3]= -1;
               }
            }
            
            // Grouped text always sits below the bars; y skips only the text gap, so guard bars
            // extend down into the text row.
            _mainRect.x = _marginLeft + _barLeading;           
            _mainRect.y = _barRect.height;
            _barRect.height += _mainRect.height;
            
            int y = _barRect.height + _barTextGap;
            
            // place strings     
            char[] textToPaint = 
               (barTextData+"                  ").toCharArray();
               
            int countDigs=0;
            
            // Groups are taken in order: leading digit, first product group, second product group,
            // trailing digit; each consumes the next characters of the text.
            for(int mySizes = 0; mySizes<4;mySizes++)
            {
               if(sizes[mySizes]==-1)
                  continue;
               char digits[] = new char[sizes[mySizes]];
               System.arraycopy(textToPaint,countDigs,digits,0,digits.length);
               countDigs+=digits.length;
               _textColor[_textItems] = barTextColor;
               
               int height = 0;
               
               // Single-digit groups, the leading and trailing digits outside the bars, use a font
               // one point smaller.
               if(sizes[mySizes]==1)
               {
                  height = barTextFont.getSize()-1;
                  height = (int)( (dpi * height / 96.0) + 0.5 );
                  _textFont[_textItems] = 
                     new Font(barTextFont.getName(), barTextFont.getStyle(), height);
               }
               else
               {
                  height = barTextFont.getSize();
                  height = (int)( (dpi * height / 96.0) + 0.5 );
                  _textFont[_textItems] = 
                     new Font(barTextFont.getName(), barTextFont.getStyle(), height);
               }
               
               _text[_textItems] = new String(digits);
               
               Rectangle2D tb = JalnetroLabel.getStringBounds(
                  _text[_textItems], _textFont[_textItems], s_frc);
                  
               LineMetrics linemetrics = _textFont[_textItems].getLineMetrics(
                  _text[_textItems], s_frc);
                  
               height = (int)Math.ceil(tb.getHeight());
               _textAscent[_textItems] = (int)Math.ceil(linemetrics.getAscent());               
               int width = (int)Math.ceil(tb.getWidth());
               
               int x=0;
               
               switch(mySizes)
               {
                  // The leading digit is right-aligned to end one X before the bars; if it doesn't
                  // fit, _barLeading grows to its width plus one X.
                  case 0: 
                     // offset from bar..
                     if(_barLeading < width)
                        _barLeading = width+_barXDimension;
                        
                     x = _marginLeft + _barLeading - _barXDimension - width;
                     
                     break;
                  // The first group starts at the end of the first guard and is centered in the
                  // field before the second guard when narrower.
                  case 1: // product1
                     x = _marginLeft + _barLeading + _barProductPos1;
                     
                     // center
                     if(width < _barProductLen1)
                     {
                        x+=(_barProductLen1 - width)/2;
                     }
                     
                     break;
                     
                  // The second group starts at the end of the second guard and is centered between
                  // the second and third guards when narrower.
                  case 2: // product2
                     x = _marginLeft + _barLeading + _barProductPos2;
                     
                     // center
                     if(width < _barProductLen2)
                     {
                        x+=(_barProductLen2 - width)/2;
                     }
                     break;
                     
                  // The trailing digit starts one X after the right edge of the main bars.
                  case 3: 
                     x = _marginLeft + _barLeading + _mainRect.width + _barXDimension;
                     break;
               }
   
               _textRect[_textItems] = 
                  new Rectangle(x,y,width,height);
               
               if(_barRect.width < x+width)
                  _barRect.width = x+width;
               if(_barRect.height < y+height)
                  _barRect.height = y+height;
               _textItems++;
            }
   
            // The height must still cover the guard bars if the text row is shorter than their
            // extension.
            if ( _barRect.height < (_mainRect.y+_mainRect.height+_barGuardLength) )  
               _barRect.height = 
                   _mainRect.y+_mainRect.height+_barGuardLength;    
         }
      }
      else 
      {
         _barTextGap = 0;
         
         // Without text, the bars sit directly below the title, if any, and the height includes
         // the guard extension.
         _mainRect.x = _marginLeft + _barLeading;
         _mainRect.y = _barRect.height;
         _barRect.height += _mainRect.height + _barGuardLength;
         
         if(_barRect.width < _mainRect.x+_mainRect.width+_barTrailing)
         {
            _barRect.width = _mainRect.x+_mainRect.width+_barTrailing;
         }
      }
      
      //////////////////////////////////////////////////////
      // Supplemental text
      /////////////////////////////////////////////////////
      if (_suppRect != null) 
      {
         // The supplement follows the main bars after the gap taken from the first trailing quiet
         // run, and its top lines up with the main bars.
         _suppRect.x = _mainRect.x+_mainRect.width+_barSuppGap;
         _suppRect.y = _mainRect.y;
         
         if (barTextShow) 
         {
            _textColor[_textItems] = barSuppTextColor;
            // barSuppTextFont has no default, so it must be set before a layout with a supplement.
            int height = barSuppTextFont.getSize();
            height = (int)((dpi * height / 96.0) + 0.5);

            _textFont[_textItems] = 
               new Font(barSuppTextFont.getName(), barSuppTextFont.getStyle(),
                  height);
                  
            _text[_textItems] = barSuppText;
            
            Rectangle2D tb =  JalnetroLabel.getStringBounds(
               _text[_textItems], _textFont[_textItems], s_frc); 
               
            LineMetrics linemetrics = _textFont[_textItems].getLineMetrics(
               _text[_textItems], s_frc);

            int width = (int)Math.ceil(tb.getWidth());            
            height = (int)Math.ceil(tb.getHeight());
            _textAscent[_textItems] = (int)Math.ceil(linemetrics.getAscent());               

            _barSuppTextGap = (int)((dpi * barSuppTextGap / 72.0) + 0.5);

            int x=0,y=0;
            // Top position moves the supplement bars down by the text height and gap; bottom
            // position shortens them so the text and gap fit within the original height, which
            // includes the guard length.
            if (barSuppTextPosition == 0) // top
            {
               x = _suppRect.x;
               y = _suppRect.y ;
               _suppRect.y += _barSuppTextGap;
               _suppRect.height -= _barSuppTextGap;
               _suppRect.y += height;
               _suppRect.height -= height;
            } 
            else // bottom
            {
               _suppRect.height -= height;
               _suppRect.height -= _barSuppTextGap;
               x = _suppRect.x;
               y = _suppRect.y+_suppRect.height+_barSuppTextGap;
            }

            // Supplement text follows the main text alignment setting, not a separate one.
            if (width < _suppRect.width) {
               if (barTextAlignment != 0) {
                  if (barTextAlignment == 2)
                     x += _suppRect.width - width;
                  else
                     x += (_suppRect.width - width) / 2;
               }
            }
            if(_barRect.width < x+width)
               _barRect.width = x+width;
            if(_barRect.height < y+height)
               _barRect.height = y+height;
            if(_barRect.height < _suppRect.y+_suppRect.height)
               _barRect.height = _suppRect.y+_suppRect.height;            
               
            _textRect[_textItems] = 
               new Rectangle(x,y,width,height);
            _textItems++;
         } 
         else
         {
            // Without text the same height and gap are still taken out of the supplement bars, so
            // the bars have the same size whether or not supplement text is shown.
            int height = barSuppTextFont.getSize();
            height = (int)((dpi * height / 96.0) + 0.5);
            Font font = 
               new Font(barSuppTextFont.getName(), barSuppTextFont.getStyle(),
                  height);
            Rectangle2D tb = JalnetroLabel.getStringBounds(barSuppText, font, s_frc);
            height = (int)Math.ceil(tb.getHeight());
            _barSuppTextGap = (int)((dpi * barSuppTextGap / 72.0) + 0.5);
            if (barSuppTextPosition == 0) 
            {
               _suppRect.y += _barSuppTextGap;
               _suppRect.height -= _barSuppTextGap;
               _suppRect.y += height;
               _suppRect.height -= height;
            }
            else 
            {
              _suppRect.height -= height;
              _suppRect.height -= _barSuppTextGap;
            }
         }
      }
      
      if (_suppRect != null) 
      {
         // Final width: the right edge of the supplement, or of the main bars when there is none,
         // plus trailing space.
         if(_barRect.width < _suppRect.x+_suppRect.width+_barTrailing)
            _barRect.width = _suppRect.x+_suppRect.width+_barTrailing;   
      }
      else 
      {
         if(_barRect.width < _mainRect.x+_mainRect.width+_barTrailing)
            _barRect.width = _mainRect.x+_mainRect.width+_barTrailing; 
      }

      _barRect.width+=_marginRight;
      _barRect.height+=_marginBottom;
      
      // The title is aligned across the finished width, minus both margins, now that all other
      // items are placed.
      if (barTextTitleShow)
      {
         _textRect[0].x = _marginLeft;
         
         if (barTextTitleAlignment != 0) {
            if (barTextTitleAlignment == 2)
               _textRect[0].x += ( (_barRect.width - _textRect[0].width) - _marginRight) -
                  _marginLeft;
            else
               _textRect[0].x += ((_barRect.width - _textRect[0].width) - _marginLeft - 
                  _marginRight) / 2;
         }
      }
                        
      // An error replaces the whole size with the measured size of the message in a 10-point
      // Dialog font scaled to the stored dpi.
      if(errmsg!=null)
      {
         // size the layout to fit the error message instead.
         int fontsize = 10;
         fontsize = (int)( (_DPI * fontsize / 96.0) + 0.5);
         int width = 0;
         int height = 0;
         Font f = new Font("Dialog", Font.PLAIN, fontsize);
         Rectangle2D tb = JalnetroLabel.getStringBounds(
            errmsg, f, s_frc);
         width = (int) Math.ceil(tb.getWidth());
         height = (int) Math.ceil(tb.getHeight());
         _barRect.width = width;
         _barRect.height = height;
      }
      _bRecomputeLayout = false;
      // A new Dimension is created on each call, so the returned object is not changed by later
      // layouts.
      return _barRect;
   }
   
   public JalnetroLinearBarcodeRenderingContext()
   {
      // Marks the first layout as pending before any data has been encoded.
      _bRecomputeLayout = true;
   }
   
   /** Error message.
    */
   public String getErrorMessage()
   {
      // Null after a successful encode; otherwise the message from a failed encoder lookup or
      // encode.
      return errmsg;
   }
   
   
}
