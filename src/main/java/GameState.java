/*
 * Fetches the scorecard on a background thread each time the screen is shown, then draws up to six
 * entries of it. showNotify sets message to the loading label and starts run. run stores the
 * server's answer and clears message, or puts the server error text in it. paint is driven by the
 * game loop: it shows message while message is set, and otherwise parses scorecard.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The Global Scorecard screen: retrieves the scorecard from the score server and lists it, highest first.
 */
public final class GameState extends Canvas implements Runnable
{
	private String message;
	private String scorecard;

	public GameState()
	{
		setFullScreenMode(true);
	}

	/**
	 * Unlike the submit screen, every showing, including one after an interruption, resets the
	 * message and starts a new request.
	 */
	protected void showNotify()
	{
		message = GameStrings.loadingLabel;
		new Thread(this).start();
	}

	// GMIDlet.pauseApp calls it: nothing to pause here
	protected void hideNotify()
	{
	}

	public void run()
	{
		try
		{
			// scorecard is assigned before message is cleared, so paint, which reads scorecard
			// only once message is null, finds it set.
			scorecard = FontLarge.send("/scorecard", null);
			message = null;
		}
		catch (Exception ex)
		{
			message = GameStrings.serverErrorText;
		}
	}

	protected void paint(Graphics g)
	{
		g.drawImage(GMIDlet.menuCanvas.menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
		GMIDlet.titleFont.drawText(g, "GLOBAL SCORECARD", GameStrings.centerX, 15, Graphics.HCENTER | Graphics.VCENTER);

		if (message != null)
		{
			PagedText.drawPage(g, message, 33, 6, 12, 100, GMIDlet.titleFont, Graphics.LEFT | Graphics.TOP, 0xffffff);
		}
		else
		{
			GMIDlet.titleFont.drawText(g, GameStrings.rankLabel, 4, 26, Graphics.LEFT | Graphics.TOP);
			GMIDlet.titleFont.drawText(g, GameStrings.scoreLabel, GameStrings.screenWidth - 4, 26, Graphics.RIGHT | Graphics.TOP);

			// the server's answer: a line "score;name" a player, highest first
			int start = 0;

			// Worked case: for "1003;HIGH\n512;LOW\n", rank 1 finds split 4 and end 9, giving name
			// HIGH and score 1003, and start becomes 10. Rank 2 gives LOW and 512, start reaches
			// the length, and the loop stops.
			for (int rank = 1; rank <= 6 && start < scorecard.length(); rank++)
			{
				int end = scorecard.indexOf('\n', start);
				int split = scorecard.indexOf(';', start);
				int y = 26 + rank * 13;

				GMIDlet.textFont.drawText(g, String.valueOf(rank), 4, y, Graphics.LEFT | Graphics.TOP);
				GMIDlet.textFont.drawText(g, scorecard.substring(split + 1, end), 20, y, Graphics.LEFT | Graphics.TOP);
				GMIDlet.textFont.drawText(g, GameCanvas.formatScore(Integer.parseInt(scorecard.substring(start, split))),
					GameStrings.screenWidth - 4, y, Graphics.RIGHT | Graphics.TOP);
				start = end + 1;
			}
		}
		GameCanvas.drawFooter(g);
	}

	// Back(#) as on the submit screen
	protected void keyPressed(int keyCode)
	{
		// That handler also clears the submit screen's submitted flag, so the next time the
		// results table opens it, it sends again.
		GMIDlet.submitCanvas.keyPressed(keyCode);
	}
}
