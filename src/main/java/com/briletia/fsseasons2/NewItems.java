/*
 * Runs the shop screen: a tab host with three child activities, a coin balance label, a free-coins
 * dialog that pays coins for social sharing, and a buy-coins dialog wired to in-app billing
 * through INAPP. Start-up is staggered with Handler delays: tabs and backgrounds at 100 ms, the
 * close button at 1000 ms, then the free-coins dialog at about 1300 ms and the buy-coins dialog at
 * about 1500 ms, whose product buttons are wired about 1500 ms after that. The static TOTALCOINS
 * and the DATECHECK flags hold the live state; rewards change them in memory, and only purchases,
 * the close button and the back key write them to SharedPreferences. Every network step is gated
 * on MainMenu.INTERNET, where 0 means connected, which onResume refreshes one second after each
 * resume.
 */
package com.briletia.fsseasons2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.briletia.inapp.INAPP;
import com.briletia.inapp.IabHelper;
import com.briletia.inapp.IabResult;
import com.briletia.inapp.Inventory;
import com.briletia.inapp.Purchase;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**@description: Shop screen with the Fingoo, powers and weapons tabs,
 * the free coins options and the in-app coin purchases
 */


@SuppressLint({"HandlerLeak", "SetJavaScriptEnabled", "ClickableViewAccessibility", "WorldWriteableFiles", "UseValueOf"})
public class NewItems extends TabActivity 
{
	
	// Static so that onWindowFocusChanged can read the login result from it; created in onCreate
	// and set to null in onDestroy.
	static FacebookConnector facebookConnector;				//Object of Connect to Facebook page
	// One flag per free-coins option, indexed 0 Facebook post, 1 tweet, 2 email, 3 Facebook like;
	// 0 means not done, 1 means rewarded, and 2 marks a post or tweet that has been started but
	// not yet rewarded. Saved as four digits under FreeCoinsSocial.
	int DATECHECK[] = new int[4];							//store value to check if string is already posted, facebook like email twitter
	
    // Live coin balance shared as a static; rewards add to it here, and it is persisted under
    // TotalCoins by setDataForCharactersHelmetHealth and by the purchase listener.
    static int TOTALCOINS;									//Store coins
    static TextView txtBalance;								//Textview to display coins
	// Five page-indicator dots filled in by startCode; highlightPage reads them, so it has nothing
	// to work on before startCode runs.
	static ImageView[] imgPager = null;						//Store indicator images
	// Filled in by screenSize and read by loadingBg and setTabHeight, so screenSize has to run
	// before either of them.
	static int screenHeight,screenWidth;					//Store device current screen height and widht
	static float dpi;										//store screen density
	// Screen width in dp divided by 640, computed in onCreate; the text sizes and margins on this
	// screen are multiplied by it.
	float txtSizePX;										//text scale factor for the current screen
	
	// Decoded once in loadingBg and swapped in as the upper layout's background on tab changes;
	// both are recycled in onDestroy.
	Bitmap bmpCharactes,bmpWeapons;							//bitmap to display background images

