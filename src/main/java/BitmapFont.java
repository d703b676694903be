/*
 * Draws text with a bitmap font packed into one resource: a run of six-byte glyph records followed
 * by a PNG image that holds every glyph. The constructor parses the records into a table indexed
 * by character code and decodes the remaining bytes as the image. drawText aligns the text by its
 * anchor using textWidth and the line height. drawGlyphs then clips the graphics context to each
 * glyph's screen rectangle and draws the whole image offset, so only that glyph shows.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{

	/**
	 * Per character: source x, source y, width, height and y offset in the glyph image.
	 */
	private int[][] glyphTable;

	/**
	 * Image representing this font. This is a PNG image.
	 */
	private Image glyphImage;

	/**
	 * Height of one line.
	 */
	private int lineHeight;

	/**
	 * Pixels added after each glyph; textWidth removes the one after the last glyph.
	 */
	private int letterSpacing = 1;

    private BitmapFont(String fontImageName, int height)
    {
        try
        {
			lineHeight = height;

			// A missing resource becomes an IOException, which the catch below passes on unchanged
			// to the caller of load.
			InputStream in = getClass().getResourceAsStream(fontImageName);

            if(in == null)
            {
                throw new IOException();
            }

				int len = 0;

				try
				{
					len = in.available();
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace();
				}

				byte[] buf = new byte[len];

				try
				{
					in.read(buf);
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace();
				}

				try
				{
					if(in != null)
					{
						in.close();
					}
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace();
				}

				// 256 slots cover every unsigned byte value; slots without a record stay null, and
				// looking one up later raises the NullPointerException that the drawing and
				// measuring loops catch.
				glyphTable=new int[256][];

				// six-byte glyph records run until the PNG signature
				int index;

				// Each record holds the character code, then source x, source y, width, height and
				// y offset, all read as unsigned bytes (0 to 255); a later record for the same
				// code replaces the earlier one.
				for (index = 0; !((buf[index] & 0xFF) == 0x89 && (buf[index + 1] & 0xFF) == 0x50 && (buf[index + 2] & 0xFF) == 0x4E && (buf[index + 3] & 0xFF) == 0x47); index += 6)
				{
					glyphTable[buf[index] & 0xFF] = new int[5];
					glyphTable[buf[index] & 0xFF][0] = buf[index + 1] & 0xFF;
					glyphTable[buf[index] & 0xFF][1] = buf[index + 2] & 0xFF;
					glyphTable[buf[index] & 0xFF][2] = buf[index + 3] & 0xFF;
					glyphTable[buf[index] & 0xFF][3] = buf[index + 4] & 0xFF;
					glyphTable[buf[index] & 0xFF][4] = buf[index + 5] & 0xFF;
				}

				// Everything from the signature onward is the image; with 40 records, for example,
				// it starts at byte 240.
				byte[] buf2 = new byte[len - index];
				System.arraycopy(buf, index, buf2, 0, len - index);
				glyphImage = Image.createImage(buf2, 0, buf2.length);
        }
        catch(Throwable e)
        {
            // Rethrown without wrapping, so callers see the original exception type, checked or
            // not.
            throw rethrow(e);
        }
    }

    /**
		 * Loads a font resource made of glyph records followed by a PNG image.
		 * 
		 * <p>The line height is always 12, whatever height is passed.</p>
     */
    public static BitmapFont load(String path, int height)
    {
        return new BitmapFont(path,12);
    }

    /**
		 * Draws a text string
     */
    public final void drawText(Graphics g, String text, int x, int y, int anchor)
    {
        try
        {
            // Exactly one horizontal flag must be set; 0 or a mix such as LEFT|RIGHT throws, and
            // the catch below turns that, or a null text or graphics, into drawing nothing.
            switch(anchor & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER))
            {
            case Graphics.LEFT:
            case Graphics.RIGHT:
            case Graphics.HCENTER:
                break;

            default:
                throw new IllegalArgumentException();
            }

            switch(anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.VCENTER))
            {
            case Graphics.TOP:
            case Graphics.BOTTOM:
            case Graphics.VCENTER:
                break;

            default:
                throw new IllegalArgumentException();
            }

            // Example: HCENTER with a text width of 40 moves x left by 20; with a line height of
            // 12, VCENTER moves y up by 6 and BOTTOM moves it up by 12.
            x += (((anchor & Graphics.RIGHT) != 0) ? -textWidth(text) : ((anchor & Graphics.LEFT) != 0) ? 0 : -(textWidth(text) >> 1));
            y += (((anchor & Graphics.BOTTOM) != 0) ? -lineHeight : ((anchor & Graphics.TOP) != 0) ? 0 : -(lineHeight >> 1));
            drawGlyphs(g, text, x, y, letterSpacing);
        }
        catch(IllegalArgumentException e)
        {
        }
		catch(NullPointerException e)
		{
		}
    }

    private void drawGlyphs(Graphics g, String str, int x, int y, int letterSpacing)
    {
        // Saved so that each glyph's clip is intersected with the caller's clip rather than the
        // previous glyph's, and so the caller's clip can be restored at the end.
        int[] saveClip = new int[4];
        saveClip[0] = g.getClipX();
        saveClip[1] = g.getClipY();
        saveClip[2] = g.getClipWidth();
        saveClip[3] = g.getClipHeight();

        int xOffset = 0;

        for (int c=0; c<str.length(); ++c)
        {
            int ch = (int) str.charAt(c) & 0x7FFFFFFF;

			try
			{ 

				// map typographic quotes and the en dash to ASCII, skip other characters above 255
	            if (ch > 255)
	            {
	                if (ch == 8217) ch = 39; // '
	                else if (ch == 8211) ch = 45; // -
					else if (ch == 8220) ch = 34; // "
	                else if (ch == 8221) ch = 34; // "
	                else continue;
	            }

				int cY=y + glyphTable[ch][4];
	            int cWidth=glyphTable[ch][2];
	            int cHeight=glyphTable[ch][3];
				int cX=x + xOffset;

	            int clippingX = saveClip[0];
	            int clippingY = saveClip[1];
	            int clippingWidth = saveClip[2];
	            int clippingHeight = saveClip[3];

				int[] newClip = new int[4];

	            // Intersection of the saved clip with the glyph rectangle; clip (0,0,176,208) and
	            // a 5x9 glyph at (50,102) give (50,102,5,9).
	            newClip[0] = (clippingX > cX) ? clippingX : cX;
	            newClip[1] = (clippingY > cY) ? clippingY : cY;

				int rd1 = clippingX + clippingWidth;
	            int rd2 = cX + cWidth;
	            newClip[2] = ( rd1 < rd2) ? rd1 : rd2;
	            newClip[2] -= newClip[0];

				int bd1 = clippingY + clippingHeight;
	            int bd2 = cY + cHeight;
	            newClip[3] = ( bd1 < bd2) ? bd1 : bd2;
	            newClip[3] -= newClip[1];            

	            g.setClip(newClip[0], newClip[1], newClip[2], newClip[3]);
	            // Shifting the image by the glyph's source position puts that source point at (cX,
	            // cY), so the clip reveals only this glyph.
	            g.drawImage(glyphImage, x + xOffset - glyphTable[ch][0], y - glyphTable[ch][1] + glyphTable[ch][4], Graphics.TOP|Graphics.LEFT);

	            xOffset += glyphTable[ch][2] + letterSpacing;
				
				// A space advances by its glyph width plus spacing plus three more pixels.
				if (ch==' ')
				{
					xOffset += 3;
				}
			}
			catch (NullPointerException npe)
			{
				// A character without a record adds no advance, and drawing goes on with the next
				// character.
				System.out.println("'"+str.charAt(c)+"'"+"("+c+")"+" cannot be found in the font.");
			}
        }

        g.setClip(saveClip[0], saveClip[1], saveClip[2], saveClip[3]);
    }

    /**
		 * Measures the text width.
     */
    public final int textWidth(String text)
    {
        int width = 0;
		
        for(int i = 0; i < text.length(); i++)
        {
			try
			{
	            // Codes 128 to 255 are looked up directly; above 255, only the four mapped
	            // characters add width.
	            if(((int)text.charAt(i) & 0x7FFFFFFF) > 127)
				{
	               // as drawGlyphs draws it: typographic quotes and the en dash as ASCII, other characters above 255 not at all
	               int ch = (int) text.charAt(i) & 0x7FFFFFFF;
	               ch = (ch == 8217) ? 39 : (ch == 8211) ? 45 : (ch == 8220 || ch == 8221) ? 34 : ch;
	               width += (ch > 255) ? 0 : glyphTable[ch][2] + letterSpacing;
				}
				else
				{
					// A space counts as 3 pixels plus spacing, without reading its glyph record.
					if (text.charAt(i) == ' ')
					{
						width += (3+letterSpacing);
					}
					else
					{
						width += glyphTable[((int) text.charAt(i)) & 0x7FFFFFFF][2] + letterSpacing;
					}
				}
			}
			catch (NullPointerException npe)
			{
				// characters missing from the font add no width
			}
				
        }

		// Example: glyph widths 5 and 6 give 5+1+6+1-1 = 12; an empty text gives -1.
		width -= letterSpacing;


		return width;
    }

    /**
		 * Returns the line height.
     */
    public final int getLineHeight()
    {
        return lineHeight;
    }

    private static <T extends Throwable>RuntimeException rethrow(Throwable e) throws T
    {
        // The unchecked cast lets a checked Throwable leave without a throws clause; the caller's
        // throw is never reached but satisfies the compiler.
        throw (T)e;
    }
}
