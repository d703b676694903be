/*
 * Checks that leaving the results table by either key stores the score among the five best, and
 * that saveScore writes a record loadTopScores reads back unchanged. Each test starts with the
 * record store deleted and the scores cleared.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TopScoreTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start();
	}

	@Before
	public void noScoresYet() throws Exception
	{
		// listRecordStores returns null while no store exists, so the delete runs only when there
		// is something to delete.
		if (RecordStore.listRecordStores() != null)
		{
			RecordStore.deleteRecordStore(GameStrings.dbName);
		}
		GMIDlet.menuCanvas.topScores = new int[5];
		FontLarge.savedData = null;
	}

	private static int playAs(String name) throws Exception
	{
		GMIDlet.menuCanvas.nameBuffer.setLength(0);
		GMIDlet.menuCanvas.nameBuffer.append(name);
		Phone.newGame(0, 0);
		Phone.playAirRifleRound();
		return GMIDlet.menuCanvas.score;
	}

	@Test
	public void menuAndSubmitAfterAGameBothSaveTheScoreForTopScore() throws Exception
	{
		int first = playAs("ONE");
		Phone.paint(1);
		// * on the results table saves the score and returns to the menu with the score cleared.
		Phone.press(Canvas.KEY_STAR);
		assertEquals(1004, GMIDlet.menuCanvas.screenState);
		assertEquals(0, GMIDlet.menuCanvas.score);

		int second = playAs("TWO");
		Phone.paint(1);
		Phone.press(Canvas.KEY_POUND);
		// # leads to the submit prompt, 1015, and * there answers NO, yet this score is saved too.
		assertEquals(1015, GMIDlet.menuCanvas.screenState);
		Phone.paint(1);
		Phone.press(Canvas.KEY_STAR);
		assertEquals(1004, GMIDlet.menuCanvas.screenState);

		int[] top = GMIDlet.menuCanvas.topScores;
		assertEquals(Math.max(first, second), top[0]);
		assertEquals(Math.min(first, second), top[1]);
		assertEquals(0, top[2]);
		assertEquals(first >= second ? "ONE" : "TWO", GMIDlet.menuCanvas.nameLabels[0]);

		Phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
		assertEquals(1006, GMIDlet.menuCanvas.screenState);
		Phone.paint(1);
		Phone.press(Canvas.KEY_POUND);
		assertEquals(1004, GMIDlet.menuCanvas.screenState);
	}

	@Test
	public void theFiveBestAreWrittenAndReadBackAsWritten() throws Exception
	{
		int[] scores = {500, 900, 700, 300, 800, 100, 600};
		for (int score : scores)
		{
			GMIDlet.menuCanvas.nameBuffer.setLength(0);
			GMIDlet.menuCanvas.nameBuffer.append("P").append(score);
			FontLarge.lastScore = score;
			GMIDlet.submitCanvas.saveScore();
		}
		assertEquals("P900@900/P800*800~P700^700(P600)600!P500#500%&$", FontLarge.savedData);

		// Memory is cleared so that the arrays can only come back from what was stored.
		GMIDlet.menuCanvas.topScores = new int[5];
		GMIDlet.menuCanvas.nameLabels = new String[5];
		FontLarge.savedData = null;
		GMIDlet.menuCanvas.loadTopScores();
		assertArrayEquals(new int[] {900, 800, 700, 600, 500}, GMIDlet.menuCanvas.topScores);
		assertArrayEquals(new String[] {"P900", "P800", "P700", "P600", "P500"}, GMIDlet.menuCanvas.nameLabels);
	}
}
