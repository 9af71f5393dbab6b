/*
 * Checks that TileMapRenderer shows the right tiles as its view scrolls. A 40x30 map of 8 px cells
 * is painted into a 60x44 image at several camera positions, and sampled pixels are compared with
 * the colour of the cell under them.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

public class TileMapRendererTest {
	private static final int[] COLORS = { 0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0xff00ff, 0x00ffff };

	@After
	public void stop() {
		Phone.stop();
	}

	private static int tile(final int col, final int row) {
		// Gives 0 to 6; for example, tile(2, 0) is 10 % 7 = 3.
		return (col * 5 + row * 3) % 7; // 0 is empty
	}

	@Test
	public void viewShowsTheRightCellsAfterScrollingRightDownLeftAndUpBesideASecondMap() {
		Phone.start(); // the emulator's images
		// a 3x2 sheet of 8x8 cells, one colour a cell
		final int[] rgb = new int[24 * 16];
		for (int i = 0; i < rgb.length; i++)
			rgb[i] = 0xff000000 | COLORS[(i % 24) / 8 + (i / 24) / 8 * 3];
		final Image sheet = Image.createRGBImage(rgb, 24, 16, false);
		final TileMapRenderer map = new TileMapRenderer(40, 30, sheet, 8, 8, 60, 44);
		new TileMapRenderer(4, 4, sheet, 8, 8, 60, 44); // a second map at the same time
		for (int r = 0; r < 30; r++)
			for (int c = 0; c < 40; c++)
				map.setTile(c, r, tile(c, r));
		final Image view = Image.createImage(60, 44);
		final Graphics g = view.getGraphics();
		map.setScroll(0, 0);
		map.paint(g); // fills the buffer only
		// The 320x240 px map allows camX up to 260 and camY up to 196, so each camera stays inside
		// it.
		final int[][] cameras = { { 0, 0 }, { 150, 0 }, { 150, 120 }, { 21, 120 }, { 21, 5 } };
		final int[] pixel = new int[1];
		for (int k = 0; k < cameras.length; k++) {
			final int camX = cameras[k][0], camY = cameras[k][1];
			map.setScroll(-camX, -camY);
			map.paint(g);
			for (int y = 1; y < 44; y += 3)
				for (int x = 1; x < 60; x += 3) {
					view.getRGB(pixel, 0, 1, x, y, 1, 1);
					// Example: camera 21, 5 at pixel 1, 1 reads cell 2, 0, which holds tile 3 and
					// expects 0x0000ff. Empty cells must read black.
					final int t = tile((camX + x) / 8, (camY + y) / 8);
					assertEquals("camera " + camX + "," + camY + " at " + x + "," + y, t == 0 ? 0 : COLORS[t - 1],
							pixel[0] & 0xffffff);
				}
		}
	}
}
