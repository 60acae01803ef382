package com.jalnetro.report.barcode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
  * This class contains the getters and setters of the barcode's text data -- alignment,
  * position of the text, text itself, etc. It also calculates the dimensions of the text.
  */
class JalnetroTextObject
{
	/**
	  * The color specified by the user.
	  */
	Color   _color;
	
	/**
     * The font specified by the user.
	  */
	Font		_font;

	/**
	  * The current drawing area.
	  */
	Rectangle bounds;

	/**
	  * The horizontal alignment of the text.
	  */
	int _alignment;

	/**
	  * The vertical position of the text.
	  */
	int _position;
	
	/**
	  * The text supplied by the user.
	  */
	byte[] _text;
   
	
	/**
	  * Constructs a text object with black color and empty bounds.
	  */
	JalnetroTextObject( )
   {
      // _font and _text stay null until set. getTextExtent throws NullPointerException when _text
      // is null.
      _color = Color.black;
		bounds = new Rectangle(0, 0, 0, 0);
   }

	/**
	  * Sets the current area available for the barcode image in JalnetroTextObject
	  *@param newBounds - area available for drawing
	  */
   protected void setBounds (Rectangle newBounds)
   {
      // This stores the caller's rectangle itself, while getBounds hands out a copy.
      bounds = newBounds;
   }

	/**
	  * Gets the current area available for the barcode image drawing.
	  *@return Rectangle A copy of the bounding rectangle of the barcode image.
	  */
   protected Rectangle getBounds () { return new Rectangle(bounds); }
	
	/**
	  * Sets the font to be used for the text.
	  *@param newFont - New font.
	  */
   protected void setFont (Font newFont)
   {
      _font = newFont;
   }

	/**
	  * Gets the current font used for the text.
	  * @return Font The font used.
	  */
   protected Font getFont () { return (_font) ; }

	/**
	  * Sets the color to be used for the text.
	  *@param newColor The color to be used
	  */
   protected void setColor (Color newColor)
   {
      _color = newColor;
   }

	/**
	  * Gets the current color used for the text.
	  * @return Color The color used.
	  */
   protected Color getColor () { return (_color) ; }


	/**
	  * Sets the horizontal alignment.
	  *@param newAlignment The new alignment style to be used.
	  */
   protected void setAlignment (int newAlignment)
   {
      _alignment = newAlignment;
   }

	/**
	  * Gets the current horizontal alignment.
	  * @return int The Horizontal alignment used.
	  */
   protected int getAlignment () { return (_alignment) ; }

	/**
	  * Sets the vertical position.
	  *@param newPosition The new vertical position to be used.
	  */
   protected void setPosition (int newPosition)
   {
      _position = newPosition;
   }
	
	/**
	  * Gets the current vertical position.
	  * @return int The vertical position used.
	  */
   protected int getPosition () { return (_position) ; }

	/**
	  * Sets the text to be used in the output.
	  * @param newText The new text data.
	  */
   protected void setText (byte[] newText)
   {
		_text = null;
		_text = newText;
   }

	/**
	  * Gets	the current text.
	  * @return Text All text currently stored.
	  */
   protected byte[] getText () { return (_text) ; }

	/**
	  * Gets the size of the current text drawn with the current font.
	  * @param g Graphics object.
	  * @return Rectangle The text width and height with the current font.
      */
   protected Rectangle getTextExtent (Graphics g)
   {
		// This also changes the font of the caller's Graphics, so later drawing on g uses _font.
		g.setFont(_font);
      // Width is the pixel width of every text byte in _font. Height is the font's full line
      // height, including leading. The rectangle sits at the origin.
      return(new Rectangle(g.getFontMetrics().bytesWidth(_text, 0, _text.length), g.getFontMetrics().getHeight()));
   }
}
