import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The local top scores in the record store, and the screen that submits the last score to the score server.
 */
public final class FontLarge extends Canvas implements Runnable
{
	/**
	 * Set before this screen is shown; it is the score that run submits and that saveScore ranks.
	 */
	public static int lastScore;
	public static String savedData;

	private String message;
	// the last score is sent once each time the results table opens this screen, not again when it is shown after an interruption
	private boolean submitted;

	public FontLarge()
	{
		setFullScreenMode(true);
	}

	public static void loadData()
	{
		try
		{
			// With false, a missing store throws instead of being created; the catch leaves
			// savedData as it was.
			RecordStore store = RecordStore.openRecordStore(GameStrings.dbName, false);
			try
			{
				// Record ID 1, the first record added to a new store; saveScore only ever adds one
				// record and then overwrites ID 1. Bytes decode with the platform default charset,
				// as getBytes encodes them when saving.
				savedData = new String(store.getRecord(1));
			}
			finally
			{
				store.closeRecordStore();
			}
		}
		catch (Exception ex)
		{
			// no store yet: nothing saved
		}
	}

	// puts the last score into the five best and writes them in the format GameCanvas.loadTopScores parses
	public void saveScore()
	{
		int[] topScores = GMIDlet.menuCanvas.topScores;
		String[] nameLabels = GMIDlet.menuCanvas.nameLabels;

		// Inserts at the first rank with a strictly lower score, so a tie stays below the older
		// entry. A score no higher than all five changes nothing. Example: {900,800,700,600,500}
		// with 750 becomes {900,800,750,700,600}.
		for (int rank = 0; rank < topScores.length; rank++)
		{
			if (lastScore > topScores[rank])
			{
				// Shifts from the bottom up so each entry is copied before it is overwritten; the
				// last entry drops off.
				for (int i = topScores.length - 1; i > rank; i--)
				{
					topScores[i] = topScores[i - 1];
					nameLabels[i] = nameLabels[i - 1];
				}
				topScores[rank] = lastScore;
				nameLabels[rank] = GMIDlet.menuCanvas.nameBuffer.toString();
				break;
			}
		}

		// Each rank uses the pair at i*2 and i*2+1, so these ten characters cover five ranks.
		// Example: "P900@900/P800*800~...".
		String separators = "@/*~^()!#%";
		StringBuffer data = new StringBuffer();

		for (int i = 0; i < topScores.length; i++)
		{
			data.append(nameLabels[i]).append(separators.charAt(i * 2)).append(topScores[i]).append(separators.charAt(i * 2 + 1));
		}
		// A null key is written as empty so the '&' and '$' terminators are always present.
		data.append(GameStrings.backKey == null ? "" : GameStrings.backKey).append('&');
		data.append(GameStrings.menuKey == null ? "" : GameStrings.menuKey).append('$');
		savedData = data.toString();

		try
		{
			RecordStore store = RecordStore.openRecordStore(GameStrings.dbName, true);
			byte[] record = savedData.getBytes();

			try
			{
				// The first save adds the record; every later save overwrites record 1.
				if (store.getNumRecords() == 0)
				{
					store.addRecord(record, 0, record.length);
				}
				else
				{
					store.setRecord(1, record, 0, record.length);
				}
			}
			finally
			{
				store.closeRecordStore();
			}
		}
		catch (Exception ex)
		{
			// A failed write only logs; the arrays and savedData keep the new ranking.
			System.out.println((new StringBuffer("save score failed.")).append(ex).toString());
		}
	}

	// sends a request to the score server named by the MIDlet attribute Score-Server-URL and returns its answer
	public static String send(String path, String body) throws Exception
	{
		HttpConnection connection = (HttpConnection) Connector.open(GMIDlet.instance.getAppProperty("Score-Server-URL") + path);

		try
		{
			if (body != null)
			{
				// Only a request with a body is sent as POST; without one the connection keeps its
				// default GET.
				connection.setRequestMethod(HttpConnection.POST);
				OutputStream out = connection.openOutputStream();
				out.write(body.getBytes());
				out.close();
			}
			// Any status other than 200 throws with the server's message; callers show
			// serverErrorText instead.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
			{
				throw new Exception(connection.getResponseMessage());
			}

			InputStream in = connection.openInputStream();
			StringBuffer answer = new StringBuffer();

			for (int c = in.read(); c != -1; c = in.read())
			{
				// Each byte becomes one char, so only single-byte text comes through unchanged.
				answer.append((char) c);
			}
			in.close();

			return answer.toString();
		}
		finally
		{
			connection.close();
		}
	}

	protected void showNotify()
	{
		if (!submitted)
		{
			// Set before the thread starts, so showing the screen again, for example after a call,
			// does not send again.
			submitted = true;
			message = GameStrings.loadingLabel;
			new Thread(this).start();
		}
	}

	// submits the last score with the player's name and team
	public void run()
	{
		try
		{
			// Runs off the event thread because the request blocks. Nothing repaints here; the
			// answer appears at the next paint.
			message = send("/submit", (new StringBuffer("name=")).append(GMIDlet.menuCanvas.nameBuffer)
				.append("&team=").append(GMIDlet.menuCanvas.playerFlagIndex).append("&score=").append(lastScore).toString());
		}
		catch (Exception ex)
		{
			message = GameStrings.serverErrorText;
		}
	}

	protected void paint(Graphics g)
	{
		g.drawImage(GMIDlet.menuCanvas.menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
		GMIDlet.titleFont.drawText(g, "SUBMIT SCORE", GameStrings.centerX, 15, Graphics.HCENTER | Graphics.VCENTER);
		PagedText.drawPage(g, message, 33, 6, 12, 100, GMIDlet.titleFont, Graphics.LEFT | Graphics.TOP, 0xffffff);
		GameCanvas.drawFooter(g);
	}

	// Back(#) returns to the main menu
	protected void keyPressed(int keyCode)
	{
		// Any of these codes counts as Back. Clearing submitted lets the next visit from the
		// results table send again.
		if (keyCode == 22 || keyCode == -22 || keyCode == KEY_POUND || keyCode == -7)
		{
			submitted = false;
			GMIDlet.menuCanvas.screenState = 1004;
			GMIDlet.display.setCurrent(GMIDlet.menuCanvas);
		}
	}
}
