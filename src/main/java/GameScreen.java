/*
 * Runs the menus, the text pages, the splash screen and the sequences between levels of a 240x320
 * MIDP game. Each method reads its own keys and draws, and it picks what comes next by writing
 * GameCanvas.screenState. For the level flow it also writes stage_index, whose hundreds digit
 * selects the phase and whose remainder counts steps within that phase. The static arTextLines
 * holds the wrapped text of whichever page or sequence is active, so each phase rebuilds it before
 * drawing. Settings live in record stores that hold one UTF record each. The splash screen
 * computes a license level once, and that level changes the main menu and gates the 204 page.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameScreen {
	private GameCanvas canvas_;
	/**
	 * selectedIndex indexes content_; page_id, page_index and lines_per_page describe the text
	 * page that actText is showing.
	 */
	private int selectedIndex, page_id, page_index, lines_per_page;
	private int line_dist = 10;
	private int top_margin = 25;
	/**
	 * 0 selects the main menu and 1 the pause menu; setMode writes it and actMenu branches on it
	 * for input, drawing and entry skipping.
	 */
	private int mode = 0;// menüye ait mod
	
	
	/**
	 * actMenu's mode 0 switch matches these positions 0 to 6, and the license skip treats index
	 * length-2 (position 5) specially, so reordering entries changes behaviour.
	 */
	private final String[] mainMenuEntries = {
		"New Game",
		"Sound",
		"Vibration",
		"Controls",
		"About",
		"Get New Games",  
		"Exit" };

	/**
	 * Positions 0 to 4 match the mode 1 switch in actMenu.
	 */
	private final String[] pauseMenuEntries = { "Continue", "Sound","Vibration","Main Menu", "Exit" };

	// sayfa içeriği ve seçilen öğeye ait görsel
	private Image backgroundItem = null;
	/**
	 * Points at mainMenuEntries or pauseMenuEntries, as chosen by setMode.
	 */
	private String[] content_ = null;
	// en son secilenin indeksi (degisiklik gerekli mi diye bakmak icin kullanilir)
	private int lastSelected;

	/**
	 * Static and shared between actText and actGame; setMode and clearLines null it, and each page
	 * or phase rebuilds it before reading it.
	 */
	private static String[] arTextLines = null;
	/**
	 * -1 means the splash has not drawn its first frame yet; otherwise it holds the time in
	 * milliseconds when the splash appeared.
	 */
	private long animationStartTime;
	/**
	 * Pixel offset of the scrolling final text within one 15-pixel row, from 0 to 14.
	 */
	private int introOffset;
	private boolean creditVisible = false;
	/**
	 * Hundreds digit is the phase (100 level select, 200 level intro, 300 loading, 400 level end,
	 * 500 game over, 600 story, 700 settings loading, 800/900 final scroll, 1200 fade), and the
	 * remainder is the step within it.
	 */
	public int stage_index = 0;
	/**
	 * Strip of 24-pixel tiles that drawBackground slices with clipping; it is loaded on demand
	 * before any background is drawn.
	 */
	private Image blockImage;
	/**
	 * Static license level: -1 not checked yet, 0 normal, 1 hides "Get New Games" from the main
	 * menu, 2 allows the 204 page; renderSplash sets it once per run.
	 */
	private static int serial_kontrol = -1;

	public GameScreen(final GameCanvas paramCanvas) {
		canvas_ = paramCanvas;
	}

	// tuslara göre menü hareketi
	protected final void actMenu(final Graphics g) {
		// Taking and then clearing the key bits lets each press act only once.
		final int key_ = GameCanvas.takeKeys();
		GameCanvas.clearKeys();

		if (key_ != 0) {
			// yukarı
			if ((key_ & 4) != 0) {
				// Java's % keeps the sign, so moving up from 0 gives -1 % 7 = -1, and the check
				// below wraps it to the last entry.
				selectedIndex = (selectedIndex - 1) % content_.length;
				// At level 1 in the main menu, index 5 is skipped: moving up from 6 lands on 5 and
				// is moved to 4.
				if(serial_kontrol==1 && mode==0 && (selectedIndex==content_.length-2))
					selectedIndex=content_.length-3;
				if (selectedIndex < 0)
					selectedIndex = content_.length - 1;
			}
			// aşağı
			else if ((key_ & 0x20) != 0) {
				// Moving down from 6 gives 7 % 7 = 0, which wraps to the top.
				selectedIndex = (selectedIndex + 1) % content_.length;
				// At level 1, moving down from 4 lands on 5 and is moved on to 6.
				if(serial_kontrol==1 && mode==0 && (selectedIndex==content_.length-2))
					selectedIndex=content_.length-1;
			}
			// seçim tuşları dışında bir tuş
			else if ((key_ & 0x100) == 0 && (key_ & 0x200) == 0) {
				// Any other key forces the selected label to be shown again on the next draw,
				// unless a message is already on screen.
				if (!GameCanvas.messageShown)
					lastSelected = -1;
			}
			// seçim tuşları
			else {
				// main menu
				if (mode == 0) {
					// Resetting lastSelected makes the label box reappear after the action.
					lastSelected=-1;
					//sıra menuler ve her menünün oyndaki durumu
					if( GameCanvas.messageShown){
						// Main menu choices act only while GameCanvas.messageShown is set;
						// otherwise the press only resets lastSelected.
						switch (selectedIndex) {
						case 0:
							// new game tıklandı
							GameCanvas.screenState = 1000;//game modele uçuyoruz. Ordan hemen stage selection ekranına yöneleriz.
							// Starting at 100 makes actGame's first call build the level select
							// list.
							stage_index = 100;
							canvas_.playMusic(11);
							return;
						case 1:
							// loadSetting returns "" when the store is missing, so only a stored
							// "0" counts as off; the first press on a fresh install therefore
							// writes "0".
							if( (loadSetting("SOUND").compareTo("0")==0 )){ 
								saveSetting("SOUND", "1");// 1 yapılacak
								GameCanvas.soundOn = 1;
								canvas_.playMusic(8);
							}else{
								saveSetting("SOUND", "0");	
								GameCanvas.soundOn = 0;
								canvas_.playMusic(10);
						    }break;
						case 2:
							// Only a stored "1" counts as on, so on a fresh install the first
							// press turns vibration on and gives a 100 ms pulse as feedback.
							if( (loadSetting("titresim").compareTo("1")!=0 )){ 
								saveSetting("titresim", "1");// 1 yapılacak
								GameCanvas.vibrationOn = 1;
								// Vibration errors are ignored so the toggle still takes effect.
								try {
									if (GameCanvas.vibrationOn == 1)
										Display.getDisplay(GameCanvas.app).vibrate(100);
								} catch (final Exception e) {
								}
                            }else{
								saveSetting("titresim", "0");
								GameCanvas.vibrationOn = 0;								
						    }break;
						case 3:
							// controlls tıklandı
							releaseImage();
							
							// releaseImage runs first so the splash image is freed before the page
							// text and tiles are built.
							openPage(202);
							canvas_.playMusic(11);
							return;
						case 4:
							// about tıklandı
							releaseImage();
							openPage(203);
							canvas_.playMusic(11);
							return;
						case 5:
							// get new game tıklandı
							releaseImage();
							openPage(204);
							canvas_.playMusic(11);
							return;
						case 6:
							// exit tıklandı
							GameCanvas.app.exitApp();
							return;
						}
					}
				}
				// pause menu
				else if (mode == 1) {
					// Pause menu choices act at once, with no message-shown condition.
					switch (selectedIndex) {
					case 0:
						// continue
						releaseImage();
						// Drops any background reference and sets screenState 1200, the same value
						// actGame writes when it enters play.
						GameCanvas.screenState = 1200;
						return;
					// Same toggle rule as the main menu, but turning sound on plays track 7
					// instead of 8.
					case 1:
						// sound
						if( (loadSetting("SOUND").compareTo("0")==0 )){ 
							saveSetting("SOUND", "1");// 1 yapılacak
							GameCanvas.soundOn = 1;
							canvas_.playMusic(7);
						}else{
							saveSetting("SOUND", "0");	
							GameCanvas.soundOn = 0;
							canvas_.playMusic(10);
					    }break;
					case 2:
						if( (loadSetting("titresim").compareTo("1")!=0 )){ 
							saveSetting("titresim", "1");// 1 yapılacak
							GameCanvas.vibrationOn = 1;
							try {
								if (GameCanvas.vibrationOn == 1)
									Display.getDisplay(GameCanvas.app).vibrate(100);
							} catch (final Exception e) {
							}
                    }else{
						saveSetting("titresim", "0");
						GameCanvas.vibrationOn = 0;
				    }
						break;
					// Main Menu writes 1300, the same state the text pages and level select use to
					// go back.
					case 3:
						// ana menü
						GameCanvas.screenState = 1300;
						return;
					case 4:
						// exit
						GameCanvas.app.exitApp();
						return;
					}
				}
			}
		}
		// Actions that return skip the drawing below; toggles break out and redraw with the new
		// label.
		g.setColor(0);
		if (mode == 0) // splash ekranı varsa ekliyoruz
			g.drawImage(backgroundItem, 120, 320, Graphics.BOTTOM | Graphics.HCENTER);
		else {
			// The pause menu has no image, so it draws a black bar with a white outline along the
			// bottom 15 pixels.
			g.fillRect(0, 305, 240, 15);
			g.setColor(255, 255, 255);
			g.drawRect(-1, 305, 242, 16);
		}
		// secili öğeyi sunuyoruz
		g.setColor(0xffffff);
		// The Sound and Vibration entries show their stored state instead of the plain entry name.
		String selectedText = content_[selectedIndex]; // default
		// sound ve vibrasitondaki on off dan kurtulmak için yazdık
		if(content_[selectedIndex].equals("Sound")){
			// Uses the same missing-means-on rule as the toggle, so a fresh install shows "Sound
			// On".
			selectedText = (loadSetting("SOUND").compareTo("0") == 0) ? "Sound Off"
					: "Sound On";
		}else if(content_[selectedIndex].equals("Vibration")){
			// A fresh install shows "Vibration Off", matching the toggle rule.
			selectedText = (loadSetting("titresim").compareTo("1") == 0) ? "Vibration On"
					: "Vibration Off";
		}
		// For example, the entry "About" becomes "< About >".
		final String option_ = "< " + selectedText + " >";
		if (mode == 1)
			GameCanvas.drawText(g, option_, 120, 318, 1, Graphics.HCENTER
					| Graphics.BOTTOM);
		else {
			// The main menu shows the label through GameCanvas.showMessage only when the selection
			// changes, with a 3000 value and a width of 230; drawMessageBox draws it on every
			// call.
			if(lastSelected  != selectedIndex ){
				lastSelected = selectedIndex;
				GameCanvas.messageShown=false;
				GameCanvas.showMessage(option_, 120, 50, 230,-1,3000, Graphics.HCENTER|Graphics.TOP);
			}
			GameCanvas.drawMessageBox(g);
		}
	}

	/**
	 * Dropping the splash image reference before System.gc lets its memory be reclaimed.
	 */
	private final void releaseImage() {
		try {
			backgroundItem=null;
			System.gc();
		} catch (final Exception e) {
		}
	}

	// içeriği gösteriyor
	protected final void actText(final Graphics g) {
		// Draws the text page opened by openPage and moves between its pages; select returns to
		// the main menu.
		String title_ = "";
		// Gives the last page index; for example, 20 lines at 17 per page gives 20/17 = 1 with
		// remainder 3, so max_page is 1, while 34 lines gives 2 with remainder 0, so max_page is
		// 1.
		int max_page = arTextLines.length / lines_per_page;
		if (arTextLines.length % lines_per_page == 0)
			max_page--;// son sayfanın indeksini hesaplıyoruz

		// kaydirmaya ve seçim tuşlarına göre kontroller
		final int key_ = GameCanvas.takeKeys();
		GameCanvas.clearKeys();
		// Up and down move one page and are clamped to 0 and max_page.
		if (key_ != 0) {
			if ((key_ & 4) != 0) {
				page_index--;

				if (page_index < 0)
					page_index = 0;
			} else if ((key_ & 0x20) != 0) {
				page_index++;

				if (page_index > max_page)
					page_index = max_page;
			} else if ((key_ & 0x100) != 0
					|| (key_ & 0x200) != 0) {
				switch (page_id) {
				case 202:
				case 203:
				case 204:
					// Writing 1300 sends control back to the main menu.
					GameCanvas.screenState = 1300;
					return;
				}
			}
		}

		// kaç satır çizilecek
		int lineCount = 0;
		// birden fazla sayfa varsa ve son sayfadaysa kalan satırları çiz
		if (page_index == max_page) {
			// On the last page only the remaining lines are drawn; for example, 20 lines on page 1
			// gives 20 - 17 = 3.
			lineCount = arTextLines.length - page_index * lines_per_page;

			// When the only page is page 0, the count is capped at lines_per_page.
			if (page_index == 0) {
				if (arTextLines.length < lines_per_page)
					lineCount = arTextLines.length;
				else
					lineCount = lines_per_page;
			}
		} else {// ilk veya ara sayfadaysa belirli sayıda satır çiz
			lineCount = lines_per_page;
		}

		// başlığı seçiyoruz
		switch (page_id) {
		case 202: // controls setup
			title_ = "Controls";
			break;
		case 203:
			title_ = "About";
			break;
		case 204:
			title_ = "Get New Game";
			break;
		}

		// içeriği çizdiriyoruz
		drawBackground(g);// ara background çiziliyor
		// Only pages 202 to 204 get a title; other page ids draw an empty string.
		GameCanvas.drawText(g, title_, 120, 38, 0, Graphics.TOP
				| Graphics.HCENTER);
		// Lines start at y = 51 and are 13 pixels apart, counted from the first line of the
		// current page.
		for (int i = page_index * lines_per_page; i < page_index
				* lines_per_page
				+ lineCount; i++) {
			GameCanvas.drawText(g, arTextLines[i], 120, 51 + (i - page_index
					* lines_per_page)
					* 13, 1, Graphics.TOP | Graphics.HCENTER);
		}
		// Builds a two-character indicator: "<" if a previous page exists, ">" if a next one does,
		// with spaces otherwise.
		String navigationString = "";
		navigationString = (page_index > 0) ? navigationString + "<"
				: navigationString + " ";

		navigationString = (page_index < max_page) ? navigationString + ">"
				: navigationString + " ";

		GameCanvas.drawText(g, navigationString, 120, 304, 1, Graphics.BOTTOM
				| Graphics.HCENTER);
		GameCanvas.drawText(g, "Main Menu", 6, 304, 1, Graphics.BOTTOM
				| Graphics.LEFT);
	}

	/**
	 * Fills arTextLines for the given page id and switches screenState to 200 so that actText
	 * shows it from page 0.
	 */
	private void openPage(final int i) {

		// sayfa metnini arTextLines a alıp kullanıyoruz.
		if(blockImage== null)
			loadBlockImage();
		
		// oyuna ait resimleri temizliyoruz
		System.gc();// garbage collection
		System.gc();
		releaseImage();// arkaplan görselini bosaltiyoruz
		System.gc();

		// Matches the 13-pixel row spacing that actText uses.
		line_dist = 13;
		GameCanvas.screenState = 200;
		page_id = i;
		page_index = 0;
		lines_per_page = (320 - top_margin - 20) / line_dist;
		// Every page uses 17 rows, except 204, which later lowers it to 6.
		lines_per_page = 17;

		switch (page_id) {
		case 201: // score kaydından okunacak
			// Reads the "score" store; a missing store shows an empty third line.
			arTextLines = new String[] { "CURRENT SCORE:", "",loadSetting("score") };
			top_margin = 25;
			break;
		case 202:
			arTextLines = getPageText(0);
			top_margin = 25;
			break;
		case 203:
			// Builds the About page from four blocks, each padded with "" to a whole page so each
			// block starts a new page.
			arTextLines = getPageText(100);
			Vector tmpVector = new Vector();
			
			for (int i2 = 0; i2 < arTextLines.length; i2++)
				tmpVector.addElement(arTextLines[i2]);
			
			// With the 9 About lines, page = 9/17 = 0, so padding fills the list to 17 entries.
			int page=(arTextLines.length / lines_per_page);
			while(tmpVector.size()<(page+1)*lines_per_page)
				tmpVector.addElement("");
			
			
			// Each credit block then fills the next page: 600 up to 34 entries, 601 up to 51 and
			// 602 up to 68, giving four pages.
			String[] tmpData=getPageText(600);
			int index=0;
			page++;
			while(tmpVector.size()<(page+1)*lines_per_page){
				if(index<tmpData.length){
					tmpVector.addElement(tmpData[index]);
					++index;
				}else tmpVector.addElement("");
			}
			
			tmpData=getPageText(601);
			page++;
			index=0;
			while(tmpVector.size()<(page+1)*lines_per_page){
				if(index<tmpData.length){
					tmpVector.addElement(tmpData[index]);
					++index;
				}else tmpVector.addElement("");
			}
			
			tmpData=getPageText(602);
			page++;
			index=0;
			while(tmpVector.size()<(page+1)*lines_per_page){	
				if(index<tmpData.length){
					tmpVector.addElement(tmpData[index]);
					++index;
				}else tmpVector.addElement("");
			}
			
			arTextLines = new String[tmpVector.size()];
			tmpVector.copyInto(arTextLines);			
			break;
		// Builds one six-line block for each "OYUN-n" application property, telling how to request
		// that game by SMS.
		case 204:
			// oyun urlleri alinip ekrana yazdirmanin ayari
			top_margin = 50;
			// Only license level 2 may open this page; any other level destroys the app.
			if (serial_kontrol != 2) {
				// ÖDEMELİDEN ÇIKIS
				GameCanvas.app.destroyApp(true);
				return;
			}

			String gameURL;
			String gamelink = "";
			Vector URLvector_ = new Vector();
			int hakdeger = 1;
			// Reads OYUN-1, OYUN-2 and so on until the first missing number.
			while ((gameURL = ((MIDlet) GameCanvas.app)
					.getAppProperty("OYUN-" + hakdeger)) != null) {
				gamelink += gameURL;
				URLvector_.addElement(gameURL);
				++hakdeger;
			}
			final String PUBLISHERNO = ((MIDlet) GameCanvas.app)
					.getAppProperty("PUBLISHERNO");
			final Vector tempArr = new Vector();

			// alınan urlleri düzenleyip buriya atıyoruz
			for (int i2 = 0; i2 < URLvector_.size(); ++i2) {
				// Each value is expected to contain "/": the part before it becomes the first line
				// and the part after it follows "TYPE". This reuses the index variable from the
				// 203 case, since both cases share the switch's scope.
				gamelink = (String) URLvector_.elementAt(i2);
				index = gamelink.indexOf("/");
				tempArr.addElement(gamelink.substring(0, index));
				tempArr.addElement("TYPE " + gamelink.substring(index + 1));
				tempArr.addElement("AS SMS AND SEND");
				tempArr.addElement("TO " + PUBLISHERNO + " TO");
				tempArr.addElement("DOWNLOAD THE GAME");
				// Each game adds 5 text lines and a blank, so with 6 rows per page every game
				// fills exactly one page.
				tempArr.addElement("");
			}
			// sondaki boş satırı kaldırıyoruz
			if (tempArr.size() > 0)
				tempArr.removeElementAt(tempArr.size() - 1);
			// Copies the Vector into a String array for actText and clears the temporary vectors.
			URLvector_.removeAllElements();
			final String[] tempData3 = new String[tempArr.size()];
			for (int i2 = 0; i2 < tempArr.size(); ++i2) {
				tempData3[i2] = tempArr.elementAt(i2).toString();
			}
			tempArr.removeAllElements();
			System.gc();
			arTextLines = tempData3;
			// Six rows per page, so each game's block lands on a page of its own.
			lines_per_page=6;
			break;
		// Page 206 holds a single empty line.
		case 206:
			arTextLines = new String[]{""};
			top_margin = 25;
			break;
		}
		System.gc();
	}

	// menüler arasinda geçis.
	protected final void setMode(final int mode) {
		// Only the switch to the main menu calls GameCanvas.releaseMemory; the pause menu keeps
		// game data loaded.
		if(mode==0)
			GameCanvas.releaseMemory();
		
		System.gc();
		System.gc();
		clearLines();// sayfa içeriğini temizliyoruz.
		System.gc();
		// Both modes share menu state 100; this.mode decides which menu actMenu drives.
		GameCanvas.screenState = 100; // MENU
		
		// main menu
		if (mode == 0) {
			// The main menu shows the splash image; loadImage returns null if it cannot be read.
			backgroundItem = loadImage("/Splash.png");
			content_ = mainMenuEntries;
			// -1 differs from every index, so the first actMenu call shows the label of entry 0.
			lastSelected = -1;
		}
		// pause menu
		else if (mode == 1) {
			backgroundItem = null;
			content_ = pauseMenuEntries;
		}
		this.mode = mode;
		// Each menu opens on its first entry.
		selectedIndex = 0;
	}

	// sayfa içeriğini temizliyor
	private static void clearLines() {
		// Drops the shared text so no stale page text outlives a menu switch.
		arTextLines = null;
		System.gc();
	}

	// verilen dosya yolundan image creat edip dönüyoruz
	private static Image loadImage(final String fileName) {
		// Logs and returns null when the resource cannot be created, so callers get null instead
		// of an exception.
		Image img = null;
		try {
			img = Image.createImage(fileName);
		} catch (final Exception e) {
			System.err.println("fileName=" + fileName + ", y\u00fcklenemedi.");
			e.printStackTrace();
			return null;
		}
		System.gc();
		return img;
	}

	// açılış ekranına geçiyor
	protected final void startIntro() {
		// screenState 800 leads to the splash, and -1 makes renderSplash draw its first frame on
		// the next call.
		GameCanvas.screenState = 800;
		animationStartTime = -1;
		GameCanvas.clearKeys();
	}

	// açılış ekranını çiziyor
	protected final void renderSplash(final Graphics g) {
		// zaman hesaplayip ekranda 1.5 sn bekletiyoruz
		if (animationStartTime == -1) {
			// The logo is drawn once, centred vertically on an orange 240x320 fill.
			final Image akiza_ = loadImage("/akiza.png");
			g.setColor(0xf46f16);
			g.fillRect(0, 0, 240, 320);
			g.drawImage(akiza_, 120, 160 - akiza_.getHeight() / 2, Graphics.HCENTER
					| Graphics.TOP);
			System.gc();
			// The time is recorded after drawing, so the 1500 ms wait counts from when the logo is
			// shown.
			animationStartTime = System.currentTimeMillis();

			// Because serial_kontrol is static, the license check runs only on the first splash of
			// a run.
			if (serial_kontrol == -1) {
				String gamelink;
				gamelink = "";
				String METIN = "";
				// Joins the OYUN-1, OYUN-2 and later property values in order into METIN.
				int hakdeger = 1;
				// oyunlara ait JAD özelliklerini birleştiriyoruz
				while ((gamelink = ((MIDlet) GameCanvas.app)
						.getAppProperty("OYUN-" + hakdeger)) != null) {
					METIN += gamelink;
					++hakdeger;
				}
				// verimiz şimdi bunlara ait doğru serial code var mı diye
				// incelleyeceğiz
				String serial_DATA = "";
				String PUBLISHERNO = ((MIDlet) GameCanvas.app)
						.getAppProperty("PUBLISHERNO");
				String PUBLISHERKEY= ((MIDlet) GameCanvas.app)
						.getAppProperty("PUBLISHERKEY");
				// A missing APPTYPE property sets level 0, and checkLicense also returns 0 for a
				// null serial.
				serial_DATA=((MIDlet) GameCanvas.app)
						.getAppProperty("APPTYPE");
				if(serial_DATA==null)
					serial_kontrol=0;
				// String concatenation turns a missing PUBLISHERNO into the text "null", so the
				// key text passed on is never null.
				PUBLISHERNO = METIN + PUBLISHERNO;
				checkLicense(PUBLISHERNO, PUBLISHERKEY, serial_DATA);
				// Any path that leaves the level unset falls back to 0.
				if(serial_kontrol==-1)
					serial_kontrol=0;
			}
		} else {
			
			// After 1500 ms the splash hands over to screen 0 and starts track 8.
			if (( System.currentTimeMillis() - animationStartTime) > 1500) {
				GameCanvas.setScreen(0);
				canvas_.playMusic(8);
			}

			// 0x1000 tuşuna basılınca iletişim bilgisini bir defaya mahsus gösteriyoruz
			else if (!creditVisible) {
				// Only an exact 0x1000 key value shows the contact line, and only once per run.
				final int key_ = GameCanvas.takeKeys();
				if (key_ == 0x1000) {
					creditVisible = true;
					GameCanvas.drawText(g, "contact@studio.example", 120, 317,
							2, Graphics.BOTTOM | Graphics.HCENTER);
					GameCanvas.clearKeys();
				}
			}
		}
	}

	// verilen RecordStore a yazıyı kaydediyoruz
	private static void saveSetting(final String s, final String key_) {
		// s names the record store and key_ is the value stored; each store holds a single UTF
		// record.
		RecordStore _storage = null;
		DataOutputStream dos = null;
		ByteArrayOutputStream baos = null;

		try {
			_storage = RecordStore.openRecordStore(s, true);
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			dos.writeUTF(key_);
			final byte[] _data = baos.toByteArray();
			// MIDP numbers a store's first record as 1, so later saves overwrite that record
			// instead of adding more.
			if (_storage.getNumRecords() == 0)// kayit yoksa yeni recort
				_storage.addRecord(_data, 0, _data.length);
			else
				// varsa veriyi güncelle
				_storage.setRecord(1, _data, 0, _data.length);
		} catch (final IOException e) {
		} catch (final RecordStoreException e) {
		} finally {
			// Errors are ignored and the streams and store are closed in every case, so a failed
			// save leaves the previous value.
			if (dos != null)
				try {
					dos.close();
				} catch (IOException ex) {
				}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException ex) {
				}
			}
			if (_storage != null) {
				try {
					_storage.closeRecordStore(); // Closes the record
													// store
				} catch (RecordStoreException ex1) {
				}
			}
		}
	}

	// rms den okuma,verilen file adıyla,record veriyor
	public static String loadSetting(final String file_) {
		// Reads the first record of the named store as UTF; it returns "" when the store does not
		// exist or cannot be read, and callers treat "" as unset.
		RecordStore _storage = null;
		String data2 = "";
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;

		try {
			// Opening with create false throws when the store is missing, which leaves data2 as
			// "".
			_storage = RecordStore.openRecordStore(file_, false);// dosyayı açıyoruz
			final byte[] _data = _storage.getRecord(1);// ilk kaydı çekiyoruz
			bais = new ByteArrayInputStream(_data);
			dis = new DataInputStream(bais);
			data2 = dis.readUTF();
		} catch (final IOException e) {
		} catch (final RecordStoreException e) {
		} finally {
			if (dis != null)
				try {
					dis.close();
				} catch (IOException ex) {
				}
			if (bais != null)
				try {
					bais.close();
				} catch (IOException ex) {
				}
			if (_storage != null)
				try {
					_storage.closeRecordStore(); // dosyayı kapatıyoruz
				} catch (RecordStoreException ex) {
				}
		}
		return data2;
	}

	// oyun boyunca çagıracak metod.
	// 100 bölüm seçimi, 200 bölüm açıklaması, 300 yükleme, 400 bölüm sonu,
	// 500 oyun bitti, 600 bölüm hikayesi, 700 yükleme, 800 final hikayesi, 1200 geçiş
	public final void actGame(final Graphics g) {
		// Read once here; each phase below tests its own bits, and most phases do not clear them.
		final int key_ = GameCanvas.takeKeys();

		// For example, stage_index 215 gives 215 - 15 = 200, the intro phase, with 15 as its step.
		switch (stage_index - stage_index % 100) {
		case 100:// öncelik stage selection

			// Step 0 builds the list and moves to step 1; later steps use step minus 1 as the
			// highlighted row in arTextLines.
			if (stage_index % 100 == 0) {
				// A missing or unparsable "level" value is read as 0, so at least the first level
				// is listed.
				if(loadSetting("level").compareTo("")==0)  
					GameCanvas.unlockedLevel=0;
				 else {  
					 try{ GameCanvas.unlockedLevel=Integer.parseInt(loadSetting("level"));}catch(Exception e ){
						System.out.println("level okumada hata:"+e); 
						GameCanvas.unlockedLevel=0;
					 }
				     }
				
				// içeriğimizi okuyup arTextLines a aklayalim
				String[] tmpText = getPageText(500);// bölüm isimleri
				// Lists the names of levels 0 through unlockedLevel, each wrapped to 166 pixels
				// and followed by a "" separator.
				Vector tmpv = new Vector();
				for (int i = 0; i < tmpText.length && i<GameCanvas.unlockedLevel+1; i++) {// açılmış bölümler kadar okuyalim
					String[] rText = wrapText(tmpText[i], 166, 0);

					for (int j = 0; j < rText.length; j++) {
						if (rText[j] != "")
							tmpv.addElement(rText[j]);
					}
					tmpv.addElement("");
				}

				arTextLines = new String[tmpv.size()];
				tmpv.copyInto(arTextLines);

				// Step 1 highlights row 0, the first level's name.
				stage_index++;
				break;
			}

			// yukarı/aşağı tuşlarına göre hareket
			if ((key_ & 2) != 0
					|| (key_ & 4) != 0) {
				// Moving up looks for the second "" above the current row, which is the separator
				// before the previous entry, and jumps to the row after it. For example, with rows
				// [L1, "", L2, ""] at step 3, only one separator lies above, so the search falls
				// back to step 1.
				if (stage_index % 100 > 1) {
					int sayac = 0;
					boolean bulundu = false;
					for (int i = (stage_index % 100) - 1; i > 0; i--) {
						if (arTextLines[i].equals("")) {
							if (sayac != 0) {
								stage_index = 100 + 2 + i;
								bulundu = true;
								break;
							}
							sayac++;
						}
					}

					if (bulundu == false) {
						stage_index = 100 + 1;
					}
				}
			} else if ((key_ & 0x40) != 0
					|| (key_ & 0x20) != 0) {
				// Moving down finds the next "" at or after the current row and jumps to the row
				// after it. From step 1 in [L1, "", L2, ""] the separator is at row 1, giving step
				// 103, which is row 2 (L2).
				final int oncekiIndex = stage_index;
				int sonrakisatir = stage_index % 100;

				// mevcut stagedeki sıradaki boş satırı bulmak için
				while (sonrakisatir < arTextLines.length) {
					if (arTextLines[sonrakisatir].equals(""))
						break;
					sonrakisatir++;
				}

				// Past the last entry the target exceeds the list, and the check below restores
				// the old step. From step 3, the separator at row 3 gives step 5, 5 > 3, so the
				// step stays 3.
				if (sonrakisatir - 1 != arTextLines.length - 1)
					stage_index = 100 + 2 + sonrakisatir;

				// listenin dışına çıktıysa eski seçime dönüyoruz
				if (stage_index % 100 > arTextLines.length - 1)
					stage_index = oncekiIndex;
			} else if ((key_ & 0x200) != 0
					|| (key_ & 0x100) != 0) {
				// The level number is the count of separators above the highlighted row; from step
				// 3 one separator is counted, so stage_index becomes 201.
				int i2 = 0;
				for (int i = 0; i < arTextLines.length
						&& i < (stage_index % 100) - 1; i++) {
					if (arTextLines[i].equals("")) { // bölüm ayıracı
						i2++;
					}
				}
				// Phase 200 plus the level index starts that level's intro.
				stage_index = 200 + i2;
				return;
			} else if ((key_ & 0x400) != 0) {
				// Back returns to the main menu.
				GameCanvas.screenState = 1300;
				return;
			}

			// gerekliyse resim yeniden yüklenelsin
			if (blockImage == null)
				loadBlockImage();

			// level secme ekranını çiziyoruz
			drawBackground(g);

			// Shows 16 rows per screen; srow is the screen that holds the highlighted row.
			int srow = (stage_index % 100 - 1) / 16;
			for (int i = 16 * srow; i < 16 * (srow + 1); i++) {
				if (i < arTextLines.length) {
					// The "<>" cursor is right-aligned 5 pixels to the left of the centred name.
					if ((stage_index % 100) - 1 == i) {
						GameCanvas.drawText(g, "<>", 120 - GameCanvas.measureText(arTextLines[i], 1) / 2 - 5,
										38 + (i - srow * 16) * 13, -1,
										Graphics.TOP | Graphics.RIGHT);
					}

					GameCanvas.drawText(g, arTextLines[i], 120, 38 + (i - srow * 16) * 13,
							1, Graphics.TOP | Graphics.HCENTER);
				}
			}

			// Arrows show when the list runs past 16 rows: ">" on the first screen, "<" on the
			// last, "<>" in between.
			if (srow == 0 && arTextLines.length > 16)
				GameCanvas.drawText(g, " >", 120, 304, 1, Graphics.BOTTOM | Graphics.HCENTER);
			else if ((srow + 1) * 16 > arTextLines.length
					&& arTextLines.length > 16)
				GameCanvas.drawText(g, "< ", 120, 304, 1, Graphics.BOTTOM | Graphics.HCENTER);
			else if (arTextLines.length > 16)
				GameCanvas.drawText(g, "<>", 120, 304, 1, Graphics.BOTTOM | Graphics.HCENTER);

			GameCanvas.drawText(g, "OK", 6, 304, 1, Graphics.BOTTOM | Graphics.LEFT);
			 
			GameCanvas.drawText(g, "Back", 234, 304, 1, Graphics.BOTTOM | Graphics.RIGHT);
			break;

		case 200:// bölüm açıklaması, ardından yükleme
			// Lasts one call: it draws the intro, records the level and moves straight to loading
			// at 300.
			if(blockImage== null)
				loadBlockImage();
			
			g.drawImage(blockImage, 0, 0,
					Graphics.TOP | Graphics.LEFT);
			 
			drawBackground(g);

				// The step gives the level index, for example 203 gives level 3.
				GameCanvas.level = stage_index%100 ;
				stage_index = 300;// loading için
				
				// Saves the reached level as the new unlocked level if it is higher than the one
				// stored.
				if (GameCanvas.level > GameCanvas.unlockedLevel) {
					saveSetting("level", GameCanvas.level+"");
				}

			// loadingde çizilicek text
			String[] tmpText = getPageText(200 + GameCanvas.level);

			// Wraps the level's intro to 142 pixels and draws at most the first 16 lines.
			arTextLines = wrapLines(tmpText, 142, 0);
			int enddeger = 16;
			int j = 0;
			for (int i = 0; i < enddeger; i++) {
				if (i<arTextLines.length){
					GameCanvas.drawText(g, arTextLines[i], 120, 38 + j * 13,
							1, Graphics.TOP | Graphics.HCENTER);}
				j++;
			}

			if (arTextLines.length > 16)
				GameCanvas.drawText(g, " >", 120, 309, 1, Graphics.BOTTOM | Graphics.HCENTER);
			break;
		// Each call grows the bar by 240/14 pixels and calls runLoadStage with the step number
		// before the increment; for example, 300 draws an empty bar and runs stage 0, while 314
		// draws a full bar and runs stage 14. Nothing here leaves this phase.
		case 300: // loading
			g.setColor(255, 255, 255);
			g.drawLine(0, 317, 240, 317);
			g.fillRect(0, 317, (stage_index % 100) * 240 / 14, 3);

			stage_index++;
			canvas_.runLoadStage((stage_index % 100) - 1);
			break;
		case 400: // bölüm sonu

			// Steps below 50 animate the closing of the play field; 50 and above page through the
			// text shown after the level.
			if (stage_index % 100 < 50) {
				
				// anim için
				if((320 - ((stage_index % 100 - 1) * 2*8)) > 0){ 
				// The condition holds while step ≤ 20, so 20 steps of 8 pixels close the 320-pixel
				// screen from top and bottom.
				GameCanvas.drawPlayField(g);
				//yok edici taraf
				
				g.setColor(0);
				g.fillRect(0, 0, 240, (stage_index % 100) * 8);
				g.fillRect(0, 320 - (stage_index % 100) * 8, 240,320 - (stage_index % 100) * 8 + 20);
				}else{
					// son level mi bakcz
					if (GameCanvas.level + 1 == 12) {
						// Level index 11 is the last of 12 levels, so it goes to the final
						// scrolling text at 800.
						stage_index = 800;// final hikayesine geçiyoruz
						GameCanvas.clearKeys();
						return;
					}else{
					// levele
					stage_index = 449;
					GameCanvas.clearKeys();
					// Sets 449 so the increment below gives 450, page 0 of the text, and loads the
					// post-level text 300 + level.
					arTextLines = wrapLines(getPageText(300 + GameCanvas.level), 142, 0);
					
					if(blockImage== null)
						loadBlockImage();
				}}
				stage_index++;
				return;
			}

			drawBackground(g);
			// For the text pages, the page number is step minus 50.
			final int st_idx = stage_index % 100 - 50;
			int j2 = 0;
			for (int i2 = 16 * st_idx; i2 < 16 * (st_idx + 1); i2++) {
				if (i2 < arTextLines.length) {
					GameCanvas.drawText(g, arTextLines[i2], 120, 38 + j2 * 13,
							1, Graphics.TOP | Graphics.HCENTER);
				}
				j2++;
			}

			if (st_idx == 0 && arTextLines.length / 16 > 0)
				GameCanvas.drawText(g, " >", 120, 309, 1, Graphics.BOTTOM | Graphics.HCENTER);
			else if ((st_idx + 1) * 16 >= arTextLines.length
					&& arTextLines.length > 16)
				GameCanvas.drawText(g, "< ", 120, 309, 1, Graphics.BOTTOM | Graphics.HCENTER);
			else if (arTextLines.length / 16 > 0)
				GameCanvas.drawText(g, "<>", 120, 309, 1, Graphics.BOTTOM | Graphics.HCENTER);

			// aşağı
			if ((key_ & 0x20) != 0) {
				// Down and up move one 16-line page and stay within the text.
				if ((st_idx + 1) * 16 < arTextLines.length)
					stage_index++;
			}
			// yukari
			else if ((key_ & 4) != 0) {
				if (st_idx > 0)
					stage_index--;
			}
			// başka bir tus
			else if (key_ != 0) {
				// son levelde miyiz?
				if (GameCanvas.level + 1 == 12) {
					GameCanvas.screenState = 1300;
					return;
				} else {
					// Any other key moves on to the intro of the next level.
					stage_index = 200 + GameCanvas.level + 1;
				}
			}
			break;
		case 500:// oyun bitti
			// game yeniden? main menü mü diye soruyoruz
			if (GameCanvas.collisionActive && !GameCanvas.isNormalStage()) {
					// When GameCanvas.collisionActive is set and the stage is not a normal one,
					// the run goes to the level-end sequence instead of Game Over.
					stage_index = 400;
					return;
			}
			
			GameCanvas.drawPlayField(g);
	
			// The message is started only when none is showing, and is then kept for 5000.
			if (!GameCanvas.messageShown) GameCanvas.showMessage("Game Over",120,50,-1,-1,5000, Graphics.HCENTER|Graphics.TOP);
			//info alanı çiz
			g.setColor(0); g.fillRect(0, 302, 240, 18);
			g.setColor(255,255,255);
			g.drawLine(0, 302, 240, 302);	
			GameCanvas.drawText(g, "Again",3,317,1,Graphics.BOTTOM|Graphics.LEFT);
			 
			GameCanvas.drawText(g, "Main Menu",237,317,1,Graphics.BOTTOM|Graphics.RIGHT);
			if ((key_ & 0x200) != 0) {
				// level baştan
				stage_index = 200 + GameCanvas.level;
				// "Again" returns to the current level's intro, which goes through loading again.
				return;
			}
			// ana menüye donecegiz
			else if ((key_ & 0x400) != 0) {
				GameCanvas.screenState = 1300;
				return;
			}
			break;
		case 600:
			// Step 0 loads the level's intro text; steps 1 to 19 page through it; a step of 20 or
			// more opens the play field.
			if (stage_index % 100 == 0) {
				// içeriğimizi okuyup arTextLines a aklayalim
				arTextLines = wrapLines(getPageText(200 + GameCanvas.level), 142, 0);
				// Keys are cleared so that no earlier press skips the story at once.
				stage_index++;
				GameCanvas.clearKeys();
				
				if(blockImage== null)
					loadBlockImage();
				break;
			} else if (stage_index % 100 < 20) {
				// story çiz
	
				drawBackground(g);
				// Page number is step minus 1, with 16 lines per page.
				final int st_idx1 = stage_index % 100 - 1;
				int j1 = 0;
				for (int i1 = 16 * st_idx1; i1 < 16 * (st_idx1 + 1); i1++) {
					if (i1 < arTextLines.length) {
						GameCanvas.drawText(g, arTextLines[i1], 120, 38 + j1 * 13,
								1, Graphics.TOP | Graphics.HCENTER);
					}
					j1++;
				}
	
				if (st_idx1 == 0 && arTextLines.length > 16)
					GameCanvas.drawText(g, " >", 120, 309, 1, Graphics.BOTTOM | Graphics.HCENTER);
				else if ((st_idx1 + 1) * 16 >= arTextLines.length
						&& arTextLines.length > 16)
					GameCanvas.drawText(g, "< ", 120, 309, 1, Graphics.BOTTOM | Graphics.HCENTER);
				else if (arTextLines.length > 16)
					GameCanvas.drawText(g, "<>", 120, 309, 1, Graphics.BOTTOM | Graphics.HCENTER);
	
				g.setColor(255, 255, 255);
				g.fillRect(0, 317, 240, 3);
				
	
				// aşağı
				if ((key_ & 0x20) != 0) {
					if ((st_idx1 + 1) * 16 < arTextLines.length)
						stage_index++;
				}
				// yukari
				else if ((key_ & 4) != 0) {
					if (st_idx1 > 0)
						stage_index--;
				}
				// başka bir tus
				else if (key_ != 0) {
					// Adding 20 starts the opening animation; leaving from page p gives t = p on
					// the animation counter (step minus 20), so later pages start part way open.
					stage_index += 20;
					canvas_.playMusic(12);
				}
	
			} else {
					GameCanvas.drawPlayField(g);
				
				//yok edici taraf
				if((320 - ((stage_index % 100 - 20) * 2*8)) > 0){
					// Two black bands meet at y = 160 and pull back 8 pixels per step; at t = 0
					// the top band is 152 high, and at t = 19 it is gone.
					g.setColor(0);
					g.fillRect(0, 0, 240, 160 -((stage_index % 100 - 20 +1) *8  ));
					g.fillRect(0,160+(stage_index % 100-20-1) *8, 240, 320-(stage_index % 100 - 20) * 8);
				}
				else {
					// oyuna geçiyoruz
					arTextLines=null;
					// When t reaches 20, play begins: state 1200, with timers, camera, messages,
					// font and keys reset.
					GameCanvas.screenState = 1200;
					GameCanvas.attackFlag = 0;
					GameCanvas.bossStateTimer = 0;
					GameCanvas.setState(0);
					GameCanvas.updateCamera();
					// The stage_index++ below turns 0 into 1, and the default case turns that into
					// 100 on the next call.
					stage_index = 0;
					GameCanvas.messageShown = false;
					GameCanvas.releaseFont();
					GameCanvas.clearKeys();
					
				}
				stage_index++;
			}
			break;
		case 700:// settings loading
			// Step 0 draws the play field with an empty bar and sets GameCanvas.debugMode; later
			// steps fill the bar and call runLoadStage with the step minus 2.
			if ((stage_index % 100) == 0) {
				GameCanvas.drawPlayField(g);
				g.setColor(0);
				g.fillRect(0, 317, 240, 3);
				g.setColor(255, 255, 255);
				g.drawLine(0, 317, 240, 317);
				stage_index++;
				GameCanvas.debugMode = true;
				return;
			} else {// loading
				g.setColor(255, 255, 255);
				g.fillRect(0, 317, (stage_index % 100 - 1) * 240 / 14, 3);
				stage_index++;
				canvas_.runLoadStage((stage_index % 100) - 2);
				if (stage_index == 600)
					GameCanvas.screenState = 400;
				return;
			}
		case 800:// uzun final hikayesi

		case 900:
			// Covers 800 and 900 through the fall-through, so the scroll can run for more than 100
			// steps; i1 counts the steps since 800.
			final int i1 = stage_index - 800;
			if (i1 == 0) {
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);

				// hikayeyi 200 piksel genişliğe göre satırlara bölüyoruz
				arTextLines = wrapLines(getPageText(400), 200, 1);
				// First call: wraps the final text to 200 pixels with font 1 and resets the
				// scroll.
				introOffset = 0;
				stage_index+=1;

				GameCanvas.clearKeys();
				return;
			} else {
				// kayan yazı
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				// Draws 25 rows 15 pixels apart; row r shows line z + r - 25, so new lines appear
				// at the bottom and move up.
				final int z = i1 - 1;
				for (int i2 = 0; i2 < 25; i2++) {
					int i_ = z + i2 - 25;
					if (i_ >= 0 && i_ < arTextLines.length) {
						// y = -10 + r*15 - introOffset; the text moves up one pixel per call, and
						// after 15 pixels stage_index advances by one line.
						GameCanvas.drawText(g, arTextLines[i_], 120, -10 + i2
								* 15 - introOffset, 1, Graphics.TOP
								| Graphics.HCENTER);
					} else {
						// Ends when even the top row is past the text; with 10 lines that needs z
						// - 25 > 10, that is i1 ≥ 37.
						if (arTextLines.length < i_ && i2 == 0) {
							// yazı bitti
							stage_index = 1200;
							return;
						}
					}
				}
				introOffset++;
				if (introOffset > 14) {
					introOffset = 0;
					stage_index++;
				}

			}
			break;
		case 1200: 
			
			g.setColor(0); g.fillRect(0, 0, 240, 320);
			
				// Draws black for frames 0 to 8, then goes to the main menu, so a 1200 start lasts
				// 10 calls.
				final int frame = stage_index % 100;
				stage_index++;
				if (frame > 8)
					GameCanvas.screenState = 1300;
					
				break;
		default:
			// Handles every other value, such as 1 after the story or 1000 from New Game, by
			// reading the unlocked level and moving to the level select at 100.
			if(loadSetting("level").compareTo("")==0)  
				GameCanvas.unlockedLevel=0;
			 else{
				 try{ GameCanvas.unlockedLevel=Integer.parseInt(loadSetting("level"));}catch(Exception e ){
					System.out.println("level okumada hata:"+e); 
					GameCanvas.unlockedLevel=0;
				 }		
			 }
			stage_index = 100;
			break;
		}
	}
	
	/**
	 * Fills the screen in dark blue and builds a frame from 24x24 tiles: each setClip opens one
	 * cell, and the drawImage x offset chooses which 24-pixel column of blockImage shows in it.
	 */
	private void drawBackground(Graphics g){
		
		// The cell's x minus the image's x gives the tile's column in the strip; for example, the
		// cell at 0 with the image at 0 shows the column starting at 0.
		g.setColor(0x121e32);g.fillRect(0, 0, 240, 320);

		g.setClip(0,5,24,24);g.drawImage(blockImage,0,5,  Graphics.TOP | Graphics.LEFT);
		
		g.setClip(0,288,24,24);g.drawImage(blockImage,0,288,  Graphics.TOP | Graphics.LEFT);
		
		// The top-right corner cell at 216 with the image at 168 shows the column starting at 48.
		g.setClip(216,5,24,24);g.drawImage(blockImage,168,5,  Graphics.TOP | Graphics.LEFT);
		
		g.setClip(216,288,24,24);g.drawImage(blockImage,168,288,  Graphics.TOP | Graphics.LEFT);
		
		// üst alt yansıyan taraf
		
		for(int i=0;i<8;i++){
		// Top and bottom edge cells show column 24, because the cell and the image are both
		// shifted by i*24.
		g.setClip(24+i*24,5,24,24);g.drawImage(blockImage,0+i*24,5,  Graphics.TOP | Graphics.LEFT);
		g.setClip(24+i*24,288,24,24);g.drawImage(blockImage,0+i*24,288,  Graphics.TOP | Graphics.LEFT);
		}
		
		//sağ sol
		g.setClip(192,5,24,24);g.drawImage(blockImage,168,5,  Graphics.TOP | Graphics.LEFT);
		g.setClip(192,288,24,24); g.drawImage(blockImage,168,288,  Graphics.TOP | Graphics.LEFT);
		
		
		for(int i=0;i<9;i++){
			for(int j=0;j<8;j++){
				// Inner cells show column 168 (24 + j*24 minus (-144 + j*24)).
				g.setClip(24+j*24,53+i*24,24,24); g.drawImage(blockImage,-144+j*24,53+i*24,  Graphics.TOP | Graphics.LEFT);
			}
		}
		
		for(int i=0;i<9;i++){
				// The left edge shows column 144 and the right edge column 264.
				g.setClip(0,53+i*24,24,24); g.drawImage(blockImage,-144,53+i*24,  Graphics.TOP | Graphics.LEFT);
				g.setClip(216,53+i*24,24,24); g.drawImage(blockImage,-48,53+i*24,  Graphics.TOP | Graphics.LEFT);
		}
		
		// Rows at y 29 and 264 use their own tiles: 72, 96 and 120 across the upper one, and 288,
		// 312 and 336 across the lower one.
		g.setClip(0,29,24,24); g.drawImage(blockImage,-72,29,  Graphics.TOP | Graphics.LEFT);
		g.setClip(0,264,24,24);g.drawImage(blockImage,-288,264,  Graphics.TOP | Graphics.LEFT);
		
		for(int i=0;i<9;i++){
			g.setClip(24+i*24,29,24,24); g.drawImage(blockImage,-72+i*24,29,  Graphics.TOP | Graphics.LEFT);
			g.setClip(24+i*24,264,24,24); g.drawImage(blockImage,-288+i*24,264,  Graphics.TOP | Graphics.LEFT);
		}
		
		g.setClip(216,29,24,24);g.drawImage(blockImage,96,29,  Graphics.TOP | Graphics.LEFT);
		g.setClip(216,264,24,24);g.drawImage(blockImage,-120,264,  Graphics.TOP | Graphics.LEFT);
		
		// Restoring the full clip is needed, or later drawing would be cut to the last cell.
		g.setClip(0,0,240,320);
		
	}
	// arka plan blok görselini yüklüyor
	private void loadBlockImage(){
		// Loaded through GameCanvas.loadImage, unlike the splash, which uses this class's
		// loadImage.
		blockImage=GameCanvas.loadImage("/parsomen_blok.png");
	}
	
	// verilen indekse göre sayfa metnini döndürüyor
	private static String[] getPageText(final int tindex) {
		
		// Selects the text by hundreds (0 controls, 100 About, 200 level intros, 300 post-level
		// text, 400 final text, 500 level names, 600 credits); within 200, 300 and 600 the
		// remainder picks the level or block.
		switch (tindex - (tindex % 100)) {

		case 100:
			return new String[] { "", "Troy", "", "STUDIO", "", "All RIGHTS",
					"RESERVED", "", "STUDIO.EXAMPLE" };
		case 0:
			return new String[] { "", "4 to move left,", "6 to move right",
					"2 to jump", "or climbing,", "8 to climb down", "5 fire",
					"# to defence", "GAME B to change", "arm.", "GAME A menu",};
		case 300:
			switch (tindex % 100) {
			case 0:
				return new String[] {"Thanks to the celebrations, Paris manages",
						"to pass the drunk guardians without",
						"attracting attention.."
						};
			case 1:
				return new String[] {"After reaching to Helen's room,",
						"Paris persuades Helen to go to",
						"Troy with him."};
			case 2:
				return new String[] {"Paris realizes that he had made",
						"a mistake. Because the guardians",
						"are such drunk that they can not",
						"discriminate enemies with friends,",
						"so they also attack to Helen..."};
			case 3:
				return new String[] {"At last, Paris and Helen manage to escape",
						"from the palace, and early in the morning",
						"they set sail to Troy. When Hector learns",
						"this, he gets anrgy with his brother.",
						"However, there is nothing to do more than", 
						"to accept the situation, because he now has",
						"to protect his brother from Menelaus' wrath."};
			case 4:
				return new String[] {"Achilles and Myrmidons on his command",
						"invade the Temple Of Apollo and plunder",
						"it. In the temple, they find Priam's",
						"niece, Briseis, and capture her..."};
			case 5:
				return new String[] {"Menelaus overcomes Paris. Hector is in",
						"time for saving his brother's life, just",
						"almost Menelaus would kill kim. But Hector",
						"prevents Menelaus from doing the mortal",
						"attack, and kills him.. This event triggers",
						"the war.. The Grecian forces have to retreat",
						"with many losses. Agamemnon realizes the",
						"importance of Achilles in his side and sees",
						"the cost of his abcense. So, for recovering",
						"his fault he gives Briseis back to him. But",
						"Achilles still does not want to join the war.."};
			case 6:
				return new String[] {"Achilles' cousin Patroclus, who is angry with",
						"Achilles that he insists on not to join the war,",
						"wears Achilles' armour and breaks into the battle.",
						"Amongst the noises of swords and clamours, he faces",
						"Hector. They fight, and Patroclus loses. Hector",
						"supposes that his opponent is Achilles. However,",
						"he does not learn the truth until the end of the fight..."};
			case 7:
				return new String[] {"After the mercilessley fight, Achilles ties",
						"Hector's dead body to the back of his carriage",
						"and drives.. At the same night, the king Priam",
						"secretly comes to Achilles' tent and entreats",
						"for taking his son's body back. Achilles",
						"accepts his wish, and gives both Hector's",
						"dead body and Briseis, his love, to Priam.",
						"Also, he announces truce for a while..."};
			case 8:
				return new String[] {"Oddysseus and his men, who have got out",
						"from The Trojan Horse, start to kill the",
						"guardians who are sleeping with the",
						"blindness of victory.."};
			case 9:
				return new String[] {"With the signal The Greek Army surge",
						"into Troy, destroying the city and",
						"murdering the people.."};
			case 10:
				return new String[] {"Achilles saves Briseis just at",
						"the moment almost Grecians were killing her.."};
			case 11:
				return new String[] {"Achilles, who has saved Briseis' life,",
						"is been misunderstood by Paris, and is",
						"shot by his arrow from his heel. Paris",
						"takes Briseis with him, leaving the burning",
						"city... In the end, one more hero becomes a",
						"part of the history, epically. So is Troy,",
						"the whole city.."};
			}
			// A 300 index with no matching text leaves the switch and uses the default at the end.
			break;
		case 400:
			return new String[] {
					"Homeros is a Grecian minstrel who is",
					"assumed to have lived at the time of",
					"The Trojan War. However, by looking",
					"through his language and description",
					"manner it is seen that he had lived at",
					"the 8th or the 9nth century BC, probably",
					"in Smyrna (Izmir). According to an other",
					"rumour, he was blind. But the liveliness",
					"in his epic poems points that he was",
					"capable of seeing someday.." };
		case 500:
			return new String[] {
					"I-Paris's Love",
					"II-Stranger in Sparta",
					"III-Lovers escape from Sparta",
					"IV-Last scene of escaping",
					"V-Trojan's shore", 
					"VI-Duel in Trojan's gate",
					"VII-Attack of Trojan",
					"VIII-Hero falls down",
					"IX-The Trojan Horse",
					"X-Signal to army for attacking",
					"XI-Look for Briseis",
					"XII-End of The Legend"
					};
		case 600: // emeği geçenler
			// Credit indexes other than 600 to 602 use the level intros by remainder, so 603
			// returns the text for level 3.
			switch (tindex % 100) {
			case 0:
				return new String[] { "", "Graphics", "Jamie Doe" };
			case 1:
				return new String[] { "", "Musics", "Robin Roe" };
			case 2:
				return new String[] { "", "Programming", "Casey Poe" };
			}
			// diğer indeksler aşağıdaki bölüm metinlerine düşer
		case 200: // bölüm açıklamaları
			switch (tindex % 100) {
			case 0:
				return new String[] {
						"The King Of Sparta, Menelaus, who",
						"has been fighting against Troy, at",
						"last decides to make peace with",
						"Trojans. He invites the two princes",
						"of Troy, Hector and Paris, to his",
						"palace. With the cheer of the peace,",
						"celebrations lasts for days and days.",
						"At this visit, Paris falls in love",
						"with Helen, who is the wife of Menelaus.",
						"At the night of leaving Sparta, he decides",
						"to take Helen with him... But firstly, he",
						"has to pass the guardians to reach Helen's room..." };
			case 1:
				return new String[] {
						"The shortest way to Helen's room",
						"is being strongly guarded. So, Paris",
						"decides to take a tangled route",
						"inside the palace..." };
			case 2:
				return new String[] {
						"Paris, is still on the way to",
						"take Helen. But the palace gets",
						"aware that something goes wrong!",
						"He realizes that he can not go back",
						"along the way he has come. He has",
						"to swerve to other halls of the",
						"Sparta palace..."};
			case 3:
				return new String[] {
						"Now the lovers have to pass a",
						"strongly guarded place for",
						"escaping from the palace!..." };
			case 4:
				return new String[] {
						"After his wife's desertion, Menelaus",
						"wants revenge. So, he goes to his",
						"brother, Agamemnon, who is the king",
						"of Greece. Agamemnon already had the",
						"dream of occupying Troy. He perceives",
						"this incident as a chance. In a short",
						"time he prepares his armies and takes",
						"kings of many countries, and Achilles,",
						"who is the greatest warrior of Greece,",
						"with him.. Achilles is also the one who",
						"started the war when he reached to the",
						"shores of Troy before the arrival of",
						"Agamemnon armies..",
					};
			case 5:
				return new String[] {
						"Agamemnon seizes Briseis, who is the",
						"captive of Achilles. Because of this,",
						"Achilles gets annoyed and he rejects",
						"himself from the great war. The following",
						"day, with the absence of Achilles and",
						"Myrmidons, The Greek Army arrives at the",
						"fronts of The Trojan Castle. At this time,",
						"Paris wants to end the war before it starts.",
						"He offers a duel to Menelaus. So, this will",
						"be a chance for Menelaus to take his revenge..",
					};
			case 6:
				return new String[] {
						"Though Hector's disapproval, Priam,",
						"the king of Troy, decides to make a",
						"counteroffensive. And the fight starts",
						"with the rise of the sun.. Hector aims",
						"to kill Achilles...",
					};
			case 7:
				return new String[] {
						"Achilles grows an indefinable anger",
						"and hate because of his cousins death.",
						"After the funeral ceremony, Achilles goes",
						"to The Trojan Castle alonely and",
						"challenges Hector...",
					};
			case 8:
				return new String[] {
						"Odysseus realizes that Agamemnon will not",
						"hesitate to use up all of the Grecian",
						"forces if he needed. So, he has a wooden",
						"horse built up. He puts it in front of the",
						"gate of Troy and anchors to another seaport.",
						"Priam thinks that the enemy has retreated",
						"and the horse is a gift. Though the disapproval",
						"of Paris, his son, he takes the horse inside",
						"the city. But, inside the horse, there are",
						"King Odysseus and his soldiers who are waiting",
						"to carry out his ingenious plan...",
					};
			case 9:
				return new String[] {
						"While his soldiers are forcing the gates of",
						"the city, Odysseus climbs up to the tower",
						"to command his army.",
					};
			case 10:
				return new String[] {
						"Achilles, who was also inside the horse,",
						"begins to act to save Briseis, his love,",
						"from the destiny of the city..",
					};
			case 11:
				return new String[] {
						"Achilles, with Briseis near him, is trying",
						"to get out of Troy, which is having its",
						"last hours..",
					};
			}
		}
		// Any index with no text gets a placeholder numbered from 1; for example, 212 gives "level
		// 13".
		return (new String[] { "level " + (tindex % 100 + 1) });
	}
	
	// JAD'daki anahtar ve seriye göre lisans tipini belirliyor
	private static void checkLicense(final String METIN, final String PUBLISHERKEY,final String SERIAL) {
		// Sets serial_kontrol to 0, 1 or 2. The key must match the hash of METIN, and the serial
		// is then compared first against METIN + "1" for level 1 and then against METIN + "2" for
		// level 2.
		if (METIN == null || PUBLISHERKEY == null || SERIAL==null) {
			// EGER GIRMEDIYSE NORMALE CEKILECEK
			serial_kontrol = 0;
			return;
		}
		// anahtar 16 karakter olmalı
		if (PUBLISHERKEY.length() != 16) {
			serial_kontrol = 0;
			return;
		}

		// crcCode returns 16 characters in which the even positions hold the hash digits and the
		// odd positions hold random digits.
		final String myKEY = crcCode(METIN);
		int inc_obj = 0;

		String serial_01I = "";
		String encode_01I = "";
		// i advances by 2 (0, 2, up to 14), so only the 8 hash digits are compared and the random
		// digits are ignored.
		for (int i = 0; i < 15; ++i, i++) {
			serial_01I += PUBLISHERKEY.charAt(i);
			encode_01I += myKEY.charAt(i);
		}
		if (!encode_01I.equals(serial_01I)) {
			serial_kontrol = 0;
			return;
		}
		
		inc_obj = 1;
		String serial_0I = "";
		String encode_0I = "";
		// The serial is read at positions 0 to 14, so it is expected to hold at least 15
		// characters.
		final String myKEY0 = crcCode(METIN + inc_obj);
		for (int i = 0; i < 15; ++i, ++i) {
			serial_0I += SERIAL.charAt(i);
			encode_0I += myKEY0.charAt(i);
		}
		if (serial_0I.equals(encode_0I)) {
			serial_kontrol = 1;
			return;
		}
		
		inc_obj = 2;
		String serial_02I = "";
		String encode_02I = "";
		// Tried only when level 1 does not match.
		final String myKEY1 = crcCode(METIN + inc_obj);
		for (int i = 0; i < 15; ++i, ++i) {
			serial_02I += SERIAL.charAt(i);
			encode_02I += myKEY1.charAt(i);
		}
		if (serial_02I.equals(encode_02I)) {
			serial_kontrol = 2;
			return;
		}
		// A serial that matches neither suffix leaves level 0.
		serial_kontrol = 0;
		return;
	}

	// crc kodlari çikariyoruz passwd için
	private static String crcCode(final String myCode_1) {
		// Builds a 256-entry table by the table-driven CRC method with the constant below, then
		// folds in each byte of the text, starting from 0 and with no final inversion.
		int crc = 0;
		int abc_defg = 0;
		int i = 0;
		String sonuc = "";

		int[] crc_table = new int[256];
		byte[] _encoded = null;

		// Each entry comes from 8 shift steps, applying the constant whenever the low bit is 1.
		for (int n = 0; n < 256; ++n) {
			int c = n;
			int k = 8;
			while (--k >= 0) {
				if ((c & 1) != 0)
					c = 0xedb88320 ^ (c >>> 1);
				else
					c = c >>> 1;
			}
			crc_table[n] = c;
		}
		_encoded = myCode_1.getBytes();
		i = _encoded.length;
		// Walks the bytes from index 0 upward, while i only counts how many remain.
		while (--i >= 0) {
			crc = crc_table[(crc ^ _encoded[abc_defg++]) & 0xff] ^ (crc >>> 8);
		}
		int serial_data = (crc & (0xffffffff));
		// Negating makes most values positive before they are turned into hex digits.
		if (serial_data < 0)
			serial_data *= -1;
		final Random rnd_obj = new Random();
		// Hex digits are upper case; for example, the value 0x1A2B3 gives "1A2B3".
		String serial_data2 = Integer.toString(serial_data, 16).toUpperCase();
		// 8 haneden kısaysa sonuna 1 ekliyoruz
		while (serial_data2.length() < 8) {
			// Short results are padded on the right with "1", so "1A2B3" becomes "1A2B3111".
			serial_data2 += 1;
		}
		// her hanenin arkasına rastgele bir hex hane ekliyoruz
		for (int k = 0; k < 8; ++k) {
			// nextInt() % 16 ranges from -15 to 15, and the sign flip maps it to 0 to 15, one
			// lower-case hex digit.
			int rnd = (rnd_obj.nextInt() % 16);
			if (rnd < 0)
				rnd *= -1;
			final String crcChar = Integer.toString(rnd, 16);
			// Each hash digit is followed by a random digit, giving 16 characters.
			sonuc += serial_data2.charAt(k) + crcChar;
		}
		return sonuc;
	}

    
	/**
	 * Joins the trimmed lines into one space-separated text and wraps it to the given pixel width;
	 * null input wraps a single space.
	 */
	private String[] wrapLines(String[] metins,int p_uzunluk,int fontid){
        if(metins==null)
        {
	        String metin=" ";
	        return wrapText(metin,p_uzunluk,fontid);
        }
        else
        {
	        String metin="";
	        for(int i=0;i<metins.length;++i)
	        {
	             // A trailing space is left after the last line, and wrapText trims it.
	             metin+=(metins[i].trim())+" ";
	        }
	        return wrapText(metin,p_uzunluk,fontid);
        }
        
	}
	/**
	 * Greedy word wrap by pixel width measured with GameCanvas.measureText in the given font; the
	 * result has at least one entry.
	 */
	private static String[] wrapText(String metin,int p_uzunluk,int fontid){
        if(metin==null)
        {
        return new String[]{" "};
        }
        // Trimming first means the text starts with a word and each later chunk runs from a space
        // up to the next space.
        metin=metin.trim();
        boolean flag=true;
        int baslangic=0,i=0;
        Vector lines=new Vector();
        String word="",line="";
        while(flag==true){
             // Searching from baslangic+1 skips the space at baslangic itself, so each chunk keeps
             // its leading space.
             i=metin.indexOf(" ", baslangic+1);
             if(i>0){
                  word=metin.substring(baslangic, i);
                  baslangic=i;
                  // A chunk wider than the limit on its own becomes a line by itself.
                  if(GameCanvas.measureText(word,fontid)>p_uzunluk){
                       lines.addElement(word.trim());
                       word=null;
                       continue;
                  }
                  line=word;
                  word=null;
                  boolean diff=true;
                  // Adds chunks to the line while it stays within the limit; on overflow it emits
                  // the line and goes back to the outer loop, and baslangic still points at the
                  // chunk that did not fit, so that chunk starts the next line.
                  while(diff!=false){
                       i=metin.indexOf(" ", baslangic+1);
                       if(i>0){
                            // The overflow test is ">", so a line exactly at the limit is kept.
                            if(GameCanvas.measureText(line+metin.substring(baslangic, i),fontid)>p_uzunluk){
                                 lines.addElement(line.trim());
                                 line=null;
                                 diff=false;
                                 continue;
                            }
                            line+=metin.substring(baslangic, i);
                            baslangic=i;
                            continue;
                       }
                       // At the last word the tail is joined only if it is strictly narrower than
                       // the limit; otherwise the line and the tail are emitted as two lines.
                       if(GameCanvas.measureText((line+metin.substring(baslangic, metin.length())).trim(),fontid)<p_uzunluk){
                            lines.addElement((line+metin.substring(baslangic, metin.length())).trim());
                            line=null;
                            diff=false;
                            flag=false;
                            continue;
                       }
                       lines.addElement((line).trim());
                       line=null;
                       lines.addElement((metin.substring(baslangic, metin.length())).trim());
                       diff=false;
                       flag=false;
                  }
                  continue;
             }
             // With no space left, the rest of the text becomes the final line; a single word ends
             // up here.
             lines.addElement(metin.substring(baslangic, metin.length()).trim());
             flag=false;
        }
        // If no line was collected, a single space is returned so callers never get an empty
        // array.
        if((lines.size())==0)
             return new String[]{" "};
        String[] result=new String[lines.size()];
        for(i=0;i<result.length;i++){
             result[i]=(String)lines.elementAt(i);
        }
        return result;
   }
	
	

}
