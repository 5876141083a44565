/*
 * Plays rounds frame by frame. startRound reaches the game through SelectMode, then freeze swaps
 * the view's draw and power threads for idle ones, so only frames, tick and the touch helpers
 * advance the game. The view's private fields are read and written through reflection. The static
 * ctl, game, view and canvas are shared by every helper within one test. Tests check what the
 * screen state and the default preferences hold after instructions, box break, collecting pieces,
 * saw hits, powers, pause and game over.
 */
package com.briletia.fsseasons2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Modes 3 to 5: a round on MysurfaceviewSummer2 (two saws), started from MainMenu as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class Summer2Test {

	/**
	 * Set by startRound and used by every helper, so only one round exists per test.
	 */
	static ActivityController<SummerActivity> ctl;
	static SummerActivity game;
	static MysurfaceviewSummer2 view;
	static Canvas canvas;

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** MainMenu -> Play -> SelectMode (landscape) -> the mode's frame (unlocked by LevelN) -> the round's surface. */
	static MysurfaceviewSummer2 startRound(int mode) throws Exception {
		Arrays.fill(Helper.btnStatusTag, 0);
		SummerActivity.lstCharLife = 0;
		// Saving LevelN as 1 unlocks the mode's button in SelectMode.
		prefs().edit().putInt("Level" + mode, 1).commit();
		SelectMode select = SelectModeTest.openSelectMode().get();
		// Only indices 3 to 5 hold buttons; the zeros pad the array so the mode number can index
		// it.
		select.findViewById(new int[] {0, 0, 0, R.id.selectmode3, R.id.selectmode4, R.id.selectmode5}[mode]).performClick();
		ctl = Robolectric.buildActivity(SummerActivity.class, shadowOf(select).getNextStartedActivity()).setup();
		game = ctl.get();
		// The surface view is the first child of the content view's first child.
		view = (MysurfaceviewSummer2) ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// Frames are drawn into an off-screen bitmap the size of the view.
		canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		Host.createSurface(view);
		freeze();
		// Polls for up to 200 × 25 ms, 5 s, until bitmap slot 32 is loaded.
		for (int i = 0; i < 200 && bmp(32) == null; i++)
			Thread.sleep(25); // the pieces and box images load in the background
		return view;
	}

	/** Swaps the running draw and power threads for idle ones, so the test advances frames itself. */
	static void freeze() throws Exception {
		Summer2Thread t = (Summer2Thread) get("thread");
		// The real threads are stopped and joined first; the power thread is also interrupted so
		// it wakes from its sleep and ends.
		t.setRunning(false);
		t.join();
		MysurfaceviewSummer2.PowerThread p = (MysurfaceviewSummer2.PowerThread) get("powerThread");
		p.setRunning(false);
		p.interrupt();
		p.join();
		// These idle threads keep setRunning and a running state, so surface destruction can still
		// stop and join them, but they never touch the game.
		Summer2Thread idle = new Summer2Thread(view.getHolder(), view) {
			volatile boolean on = true;
			public void run() { while (on) nap(); }
			public void setRunning(Boolean b) { on = b; }
		};
		MysurfaceviewSummer2.PowerThread idlePower = view.new PowerThread() {
			volatile boolean on = true;
			public void run() { while (on) nap(); }
			public void setRunning(Boolean b) { on = b; }
		};
		idle.start();
		idlePower.start();
		set("thread", idle);
		set("powerThread", idlePower);
	}

	static void nap() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
		}
	}

	/** One PowerThread tick (1.1 s), run by the real PowerThread code. */
	static void tick() throws InterruptedException {
		// A real PowerThread runs its own code for exactly one tick, so power timers advance only
		// when a test asks.
		MysurfaceviewSummer2.PowerThread p = view.new PowerThread();
		p.setRunning(true);
		p.start();
		// TIMED_WAITING means the thread is in its sleep after the tick's work.
		while (p.getState() != Thread.State.TIMED_WAITING)
			Thread.sleep(1);
		p.setRunning(false); // ends after the tick it is sleeping in
		p.join();
	}

	@After
	public void stopThreads() {
		// A null thread means the surface is already gone; view is cleared so no helper reaches a
		// finished round.
		if (view != null && get("thread") != null)
			Host.destroySurface(view);
		view = null;
	}

	/** What the draw thread does per frame. */
	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			// Game state advances only while FRESH is below 2; the tests show 1 while playing, 2
			// under a dialog, 4 for the box break and 5 after the end.
			if (SummerActivity.FRESH < 2)
				view.update();
			view.onDraw(canvas);
		}
	}

	/**
	 * Maps 960 × 640 design units onto the view: design 480 is half its width.
	 */
	static float x(float design) { return design * view.getWidth() / 960f; }
	static float y(float design) { return design * view.getHeight() / 640f; }

	static void press(float dx, float dy) {
		Host.touch(view, MotionEvent.ACTION_DOWN, x(dx), y(dy));
		Host.touch(view, MotionEvent.ACTION_UP, x(dx), y(dy));
	}

	static void press(View v) {
		Host.touch(v, MotionEvent.ACTION_DOWN, 1, 1);
		Host.touch(v, MotionEvent.ACTION_UP, 1, 1);
		// 300 ms lets the click posted by the touch run.
		Host.idle(300);
	}

	/** Drags the character so its left edge goes to viewX. */
	static void dragTo(float viewX) {
		// A drag places the character at the touch point less dragOffset, so the offset is added
		// back here.
		Host.touch(view, MotionEvent.ACTION_MOVE, viewX + i("dragOffset"), y(400));
	}

	/** Instruction 1, instruction 2, a tap on the character, then the box break until play. */
	static void play() {
		press(100, 100);
		press(420, 430);
		// The box break is over once blastTimer reaches 20, within 300 frames.
		for (int i = 0; i < 300 && i("blastTimer") != 20; i++)
			frames(1);
		assertEquals(20, i("blastTimer"));
	}

	/** Spawns items (the power ticks stand by gameTimer) and drags onto each until all 16 pieces are in. */
	static void collectAll() {
		// Up to 40 spawns; a gameTimer of 0 spawns a box on the next update, and dragging onto
		// picX collects it when the frame is drawn.
		for (int i = 0; i < 40 && i("levelComplete") == 0; i++) {
			set("gameTimer", 0);
			view.update();
			dragTo(i("picX"));
			view.onDraw(canvas);
		}
	}

	/** Stands under the given saw (1 or 2) until a saw hits; a hit sends that saw up from its fixed y. Returns which. */
	static int hitBy(int saw) {
		for (int i = 0; i < 400; i++) {
			dragTo(i(saw == 1 ? "sawX" : "saw2X"));
			frames(1);
			// A hit sends a saw upward from its lowest point, y(175) for saw 1 or y(200) for saw
			// 2, with its limit flag set to 1.
			if (i("sawY") == (int) y(175) && i("sawLmtY") == 1)
				return 1;
			if (i("saw2Y") == (int) y(200) && i("sawLmt2Y") == 1)
				return 2;
		}
		throw new AssertionError("no saw hit");
	}

	static Object get(String f) {
		try {
			Field field = MysurfaceviewSummer2.class.getDeclaredField(f);
			field.setAccessible(true);
			return field.get(view);
		} catch (Exception e) {
			// A renamed or missing field fails the test with the cause attached.
			throw new AssertionError(e);
		}
	}

	static void set(String f, Object value) {
		try {
			Field field = MysurfaceviewSummer2.class.getDeclaredField(f);
			field.setAccessible(true);
			field.set(view, value);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Works for int and float fields alike; float values are truncated.
	 */
	static int i(String f) { return ((Number) get(f)).intValue(); }

	@SuppressWarnings("unchecked")
	static Bitmap bmp(int slot) { return ((SparseArray<Bitmap>) get("bitmap")).get(slot); }

	static void png(String name) throws Exception {
		Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.onDraw(new Canvas(frame));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void roundStartsWithInstructionsBoxBreakAndTwoSaws() throws Exception {
		startRound(3);
		// Slot 38 is x(70) wide in mode 3.
		assertEquals((int) x(70), bmp(38).getWidth()); // mode 3's second saw is the small silver one
		png("g2-instructions");
		press(100, 100);
		assertNotNull(bmp(19));
		press(420, 430);
		// FRESH is 4 after the second instruction, and becomes 1 once the box break ends.
		assertEquals(4, SummerActivity.FRESH);
		play();
		assertEquals(1, SummerActivity.FRESH);
		int saw1 = i("sawX"), saw2 = i("saw2X"), y2 = i("saw2Y");
		set("gameTimer", 0);
		frames(1);
		assertNotEquals(saw1, i("sawX"));
		assertNotEquals(saw2, i("saw2X"));
		assertNotEquals(y2, i("saw2Y"));
		assertEquals(0, i("picCollide")); // a box first
		set("gameTimer", 4);
		frames(1);
		assertEquals(1, i("picCollide")); // then a coin
		png("g2-play");
	}

	@Test
	public void dragMovesTheCharacterWithinItsBounds() throws Exception {
		startRound(5);
		play();
		Host.touch(view, MotionEvent.ACTION_MOVE, x(400), y(400));
		// The character's left edge sits at the touch point less dragOffset, within a pixel.
		assertEquals(x(400) - i("dragOffset"), (float) get("characterX"), 1);
		Host.touch(view, MotionEvent.ACTION_MOVE, x(900), y(400));
		// It stops at x(740) on the right and at 0 on the left.
		assertEquals((int) x(740), (float) get("characterX"), 1);
		Host.touch(view, MotionEvent.ACTION_MOVE, 1, y(400));
		assertEquals(0, (float) get("characterX"), 0);
	}

	@Test
	public void mode3CompleteUnlocksLevel4AndSelectModeButtonOpensSelectMode() throws Exception {
		prefs().edit().putInt("characterLife", 40).commit();
		startRound(3);
		play();
		collectAll();
		// All 16 pieces end the round with FRESH 5; 25 frames let the level-complete screen draw.
		assertEquals(16, ((List<?>) get("collectedPics")).size());
		assertEquals(5, SummerActivity.FRESH);
		frames(25);
		png("g2-level-complete");
		// The button shows as pressed on touch down and acts only on touch up.
		Host.touch(view, MotionEvent.ACTION_DOWN, x(560), y(390));
		frames(2);
		png("g2-level-complete-select-pressed");
		Host.touch(view, MotionEvent.ACTION_UP, x(560), y(390));
		Host.idle(400);
		assertEquals(SelectMode.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, prefs().getInt("Level4", 0));
		// Only the next level, Level4, is unlocked.
		assertFalse(prefs().contains("Level5"));
		// Leaving the round released the bitmaps.
		assertNull(get("bitmap"));
	}

	@Test
	public void mode5IsLastAndMainMenuButtonClearsTheStack() throws Exception {
		prefs().edit().putInt("characterLife", 40).commit();
		startRound(5);
		play();
		collectAll();
		frames(25);
		int score = i("newScore");
		assertEquals(score, SummerActivity.BESTSCORE); // shown as the best score
		press(330, 390);
		Host.idle(400);
		Intent menu = shadowOf(game).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), menu.getComponent().getClassName());
		assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals(score, prefs().getInt("SUMMERBESTSCORE", 0));
		// Mode 5 is the last, so no level is unlocked; only Level5 exists, from startRound.
		assertFalse(prefs().contains("Level4"));
	}

	@Test
	public void leavingMode4SavesUnlockCoinsStocksAndUsedItems() throws Exception {
		prefs().edit().putInt("characterLife", 40).putString("HelmetStatus", "0210").putString("ExtraLifeStatus", "1020")
				.putInt("PowerMagnet", 2).putInt("TotalCoins", 1000).commit();
		startRound(4);
		// The saved character life and the stocks in use raise characterLife to 45 and halmetLife
		// to 4.
		assertEquals(41 + 4, i("characterLife"));
		assertEquals(4, i("halmetLife"));
		play();
		collectAll();
		int coins = i("coinBalance");
		// Each of the 16 pieces is worth at least 500 coins on top of the 1,000 held.
		assertTrue(coins >= 1000 + 16 * 500);
		ctl.pause(); // Home: the host then destroys the surface
		Host.destroySurface(view);
		assertEquals(1, prefs().getInt("Level5", 0));
		assertEquals(coins, prefs().getInt("TotalCoins", 0));
		assertEquals(2, prefs().getInt("PowerMagnet", 0));
		// Items in use, the 2s, are used up on leaving: "0210" becomes "0010" and "1020" becomes
		// "1000".
		assertEquals("0010", prefs().getString("HelmetStatus", ""));
		assertEquals("1000", prefs().getString("ExtraLifeStatus", ""));
		assertTrue(prefs().getInt("SUMMERBESTSCORE", 0) > 0);
	}

	@Test
	public void bothSawsHitTheHelmetFirstThenLivesUntilGameOver() throws Exception {
		prefs().edit().putString("HelmetStatus", "0200").putBoolean("Vibrate", true).commit();
		startRound(3);
		play();
		assertTrue(i("halmetLife") > 2); // 4, or 3 if a saw caught the character as the box broke
		hitBy(2);
		// A hit vibrates for 300 ms when Vibrate is on.
		assertEquals(300, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		frames(5);
		float[] base = {0, y(125)};
		((Matrix) get("mtxHalmet")).mapPoints(base);
		assertEquals(y(115 + 125), base[1], 0.5); // the helmet bar drains down to its base
		boolean[] hitters = new boolean[3];
		while (i("characterLife") > 0) { // the helmet takes each hit while it lasts, then the lives do
			int helmet = i("halmetLife"), lives = i("characterLife");
			// After the first hit by saw 2, every later hit is taken under saw 1, so both saws get
			// recorded.
			hitters[hitBy(hitters[2] ? 1 : 2)] = true;
			assertEquals(Math.max(helmet - 1, 0), i("halmetLife"));
			// Lives drop only once the helmet is gone.
			assertEquals(helmet > 0 ? lives : lives - 1, i("characterLife"));
		}
		assertTrue(hitters[1] && hitters[2]);
		assertNull(bmp(35)); // the helmet bar went with the helmet
		assertEquals(5, SummerActivity.FRESH);
		frames(15);
		assertNotNull(bmp(39)); // the unlock banner, slot 39 in this view
		assertNotNull(get("totalPlayTime"));
		png("g2-game-over");
	}

	@Test
	public void panelPowersActOnBothSawsAndEndAfterTheirTime() throws Exception {
		prefs().edit().putInt("PowerStone", 1).putInt("PowerSlowSpeed", 1).putInt("PowerShield", 1).putInt("PowerMagnet", 1).commit();
		startRound(4);
		play();
		press(910, 140); // stone
		assertEquals(1, i("currentPower"));
		frames(20);
		// While the stone is active, neither saw goes lower than y(270), allowing one step of
		// sawSpeed.
		for (int i = 0; i < 40; i++) {
			frames(1);
			assertTrue(i("sawY") + i("sawWid") <= y(270) + (float) get("sawSpeed"));
			assertTrue(i("saw2Y") + i("saw2Wid") <= y(270) + (float) get("sawSpeed"));
		}
		set("powerTimer", 6);
		tick();
		assertEquals(0, i("currentPower"));
		assertEquals((int) y(500), i("sawLmtYAxis"));

		float speed = (float) get("sawSpeed");
		press(910, 220); // slow speed
		// Slow speed halves sawSpeed exactly, and its end restores the same value.
		assertEquals(speed / 2, (float) get("sawSpeed"), 0);
		set("powerTimer", 6);
		tick();
		assertEquals(speed, (float) get("sawSpeed"), 0);

		int sawWid = i("sawWid"), saw2Wid = i("saw2Wid"), lives = i("characterLife");
		press(910, 300); // shield: saw 1's hit box grows, saw 2's does not, and hits do no harm
		assertTrue(i("sawWid") > sawWid);
		assertEquals(saw2Wid, i("saw2Wid"));
		hitBy(1);
		assertEquals(lives, i("characterLife"));
		set("powerTimer", 6);
		tick();
		assertEquals(sawWid, i("sawWid"));

		press(910, 390); // magnet pulls the next box to the character
		dragTo(x(50));
		// Spawns at least once, and up to three times, until the item is a box (picCollide 0).
		for (int i = 0; i == 0 || i < 3 && i("picCollide") != 0; i++) {
			set("gameTimer", 0); // a fresh spawn, away from the character
			view.update();
		}
		int picX = i("picX"), pieces = ((List<?>) get("collectedPics")).size();
		view.onDraw(canvas);
		// One draw with the magnet moves the box x(40) toward the character.
		assertEquals(picX - (int) x(40), i("picX"), 1);
		for (int i = 0; i < 20 && i("picCollide") == 0; i++)
			view.onDraw(canvas);
		assertEquals(pieces + 1, ((List<?>) get("collectedPics")).size());
	}

	@Test
	public void powerDialogSendsToTheShopAndTakesTheNewStockOnReturn() throws Exception {
		startRound(3);
		play();
		Host.touch(view, MotionEvent.ACTION_DOWN, x(900), y(50));
		Host.touch(view, MotionEvent.ACTION_UP, x(900), y(50));
		assertTrue(SummerActivity.dialog.isShowing());
		// The power dialog pauses the game (FRESH 2).
		assertEquals(2, SummerActivity.FRESH);
		press(SummerActivity.dialog.findViewById(R.id.imggetmorepowers));
		assertEquals(NewItems.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, SummerActivity.lstCharLife); // NewItems opens its Powers tab
		assertFalse(((Thread) get("thread")).isAlive()); // saved and stopped

		prefs().edit().putInt("PowerStone", 3).commit(); // bought in the shop
		// Returning from the shop builds a new surface and new threads, which freeze replaces
		// again.
		ctl.pause().resume();
		Host.createSurface(view);
		freeze();
		assertTrue(SummerActivity.dialog.isShowing());
		assertEquals(0, SummerActivity.lstCharLife);
		assertEquals(R.drawable.usebutton, shadowOf(SummerActivity.dialog.findViewById(R.id.powerStone).getBackground()).getCreatedFromResId());
		SummerActivity.dialog.findViewById(R.id.powerStone).performClick();
		assertNull(SummerActivity.dialog);
		// Using a stone takes one from the three bought.
		assertEquals(2, i("stoneP"));
		assertEquals(1, i("currentPower"));
		for (int i = 0; i < 60 && i("getReady") == 1; i++)
			frames(1);
		assertEquals(1, SummerActivity.FRESH);
	}

	@Test
	public void pauseWaitsForTheGetReadyBanner() throws Exception {
		startRound(5);
		play();
		press(870 + 40, 50); // power button
		press(SummerActivity.dialog.findViewById(R.id.imgNoThanks));
		assertEquals(1, i("getReady"));
		frames(5);
		png("g2-get-ready");
		press(910, 470); // pause during the banner: not offered, so play does not run under a dialog
		assertNull(SummerActivity.dialog);
		for (int i = 0; i < 60 && i("getReady") == 1; i++)
			frames(1);
		assertEquals(1, SummerActivity.FRESH);
		press(910, 470);
		assertTrue(SummerActivity.dialog.isShowing());
		assertEquals(2, SummerActivity.FRESH);
	}

	@Test
	public void pauseStopsPlayResumeGoesOnQuitGoesToMenu() throws Exception {
		prefs().edit().putInt("ADInApp", 0).commit();
		startRound(4);
		Host.idle(200);
		// ADInApp 0 leaves the banner's layout empty.
		assertEquals(0, ((LinearLayout) game.findViewById(R.id.linearLayout2)).getChildCount()); // Remove Ads bought
		play();
		press(910, 470);
		assertTrue(SummerActivity.dialog.isShowing());
		int score = i("newScore");
		frames(10);
		assertEquals(score, i("newScore"));
		press(SummerActivity.dialog.findViewById(R.id.btn_resume));
		assertNull(SummerActivity.dialog);
		assertEquals(1, SummerActivity.FRESH);
		frames(1);
		// Play resumes and the next frame adds 3 to the score.
		assertEquals(score + 3, i("newScore"));
		press(910, 470);
		press(SummerActivity.dialog.findViewById(R.id.btn_quit));
		Intent menu = shadowOf(game).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), menu.getComponent().getClassName());
		// Quitting saves the score as the best and sets FRESH to 3.
		assertEquals(3, SummerActivity.FRESH);
		assertEquals(score + 3, prefs().getInt("SUMMERBESTSCORE", 0));
	}

	@Test
	public void adBannerShowsAndBackReturnsToTheMenu() throws Exception {
		startRound(3);
		Host.idle(200);
		assertTrue(((LinearLayout) game.findViewById(R.id.linearLayout2)).getChildAt(0) instanceof AdView);
		play();
		// Back is consumed, finishes the game and opens MainMenu.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(game.isFinishing());
		assertEquals(MainMenu.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		Host.destroySurface(view); // the host, as the activity goes
		assertNull(get("bitmap"));
		assertTrue(prefs().contains("TotalCoins"));
	}

	@Test
	public void gameOverSharesFromTheRightActivitiesAndMenuLeaves() throws Exception {
		startRound(4);
		play();
		while (i("characterLife") > 0)
			hitBy(1);
		frames(15);
		// INTERNET 0 is online; the three share buttons are then tried in turn.
		MainMenu.INTERNET = 0;
		SummerActivity.facebookConnector.FBRESPONSE = false;
		press(515, 390);
		Host.idle(300);
		assertTrue(SummerActivity.facebookConnector.FBRESPONSE);
		press(620, 390);
		Host.idle(300);
		Intent tweet = shadowOf(MainMenu.activity).getNextStartedActivity(); // this view tweets through MainMenu.activity
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertTrue(tweet.getDataString().startsWith("http://www.twitter.com/intent/tweet"));
		press(735, 390);
		Host.idle(300);
		Intent mail = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		assertTrue(((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Palm Trees mode"));
		// When offline, the first share button shows the connection error instead.
		MainMenu.INTERNET = 1;
		press(515, 390);
		Host.idle(300);
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		press(735, 495);
		Host.idle(400);
		Intent menu = shadowOf(game).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), menu.getComponent().getClassName());
		assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void gameOverShopBannerThenRetryStartsANewRound() throws Exception {
		startRound(5);
		play();
		while (i("characterLife") > 0)
			hitBy(2);
		frames(15);
		Host.touch(view, MotionEvent.ACTION_DOWN, x(100), y(100));
		// Touching the game-over shop banner sets lstCharLife to -1 and opens NewItems.
		assertEquals(-1, SummerActivity.lstCharLife);
		assertEquals(NewItems.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		prefs().edit().putInt("TotalCoins", 777).commit(); // spent in the shop
		ctl.pause().resume();
		Host.createSurface(view);
		freeze();
		// On return, coinBalance is read again from TotalCoins.
		assertEquals(777, i("coinBalance"));
		frames(2);
		press(515, 495); // Retry
		Host.idle(600);
		assertEquals(0, SummerActivity.lstCharLife);
		assertEquals(2, i("characterLife"));
		assertEquals(0, i("newScore"));
		assertEquals(4, SummerActivity.FRESH);
		// Retry resets lives to 2 and the score to 0, restarts the box break (FRESH 4) and places
		// saw 2 at twice saw 1's x.
		assertEquals(2 * i("sawX"), i("saw2X"));
		assertNull(bmp(39));
		for (int i = 0; i < 300 && i("blastTimer") != 20; i++)
			frames(1);
		assertEquals(1, SummerActivity.FRESH);
	}
}
