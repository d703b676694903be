/*
 * Runs stubs/ScoreServer.java in a separate JVM on a free port, and starts the MIDlet with that
 * server's address as Score-Server-URL. The tests cover submitting with YES and NO, resending
 * after an interruption, the order of the scorecard, and both screens with the server down.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ScoreServerTest
{
	private static int port;
	private static Process server;

	// the stand-in score server of stubs/, in a process of its own
	private static void startServer() throws Exception
	{
		server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"stubs/ScoreServer.java", String.valueOf(port)).redirectErrorStream(true).start();
		// The server's first output line must begin "Score server" before any test sends to it.
		assertTrue(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine().startsWith("Score server"));
	}

	@BeforeClass
	public static void start() throws Exception
	{
		// Port 0 makes the system pick a free port, which is closed again so the server can bind
		// it.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		startServer();
		Phone.start("http://localhost:" + port);
	}

	@AfterClass
	public static void stopServer()
	{
		server.destroy();
	}

	private static String message(Canvas screen) throws Exception
	{
		// The != compares references, so this waits until run has stored any other string, then
		// paints once.
		Phone.waitUntil(() -> Phone.get(screen, "message") != GameStrings.loadingLabel);
		Phone.paint(1);
		return (String) Phone.get(screen, "message");
	}

	// plays a game as the given player, and on the results table chooses Submit(#), then YES(#) or NO(*)
	private static void playAndSubmit(String name, int answerKey) throws Exception
	{
		GMIDlet.menuCanvas.nameBuffer.setLength(0);
		GMIDlet.menuCanvas.nameBuffer.append(name);
		// Team 7 is sent as team=7 in the request body.
		GMIDlet.menuCanvas.playerFlagIndex = 7;
		Phone.newGame(0, 0);
		Phone.playAirRifleRound();
		Phone.paint(1);
		Phone.press(Canvas.KEY_POUND);
		Phone.paint(1);
		Phone.press(answerKey);
	}

	@Test
	public void submitSendsTheScoreAndNoSendsNothing() throws Exception
	{
		playAndSubmit("ANN", Canvas.KEY_POUND);
		assertSame(GMIDlet.submitCanvas, Phone.current());
		assertTrue(message(GMIDlet.submitCanvas).startsWith("Score accepted. Rank "));
		// an interruption, such as a call, hides the screen and shows it again
		GMIDlet.display.setCurrent(new Form("Call"));
		Phone.sync();
		GMIDlet.display.setCurrent(GMIDlet.submitCanvas);
		Phone.sync();
		// showNotify runs again after the interruption, but submitted is already true, so the
		// score is not sent again and the message stays.
		assertTrue(message(GMIDlet.submitCanvas).startsWith("Score accepted. Rank "));
		Phone.press(Canvas.KEY_POUND);
		assertSame(GMIDlet.menuCanvas, Phone.current());
		assertEquals(1004, GMIDlet.menuCanvas.screenState);

		playAndSubmit("BOB", Canvas.KEY_STAR);
		assertEquals(1004, GMIDlet.menuCanvas.screenState);
		String scorecard = FontLarge.send("/scorecard", null);
		assertTrue(scorecard.contains(";ANN\n"));
		// The first and last matches are at the same index only if ANN was stored once.
		assertEquals("sent once", scorecard.indexOf(";ANN\n"), scorecard.lastIndexOf(";ANN\n"));
		// NO(*) on the prompt sends nothing, so BOB never reaches the server.
		assertFalse(scorecard.contains(";BOB\n"));
	}

	@Test
	public void scorecardListsTheSubmittedScoresHighestFirst() throws Exception
	{
		FontLarge.send("/submit", "name=LOW&team=1&score=512");
		FontLarge.send("/submit", "name=HIGH&team=2&score=1003");
		Phone.toMenu();
		// Four downs reach item 4, state 1007; * there opens the scorecard screen.
		Phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
		assertEquals(1007, GMIDlet.menuCanvas.screenState);
		Phone.paint(1);
		Phone.press(Canvas.KEY_STAR);
		assertSame(GMIDlet.scorecardCanvas, Phone.current());
		// A null message means run got an answer.
		assertNull(message(GMIDlet.scorecardCanvas));
		String scorecard = (String) Phone.get(GMIDlet.scorecardCanvas, "scorecard");
		assertTrue(scorecard.indexOf("1003;HIGH\n") < scorecard.indexOf("512;LOW\n"));
		Phone.press(Canvas.KEY_POUND);
		assertSame(GMIDlet.menuCanvas, Phone.current());
		assertEquals(1004, GMIDlet.menuCanvas.screenState);
	}

	@Test
	public void withTheServerDownBothScreensSayItCannotBeReached() throws Exception
	{
		server.destroy();
		// waitFor makes sure the process has ended before the screens try to connect.
		server.waitFor();
		try
		{
			Phone.toMenu();
			GMIDlet.menuCanvas.screenState = 1007;
			Phone.press(Canvas.KEY_STAR);
			assertEquals(GameStrings.serverErrorText, message(GMIDlet.scorecardCanvas));
			Phone.press(Canvas.KEY_POUND);
			assertSame(GMIDlet.menuCanvas, Phone.current());

			playAndSubmit("CY", Canvas.KEY_POUND);
			assertEquals(GameStrings.serverErrorText, message(GMIDlet.submitCanvas));
			Phone.press(Canvas.KEY_POUND);
			assertSame(GMIDlet.menuCanvas, Phone.current());
		}
		finally
		{
			// Restarted in finally, so that tests run after this one find the server up.
			startServer();
		}
	}
}
