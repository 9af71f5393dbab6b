/*
 * Drives the main menu of the running MIDlet through Phone, pressing keys and checking the game's
 * static state, the stored settings and the screen's pixels. Each test starts the emulator itself,
 * and stop ends it afterwards.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
	@After
	public void stop() {
		Phone.stop();
	}

	@Test
	public void splashShowsContactLineThenMainMenu() {
		final long start = System.currentTimeMillis();
		Phone.start();
		Phone.pause(300);
		// 300 ms after start, the splash screen (state 800) is showing on its orange background.
		assertEquals(800, GameCanvas.screenState);
		assertEquals(0xf46f16, Phone.pixel(2, 2));
		// Row 312 shows only background until GAME_D is pressed. line is still false after this
		// loop, so the second loop finds only the white pixels drawn after the key.
		boolean line = false;
		for (int x = 0; x < 240; x++)
			line |= Phone.pixel(x, 312) != 0xf46f16;
		assertFalse(line);
		Phone.press(Canvas.KEY_NUM9); // GAME_D
		for (int x = 0; x < 240; x++)
			line |= Phone.pixel(x, 312) == 0xffffff;
		assertTrue(line);
		Phone.waitScreen(100);
		// The menu appears no sooner than 1.5 s after start.
		assertTrue(System.currentTimeMillis() - start >= 1500);
		assertEquals("< New Game >", GameCanvas.msgText);
	}

	@Test
	public void rightAndLeftStepThroughTheUnlicensedMainMenu() {
		Phone.startAtMenu();
		// The list shows the seven entries and then wraps to the first. The eight RIGHT presses
		// end on the second entry, so two LEFT presses wrap back past the first entry to Exit.
		final String[] entries = { "New Game", "Sound On", "Vibration Off", "Controls", "About", "Get New Games",
				"Exit", "New Game" };
		for (int i = 0; i < entries.length; i++) {
			assertEquals("< " + entries[i] + " >", GameCanvas.msgText);
			Phone.press(-4); // RIGHT
		}
		Phone.press(Canvas.KEY_NUM4);
		Phone.press(Canvas.KEY_NUM4);
		assertEquals("< Exit >", GameCanvas.msgText);
	}

	@Test
	public void soundTurnsOffAndOnStoredWithLabelAndTune() {
		Phone.startAtMenu();
		// Choosing Sound turns it off, stores "0", clears soundOn and closes the tune.
		Phone.choose("Sound");
		assertEquals("< Sound Off >", GameCanvas.msgText);
		assertEquals("0", GameScreen.loadSetting("SOUND"));
		assertEquals(0, GameCanvas.soundOn);
		assertNull(Phone.canvas.music);
		// Choosing it again turns sound on and starts a tune.
		Phone.press(Canvas.KEY_NUM5);
		assertEquals("< Sound On >", GameCanvas.msgText);
		assertEquals("1", GameScreen.loadSetting("SOUND"));
		assertEquals(1, GameCanvas.soundOn);
		assertNotNull(Phone.canvas.music);
	}

	@Test
	public void vibrationTurnsOnAtTheFirstSelectionOnANewStore() {
		Phone.startAtMenu();
		// The in-memory store starts empty, so vibration starts off.
		assertEquals(0, GameCanvas.vibrationOn);
		Phone.choose("Vibration");
		assertEquals("< Vibration On >", GameCanvas.msgText);
		assertEquals("1", GameScreen.loadSetting("titresim"));
		assertEquals(1, GameCanvas.vibrationOn);
		Phone.press(Canvas.KEY_NUM5);
		assertEquals("< Vibration Off >", GameCanvas.msgText);
		assertEquals("0", GameScreen.loadSetting("titresim"));
		assertEquals(0, GameCanvas.vibrationOn);
	}

	@Test
	public void controlsPageAndBack() {
		Phone.startAtMenu();
		final int[] menu = Phone.snapshot();
		Phone.choose("Controls");
		Phone.waitScreen(200);
		// The controls page must differ from the menu.
		assertFalse(java.util.Arrays.equals(menu, Phone.snapshot()));
		Phone.press(-6); // 'Main Menu'
		Phone.waitScreen(100);
		assertEquals("< New Game >", GameCanvas.msgText);
	}

	@Test
	public void aboutAndCreditPagesStepBothWays() {
		Phone.startAtMenu();
		Phone.choose("About");
		Phone.waitScreen(200);
		final int[][] pages = new int[4][];
		// Each of the four pages differs from the one before it, and a RIGHT press on the last
		// page leaves that page showing.
		for (int i = 0; i < 4; i++) {
			pages[i] = Phone.snapshot();
			if (i > 0)
				assertFalse(java.util.Arrays.equals(pages[i - 1], pages[i]));
			Phone.press(Canvas.KEY_NUM6);
		}
		assertArrayEquals(pages[3], Phone.snapshot());
		// LEFT steps back through the same pages.
		for (int i = 2; i >= 0; i--) {
			Phone.press(Canvas.KEY_NUM4);
			assertArrayEquals(pages[i], Phone.snapshot());
		}
		Phone.press(Canvas.KEY_NUM5);
		Phone.waitScreen(100);
	}

	@Test
	public void getNewGamesEndsAnUnlicensedCopy() {
		Phone.startAtMenu();
		Phone.choose("Get New Games");
		// The loop has stopped, and the emulator no longer runs this MIDlet.
		assertFalse(GameCanvas.running);
		assertTrue(MIDletBridge.getCurrentMIDlet() != GameCanvas.app);
	}

	@Test
	public void exitEndsTheApplication() {
		Phone.startAtMenu();
		Phone.choose("Exit");
		assertFalse(GameCanvas.running);
		assertTrue(MIDletBridge.getCurrentMIDlet() != GameCanvas.app);
	}

	@Test
	public void stageListShowsOnlyTheUnlockedLevels() throws Exception {
		Phone.startAtMenu();
		// Storing level 2 unlocks entries 0 to 2. The list's stage_index is 101 plus 2 for each
		// entry, and DOWN stops at the last entry, 105.
		Phone.store("level", "2");
		Phone.choose("New Game");
		Phone.waitStage(100);
		assertEquals(101, GameCanvas.screen.stage_index);
		Phone.press(-2); // DOWN
		assertEquals(103, GameCanvas.screen.stage_index);
		Phone.press(-2);
		Phone.press(-2);
		assertEquals(105, GameCanvas.screen.stage_index);
		Phone.press(Canvas.KEY_NUM2);
		assertEquals(103, GameCanvas.screen.stage_index);
		Phone.press(-7); // 'Back'
		Phone.waitScreen(100);
	}

	@Test
	public void choosingALevelShowsItsDescription() {
		Phone.startAtMenu();
		Phone.choose("New Game");
		Phone.waitStage(100);
		final int[] list = Phone.snapshot();
		// Selecting the first entry sets level 0 and draws its description, and the level then
		// goes on to its story stage 600.
		Phone.press(Canvas.KEY_NUM5);
		assertEquals(0, GameCanvas.level);
		assertFalse(java.util.Arrays.equals(list, Phone.snapshot()));
		Phone.waitStage(600);
	}
}
