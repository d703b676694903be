/*
 * The MIDlet starts on the sound prompt: # declines sound and goes to state 1003, and 5 goes on to
 * the main menu, 1004.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest
{
	@Test
	public void startsThroughLoadingSoundPromptAndSplashToTheMenu() throws Exception
	{
		Phone.start();
		assertSame(GMIDlet.instance, MIDletBridge.getCurrentMIDlet());
		assertSame(GMIDlet.menuCanvas, Phone.current());
		Phone.paint(1);
		Phone.press(Canvas.KEY_POUND);
		assertFalse(GMIDlet.menuCanvas.soundOn);
		assertEquals(1003, GMIDlet.menuCanvas.screenState);
		Phone.paint(1);
		Phone.press(Canvas.KEY_NUM5);
		assertEquals(1004, GMIDlet.menuCanvas.screenState);
	}
}
