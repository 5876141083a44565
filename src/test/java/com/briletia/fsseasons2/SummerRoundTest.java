/*
 * Drives summer rounds end to end under Robolectric, from the menu through SelectMode into
 * SummerActivity. Once the surface is created, its draw and power threads are stopped, so each
 * test advances the game itself with frames() and gets the same result on every run. Game state is
 * read and written by reflection on MysurfaceviewSummer's private fields. Touches are given in
 * 960x640 design coordinates and scaled to the view. The static fields game and view always hold
 * the latest round, which every helper acts on. Preferences are written before startRound so the
 * round starts from them, and results are checked through stored preferences, started intents and
 * drawn bitmaps.
 */
package com.briletia.fsseasons2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Modes 1 and 2: a round on MysurfaceviewSummer, from the menu to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class SummerRoundTest {

	/**
	 * Replaced by every enterRound, so next(game.get()) always reads the intents of the latest
	 * round.
	 */
	static ActivityController<SummerActivity> game;
	/**
	 * Found as the first child of the ad row's parent; all reflective helpers read and write this
	 * instance.
	 */
	static MysurfaceviewSummer view;

	/** A new user's way in: MainMenu, Play, then SelectMode and the mode's frame on a landscape screen. */
	static MysurfaceviewSummer startRound(int mode) throws Exception {
		// Puts the configuration back to the class's portrait qualifiers, so a second round in the
		// same test starts from the same screen as the first.
		RuntimeEnvironment.setQualifiers("w360dp-h640dp-port-xhdpi");
		// Helper.btnStatusTag and lstCharLife are static and keep their values from an earlier
		// round in the same JVM; clearing them gives every round the state of a new user.
		Arrays.fill(Helper.btnStatusTag, 0);
		SummerActivity.lstCharLife = 0;
		return enterRound(SelectModeTest.openSelectMode().get(), mode);
	}

	/** Taps the mode's frame in SelectMode; the host then creates the game surface. The draw and power threads are stopped so the test draws the frames. */
	static MysurfaceviewSummer enterRound(Activity select, int mode) throws Exception {
		Host.idle(800);
		// Mode 1 maps to selectmode1 and any other value to selectmode2, so a mode of 3 would
		// still open the second frame.
		Host.tap(select.findViewById(mode == 1 ? R.id.selectmode1 : R.id.selectmode2));
		Host.idle(10);
		// The intent that SelectMode started on the tap builds SummerActivity with whatever extras
		// the tap put on it; setup() takes it through create, start and resume.
		game = Robolectric.buildActivity(SummerActivity.class, shadowOf(select).getNextStartedActivity()).setup();
		Host.idle(150);
		// The surface is not looked up by id: a layout change that reorders the siblings of
		// linearLayout2 breaks this cast.
		view = (MysurfaceviewSummer) ((ViewGroup) game.get().findViewById(R.id.linearLayout2).getParent()).getChildAt(0);
		// From here on, AsyncTasks run inline on the calling thread, so their results are in place
		// as soon as the call that started them returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The surface callback starts the view's threads. They are stopped at once, so that only
		// frames() advances the game.
		Host.createSurface(view);
		threads(false);
		return view;
	}

	/** Stops the view's draw and power threads, or starts new ones as surfaceCreated does. */
	static void threads(boolean on) throws Exception {
		// Both fields are private, so they are reached by reflection; renaming either in
		// MysurfaceviewSummer fails here with NoSuchFieldException.
		Field t = MysurfaceviewSummer.class.getDeclaredField("thread"), p = MysurfaceviewSummer.class.getDeclaredField("powerThread");
		t.setAccessible(true);
		p.setAccessible(true);
		// With on false, both running flags are cleared and both threads joined, so no other
		// thread touches the view once this returns; a null in either field throws
		// NullPointerException.
		if (on) {
			// New thread objects are made because a Java Thread cannot be started twice. They
			// replace the stopped ones in the fields, so a later threads(false) stops these.
			SummerThread st = new SummerThread(view.getHolder(), view);
			MysurfaceviewSummer.PowerThread pt = view.new PowerThread();
			st.setRunning(true);
			pt.setRunning(true);
			t.set(view, st);
			p.set(view, pt);
			st.start();
			pt.start();
		} else {
			((SummerThread) t.get(view)).setRunning(false);
			((MysurfaceviewSummer.PowerThread) p.get(view)).setRunning(false);
			((Thread) t.get(view)).join();
			((Thread) p.get(view)).join();
		}
	}

	/**
	 * Primitive field values come back boxed; num and get unwrap them.
	 */
	static Object field(String name) throws Exception {
		Field f = MysurfaceviewSummer.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(view);
	}

	/**
	 * Reads int and float fields alike as float.
	 */
	static float num(String name) throws Exception {
		return ((Number) field(name)).floatValue();
	}

	/**
	 * The cast truncates toward zero, so a float of 12.9 reads as 12 and -0.5 as 0.
	 */
	static int get(String name) throws Exception {
		return (int) num(name);
	}

	/**
	 * On a view 1920 px wide this is 2.0, so design x 480 lands at view x 960.
	 */
	static float sx() {
		return view.getWidth() / 960f;
	}

	/**
	 * Design y 450 on a view 1280 px tall lands at 450 * 2.0 = 900.
	 */
	static float sy() {
		return view.getHeight() / 640f;
	}

	/** A touch at design coordinates (960x640) scaled to the view. */
	static void touch(int action, float x, float y) {
		Host.touch(view, action, x * sx(), y * sy());
	}

	/** A tap on the side panel's power at row y, apart from the last tap so it is no double tap. */
	static void panel(float y) {
		// Design x 912 is the panel column. The tests use rows 137, 222, 307 and 392, one power
		// each.
		Host.idle(350);
		tap(912, y);
	}

	/**
	 * Down and up at the same spot with no idle between them.
	 */
	static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** n passes of the draw thread's loop: update() while FRESH is below 2, then onDraw. */
	static void frames(int n) throws Exception {
		// One canvas serves all n frames and its pixels are never read; only shot() keeps an
		// image.
		Canvas c = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < n; i++) {
			// While FRESH is 2 or more (a dialog, the box break, game over), a frame only calls
			// onDraw, so anything that still changes then is changed in onDraw.
			if (SummerActivity.FRESH < 2)
				view.update();
			view.onDraw(c);
		}
	}

	/** Draws the current frame into target/summer-NAME.png and returns it. */
	static Bitmap shot(String name) throws Exception {
		// The bitmap is the view's size, so getPixel takes view pixels, not design units.
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.onDraw(new Canvas(b));
		// The path is relative to the working directory; if target does not exist,
		// FileOutputStream throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/summer-" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return b;
	}

	/** Both instruction taps, the second on the character, then frames until the box has broken. */
	static void breakBox() throws Exception {
		// The tap at design (100,100) turns the instructions page and leaves blastTimer at 0; the
		// tap at (420,435) sets it to 1.
		tap(100, 100);
		tap(420, 435);
		untilPlay();
	}

	static void untilPlay() throws Exception {
		// Gives up after 500 frames rather than hanging, and leaves the check to the caller's next
		// assert.
		for (int i = 0; i < 500 && get("blastTimer") != 20; i++)
			frames(1);
	}

	/** The PowerThread's 1.1 s ticks up to the next spawn, then the frame that spawns. */
	static void nextSpawn() throws Exception {
		// gameTimer counts PowerThread ticks; with that thread stopped, the test moves it itself.
		Field f = MysurfaceviewSummer.class.getDeclaredField("gameTimer");
		f.setAccessible(true);
		// Rounds up to a multiple of 4: 5 gives (5+3)/4*4 = 8, and 8 stays 8, so on a multiple the
		// timer does not advance and the next frame spawns at the same count.
		f.setInt(view, (f.getInt(view) + 3) / 4 * 4);
		frames(1);
	}

	/** Drags the character onto the item on the row and draws the frame that picks it up. */
	static void pickUp() throws Exception {
		// The drag test shows that characterX is the touch x less dragOffset, so touching at picX
		// + dragOffset puts characterX on picX; these are raw view pixels, not design units.
		Host.touch(view, MotionEvent.ACTION_MOVE, get("picX") + get("dragOffset"), 450 * sy());
		frames(1);
	}

	static int pref(String key) {
		// A missing key reads as -9, so the test can tell a key that was never written from a
		// stored 0.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(key, -9);
	}


	/**
	 * Takes key, value pairs; values that are not String or Boolean are cast to Integer, so a Long
	 * throws ClassCastException and an odd-length list throws ArrayIndexOutOfBoundsException.
	 */
	static void prefs(Object... kv) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] instanceof String)
				e.putString((String) kv[i], (String) kv[i + 1]);
			else if (kv[i + 1] instanceof Boolean)
				e.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
			else
				e.putInt((String) kv[i], (Integer) kv[i + 1]);
		// commit writes synchronously, so the values are stored before the round is built.
		e.commit();
	}

	static String prefText(String key) {
		// Gives null for a missing key.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
	}

	/** The player keeps the character under the saw until it has been hit once (helmet or life). */
	static void hit() throws Exception {
		// Summing both counts catches a hit whichever one it took.
		int before = get("halmetLife") + get("characterLife");
		// At most 100 chases; if nothing hits by then, the assert below fails instead of the loop
		// running on.
		for (int i = 0; i < 100 && get("halmetLife") + get("characterLife") == before; i++)
			chase();
		// Exactly one point must go, so a frame that took two fails here.
		assertEquals(before - 1, get("halmetLife") + get("characterLife"));
	}

	static void chase() throws Exception {
		// Keeps the character on the saw's current position each frame, in raw view pixels.
		Host.touch(view, MotionEvent.ACTION_MOVE, get("sawX") + get("sawRotateP"), 450 * sy());
		frames(1);
	}

	static void die() throws Exception {
		// Each hit() asserts a drop, so a round that stops taking damage fails rather than looping
		// forever.
		while (get("characterLife") > 0)
			hit();
	}

	/** Runs the real PowerThread until the active power ends; returns the ms it took. */
	static long expire() throws Exception {
		// Powers are expected to last at least seven ticks of 1.1 s (7.7 s); 12 s is the cap.
		return powerThread(12000);
	}

	static long powerThread(long most) throws Exception {
		// Wall-clock time, since the real PowerThread sleeps between ticks.
		long t0 = System.currentTimeMillis();
		// A separate PowerThread, not stored in the view, so the view's own stopped thread is left
		// as it is.
		MysurfaceviewSummer.PowerThread pt = view.new PowerThread();
		pt.setRunning(true);
		pt.start();
		// Polls every 50 ms; a power still active at the cap returns about most ms and leaves
		// currentPower nonzero.
		while (get("currentPower") != 0 && System.currentTimeMillis() - t0 < most)
			Thread.sleep(50);
		long took = System.currentTimeMillis() - t0;
		// Stopped and joined before returning, so no tick lands during later frames.
		pt.setRunning(false);
		pt.join();
		return took;
	}

	/** Collects items until the 16th piece completes the level, checking each pickup. */
	@SuppressWarnings("unchecked")
	static void completeLevel() throws Exception {
		// This is the view's own list, so it grows with each pickup and got.size() stays current.
		List<Integer> got = (List<Integer>) field("collectedPics");
		// At most 80 spawns; the loop ends early once levelComplete turns nonzero.
		for (int i = 0; i < 80 && get("levelComplete") == 0; i++) {
			nextSpawn();
			// Read before the pickup: picCollide 1 is a coin and 0 a piece, as the alternating
			// spawns in the first test show. The rest are the expected coin total or piece number.
			int kind = get("picCollide"), coins = get("coinBalance"), worth = get("coinScore"), piece = get("randomPic");
			pickUp();
			// 2 marks the item as taken.
			assertEquals(2, get("picCollide"));
			if (kind == 1)
				assertEquals(coins + worth, get("coinBalance"));
			else
				assertEquals(piece, (int) got.get(got.size() - 1));
		}
		// Fewer than 16 means either the level ended early or the 80 spawns ran out.
		assertEquals(16, got.size());
	}

	/** Whether the frame shows piece k in its cell of the picture (drawn once the saw and burst are clear of it). */
	@SuppressWarnings("unchecked")
	static boolean pieceShown(int k) throws Exception {
		Bitmap piece = ((SparseArray<Bitmap>) field("bmpPices")).get(k);
		// The centre of piece k's cell, in view pixels.
		int x = ((int[]) field("picPosX"))[k] + piece.getWidth() / 2, y = ((int[]) field("picPosY"))[k] + piece.getHeight() / 2;
		frames(10);
		// While the saw's centre (70 design units past sawX and sawY, both scaled by sx) is within
		// 200 px of the cell on both axes, it may cover the piece. Frames run on, up to 60.
		for (int i = 0; i < 60 && Math.abs(get("sawX") + 70 * sx() - x) < 200 && Math.abs(get("sawY") + 70 * sx() - y) < 200; i++)
			frames(1);
		// Matches one pixel exactly, so any tint or scaling of the piece in the picture gives
		// false.
		return shot("piece").getPixel(x, y) == piece.getPixel(piece.getWidth() / 2, piece.getHeight() / 2);
	}

	static Intent next(Activity a) {
		// Each call removes one intent from the queue, so a second call gives the next one started
		// or null.
		return shadowOf(a).getNextStartedActivity();
	}

	static void press(android.view.View v) {
		// (1,1) is in the view's own pixels, inside any button; the 250 ms idle lets the click be
		// handled.
		Host.touch(v, MotionEvent.ACTION_DOWN, 1, 1);
		Host.touch(v, MotionEvent.ACTION_UP, 1, 1);
		Host.idle(250);
	}

	@Test
	public void roundStartsWithInstructionsBoxBreakMovingSawAndAlternatingItems() throws Exception {
		startRound(1);
		// FRESH is 5 on the instructions, 4 during the box break and 1 in play.
		assertEquals(5, SummerActivity.FRESH);
		frames(1);
		int mid = shot("1-instructions").getPixel(view.getWidth() / 2, view.getHeight() / 2);
		tap(100, 100);
		assertEquals(0, get("blastTimer"));
		assertNotEquals(mid, shot("2-instructions").getPixel(view.getWidth() / 2, view.getHeight() / 2));
		tap(420, 435);
		assertEquals(1, get("blastTimer"));
		assertEquals(4, SummerActivity.FRESH);
		untilPlay();
		assertEquals(1, SummerActivity.FRESH);
		int sawX = get("sawX");
		// Spawns alternate between a piece and a coin.
		for (int kind : new int[] {0, 1, 0, 1}) {
			nextSpawn();
			assertEquals(kind, get("picCollide"));
		}
		assertNotEquals(sawX, get("sawX"));
		assertNotEquals(mid, shot("3-play").getPixel(view.getWidth() / 2, view.getHeight() / 2));
	}

	@Test
	public void dragMovesTheCharacterWithinItsBounds() throws Exception {
		startRound(1);
		breakBox();
		touch(MotionEvent.ACTION_MOVE, 500, 450);
		// Within 1 px, the touch x in view pixels less dragOffset.
		assertEquals(500 * sx() - get("dragOffset"), num("characterX"), 1);
		int there = shot("drag").getPixel((int) (500 * sx()), (int) (480 * sy()));
		touch(MotionEvent.ACTION_MOVE, 900, 450);
		// Design x 900 clamps to 740 design units on the right, and x 10 clamps to 0 on the left.
		assertEquals((int) (740 * sx()), num("characterX"), 1);
		touch(MotionEvent.ACTION_MOVE, 10, 450);
		assertEquals(0, num("characterX"), 0);
		assertNotEquals(there, shot("drag").getPixel((int) (500 * sx()), (int) (480 * sy())));
	}

	@Test
	public void sixteenPiecesCompleteTheLevelAndUnlockTheNextMode() throws Exception {
		// Extra stored lives keep the long level from ending in game over.
		prefs("characterLife", 9);
		startRound(1);
		breakBox();
		nextSpawn();
		int first = get("randomPic");
		// The piece is not in the picture before its pickup and is in it after.
		assertTrue(!pieceShown(first));
		pickUp();
		assertTrue(pieceShown(first));
		completeLevel();
		assertEquals(5, SummerActivity.FRESH);
		frames(20);
		shot("6-level-complete");
		// On completion FRESH is back to 5 and BESTSCORE takes this round's newScore.
		assertEquals(get("newScore"), SummerActivity.BESTSCORE);
		int coins = get("coinBalance");
		threads(true);
		// The level-complete button at design (560,390) goes to SelectMode, stores Level2 as 1 and
		// saves the coins and best score.
		tap(560, 390);
		Host.idle(400);
		Intent select = next(game.get());
		assertEquals(SelectMode.class.getName(), select.getComponent().getClassName());
		assertEquals(1, pref("Level2"));
		assertEquals(coins, pref("TotalCoins"));
		assertEquals(SummerActivity.BESTSCORE, pref("SUMMERBESTSCORE"));

		int best = SummerActivity.BESTSCORE;
		// Mode 2 is entered from the SelectMode built from that intent.
		enterRound(Robolectric.buildActivity(SelectMode.class, select).setup().get(), 2);
		assertEquals(2, MainMenuSurfaceview.MODE);
		breakBox();
		completeLevel();
		frames(20);
		// The best score keeps the larger of mode 1's best and mode 2's score.
		assertEquals(Math.max(best, get("newScore")), SummerActivity.BESTSCORE);
		threads(true);
		// (330,390) leaves to MainMenu and stores Level3 as 1.
		tap(330, 390);
		Host.idle(400);
		assertEquals(MainMenu.class.getName(), next(game.get()).getComponent().getClassName());
		assertEquals(1, pref("Level3"));
	}

	@Test
	public void sawHitsTakeTheHelmetFirstThenLivesAndEndInGameOver() throws Exception {
		// With these preferences the round starts with halmetLife 2, and each hit vibrates for 300
		// ms.
		prefs("Vibrate", true, "HelmetStatus", "2000");
		startRound(1);
		breakBox();
		assertEquals(2, get("halmetLife"));
		assertEquals(2, get("characterLife"));
		hit();
		assertEquals(1, get("halmetLife"));
		assertEquals(2, get("characterLife"));
		assertEquals(300, shadowOf((Vibrator) game.get().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		frames(30);
		// After 30 frames, a point at design y 125 maps through mtxHalmet to design y 240, within
		// 1 px.
		float[] base = {0, 125 * sy()};
		((Matrix) field("mtxHalmet")).mapPoints(base);
		assertEquals(240 * sy(), base[1], 1);
		hit();
		assertEquals(0, get("halmetLife"));
		// Once the helmet is gone, its bitmap at key 35 is cleared.
		assertNull(((SparseArray<?>) field("bitmap")).get(35));
		hit();
		assertEquals(1, get("characterLife"));
		// The top-right pixel before the last hit; the game-over screen changes it.
		int corner = shot("hit").getPixel(view.getWidth() - 5, 5);
		hit();
		assertEquals(5, SummerActivity.FRESH);
		assertTrue(((String) field("totalPlayTime")).matches("\\d\\d:\\d\\d"));
		frames(12);
		assertNotEquals(corner, shot("7-game-over").getPixel(view.getWidth() - 5, 5));
	}

	@Test
	public void panelPowersTakeEffectAndEndAfterTheirTime() throws Exception {
		// One of each power, plus extra lives.
		prefs("characterLife", 9, "PowerStone", 1, "PowerSlowSpeed", 1, "PowerShield", 1, "PowerMagnet", 1);
		startRound(1);
		breakBox();
		// Row 137 sets currentPower 1, lowers sawLmtYAxis from 500 to 270 design units and spends
		// stoneP to 0.
		panel(137);
		assertEquals(1, get("currentPower"));
		assertEquals((int) (270 * sy()), get("sawLmtYAxis"));
		assertEquals(0, get("stoneP"));
		frames(1);
		// The power's bitmap at key 40 is set by the next frame.
		assertNotNull(((SparseArray<?>) field("bitmap")).get(40));
		assertTrue(expire() >= 7 * 1100);
		assertEquals((int) (500 * sy()), get("sawLmtYAxis"));
		// A second tap with no stones left leaves currentPower at 0.
		panel(137);
		assertEquals(0, get("currentPower"));

		float speed = num("sawSpeed");
		panel(222);
		// Row 222 halves sawSpeed exactly, and the speed is restored when the power ends.
		assertEquals(speed / 2, num("sawSpeed"), 0);
		// (900,470) pauses. After 2.5 s of the real PowerThread, powerTimer is still 0.
		tap(900, 470);
		powerThread(2500);
		assertEquals(0, get("powerTimer"));
		press(SummerActivity.dialog.findViewById(R.id.btn_resume));
		assertTrue(expire() >= 7 * 1100);
		assertEquals(speed, num("sawSpeed"), 0);

		int wid = get("sawWid"), lives = get("characterLife");
		// Row 307 widens the saw. While it lasts, sawY reaches 355 design units less sawWid and no
		// life is lost.
		panel(307);
		assertTrue(get("sawWid") > wid);
		for (int i = 0; i < 100 && get("sawY") != (int) (355 * sy()) - get("sawWid"); i++)
			chase();
		assertEquals((int) (355 * sy()) - get("sawWid"), get("sawY"));
		assertEquals(lives, get("characterLife"));
		assertTrue(expire() >= 7 * 1100);
		assertEquals(wid, get("sawWid"));

		panel(392);
		// Row 392 is power 4: a piece's picX then moves by 40 design units in one frame.
		assertEquals(4, get("currentPower"));
		do
			nextSpawn();
		while (get("picCollide") != 0);
		int x = get("picX");
		frames(1);
		assertEquals(40 * sx(), Math.abs(get("picX") - x), 1);
		assertTrue(expire() >= 7 * 1100);
		// powerAnimated is null once the power has ended.
		assertNull(field("powerAnimated"));
	}

	@Test
	public void powerDialogUsesAPowerResumesOrOpensTheShopPowersTab() throws Exception {
		prefs("PowerSlowSpeed", 0);
		startRound(1);
		breakBox();
		// Two taps on the middle of the field, 100 ms apart, open the power dialog and set FRESH
		// to 2.
		tap(480, 300);
		Host.idle(100);
		tap(480, 300);
		assertTrue(SummerActivity.dialog.isShowing());
		assertEquals(2, SummerActivity.FRESH);
		// No thanks closes the dialog and sets getReady to 1; after 40 frames getReady is 0 and
		// FRESH 1.
		press(SummerActivity.dialog.findViewById(R.id.imgNoThanks));
		assertNull(SummerActivity.dialog);
		assertEquals(1, get("getReady"));
		frames(40);
		assertEquals(0, get("getReady"));
		assertEquals(1, SummerActivity.FRESH);

		// Design (910,48) opens the same dialog from the top corner.
		touch(MotionEvent.ACTION_DOWN, 910, 48);
		touch(MotionEvent.ACTION_UP, 910, 48);
		assertTrue(SummerActivity.dialog.isShowing());
		threads(true);
		press(SummerActivity.dialog.findViewById(R.id.imggetmorepowers));
		Intent shop = next(game.get());
		assertEquals(NewItems.class.getName(), shop.getComponent().getClassName());
		assertEquals(get("characterTotalLife"), SummerActivity.lstCharLife); // NewItems opens its Powers tab on this
		prefs("PowerSlowSpeed", 2); // bought in the shop
		// After pause and resume, the dialog still shows and the bought count of 2 has been read
		// into sawspeedP.
		game.pause().resume();
		Host.createSurface(view);
		threads(false);
		assertTrue(SummerActivity.dialog.isShowing());
		assertEquals(2, get("sawspeedP"));
		// Using the power spends one: sawspeedP goes from 2 to 1, currentPower becomes 2 and the
		// dialog closes.
		Host.tap(SummerActivity.dialog.findViewById(R.id.powerSlowSpeed));
		Host.idle(10);
		assertEquals(2, get("currentPower"));
		assertEquals(1, get("sawspeedP"));
		assertNull(SummerActivity.dialog);
		frames(40);
		assertEquals(1, SummerActivity.FRESH);
	}

	@Test
	public void pauseStopsPlayResumeGoesOnAndQuitGoesToTheMenu() throws Exception {
		startRound(1);
		breakBox();
		tap(900, 470);
		assertTrue(SummerActivity.dialog.isShowing());
		int sawX = get("sawX");
		// Paused, five frames leave sawX unchanged.
		frames(5);
		assertEquals(sawX, get("sawX"));
		press(SummerActivity.dialog.findViewById(R.id.btn_resume));
		assertNull(SummerActivity.dialog);
		assertEquals(1, SummerActivity.FRESH);
		frames(1);
		assertNotEquals(sawX, get("sawX"));
		tap(900, 470);
		threads(true);
		press(SummerActivity.dialog.findViewById(R.id.btn_quit));
		Intent menu = next(game.get());
		assertEquals(MainMenu.class.getName(), menu.getComponent().getClassName());
		// The menu intent carries FLAG_ACTIVITY_CLEAR_TOP, and quitting leaves the view's bitmap
		// field null.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertNull(field("bitmap"));
	}

	@Test
	public void gameOverSharesGoOutOnlineAndShowTheConnectionErrorOffline() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored; with null as the active network the round runs
		// offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		startRound(1);
		breakBox();
		die();
		frames(12);
		// The three game-over share buttons at y 390; offline each opens a new dialog.
		for (int x : new int[] {517, 622, 737}) {
			android.app.Dialog before = ShadowDialog.getLatestDialog();
			tap(x, 390);
			Host.idle(250);
			assertNotEquals(before, ShadowDialog.getLatestDialog());
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		}
		shadowOf(cm).setActiveNetworkInfo(online);
		// Back online after pause and resume, the buttons set FBRESPONSE, start a tweet intent and
		// open a chooser.
		game.pause().resume();
		tap(517, 390);
		Host.idle(250);
		assertTrue(SummerActivity.facebookConnector.FBRESPONSE);
		tap(622, 390);
		Host.idle(250);
		assertTrue(next(game.get()).getDataString().startsWith("http://www.twitter.com/intent/tweet"));
		tap(737, 390);
		Host.idle(250);
		assertEquals(Intent.ACTION_CHOOSER, next(game.get()).getAction());
	}

	@Test
	public void gameOverBannerOpensTheShopRetryStartsANewRoundAndMenuLeaves() throws Exception {
		startRound(1);
		breakBox();
		die();
		frames(12);
		threads(true);
		// Design (100,100) on the game-over screen opens NewItems and sets lstCharLife to -1.
		tap(100, 100);
		assertEquals(NewItems.class.getName(), next(game.get()).getComponent().getClassName());
		assertEquals(-1, SummerActivity.lstCharLife);
		game.pause().resume();
		Host.createSurface(view);
		threads(false);
		// Retry at (515,495) restarts at the box break with newScore 0 and 2 lives.
		tap(515, 495);
		Host.idle(600);
		assertEquals(1, get("blastTimer"));
		assertEquals(4, SummerActivity.FRESH);
		assertEquals(0, get("newScore"));
		assertEquals(2, get("characterLife"));
		untilPlay();
		die();
		frames(12);
		threads(true);
		// (735,495) goes to MainMenu and leaves FRESH at 3.
		tap(735, 495);
		Host.idle(400);
		assertEquals(MainMenu.class.getName(), next(game.get()).getComponent().getClassName());
		assertEquals(3, SummerActivity.FRESH);
	}

	@Test
	public void leavingSavesBestScoreCoinsStocksAndUsedItems() throws Exception {
		// Starting stocks; with them the round begins with 3 lives.
		prefs("HelmetStatus", "0200", "ExtraLifeStatus", "2000", "PowerStone", 2, "TotalCoins", 1000, "SUMMERBESTSCORE", 5);
		startRound(1);
		breakBox();
		assertEquals(3, get("characterLife"));
		// One stone used, so PowerStone goes from 2 to 1.
		panel(137);
		do
			nextSpawn();
		while (get("picCollide") != 1);
		int worth = get("coinScore");
		pickUp();
		tap(900, 470);
		threads(true);
		press(SummerActivity.dialog.findViewById(R.id.btn_quit));
		// The stored best of 5 is replaced by this round's newScore, and the coin's worth is added
		// to TotalCoins.
		assertEquals(get("newScore"), pref("SUMMERBESTSCORE"));
		assertEquals(1000 + worth, pref("TotalCoins"));
		assertEquals(1, pref("PowerStone"));
		// The used helmet and extra life are saved back as "0000".
		assertEquals("0000", prefText("HelmetStatus"));
		assertEquals("0000", prefText("ExtraLifeStatus"));
	}

	@Test
	public void adBannerShowsUnlessAdsAreRemovedAndBackReturnsToTheMenu() throws Exception {
		startRound(1);
		LinearLayout ads = game.get().findViewById(R.id.linearLayout2);
		// By default, the ad row's first child is an AdView.
		assertTrue(ads.getChildAt(0) instanceof AdView);
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.get().isFinishing());
		assertEquals(MainMenu.class.getName(), next(game.get()).getComponent().getClassName());
		// With ADInApp set to 0, the next round's ad row is empty.
		prefs("ADInApp", 0);
		startRound(1);
		assertEquals(0, ((LinearLayout) game.get().findViewById(R.id.linearLayout2)).getChildCount());
	}
}
