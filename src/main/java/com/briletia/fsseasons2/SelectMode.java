/*
 * Shows a horizontally scrolling set of five play-mode cards and lets the player pick one, paying
 * coins from the default SharedPreferences to unlock modes 2 to 5. onCreate chooses an image
 * folder by heap size and sets the scroll background. It then posts three steps at fixed delays:
 * setFrameLayout sizes the cards and attaches their click handlers, setScrollLayouts places item
 * images, price tags and titles, and bottomLayouts sets up the back and items buttons. Unlock
 * flags live under "Level2" to "Level5", where 0 means locked, and the balance under "TotalCoins".
 * Every exit first stores the chosen mode in the static MainMenuSurfaceview.MODE, then starts
 * SummerActivity, NewItems or MainMenu and finishes this screen.
 */
package com.briletia.fsseasons2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.io.InputStream;

/**
 * This Class Contain Select Mode. User Can Select Any Type Of Mode From This Ui.
 * Mode 1 is always open; modes 2 to 5 are unlocked with coins.
 */

@SuppressLint({ "UseValueOf", "ClickableViewAccessibility" })
public class SelectMode extends Activity {

	// Holds the unlock flags and coin balance; editor writes to the same default preferences, so a
	// commit is visible to later reads through shared. Both fields are cleared in onDestroy.
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	// Set once in onCreate to 1 or 0 and placed in every asset path as "imageType-" plus this
	// value, which picks one of two image folders.
	int loadImageType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_mode);

		shared = PreferenceManager.getDefaultSharedPreferences(this);
		editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

		// Higher resolution images when at least 32 MB of heap are available
		if(new Double(Runtime.getRuntime().maxMemory() / 1048576L) >= 32)
			loadImageType = 1;
		else 
			loadImageType = 0;

		HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

		try {
			// getImagesFromAssets catches its own exceptions and returns null, so a missing file
			// gives an empty BitmapDrawable here; the Error branch catches errors such as
			// OutOfMemoryError raised while decoding.
			scrollView.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("Menu/imageType-"+loadImageType+"/selectmodebg1.png")));
		}catch (IOException e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
		scrollView.setSmoothScrollingEnabled(true);
		scrollView.setWillNotCacheDrawing(false);
		scrollView.setWillNotDraw(false);
		scrollView.setFocusable(true);

		// All three delays count from this same moment and are not chained, so cards are sized and
		// wired at 150 ms, card contents are filled at 333 ms and the bottom buttons at 700 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setFrameLayout();
			}
		},150);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setScrollLayouts();
			}
		},333);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				bottomLayouts();
			}
		},700);
	}

	// The back key finishes this screen, resets MODE to -1 and reopens MainMenu, returning true to
	// consume the key; any other key returns false and is left unhandled.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			handled = true;
			this.finish();

			try {
				// Blocks the UI thread for 151 ms between finish and the launch of MainMenu.
				Thread.sleep(151);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			MainMenuSurfaceview.MODE = -1;
			startActivity(new Intent(this,MainMenu.class));
		}
		return handled;
	}

	// Sets up the two bottom buttons; both play a press animation and sound on touch-down and act
	// only on touch-up, after a 200 ms delay.
	protected void bottomLayouts() 
	{
		final Animation selectorDown = AnimationUtils.loadAnimation(this, R.anim.selectordown);
		final Animation selectorUp = AnimationUtils.loadAnimation(this, R.anim.selectorup);

		final ImageView imgBack = (ImageView) findViewById(R.id.imgSelectBack);
		imgBack.setBackgroundResource(R.drawable.back);
		// The back button is square, with both sides set to 90 * Constants.scaleY; for example,
		// scaleY 1.5 gives 135 by 135 pixels.
		imgBack.getLayoutParams().width = imgBack.getLayoutParams().height = (int) (90 * Constants.scaleY);

		final ImageView imgSelectItems = (ImageView) findViewById(R.id.imgSelectItems);

		try {
			imgSelectItems.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("Menu/imageType-"+loadImageType+"/items.png")));
		}catch (IOException e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
		// Width scales with Constants.scaleY and height with Constants.scaleX, the same pairing
		// this class uses for every sized view.
		imgSelectItems.getLayoutParams().width = (int) (500 * Constants.scaleY);
		imgSelectItems.getLayoutParams().height = (int) (95 * Constants.scaleX);

		imgBack.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					handled = true;
					imgBack.startAnimation(selectorDown);
					if(MainMenu.checkSound)
					SoundManager.playSound(1,1);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					// Disabling the view stops further touch callbacks, so a second release within
					// the 200 ms delay cannot start MainMenu twice.
					imgBack.setEnabled(false);
					handled = true;
					imgBack.startAnimation(selectorUp);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
							startActivity(new Intent(SelectMode.this,MainMenu.class));
							MainMenuSurfaceview.MODE = -1;
						}
					},200);	

				}
				// Only down and up events report true; move and cancel events return false.
				return handled;
			}
		});

		imgSelectItems.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					handled = true;
					imgSelectItems.startAnimation(selectorDown);
					if(MainMenu.checkSound)
					SoundManager.playSound(1,1);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					imgSelectItems.setEnabled(false);
					handled = true;
					imgSelectItems.startAnimation(selectorUp);
					// MODE is set to 0 at release, before the delayed launch of NewItems; the back
					// path sets -1 only inside its delayed runnable.
					MainMenuSurfaceview.MODE = 0;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
							startActivity(new Intent(SelectMode.this,NewItems.class));
						}
					},200);	

				}
				return handled;
			}
		});
	}

	// Fills each mode card with its item image and title, and puts a coin price button on each
	// mode that is still locked.
	private void setScrollLayouts() 
	{		
		// One LayoutParams object is shared by all five images: at scale 1 each image is 285 by
		// 270 pixels, centred, with a 40 pixel top margin.
		FrameLayout.LayoutParams framelayoutParams = new FrameLayout.LayoutParams((int)(285*Constants.scaleY), (int)(270*Constants.scaleX));
		framelayoutParams.gravity = Gravity.CENTER;
		framelayoutParams.setMargins(0, (int)(40*Constants.scaleX), 0, 0);

		ImageView imgLevel = null;

		// Each image loads in its own try block, so a failure on one card does not skip the
		// others; imgLevel ends up referring to the fifth image.
		try {
			imgLevel = (ImageView)findViewById(R.id.selectmode1Img);
			imgLevel.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("summer1/imageType-"+loadImageType+"/ball-1.png")));
			imgLevel.setLayoutParams(framelayoutParams);
		}catch (IOException e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}

		try {
			imgLevel = (ImageView)findViewById(R.id.selectmode2Img);
			imgLevel.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("summer1/imageType-"+loadImageType+"/coconut-object-1.png")));
			imgLevel.setLayoutParams(framelayoutParams);
		}catch (IOException e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}

		try {
			imgLevel = (ImageView)findViewById(R.id.selectmode3Img);
			imgLevel.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("summer1/imageType-"+loadImageType+"/umbrella-1.png")));
			imgLevel.setLayoutParams(framelayoutParams);
		}catch (IOException e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}

		try {
			imgLevel = (ImageView)findViewById(R.id.selectmode4Img);
			imgLevel.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("summer1/imageType-"+loadImageType+"/coconut-tree-1.png")));
			imgLevel.setLayoutParams(framelayoutParams);
		}catch (IOException e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}

		try {
			imgLevel = (ImageView)findViewById(R.id.selectmode5Img);
			imgLevel.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("summer1/imageType-"+loadImageType+"/ice-cream-object-1.png")));
			imgLevel.setLayoutParams(framelayoutParams);
		}catch (IOException e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}

		imgLevel.setLayoutParams(framelayoutParams);

		BitmapDrawable bmpBG = null;

		// One coin-tag drawable serves as the background of every locked price button; if building
		// it throws, bmpBG stays null and the buttons keep their layout background.
		try {
			bmpBG = new BitmapDrawable(getImagesFromAssets("Menu/imageType-"+loadImageType+"/coins-1.png"));
		} catch(Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}

		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaBold.ttf");
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Converts screen height to dp and divides by 640 to get a text scale; for example, 1920
		// pixels at density 2.0 gives 960 / 640 = 1.5, so a price label of 30 becomes 45 sp.
		final float txtSizePX = (dm.heightPixels/dm.density) / 640;

		// Each price button is shown only while its flag is 0. The label is plain text and must
		// match the amount the matching click handler in setFrameLayout deducts: 50000, 100000,
		// 150000 and 200000 for modes 2 to 5.
		if(shared.getInt("Level2", 0) == 0) {
			Button btnLevelPrice = (Button)findViewById(R.id.btnlevel2Price);
			btnLevelPrice.setVisibility(View.VISIBLE);
			if (bmpBG!=null) {
				btnLevelPrice.setBackgroundDrawable(bmpBG);
			}
			btnLevelPrice.getLayoutParams().width = (int) (200*Constants.scaleY);
			btnLevelPrice.getLayoutParams().height = (int) (50*Constants.scaleX);
			btnLevelPrice.setPadding(0, 0, 0, 0);

			btnLevelPrice.setTypeface(typeface);
			btnLevelPrice.setTextSize(30*txtSizePX);
			btnLevelPrice.setText("50,000");

			btnLevelPrice.setTextColor(Color.rgb(255, 186, 0));
		}

		if(shared.getInt("Level3", 0) == 0) {
			Button btnLevelPrice = (Button)findViewById(R.id.btnlevel3Price);
			btnLevelPrice.setVisibility(View.VISIBLE);
			if (bmpBG!=null) {
				btnLevelPrice.setBackgroundDrawable(bmpBG);
			}
			btnLevelPrice.getLayoutParams().width = (int) (200*Constants.scaleY);
			btnLevelPrice.getLayoutParams().height = (int) (50*Constants.scaleX);
			btnLevelPrice.setPadding(0, 0, 0, 0);

			btnLevelPrice.setTypeface(typeface);
			btnLevelPrice.setTextSize(30*txtSizePX);
			btnLevelPrice.setText("100,000");

			btnLevelPrice.setTextColor(Color.rgb(255, 186, 0));
		}

		if(shared.getInt("Level4", 0) == 0) {
			Button btnLevelPrice = (Button)findViewById(R.id.btnlevel4Price);
			btnLevelPrice.setVisibility(View.VISIBLE);
			if (bmpBG!=null) {
				btnLevelPrice.setBackgroundDrawable(bmpBG);
			}
			btnLevelPrice.getLayoutParams().width = (int) (200*Constants.scaleY);
			btnLevelPrice.getLayoutParams().height = (int) (50*Constants.scaleX);
			btnLevelPrice.setPadding(0, 0, 0, 0);

			btnLevelPrice.setTypeface(typeface);
			btnLevelPrice.setTextSize(30*txtSizePX);
			btnLevelPrice.setText("150,000");

			btnLevelPrice.setTextColor(Color.rgb(255, 186, 0));
		}

		if(shared.getInt("Level5", 0) == 0) {
			Button btnLevelPrice = (Button)findViewById(R.id.btnlevel5Price);
			btnLevelPrice.setVisibility(View.VISIBLE);
			if (bmpBG!=null) {
				btnLevelPrice.setBackgroundDrawable(bmpBG);
			}
			btnLevelPrice.getLayoutParams().width = (int) (200*Constants.scaleY);
			btnLevelPrice.getLayoutParams().height = (int) (50*Constants.scaleX);
			btnLevelPrice.setPadding(0, 0, 0, 0);

			btnLevelPrice.setTypeface(typeface);
			btnLevelPrice.setTextSize(30*txtSizePX);
			btnLevelPrice.setText("200,000");

			btnLevelPrice.setTextColor(Color.rgb(255, 186, 0));
		}

		// Titles for modes 1 and 5 use size 33 and the other three use 40, each scaled by
		// txtSizePX with a top padding of 15 * Constants.scaleX.
		TextView txtTitle = (TextView) findViewById(R.id.txtLevel1Title);
		txtTitle.setTypeface(typeface);
		txtTitle.setTextSize(33 * txtSizePX);
		txtTitle.setText("Colorful Beach Balls");
		txtTitle.setTextColor(Color.rgb(18, 5, 2));
		txtTitle.setPadding(0, (int)(15 * Constants.scaleX),0,0);

		TextView txtTitle1 = (TextView) findViewById(R.id.txtLevel2Title);
		txtTitle1.setTypeface(typeface);
		txtTitle1.setTextSize(40 * txtSizePX);
		txtTitle1.setText("Tropical Coconut");
		txtTitle1.setTextColor(Color.rgb(18, 5, 2));
		txtTitle1.setPadding(0, (int)(15 * Constants.scaleX),0,0);

		TextView txtTitle2 = (TextView) findViewById(R.id.txtLevel3Title);
		txtTitle2.setTypeface(typeface);
		txtTitle2.setTextSize(40 * txtSizePX);
		txtTitle2.setText("Beach Parasol");
		txtTitle2.setTextColor(Color.rgb(18, 5, 2));
		txtTitle2.setPadding(0, (int)(15 * Constants.scaleX),0,0);

		TextView txtTitle3 = (TextView) findViewById(R.id.txtLevel4Title);
		txtTitle3.setTypeface(typeface);
		txtTitle3.setTextSize(40 * txtSizePX);
		txtTitle3.setText("Palm Tree");
		txtTitle3.setTextColor(Color.rgb(18, 5, 2));
		txtTitle3.setPadding(0, (int)(15 * Constants.scaleX),0,0);

		TextView txtTitle4 = (TextView) findViewById(R.id.txtLevel5Title);
		txtTitle4.setTypeface(typeface);
		txtTitle4.setTextSize(33 * txtSizePX);
		txtTitle4.setText("Flavored Ice Cones");
		txtTitle4.setTextColor(Color.rgb(18, 5, 2));
		txtTitle4.setPadding(0, (int)(15 * Constants.scaleX),0,0);


		// Asks the runtime to collect garbage after the bitmaps are decoded; this is only a hint
		// to the runtime.
		System.gc();
	}

	// Sizes the five mode cards, gives them a shared background and attaches the click handlers
	// that launch a mode or buy its unlock.
	private void setFrameLayout() {

		// One LinearLayout.LayoutParams is shared by all cards: at scale 1 each card is 325 by 375
		// pixels with 15 pixel side margins, so each card takes 355 pixels of scroll width.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (325 * Constants.scaleY),(int) (375 * Constants.scaleX));
		layoutParams.setMargins((int) (15 * Constants.scaleY), 0, (int) (15 * Constants.scaleY), 0);
		layoutParams.gravity = Gravity.CENTER;

		FrameLayout frameLayout1 = (FrameLayout)findViewById(R.id.selectmode1);
		FrameLayout frameLayout2 = (FrameLayout)findViewById(R.id.selectmode2);
		FrameLayout frameLayout3 = (FrameLayout)findViewById(R.id.selectmode3);
		FrameLayout frameLayout4 = (FrameLayout)findViewById(R.id.selectmode4);
		FrameLayout frameLayout5 = (FrameLayout)findViewById(R.id.selectmode5);

		BitmapDrawable bmpBG = null;

		try {
			// One card background drawable is shared by all five frames; if loading fails it stays
			// null and each frame's background is cleared.
			bmpBG = new BitmapDrawable(getImagesFromAssets("Menu/imageType-"+loadImageType+"/items-bg-1.png"));
		} catch(Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		try {
			frameLayout1.setBackgroundDrawable(bmpBG);
			frameLayout2.setBackgroundDrawable(bmpBG);
			frameLayout3.setBackgroundDrawable(bmpBG);
			frameLayout4.setBackgroundDrawable(bmpBG);
			frameLayout5.setBackgroundDrawable(bmpBG);
		}catch(Exception ex) {
			ex.printStackTrace();
		}

		frameLayout1.setLayoutParams(layoutParams);
		frameLayout2.setLayoutParams(layoutParams);
		frameLayout3.setLayoutParams(layoutParams);
		frameLayout4.setLayoutParams(layoutParams);
		frameLayout5.setLayoutParams(layoutParams);

		// Mode 1 has no unlock flag and always starts SummerActivity directly.
		frameLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MainMenu.checkSound)
				SoundManager.playSound(1,1);

				MainMenuSurfaceview.MODE = 1;
				startActivity(new Intent(SelectMode.this,SummerActivity.class));

				// Every mode logs the event "FSS_MODE" with "SUMMER" and the mode number as a
				// string, after the next activity is started and before this one finishes.
				MainMenu.sendLogToFlurry("FSS_MODE", "SUMMER",String.valueOf(MainMenuSurfaceview.MODE));

				finish();
			}
		});

		// Mode 2: if locked with a balance of at least 50000, the cost is deducted, the flag is
		// set to 1 and an unlock dialog follows; if locked with less, the coin alert appears; if
		// already unlocked, SummerActivity starts at once. For example, a balance of 62000 is
		// stored as 12000 with Level2 set to 1.
		frameLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MainMenu.checkSound)
				SoundManager.playSound(1,1);
				if(shared.getInt("Level2", 0) == 0) {
					if(shared.getInt("TotalCoins", 0) >= 50000) {
						// commit writes the new balance and the flag together, synchronously,
						// before the dialog appears, so both are saved even if the dialog is never
						// confirmed.
						editor.putInt("TotalCoins", shared.getInt("TotalCoins",0) - 50000);
						editor.putInt("Level2", 1);
						editor.commit();

						// MODE must be set before showUnlockAlert, because that dialog's OK button
						// starts SummerActivity without setting a mode itself.
						MainMenuSurfaceview.MODE = 2;
						showUnlockAlert(50000);
						MainMenu.sendLogToFlurry("FSS_MODE", "SUMMER",String.valueOf(MainMenuSurfaceview.MODE));
					}else {
						showAlert();
					}
				}else {
					MainMenuSurfaceview.MODE = 2;
					startActivity(new Intent(SelectMode.this,SummerActivity.class));
					MainMenu.sendLogToFlurry("FSS_MODE", "SUMMER",String.valueOf(MainMenuSurfaceview.MODE));

					finish();
				}
			}
		});

		// Mode 3 follows the same rules as mode 2, using the "Level3" flag and a cost of 100000.
		frameLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MainMenu.checkSound)
				SoundManager.playSound(1,1);
				if(shared.getInt("Level3", 0) == 0) {
					if(shared.getInt("TotalCoins", 0) >= 100000) {
						editor.putInt("TotalCoins", shared.getInt("TotalCoins",0) - 100000);
						editor.putInt("Level3", 1);
						editor.commit();

						MainMenuSurfaceview.MODE = 3;
						showUnlockAlert(100000);
						MainMenu.sendLogToFlurry("FSS_MODE", "SUMMER",String.valueOf(MainMenuSurfaceview.MODE));
					}else {
						showAlert();
					}
				}else {
					MainMenuSurfaceview.MODE = 3;
					startActivity(new Intent(SelectMode.this,SummerActivity.class));
					MainMenu.sendLogToFlurry("FSS_MODE", "SUMMER",String.valueOf(MainMenuSurfaceview.MODE));

					finish();
				}
			}
		});

		// Mode 4 follows the same rules, using the "Level4" flag and a cost of 150000.
		frameLayout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MainMenu.checkSound)
				SoundManager.playSound(1,1);
				if(shared.getInt("Level4", 0) == 0) {
					if(shared.getInt("TotalCoins", 0) >= 150000) {
						editor.putInt("TotalCoins", shared.getInt("TotalCoins",0) - 150000);
						editor.putInt("Level4", 1);
						editor.commit();

						MainMenuSurfaceview.MODE = 4;
						showUnlockAlert(150000);
						MainMenu.sendLogToFlurry("FSS_MODE", "SUMMER",String.valueOf(MainMenuSurfaceview.MODE));
					}else {
						showAlert();
					}
				}else {

					MainMenuSurfaceview.MODE = 4;
					startActivity(new Intent(SelectMode.this,SummerActivity.class));
					MainMenu.sendLogToFlurry("FSS_MODE", "SUMMER",String.valueOf(MainMenuSurfaceview.MODE));

					finish();
				}
			}
		});

		// Mode 5 follows the same rules, using the "Level5" flag and a cost of 200000.
		frameLayout5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MainMenu.checkSound)
				SoundManager.playSound(1,1);
				if(shared.getInt("Level5", 0) == 0) {
					if(shared.getInt("TotalCoins", 0) >= 200000) {
						editor.putInt("TotalCoins", shared.getInt("TotalCoins",0) - 200000);
						editor.putInt("Level5", 1);
						editor.commit();

						MainMenuSurfaceview.MODE = 5;
						showUnlockAlert(200000);
						MainMenu.sendLogToFlurry("FSS_MODE", "SUMMER",String.valueOf(MainMenuSurfaceview.MODE));
					}else {
						showAlert();
					}
				}else {

					MainMenuSurfaceview.MODE = 5;
					startActivity(new Intent(SelectMode.this,SummerActivity.class));
					MainMenu.sendLogToFlurry("FSS_MODE", "SUMMER",String.valueOf(MainMenuSurfaceview.MODE));

					finish();
				}
			}
		});
	}

	// The dialog cannot be cancelled, so OK is the only way out; OK starts SummerActivity in the
	// mode the caller stored and finishes this screen. coins is used only in the message text.
	private void showUnlockAlert(int coins) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("Congratulations!");
		builder.setMessage("You have successfully unlocked the new mode. "+coins+" Coins deducted from your balance.");
		builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				startActivity(new Intent(SelectMode.this,SummerActivity.class));
				finish();
				System.gc();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// The "No" label is on the positive button and only dismisses the dialog, leaving this screen
	// as it is. The "Yes" label is on the negative button, which opens NewItems and finishes this
	// screen.
	private void showAlert() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("Not Enough Coins!");
		builder.setMessage("Would You like to get More Coins And Unlock New Levels & Costumes.");
		builder.setPositiveButton("No",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("Yes",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent(SelectMode.this,NewItems.class));
				finish();
				System.gc();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	// try-with-resources closes the asset stream in every case. decodeStream returns null for data
	// it cannot decode, and any Exception, including a missing file, is printed and turned into a
	// null result. Errors such as OutOfMemoryError are not caught here and reach the callers'
	// catch blocks.
	private Bitmap getImagesFromAssets(String fileName) throws IOException {

		Bitmap tempBitmap = null;

		AssetManager assetManager = getAssets();
		try (InputStream tempStream = assetManager.open(fileName))
		{
			tempBitmap = BitmapFactory.decodeStream(tempStream, null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return tempBitmap;
	}

	// Starts a Flurry session with event logging, location reporting and uncaught-exception
	// capture turned on; onStop ends the session.
	@Override
	protected void onStart() {
		super.onStart();

		FlurryAgent.setLogEvents(true);
		FlurryAgent.setReportLocation(true);
		FlurryAgent.setCaptureUncaughtExceptions(true);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onResume() 
	{
		super.onResume();

		// Music and Sound default to on when the preference has never been written. checkSound is
		// only set to true here, never back to false.
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
		if(shared.getBoolean("Music", true)) 
		{
			// Music restarts on each resume through startSound(1), and onPause stops it again.
			MainMenu mainMenu = new MainMenu();
			mainMenu.startSound(1);
		}
		if(shared.getBoolean("Sound", true))
			MainMenu.checkSound=true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		try
		{
			// Stops music on each pause; any exception is printed and ignored, so pausing does not
			// fail because of sound.
			MainMenu mainMenu = new MainMenu();
			mainMenu.stopSound();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	// Clears the preference references, strips drawable callbacks and listeners from the whole
	// tree under selectmodeparent, and then asks for garbage collection.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		shared = null;
		editor = null;
		finish();
		unbindDrawables(findViewById(R.id.selectmodeparent));

		System.gc();
	}

	// Walks the view tree depth first. It detaches each background drawable's callback and clears
	// the listeners on each child, and only after the loop removes all children, so child indexes
	// stay valid while iterating.
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
				unbindViewReferences(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	// Each listener is cleared inside its own catch of Throwable, because some views, such as
	// AdapterView, throw when setOnClickListener is called; a failure on one listener does not
	// stop the rest.
	private void unbindViewReferences(View view){
		
		try {
			view.setOnClickListener(null);
		} catch(Throwable t) {
			/* Ignore */
		}
		try {
			view.setOnTouchListener(null);
		} catch(Throwable t) {
			/* Ignore */
		}

		Drawable d = view.getBackground();
		if (d != null) {
			d.setCallback(null);
		}
	}
}
