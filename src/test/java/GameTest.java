/*
 * Plays the game through Phone: menu choices, name and team entry, Air Rifle and Pistol scoring,
 * single shots per target, round counts, tournaments and pausing by the host. Fields are read and
 * set by reflection to aim exactly, and frames are painted one by one, so each result is fixed by
 * the inputs.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start();
	}

	@Test
	public void newGameTakesGameModeNameAndTeamThenLoadsTheGame() throws Exception
	{
		// Steps through the screens: select New Game, move down and select game 1, then move down,
		// back up and select mode 0.
		Phone.toMenu();
		GMIDlet.menuCanvas.nameBuffer.setLength(0);
		Phone.press(Canvas.KEY_NUM5);
		assertEquals(1010, GMIDlet.menuCanvas.screenState);
		Phone.paint(1);
		Phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
		assertEquals(1, GMIDlet.menuCanvas.modeSelection);
		Phone.paint(1);
		Phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM2, Canvas.KEY_NUM5);
		assertEquals(0, GMIDlet.menuCanvas.playTypeSelection);
		assertEquals(1017, GMIDlet.menuCanvas.screenState);
		Phone.paint(1);

		// A, B, SPACE, DELETE, then letters until the name is full
		Phone.press(Canvas.KEY_NUM5, Canvas.KEY_NUM6, Canvas.KEY_NUM5);
		Phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM5);
		assertEquals("AB ", GMIDlet.menuCanvas.nameBuffer.toString());
		Phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
		assertEquals("AB", GMIDlet.menuCanvas.nameBuffer.toString());
		assertFalse("the highlight is red only while fire is held", (Boolean) Phone.get(GMIDlet.menuCanvas, "keyHeld"));
		// After "AB", seven selects of Z add only six, because the name stops at eight characters:
		// 2 + 6 = 8.
		Phone.press(Canvas.KEY_NUM4, Canvas.KEY_NUM5, Canvas.KEY_NUM5, Canvas.KEY_NUM5, Canvas.KEY_NUM5, Canvas.KEY_NUM5, Canvas.KEY_NUM5, Canvas.KEY_NUM5);
		assertEquals("ABZZZZZZ", GMIDlet.menuCanvas.nameBuffer.toString());

		// the team wraps around both ways
		Phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM4);
		// From team 0 the left key wraps to 14 and the right key from 14 wraps back to 0, so the
		// teams run 0 to 14.
		assertEquals(14, GMIDlet.menuCanvas.playerFlagIndex);
		Phone.press(Canvas.KEY_NUM6);
		assertEquals(0, GMIDlet.menuCanvas.playerFlagIndex);
		Phone.paint(1);

		Phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
		assertEquals(1011, GMIDlet.menuCanvas.screenState);
		ShootingCanvas previous = GMIDlet.shootingCanvas;
		// 25 frames of state 1011 are enough for a new ShootingCanvas to be made and shown;
		// assertNotSame checks it is not the old one.
		Phone.paint(25);
		assertNotSame(previous, GMIDlet.shootingCanvas);
		assertSame(GMIDlet.shootingCanvas, Phone.current());
	}

	@Test
	public void airRifleQuickPlayEndsInTheSortedTableWithThePlayer() throws Exception
	{
		GMIDlet.menuCanvas.nameBuffer.setLength(0);
		GMIDlet.menuCanvas.nameBuffer.append("ACE");
		// The score is cleared first, so after the round it holds only this round's points.
		GMIDlet.menuCanvas.score = 0;
		Phone.newGame(0, 0);
		Phone.playAirRifleRound();
		assertTrue(GMIDlet.shootingCanvas.finished);
		assertEquals(1014, GMIDlet.menuCanvas.screenState);
		int score = GMIDlet.menuCanvas.score;
		assertTrue(score > 0);
		Phone.paint(1);

		int[] scores = GMIDlet.menuCanvas.scores;
		int player = java.util.Arrays.asList(GMIDlet.menuCanvas.names).indexOf("ACE");
		assertEquals(score, scores[player]);
		for (int i = 1; i < scores.length; i++)
		{
			assertTrue(scores[i - 1] >= scores[i]);
		}
		// The Air Rifle quick play table has nine entries; the Pistol one, below, has seven.
		assertEquals(9, scores.length);
	}

	@Test
	public void airRifleScoresHundredNineLessTheDistanceFromTheCentre() throws Exception
	{
		ShootingCanvas game = Phone.newGame(0, 0);
		// Each entry is aimX, aimY and the expected points: 3 and 4 are 5 from the centre, so 109
		// - 5 = 104, whatever the sign.
		int[][] aims = {{0, 0, 109}, {3, 4, 104}, {-3, -4, 104}};
		for (int[] aim : aims)
		{
			Phone.untilAiming();
			int before = GMIDlet.menuCanvas.score;
			Phone.set(game, "aimX", aim[0]);
			Phone.set(game, "aimY", aim[1]);
			Phone.press(Canvas.KEY_NUM5);
			assertEquals(aim[2], GMIDlet.menuCanvas.score - before);
			// Frames are painted until the shot clears, so the next aim starts from the aiming
			// state.
			while (((Boolean) Phone.get(game, "shotFired")).booleanValue())
			{
				Phone.paint(1);
			}
		}
		// Scores are kept in tenths: 109 is shown as 10.9.
		assertEquals("10.9", GameCanvas.formatScore(109));
	}

	@Test
	public void pistolScoresAHitByItsDistanceFromTheTargetCentre() throws Exception
	{
		ShootingCanvas game = Phone.newGame(1, 0);
		Phone.untilAiming();
		int before = GMIDlet.menuCanvas.score;
		// the first target's centre on the cursor's line, the cursor 3 right of and 4 below it: 5 away;
		// a frame with the cursor on the target makes it the aimed one
		for (int frame = 0; frame < 2; frame++)
		{
			// The values are set again after the paint, since a frame can move the scroll and the
			// aim.
			Phone.set(game, "scrollX", 74);
			Phone.set(game, "aimX", 3);
			Phone.set(game, "aimY", 4);
			if (frame == 0)
			{
				Phone.paint(1);
			}
		}
		Phone.press(Canvas.KEY_NUM5);
		// 109 - 5 * 10 / 4.7
		assertEquals(98, GMIDlet.menuCanvas.score - before);
		assertEquals(98, game.targetScores[0]);
	}

	@Test
	public void pistolTakesOneShotATargetWhenTheAimGoesBackAndForth() throws Exception
	{
		ShootingCanvas game = Phone.newGame(1, 0);
		Phone.untilAiming();
		// the targets held still, the cursor on the first at aimX 40 and on the second at 0: the first shot at
		// each counts, a shot after the aim has gone back to it does not
		int[] aims = {40, 0, 40, 0};
		for (int shot = 0; shot < aims.length; shot++)
		{
			Phone.set(game, "scrollX", 112);
			Phone.set(game, "aimX", aims[shot]);
			Phone.set(game, "aimY", 4);
			Phone.paint(1);
			int before = GMIDlet.menuCanvas.score;
			Phone.press(Canvas.KEY_NUM5);
			// Only the first two shots score, so shotCount ends at 2.
			assertEquals(shot < 2, GMIDlet.menuCanvas.score != before);
		}
		assertEquals(2, game.shotCount);
	}

	@Test
	public void pistolQuickPlayRunsTwentyTargetsToTheTable() throws Exception
	{
		ShootingCanvas game = Phone.newGame(1, 0);
		assertEquals(20, ((int[]) Phone.get(game, "targetOffsets")).length);
		while (Phone.current() != GMIDlet.menuCanvas)
		{
			Phone.paint(1);
		}
		assertTrue(game.finished);
		Phone.paint(1);
		assertEquals(7, GMIDlet.menuCanvas.scores.length);
	}

	@Test
	public void tournamentRunsSevenRoundsAddingUpTheScore() throws Exception
	{
		for (int kind = 0; kind < 2; kind++)
		{
			GMIDlet.menuCanvas.score = 0;
			ShootingCanvas game = Phone.newGame(kind, 1);
			int total = 0;
			for (int round = 1; round <= 7; round++)
			{
				if (kind == 0)
				{
					Phone.playAirRifleRound();
				}
				else
				{
					while (Phone.current() != GMIDlet.menuCanvas)
					{
						Phone.paint(1);
					}
				}
				// Only the seventh round ends the game; the total never falls between rounds.
				assertEquals(round == 7, game.finished);
				assertTrue(GMIDlet.menuCanvas.score >= total);
				total = GMIDlet.menuCanvas.score;
				Phone.paint(1);
				if (round < 7)
				{
					// Next(#) on the table starts the next round in the same game object, from
					// shot 0.
					Phone.press(Canvas.KEY_POUND);
					assertSame(game, Phone.current());
					assertEquals(0, game.shotIndex);
				}
			}
			assertEquals(kind == 0 ? 9 : 7, GMIDlet.menuCanvas.scores.length);
			assertEquals("Next(#)", GameStrings.nextLabel);
		}
	}

	@Test
	public void hostPauseAndResumePauseTheGame() throws Exception
	{
		ShootingCanvas game = Phone.newGame(0, 0);
		Phone.untilAiming();
		// The game stays paused after the host resumes it, until the player presses #.
		GMIDlet.instance.pauseApp();
		assertTrue(game.paused);
		GMIDlet.instance.startApp();
		Phone.paint(1);
		assertSame(game, Phone.current());
		assertTrue(game.paused);
		Phone.press(Canvas.KEY_POUND);
		assertFalse(game.paused);
	}
}
