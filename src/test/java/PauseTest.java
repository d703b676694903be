import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest
{
	// one walk through the pause menu, since its last item, Exit, ends the MIDlet
	@Test
	public void pauseOverlayAndPauseMenuContinueNewGameMainMenuExit() throws Exception
	{
		Phone.start();
		ShootingCanvas game = Phone.newGame(0, 0);
		Phone.untilAiming();
		Phone.press(Canvas.KEY_POUND);
		assertTrue(game.paused);
		Phone.paint(1);
		Phone.press(Canvas.KEY_POUND);
		assertFalse(game.paused);

		// Continue
		Phone.press(Canvas.KEY_STAR);
		assertSame(GMIDlet.menuCanvas, Phone.current());
		assertEquals(1009, GMIDlet.menuCanvas.screenState);
		assertTrue(game.paused);
		Phone.paint(1);
		Phone.press(Canvas.KEY_NUM5);
		assertSame(game, Phone.current());
		assertFalse(game.paused);

		// New Game goes to the choice of game with the score cleared
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(GMIDlet.menuCanvas.score > 0);
		Phone.press(Canvas.KEY_STAR);
		Phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
		assertEquals(1010, GMIDlet.menuCanvas.screenState);
		assertEquals(0, GMIDlet.menuCanvas.score);

		// Main Menu leaves the game: the next game starts from nothing
		game = Phone.newGame(0, 0);
		Phone.untilAiming();
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(GMIDlet.menuCanvas.score > 0);
		// The pause menu keeps its selection between visits, so the same 8 then 5 reaches the next
		// item each time.
		Phone.press(Canvas.KEY_STAR);
		Phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
		assertEquals(1004, GMIDlet.menuCanvas.screenState);
		assertEquals(0, GMIDlet.menuCanvas.score);

		// Exit
		Phone.newGame(0, 0);
		Phone.untilAiming();
		Phone.press(Canvas.KEY_STAR);
		Phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
		Phone.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != GMIDlet.instance);
	}
}
