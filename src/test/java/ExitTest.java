/*
 * Moving up from the first menu item wraps to the last one, Exit; selecting it ends the MIDlet and
 * leaves GMIDlet.gameTimer null.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
	@Test
	public void exitInTheMenuClosesTheMidlet() throws Exception
	{
		Phone.start();
		Phone.toMenu();
		Phone.press(Canvas.KEY_NUM2, Canvas.KEY_NUM5);
		Phone.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != GMIDlet.instance);
		assertNull(GMIDlet.gameTimer);
	}
}
