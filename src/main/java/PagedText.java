/*
 * Wraps a string into lines no wider than 100 pixels and draws one page of them, with small arrow
 * marks showing whether earlier or later pages exist. wrapText keeps its progress in static fields
 * and appends to the static lines vector, which drawPage sets to null after each draw so the next
 * wrap starts fresh. Callers change pages through currentPage, which drawPage clamps to the valid
 * range.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PagedText
{
  private static Vector lines;
	private static String remaining;
	/**
	 * startIndex keeps the previous line's length and seeds the width search for the next line,
	 * even across calls.
	 */
	private static int lineEnd,lastBreak,startIndex=1,direction=0;
	private static int pageCount=0;
	public static int currentPage;
	
  	private static Vector wrapText(String text, BitmapFont font, int width, String breaks) {
		if (lines == null) {
			lines = new Vector();
		}

		remaining = text;

		try {
			while (!remaining.equals("")) {
				// A newline ends the line only if the text before it fits; a newline at position 0
				// yields an empty line.
				lineEnd = remaining.indexOf("\n");

				if (lineEnd > 0 && font.textWidth(remaining.substring(0, lineEnd)) > width) {
					lineEnd = -1;
				}

				if (lineEnd == -1) {
					if (startIndex > remaining.length()) {
						lineEnd = remaining.length();
					}
					else {
						lineEnd = startIndex;

						// The search starts from the previous length, stepping back while the line
						// is too wide and forward while one more character still fits, and stops
						// at the end of the text; if 20 characters measure 110 against a width of
						// 100, lineEnd shrinks until the prefix fits.
						direction = font.textWidth(remaining.substring(0, lineEnd)) > width ? -1 : 1;

						if (lineEnd < remaining.length()) {
							while (font.textWidth(remaining.substring(0, lineEnd)) > width || font.textWidth(remaining.substring(0, lineEnd+1)) <= width) {
								lineEnd += direction;

                        		if (lineEnd == remaining.length()) {
                                	break;
								}
							}
						}
					}

					// Backs up to the last break character so words stay whole; the break
					// character stays at the end of the line.
					if (!breaks.equals("")) {
						lastBreak = lineEnd;

						if (lineEnd < remaining.length()) {
							do {
								if (breaks.indexOf(remaining.substring(lineEnd-1, lineEnd)) != -1) {
									break;
								}
							}
							while(--lineEnd != 0);

							// no break character found: keep the measured end
							if (lineEnd == 0) {
                            	lineEnd = lastBreak;
							}
						}
					}
				}

				startIndex = lineEnd;

				lines.addElement(remaining.substring(0, lineEnd));

				if (lineEnd == remaining.length()) {
					remaining = "";
				}
				else {
					remaining = remaining.substring(lineEnd);

					// The newline that ended the line is dropped so the next line does not begin
					// with it.
					if (remaining.substring(0, 1).equals("\n")) {
						remaining = remaining.substring(1);
					}
				}
			}
		}
		catch (Exception e) {
			// On any exception the error is printed and the lines gathered so far are returned.
			System.out.println("getSubsection:"+e);
		}

		return lines;
	}

  
	
	public static void drawPage (Graphics g, String text, int yPosition, int gap, int lineSpacing, int yAdjust, BitmapFont font, int lineJump, int lineColor)
	{
		
		lines = wrapText(text, font, 100," ,.?!");
		// The ceiling of lines divided by lines per page; 7 lines with a gap of 3 give 3 pages,
		// the last holding one line.
		if (lines.size()%gap==0)
			pageCount = lines.size()/gap;
		else 
			pageCount = lines.size()/gap+1;
		

		// With no lines pageCount is 0, so currentPage ends at 0 and no text lines are drawn.
		if (currentPage<1)
			currentPage=1;

		if (currentPage>pageCount)
			currentPage=pageCount;		
		
		for (int index=currentPage*gap-gap; index<currentPage*gap; index++)
		{
			if (!lines.isEmpty())
				font.drawText(g, (String)lines.elementAt(index), GameStrings.centerX, yPosition + (index - currentPage*gap + gap) * lineSpacing,Graphics.TOP|Graphics.HCENTER);
			if( index == lines.size() - 1 )
              break;
		}

		if (lines!=null)
			lines=null;

		g.setColor(lineColor);

		// The marks sit 20 pixels below the top of the page's last row: a downward triangle on the
		// first page, an upward one on the last, both on middle pages, and none when the text fits
		// on one page.
		if (currentPage==1 && pageCount!=1)
		{
			g.drawLine (GameStrings.centerX-3-3, yPosition + ((gap-1) * lineSpacing)+20, GameStrings.centerX-3+3, yPosition + ((gap-1) * lineSpacing)+20);
			g.drawLine (GameStrings.centerX-3-2, yPosition + ((gap-1) * lineSpacing)+20+1, GameStrings.centerX-3+2, yPosition + ((gap-1) * lineSpacing)+20+1);
			g.drawLine (GameStrings.centerX-3-1, yPosition + ((gap-1) * lineSpacing)+20+2, GameStrings.centerX-3+1, yPosition + ((gap-1) * lineSpacing)+20+2);
			g.drawLine (GameStrings.centerX-3, yPosition + ((gap-1) * lineSpacing)+20+3, GameStrings.centerX-3, yPosition + ((gap-1) * lineSpacing)+20+3);
		}
		else if (currentPage==pageCount && pageCount!=1)
		{
			g.drawLine (GameStrings.centerX-3, yPosition + ((gap-1) * lineSpacing)+20-1, GameStrings.centerX-3, yPosition + ((gap-1) * lineSpacing)+20-1);
			g.drawLine (GameStrings.centerX-3-1, yPosition + ((gap-1) * lineSpacing)+20, GameStrings.centerX-3+1, yPosition + ((gap-1) * lineSpacing)+20);
			g.drawLine (GameStrings.centerX-3-2, yPosition + ((gap-1) * lineSpacing)+20+1, GameStrings.centerX-3+2, yPosition + ((gap-1) * lineSpacing)+20+1);
			g.drawLine (GameStrings.centerX-3-3, yPosition + ((gap-1) * lineSpacing)+20+2, GameStrings.centerX-3+3, yPosition + ((gap-1) * lineSpacing)+20+2);
		}
		else if (pageCount!=1)
		{
			g.drawLine (GameStrings.centerX-3, yPosition + ((gap-1) * lineSpacing)+20-3, GameStrings.centerX-3, yPosition + ((gap-1) * lineSpacing)+20-3);
			g.drawLine (GameStrings.centerX-3-1, yPosition + ((gap-1) * lineSpacing)+20-2, GameStrings.centerX-3+1, yPosition + ((gap-1) * lineSpacing)+20-2);
			g.drawLine (GameStrings.centerX-3-2, yPosition + ((gap-1) * lineSpacing)+20-1, GameStrings.centerX-3+2, yPosition + ((gap-1) * lineSpacing)+20-1);
			g.drawLine (GameStrings.centerX-3-3, yPosition + ((gap-1) * lineSpacing)+20, GameStrings.centerX-3+3, yPosition + ((gap-1) * lineSpacing)+20);

			g.drawLine (GameStrings.centerX-3-3, yPosition + ((gap-1) * lineSpacing)+20+2, GameStrings.centerX-3+3, yPosition + ((gap-1) * lineSpacing)+20+2);
			g.drawLine (GameStrings.centerX-3-2, yPosition + ((gap-1) * lineSpacing)+20+3, GameStrings.centerX-3+2, yPosition + ((gap-1) * lineSpacing)+20+3);
			g.drawLine (GameStrings.centerX-3-1, yPosition + ((gap-1) * lineSpacing)+20+4, GameStrings.centerX-3+1, yPosition + ((gap-1) * lineSpacing)+20+4);
			g.drawLine (GameStrings.centerX-3, yPosition + ((gap-1) * lineSpacing)+20+5, GameStrings.centerX-3, yPosition + ((gap-1) * lineSpacing)+20+5);
			
		}
	}

}
