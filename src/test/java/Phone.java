/*
 * Runs the MIDlet on a 240x320 device with an in-memory record store, so each start has no saved
 * settings. Tests press keys by calling the canvas's key methods directly, and they wait by
 * polling the game's static fields every 10 ms, failing when a wait runs out. choose, playLevel
 * and runRight build on these to walk the menu, reach play of a chosen level and play by
 * themselves.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

// Test helper: starts the MIDlet in MicroEmulator without a window, presses its keys and waits for its screens.
final class Phone {
	static GameCanvas canvas;

	static void start() {
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320",
				"GameMIDlet" });
		waitFor("the canvas", 3000, new Check() {
			boolean done() {
				return GameCanvas.app != null && Display.getDisplay(GameCanvas.app).getCurrent() != null;
			}
		});
		canvas = (GameCanvas) Display.getDisplay(GameCanvas.app).getCurrent();
		// Waits for the splash screen, state 800.
		waitScreen(800);
	}

	static void startAtMenu() {
		start();
		waitScreen(100);
	}

	static void stop() {
		// Only a running game is exited, and the pause gives the loop thread time to see running
		// false.
		if (GameCanvas.running)
			GameCanvas.app.exitApp();
		pause(100);
	}

	static void store(final String name, final String value) throws Exception {
		final RecordStore store = RecordStore.openRecordStore(name, true);
		// Writes the value in writeUTF form, which is a zero high byte, the length and then the
		// text, so it holds only short ASCII values. Example: "2" becomes the bytes 0, 1, '2'.
		final byte[] data = ("\0" + (char) value.length() + value).getBytes(); // writeUTF form
		// Replaces record 1 if the store already has a record.
		if (store.getNumRecords() == 0)
			store.addRecord(data, 0, data.length);
		else
			store.setRecord(1, data, 0, data.length);
		store.closeRecordStore();
	}

	static int pixel(final int x, final int y) {
		final int[] rgb = new int[1];
		GameCanvas.screenImage.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so results compare with 0xRRGGBB colours.
		return rgb[0] & 0xffffff;
	}

	// the screen between two frames: taken until two takes agree
	static int[] snapshot() {
		int[] last = null;
		while (true) {
			final int[] rgb = new int[240 * 320];
			GameCanvas.screenImage.getRGB(rgb, 0, 240, 0, 0, 240, 320);
			// Returns once two reads 15 ms apart are equal.
			if (java.util.Arrays.equals(rgb, last))
				return rgb;
			last = rgb;
			pause(15);
		}
	}

	static void press(final int keyCode) {
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
		// The 150 ms gives the loop several 40 ms frames to take the press.
		pause(150);
	}

	static void pause(final long millis) {
		try {
			Thread.sleep(millis);
		} catch (final InterruptedException e) {
		}
	}

	abstract static class Check {
		abstract boolean done();
	}

	static void waitFor(final String what, final long millis, final Check check) {
		final long end = System.currentTimeMillis() + millis;
		while (!check.done()) {
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
			pause(10);
		}
	}

	static void waitScreen(final int state) {
		waitFor("screen " + state, 5000, new Check() {
			boolean done() {
				return GameCanvas.screenState == state;
			}
		});
		// The extra 100 ms lets the new screen draw a few frames.
		pause(100);
	}

	static void waitStage(final int stage) {
		waitFor("stage " + stage, 5000, new Check() {
			boolean done() {
				// Only the hundreds of stage_index are compared, so 101 and 105 both match 100 and
				// 450 matches 400.
				return GameCanvas.screenState == 1000 && GameCanvas.screen.stage_index / 100 * 100 == stage;
			}
		});
		pause(100);
	}

	// steps the main menu to an entry and selects it
	static void choose(final String entry) {
		// The menu has seven entries, so at most seven RIGHT presses reach any entry. The prefix
		// match lets "Sound" find either "Sound On" or "Sound Off".
		for (int i = 0; i < 7 && (GameCanvas.msgText == null || !GameCanvas.msgText.startsWith("< " + entry)); i++)
			press(Canvas.KEY_NUM6);
		press(Canvas.KEY_NUM5);
	}

	// from the main menu: chooses a stage of the list, skips its story and waits for play
	static void playLevel(final int n) {
		choose("New Game");
		waitStage(100);
		// n DOWN presses pick the nth entry of the list, and that entry must be unlocked.
		for (int i = 0; i < n; i++)
			press(-2);
		press(Canvas.KEY_NUM5);
		waitStage(600);
		// Key 5 skips the story, and play runs as state 1200.
		press(Canvas.KEY_NUM5);
		waitScreen(1200);
	}

	private static int cell(final int col, final int row) {
		// Cells beyond the right or bottom edge count as empty.
		return col < GameCanvas.cols && row < GameCanvas.rows ? GameCanvas.cells[row * GameCanvas.cols + col] : 0;
	}

	// holds RIGHT while playing; strikes the guards in reach and jumps gaps and steps when asked
	static void runRight(final boolean strike, final boolean jump, final long millis) {
		canvas.keyPressed(Canvas.KEY_NUM6);
		final long end = System.currentTimeMillis() + millis;
		while (GameCanvas.screenState == 1200 && System.currentTimeMillis() < end) {
			final Vector guards = GameCanvas.guards;
			int guardX = 9999;
			// Vector's own methods lock the Vector, so holding that lock stops play from removing
			// a guard between size and elementAt.
			synchronized (guards) {
				if (guards.size() > 0)
					guardX = ((int[]) guards.elementAt(0))[0];
			}
			// ahead is the column 8 px past the player's right edge, and feet is the row just
			// under the feet. Example: px 200, py 216 give column 13, row 15.
			final int ahead = (GameCanvas.px + 20) / 16, feet = (GameCanvas.py + 24) / 16;
			// Strikes when the first guard is less than 22 px ahead. Otherwise it jumps from the
			// ground when the cell ahead at foot level is empty (a gap) or the cell above it is
			// solid (a step).
			if (strike && guardX - GameCanvas.px < 22)
				press(Canvas.KEY_NUM5);
			else if (jump && GameCanvas.playerState == 0 && (cell(ahead, feet) == 0 || cell(ahead, feet - 1) != 0))
				press(Canvas.KEY_NUM2);
			pause(10);
		}
		canvas.keyReleased(Canvas.KEY_NUM6);
	}
}
