/*
 * Starts the game on first start by building the canvas, showing it, starting the intro and
 * running the canvas loop on a new thread. Destroying the app stops the loop and the music.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet {
	private GameCanvas canvas_;

	protected void startApp() {
		// startApp runs again after a pause, and this check keeps the app to one canvas and one
		// loop thread.
		if (canvas_ != null)
			return;
		GameCanvas.app = this;
		canvas_ = new GameCanvas();
		Display.getDisplay(this).setCurrent(canvas_);
		GameCanvas.screen.startIntro();
		new Thread(canvas_).start();
	}

	protected void pauseApp() {
	}

	public void destroyApp(final boolean unconditional) {
		GameCanvas.running = false;
		canvas_.playMusic(10);
		notifyDestroyed();
	}

	public void exitApp() {
		destroyApp(true);
	}
}
