/*
 * Runs the game loop on its own thread: about every 40 ms it draws the screen chosen by
 * screenState into a 240x320 off-screen image, which paint then copies to the display. Menu, text
 * and stage screens are drawn by GameScreen, and state 1200 runs play, the platform level built
 * here. The key callbacks run outside the loop and record game actions as bits, which the loop
 * takes once per frame. A level is loaded in steps from a text map into cells, guards and a
 * TileMapRenderer, and play and drawPlayField share these through static fields.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas implements Runnable {
	/**
	 * Map cells are 16 px square, and the player and each guard are 12x24 px boxes placed by their
	 * top-left corner in map pixels.
	 */
	private static final int TILE = 16, PW = 12, PH = 24;

	static GameMIDlet app;
	static GameScreen screen;
	/**
	 * screenState picks the loop's work: 800 splash, 100 menu, 200 text, 1000 stage screens, 1200
	 * play, 1300 a switch to mode 0.
	 */
	static int screenState, level, unlockedLevel;
	static boolean messageShown, running;
	// ses (1 açık) ve titreşim (1 açık)
	static int soundOn, vibrationOn;
	/**
	 * attackFlag counts the frames left in a strike; it is set to 6 on FIRE and lowered once per
	 * played frame.
	 */
	static int attackFlag, bossStateTimer;
	/**
	 * collisionActive tells how the last play ended: true after touching a guard, false after
	 * falling off the bottom.
	 */
	static boolean collisionActive, debugMode;

	/**
	 * keys gathers every action pressed since the last takeKeys, so a quick press and release
	 * between frames is kept; held has only the actions still down. The bits are 1 << game action:
	 * UP 2, LEFT 4, RIGHT 0x20, FIRE 0x100, GAME_A 0x200.
	 */
	static int keys, held;
	static Image screenImage;
	private static Graphics screenGraphics;
	private static final Font[] fonts = new Font[4];
	static String msgText;
	private static int msgX, msgY, msgWidth, msgHeight, msgAnchor;
	private static long msgEnd;
	Player music;

	// bölüm: harita, muhafızlar ve oyuncu
	private static Image tileSheet;
	private static TileMapRenderer map;
	/**
	 * Holds one tile number per map cell in row-major order (row * cols + col): 0 is empty, 1 is
	 * ground and 2 is brick, and any nonzero cell blocks the player.
	 */
	static byte[] cells;
	static int cols, rows;
	static Vector guards;
	/**
	 * Player top-left in map pixels, vertical speed in px per frame (negative is up), playerState
	 * 0 on the ground and 1 in the air, and the camera's top-left in map pixels.
	 */
	static int px, py, vy, playerState, camX, camY;

	GameCanvas() {
		setFullScreenMode(true);
		screenImage = Image.createImage(240, 320);
		screenGraphics = screenImage.getGraphics();
		screen = new GameScreen(this);
		// Sound stays on unless "0" is stored, and vibration stays off unless "1" is stored, so a
		// fresh store starts with sound on and vibration off.
		soundOn = GameScreen.loadSetting("SOUND").equals("0") ? 0 : 1;
		vibrationOn = GameScreen.loadSetting("titresim").equals("1") ? 1 : 0;
		running = true;
	}

	public void run() {
		while (running) {
			final long start = System.currentTimeMillis();
			final Graphics g = screenGraphics;
			switch (screenState) {
			case 800:
				screen.renderSplash(g);
				break;
			case 100:
				screen.actMenu(g);
				break;
			case 200:
				screen.actText(g);
				break;
			case 1000:
				screen.actGame(g);
				break;
			case 1200:
				play(g);
				break;
			case 1300:
				screen.setMode(0);
				break;
			}
			repaint();
			serviceRepaints();
			try {
				// Frames are paced to 40 ms: a frame that took 15 ms sleeps 25 ms, and one that
				// took 50 ms still sleeps 1 ms.
				Thread.sleep(Math.max(1, 40 - (System.currentTimeMillis() - start)));
			} catch (final InterruptedException e) {
			}
		}
	}

	protected void paint(final Graphics g) {
		g.drawImage(screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	// soft tuşlar GAME_A/GAME_B, 2 4 5 6 oyun tuşları
	private int action(final int keyCode) {
		// Codes not listed here go through the device's own game-action mapping, which gives 0 for
		// a key with no action.
		switch (keyCode) {
		case -6:
			return GAME_A;
		case -7:
			return GAME_B;
		case KEY_NUM2:
			return UP;
		case KEY_NUM4:
			return LEFT;
		case KEY_NUM5:
			return FIRE;
		case KEY_NUM6:
			return RIGHT;
		}
		return getGameAction(keyCode);
	}

	protected void keyPressed(final int keyCode) {
		final int bit = 1 << action(keyCode);
		keys |= bit;
		held |= bit;
	}

	protected void keyReleased(final int keyCode) {
		held &= ~(1 << action(keyCode));
	}

	/**
	 * Returns the presses gathered so far and clears them, so each press is handled in one frame
	 * only.
	 */
	static int takeKeys() {
		final int k = keys;
		keys = 0;
		return k;
	}

	static void clearKeys() {
		keys = 0;
	}

	private static Font font(final int id) {
		// Fonts are made on first use and cached at id + 1: id 0 is large bold, -1 medium bold, 1
		// small bold and 2 small plain.
		if (fonts[id + 1] == null)
			fonts[id + 1] = Font.getFont(Font.FACE_PROPORTIONAL, id == 2 ? Font.STYLE_PLAIN : Font.STYLE_BOLD,
					id == 0 ? Font.SIZE_LARGE : id == -1 ? Font.SIZE_MEDIUM : Font.SIZE_SMALL);
		return fonts[id + 1];
	}

	static void drawText(final Graphics g, final String text, final int x, final int y, final int fontId, final int anchor) {
		g.setFont(font(fontId));
		g.setColor(fontId == -1 ? 0xffcc00 : 0xffffff);
		g.drawString(text, x, y, anchor);
	}

	static int measureText(final String text, final int fontId) {
		return font(fontId).stringWidth(text);
	}

	static void releaseFont() {
		for (int i = 0; i < fonts.length; i++)
			fonts[i] = null;
	}

	/**
	 * A negative width or height sizes the box to the text. With HCENTER in anchor, x is the box
	 * centre, so a 100 px text at x 120 gives a box 116 px wide with its left edge at 62.
	 */
	static void showMessage(final String text, final int x, final int y, final int width, final int height,
			final int millis, final int anchor) {
		msgText = text;
		msgX = x;
		msgY = y;
		msgWidth = width;
		msgHeight = height;
		msgAnchor = anchor;
		msgEnd = System.currentTimeMillis() + millis;
		messageShown = true;
	}

	static void drawMessageBox(final Graphics g) {
		if (System.currentTimeMillis() > msgEnd)
			messageShown = false;
		if (!messageShown)
			return;
		final Font f = font(1);
		final int w = msgWidth < 0 ? f.stringWidth(msgText) + 16 : msgWidth;
		final int h = msgHeight < 0 ? f.getHeight() + 8 : msgHeight;
		final int x = (msgAnchor & Graphics.HCENTER) != 0 ? msgX - w / 2 : msgX;
		g.setColor(0);
		g.fillRect(x, msgY, w, h);
		g.setColor(0xffffff);
		g.drawRect(x, msgY, w - 1, h - 1);
		drawText(g, msgText, x + w / 2, msgY + 4, 1, Graphics.HCENTER | Graphics.TOP);
	}

	static Image loadImage(final String path) {
		try {
			return Image.createImage(path);
		} catch (final IOException e) {
			return null;
		}
	}

	static void setScreen(final int mode) {
		screen.setMode(mode);
	}

	static void releaseMemory() {
		map = null;
		tileSheet = null;
		cells = null;
		guards = null;
		System.gc();
	}

	// 10 susturur; 7, 8, 11, 12 kendi ezgisini çalar
	void playMusic(final int n) {
		try {
			// The old tune is closed first, so asking for 10, having sound off or having the game
			// stopped each leaves music null.
			if (music != null)
				music.close();
			music = null;
			if (n == 10 || soundOn != 1 || !running)
				return;
			music = Manager.createPlayer(getClass().getResourceAsStream("/" + n + ".mid"), "audio/midi");
			music.start();
		} catch (final Exception e) {
			// ses aygıtı yoksa sessiz devam
		}
	}

	// yükleme çubuğu dolarken bölüm adım adım yükleniyor
	void runLoadStage(final int step) {
		// Steps other than 0, 1 and 13 do nothing here. Step 0 has to run before step 1, because
		// loadMap passes tileSheet to the renderer.
		switch (step) {
		case 0:
			releaseMemory();
			tileSheet = loadImage("/tiles.png");
			break;
		case 1:
			loadMap();
			break;
		case 13:
			updateCamera();
			map.paint(screenGraphics); // ilk çizim yalnızca tamponu doldurur
			screen.stage_index = 600;
			break;
		}
	}

	// '#' zemin, '=' tuğla, 'P' oyuncu, 'G' muhafız
	private void loadMap() {
		final StringBuffer text = new StringBuffer();
		try {
			final InputStream in = getClass().getResourceAsStream("/level" + level + ".txt");
			int c;
			while ((c = in.read()) != -1)
				text.append((char) c);
			in.close();
		} catch (final IOException e) {
		}
		// The map is a grid of equal rows, each ending in one '\n', the last row included. cols is
		// the length of the first row and rows is the text length over cols + 1, so "####\n####\n"
		// gives cols 4 and rows 2.
		cols = text.toString().indexOf('\n');
		rows = text.length() / (cols + 1);
		cells = new byte[cols * rows];
		guards = new Vector();
		map = new TileMapRenderer(cols, rows, tileSheet, TILE, TILE, 240, 320);
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++) {
				final char ch = text.charAt(r * (cols + 1) + c);
				// Only '#' and '=' are solid; 'P', 'G' and any other character leave the cell
				// empty.
				final int tile = ch == '#' ? 1 : ch == '=' ? 2 : 0;
				if (ch == 'P') {
					px = c * TILE;
					// The player stands with its feet on the cell's bottom edge: 'P' in row 14,
					// column 1 gives px 16 and py 15 * 16 - 24 = 216.
					py = (r + 1) * TILE - PH;
				} else if (ch == 'G')
					guards.addElement(new int[] { c * TILE, (r + 1) * TILE - PH });
				cells[r * cols + c] = (byte) tile;
				map.setTile(c, r, tile);
			}
		vy = 0;
	}

	/**
	 * Returns true if any cell under the 12x24 box at (x, y) is nonzero. Rows above or below the
	 * map count as empty, so the player can fall out of the bottom. Example: x 20, y 216 checks
	 * rows 13 and 14 in column 1.
	 */
	private static boolean solid(final int x, final int y) {
		for (int r = y / TILE; r <= (y + PH - 1) / TILE; r++)
			for (int c = x / TILE; c <= (x + PW - 1) / TILE; c++)
				if (r >= 0 && r < rows && cells[r * cols + c] != 0)
					return true;
		return false;
	}

	static void setState(final int state) {
		playerState = state;
	}

	// kamera oyuncuyu izler, harita dışına çıkmaz
	static void updateCamera() {
		// Centres the view on the player and keeps it inside the map. With 40 columns (640 px), px
		// 300 gives camX 186 and px 600 gives camX 400; a map no bigger than the screen gives 0.
		camX = Math.max(0, Math.min(px + PW / 2 - 120, cols * TILE - 240));
		camY = Math.max(0, Math.min(py + PH / 2 - 160, rows * TILE - 320));
		map.setScroll(-camX, -camY);
	}

	// 6. ve 12. bölümün sonunda kahraman yenilir
	static boolean isNormalStage() {
		return level != 5 && level != 11;
	}

	static void drawPlayField(final Graphics g) {
		map.paint(g);
		g.setClip(0, 0, 240, 320);
		g.setColor(0xd02020);
		for (int i = 0; i < guards.size(); i++) {
			final int[] guard = (int[]) guards.elementAt(i);
			g.fillRect(guard[0] - camX, guard[1] - camY, PW, PH);
		}
		g.setColor(attackFlag > 0 ? 0xffffff : 0x2060ff);
		g.fillRect(px - camX, py - camY, PW, PH);
		drawMessageBox(g);
	}

	private void play(final Graphics g) {
		final int k = takeKeys();
		// GAME_A switches to screen mode 1 and skips the rest of this frame.
		if ((k & 0x200) != 0) {
			screen.setMode(1);
			return;
		}
		if ((k & 0x100) != 0)
			attackFlag = 6;
		// UP jumps only from the ground, with an upward speed of 9.
		if ((k & 2) != 0 && playerState == 0) {
			vy = -9;
			setState(1);
		}
		// The player walks 3 px a frame, and holding both directions cancels out. The new x is
		// kept within 0 to map width - 12, and the step is dropped if the box would hit a solid
		// cell.
		final int x = Math.max(0, Math.min(px + ((held & 0x20) != 0 ? 3 : 0) - ((held & 4) != 0 ? 3 : 0), cols * TILE - PW));
		if (!solid(x, py))
			px = x;
		vy = Math.min(vy + 1, 8);
		if (solid(px, py + vy)) {
			if (vy > 0) {
				// Landing puts the feet on top of the cell that was hit: py 216 with vy 8 gives
				// (216 + 8 + 23) / 16 * 16 - 24 = 216. Standing still follows the same path each
				// frame, with vy 1 cut back to 0.
				py = (py + vy + PH - 1) / TILE * TILE - PH;
				setState(0);
			} else
				py = (py + vy) / TILE * TILE + TILE;
			vy = 0;
		} else {
			py += vy;
			setState(1);
		}
		// Loops backwards so that removing a guard doesn't skip the next one.
		for (int i = guards.size() - 1; i >= 0; i--) {
			final int[] guard = (int[]) guards.elementAt(i);
			final int dx = Math.abs(guard[0] - px), dy = Math.abs(guard[1] - py);
			// A strike removes guards within 24 px across and 24 px down; only when no strike is
			// on does an overlap of the boxes end play.
			if (attackFlag > 0 && dx < PW + 12 && dy < PH)
				guards.removeElementAt(i); // vurulan muhafız düşer
			else if (dx < PW && dy < PH) {
				collisionActive = true;
				endPlay(500);
				return;
			}
		}
		if (attackFlag > 0)
			attackFlag--;
		// A fall below the map ends play with collisionActive false, and reaching the right edge
		// gives stage 400. The field is drawn only while play goes on.
		if (py > rows * TILE) {
			collisionActive = false;
			endPlay(500);
		} else if (px + PW >= cols * TILE)
			endPlay(400);
		else {
			updateCamera();
			drawPlayField(g);
		}
	}

	/**
	 * Stage 500 is set on a guard hit or a fall and 400 at the map's end; state 1000 passes the
	 * following frames to the stage screens.
	 */
	private static void endPlay(final int stage) {
		screen.stage_index = stage;
		screenState = 1000;
	}
}
