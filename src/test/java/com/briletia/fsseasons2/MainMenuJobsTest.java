package com.briletia.fsseasons2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Each job of the main menu, pressed on the menu surface at its design place. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class MainMenuJobsTest {

	/** Presses and releases the menu at a place of the 640x960 design. */
	static void press(MainMenuSurfaceview view, float x, float y) {
		Host.tap(view, x * Constants.scaleX, y * Constants.scaleY);
	}

	/**
	 * Lets the menu music prepare: media info for the asset's data source. Each openFd gives a new
	 * FileDescriptor, so data sources are keyed by the asset's offset in the package.
	 */
	static void registerMenuMusic() throws Exception {
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd("Sounds/menu_music.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		afd.close();
	}

	private static MediaPlayer music() {
		return ReflectionHelpers.getStaticField(MainMenu.class, "music");
	}

	private static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static void down(View v) {
		Host.touch(v, MotionEvent.ACTION_DOWN, 1, 1);
	}

	@Test
	public void settingsTogglesAreKeptAndBackGivesTheMenuBack() throws Exception {
		registerMenuMusic();
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		MainMenuSurfaceview view = MainMenuTest.startMenu(menu);
		assertTrue(music().isPlaying());

		press(view, 35, 540);
		Host.idle(250);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View sound = dialog.findViewById(R.id.btnSound), musicBtn = dialog.findViewById(R.id.btnMusic), vibrate = dialog.findViewById(R.id.btnVibrates);
		assertEquals(R.drawable.on_active, background(sound));
		assertEquals(R.drawable.on_active, background(musicBtn));
		assertEquals(R.drawable.off_active, background(vibrate));

		down(sound);
		down(musicBtn);
		assertFalse(music().isPlaying());
		down(musicBtn);
		assertTrue(music().isPlaying());
		down(musicBtn);
		down(vibrate);
		Vibrator vibrator = (Vibrator) menu.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		assertEquals(R.drawable.off_active, background(sound));
		assertEquals(R.drawable.off_active, background(musicBtn));
		assertEquals(R.drawable.on_active, background(vibrate));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
		assertFalse(prefs.getBoolean("Sound", true));
		assertFalse(prefs.getBoolean("Music", true));
		assertTrue(prefs.getBoolean("Vibrate", false));

		Host.tap(dialog.findViewById(R.id.btnSettingsBack));
		Host.idle(300);
		assertFalse(dialog.isShowing());
		MainMenuSurfaceview.MODE = -1;
		press(view, 290, 470);
		Host.idle(300);
		assertEquals(SelectMode.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, MainMenuSurfaceview.MODE);
		Host.destroySurface(view);

		MainMenu.checkSound = true;
		MainMenu.Vibrate_Status = false;
		Robolectric.buildActivity(MainMenu.class).setup();
		assertFalse(MainMenu.checkSound);
		assertTrue(MainMenu.Vibrate_Status);
		assertFalse(music().isPlaying());
	}
}
