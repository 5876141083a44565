/*
 * Hosts the summer game screen. onCreate picks one of two layouts from MainMenuSurfaceview.MODE,
 * schedules an optional ad banner and creates a Facebook connector. The lifecycle methods start
 * and stop music, analytics sessions and a connectivity flag. The static FRESH field carries the
 * screen state to the render threads, which stop advancing the game once it reaches 2. Pausing
 * moves FRESH to 2 and the back key sets it to 3; resuming from 2 builds the matching surface view
 * and may call its HandlePause.
 */
package com.briletia.fsseasons2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SummerActivity extends Activity {

	/**
	 * Screen state shared with the render threads: onCreate resets it to 0, onPause turns 0, 1 or
	 * 4 into 2, and the back key sets 3, which makes onPause finish the activity.
	 */
	public static int  FRESH=0;
	public static int VIDEOCOUNT=1;
	public static Dialog dialog;
	public static int BESTSCORE;
	public static int lstCharLife=0;

	static FacebookConnector facebookConnector;
	static Activity activity;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MainMenuSurfaceview.MODE<3)
			setContentView(R.layout.summer1);
		else
			setContentView(R.layout.summer2);
		FRESH=0;
		Handler handler = new Handler();
		// After a 101 ms delay, reads the ADInApp preference (default 1) and adds the banner only
		// when it is non-zero.
		handler.postDelayed(new Runnable() 
		{public void run() 
		{SharedPreferences shared1 = PreferenceManager.getDefaultSharedPreferences(SummerActivity.this);
		boolean ad = shared1.getInt("ADInApp", 1) !=0;
		if(ad)
			setAdBanner();
		}  }, 101);

		facebookConnector = new FacebookConnector(Constants.FACEBOOK_APPID, this,SummerActivity.this, new String[] {"publish_stream"});
		activity = this;

	}
	@Override  
	protected void onStart()  
	{ 
		super.onStart();  
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setReportLocation(true); 
		FlurryAgent.setCaptureUncaughtExceptions(true); 
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}


	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
		boolean gamemusic = shared.getBoolean("Music", true);// Music

		if (gamemusic) {
			new MainMenu().startSound(0.7f);
		}
		boolean gamesound = shared.getBoolean("Sound", true);
		if (gamesound) {

			MainMenu.checkSound = true;
		}
		else {
			MainMenu.checkSound = false;
		}

		BESTSCORE=shared.getInt("SUMMERBESTSCORE", 0);

		// A value of 2 here means onPause ran earlier. The surface view class is chosen by the
		// same MODE < 3 test as the layout in onCreate, and HandlePause is called only when
		// lstCharLife is 0.
		if(FRESH==2)
		{

			if(MainMenuSurfaceview.MODE<3)
			{
				MysurfaceviewSummer 	mysurface =new MysurfaceviewSummer(this);
				if(lstCharLife==0)
				{
					mysurface.HandlePause();
				}


			}
			else
			{
				MysurfaceviewSummer2 	mysurface2 =new MysurfaceviewSummer2(this);
				if(lstCharLife==0)
				{
					mysurface2.HandlePause();
				}

			}

		}

		try {
			// checkInternetConnection returns 0 when connected, so INTERNET is 0 for online and 1
			// for offline; a failed check also counts as offline.
			int connection = checkInternetConnection();
			if (connection == 0) {
				MainMenu.INTERNET = 0;
			} else {
				MainMenu.INTERNET = 1;
			}
		} catch (Exception ex) {
			MainMenu.INTERNET = 1;
		}
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A value of 3 is left unchanged, so a back-key exit still reaches the finish() call
		// below.
		if(FRESH==1||FRESH==0||FRESH==4)
		{
			FRESH=2;
		}
		try
		{
			// When no dialog is set the field is null; the exception is caught and logged, and the
			// rest of onPause still runs.
			dialog.dismiss();
			dialog=null;
		}catch(Exception e){e.printStackTrace();}


		if(FRESH==3)
		{
			finish();
		}

		if (MainMenu.checkSound) {
			SoundManager.stopSound(SoundManager.stopLoop);
		}
		try {
			MainMenu m =new MainMenu();
			m.stopSound();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		MainMenu.checkSound = false;
	}

	@Override  
	protected void onStop()  
	{ 
		super.onStop();  
		FlurryAgent.onEndSession(this);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean keyWasHandled = false;
		// Map the Back key to a particular action
		// if it hasn't already been handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Go back to the main menu.
			try {
				// FRESH 3 makes onPause call finish() too, and MODE -1 matches what onDestroy
				// leaves behind. Keys other than back return false.
				FRESH=3;
				MainMenuSurfaceview.MODE=-1;
				finish();
				Thread.sleep(111);
				Intent in=new Intent(SummerActivity.this,MainMenu.class);
				startActivity(in);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			keyWasHandled = true;
		}

		return keyWasHandled;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dialog=null;
		lstCharLife=0;
		MainMenuSurfaceview.MODE=-1;
		System.out.println("Checking the values at the Summer Activity:::::::::::::::"+MainMenuSurfaceview.MODE);
	}

	/**
	 * Returns 0 only when an active network exists, is available and is connected; otherwise
	 * returns 1.
	 */
	public int checkInternetConnection() { 
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		// ARE WE CONNECTED TO THE NET 
		if (conMgr.getActiveNetworkInfo() != null 
				&& conMgr.getActiveNetworkInfo().isAvailable() 
				&& conMgr.getActiveNetworkInfo().isConnected()) { 
			return 0; 
		} else { 
			return 1; 
		} }

	public void setAdBanner(){
		try{
			LinearLayout linearAds = (LinearLayout) findViewById(R.id.linearLayout2);
			linearAds.removeAllViews();

			final AdView adView = new AdView(SummerActivity.this);	
			adView.setAdUnitId("YOUR_AD_UNIT_ID");
			adView.setAdSize(AdSize.BANNER);
			linearAds.setBackgroundResource(R.drawable.banner);			
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			linearAds.addView(adView);

			// Taps on the banner area show the connection error only while INTERNET is 1, which
			// means offline.
			linearAds.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MainMenu.INTERNET == 1)
						MainMenu.showConnectionError(SummerActivity.this);
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}


}
