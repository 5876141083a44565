package com.briletia.fsseasons2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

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
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Modes 1 and 2: a round on MysurfaceviewSummer, from the menu to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class SummerRoundTest {

	static ActivityController<SummerActivity> game;
	static MysurfaceviewSummer view;

	/** A new user's way in: MainMenu, Play, then SelectMode and the mode's frame on a landscape screen. */
	static MysurfaceviewSummer startRound(int mode) throws Exception {
		Arrays.fill(Helper.btnStatusTag, 0);
		SummerActivity.lstCharLife = 0;
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		MainMenuSurfaceview menuView = MainMenuTest.startMenu(menu);
		Host.tap(menuView, 290 * Constants.scaleX, 470 * Constants.scaleY);
		Host.idle(300);
		Host.destroySurface(menuView);
		RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-xhdpi");
		return enterRound(Robolectric.buildActivity(SelectMode.class, shadowOf(menu).getNextStartedActivity()).setup().get(), mode);
	}

	/** Taps the mode's frame in SelectMode; the host then creates the game surface. The draw and power threads are stopped so the test draws the frames. */
	static MysurfaceviewSummer enterRound(Activity select, int mode) throws Exception {
		Host.idle(800);
		Host.tap(select.findViewById(mode == 1 ? R.id.selectmode1 : R.id.selectmode2));
		Host.idle(10);
		game = Robolectric.buildActivity(SummerActivity.class, shadowOf(select).getNextStartedActivity()).setup();
		Host.idle(150);
		view = (MysurfaceviewSummer) ((ViewGroup) game.get().findViewById(R.id.linearLayout2).getParent()).getChildAt(0);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Host.createSurface(view);
		threads(false);
		return view;
	}

	/** Stops the view's draw and power threads, or starts new ones as surfaceCreated does. */
	static void threads(boolean on) throws Exception {
		Field t = MysurfaceviewSummer.class.getDeclaredField("thread"), p = MysurfaceviewSummer.class.getDeclaredField("powerThread");
		t.setAccessible(true);
		p.setAccessible(true);
		if (on) {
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

	static Object field(String name) throws Exception {
		Field f = MysurfaceviewSummer.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(view);
	}

	static float num(String name) throws Exception {
		return ((Number) field(name)).floatValue();
	}

	static int get(String name) throws Exception {
		return (int) num(name);
	}

	static float sx() {
		return view.getWidth() / 960f;
	}

	static float sy() {
		return view.getHeight() / 640f;
	}

	/** A touch at design coordinates (960x640) scaled to the view. */
	static void touch(int action, float x, float y) {
		Host.touch(view, action, x * sx(), y * sy());
	}

	static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** n passes of the draw thread's loop: update() while FRESH is below 2, then onDraw. */
	static void frames(int n) throws Exception {
		Canvas c = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < n; i++) {
			if (SummerActivity.FRESH < 2)
				view.update();
			view.onDraw(c);
		}
	}

	/** Draws the current frame into target/summer-NAME.png and returns it. */
	static Bitmap shot(String name) throws Exception {
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.onDraw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/summer-" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return b;
	}

	static int assetColor(String path) throws Exception {
		Bitmap b = BitmapFactory.decodeStream(view.getContext().getAssets().open(path));
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** Both instruction taps, the second on the character, then frames until the box has broken. */
	static void breakBox() throws Exception {
		tap(100, 100);
		tap(420, 435);
		untilPlay();
	}

	static void untilPlay() throws Exception {
		for (int i = 0; i < 500 && get("blastTimer") != 20; i++)
			frames(1);
	}

	/** The PowerThread's 1.1 s ticks up to the next spawn, then the frame that spawns. */
	static void nextSpawn() throws Exception {
		Field f = MysurfaceviewSummer.class.getDeclaredField("gameTimer");
		f.setAccessible(true);
		f.setInt(view, (f.getInt(view) + 3) / 4 * 4);
		frames(1);
	}

	/** Drags the character onto the item on the row and draws the frame that picks it up. */
	static void pickUp() throws Exception {
		Host.touch(view, MotionEvent.ACTION_MOVE, get("picX") + get("dragProb"), 450 * sy());
		frames(1);
	}

	static int pref(String key) {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(key, -9);
	}

	@Test
	public void roundStartsWithInstructionsBoxBreakMovingSawAndAlternatingItems() throws Exception {
		startRound(1);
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
		frames(1);
		assertNotEquals(sawX, get("sawX"));
		assertNotEquals(mid, shot("3-play").getPixel(view.getWidth() / 2, view.getHeight() / 2));
		for (int kind : new int[] {0, 1, 0, 1}) {
			nextSpawn();
			assertEquals(kind, get("picCollide"));
			frames(1);
		}
		view.surfaceDestroyed(view.getHolder());
	}
}
