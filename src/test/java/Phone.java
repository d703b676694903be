import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The phone the tests play on: starts GMIDlet in MicroEmulator's Headless host, as the host starts it,
 * then has the shown canvas painted frame by frame and its keys pressed.
 */
public final class Phone
{
	// starts the MIDlet; once its game loop has taken the loading screen to the sound prompt, the loop is
	// stopped so that the tests paint each frame themselves
	public static void start(String scoreServerUrl) throws Exception
	{
		// The JAD carries Score-Server-URL, which FontLarge.send reads through getAppProperty.
		File jad = File.createTempFile("deadeye", ".jad");
		jad.deleteOnExit();
		FileWriter out = new FileWriter(jad);
		out.write("Score-Server-URL: " + scoreServerUrl + "\n");
		out.close();
		// The system class loader makes the MIDlet run on the tests' own classes, so the statics
		// the tests read are the MIDlet's.
		Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", jad.getPath(), "GMIDlet"});
		waitUntil(() -> GMIDlet.menuCanvas.screenState == 1002);
		// From here on, frames come only from paint.
		GMIDlet.gameTimer.cancel();
		sync();
	}

	public static void start() throws Exception
	{
		start("http://localhost:1");
	}

	public static Canvas current()
	{
		return (Canvas) GMIDlet.display.getCurrent();
	}

	// paints the shown canvas as the game loop has it painted: through the phone's event queue
	public static void paint(int frames) throws Exception
	{
		for (int i = 0; i < frames; i++)
		{
			// A frame counts as done once the event queue has handled the repaint.
			current().repaint();
			sync();
		}
	}

	// presses and releases keys as the phone delivers them
	public static void press(int... keyCodes) throws Exception
	{
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		for (int keyCode : keyCodes)
		{
			// Each key is released straight away, so no key is left held between presses.
			display.keyPressed(keyCode);
			display.keyReleased(keyCode);
		}
		sync();
	}

	// waits until the phone has handled every key, paint and change of screen asked for so far, or the MIDlet is gone
	public static void sync() throws Exception
	{
		// twice: a change of screen asked for while handling the first batch is queued behind it
		for (int batch = 0; batch < 2; batch++)
		{
			CountDownLatch done = new CountDownLatch(1);
			// callSerially runs after every event already queued, so the latch falls once those
			// are handled.
			GMIDlet.display.callSerially(done::countDown);
			long end = System.currentTimeMillis() + 10000;
			// Stops waiting once the MIDlet has ended, since its queue no longer runs.
			while (!done.await(20, TimeUnit.MILLISECONDS) && MIDletBridge.getCurrentMIDlet() == GMIDlet.instance)
			{
				assertTrue("timed out", System.currentTimeMillis() < end);
			}
		}
	}

	public static void waitUntil(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	// the main menu, its first item selected, as after the splash screen
	public static void toMenu() throws Exception
	{
		GMIDlet.menuCanvas.screenState = 1004;
		set(GMIDlet.menuCanvas, "menuIndex", 0);
		GMIDlet.display.setCurrent(GMIDlet.menuCanvas);
		paint(1);
	}

	// a new game of the given kind (0 Air Rifle, 1 Pistol) and mode (0 Quick Play, 1 Tournament), from the name entry on
	public static ShootingCanvas newGame(int game, int mode) throws Exception
	{
		toMenu();
		GMIDlet.menuCanvas.modeSelection = game;
		GMIDlet.menuCanvas.playTypeSelection = mode;
		// The name entry is painted once before the state moves on to loading (1011).
		GMIDlet.menuCanvas.screenState = 1017;
		paint(1);
		GMIDlet.menuCanvas.screenState = 1011;
		ShootingCanvas previous = GMIDlet.shootingCanvas;
		// Loading is done when a new ShootingCanvas replaces the previous one.
		while (GMIDlet.shootingCanvas == previous)
		{
			paint(1);
		}
		return GMIDlet.shootingCanvas;
	}

	// paints until the logo has slid away and the player can aim
	public static void untilAiming() throws Exception
	{
		while (!((Boolean) get(GMIDlet.shootingCanvas, "aiming")).booleanValue())
		{
			paint(1);
		}
	}

	// plays a round of the Air Rifle, firing whenever the game lets it, until the results table is shown
	public static void playAirRifleRound() throws Exception
	{
		while (current() != GMIDlet.menuCanvas)
		{
			// Fires only while fewer than ten shots have been taken.
			if (GMIDlet.shootingCanvas.shotIndex < 10)
			{
				press(Canvas.KEY_NUM5);
			}
			paint(1);
		}
	}

	public static Object get(Object object, String name) throws Exception
	{
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	public static void set(Object object, String name, Object value) throws Exception
	{
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}
}
