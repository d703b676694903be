/*
 * Drives the menu, the paged text screens and the text layout, then paints every game and menu
 * screen while capturing System.out, checking for load or missing-glyph messages.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.sound.midi.MidiSystem;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start();
	}

	@Test
	public void menuWrapsAroundAndTogglesSound() throws Exception
	{
		Phone.toMenu();
		Phone.press(Canvas.KEY_NUM2);
		// Up from item 0 wraps to 6, and down from 6 wraps to 0, so the menu has seven items.
		assertEquals(6, Phone.get(GMIDlet.menuCanvas, "menuIndex"));
		Phone.press(Canvas.KEY_NUM8);
		assertEquals(0, Phone.get(GMIDlet.menuCanvas, "menuIndex"));

		boolean soundOn = GMIDlet.menuCanvas.soundOn;
		// Two downs reach item 2, Sound; its label flips with the setting.
		Phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
		Phone.paint(1);
		assertEquals(!soundOn, GMIDlet.menuCanvas.soundOn);
		assertEquals(soundOn ? "Sound Off" : "Sound On", GameStrings.menuItems[2]);
	}

	@Test
	public void instructionsAndAboutTurnPagesAndGoBack() throws Exception
	{
		Phone.toMenu();
		Phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
		assertEquals(1005, GMIDlet.menuCanvas.screenState);
		// Three presses of up still leave page 1, so paging stops at the first page.
		Phone.press(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM2);
		Phone.paint(1);
		assertEquals(1, PagedText.currentPage);
		Phone.press(Canvas.KEY_NUM8);
		Phone.paint(1);
		assertEquals(2, PagedText.currentPage);
		Phone.press(Canvas.KEY_NUM2);
		Phone.paint(1);
		assertEquals(1, PagedText.currentPage);
		Phone.press(Canvas.KEY_POUND);
		assertEquals(1004, GMIDlet.menuCanvas.screenState);

		// The menu index stays at 1 after returning, so four downs reach item 5.
		Phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
		assertEquals(1008, GMIDlet.menuCanvas.screenState);
		Phone.paint(1);
		Phone.press(Canvas.KEY_POUND);
		assertEquals(1004, GMIDlet.menuCanvas.screenState);
	}

	// the number of lines a text wraps into: with one line a page, the last page
	private static int lines(String text) throws Exception
	{
		// drawPage pulls a page past the end back to the last one, so the value left behind is the
		// page count, and an empty text gives 0.
		PagedText.currentPage = Integer.MAX_VALUE;
		PagedText.drawPage(Image.createImage(128, 128).getGraphics(), text, 0, 1, 12, 100, GMIDlet.titleFont, 0, 0xffffff);
		return PagedText.currentPage;
	}

	/**
	 * The timeout ends the test if the wrapping never finishes.
	 */
	@Test(timeout = 20000)
	public void textIsMeasuredAndWrappedWithinTheWidthAndPagedToItsEnd() throws Exception
	{
		// A right single quote is measured as an apostrophe.
		assertEquals(GMIDlet.titleFont.textWidth("AAAAAAAA'"), GMIDlet.titleFont.textWidth("AAAAAAAA\u2019"));

		StringBuffer overlong = new StringBuffer();
		// This builds the shortest run of A wider than 100, which must split in two; with "B" that
		// makes three lines.
		while (GMIDlet.titleFont.textWidth(overlong.toString()) <= 100)
		{
			overlong.append('A');
		}
		assertEquals(3, lines(overlong + "\nB"));

		StringBuffer many = new StringBuffer();
		for (int i = 0; i < 102; i++)
		{
			many.append("A\n");
		}
		assertEquals(102, lines(many.toString()));

		assertEquals(0, lines(""));
	}

	@Test
	public void everyImageAndGlyphTheScreensDrawIsThere() throws Exception
	{
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The captured output is where missing images and glyphs show up; the finally block
		// restores the console.
		System.setOut(new PrintStream(printed, true));
		try
		{
			int[][] games = {{0, 0}, {0, 1}, {1, 0}, {1, 1}};
			for (int[] game : games)
			{
				Phone.newGame(game[0], game[1]);
				Phone.paint(200);
				Phone.press(Canvas.KEY_POUND);
				Phone.paint(1);
			}
			int[] screens = {1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1016, 1017, 1015};
			for (int screen : screens)
			{
				Phone.toMenu();
				GMIDlet.menuCanvas.screenState = screen;
				for (int page = 0; page < 4; page++)
				{
					Phone.paint(1);
					Phone.press(Canvas.KEY_NUM8);
				}
			}
		}
		finally
		{
			System.setOut(console);
		}
		assertFalse(printed.toString(), printed.toString().contains("load failed"));
		assertFalse(printed.toString(), printed.toString().contains("cannot be found in the font"));
		// The gun shot MIDI file must also parse with Java Sound.
		assertNotNull(MidiSystem.getSequence(GMIDlet.class.getResourceAsStream("/sound/gun_shot.mid")));
	}
}
