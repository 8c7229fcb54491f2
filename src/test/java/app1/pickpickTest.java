/*
 * Drives the pickpick MIDlet through MicroEmulator's headless runner and checks its canvas after
 * scripted key input. Each test starts a fresh MIDlet in start, stops its frame thread, then calls
 * updateScreen itself so each frame runs when the test chooses, with key states set through
 * MIDletBridge before the frame. Helpers walk from the logo to the menu or into a round, end a
 * round by forcing its timer, count pixels of one colour in the offscreen buffer, and list live
 * threads of a class. Tests read and set the canvas's package fields directly.
 */
package app1;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

// Starts the real MIDlet in MicroEmulator with no window and plays it frame by frame.
public class pickpickTest {

	/**
	 * Bitmasks that hold can OR together; hold(0) releases every key.
	 */
	static final int FIRE = GameCanvas.FIRE_PRESSED, UP = GameCanvas.UP_PRESSED, DOWN = GameCanvas.DOWN_PRESSED,
			LEFT = GameCanvas.LEFT_PRESSED, RIGHT = GameCanvas.RIGHT_PRESSED;
	pickpick midlet;
	pickpickCanvas c;

	@Before
	public void start() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "app1.pickpick"});
		// stopLoop reads midlet.loop next, so startApp must already have run once Headless.main
		// returns.
		midlet = (pickpick) MIDletBridge.getCurrentMIDlet();
		stopLoop();
	}

	// the test plays the frames itself once the MIDlet's own loop has stopped
	void stopLoop() throws InterruptedException {
		// The thread is taken before pauseApp nulls the field; run exits once loop no longer
		// equals its own thread, and join waits out the frame in progress so only the test calls
		// updateScreen afterwards.
		Thread loop = midlet.loop;
		midlet.pauseApp();
		loop.join();
		// Read after the join, so c is whatever canvas startApp last made, including a new one
		// after the field was cleared.
		c = midlet.canvas;
	}

	void hold(int keys) {
		// Sets the state the canvas reads as held keys; hold then runs the frame that sees it.
		MIDletBridge.getGameCanvasKeyAccess(c).setActualKeyState(c, keys);
		c.updateScreen();
	}

	// a key goes down for two frames and up for two, as the game reads its latched key states
	void key(int k) {
		hold(k);
		c.updateScreen();
		hold(0);
		c.updateScreen();
	}

	void toMenu() {
		key(FIRE); // logo, title, then the language screen
		key(FIRE); // sound screen
		key(FIRE);
		// 5 is the menu screen: later tests return to it with FIRE from every item.
		assertEquals(5, c.goster);
	}

	void toRound() {
		toMenu();
		key(FIRE);
		assertEquals(6, c.goster); // help first
		key(FIRE);
		assertEquals(10, c.goster);
	}

	/**
	 * With zaman2 one below zaman1 the next frame ends the round; hedef2, set first, is the score
	 * it ends with.
	 */
	void endRound(int score) {
		c.hedef2 = score;
		c.zaman2 = c.zaman1 - 1;
		c.updateScreen();
		assertEquals(11, c.goster);
	}

	// pixels of one colour in a row of the screen
	int ink(int y, int rgb) throws Exception {
		// The private field GameCanvas draws into, read by reflection since its pixels are not
		// otherwise exposed.
		Field f = GameCanvas.class.getDeclaredField("offscreenBuffer");
		f.setAccessible(true);
		int[] row = new int[c.getWidth()];
		((Image) f.get(c)).getRGB(row, 0, row.length, 0, y, row.length, 1);
		int n = 0;
		// The mask drops the alpha byte so only the RGB part is compared.
		for (int i = 0; i < row.length; i++) if ((row[i] & 0xffffff) == rgb) n++;
		return n;
	}

	// the live threads of one of the game's classes
	static List<Thread> threads(Class k) {
		// Twenty spare slots leave room for threads started between activeCount and enumerate,
		// which returns how many it filled.
		Thread[] all = new Thread[Thread.activeCount() + 20];
		List<Thread> found = new ArrayList<Thread>();
		for (int i = Thread.enumerate(all) - 1; i >= 0; i--) if (k.isInstance(all[i])) found.add(all[i]);
		return found;
	}

	static final int GLYPH = 0x14143c, DIGIT = 0xe62828;

	@Test
	public void startShowsLogoThenFireOpensLanguageScreen() {
		c.updateScreen();
		assertEquals(1, c.goster);
		key(FIRE);
		assertEquals(3, c.goster);
	}

	@Test
	public void chosenLanguageDrawsItsMenuTexts() throws Exception {
		toMenu();
		assertEquals(0, c.dil1);
		assertEquals(3 * 8, ink(101, GLYPH)); // the second item: DİL
		key(DOWN);
		key(FIRE);
		assertEquals(3, c.goster);
		key(RIGHT);
		key(FIRE);
		assertEquals(1, c.dil1);
		assertEquals(5, c.goster);
		assertEquals(8 * 8, ink(101, GLYPH)); // LANGUAGE
	}

	@Test
	public void soundScreenSwitchesSoundAndAHitPlaysItsWav() throws Exception {
		key(FIRE);
		key(FIRE);
		assertEquals(4, c.goster);
		key(LEFT);
		assertEquals(1, c.ses);
		key(RIGHT);
		assertEquals(0, c.ses);
		key(LEFT);
		key(FIRE);
		key(FIRE);
		key(FIRE);
		assertEquals(10, c.goster);
		// MIDletBridge's private static list of players; a copy taken before one RIGHT press
		// isolates the player that hit made.
		Field f = MIDletBridge.class.getDeclaredField("players");
		f.setAccessible(true);
		List players = (List) f.get(null), before = new ArrayList(players);
		key(RIGHT);
		List played = new ArrayList(players);
		played.removeAll(before);
		assertEquals(1, played.size());
		// a player closes itself when its WAV has played to the end
		for (int i = 0; i < 100 && players.contains(played.get(0)); i++) Thread.sleep(50);
		assertFalse(players.contains(played.get(0)));
	}

	@Test
	public void menuBarMovesAndEachItemOpensItsScreenAndFireReturns() {
		toMenu();
		key(UP);
		assertEquals(0, c.ycord);
		// Menu rows 1 to 6 in order, each with the screen FIRE should open from it.
		int[] screens = {3, 4, 8, 6, 7, 9};
		for (int i = 0; i < screens.length; i++) {
			while (c.ycord > 0) key(UP);
			for (int j = 0; j <= i; j++) key(DOWN);
			assertEquals(i + 1, c.ycord);
			key(FIRE);
			assertEquals(screens[i], c.goster);
			key(FIRE);
			assertEquals(5, c.goster);
		}
	}

	@Test
	public void movingTheRingSelectsTheBoxAndScoresByItsContent() {
		toRound();
		assertEquals(1, c.level);
		hold(RIGHT);
		// The box is filled after hold(RIGHT) but before the frame, so the frame that moves sel to
		// 2 scores it: type 1 is worth 100.
		c.kut[2][3] = 1;
		c.hedef2 = 0;
		c.updateScreen();
		assertEquals(2, c.sel);
		assertEquals(100, c.hedef2);
	}

	@Test
	public void softKeyPausesTheRoundAndFirstMenuItemContinuesIt() {
		toRound();
		key(DOWN);
		int time = c.zaman2;
		// keyPressed takes a raw key code, bypassing the key-state path hold uses.
		c.keyPressed(-6);
		c.updateScreen();
		assertEquals(5, c.goster);
		key(FIRE);
		assertEquals(10, c.goster);
		assertEquals(5, c.sel);
		// Time moved on by less than ten, so the round carried on rather than restarting.
		assertTrue(c.zaman2 > time && c.zaman2 < time + 10);
		endRound(0);
		key(DOWN);
		key(FIRE); // the result screen's menu: its first item now starts a new game
		key(FIRE);
		assertEquals(6, c.goster);
	}

	@Test
	public void endOfRoundShowsResultThenNextLevelReplayOrStartOver() {
		toRound();
		// Counted before four rounds so the end can show none of them started another.
		int sound = threads(pickpickCanvas.SesThread.class).size();
		// 5000 moves level 1 to 2, 4950 replays level 2, 5000 reaches 3, and 9000 on level 3
		// starts over at 1.
		endRound(5000);
		key(FIRE);
		assertEquals(2, c.level);
		assertEquals(10, c.goster);
		endRound(4950);
		key(FIRE);
		assertEquals(2, c.level);
		endRound(5000);
		key(FIRE);
		assertEquals(3, c.level);
		endRound(9000);
		key(FIRE);
		assertEquals(1, c.level);
		assertEquals(10, c.goster);
		assertEquals(sound, threads(pickpickCanvas.SesThread.class).size()); // the one sound thread goes on
	}

	@Test
	public void bestScoreIsKeptReadAtStartAndShown() throws Exception {
		toRound();
		endRound(1234);
		// The score is saved by another thread, so record 1 is polled for up to five seconds.
		RecordStore rs = RecordStore.openRecordStore("pickpick1", false);
		for (int i = 0; i < 100 && !"1234".equals(new String(rs.getRecord(1))); i++) Thread.sleep(50);
		assertEquals("1234", new String(rs.getRecord(1)));
		// Cleared so startApp builds a new canvas, which reads the saved best score into buyuk.
		midlet.canvas = null;
		midlet.startApp();
		stopLoop();
		for (int i = 0; i < 100 && c.buyuk != 1234; i++) Thread.sleep(50);
		toRound();
		endRound(1000);
		// Joining each Depo thread waits for the save before puan is checked.
		for (Thread t : threads(pickpickCanvas.Depo.class)) t.join();
		assertEquals(1000, c.puan); // a lower score is shown as it is
		key(DOWN);
		key(FIRE);
		assertEquals(5, c.goster);
		for (int i = 0; i < 6; i++) key(DOWN);
		key(FIRE);
		assertEquals(9, c.goster);
		assertEquals(13 + 15 + 14 + 15, ink(101, DIGIT)); // the digits 1, 2, 3, 4 of renkliharf1
	}

	// the MIDlet's own loop takes the last frame: after notifyDestroyed that frame never returns
	void exitWithFire() throws Exception {
		hold(FIRE);
		midlet.startApp();
		// startApp starts a new loop thread whose first frame sees FIRE held; the test polls until
		// the bridge stops reporting this MIDlet.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) Thread.sleep(50);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void exitsFromTheMenuToThePortalAndFromTheResultScreen() throws Exception {
		final List<String> said = new ArrayList<String>();
		// Collects each message the emulator shows, so the portal request made on exit can be
		// found.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) {
				said.add(text);
			}
		});
		toMenu();
		for (int i = 0; i < 7; i++) key(DOWN);
		exitWithFire();
		for (int i = 0; i < 100 && said.isEmpty(); i++) Thread.sleep(50);
		assertTrue(said.toString().contains("http://portal.example/?partner=PARTNER_ID"));
		// The first MIDlet has exited, so a new one is launched for the result-screen path.
		start();
		toRound();
		endRound(0);
		for (int i = 0; i < 3; i++) key(DOWN);
		exitWithFire();
	}

	@Test
	public void boxTypesScoreTheirPointsAndTheScoreStaysAtLeastZero() {
		// Points indexed by box type; index 0 is unused since t runs from 1 to 8.
		int[] points = {0, 100, 50, -50, -200, -300, 500, 1000, -500};
		c.sel = 3;
		for (int t = 1; t <= 8; t++) {
			c.kut[3][3] = t;
			c.hedef2 = 1000;
			c.puanla();
			assertEquals(1000 + points[t], c.hedef2);
		}
		// Box 3 still holds type 8: 100 - 500 gives -400, which must come out as 0.
		c.hedef2 = 100;
		c.puanla();
		assertEquals(0, c.hedef2);
	}

	@Test
	public void loadersReadTheShippedFiles() {
		assertEquals(28, c.texts[3].length);
		StringBuffer word = new StringBuffer();
		for (int i = 2; i < c.texts[2][5].length; i++) word.append(c.s1.charAt(c.texts[2][5][i] - 1));
		assertEquals("HILFE", word.toString());
		assertEquals("A", c.harf[0]);
		assertEquals(8 * 67, c.harfx[0][67][0]);
		assertEquals(22, c.dizi[0].length);
		assertEquals(3, c.dizi[1].length);
		assertEquals(36, c.dizi[0][21][2]);
	}

	@Test
	public void levelsTwoAndThreeBlockTheirBoxes() {
		toRound();
		String[] blocked = {"1 4 13 16", "1 2 3 4 5 8 9 12 13 14 15 16"};
		for (int level = 2; level <= 3; level++) {
			c.level = level;
			c.ff = 2;
			c.jj = 1;
			c.kk = 1;
			c.updateScreen();
			String got = "";
			// Box numbers 1 to 16 whose type is 5, joined by spaces.
			for (int i = 1; i <= 16; i++) if (c.kut[i][3] == 5) got += (got.length() > 0 ? " " : "") + i;
			assertEquals(blocked[level - 2], got);
		}
	}
}
