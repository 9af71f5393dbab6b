/*
 * Plays levels through Phone, each test starting at the main menu and ending the MIDlet
 * afterwards. The tests cover the way into play, walking, jumping and scrolling, and the pause
 * menu. They also check how each end of play leads to the level end, Game Over or the final story,
 * using the game's static fields and the screen's pixels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PlayTest {
	@Before
	public void start() {
		Phone.startAtMenu();
	}

	@After
	public void stop() {
		Phone.stop();
	}

	@Test
	public void aChosenLevelShowsDescriptionLoadingAndStoryThenPlay() {
		Phone.choose("New Game");
		Phone.waitStage(100);
		Phone.press(Canvas.KEY_NUM5);
		// After selection, the level passes the loading stage 300 before the story stage 600.
		Phone.waitStage(300);
		Phone.waitStage(600);
		assertEquals(16, GameCanvas.px);
		Phone.press(Canvas.KEY_NUM5);
		Phone.waitScreen(1200);
		// The pixel 6 px right and 12 px down from the player's top-left on screen shows the
		// player's blue.
		assertEquals(0x2060ff, Phone.pixel(GameCanvas.px - GameCanvas.camX + 6, GameCanvas.py - GameCanvas.camY + 12));
		assertEquals(0x8b5a2b, Phone.pixel(8, 240 - GameCanvas.camY + 8)); // ground under the start
	}

	@Test
	public void walkingAndJumpingScrollTheMap() {
		Phone.playLevel(0);
		final int camY = GameCanvas.camY;
		Phone.runRight(true, false, 2000);
		final int camX = GameCanvas.camX;
		assertTrue(camX > 0);
		// the gap of columns 13 and 14 moves left on the screen
		assertEquals(0, Phone.pixel(208 - camX + 4, 240 - camY + 4));
		assertEquals(0x8b5a2b, Phone.pixel(208 - camX - 4, 240 - camY + 4));
		Phone.press(Canvas.KEY_NUM2);
		// A jump moves the camera up, and landing brings it back to where it was.
		assertTrue(GameCanvas.camY < camY);
		Phone.waitFor("landing", 2000, new Phone.Check() {
			boolean done() {
				return GameCanvas.camY == camY;
			}
		});
	}

	@Test
	public void pauseMenuContinuesAndGoesToTheMainMenu() {
		Phone.playLevel(0);
		// GAME_A opens the pause menu, which runs as state 100.
		Phone.press(-6);
		Phone.waitScreen(100);
		Phone.press(Canvas.KEY_NUM5); // Continue
		Phone.waitScreen(1200);
		Phone.press(-6);
		Phone.waitScreen(100);
		// The fourth entry of the pause menu is Main Menu.
		for (int i = 0; i < 3; i++)
			Phone.press(Canvas.KEY_NUM6);
		Phone.press(Canvas.KEY_NUM5); // Main Menu
		Phone.waitScreen(100);
		assertEquals("< New Game >", GameCanvas.msgText);
	}

	@Test
	public void theMapsEndGivesTheLevelEndAndUnlocksTheNextLevel() {
		Phone.playLevel(0);
		Phone.runRight(true, true, 15000);
		Phone.waitStage(400);
		Phone.waitFor("the level-end text", 3000, new Phone.Check() {
			boolean done() {
				return GameCanvas.screen.stage_index >= 450;
			}
		});
		// Going on from the level-end text moves to level 1 and stores it as unlocked.
		Phone.press(Canvas.KEY_NUM5);
		assertEquals(1, GameCanvas.level);
		assertEquals("1", GameScreen.loadSetting("level"));
		Phone.waitStage(600);
		Phone.press(Canvas.KEY_NUM5);
		Phone.waitScreen(1200);
		Phone.press(-6);
		Phone.waitScreen(100);
		for (int i = 0; i < 3; i++)
			Phone.press(Canvas.KEY_NUM6);
		Phone.press(Canvas.KEY_NUM5);
		Phone.waitScreen(100);
		Phone.choose("New Game");
		Phone.waitStage(100);
		// Level 1 is now the second entry in the list, at 103.
		Phone.press(-2);
		assertEquals(103, GameCanvas.screen.stage_index);
	}

	@Test
	public void aGuardOrAFallGivesGameOverWithAgainAndMainMenu() {
		Phone.playLevel(0);
		// Walking without striking runs into a guard.
		Phone.runRight(false, false, 5000);
		Phone.waitStage(500);
		assertTrue(GameCanvas.collisionActive);
		assertEquals("Game Over", GameCanvas.msgText);
		Phone.press(-6); // Again
		assertEquals(0, GameCanvas.level);
		Phone.waitStage(600);
		Phone.press(Canvas.KEY_NUM5);
		Phone.waitScreen(1200);
		// Striking but never jumping ends in the gap instead, a fall with collisionActive false.
		Phone.runRight(true, false, 8000);
		Phone.waitStage(500);
		assertFalse(GameCanvas.collisionActive);
		Phone.press(-7); // Main Menu
		Phone.waitScreen(100);
	}

	@Test
	public void aGuardInAStageThatIsNotNormalGoesOnToTheLevelEnd() throws Exception {
		Phone.store("level", "5");
		// Level 5 is the sixth entry in the list; here a guard hit leads to the level end (400),
		// not to 500.
		Phone.playLevel(5);
		Phone.runRight(false, false, 5000);
		Phone.waitStage(400);
		assertTrue(GameCanvas.collisionActive);
		Phone.waitFor("the level-end text", 3000, new Phone.Check() {
			boolean done() {
				return GameCanvas.screen.stage_index >= 450;
			}
		});
	}

	@Test
	public void afterTheLastLevelTheFinalStoryScrollsThenTheMainMenu() throws Exception {
		Phone.store("level", "11");
		// A guard hit in level 11 leads to the final story at stage 800, and that story ends at
		// the main menu.
		Phone.playLevel(11);
		Phone.runRight(false, false, 5000);
		Phone.waitStage(800);
		Phone.pause(4000); // the text rises from below the screen
		final int[] first = Phone.snapshot();
		Phone.pause(500);
		assertFalse(java.util.Arrays.equals(first, Phone.snapshot()));
		Phone.waitFor("the main menu", 40000, new Phone.Check() {
			boolean done() {
				return GameCanvas.screenState == 100;
			}
		});
	}
}
