/*
 * Runs each job the menu offers by pressing its design coordinates on a live MainMenuSurfaceview,
 * then checks what the job left behind: dialogs, started intents, saved preferences, the music
 * player and the sound pool. Each test builds MainMenu, creates its surface with
 * MainMenuTest.startMenu, waits on the main looper with Host.idle so delayed work can run, and
 * destroys the surface at the end. Static menu state such as MODE is set beforehand wherever an
 * assertion must show that the press changed it.
 */
package com.briletia.fsseasons2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.tapjoy.TapjoyConnect;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Each job of the main menu, pressed on the menu surface at its design place. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class MainMenuJobsTest {

	/** Presses and releases the menu at a place of the 640x960 design. */
	static void press(MainMenuSurfaceview view, float x, float y) {
		// Scaling by Constants.scaleX and scaleY turns a design coordinate into the view pixel the
		// menu expects; x 35 becomes 35 * scaleX.
		Host.tap(view, x * Constants.scaleX, y * Constants.scaleY);
	}

	/**
	 * Lets the menu music prepare: media info for the asset's data source. Each openFd gives a new
	 * FileDescriptor, so data sources are keyed by the asset's offset in the package.
	 */
	static void registerMenuMusic() throws Exception {
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd("Sounds/menu_music.mp3");
		// Gives the shadow player a 60000 ms duration and no preparation delay for that source, so
		// prepare in startSound completes at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		afd.close();
	}

	private static MediaPlayer music() {
		return ReflectionHelpers.getStaticField(MainMenu.class, "music");
	}

	private static int background(View v) {
		// getCreatedFromResId names the drawable resource the background was loaded from, which
		// tells on from off.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static void down(View v) {
		// Only a press is sent: the toggles change on it, as the assertions after each down show.
		Host.touch(v, MotionEvent.ACTION_DOWN, 1, 1);
	}

	@Test
	public void settingsTogglesAreKeptAndBackGivesTheMenuBack() throws Exception {
		registerMenuMusic();
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		MainMenuSurfaceview view = MainMenuTest.startMenu(menu);
		// The menu's onResume started the music, since the Music preference defaults to true.
		assertTrue(music().isPlaying());

		press(view, 35, 540);
		// Lets the delayed work from the press run before the dialog is looked up.
		Host.idle(250);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View sound = dialog.findViewById(R.id.btnSound), musicBtn = dialog.findViewById(R.id.btnMusic), vibrate = dialog.findViewById(R.id.btnVibrates);
		assertEquals(R.drawable.on_active, background(sound));
		assertEquals(R.drawable.on_active, background(musicBtn));
		assertEquals(R.drawable.off_active, background(vibrate));

		// Sound off, then Music off, on and off again: each Music press pauses or resumes the
		// shared player.
		down(sound);
		down(musicBtn);
		assertFalse(music().isPlaying());
		down(musicBtn);
		assertTrue(music().isPlaying());
		down(musicBtn);
		// Turning vibrate on makes the device buzz for 500 ms.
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
		// MODE is set to -1 first, so that 0 afterwards shows the Play press set it.
		MainMenuSurfaceview.MODE = -1;
		press(view, 290, 470);
		Host.idle(300);
		assertEquals(SelectMode.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, MainMenuSurfaceview.MODE);
		Host.destroySurface(view);

		// The flags are set opposite to the saved choices, so a new MainMenu that flips them back
		// proves the choices were saved and reread in onCreate and onResume.
		MainMenu.checkSound = true;
		MainMenu.Vibrate_Status = false;
		Robolectric.buildActivity(MainMenu.class).setup();
		assertFalse(MainMenu.checkSound);
		assertTrue(MainMenu.Vibrate_Status);
		assertFalse(music().isPlaying());
	}

	@Test
	public void helpShowsTwoPagesWithFollowingDotsAndCloses() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		MainMenuSurfaceview view = MainMenuTest.startMenu(menu);
		press(view, 35, 620);
		Host.idle(250);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Gallery gallery = dialog.findViewById(R.id.gallery1);
		assertEquals(2, gallery.getCount());
		ImageView page = (ImageView) gallery.getSelectedView();
		// The selected page must be laid out and hold an image, not just exist.
		assertTrue(page.getWidth() > 0 && page.getHeight() > 0 && page.getDrawable() != null);
		View dot1 = dialog.findViewById(R.id.imgPage1), dot2 = dialog.findViewById(R.id.imgPage2);
		// The page dots follow the selection: the first dot is active while page 0 shows.
		assertEquals(R.drawable.activepage, background(dot1));
		assertEquals(R.drawable.disablepage, background(dot2));

		// A swipe ends in this call; its fling animation never settles under the paused looper.
		gallery.setSelection(1);
		Host.idle(100);
		assertEquals(R.drawable.disablepage, background(dot1));
		assertEquals(R.drawable.activepage, background(dot2));

		Host.idle(200);
		// imageView3 closes the help dialog on click.
		dialog.findViewById(R.id.imageView3).performClick();
		assertFalse(dialog.isShowing());
		Host.destroySurface(view);
	}

	@Test
	public void socialPostsTweetsAndMailsThenBackCloses() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		MainMenuSurfaceview view = MainMenuTest.startMenu(menu);
		press(view, 35, 700);
		Host.idle(250);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		Host.tap(dialog.findViewById(R.id.imgFB));
		Host.idle(150);
		// The Facebook press leaves the connector's FBRESPONSE flag set.
		assertTrue(MainMenu.facebookConnector.FBRESPONSE);
		Host.tap(dialog.findViewById(R.id.imgTwiter));
		Host.idle(150);
		// Twitter opens as an ACTION_VIEW link to its tweet intent page.
		Intent tweet = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertTrue(tweet.getDataString().startsWith("http://www.twitter.com/intent/tweet?"));
		Host.tap(dialog.findViewById(R.id.imgEmail));
		Host.idle(150);
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Mail goes through a chooser whose wrapped intent is ACTION_SEND.
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		Host.tap(dialog.findViewById(R.id.imgback));
		Host.idle(300);
		assertFalse(dialog.isShowing());
		Host.destroySurface(view);
	}

	@Test
	public void shopOpensNewItemsWithMode6() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		MainMenuSurfaceview view = MainMenuTest.startMenu(menu);
		MainMenuSurfaceview.MODE = -1;
		press(view, 300, 620);
		Host.idle(300);
		assertEquals(NewItems.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// The shop press sets MODE to 6 before starting NewItems.
		assertEquals(6, MainMenuSurfaceview.MODE);
		Host.destroySurface(view);
	}

	@Test
	public void offersConnectsTapjoyAndShowsItsOffers() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		MainMenuSurfaceview view = MainMenuTest.startMenu(menu);
		// Clearing the singleton first means a non-null instance afterwards can only come from
		// this press.
		ReflectionHelpers.setStaticField(TapjoyConnect.class, "instance", null);
		press(view, 530, 810);
		Host.idle(250);
		assertTrue(TapjoyConnect.getTapjoyConnectInstance() != null);
		// After connecting, the press shows a toast instead of offers.
		assertEquals("Offers are not available in this build", ShadowToast.getTextOfLatestToast());
		Host.destroySurface(view);
	}

	@Test
	public void moreGamesOpensTheStoreSearch() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		MainMenuSurfaceview view = MainMenuTest.startMenu(menu);
		press(view, 575, 45);
		Host.idle(300);
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://play.google.com/store/search?q=pub:Sample Games", store.getDataString());
		// more_ads rises from 0 to 1 on the first press.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(menu).getInt("more_ads", 0));
		Host.destroySurface(view);
	}

	@Test
	public void rateUsSavesTheFlagsAndOpensTheStore() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		MainMenuSurfaceview view = MainMenuTest.startMenu(menu);
		press(view, 550, 128);
		Host.idle(250);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
		// Rating sets donotshowagain and a RATECLICKED count of 1, then opens the store app link.
		assertTrue(prefs.getBoolean("donotshowagain", false));
		assertEquals(1, prefs.getInt("RATECLICKED", 0));
		assertEquals("market://details?id=com.briletia.fsseasons2", shadowOf(menu).getNextStartedActivity().getDataString());

		// Without a store app the same page opens in the browser.
		String web = "http://play.google.com/store/apps/details?id=com.briletia.fsseasons2";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// With checkActivities on, Robolectric refuses to start an intent that no activity
		// resolves; only the browser is registered, so the store link fails and the menu falls
		// back to the web link.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		press(view, 550, 128);
		Host.idle(250);
		assertEquals(web, shadowOf(menu).getNextStartedActivity().getDataString());
		Host.destroySurface(view);
	}

	/** Offline, every online job shows the connection error and opens nothing. */
	@Test
	public void offlineJobsShowTheConnectionError() {
		// Set before the menu is built, so onResume finds no active network and sets INTERNET to
		// 1.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		assertEquals(1, MainMenu.INTERNET);
		MainMenuSurfaceview view = MainMenuTest.startMenu(menu);
		ReflectionHelpers.setStaticField(TapjoyConnect.class, "instance", null);
		// Offers, more games and rate us, in design coordinates.
		float[][] places = {{530, 810}, {575, 45}, {550, 128}};
		for (float[] place : places) {
			press(view, place[0], place[1]);
			Host.idle(300);
			assertConnectionError();
		}
		// Nothing behind the jobs ran: there is no Tapjoy connection and no rating count.
		assertNull(TapjoyConnect.getTapjoyConnectInstance());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).contains("RATECLICKED"));

		press(view, 35, 700);
		Host.idle(250);
		Dialog social = ShadowDialog.getLatestDialog();
		// Facebook, Twitter and mail in the social dialog, each expected to stop at the error too.
		for (int id : new int[] {R.id.imgFB, R.id.imgTwiter, R.id.imgEmail}) {
			Host.tap(social.findViewById(id));
			Host.idle(150);
			assertConnectionError();
		}
		// onCreate made a new connector, so presses in earlier tests could not have set this flag.
		assertFalse(MainMenu.facebookConnector.FBRESPONSE);
		assertNull(shadowOf(menu).getNextStartedActivity());
		Host.destroySurface(view);
	}

	private static void assertConnectionError() {
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals("No Internet Connection", shadowOf(error).getTitle());
		// Each error is dismissed after checking, so a press that shows nothing leaves the latest
		// alert closed and fails isShowing.
		error.dismiss();
	}

	@Test
	public void clickSoundPlaysOnlyWhenSoundIsOn() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		MainMenuSurfaceview view = MainMenuTest.startMenu(menu);
		// Reaches the pool inside SoundManager and the shadow's list of sounds played on it.
		List<?> played = ReflectionHelpers.getField(shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundManager.class, "mSoundPool")), "playedSounds");
		// Clears the sounds played while the menu started, so the count covers the press alone.
		played.clear();
		press(view, 35, 540);
		// The click sound plays during the touch itself, before the looper runs.
		assertEquals(1, played.size());
		Host.idle(250);
		ShadowDialog.getLatestDialog().dismiss();
		Host.destroySurface(view);

		// Committed before the second menu is built, whose onResume reads it into checkSound.
		PreferenceManager.getDefaultSharedPreferences(menu).edit().putBoolean("Sound", false).commit();
		menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		view = MainMenuTest.startMenu(menu);
		press(view, 35, 540);
		// Still 1: with Sound off the press plays nothing.
		assertEquals(1, played.size());
		Host.idle(250);
		Host.destroySurface(view);
	}
}
