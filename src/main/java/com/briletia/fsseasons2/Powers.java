/*
 * Runs the power-up shop screen: on creation it records the display metrics into NewItems, picks a
 * low- or high-resolution asset folder from heap size and screen size in dp, then sizes and skins
 * four image-and-price rows and attaches a purchase handler to each row. A purchase goes through
 * when NewItems.TOTALCOINS covers the price; it deducts the coins, refreshes NewItems.txtBalance,
 * shows a confirmation dialog and adds one to a per-power count kept in the default
 * SharedPreferences. On destroy the layout tree is stripped of drawable callbacks, listeners and
 * children.
 */
package com.briletia.fsseasons2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;

public class Powers extends Activity {


	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	int magnet;
	int sheild;
	int slowSpeed;
	int stone;

	/**
	 * True selects the assets under saadi/, false those under retina/; settingLayout reads it, so
	 * onCreate must set it before calling settingLayout.
	 */
	boolean saadi = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.powers);	

		// Must run before the heap check below, which divides NewItems.screenHeight and
		// screenWidth by NewItems.dpi to get the screen size in dp.
		screenSize();

		// Maximum heap in megabytes; the long division truncates before boxing, so a heap just
		// under 64 MB becomes 63.0.
		final Double heapSize = new Double(Runtime.getRuntime().maxMemory() / 1048576L);

		// small heaps or small screens use the lower resolution assets
		if (heapSize <= 28.0 || NewItems.screenHeight/NewItems.dpi < 480.0f ||  NewItems.screenWidth/NewItems.dpi < 320.0f){
			// For example a 720x1280 screen at density 2.0 is 360x640 dp and passes both screen
			// tests, so on that screen only a heap of 28 MB or less picks the smaller assets.
			saadi = true;
		} else {
			saadi = false;
		}

		settingLayout();

		clickEvents();

		// Assigned after clickEvents, which is early enough because the handlers only read shared
		// and write editor when a row is tapped, after onCreate has returned.
		shared = PreferenceManager.getDefaultSharedPreferences(this);
		editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
	}

	/**
	 * Copies pixel height, width and density into the static fields of NewItems, which the heap
	 * check in onCreate and the sizing in settingLayout read afterward.
	 */
	private void screenSize() {

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		NewItems.screenHeight = displaymetrics.heightPixels;
		NewItems.screenWidth = displaymetrics.widthPixels;
		NewItems.dpi = displaymetrics.density;
	}

	private void settingLayout() {



		// Display prices in row order magnet, shield, slow speed, stone; the handlers in
		// clickEvents charge their own literal amounts, so both places must change together to
		// keep the shown and charged prices equal.
		int[] powerPrice = new int[]{35000, 35000, 20000, 20000};

		NumberFormat nf = NumberFormat.getInstance();

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/HelveticaBold.ttf");

		// Scales text to the screen width in dp relative to 640 dp: a 720-pixel-wide screen at
		// density 2.0 is 360 dp, giving 0.5625 and a font size of 30 × 0.5625 = 16.875, truncated
		// to 16.
		float txtSizePX = Constants.dm.widthPixels / Constants.dm.density;
		txtSizePX = txtSizePX / 640.0f;

		int fontSize = (int) (30.0f * txtSizePX);  
		int color = Color.rgb(234, 209, 23);

		Button btn;
		LinearLayout.LayoutParams lparam; 

		ImageView img = (ImageView) findViewById(R.id.imgPower1);



		// A failure while setting the background is caught and ignored, so a missing or
		// undecodable image does not stop the rest of the rows from being sized.
		try {
			if (saadi){

				img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("saadi/magnet-power.png")) );

			} else {

				img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("retina/magnet-power.png")) );

			}
		} catch (Exception e) {

		}



		// Sizes are fixed fractions of a 320x480 reference screen, so the icon keeps the same
		// share of the display: on 480x800 pixels it becomes 74*480/320 = 111 wide and 79*800/480
		// = 131 high. Multiplying before dividing keeps the integer results from truncating to
		// zero.
		int imgHeight = (79 * NewItems.screenHeight)/480;
		int imgWidth = (74 * NewItems.screenWidth) /320;

		img.getLayoutParams().height = imgHeight;
		img.getLayoutParams().width = imgWidth;
		// The cast requires the image's parent to be a LinearLayout; the left and top margins are
		// 10 reference units, scaled the same way as the size.
		LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) img.getLayoutParams();
		l.setMargins((10 * NewItems.screenWidth)/320, (10 * NewItems.screenHeight)/480, 0, 0);
		img.setLayoutParams(l);


		btn = (Button) findViewById(R.id.btnPowerPrice1);

		try {
			if (saadi){

				btn.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("saadi/price-box.png")) );

			} else {

				btn.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("retina/price-box.png")) );

			}
		} catch (Exception e) {

		}



		// Price box is 89x21 on the 320x480 reference screen, with a top margin of 2 reference
		// units under the icon.
		int btnHeight = (21 * NewItems.screenHeight)/480;
		int btnWidth = (89 * NewItems.screenWidth)/320;

		btn.getLayoutParams().height = btnHeight;
		btn.getLayoutParams().width = btnWidth;
		lparam = (LinearLayout.LayoutParams) btn.getLayoutParams();
		lparam.setMargins(0, (2 * NewItems.screenHeight)/480, 0, 0);
		btn.setLayoutParams(lparam);
		// Zero padding and centered gravity keep the formatted price inside the short box;
		// setTextSize takes the value as scaled pixels.
		btn.setGravity(Gravity.CENTER);
		btn.setTextSize(fontSize);
		btn.setTextColor(color);
		// NumberFormat applies the default locale's grouping, so 35000 can appear as 35,000 or
		// 35.000.
		btn.setText(nf.format(powerPrice[0]));
		btn.setTypeface(tf);
		btn.setPadding(0, 0, 0, 0);



		// The remaining three rows repeat the same sizing with the shield, slow-speed and stone
		// images and the prices at indexes 1 to 3, reusing imgHeight, imgWidth, btnHeight and
		// btnWidth from the first row.
		img = (ImageView) findViewById(R.id.imgPower2);

		try {
			if (saadi){

				img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("saadi/shield-power.png")) );

			} else {

				img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("retina/shield-power.png")) );

			}
		} catch (Exception e) {

		}

		img.getLayoutParams().height = imgHeight;
		img.getLayoutParams().width = imgWidth;
		l = (LinearLayout.LayoutParams) img.getLayoutParams();
		l.setMargins((10 * NewItems.screenWidth)/320, (10 * NewItems.screenHeight)/480, 0, 0);
		img.setLayoutParams(l);

		btn = (Button) findViewById(R.id.btnPowerPrice2);

		try {
			if (saadi){

				btn.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("saadi/price-box.png")) );

			} else {

				btn.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("retina/price-box.png")) );

			}
		} catch (Exception e) {

		}

		btn.getLayoutParams().height = btnHeight;
		btn.getLayoutParams().width = btnWidth;
		lparam = (LinearLayout.LayoutParams) btn.getLayoutParams();
		lparam.setMargins(0, (2 * NewItems.screenHeight)/480, 0, 0);
		btn.setLayoutParams(lparam);
		btn.setText(nf.format(powerPrice[1]));
		btn.setTypeface(tf);
		btn.setGravity(Gravity.CENTER);
		btn.setTextSize(fontSize);

		btn.setTextColor(color);
		btn.setPadding(0, 0, 0, 0);



		img = (ImageView) findViewById(R.id.imgPower3);

		try {
			if (saadi){

				img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("saadi/slow-speed-power.png")) );

			} else {

				img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("retina/slow-speed-power.png")) );

			}
		} catch (Exception e) {

		}

		img.getLayoutParams().height = imgHeight;
		img.getLayoutParams().width = imgWidth;
		l = (LinearLayout.LayoutParams) img.getLayoutParams();
		l.setMargins((10 * NewItems.screenWidth)/320, (10 * NewItems.screenHeight)/480, 0, 0);
		img.setLayoutParams(l);


		btn = (Button) findViewById(R.id.btnPowerPrice3);

		try {
			if (saadi){

				btn.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("saadi/price-box.png")) );

			} else {

				btn.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("retina/price-box.png")) );

			}
		} catch (Exception e) {

		}

		btn.getLayoutParams().height = btnHeight;
		btn.getLayoutParams().width = btnWidth;
		lparam = (LinearLayout.LayoutParams) btn.getLayoutParams();
		lparam.setMargins(0, (2 * NewItems.screenHeight)/480, 0, 0);
		btn.setLayoutParams(lparam);
		btn.setText(nf.format(powerPrice[2]));
		btn.setTypeface(tf);
		btn.setGravity(Gravity.CENTER);
		btn.setTextSize(fontSize);

		btn.setTextColor(color);
		btn.setPadding(0, 0, 0, 0);


		img = (ImageView) findViewById(R.id.imgPower4);

		try {
			if (saadi){

				img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("saadi/stone-power.png")) );

			} else {

				img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("retina/stone-power.png")) );

			}
		} catch (Exception e) {

		}

		img.getLayoutParams().height = imgHeight;
		img.getLayoutParams().width = imgWidth;
		l = (LinearLayout.LayoutParams) img.getLayoutParams();
		l.setMargins((10 * NewItems.screenWidth)/320, (10 * NewItems.screenHeight)/480, 0, 0);
		img.setLayoutParams(l);

		btn = (Button) findViewById(R.id.btnPowerPrice4);

		try {
			if (saadi){

				btn.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("saadi/price-box.png")) );

			} else {

				btn.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("retina/price-box.png")) );

			}
		} catch (Exception e) {

		}

		btn.getLayoutParams().height = btnHeight;
		btn.getLayoutParams().width = btnWidth;
		lparam = (LinearLayout.LayoutParams) btn.getLayoutParams();
		lparam.setMargins(0, (2 * NewItems.screenHeight)/480, 0, 0);
		btn.setLayoutParams(lparam);
		btn.setText(nf.format(powerPrice[3]));
		btn.setTypeface(tf);
		btn.setGravity(Gravity.CENTER);
		btn.setTextSize(fontSize);

		btn.setTextColor(color);
		btn.setPadding(0, 0, 0, 0);

	}

	/**
	 * Each handler follows the same path: play sound 1 when MainMenu.checkSound is set, compare
	 * NewItems.TOTALCOINS with the price, then either buy or show the not-enough-coins dialog.
	 */
	private void clickEvents() {


		LinearLayout linearClick = (LinearLayout) findViewById(R.id.linearPower1);
		linearClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MainMenu.checkSound) {
					SoundManager.playSound(1, 1);
				}
				int priceMagnet = 35000;
				// A balance exactly equal to the price is enough: 35000 coins buys the magnet and
				// leaves 0, while 34999 shows the not-enough-coins dialog.
				if(NewItems.TOTALCOINS >= priceMagnet){
					NumberFormat nf = NumberFormat.getInstance();
					// This handler persists only the owned count below; the coin total changes in
					// NewItems.TOTALCOINS and the txtBalance label.
					NewItems.TOTALCOINS -= priceMagnet;
					NewItems.txtBalance.setText(nf.format(NewItems.TOTALCOINS)+" Coins");
					showAlertDialog(Powers.this);
					// The stored count defaults to 0, so the first purchase stores 1 and each
					// later one adds 1; commit writes synchronously before the analytics event is
					// sent.
					editor.putInt("PowerMagnet", shared.getInt("PowerMagnet", 0) + 1);
					editor.commit();
					NewItems.sendLogToFlurry("ITEM_PURCHASED", "POWER", "Magnet");
				} else {
					showNotCoinsDialog(Powers.this);
				}

			}
		});

		LinearLayout linearClick1 = (LinearLayout) findViewById(R.id.linearPower2);
		linearClick1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sheild++;
				if (MainMenu.checkSound) {
					SoundManager.playSound(1, 1);
				}
				int priceShield = 35000;
				if(NewItems.TOTALCOINS >= priceShield){
					NumberFormat nf = NumberFormat.getInstance();
					NewItems.TOTALCOINS -= priceShield;
					NewItems.txtBalance.setText(nf.format(NewItems.TOTALCOINS)+" Coins");
					showAlertDialog(Powers.this);
					editor.putInt("PowerShield", shared.getInt("PowerShield", 0) + 1);
					editor.commit();
					NewItems.sendLogToFlurry("ITEM_PURCHASED", "POWER", "Shield");
				} else {
					showNotCoinsDialog(Powers.this);
				}

			}
		});

		LinearLayout linearClick2 = (LinearLayout) findViewById(R.id.linearPower3);
		linearClick2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slowSpeed++;
				if (MainMenu.checkSound) {
					SoundManager.playSound(1, 1);
				}
				int priceSlowSpeed = 20000;
				if(NewItems.TOTALCOINS >= priceSlowSpeed){
					NumberFormat nf = NumberFormat.getInstance();
					NewItems.TOTALCOINS -= priceSlowSpeed;
					NewItems.txtBalance.setText(nf.format(NewItems.TOTALCOINS)+" Coins");
					showAlertDialog(Powers.this);
					editor.putInt("PowerSlowSpeed", shared.getInt("PowerSlowSpeed", 0) + 1);
					editor.commit();
					NewItems.sendLogToFlurry("ITEM_PURCHASED", "POWER", "SawAlowSpeed");
				} else {
					showNotCoinsDialog(Powers.this);
				}

			}
		});

		LinearLayout linearClick3 = (LinearLayout) findViewById(R.id.linearPower4);
		linearClick3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stone++;
				if (MainMenu.checkSound) {
					SoundManager.playSound(1, 1);
				}
				int priceStone = 20000;
				if(NewItems.TOTALCOINS >= priceStone){
					NumberFormat nf = NumberFormat.getInstance();
					NewItems.TOTALCOINS -= priceStone;
					NewItems.txtBalance.setText(nf.format(NewItems.TOTALCOINS)+" Coins");
					showAlertDialog(Powers.this);
					editor.putInt("PowerStone", shared.getInt("PowerStone", 0) + 1);
					editor.commit();
					NewItems.sendLogToFlurry("ITEM_PURCHASED", "POWER", "Stone");
				} else {
					showNotCoinsDialog(Powers.this);
				}

			}
		});
	}


	/**
	 * Decodes an asset into an RGB_565 bitmap, two bytes per pixel with no alpha channel, using a
	 * 16 KB temporary buffer. Any failure to open or decode is caught here and yields null, so the
	 * declared IOException never reaches callers; try-with-resources closes the stream either way.
	 */
	private Bitmap getImagesFromAssets(String fileName) throws IOException{

		BitmapFactory.Options bfOptions= new BitmapFactory.Options();
		bfOptions.inDither=false;
		bfOptions.inPurgeable=true;
		bfOptions.inInputShareable=true;
		bfOptions.inTempStorage=new byte[16 * 1024];
		bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap bitmap=null;				

		try (InputStream in = this.getAssets().open(fileName)) {
			bitmap = BitmapFactory.decodeStream(in,null,bfOptions);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Non-cancelable, so back presses and outside touches do not dismiss it; the empty Ok listener
	 * still closes the dialog because AlertDialog buttons dismiss it by default.
	 */
	private void showAlertDialog(Context context) {

		AlertDialog alertDialog = new AlertDialog.Builder(context)

		.setTitle("Congratulations!")
		.setMessage("You have successfully unlocked new power.")
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
			.create();

		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	
	/**
	 * Same non-cancelable single-button form as showAlertDialog, shown when the balance is below
	 * the price.
	 */
	private void showNotCoinsDialog(Context context) {

		AlertDialog alertDialog = new AlertDialog.Builder(context)

				.setTitle("Not Enough Coins!!")
				.setMessage("Get More Coins To Unlock New Characters, Levels & Powers")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.create();

		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleanup starts from the grid container, so only views inside linearPowerGrid are
		// unbound.
		unbindDrawables(((LinearLayout) findViewById(R.id.linearPowerGrid)));
	}

	/**
	 * Walks depth first: each child's subtree is unbound before that child's own listeners and
	 * background callback are cleared, and removeAllViews runs only after the loop so child
	 * indexes stay valid while iterating. Clearing a drawable's callback drops its reference back
	 * to the view.
	 */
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

	/**
	 * Each listener reset has its own catch, so a failure on one does not skip the other or the
	 * background step.
	 */
	private void unbindViewReferences(View view) {
		try{
			view.setOnClickListener(null);
		} catch (Throwable e){}
		try{
			view.setOnTouchListener(null);
		} catch (Throwable e){}
		Drawable d = view.getBackground();
		if(d != null){
			d.setCallback(null);
		}
	}
}
