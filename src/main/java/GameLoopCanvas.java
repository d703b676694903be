import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * The game loop: each tick repaints the canvas shown, since every screen advances in its paint.
 */
public final class GameLoopCanvas extends TimerTask
{
	public void run()
	{
		Canvas currentCanvas = (Canvas) GMIDlet.display.getCurrent();

		if (currentCanvas != null)
		{
			currentCanvas.repaint();
		}
	}
}
