/*
 * Sets up the launcher and keeps process-wide state for the game screens: sound, music, vibrate
 * and connectivity flags, saved shop and character status, and one looping music player. onCreate
 * fills the sound pool once and reads saved status into the Weapons and Helper arrays before
 * showing the layout. onResume rereads the Sound and Music preferences, starts the music and
 * rechecks the network, and onPause pauses the music again.
 */
package com.briletia.fsseasons2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.flurry.android.FlurryAgent;
import com.tapjoy.TapjoyConnect;

import java.io.FileInputStream;

/**
 * Launcher screen: shows MainMenuSurfaceview and holds the state the other screens share. The
 * other screens call startSound and stopSound on new MainMenu() objects, so the music player and
 * its context are static.
 */
public class MainMenu extends Activity {

	public static boolean checkSound;
	// 0 means online, 1 offline.
	public static int INTERNET;
	// The menu answers presses only when this is 1.
	public static int SPLASH;
	public static boolean Vibrate_Status;
	public static Activity activity;
	public static FacebookConnector facebookConnector;

	private static Context appContext;
	private static MediaPlayer music;
	private static boolean soundsLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		facebookConnector = new FacebookConnector(Constants.FACEBOOK_APPID, this, this, new String[] {"publish_stream"});
		// A new menu is opened on every return to it, but the sound pool is filled once per process.
		if (!soundsLoaded) {
			SoundManager.initSounds(appContext);
			SoundManager.loadSounds();
			SoundManager.loadCharactersSound();
			soundsLoaded = true;
		}
		loadSavedState();
		setContentView(R.layout.main_menu);
		// SPLASH becomes 1 only at the end of onCreate, after the saved state and the layout are
		// loaded.
		SPLASH = 1;
	}

	/** Reads back what the shop and the game views save: characters, helmets, extra lives, vibrate. */
	private void loadSavedState() {
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
		Vibrate_Status = shared.getBoolean("Vibrate", false);
		String helmets = shared.getString("HelmetStatus", "0000");
		String lives = shared.getString("ExtraLifeStatus", "0000");
		// Each slot takes one digit of the saved strings, so both strings must be at least as long
		// as helmetStatusChk; for example "0100" gives slots 0, 1, 0, 0.
		for (int i = 0; i < Weapons.helmetStatusChk.length; i++) {
			Weapons.helmetStatusChk[i] = Character.getNumericValue(helmets.charAt(i));
			Weapons.lifeStatusChk[i] = Character.getNumericValue(lives.charAt(i));
		}
		// charactersstatus.txt holds one byte a character: 0 not owned, 1 owned, 2 active. Without
		// it, character 0 is the active one.
		try {
			FileInputStream fis = openFileInput("charactersstatus.txt");
			// A file shorter than btnStatusTag leaves -1 in the remaining slots, since read
			// returns -1 at the end of the stream.
			for (int i = 0; i < Helper.btnStatusTag.length; i++)
				Helper.btnStatusTag[i] = fis.read();
			fis.close();
		} catch (Exception e) {
			Helper.btnStatusTag[0] = 2;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, Constants.FLURRY_KEY);
	}

	@Override
	protected void onResume() {
		super.onResume();
		activity = this;
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
		checkSound = shared.getBoolean("Sound", true);
		if (shared.getBoolean("Music", true))
			startSound(1);
		try {
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// INTERNET is rechecked on every resume, so coming back to the menu after connecting
			// or disconnecting updates it; any failure counts as offline.
			INTERNET = (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected()) ? 0 : 1;
		} catch (Exception ex) {
			INTERNET = 1;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The music pauses whenever the menu leaves the foreground, and the next resume starts it
		// again if the Music preference allows.
		stopSound();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public static void sendLogToFlurry(String eventName, String eventKey, String eventValue) {
		NewItems.sendLogToFlurry(eventName, eventKey, eventValue);
	}

	public static void showConnectionError(Context ctx) {
		new AlertDialog.Builder(ctx).setTitle("No Internet Connection")
				.setMessage("Please check your internet connection and try again.")
				.setPositiveButton("Ok", null).show();
	}

	public static void vibrate(long ms) {
		if (appContext != null)
			((Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
	}

	/** Starts the looping menu music, or resumes it, at the given volume. */
	public void startSound(float volume) {
		// appContext is set only in onCreate, so until a menu has been created this does nothing.
		if (appContext == null)
			return;
		try {
			if (music == null) {
				AssetFileDescriptor afd = appContext.getAssets().openFd("Sounds/menu_music.mp3");
				MediaPlayer player = new MediaPlayer();
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				// The player no longer needs the descriptor once setDataSource returns, so it can
				// be closed here.
				afd.close();
				player.setLooping(true);
				player.prepare();
				// music is assigned only after prepare succeeds, so a failure leaves it null and
				// the next call tries again.
				music = player;
			}
			music.setVolume(volume, volume);
			if (!music.isPlaying())
				music.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopSound() {
		// pause keeps the player prepared and at its position, so startSound resumes it without
		// loading it again.
		if (music != null && music.isPlaying())
			music.pause();
	}

	public void loadTapjoy(Context ctx) {
		TapjoyConnect.requestTapjoyConnect(ctx, Constants.TAPJOY_APP_ID, Constants.TAPJOY_APP_SECRET_KEY);
	}
}