    /**@description: Initialze the variables
     * 
     * @param bundle object				saved instance
     */
    
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.items_main);

		//Get Preferences Values
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
	    // Falls back to zero coins when no balance has been saved yet.
	    TOTALCOINS = settings.getInt("TotalCoins", 0);
	    // The default gives four zero flags; a saved string shorter than four characters would
	    // make charAt below throw, so the stored value must keep all four digits.
	    StringBuilder socialFlags = new StringBuilder(settings.getString("FreeCoinsSocial", "0000"));
	    for(int i=0; i<DATECHECK.length;i++)
		{
			// Converts each digit character to its int value, so a stored "1020" becomes
			// {1,0,2,0}.
			DATECHECK[i] = Character.getNumericValue(socialFlags.charAt(i));
		}
		
		txtBalance= (TextView) findViewById(R.id.txtBalance);
		// Constants.dm is a shared static, so other code reading it after this point sees this
		// screen's metrics.
		Constants.dm = new DisplayMetrics();																	//Set Display metrics
		getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);
		// Example: a 1280 px wide screen at density 2.0 is 640 dp wide, giving 1.0, so the balance
		// text below is 39 sp; a 720 px screen at density 2.0 gives 360/640 = 0.5625 and about 22
		// sp.
		txtSizePX = (float)Constants.dm.widthPixels/Constants.dm.density / 640f;
		
		NumberFormat formatter = NumberFormat.getInstance();
		// NumberFormat groups digits for the default locale, so 115000 shows as "115,000 Coins" in
		// an English locale.
		txtBalance.setText(formatter.format(TOTALCOINS) +" Coins");				//Set TextView Label for coins
		txtBalance.setTextSize(39*(txtSizePX));
		// The publish permission is requested because the Facebook post option calls postNow on
		// this connector.
		facebookConnector = new  FacebookConnector("YOUR_FACEBOOK_APP_ID",this ,this,new String[] {
		"publish_stream"});																		//Set Object and facebook connector
		
		// Runs after startCode at 100 ms, so the layout and tabs exist by the time the close
		// button and dialogs are wired.
		new Handler().postDelayed(new Runnable()																//Add Some Delay and Assign Values to important variable
	    {                                                                      
	        @Override              
	        public void run() 
	        {                                                            
	        	clickEvents();
	        }     
	    }, 1000);
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run()
			{
				startCode();																		//Set up tabs and backgrounds
			}
		},100);
		System.gc();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setReportLocation(true);
		FlurryAgent.setCaptureUncaughtExceptions(true);
		// The Flurry session opened here is closed in onStop, so each start is paired with one
		// end.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	
		System.gc();
	}
	
    /**@description: Initialize InApps, check if sound and music are on or off and check Internet connection
     */
    
	@Override
	protected void onResume() 
	{	
		super.onResume();
		// Billing set-up runs off the main thread on every resume; its inventory callback then
		// starts ConsumeSamplePurchase.
		new onCreateAsyncTask().execute(this);																	//Initialze the InApps objects
		//Get Preferences Values
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
	    // Sound defaults to on when the preference was never written; MainMenu.checkSound gates
	    // every click sound on this screen.
	    if(settings.getBoolean("Sound", true)==true)
	    {
	    	MainMenu.checkSound=true;
	    }
	    else
	    	MainMenu.checkSound=false;
	    
	    // The connectivity check is deferred one second; until it runs, MainMenu.INTERNET keeps
	    // its previous value, and the delayed dialog set-up steps read whatever value it has at
	    // that moment.
	    new Handler().postDelayed(new Runnable() 				//Check if Internet Connection is on or off
		{
			public void run()
			{
				try{
					// checkInternetConnection returns 0 when connected, the same convention
					// INTERNET uses, so the result maps across directly.
					if(checkInternetConnection()==0)
	            	{	
	            		MainMenu.INTERNET=0;
	            	}
	            	else
	            		MainMenu.INTERNET=1;
				}catch(Exception ex)
				{MainMenu.INTERNET=1;}
           }
		},1000);
	    if(settings.getBoolean("Music", true)==true)
	    {
	    	// Music starts at half volume when the Music preference is on or unset; onPause stops
	    	// it again.
	    	MainMenu menu = new MainMenu();							//Start sound at low volume level
			menu.startSound(0.5f);
	    }
	}
	
	/** Check if focus is in windows so sthat user has logged in to facebook
	 * 
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
	  super.onWindowFocusChanged(hasFocus);
	  try
	  {
		  // FBRESPONSE is raised on the connector after a successful Facebook post; checking it
		  // when window focus returns credits the reward once the Facebook screen has closed.
		  if(facebookConnector.FBRESPONSE)		//If user has logged in Facebook sucessfully
		  {
			  // Facebook post reward of 15000 coins, e.g. a balance of 100000 becomes 115000, and
			  // flag 0 moves from 2 to 1 so the option shows as done.
			  TOTALCOINS=TOTALCOINS+15000;		//Add some coins to total coins
				DATECHECK[0]=1;
			    NumberFormat formatter = NumberFormat.getInstance();
			    txtBalance.setText(formatter.format(TOTALCOINS) +" Coins");			//Set text view for total coins
			    // Cleared so that later focus changes do not credit the same post a second time.
			    facebookConnector.FBRESPONSE=false;
		  }
	  }
	  catch(Exception ex)
	  {
		  ex.printStackTrace();
	  }
	}
	
	
	
	@Override
	protected void onPause() 
	{	
		super.onPause();
		MainMenu menu= new MainMenu();
		// Music stops whenever the screen leaves the foreground; onResume restarts it when it
		// comes back.
		menu.stopSound();
		
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		// Ends the Flurry session opened in onStart.
		FlurryAgent.onEndSession(getApplicationContext());
	}
	
	/* detect the back key  pressed event
	  * 
	  * 
	  */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			try{	
	    		// Saving comes before MainMenu starts so the balance and flags are committed
	    		// before another screen reads them.
	    		setDataForCharactersHelmetHealth();					//Save status and write it to file
	    		// MODE 0 is the same value the close button tests when deciding to open
	    		// SelectMode.
	    		MainMenuSurfaceview.MODE=0;
	        	startActivity(new Intent(this,MainMenu.class));
		 		System.gc();
	    	}catch(Exception ex)
	    	{
	    		ex.printStackTrace();
	    	}
	    	// Back is consumed even when saving throws; other keys return false without reaching
	    	// the default key handling.
	    	result=true;
		}
		return result;
	}

	/**@description: Called when activity is ended
	 *  
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		DATECHECK=null;
		facebookConnector=null;
		System.gc();
		System.gc();
		imgPager=null;
		// Clears drawable callbacks and listeners on every descendant of upper and detaches them,
		// so the child views stop holding on to the activity.
		unbindDrawables(findViewById(R.id.upper));
		// Both bitmaps come from loadingBg, which startCode runs 100 ms after creation; they are
		// recycled only after their views have been unbound above.
		bmpCharactes.recycle();
		bmpWeapons.recycle();
		System.gc();
		LinearLayout upper=(LinearLayout)findViewById(R.id.upper);
		((BitmapDrawable)upper.getBackground()).getBitmap().recycle();
		
	}


	/**@description: Save helmet, life and free coins status and write character status to file
	 * 
	 */
	private void setDataForCharactersHelmetHealth()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    SharedPreferences.Editor editor = settings.edit();
	    StringBuilder statusData = new StringBuilder();
	    // UASBtn is overwritten with the same fixed string on every save.
	    editor.putString("UASBtn", "20000000000");
	    // Concatenates the helmet flags as decimal text, e.g. {1,0,1} becomes "101"; a null or
	    // empty array stores an empty string.
	    if(Weapons.helmetStatusChk!=null && Weapons.helmetStatusChk.length>0){
		    for (int i = 0; i < Weapons.helmetStatusChk.length; i++) 
		    {
		    	statusData.append(Weapons.helmetStatusChk[i]);
		    }
	    }
		editor.putString("HelmetStatus", statusData.toString());
		// One builder is reused for each key, so it is emptied between them.
		statusData.delete(0, statusData.length());
		if(Weapons.lifeStatusChk!=null && Weapons.lifeStatusChk.length>0)
		{
			for (int i = 0; i < Weapons.lifeStatusChk.length; i++)
			{
				statusData.append(Weapons.lifeStatusChk[i]);
			}
		}
		editor.putString("ExtraLifeStatus", statusData.toString());
		statusData.delete(0, statusData.length());
		// Writes the four social flags back as digits, e.g. {1,0,2,0} becomes "1020", which
		// onCreate parses on the next visit.
		for(int i=0;i<DATECHECK.length;i++)
		{
			statusData.append(DATECHECK[i]);
		}
		editor.putString("FreeCoinsSocial", statusData.toString());
		editor.putInt("TotalCoins", TOTALCOINS);
		// commit writes synchronously, so the values are stored before writeFile runs and before
		// the caller leaves the screen.
		editor.commit();
		writeFile();									// write character status to file
	}
	
	
	/**@description: Write binary bit to file
	 * 
	 */
	private void writeFile()
	{
		// The copy below reads indices 0 to 28, so Helper.btnStatusTag must have at least 29
		// entries or it throws.
		int[] statusData = new int[Helper.btnStatusTag.length];
		statusData[0] = Helper.btnStatusTag[0];statusData[1] = Helper.btnStatusTag[1];statusData[2] = Helper.btnStatusTag[2];statusData[3] = Helper.btnStatusTag[3];statusData[4] = Helper.btnStatusTag[4];
		statusData[5] = Helper.btnStatusTag[5];statusData[6] = Helper.btnStatusTag[6];statusData[7] = Helper.btnStatusTag[7];statusData[8] = Helper.btnStatusTag[8];statusData[9] = Helper.btnStatusTag[9];
		statusData[10] = Helper.btnStatusTag[10];statusData[11] = Helper.btnStatusTag[11];statusData[12] = Helper.btnStatusTag[12];statusData[13] = Helper.btnStatusTag[13];statusData[14] = Helper.btnStatusTag[14];
		statusData[15] = Helper.btnStatusTag[15];statusData[16] = Helper.btnStatusTag[16];statusData[17] = Helper.btnStatusTag[17];statusData[18] = Helper.btnStatusTag[18];statusData[19] = Helper.btnStatusTag[19];
		statusData[20] = Helper.btnStatusTag[20];statusData[21] = Helper.btnStatusTag[21];statusData[22] = Helper.btnStatusTag[22];statusData[23] = Helper.btnStatusTag[23];statusData[24] = Helper.btnStatusTag[24];
		statusData[25] = Helper.btnStatusTag[25];statusData[26] = Helper.btnStatusTag[26];statusData[27] = Helper.btnStatusTag[27];statusData[28] = Helper.btnStatusTag[28];
		//****** write character status to file	
		if(statusData[0]!=0)
		{
			// Reached only when the first status entry is nonzero; otherwise no file is written
			// and any existing file stays as it was.
			try
			{
				FileOutputStream fos = null;
				try 
				{
					// MODE_PRIVATE replaces the file on each write, so it only ever holds the
					// latest status.
					fos = openFileOutput("charactersstatus.txt",Context.MODE_PRIVATE);
				}
				catch (FileNotFoundException e1) 
				{
					e1.printStackTrace();
				}
				
				for ( int i=0; i<statusData.length; i++)
				{
						
					try 
					{
						// write(int) stores only the low eight bits of each value, one byte per
						// entry, so 29 entries give a 29-byte file and each value must lie in 0 to
						// 255 to read back unchanged.
						fos.write(statusData[i]);
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
					}
				}
				try 
				{
					fos.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	/**@description: Close activity 
	 * 
	 */
	private void clickEvents()
	{
		final LinearLayout lClose = (LinearLayout) findViewById(R.id.llClose);
		final Animation selectorDown = AnimationUtils.loadAnimation(this, R.anim.selectordown);
		final Animation selectorUp = AnimationUtils.loadAnimation(this, R.anim.selectorup);
		lClose.setOnTouchListener(new View.OnTouchListener()				//Listen for click event
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				//if user press the button
				if(event.getAction()==MotionEvent.ACTION_DOWN)					//Check for touch event
				{
					// Pressing shows the press animation and plays the click sound; returning true
					// keeps the gesture so that ACTION_UP is delivered here too.
					lClose.startAnimation(selectorDown);						//Button to move down
					if(MainMenu.checkSound)										//if sound is on
					{
						SoundManager.playSound(1, 1.0f);
					}
					return true;
				}
				//if user lift the finger from button
				if(event.getAction()==MotionEvent.ACTION_UP)					//Check for up event
				{
					// Disabled so a second tap during the delays below cannot save and finish the
					// screen twice.
					lClose.setEnabled(false);									//Disable hit events
					// Saved before the delayed finish, so the state is committed even though the
					// activity only closes 350 ms later.
					setDataForCharactersHelmetHealth();							//Save status and write it to file
					new Handler().postDelayed(new Runnable() 					//Add some delay
					{
						@Override
						public void run() 
						{	
							lClose.startAnimation(selectorUp);					//Button back to its original position
						}
					}, 150);
					new Handler().postDelayed(new Runnable() 					//Add some delay
					{
						@Override
						public void run() 
						{	
							// The next screen depends on MainMenuSurfaceview.MODE: 6 opens
							// MainMenu and resets MODE to -1, 0 opens SelectMode, and any other
							// value only finishes this screen.
							finish();
							if(MainMenuSurfaceview.MODE==6)
							{
								startActivity(new Intent(NewItems.this,MainMenu.class));
								MainMenuSurfaceview.MODE=-1;
							}
							else if(MainMenuSurfaceview.MODE==0)
					    		startActivity(new Intent(NewItems.this,SelectMode.class));
							System.gc();
						}		
					}, 350);
					return true;
				}   
		        return false;
			}
		});
		new Handler().postDelayed(new Runnable() 								//Set up the free coins options after a delay
		{                                                                      
            @Override                                                          
            public void run()                                                  
            {
            	try{
            		// Catching Error means a failure such as running out of memory while inflating
            		// the dialog leaves the rest of the screen working, only without free coins.
            		getFreeCoinsStuff(selectorDown, selectorUp);						//Function to get different coins like facebook and twitter
            	} catch (Error e){}
            }     
        }, 300);
		new Handler().postDelayed(new Runnable() 								//Set up the buy coins options after a delay
		{                                                                      
            @Override                                                          
            public void run()                                                  
            {
            	try{
            		// Runs 200 ms after the free-coins set-up, about 1500 ms after onCreate.
            		buyCoinsStuff(selectorDown, selectorUp); 					//Get different options to buy coins for game
            	}catch(Error e){}	
            	catch(Exception ex){}
            }     
        }, 500);
	}
	
	/**@description: Options to buy coins for the game
	 * 
	 * @param selectorDown
	 * @param selectorUp
	 */
	private void buyCoinsStuff(final Animation selectorDown, final Animation selectorUp)		//Show different coin packs for game
	{
		// Not cancelable, so back and outside taps do not dismiss it; only its close button does.
		final Dialog dialog = new Dialog(this,R.style.MyTheme);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.buycoins);

		final ImageView lBuyCoins = (ImageView)findViewById(R.id.buycoinslayout);
		lBuyCoins.setOnTouchListener(new View.OnTouchListener() 			//If use wants more coins to buy
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)		//Check for touch event
				{
					lBuyCoins.startAnimation(selectorDown);		//Button to move down
					if(MainMenu.checkSound)							//If sound is on
					{
						SoundManager.playSound(1, 1.0f);
					}
					return true;
				}
				
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					// Disabled for the 150 ms release animation, then enabled again by both
					// delayed runs.
					lBuyCoins.setEnabled(false);	//Disable the buttons
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							lBuyCoins.startAnimation(selectorUp); 		//Move button back to initial position
							lBuyCoins.setEnabled(true);					//Enable hit for button
						}
					}, 150);
					// The dialog opens only while MainMenu.INTERNET is 0; otherwise the connection
					// error is shown and nothing opens.
					if(MainMenu.INTERNET==0)								//If Internet connection is on 
					{
						new Handler().postDelayed(new Runnable() 
						{
							@Override
							public void run()								//Show user different coins option to buy
							{
								dialog.show();
								lBuyCoins.setEnabled(true);
							}
						}, 300);
					}
					else
						MainMenu.showConnectionError(NewItems.this);				//Show error message
					return true;
				}
				return false;
			}
		});
		// The dialog's own close button dismisses it 150 ms after release, when the release
		// animation starts.
		final LinearLayout lClose = (LinearLayout) dialog.findViewById(R.id.llBuyClose);	//Close button for the dialog
		lClose.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)		//Check for touch on button
				{
					lClose.startAnimation(selectorDown);			//Move button down
					if(MainMenu.checkSound)							//If sound is on
					{
						SoundManager.playSound(1, 1.0f);
					}
					return true;
				}
				if(event.getAction()==MotionEvent.ACTION_UP)		//Check for up if user has lift the finger
				{
						new Handler().postDelayed(new Runnable() 
						{
							@Override
							public void run() 
							{
								lClose.startAnimation(selectorUp);
								dialog.dismiss();
								System.gc();
							}
						}, 150);
				}
				return false;
			}
		});
		// The product rows are wired 1500 ms later, and only if the connection check reports
		// online by then; otherwise this dialog opens with rows that have no listeners.
		new Handler().postDelayed(new Runnable() 
		{                                                                      
            @Override                                                          
            public void run()                                                  
            {
            	try
            	{
            		if(MainMenu.INTERNET==0)								//If Internet connection is on 
					{
            			inAppPurchaseFun(dialog, selectorDown, selectorUp);  	//Buy coins for game
					}
            	}catch(Exception ex){}
            }     
        }, 1500);
	}

	/**@description: Get the details about different purchase coins plans
	 * 
	 * @param dialog
	 * @param selectorDown
	 * @param selectorUp
	 */
	private void inAppPurchaseFun(final Dialog dialog, final Animation selectorDown, final Animation selectorUp) 
	{
		// Six product rows: rows 0 to 4 buy the coin packs fss_p1 to fss_p5, and row 5 buys
		// fss_p6.
		final LinearLayout llinApp0 = (LinearLayout) dialog.findViewById(R.id.inapp0);
		final LinearLayout llinApp1 = (LinearLayout) dialog.findViewById(R.id.inapp1);
		final LinearLayout llinApp2 = (LinearLayout) dialog.findViewById(R.id.inapp2);
		final LinearLayout llinApp3 = (LinearLayout) dialog.findViewById(R.id.inapp3);
		final LinearLayout llinApp4 = (LinearLayout) dialog.findViewById(R.id.inapp4);
		final LinearLayout llinApp5 = (LinearLayout) dialog.findViewById(R.id.inapp5);
		
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
	    // ADInApp is set to 0 by the purchase listener after fss_p6 or the test product succeeds;
	    // row 5 is then drawn at alpha 100 out of 255.
	    if(settings.getInt("ADInApp", 1)==0)
		{
			AlphaAnimation alpha = new AlphaAnimation(0.3f, 0.3f);
			alpha.setDuration(0);
			alpha.setFillAfter(true);
			// mutate gives this view its own drawable state, so the alpha change does not spread
			// to other views using the same resource.
			llinApp5.getBackground().mutate().setAlpha(100);
		}
	    
	    try
	    {
			// Prices and promo badges are filled in 500 ms later from the built-in product list.
			new android.os.Handler().postDelayed(new Runnable()
			{
	    		public void run()
	    		{
	    			setJSONData(dialog);
	    		}
	    	},500);
	    }
	    catch(Exception ex)
	    {
	   	 ex.printStackTrace();
	    }
	    // Every row follows the same pattern: a press plays the sound and animation, and a release
	    // disables the row, animates it back at 200 ms, and at 400 ms enables it again and starts
	    // the purchase for its SKU.
	    llinApp0.setOnTouchListener(new View.OnTouchListener() 					//When user touch the coins buy option
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(MainMenu.checkSound)
						{
							SoundManager.playSound(1, 1.0f);
						}
					llinApp0.startAnimation(selectorDown);
					return true;
				}
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					llinApp0.setEnabled(false);
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							llinApp0.startAnimation(selectorUp);
						}
					}, 200);
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							llinApp0.setEnabled(true);
							// Only starts the billing flow; coins are credited later in
							// purchaseFinishedListener, once the result comes back.
							inAppPurchaseFun("fss_p1");
							System.gc();
						}
					}, 400);
					return true; 
				}
				return false;
			}
		});
	    llinApp1.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(MainMenu.checkSound)
						{
							SoundManager.playSound(1, 1.0f);
						}
					llinApp1.startAnimation(selectorDown);
					
					return true;
				}
				if(event.getAction()==MotionEvent.ACTION_UP)
				{			
					llinApp1.setEnabled(false);
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							llinApp1.startAnimation(selectorUp);
						}
					}, 200);
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							inAppPurchaseFun("fss_p2");
							llinApp1.setEnabled(true);
							System.gc();
						
						}
					}, 400);
					return true; 
				}
				return false;
			}
		});
	    llinApp2.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(MainMenu.checkSound)
						{
							SoundManager.playSound(1, 1.0f);
						}
					llinApp2.startAnimation(selectorDown);
					return true;
				}
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					llinApp2.setEnabled(false);
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							llinApp2.startAnimation(selectorUp);
						}
					}, 200);
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							inAppPurchaseFun("fss_p3");
							llinApp2.setEnabled(true);
							System.gc();
						}
					}, 400);
					
					
					
					return true; 
				}
				return false;
			}
		});
	    llinApp3.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(MainMenu.checkSound)
						{
							SoundManager.playSound(1, 1.0f);
						}
					llinApp3.startAnimation(selectorDown);
					return true;
				}
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					llinApp3.setEnabled(false);
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							llinApp3.startAnimation(selectorUp);
						}
					}, 200);
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							inAppPurchaseFun("fss_p4");
							llinApp3.setEnabled(true);
							System.gc();
						}
					}, 400);
					return true; 
				}
				return false;
			}
		});
	    llinApp4.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(MainMenu.checkSound)
						{
							SoundManager.playSound(1, 1.0f);
						}
					llinApp4.startAnimation(selectorDown);
					return true;
				}
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					llinApp4.setEnabled(false);
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							llinApp4.startAnimation(selectorUp);
						}
					}, 200);
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							inAppPurchaseFun("fss_p5");
							llinApp4.setEnabled(true);
							System.gc();
						}
					}, 400);
					return true; 
				}
				return false;
			}
		});
	    llinApp5.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Unlike the other rows, this one plays no sound on press; the sound comes at 400
				// ms and only when a purchase is actually started.
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					llinApp5.startAnimation(selectorDown);
					return true;
				}
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					llinApp5.setEnabled(false);
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							llinApp5.startAnimation(selectorUp);
						}
					}, 200);
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							// The preference is read again at release time, so once ADInApp is 0
							// the tap starts nothing and the row stays disabled.
							if(settings.getInt("ADInApp", 1)!=0)
							{
								if(MainMenu.checkSound)		
								{
									SoundManager.playSound(1, 1.0f);
								}
								inAppPurchaseFun("fss_p6");
								llinApp5.setEnabled(true);
							}
							System.gc();
						}
					}, 400);
					return true; 
				}
				return false;
			}
		});
	}
	
	/**@description: Buy coins for game or Remove Add
	 *  
	 * @param activity
	 * @param productID
	 * @param productDeatails
	 */
	
	private void inAppBuyAlert(Context activity, final String productID, String productDeatails) 
	{
		// Shows a confirmation dialog and starts the purchase only when Yes is chosen while
		// online; No or cancelling just closes it, and offline only the connection error is shown.
		if(MainMenu.INTERNET==0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setCancelable(true);
			builder.setTitle("Confirm Your In-App Purchase...");
			builder.setMessage("Do you want to buy "+productDeatails);
			
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					inAppPurchaseFun(productID);
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
				}
			});	
			AlertDialog alert = builder.create();
			alert.show();
		}
		else
			MainMenu.showConnectionError(NewItems.this);
	}
	protected void inAppPurchaseFun(String productID) 
	{
		// Hands the SKU to INAPP; the outcome arrives later, asynchronously, in
		// purchaseFinishedListener.
		INAPP.purchaseProduct(productID,"0",purchaseFinishedListener);
		System.gc();
		System.gc();
	}
	
	private void getFreeCoinsStuff(final Animation selectorDown, final Animation selectorUp)
	{
		final Dialog dialog = new Dialog(this,R.style.MyTheme);
		try
        {
			// Inflation failures are swallowed here, so the shop can still open without this
			// dialog.
			dialog.setContentView(R.layout.freecoins);
        }catch(Error er){}
        catch (Exception e) {}
		
		// This button sits on the shop screen itself; tapping it refreshes the done marks and then
		// opens the dialog.
		final ImageView lGetFreeCoins = (ImageView) findViewById(R.id.getfreecoinslayout);
		lGetFreeCoins.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					lGetFreeCoins.startAnimation(selectorDown);
					if(MainMenu.checkSound)
					{
						SoundManager.playSound(1, 1.0f);
					}
					return true;
				}
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					lGetFreeCoins.setEnabled(false);
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							lGetFreeCoins.startAnimation(selectorUp);
							lGetFreeCoins.setEnabled(true);
						}
					}, 150);
					// Online, the dialog is shown at 300 ms and the done marks are applied at 500
					// ms; offline, only the error is shown.
					if(MainMenu.INTERNET==0)
					{
						new Handler().postDelayed(new Runnable() 
						{
							@Override
							public void run() 
							{
								// Both arrays are indexed like DATECHECK: 0 Facebook post, 1
								// Twitter, 2 email, 3 Facebook like.
								LinearLayout[] llAccept= new LinearLayout[4],llAlpha = new LinearLayout[4];
								llAccept[0]=(LinearLayout) dialog.findViewById(R.id.llFBPostAccept);
								llAccept[1]=(LinearLayout) dialog.findViewById(R.id.llTwitterAccept);
								llAccept[2]=(LinearLayout) dialog.findViewById(R.id.llEmailAccept);
								llAccept[3]=(LinearLayout) dialog.findViewById(R.id.llFBLikeAccept);

								llAlpha[3]=(LinearLayout) dialog.findViewById(R.id.llLikeFB);
								llAlpha[0]=(LinearLayout) dialog.findViewById(R.id.llPostFB);
								llAlpha[1]=(LinearLayout) dialog.findViewById(R.id.llTwitter);
								llAlpha[2]=(LinearLayout) dialog.findViewById(R.id.llEmail);
							
								// A zero-length AlphaAnimation from 0.3 to 0.3 with fillAfter
								// holds a view at 30% opacity, which greys out options that are
								// already done.
								AlphaAnimation alpha = new AlphaAnimation(0.3f, 0.3f);
								alpha.setDuration(0);
								alpha.setFillAfter(true);
								try
								{
									// Flag 1 gets the check mark and the greying; any other value,
									// including 2 from an unrewarded post or tweet, is reset to 0
									// so the option can be tried again, e.g. {2,1,0,0} becomes
									// {0,1,0,0}.
									for(int i=0;i<DATECHECK.length;i++)
									{
										if(DATECHECK[i]==1)
										{
											llAccept[i].setBackgroundResource(R.drawable.accept);
											llAlpha[i].startAnimation(alpha);
                                        }
										else{
											llAccept[i].setBackgroundResource(0);
											DATECHECK[i]=0;
										}
									}
								}catch(Exception ex)
								{
									
								}
								lGetFreeCoins.setEnabled(true);
							}
						}, 500);
						new Handler().postDelayed(new Runnable() 
						{
							@Override
							public void run() 
							{
								try
								{
									WebView webview=(WebView)dialog.findViewById(R.id.webview);
									// The web view is hidden each time the dialog opens; only the
									// like option makes it visible.
									webview.setVisibility(View.INVISIBLE);
								}catch(Exception ex){}
							    dialog.show();
							}
						}, 300);
					}
					else
					{
						MainMenu.showConnectionError(NewItems.this);
					}
					return true;
				}
				return false;
			}
		});
		// The option listeners are attached 777 ms later, and only if the connection check reports
		// online by then.
		new Handler().postDelayed(new Runnable() 
		{                                                                      
            @Override                                                          
            public void run()                                                  
            {
            	try
            	{
            		if(MainMenu.INTERNET==0)
					{
            			calldialogClicks(dialog, selectorDown, selectorUp);
					}
            	}catch(Exception ex){}
            }     
        }, 777);
	}
	/**@description: This function includes different options of get free coins like facebook like and email 
	 * 
	 * @param dialog
	 * @param selectorDown
	 * @param selectorUp
	 */
	private void calldialogClicks(final Dialog dialog,final Animation selectorDown, final Animation selectorUp )
	{
		final LinearLayout lLikeFB = (LinearLayout) dialog.findViewById(R.id.llLikeFB);
		final LinearLayout lPostFB = (LinearLayout) dialog.findViewById(R.id.llPostFB);
		final LinearLayout lTwitter = (LinearLayout) dialog.findViewById(R.id.llTwitter);
		final LinearLayout lEMail = (LinearLayout) dialog.findViewById(R.id.llEmail);
		try{
			TextView txtGetFreeCoins0 = (TextView) dialog.findViewById(R.id.txtGetFreeCoins0);
			TextView txtGetFreeCoins1 = (TextView) dialog.findViewById(R.id.txtGetFreeCoins1);
			TextView txtGetFreeCoins2 = (TextView) dialog.findViewById(R.id.txtGetFreeCoins2);
			TextView txtGetFreeCoins3 = (TextView) dialog.findViewById(R.id.txtGetFreeCoins3);
			TextView txtGetFreeCoins4 = (TextView) dialog.findViewById(R.id.txtGetFreeCoins4);
			TextView txtGetFreeCoins5 = (TextView) dialog.findViewById(R.id.txtGetFreeCoins5);
			
			// Sizes scale with txtSizePX, e.g. 25 becomes about 14 sp at a factor of 0.5625.
			txtGetFreeCoins0.setTextSize(27*(txtSizePX));
			txtGetFreeCoins1.setTextSize(25*(txtSizePX));
			txtGetFreeCoins2.setTextSize(25*(txtSizePX));
			txtGetFreeCoins3.setTextSize(25*(txtSizePX));
			txtGetFreeCoins4.setTextSize(25*(txtSizePX));
			txtGetFreeCoins5.setTextSize(25*(txtSizePX));
			// A failure to load the font or find a text view only skips this styling, because the
			// catch below is empty.
			Typeface mFace = Typeface.createFromAsset(getAssets(), "fonts/HelveticaBold.ttf");
			txtGetFreeCoins0.setTypeface(mFace);
			txtGetFreeCoins1.setTypeface(mFace);
			txtGetFreeCoins2.setTypeface(mFace);
			txtGetFreeCoins3.setTypeface(mFace);
			txtGetFreeCoins4.setTypeface(mFace);
			txtGetFreeCoins5.setTypeface(mFace);
			
			LinearLayout.LayoutParams lp1 = new  LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// The left margin scales too: 45 × 0.5625 = 25.3, which is truncated to 25 px.
			lp1.setMargins((int)(45 *(txtSizePX)), 0, 0, 0);
			txtGetFreeCoins0.setLayoutParams(lp1);
		}catch(Exception ex)
		{
			
		}
		lLikeFB.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Like option: runs only when online and not yet done; once flag 3 is 1, a tap
					// does nothing at all.
					if(MainMenu.INTERNET==0 && DATECHECK[3]==0)
					{	
						if(MainMenu.checkSound)
						{
							SoundManager.playSound(1, 1.0f);
						}
						// Marked done at once, before the page loads, so repeated taps give no
						// further coins.
						DATECHECK[3]=1;
						WebView webview=(WebView)dialog.findViewById(R.id.webview);
						webview.setVisibility(View.VISIBLE);
						webview.getSettings().setJavaScriptEnabled(true);
						webview.loadUrl("http://m.facebook.com/examplegamepage?_rdr");
						sendLogToFlurry("FREE_COINS", "COIN_OPTION","FB_LIKE");
						System.gc();
						new Handler().postDelayed(new Runnable() 
						{
							@Override
							public void run() 
							{
								// Like reward: 5000 coins, credited 300 ms after the page starts
								// loading, whether or not the page is actually liked.
								TOTALCOINS=TOTALCOINS+5000;
							    NumberFormat formatter = NumberFormat.getInstance();
							    txtBalance.setText(formatter.format(TOTALCOINS) +" Coins");
							    System.gc();
							}
						}, 300); 
					}
					else if(DATECHECK[3]==0 && MainMenu.INTERNET==1)
					{
						MainMenu.showConnectionError(NewItems.this);
						DATECHECK[3]=0;
					}
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
		lPostFB.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Post option: flag 0 becomes 2 here and only turns into 1 when
					// onWindowFocusChanged sees the connector's FBRESPONSE and adds 15000 coins.
					if(MainMenu.INTERNET==0 && DATECHECK[0]==0)
					{	
						if(MainMenu.checkSound)
						{
							SoundManager.playSound(1, 1.0f);
						}
						DATECHECK[0]=2;
						new Handler().postDelayed(new Runnable() 
						{
							@Override
							public void run() 
							{
								facebookConnector.postNow("I'm playing an addictive free new game, Finger Slayer Seasons 2! It's the most thrilling reaction time game for Android!");
								sendLogToFlurry("FREE_COINS", "COIN_OPTION","FB_POST");
								System.gc();
							}
						}, 50);
					}
					else if(MainMenu.INTERNET==1)
					{
						MainMenu.showConnectionError(NewItems.this);
						DATECHECK[0]=0;
					}
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
		lTwitter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					System.out.println("Shree Ganeshay namaha 1");
					// Tweet option: runs only when online and flag 1 is 0; the flag is 2 while the
					// tweet page is open.
					if(MainMenu.INTERNET==0)
					{
							if(DATECHECK[1]==0)		
							{
								System.out.println("Shree Ganeshay namaha 2");
								if(MainMenu.checkSound)
								{
									SoundManager.playSound(1, 1.0f);
								}
								DATECHECK[1]=2;
								System.out.println("Shree Ganeshay namaha 3");
								new Handler().postDelayed(new Runnable() 
								{
									@Override
									public void run() 
									{									
										// Builds a tweet-intent URL with the message as its text
										// and opens it with ACTION_VIEW through MainMenu.activity,
										// so a browser or Twitter app handles it.
										String message = "Finger Slayer  Seasons 2 is the most thrilling reaction time game! Get it now from the Google Play Store!--- http://short.example/game";
										String url = "http://www.twitter.com/intent/tweet?url=YOURURL&text="+message;
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri.parse(url));
										MainMenu.activity.startActivity(i);
										sendLogToFlurry("FREE_COINS", "COIN_OPTION","TWEET");
										new Handler().postDelayed(new Runnable() 
										{
											@Override
											public void run() 
											{
												// Tweet reward: 5000 coins, and flag 1 set to 1, two
												// seconds after the intent is sent, with no check
												// that a tweet was posted.
												TOTALCOINS=TOTALCOINS+5000;
												DATECHECK[1]=1;
											    NumberFormat formatter = NumberFormat.getInstance();
											    txtBalance.setText(formatter.format(TOTALCOINS)+" Coins");
											}
										}, 2000); 
										// The free-coins dialog closes while the tweet page is
										// open; the reward timer still fires afterwards.
										dialog.dismiss();
										System.gc();
									}
								}, 100);
							}
					}
					else 
					{
						if(MainMenu.INTERNET==1)
						{
							MainMenu.showConnectionError(NewItems.this);
							DATECHECK[1]=0;
						}
					}
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
		lEMail.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Email option: runs only once, when online and flag 2 is 0; the flag becomes
					// 1 immediately.
					if(MainMenu.INTERNET==0 && DATECHECK[2]==0)
					{
						if(MainMenu.checkSound)
						{
							SoundManager.playSound(1, 1.0f);
						}
						DATECHECK[2]=1;
						new Handler().postDelayed(new Runnable() 
						{
							@Override
							public void run() 
							{
								// The email chooser opens 50 ms after the tap.
								emailFun();
								System.gc();
							}
						},50);

						new Handler().postDelayed(new Runnable() 
						{
							@Override
							public void run() 
							{
								// 300 ms after the tap the email row is greyed, check-marked and
								// credited 5000 coins, whether or not a message is sent.
								AlphaAnimation alpha = new AlphaAnimation(0.3f, 0.3f);
								alpha.setDuration(0);
								alpha.setFillAfter(true);
								LinearLayout llAccept=(LinearLayout) dialog.findViewById(R.id.llEmailAccept);
									llAccept.setBackgroundResource(R.drawable.accept);
									lEMail.startAnimation(alpha);
									TOTALCOINS=TOTALCOINS+5000;
								    NumberFormat formatter = NumberFormat.getInstance();
								    txtBalance.setText(formatter.format(TOTALCOINS)+" Coins");
								    sendLogToFlurry("FREE_COINS", "COIN_OPTION","EMAIL");
								    System.gc();
							}
						}, 300); 
					}
					else if(MainMenu.INTERNET==1)
					{
						MainMenu.showConnectionError(NewItems.this);
						DATECHECK[2]=0;
					}
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
		final LinearLayout lClose = (LinearLayout) dialog.findViewById(R.id.llFreeClose);
		lClose.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					lClose.startAnimation(selectorDown);
					if(MainMenu.checkSound)
					{
						SoundManager.playSound(1, 1.0f);
					}
					return true;
				}
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							lClose.startAnimation(selectorUp);
							dialog.dismiss();
							System.gc();
						}
					}, 150);
				}
				return false;
			}
		});
		
		// A second buy-coins dialog reached from the free-coins dialog, separate from the one in
		// buyCoinsStuff; its product rows are only wired once the link below is used.
		final Dialog buyDialog = new Dialog(this,R.style.MyTheme);
		buyDialog.setContentView(R.layout.buycoins);
		// The buy-coins link sits inside the free-coins dialog layout, not on the shop screen.
		final LinearLayout lBuyCoins = (LinearLayout)dialog.findViewById(R.id.freebuycoins);
		lBuyCoins.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					lBuyCoins.startAnimation(selectorDown);
					if(MainMenu.checkSound)
					{
						SoundManager.playSound(1, 1.0f);
					}
					return true;
				}
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							lBuyCoins.startAnimation(selectorUp);
						}
					},150);
					
					// At 300 ms the buy dialog replaces the free-coins dialog, and at 1000 ms its
					// product rows get listeners; a repeated tap rewires them, which replaces the
					// old listeners rather than adding more, since a view keeps only one touch
					// listener.
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							 buyDialog.show();
							 dialog.dismiss();
						}
					}, 300);
					
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							inAppPurchaseFun(buyDialog, selectorDown, selectorUp);
						}
					}, 1000);
					return true;
				}
				return false;
			}
		});
		// Close button of the second buy dialog; it dismisses that dialog 150 ms after release.
		final LinearLayout lBuyClose = (LinearLayout) buyDialog.findViewById(R.id.llBuyClose);
		lBuyClose.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					lBuyClose.startAnimation(selectorDown);
					if(MainMenu.checkSound)
					{
						SoundManager.playSound(1, 1.0f);
					}
					return true;
				}
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							lBuyClose.startAnimation(selectorUp);
							buyDialog.dismiss();
							System.gc();
						}
					}, 150);
				}
				return false;
			}
		});
		
		System.gc();
	}
	/**@description: Email to friends about the game
	 * 
	 */
	private void emailFun()
	{
		Intent i = new Intent(Intent.ACTION_SEND);
		try 
		{
			// The body is a message plus a store link; Html.fromHtml turns it into styled text, so
			// mail apps that render it show a clickable link.
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_EMAIL  , new String[]{});
			String message = "Finger Slayer  Seasons 2 is the most thrilling reaction time game! Get it now from the Android Market! See how long your Fingoo can survive the carnage. Download today by clicking ";
 			String html = "<html><body>"+ message +"<a href=\"https://play.google.com/store/apps/details?id=com.briletia.fsseasons2\">Here</a>!</body> </html>";
 		    i.setType("text/html");
 		    i.putExtra(Intent.EXTRA_SUBJECT, "Finger Slayer  Seasons 2 - Thought You Would Like It!");
 		    i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html));	
		    // createChooser lets the user pick a mail app; when no app can take the intent, the
		    // ActivityNotFoundException is caught below and a toast is shown instead.
		    startActivity(Intent.createChooser(i, "Email:"));
		    i.putExtra(Intent.EXTRA_SUBJECT, "Subject");
	        i.putExtra(Intent.EXTRA_TEXT, Html.toHtml(new SpannableString(html)));
	   
		} catch (ActivityNotFoundException e) 
		{
		    Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**@description: Check if Internet connection is active
	 * 
	 * @return 0 if connected, 1 otherwise
	 */
	private int checkInternetConnection()
	{
		ConnectivityManager conMgr= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns 1 when there is no active network, or it is unavailable or not connected, and 0
        // otherwise, matching MainMenu.INTERNET's rule that 0 means online.
        if (conMgr.getActiveNetworkInfo() == null || !conMgr.getActiveNetworkInfo().isAvailable()||!conMgr.getActiveNetworkInfo().isConnected() )
        	return 1;
        else 
        	return 0;
	}
	
	/**@description: To log events to flurry
	 * 
	 * @param eventName
	 * @param eventKey
	 * @param eventValue
	 */
	public static void sendLogToFlurry(String  eventName,String eventKey, String  eventValue)
	{
		try
		{
		// Each event carries one key/value parameter, e.g. FREE_COINS with COIN_OPTION=TWEET.
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put(eventKey,eventValue);
		// The true argument logs the event as a timed event; any failure in logging is swallowed
		// below.
		FlurryAgent.logEvent(eventName,mMap,true);
		}catch(Exception ex){}
	}

	/**@description: When player exits application before end of game to show how much coins are 
	 * 
	 * @param act
	 */
	public void showBalance(Activity act ) 
	{
		try
		{
			NumberFormat formatter = NumberFormat.getInstance();
		 	// Looks up the label in the given activity rather than using the static txtBalance, so
		 	// it works on any screen whose layout has a txtBalance view.
		 	TextView txtBalance = (TextView) act.findViewById(R.id.txtBalance);
		 	txtBalance.setText(formatter.format(TOTALCOINS)+" Coins");
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**@description:Unbind the images from memory
	 * 
	 * @param view object			View used
	 */
	private void unbindDrawables(View view)
	{
	    // Walks the tree depth first: each child's own subtree is cleared before that child's
	    // listeners and background callback are removed, and the children are detached only after
	    // the loop.
	    if(view.getBackground() != null)
	        view.getBackground().setCallback(null);
	    
	    if(view instanceof ViewGroup)
	    {
	        for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
	        {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	            unbindViewReferences(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
	  
	 /**@description: Unbind the buttons event from memory
	  * 
	  * @param view object			
	  */
	private void unbindViewReferences(View view)
	{
	    try
	    {
	        // Each call is guarded separately because an AdapterView throws on setOnClickListener,
	        // and the touch listener and background callback must still be cleared after that.
	        view.setOnClickListener(null);
	    }catch(Throwable t)
	    {
	        
	    }
	    try
	    {
	        view.setOnTouchListener(null);
	    }catch(Throwable t)
	    {
	        
	    }
	    Drawable d = view.getBackground();
	    if(d != null)
	        d.setCallback(null);
	}
	
	
	 //========================================================Begin InApp Stuff =======================================================
	/**@description: Show the prices and promo texts of the different purchase coins plans
	 * 
	 * @param dialog
	 */
	
	private void setJSONData(Dialog dialog)
	{
		Typeface mFace = Typeface.createFromAsset(getAssets(), "fonts/HelveticaBold.ttf");
		TextView txtPrice1 = (TextView)dialog.findViewById(R.id.textView1);
		TextView txtPrice2 = (TextView)dialog.findViewById(R.id.textView2);
		TextView txtPrice3 = (TextView)dialog.findViewById(R.id.textView3);
		TextView txtPrice4 = (TextView)dialog.findViewById(R.id.textView4);
		TextView txtPrice5 = (TextView)dialog.findViewById(R.id.textView5);
		TextView txtPrice6 = (TextView)dialog.findViewById(R.id.textView6);
		txtPrice1.setTypeface(mFace);
		txtPrice2.setTypeface(mFace);
		txtPrice3.setTypeface(mFace);
		txtPrice4.setTypeface(mFace);
		txtPrice5.setTypeface(mFace);
		txtPrice6.setTypeface(mFace);
		txtPrice1.setTextSize(25*(txtSizePX));
		txtPrice2.setTextSize(25*(txtSizePX));
		txtPrice3.setTextSize(25*(txtSizePX));
		txtPrice4.setTextSize(25*(txtSizePX));
		txtPrice5.setTextSize(25*(txtSizePX));
		txtPrice6.setTextSize(25*(txtSizePX));
		
	      // Prices and badges are filled only when online; offline, the labels keep their layout
	      // text.
	      if(MainMenu.INTERNET==0)
	      {
		      try
		      {	
				 ArrayList<String> inappId = new ArrayList<String>(), price=new ArrayList<String>(),promo_text=new ArrayList<String>();
				 String responseBody=null;
	                      	       
			     // Fills three parallel lists, where index i in each belongs to the same product;
			     // the six entries map in order to textView1 to textView6 and sale1 to sale6.
			     getJSONData(responseBody,inappId,price,promo_text);
			       
			     if(price.get(0)!=null)
			     {
				     // Example: the first built-in entry yields the label "$0.99 ".
				     txtPrice1.setText("$"+price.get(0)+" ");
	    		 }
			     if(price.get(1)!=null)
			     {
				     txtPrice2.setText("$"+price.get(1)+" ");
	    		 }
			     if(price.get(2)!=null)
			     {
				     txtPrice3.setText("$"+price.get(2)+" ");
	    		 }
			     if(price.get(3)!=null)
			     {
				     txtPrice4.setText("$"+price.get(3)+" ");
	    		 }
			     if(price.get(4)!=null)
			     {
				     txtPrice5.setText("$"+price.get(4)+" ");
	    		 }
			     if(price.get(5)!=null)
			     {
				     txtPrice6.setText("$"+price.get(5)+" ");
	    		 }
			     if(promo_text.get(0)!="")
			     {
			    	 // A sale badge is made visible with the animated inappframe background,
			    	 // labelled with the promo text, and its frame animation is started 500 ms
			    	 // later through a Handler.
			    	 final  Button sale =(Button)dialog.findViewById(R.id.sale1);
			    	 sale.setVisibility(View.VISIBLE);
			    	 sale.setBackgroundResource(R.anim.inappframe);
			    	 final AnimationDrawable animdraw=(AnimationDrawable) sale.getBackground();	
					 new Handler().postDelayed(new Runnable() 
					 {
						@Override
						public void run() 
						{
							animdraw.start();
						}
					}, 500);
			    	 sale.setTextSize(33*(txtSizePX));
			    	 sale.setTypeface(mFace);
			    	 sale.setText(promo_text.get(0));
			     }
			     if(promo_text.get(1)!="")
			     {
			    	 final  Button sale =(Button)dialog.findViewById(R.id.sale2);
			    	 sale.setVisibility(View.VISIBLE);
			    	 sale.setBackgroundResource(R.anim.inappframe);
			    	 final AnimationDrawable animdraw=(AnimationDrawable) sale.getBackground();	
					 new Handler().postDelayed(new Runnable() 
					 {
						@Override
						public void run() 
						{
							animdraw.start();
						}
					}, 300);
			    	 sale.setTextSize(33*(txtSizePX));
			    	 sale.setTypeface(mFace);
			    	 sale.setText(promo_text.get(1));
			     }
			     if(promo_text.get(2)!="")
			     {
			    	 final  Button sale =(Button)dialog.findViewById(R.id.sale3);
			    	 sale.setVisibility(View.VISIBLE);
			    	 sale.setBackgroundResource(R.anim.inappframe);
			    	 final AnimationDrawable animdraw=(AnimationDrawable) sale.getBackground();	
					 new Handler().postDelayed(new Runnable() 
					 {
						@Override
						public void run() 
						{
							animdraw.start();
						}
					}, 300);
			    	 sale.setTextSize(33*(txtSizePX));
			    	 sale.setTypeface(mFace);
			    	 sale.setText(promo_text.get(2));
			     }
			     if(promo_text.get(3)!="")
			     {
			    	 final  Button sale =(Button)dialog.findViewById(R.id.sale4);
			    	 sale.setVisibility(View.VISIBLE);
			    	 sale.setBackgroundResource(R.anim.inappframe);
			    	 final AnimationDrawable animdraw=(AnimationDrawable) sale.getBackground();	
					 new Handler().postDelayed(new Runnable() 
					 {
						@Override
						public void run() 
						{
							animdraw.start();
						}
					}, 300);
			    	 sale.setTextSize(33*(txtSizePX));
			    	 sale.setTypeface(mFace);
			    	 sale.setText(promo_text.get(3));
			     }
			     if(promo_text.get(4)!="")
			     {
			    	 final  Button sale =(Button)dialog.findViewById(R.id.sale5);
			    	 sale.setVisibility(View.VISIBLE);
			    	 sale.setBackgroundResource(R.anim.inappframe);
			    	 final AnimationDrawable animdraw =(AnimationDrawable) sale.getBackground();	
					 new Handler().postDelayed(new Runnable() 
					 {
						@Override
						public void run() 
						{
							animdraw.start();
						}
					}, 300);
			    	 sale.setTextSize(33*(txtSizePX));
			    	 sale.setTypeface(mFace);
			    	 sale.setText(promo_text.get(4));
			     }
			     if(promo_text.get(5)!="")
			     {
			    	 final  Button sale =(Button)dialog.findViewById(R.id.sale6);
			    	 sale.setVisibility(View.VISIBLE);
			    	 sale.setBackgroundResource(R.anim.inappframe);
			    	 final AnimationDrawable animdraw=(AnimationDrawable) sale.getBackground();	
					 new Handler().postDelayed(new Runnable() 
					 {
						@Override
						public void run() 
						{
							animdraw.start();
						}
					}, 300);
			    	 sale.setTextSize(33*(txtSizePX));
			    	 sale.setTypeface(mFace);
			    	 sale.setText(promo_text.get(5));
			     }
			     try
			     {
			    	 // The lists are local, so emptying them only drops their references early.
			    	 inappId.clear();
			    	 price.clear();
			    	 promo_text.clear();
			     }catch(Exception x){}
			     System.gc();
			     
			    } 
			    catch (Exception e)
			    {
			    	e.printStackTrace();
			    }
	      }
	}

	
	/**@description: Parse the built-in JSON list of in-app products
	 * 
	 * @param responseBody strings
	 * @param inappId ArrayList<String>
	 * @param price ArrayList<String>
	 * @param promo_text ArrayList<String>
	 */
	private void getJSONData(String responseBody,ArrayList<String> inappId,ArrayList<String> price,ArrayList<String> promo_text)
	{
		    // Built-in product list: six entries, p1 to p6, each with details, price and promo
		    // text, in the same order as the dialog rows.
		    String jsonText ="{\"data\":[{\"inAppId\":\"p1\",\"inAppDetails\":\"100,000 Coins\",\"inAppPrice\":\"0.99\",\"inAppPromoText\":\"\",\"consumaleStatus\":\"1\",\"count\":0},{\"inAppId\":\"p2\",\"inAppDetails\":\"300,000 Coins\",\"inAppPrice\":\"2.99\",\"inAppPromoText\":\"\",\"consumaleStatus\":\"1\",\"count\":0},{\"inAppId\":\"p3\",\"inAppDetails\":\"500,000 Coins\",\"inAppPrice\":\"3.99\",\"inAppPromoText\":\"\",\"consumaleStatus\":\"1\",\"count\":0},{\"inAppId\":\"p4\",\"inAppDetails\":\"1,000,000 Coins\",\"inAppPrice\":\"6.99\",\"inAppPromoText\":\"12%\",\"consumaleStatus\":\"1\",\"count\":0},{\"inAppId\":\"p5\",\"inAppDetails\":\"2,000,000 Coins\",\"inAppPrice\":\"14.99\",\"inAppPromoText\":\"7%\",\"consumaleStatus\":\"1\",\"count\":0},{\"inAppId\":\"p6\",\"inAppDetails\":\"Remove Ads\",\"inAppPrice\":\"0.99\",\"inAppPromoText\":\"\",\"consumaleStatus\":\"1\",\"count\":0}]}";
		
		  
		  if(jsonText!=null)
		    {
		    	JSONArray arr=null;
		    	JSONParser parser=new JSONParser();
		    	Object obj;
		    	try{
		    		// A parse failure leaves arr null; the loop below then throws, and its catch
		    		// leaves the lists empty, so setJSONData's first get throws and no labels
		    		// change.
		    		obj = parser.parse(jsonText);
		    	
		    		JSONObject jsonObject = (JSONObject) obj;
		    		Object data = jsonObject.get("data");
		    		arr = (JSONArray) data;
		    	}
		    	catch(Exception ex)
		    	{
		    		Log.v("TEST", "Exception: "+ex.getMessage());
		    		ex.printStackTrace();
		    	}
		    	try
		    	{
			    	for (Object product : arr) 
			    	{
				    	String str_id;
						try
						{
							// A missing key returns null, so toString throws and the literal text
							// "null" is stored in its place.
							str_id = (((JSONObject) product).get("inAppId").toString());
						}
						catch (NullPointerException e)
						{
							str_id = "null";
				    	}
			
						String str_price;
						try 
						{
							str_price = (((JSONObject) product).get("inAppPrice").toString());
				    	} 
							catch (NullPointerException e)
							{str_price = "null";}
				         
				    	String str_promotional;
						try 
						{
							str_promotional = (((JSONObject) product).get("inAppPromoText").toString());
				    	} 
							catch (NullPointerException e)
							{str_promotional = "null";}
			
				        // All three lists receive one entry per product even when keys are
				        // missing, which keeps them aligned by index.
				        promo_text.add(str_promotional);		//Store the data to text
				    	inappId.add(str_id);
				    	price.add(str_price);
			    	}   
				}catch(Exception ex1)
				{
					ex1.printStackTrace();
				}
	    }
	}
	
    
    class onCreateAsyncTask extends AsyncTask<Context, Void, Void> 
	{
        @Override
        protected Void doInBackground(Context... params) 
        {
        	// Initialises billing with the context passed to execute; mGotInventoryListener fires
        	// when the inventory query finishes.
        	INAPP.init(params[0],true,mGotInventoryListener);
            return null;
        }
    }
    

	// Request code for the purchase flow; onActivityResult forwards only this code to INAPP.
	final int RC_REQUEST = 10001;

	public Handler mTransactionHandler = new Handler() {
		public void handleMessage(Message msg) 
		{
		}
	};
	
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
	{
		public void onQueryInventoryFinished(IabResult result,Inventory inventory) 
		{
			// After every finished inventory query, the test product is consumed in debug builds
			// so it can be bought again.
			new ConsumeSamplePurchase().execute();
		}
	};
	IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener	= new IabHelper.OnIabPurchaseFinishedListener()
	{
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		{
			// Failed or cancelled purchases change nothing; a success credits according to the SKU
			// and then consumes the purchase.
			if(!result.isFailure())
			{
				 SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
				
			    NumberFormat formatter = NumberFormat.getInstance();
				// Test SKU: adds 1000000 coins and marks ads as removed.
				if(purchase.getSku().equals("android.test.purchased"))		//Buy product for testing
				{
					TOTALCOINS=TOTALCOINS+1000000;
				    txtBalance.setText(String.valueOf(formatter.format(TOTALCOINS))+" Coins");
				    System.gc();
				    // The balance is committed right away, so the credit survives even if the
				    // screen is left without using the close button.
				    editor.putInt("TotalCoins", TOTALCOINS);
			    	editor.commit();
			    	editor.putInt("ADInApp", 0);
			    	editor.commit();
				}
				else if(purchase.getSku().equals("fss_p1"))	//Buying coins for game
				{				//p1
					// fss_p1 to fss_p5 add 100000, 300000, 500000, 1000000 and 2000000 coins; e.g.
					// a balance of 50000 plus fss_p2 gives 350000.
					TOTALCOINS=TOTALCOINS+100000;
					txtBalance.setText(String.valueOf(formatter.format(TOTALCOINS))+" Coins");
				    editor.putInt("TotalCoins", TOTALCOINS);
				    editor.commit();
				    System.gc();
				    sendLogToFlurry("ITEM_IN_APP", "PURCHASE_TYPE","100000");
				}
				else if(purchase.getSku().equals("fss_p2"))
				{				//p2
					TOTALCOINS=TOTALCOINS+300000;
					txtBalance.setText(String.valueOf(formatter.format(TOTALCOINS))+" Coins");
				    editor.putInt("TotalCoins", TOTALCOINS);
				    editor.commit();
				    System.gc();
				    sendLogToFlurry("ITEM_IN_APP", "PURCHASE_TYPE","300000");
				}
				else if(purchase.getSku().equals("fss_p3"))
				{				//p3	
					TOTALCOINS=TOTALCOINS+500000;
					txtBalance.setText(String.valueOf(formatter.format(TOTALCOINS))+" Coins");
				    editor.putInt("TotalCoins", TOTALCOINS);
				    editor.commit();
				    System.gc();
				    sendLogToFlurry("ITEM_IN_APP", "PURCHASE_TYPE","500000");
				}
				else if(purchase.getSku().equals("fss_p4"))
				{				//p4
					 TOTALCOINS=TOTALCOINS+1000000;
					txtBalance.setText(String.valueOf(formatter.format(TOTALCOINS))+" Coins");
				    editor.putInt("TotalCoins", TOTALCOINS);
				    editor.commit();
				    System.gc();
				
				}
				else if(purchase.getSku().equals("fss_p5"))
				{				//p5
					TOTALCOINS=TOTALCOINS+2000000;
					txtBalance.setText(String.valueOf(formatter.format(TOTALCOINS))+" Coins");
				    editor.putInt("TotalCoins", TOTALCOINS);
				    editor.commit();
				    System.gc();
				    sendLogToFlurry("ITEM_IN_APP", "PURCHASE_TYPE","2000000");
				}
				else if(purchase.getSku().equals("fss_p6"))
				{				//p6
					// fss_p6 grants no coins; ADInApp 0 marks ads as removed and dims row 5 the
					// next time the product rows are wired.
					editor.putInt("ADInApp", 0);
					editor.commit();
					sendLogToFlurry("ITEM_IN_APP", "PURCHASE_TYPE","REMOVE_AD");
				}
			    // Every successful SKU is consumed, including fss_p6, so each can be bought again.
			    INAPP.consumeProduct(purchase,purchase.getSku(),mConsumeFinishedListener);
			}
		}
	};
	
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
	{
		public void onConsumeFinished(Purchase purchase, IabResult result)
		{
			result.isSuccess();
		}
	};
	
	
	class ConsumeSamplePurchase extends AsyncTask<Void, Void, Void> 
	{
        @Override
        protected Void doInBackground(Void... params) 
        {
        	// Constants.DEBUGBUILD limits this consumption to debug builds.
        	if(Constants.DEBUGBUILD)
        	{
	        	try
	        	{
	        		INAPP.consumeSampleProduct(NewItems.this);
	        	}catch(NullPointerException ex)
	        	{
	        		ex.printStackTrace();
	        	}
        	}
            return null;
        }
    }
  //========================================================END InApp Stuff =======================================================
	
    /**@description: initialize the data
     * 
     *
     */
	private void startCode()
	{
		imgPager = new ImageView[5];
		imgPager[0] = (ImageView)findViewById(R.id.imageView0);
		imgPager[1] = (ImageView)findViewById(R.id.imageView1);
		imgPager[2] = (ImageView)findViewById(R.id.imageView2);
		imgPager[3] = (ImageView)findViewById(R.id.imageView3);
		imgPager[4] = (ImageView)findViewById(R.id.imageView4);
		final LinearLayout upper = (LinearLayout)findViewById(R.id.upper);
		// screenSize must come before loadingBg, which reads screenHeight, screenWidth and dpi.
		screenSize();
		loadingBg(upper);
		TabHost tabHost = getTabHost();										// The activity TabHost
	    TabHost.TabSpec spec;  										// Reusable TabSpec for each tab
	    Intent intent;  											// Reusable Intent for each tab
	    
	    // Tab 0 hosts AwesomePagerActivity, tab 1 Powers and tab 2 Weapons; the indicators are
	    // blank, and the strip's look comes from the background drawable set for each tab.
	    intent = new Intent().setClass(this,AwesomePagerActivity.class);	//Call Our Fingoo Activity
	    spec = tabHost.newTabSpec("Checking").setIndicator(" ").setContent(intent);
	    tabHost.addTab(spec);
	    
	    intent = new Intent().setClass(this,Powers.class);					//Call Powers Activity
	    spec = tabHost.newTabSpec("Checking1 ").setIndicator("").setContent(intent);
	    tabHost.addTab(spec);
	    
	    intent = new Intent().setClass(this,Weapons.class);					//Call Weapons Activity
	    spec = tabHost.newTabSpec("Checking2 ").setIndicator("").setContent(intent);
	    tabHost.addTab(spec);
	    
	    tabHost.getTabWidget().getChildAt(0).setBackgroundResource(0);	//Set background as none
	    tabHost.getTabWidget().getChildAt(1).setBackgroundResource(0);
	    tabHost.getTabWidget().getChildAt(2).setBackgroundResource(0);


	    	SetupTabs(tabHost);
			final TabHost finaltab = tabHost;
	    	final LinearLayout linearPaging= (LinearLayout) findViewById(R.id.linearPaging);
	    	// When SummerActivity.lstCharLife is positive, the Powers tab opens first, with the
	    	// pager dots hidden and the weapons background shown.
	    	if(SummerActivity.lstCharLife>0)					//Open the Powers tab directly
	    	{
	    		tabHost.setCurrentTab(1);
	    		linearPaging.setVisibility(View.INVISIBLE);
	    		tabHost.getTabWidget().setBackgroundResource(R.drawable.powers_active);
	    		setTabHeight(tabHost);
	    		upper.setBackgroundDrawable(new BitmapDrawable(bmpWeapons));
	    	}
	    setTabHeight(tabHost);
	    // This listener is registered after the initial setCurrentTab, so that first switch plays
	    // no sound and does not reach it; the branch above applies its background itself for that
	    // reason.
	    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() 
	    {
			@Override
			public void onTabChanged(String tabId) 								//Change the background on different layout
			{
				if(MainMenu.checkSound)
					SoundManager.playSound(1, 1.0f);

				// Tab 0 shows the pager dots and the characters background; tabs 1 and 2 hide the
				// dots and use the weapons background, each with its own strip image.
				if(finaltab.getCurrentTab()==0)
				{
						linearPaging.setVisibility(View.VISIBLE);
						finaltab.getTabWidget().setBackgroundResource(R.drawable.my_fingoo_active);
						setTabHeight(finaltab);
						// Each switch wraps the existing bitmap in a new BitmapDrawable; the image
						// is not decoded again.
						upper.setBackgroundDrawable(new BitmapDrawable(bmpCharactes));
				}
				else if(finaltab.getCurrentTab()==2)
				{
						linearPaging.setVisibility(View.INVISIBLE);
						finaltab.getTabWidget().setBackgroundResource(R.drawable.weapons_active);
						setTabHeight(finaltab);
						upper.setBackgroundDrawable(new BitmapDrawable(bmpWeapons));
				}
				else if(finaltab.getCurrentTab()==1)
				{
						linearPaging.setVisibility(View.INVISIBLE);
						finaltab.getTabWidget().setBackgroundResource(R.drawable.powers_active);
						setTabHeight(finaltab);
						upper.setBackgroundDrawable(new BitmapDrawable(bmpWeapons));
				}
				
			}
		});
	    
	}
	
	/**@description: to load the background image
	 * 
	 * @param upper LinearLayout
	 */
	private void loadingBg(LinearLayout upper)
	{	 
		// RGB_565 uses two bytes per pixel instead of four, halving the memory used by these
		// opaque JPEG backgrounds; purgeable and input-shareable let the system drop the pixels
		// and decode them again under memory pressure.
		BitmapFactory.Options bfOptions=new BitmapFactory.Options();
		bfOptions.inDither=false;
		bfOptions.inPurgeable=true;
		bfOptions.inInputShareable=true;
		bfOptions.inTempStorage=new byte[16 * 1024];
		bfOptions.inPreferredConfig=Bitmap.Config.RGB_565;
		Double heapSize;
		// Maximum heap in whole MiB, using integer division before boxing, e.g. a 64 MiB heap
		// gives 64.0.
		heapSize=new Double(Runtime.getRuntime().maxMemory()/(1024L*1024L));
		// The larger retina images need more than 28 MiB of heap and a screen above 320 by 480 dp;
		// e.g. 800 by 1280 px at density 1.5 is 533 by 853 dp and qualifies, while 480 by 800 px
		// at 1.5 is 320 by 533 dp and falls back to saadi, since 320 is not above 320.
		if(heapSize>28 && (NewItems.screenHeight/NewItems.dpi)>320 && (NewItems.screenWidth/NewItems.dpi)>480)
		{
			bmpCharactes = getImagesFromAssets("retina/my_fingoo_bg.jpg", this, bfOptions);
			upper.setBackgroundDrawable(new BitmapDrawable(bmpCharactes));
			bmpWeapons = getImagesFromAssets("retina/weapons_bg.jpg", this, bfOptions);
		}
		else
		{
			bmpCharactes = getImagesFromAssets("saadi/my_fingoo_bg.jpg", this, bfOptions);
			upper.setBackgroundDrawable(new BitmapDrawable(bmpCharactes));
			bmpWeapons = getImagesFromAssets("saadi/weapons_bg.jpg", this, bfOptions);
		}
	}
	
	
	/**@description: To get the image from assets
	 *  
	 * @param strImage String
	 * @param context Context
	 * @param bfOptions object BitmapFactory.Options
	 * @return returns the bitmap of the image
	 */
	private Bitmap getImagesFromAssets(String strImage, Context context,BitmapFactory.Options bfOptions) 
	{
        Bitmap bitmap = null;
		// try-with-resources closes the asset stream whether or not decoding succeeds; an asset
		// that cannot be opened returns null.
		try (InputStream in = context.getAssets().open(strImage))
		{
             bitmap = BitmapFactory.decodeStream(in,null,bfOptions);
	     } catch (IOException e) 
		 { e.printStackTrace();}
		 
		 return bitmap;
	}
	
	/**@description: Fingoo selection indicator by changing images of different dots
	 * 
	 * @param position int			To highlight the image changeable in tabs
	 */
	public void highlightPage(int position) 
	{
		try
		{
	        for(int i = 0; i < imgPager.length; i++)
	        {
	            // Only the dot at position is active; a position outside 0 to 4 leaves all five
	            // disabled, and a call before startCode fails on the null array and is only
	            // logged.
	            if (i!=position) 
	                imgPager[i].setBackgroundResource(R.drawable.page_disable);
	            else
	            	imgPager[i].setBackgroundResource(R.drawable.page_active);	
	        }
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
    }
	
    /**@description: Set the tab sizes for the current screen
	  * 
	  */
	private void setTabHeight(TabHost tabHost)
	{
		// Sizes scale from a 640 by 960 layout: e.g. a screen 1920 px tall and 1080 px wide gives
		// a height of 1920×70/960 = 140 and a width of 1080×213/640 = 359 after integer
		// truncation, so the three tabs fill almost the full width.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = screenHeight * 70 / 960;
	    tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = screenHeight * 70 / 960;
	    tabHost.getTabWidget().getChildAt(2).getLayoutParams().height = screenHeight * 70 / 960;
	    tabHost.getTabWidget().getChildAt(0).getLayoutParams().width = (screenWidth*213) / 640;
	    tabHost.getTabWidget().getChildAt(1).getLayoutParams().width = (screenWidth*213) / 640;
	    tabHost.getTabWidget().getChildAt(2).getLayoutParams().width = (screenWidth*213) / 640;
	}
	
    /**@description: Hide the tab strip and clear the tab backgrounds
     * 
     * @param tabHost TabHost
     */
    private void SetupTabs(TabHost tabHost) 
    {

        // Relies on the TabHost's first child being a LinearLayout whose first child is the
        // TabWidget; any other structure throws a ClassCastException here, outside the try.
        final LinearLayout ll = (LinearLayout) tabHost.getChildAt(0);
        final TabWidget tw = (TabWidget) ll.getChildAt(0);
   
        try
        {
	        // Private TabWidget fields are replaced through reflection to change the strip drawn
	        // under the tabs.
	        Field mBottomLeftStrip = tw.getClass().getDeclaredField("mBottomLeftStrip");
	        Field mBottomRightStrip = tw.getClass().getDeclaredField("mBottomRightStrip");
	
	        if (!mBottomLeftStrip.isAccessible()) 
	        {
	            mBottomLeftStrip.setAccessible(true);
	        }
	        if (!mBottomRightStrip.isAccessible()) 
	        {
	            mBottomRightStrip.setAccessible(true);
	        }
	
	        mBottomLeftStrip.set(tw, this.getResources().getDrawable(R.drawable.thigdu));
	        mBottomRightStrip.set(tw, this.getResources().getDrawable(R.drawable.thigdu));
        }
        catch (NoSuchFieldException e) 
        {
            
            // When those fields do not exist, setStripEnabled is called through reflection with
            // false, which turns the strip off instead.
            try
            {
            	//Called as a backup in case the Bottom*Strip gets renamed.
            	 Method setStripEnabled = tw.getClass().getDeclaredMethod("setStripEnabled", boolean.class);
                 
                 setStripEnabled.invoke(tw, false);  
            }
            catch (Exception e1) 
            {
				e1.printStackTrace();
			}
        } 
        catch (Exception e) 
        {
        	
		}
        
        // Default tab backgrounds are cleared again so the strip image set for each tab shows
        // through.
        tabHost.getTabWidget().getChildAt(0).setBackgroundResource(0);
        tabHost.getTabWidget().getChildAt(1).setBackgroundResource(0);
        tabHost.getTabWidget().getChildAt(2).setBackgroundResource(0);
    }
    
    /**@description: To find the different metrics of different devices
	  * 
	  */
	private void screenSize()
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Pixel sizes in the current orientation plus the density scale, e.g. 2.0 on a 320 dpi
        // screen.
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
        dpi = displaymetrics.density;
	}

	/** use for Auto Consume InApp
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_REQUEST) 
		{
			// Forwards the billing result so INAPP can complete the purchase flow it started with
			// this request code.
			INAPP.onActivityResult(requestCode, resultCode, data);
		} 
	}
	
}
