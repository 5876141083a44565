/*
 * Tests the mode selection screen, always reached as on a device: MainMenu is opened in portrait,
 * Play is pressed, and the started intent is used to build SelectMode in landscape. The tests
 * check which modes are locked by the Level keys, the unlock purchase against TotalCoins, where
 * each button leads and the MODE it sets, and how the music and click sound follow the Music and
 * Sound preferences. Preferences persist within a test, so a second openSelectMode sees what the
 * first left.
 */
package com.briletia.fsseasons2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class SelectModeTest {

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Opens MainMenu on a portrait phone, presses Play and opens the started SelectMode in
	 * landscape, as a user's first Play does; returns it once its delayed set-up has run.
	 */
	static ActivityController<SelectMode> openSelectMode() {
		RuntimeEnvironment.setQualifiers("+port");
		ActivityController<MainMenu> menuController = Robolectric.buildActivity(MainMenu.class).setup();
		MainMenu menu = menuController.get();
		MainMenuSurfaceview view = MainMenuTest.startMenu(menu);
		Host.tap(view, 290 * Constants.scaleX, 470 * Constants.scaleY);
		Host.idle(300);
		Intent next = shadowOf(menu).getNextStartedActivity();
		// The menu is paused before SelectMode starts, as on a device, which pauses the shared
		// music player through MainMenu.onPause.
		menuController.pause();
		Host.destroySurface(view);
		// The orientation changes before SelectMode is built, so it inflates with landscape
		// resources.
		RuntimeEnvironment.setQualifiers("+land");
		ActivityController<SelectMode> select = Robolectric.buildActivity(SelectMode.class, next).setup();
		// The menu stops only once SelectMode is up, matching the order Android uses when one
		// activity covers another.
		menuController.stop();
		Host.idle(700);
		return select;
	}

	static String startedClass(android.app.Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void fiveModesShowWithPricesOnlyOnLockedModes() {
		// Level3 set to 1 marks mode 3 as bought, so its price button is hidden.
		prefs().edit().putInt("Level3", 1).commit();
		SelectMode select = openSelectMode().get();

		int[] frames = {R.id.selectmode1, R.id.selectmode2, R.id.selectmode3, R.id.selectmode4, R.id.selectmode5};
		for (int id : frames) {
			View frame = select.findViewById(id);
			// Each of the five frames must be shown, laid out and given a background.
			assertTrue(frame.isShown() && frame.getWidth() > 0 && frame.getBackground() != null);
		}
		assertEquals("Colorful Beach Balls", ((TextView) select.findViewById(R.id.txtLevel1Title)).getText().toString());
		assertEquals("Flavored Ice Cones", ((TextView) select.findViewById(R.id.txtLevel5Title)).getText().toString());
		Button price2 = (Button) select.findViewById(R.id.btnlevel2Price);
		assertEquals(View.VISIBLE, price2.getVisibility());
		// Locked modes show their price; mode 2 costs 50,000.
		assertEquals("50,000", price2.getText().toString());
		assertEquals(View.INVISIBLE, select.findViewById(R.id.btnlevel3Price).getVisibility());
		assertEquals(View.VISIBLE, select.findViewById(R.id.btnlevel4Price).getVisibility());
		assertEquals(View.VISIBLE, select.findViewById(R.id.btnlevel5Price).getVisibility());
		// The background comes from the same image set as the rest of the screen: imageType-1
		// (1920 wide), as the test JVM has far more than 32 MB of heap.
		BitmapDrawable bg = (BitmapDrawable) select.findViewById(R.id.horizontalScrollView1).getBackground();
		assertEquals(1920, bg.getBitmap().getWidth());
	}

	@Test
	public void modeOneStartsSummer() {
		SelectMode select = openSelectMode().get();
		Host.tap(select.findViewById(R.id.selectmode1));
		Host.idle(100);
		// Mode 1 starts SummerActivity with MODE 1 and finishes the selector.
		assertEquals(SummerActivity.class.getName(), startedClass(select));
		assertEquals(1, MainMenuSurfaceview.MODE);
		assertTrue(select.isFinishing());
	}

	@Test
	public void lockedModeWithEnoughCoinsUnlocksAndUnlockedModeStartsDirectly() {
		// 60000 coins cover the 50000 price: 60000 - 50000 = 10000 are left and Level2 becomes 1.
		prefs().edit().putInt("TotalCoins", 60000).commit();
		SelectMode select = openSelectMode().get();
		Host.tap(select.findViewById(R.id.selectmode2));
		Host.idle(100);
		assertEquals(10000, prefs().getInt("TotalCoins", 0));
		assertEquals(1, prefs().getInt("Level2", 0));
		// The unlock shows a confirmation naming the 50000 coins deducted.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Congratulations!", shadowOf(dialog).getTitle().toString());
		assertEquals("You have successfully unlocked the new mode. 50000 Coins deducted from your balance.",
				shadowOf(dialog).getMessage().toString());
		// Nothing starts until the dialog's positive button is pressed.
		assertNull(startedClass(select));
		Host.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		Host.idle(100);
		assertEquals(SummerActivity.class.getName(), startedClass(select));
		// MODE is the mode's number, 2 here, while SummerActivity still starts.
		assertEquals(2, MainMenuSurfaceview.MODE);
		assertTrue(select.isFinishing());

		// Next visit: mode 2 shows no price and starts at once, for nothing.
		select = openSelectMode().get();
		// The Level2 of 1 saved above carries into this second visit.
		assertEquals(View.INVISIBLE, select.findViewById(R.id.btnlevel2Price).getVisibility());
		Host.tap(select.findViewById(R.id.selectmode2));
		Host.idle(100);
		assertEquals(SummerActivity.class.getName(), startedClass(select));
		assertEquals(2, MainMenuSurfaceview.MODE);
		assertEquals(10000, prefs().getInt("TotalCoins", 0));
	}

	@Test
	public void lockedModeWithTooFewCoinsOffersTheShop() {
		// One coin short of the 50000 price.
		prefs().edit().putInt("TotalCoins", 49999).commit();
		SelectMode select = openSelectMode().get();
		Host.tap(select.findViewById(R.id.selectmode2));
		Host.idle(100);
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Not Enough Coins!", shadowOf(alert).getTitle().toString());
		// In this alert the positive button reads No and the negative reads Yes.
		Button no = alert.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("No", no.getText().toString());
		Host.tap(no);
		Host.idle(100);
		assertFalse(alert.isShowing());
		assertNull(startedClass(select));
		assertFalse(select.isFinishing());
		assertEquals(49999, prefs().getInt("TotalCoins", 0));
		// Declining changes neither the coins nor Level2.
		assertEquals(0, prefs().getInt("Level2", 0));

		Host.tap(select.findViewById(R.id.selectmode2));
		Host.idle(100);
		alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		Button yes = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Yes", yes.getText().toString());
		Host.tap(yes);
		Host.idle(100);
		// Yes leads to the shop and finishes the selector.
		assertEquals(NewItems.class.getName(), startedClass(select));
		assertTrue(select.isFinishing());
	}

	@Test
	public void backButtonAndBackKeyReturnToMenu() {
		SelectMode select = openSelectMode().get();
		Host.tap(select.findViewById(R.id.imgSelectBack));
		Host.idle(200);
		assertEquals(MainMenu.class.getName(), startedClass(select));
		// Back sets MODE to -1 before returning to MainMenu.
		assertEquals(-1, MainMenuSurfaceview.MODE);
		assertTrue(select.isFinishing());

		select = openSelectMode().get();
		// Both halves of the key press are sent, as a device delivers them.
		select.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		select.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(MainMenu.class.getName(), startedClass(select));
		assertEquals(-1, MainMenuSurfaceview.MODE);
		assertTrue(select.isFinishing());
	}

	@Test
	public void itemsOpensShop() {
		SelectMode select = openSelectMode().get();
		Host.tap(select.findViewById(R.id.imgSelectItems));
		Host.idle(200);
		assertEquals(NewItems.class.getName(), startedClass(select));
		// Items sets MODE to 0, unlike Back.
		assertEquals(0, MainMenuSurfaceview.MODE);
		assertTrue(select.isFinishing());
	}

	static boolean musicPlaying() throws Exception {
		Field music = MainMenu.class.getDeclaredField("music");
		music.setAccessible(true);
		// The player is made lazily by startSound, so it may still be null.
		return music.get(null) != null && ((MediaPlayer) music.get(null)).isPlaying();
	}

	@Test
	public void musicFollowsMusicPrefAndClicksFollowSound() throws Exception {
		// Every data source gets a 60000 ms duration, so the music prepares whatever descriptor it
		// uses.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		prefs().edit().putBoolean("Music", false).putBoolean("Sound", true).commit();
		ActivityController<SelectMode> select = openSelectMode();
		// With Music off, neither screen starts the player.
		assertFalse(musicPlaying());
		// checkSound follows Sound, which was read when the menu resumed.
		assertTrue(MainMenu.checkSound);
		select.pause();

		prefs().edit().putBoolean("Music", true).putBoolean("Sound", false).commit();
		select = openSelectMode();
		// MainMenu's player was paused when the menu paused, so playing now means SelectMode
		// started it again.
		assertTrue(musicPlaying());
		assertFalse(MainMenu.checkSound);
		select.pause();
		// Pausing SelectMode pauses the music too.
		assertFalse(musicPlaying());
	}
}
