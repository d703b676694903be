/*
 * Builds the shared fonts and canvases, shows the menu canvas and schedules a timer task every 40
 * ms (25 ticks a second); all state sits in public static fields that other classes read directly.
 * startApp and pauseApp pass show and hide notifications to whichever known canvas is current. The
 * sound methods drive a single MIDI player that initSound must create first.
 */
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public class GMIDlet extends MIDlet
{
	public static GMIDlet instance;
	public static Display display;

	public static GameCanvas menuCanvas;
	public static BitmapFont titleFont = null;
	public static BitmapFont textFont = null;
	public static BitmapFont scoreFont = null;
	public static BitmapFont labelFont = null;

	public static FontLarge submitCanvas;
	public static GameState scorecardCanvas;
	public static ShootingCanvas shootingCanvas;
	public static Timer gameTimer;

	private static Player soundPlayer;
	private static VolumeControl volumeControl;
	private static int soundVolume = 5;

	public void startApp()
	{
		Canvas currentCanvas = (Canvas) display.getCurrent();

		// A null current screen is treated as the menu.
		if (currentCanvas == GMIDlet.menuCanvas || currentCanvas == null)
		{
			GMIDlet.menuCanvas.showNotify();
		}
		else
		{
			if (currentCanvas == GMIDlet.shootingCanvas)
			{
				GMIDlet.shootingCanvas.showNotify();
			}
			else
			{
				if (currentCanvas == GMIDlet.scorecardCanvas)
				{
					GMIDlet.scorecardCanvas.showNotify();
				}
			}
		}
	}

	public void pauseApp()
	{
		Canvas currentCanvas = (Canvas) display.getCurrent();

		if (currentCanvas == GMIDlet.shootingCanvas)
		{
			GMIDlet.shootingCanvas.paused = true;
			GMIDlet.shootingCanvas.hideNotify();
		}
		else
		{
			if (currentCanvas == GMIDlet.menuCanvas)
			{
				GMIDlet.menuCanvas.hideNotify();
			}
			else
			{
				if (currentCanvas == GMIDlet.scorecardCanvas)
				{
					GMIDlet.scorecardCanvas.hideNotify();
				}
			}
		}
	}

	public void destroyApp(boolean unconditional)
	{
		stopSound();
	}

	public GMIDlet()
	{
		instance = this;

		try
		{
			// The title and score fonts read the same resource, as do the text and label fonts,
			// but each load parses a separate instance.
			titleFont = BitmapFont.load("/font/12_0_Fugu.fnt", 12);
			textFont = BitmapFont.load("/font/12_r_Fugu.fnt", 12);
			scoreFont = BitmapFont.load("/font/12_0_Fugu.fnt", 12);
			labelFont = BitmapFont.load("/font/12_r_Fugu.fnt", 12);
		}
		catch (Exception ex)
		{
			// Fonts load in order, so a failure leaves the failing font and every later one null
			// while startup continues.
			System.out.println("create is error");
		}

		menuCanvas = new GameCanvas();
		menuCanvas.loadTopScores();
		submitCanvas = new FontLarge();

		try
		{
			if (display == null)
			{
				display = Display.getDisplay(this);
			}

			GMIDlet.display.setCurrent(menuCanvas);
		}
		catch (Exception ex)
		{
			System.out.println((new StringBuffer("start up exception.")).append(ex).toString());
		}

		// The static timer is reused if it already exists.
		if (gameTimer == null)
		{
			gameTimer = new Timer();
		}

		gameTimer.schedule(new GameLoopCanvas(), 0L, 40L);
	}

	public final void initSound()
	{
		try
		{
			InputStream is = getClass().getResourceAsStream("/sound/gun_shot.mid");
			soundPlayer = Manager.createPlayer(is, "audio/midi");
			// prefetch is called before realize; VolumeControl levels run from 0 to 100, so the
			// default volume of 5 maps to 100.
			soundPlayer.prefetch();
			soundPlayer.realize();
			volumeControl = (VolumeControl) soundPlayer.getControl("VolumeControl");
			volumeControl.setLevel(soundVolume * 20);
		}
		catch (Exception ex)
		{
			// sound is optional
		}
	}

	public static void playSound()
	{
		// Sound plays only when the menu canvas's soundOn flag is set and initSound has created
		// the player.
		if (menuCanvas.soundOn)
		{
			try
			{
				if (soundPlayer == null)
				{
					return;
				}

				soundPlayer.start();
			}
			catch (Exception ex)
			{
				// do nothing
			}
		}
	}

	public static void stopSound()
	{
		if (soundPlayer == null)
		{
			return;
		}

		try
		{
			soundPlayer.stop();
		}
		catch (Exception ex)
		{
			// do nothing
		}
	}
}
