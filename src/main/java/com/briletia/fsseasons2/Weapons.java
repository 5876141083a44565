/*
 * Runs a shop screen with two rows of four items, helmets and health packs, each bought with coins
 * and shown with a price, sold-out or active look. onCreate inflates the layout and then posts
 * four setup steps at 55, 120, 170 and 270 ms: sizing and price labels, bitmap loading, restoring
 * each button's look from saved state, and wiring click handlers. Purchase state lives in two
 * static arrays shared by every instance, with 0 meaning not owned, 1 owned but inactive and 2
 * active. A purchase subtracts the price from NewItems.TOTALCOINS, and the click handlers leave
 * only the clicked item of a row in state 2. onDestroy detaches drawable callbacks and listeners
 * and empties the view tree.
 */
package com.briletia.fsseasons2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.NumberFormat;

		/**
		 * Suppresses the lint check that flags the boxed new Double(...) call in loadingImages.
		 */
		@SuppressLint("UseValueOf")
	
		public class Weapons extends Activity {
			/**
			 * Per-slot helmet state, indexed 0 to 3 in the order bronze, silver, gold, iron: 0 not
			 * owned, 1 owned but inactive, 2 active. Being static, it outlives this activity and
			 * is read again by the next instance's resetHelmetandLifeTag.
			 */
			static int[] helmetStatusChk=new int[4];
			/**
			 * Same 0/1/2 state codes as helmetStatusChk, for the four health slots in the order
			 * health, health1, health2, health3.
			 */
			static int[] lifeStatusChk=new int[4];
		
			/**
			 * Decoded once in loadingImages and wrapped in a new BitmapDrawable each time a button
			 * switches look. They stay null until that step runs at 120 ms.
			 */
			Bitmap bmpSoldOut,bmpActive;
			
			/**
			 * Coin prices indexed by the same slot tag as helmetStatusChk; for example, tag 2
			 * costs 100000.
			 */
			int[] helmetPrice ={25000,50000,100000,200000};
			/**
			 * Coin prices for the health slots, indexed like lifeStatusChk.
			 */
			int[] HealthPrice ={30000,50000,100000,200000};
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.first_tab);
				// The delayed posts all run on the main thread in time order, so layout sizing
				// happens before bitmaps, state restore and click wiring.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						definingViews();
					}
				}, 55);
				// Sets bmpSoldOut and bmpActive, which resetHelmetandLifeTag and the click
				// handlers need.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						loadingImages();
					}
				}, 120);
				// Both scroll views are configured right away, not through a delayed post.
				HorizontalScrollView scroll1 = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		        scrollSettings(scroll1);
		        HorizontalScrollView scroll2 = (HorizontalScrollView) findViewById(R.id.HorizontalScrollView01);
		        scrollSettings(scroll2);
				// Posted at 170 ms, after loadingImages at 120 ms, so the sold-out and active
				// bitmaps exist before buttons are restyled.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						 resetHelmetandLifeTag();
					}
				}, 170);
		
				// Click handling is wired last, so a tap can't reach checkingHelmetTag or
				// checkingHealthTag before the bitmaps and the restored state are in place.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						 clickEvents();
					}
				}, 270);
			}
			
		
			/**
			 * Returning true consumes the back key, so back does nothing on this screen. Every
			 * other key returns false, which reports it as not handled.
			 */
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK){						
					return true;	
				}
				return false;
			}
		
			
			/**
			 * Loads every item image from assets into the image views and keeps the two state
			 * bitmaps. The folder is chosen from the heap limit and the NewItems screen ratios.
			 */
			private void loadingImages(){
				ImageView imgBronze;
				BitmapFactory.Options bfOptions = new BitmapFactory.Options();
				bfOptions.inDither = false; 
				bfOptions.inPurgeable = true;
				bfOptions.inInputShareable = true;
				bfOptions.inTempStorage = new byte[16 * 1024];
				// RGB_565 stores each pixel in 2 bytes and drops alpha, which halves memory
				// compared with ARGB_8888.
				bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;
					 imgBronze = (ImageView) findViewById(R.id.imgBronze);
				 // maxMemory is divided by 1 MiB with integer division before boxing. For example,
				 // 33554432 bytes gives 32.0, which passes the 28 test.
				 Double heapSize = new Double(Runtime.getRuntime().maxMemory()/ (1024*1024));
				
				// The retina set is used only when the heap limit is above 28 MB and both NewItems
				// ratios exceed 320 and 480. Failing any one of the three tests falls back to the
				// saadi folder.
				if(heapSize > 28 && NewItems.screenHeight/NewItems.dpi > 320 && NewItems.screenWidth/NewItems.dpi > 480){
					bmpSoldOut=getImagesFromAssets("retina/sold_out.png", Weapons.this, bfOptions);
					bmpActive=getImagesFromAssets("retina/active.png", Weapons.this, bfOptions);
					// setBackgroundDrawable is given a BitmapDrawable even when decoding returned
					// null; the null case then yields a drawable with no bitmap.
					imgBronze.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("retina/bronze.png", Weapons.this, bfOptions)));
					   ImageView imgSilver = (ImageView) findViewById(R.id.imgSilver);
					   imgSilver.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("retina/silver.png", Weapons.this, bfOptions)));
					   ImageView imgGold = (ImageView) findViewById(R.id.imgGold);
					   imgGold.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("retina/gold.png", Weapons.this, bfOptions)));
			           ImageView imgIron = (ImageView) findViewById(R.id.imgIron);
			           imgIron.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("retina/iron.png", Weapons.this, bfOptions)));
			           
					   ImageView imgHealth = (ImageView) findViewById(R.id.imgHealth);
					   imgHealth.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("retina/health.png", Weapons.this, bfOptions)));
					   ImageView imgHealth1 = (ImageView) findViewById(R.id.imgHealth1);
					   imgHealth1.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("retina/health_1.png", Weapons.this, bfOptions)));
					   ImageView imgHealth2 = (ImageView) findViewById(R.id.imgHealth2);
					   imgHealth2.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("retina/health_2.png", Weapons.this, bfOptions)));
					   ImageView imgHealth3 = (ImageView) findViewById(R.id.imgHealth3);
					   imgHealth3.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("retina/health_3.png", Weapons.this, bfOptions)));
			   }
			   else{
					bmpSoldOut=getImagesFromAssets("saadi/sold_out.png", Weapons.this, bfOptions);
				 bmpActive=getImagesFromAssets("saadi/active.png", Weapons.this, bfOptions);
					imgBronze.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("saadi/bronze.png", Weapons.this, bfOptions)));
					   ImageView imgSilver = (ImageView) findViewById(R.id.imgSilver);
					   imgSilver.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("saadi/silver.png", Weapons.this, bfOptions)));
					   ImageView imgGold = (ImageView) findViewById(R.id.imgGold);
					   imgGold.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("saadi/gold.png", Weapons.this, bfOptions)));
			           ImageView imgIron = (ImageView) findViewById(R.id.imgIron);
			           imgIron.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("saadi/iron.png", Weapons.this, bfOptions)));
			           
					   ImageView imgHealth = (ImageView) findViewById(R.id.imgHealth);
					   imgHealth.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("saadi/health.png", Weapons.this, bfOptions)));
					   ImageView imgHealth1 = (ImageView) findViewById(R.id.imgHealth1);
					   imgHealth1.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("saadi/health_1.png", Weapons.this, bfOptions)));
					   ImageView imgHealth2 = (ImageView) findViewById(R.id.imgHealth2);
					   imgHealth2.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("saadi/health_2.png", Weapons.this, bfOptions)));
					   ImageView imgHealth3 = (ImageView) findViewById(R.id.imgHealth3);
					   imgHealth3.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("saadi/health_3.png", Weapons.this, bfOptions)));
			   }
			}
		
		
			/**
			 * Opens the asset through try-with-resources, so the stream is closed on success and
			 * on failure. Any exception leaves the result null.
			 */
			private Bitmap getImagesFromAssets(String path, Context context, BitmapFactory.Options bfOptions) {
				Bitmap bitmap = null;
				   	AssetManager assetManager = context.getAssets();
				   	// Paths are relative to the assets root, for example "saadi/gold.png".
				   	try (InputStream istr = assetManager.open(path)) {
				   		bitmap = BitmapFactory.decodeStream(istr, null, bfOptions);
					} catch (Exception e) {
						showException(e);
						e.printStackTrace();
					} 
				   	
				   	return bitmap;
			}
			
			private void showException(Exception ex){
			}
		
			/**
			 * Gives each slot layout a tag equal to its array index and a listener that reads the
			 * tag back and calls the helmet or health handler with that slot's price button.
			 */
			private void clickEvents() {
				
				LinearLayout linearHelmetBronze =(LinearLayout)findViewById(R.id.linearBronze);
				// The tag is the index into helmetPrice and helmetStatusChk. Bronze, silver, gold
				// and iron get 0 to 3.
				linearHelmetBronze.setTag(0);
				linearHelmetBronze.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The Integer tag goes through toString and parseInt back to an int; a
						// non-numeric tag would throw NumberFormatException.
						int tag = Integer.parseInt(linearHelmetBronze.getTag().toString());
						Button btn = (Button) findViewById(R.id.btnBronze);
						checkingHelmetTag(tag, btn);
					}
				});
			
				LinearLayout linearHelmetSilver =(LinearLayout)findViewById(R.id.linearSilver);
				linearHelmetSilver.setTag(1);
				linearHelmetSilver.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int tag = Integer.parseInt(linearHelmetSilver.getTag().toString());
						Button btn = (Button) findViewById(R.id.btnSilver);
						checkingHelmetTag(tag, btn);
					}
				});
				
				LinearLayout linearHelmetGold =(LinearLayout)findViewById(R.id.linearGold);
				linearHelmetGold.setTag(2);
				linearHelmetGold.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int tag = Integer.parseInt(linearHelmetGold.getTag().toString());
						Button btn = (Button) findViewById(R.id.btnGold);
						checkingHelmetTag(tag, btn);
					}
				});
				
				LinearLayout linearHelmetIron =(LinearLayout)findViewById(R.id.linearIron);
				linearHelmetIron.setTag(3);
				linearHelmetIron.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int tag = Integer.parseInt(linearHelmetIron.getTag().toString());
						Button btn = (Button) findViewById(R.id.btnIron);
						checkingHelmetTag(tag, btn);
					}
				});
				
				LinearLayout linearHealth =(LinearLayout)findViewById(R.id.linearHealth);
				// Health tags restart at 0 because they index the separate HealthPrice and
				// lifeStatusChk arrays.
				linearHealth.setTag(0);
				linearHealth.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int tag = Integer.parseInt(linearHealth.getTag().toString());
						Button btn = (Button) findViewById(R.id.btnHealth);
						checkingHealthTag(tag, btn);
					}
				});
			
				LinearLayout linearHealth1 =(LinearLayout)findViewById(R.id.linearHealth1);
				linearHealth1.setTag(1);
				linearHealth1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int tag = Integer.parseInt(linearHealth1.getTag().toString());
						Button btn = (Button) findViewById(R.id.btnHealth1);
						checkingHealthTag(tag, btn);
					}
				});
				
				LinearLayout linearHealth2 =(LinearLayout)findViewById(R.id.linearHealth2);
				linearHealth2.setTag(2);
				linearHealth2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int tag = Integer.parseInt(linearHealth2.getTag().toString());
						Button btn = (Button) findViewById(R.id.btnHealth2);
						checkingHealthTag(tag, btn);
					}
				});
				
				LinearLayout linearHealth3 =(LinearLayout)findViewById(R.id.linearHealth3);
				linearHealth3.setTag(3);
				linearHealth3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int tag = Integer.parseInt(linearHealth3.getTag().toString());
						Button btn = (Button) findViewById(R.id.btnHealth3);
						checkingHealthTag(tag, btn);
					}
				});
			}
			
			/**
			 * Calls setOverScrollMode with mode 2 through reflection. When the method can't be
			 * found or invoked, the exception is swallowed and the scroll view keeps its default
			 * behaviour.
			 */
			private void scrollSettings(HorizontalScrollView hscroll) {	
		    	try {
					Method method = hscroll.getClass().getMethod("setOverScrollMode", int.class);
					if (method != null) {
						try {
							method.invoke(hscroll, 2);
						} catch (InvocationTargetException e) {
						} catch (IllegalAccessException e) {
					}
				}
			} catch (NoSuchMethodException e) {
			} 
		}
			
			/**
			 * Sizes every item tile and image to the same width, sets margins, and formats each
			 * price button with the bundled bold font and a gold colour.
			 */
			private void definingViews() {
				// Formats with the default locale's grouping, so 25000 shows as "25,000" in an
				// English locale.
				NumberFormat defaultFormat = NumberFormat.getInstance();
				// Each tile is about 1/3.5 of the screen width. For example, 960 gives 274.28,
				// truncated to 274.
				int width = (int) (NewItems.screenWidth / 3.5);
				// widthPixels divided by the float density gives a float dp width, which is then
				// scaled against 640. For example, 1280 px at density 2.0 gives 1.0, so fontSize
				// is 30.
				float txtSizePX = Constants.dm.widthPixels / Constants.dm.density / 640;
				int fontSize = (int) (30 * txtSizePX);
				// Integer math scales 15 px against a 960 baseline: 960 gives 15 and 1280 gives
				// 19200/960 = 20.
				int margin=NewItems.screenWidth*15/960;
				int Rightmargin=NewItems.screenWidth*15/960;
				LinearLayout linearBronze =(LinearLayout)findViewById(R.id.linearBronze);
				ImageView imgBronze = (ImageView) findViewById(R.id.imgBronze);
				// Changes the existing LayoutParams in place. The view reads the new width at its
				// next layout pass.
				imgBronze.getLayoutParams().width = width;
				
				
				
				ImageView imgSilver = (ImageView) findViewById(R.id.imgSilver);
				imgSilver.getLayoutParams().width = width;
				ImageView imgGold = (ImageView) findViewById(R.id.imgGold);
				imgGold.getLayoutParams().width = width;
				ImageView imgIron = (ImageView) findViewById(R.id.imgIron);
				imgIron.getLayoutParams().width = width;
				
				ImageView imgHealth = (ImageView) findViewById(R.id.imgHealth);
				imgHealth.getLayoutParams().width = width;
				ImageView imgHealth1 = (ImageView) findViewById(R.id.imgHealth1);
				imgHealth1.getLayoutParams().width = width;
				ImageView imgHealth2 = (ImageView) findViewById(R.id.imgHealth2);
				imgHealth2.getLayoutParams().width = width;
				ImageView imgHealth3 = (ImageView) findViewById(R.id.imgHealth3);
				imgHealth3.getLayoutParams().width = width;
				
				Typeface	face = Typeface.createFromAsset(getAssets(),"fonts/HelveticaBold.ttf");
				Button btnBronze=(Button)findViewById(R.id.btnBronze);
				btnBronze.setText(""+defaultFormat.format(helmetPrice[0]));
				// setTextSize with one number takes it as scaled pixels.
				btnBronze.setTextSize(fontSize);
				btnBronze.setTypeface(face);
				btnBronze.setTextColor(Color.rgb(241, 194, 66));
				
				Button btnSilver=(Button)findViewById(R.id.btnSilver);
				btnSilver.setText(""+defaultFormat.format(helmetPrice[1]));
				btnSilver.setTextSize(fontSize);
				btnSilver.setTypeface(face);
				btnSilver.setTextColor(Color.rgb(241, 194, 66));
				
				Button btnGold=(Button)findViewById(R.id.btnGold);
				btnGold.setText(""+defaultFormat.format(helmetPrice[2]));
				btnGold.setTextSize(fontSize);
				btnGold.setTypeface(face);
				btnGold.setTextColor(Color.rgb(241, 194, 66));
				
				Button btnIron=(Button)findViewById(R.id.btnIron);
				btnIron.setText(""+defaultFormat.format(helmetPrice[3]));
				btnIron.setTextSize(fontSize);
				btnIron.setTypeface(face);
				btnIron.setTextColor(Color.rgb(241, 194, 66));
				
				linearBronze.getLayoutParams().width = width;
				LinearLayout.LayoutParams paramsBronze = (LinearLayout.LayoutParams)linearBronze.getLayoutParams();
				paramsBronze.setMargins(margin, 0, Rightmargin, 0);
				linearBronze.setLayoutParams(paramsBronze);
				LinearLayout linearGold =(LinearLayout)findViewById(R.id.linearGold);
				LinearLayout.LayoutParams paramsGold = (LinearLayout.LayoutParams)linearGold.getLayoutParams();
				paramsGold.setMargins(margin, 0, Rightmargin, 0);
				linearGold.setLayoutParams(paramsGold);
				// This width change lands on the same params object already passed to
				// setLayoutParams, so it still takes effect at layout.
				linearGold.getLayoutParams().width = width;
				
				LinearLayout linearSilver =(LinearLayout)findViewById(R.id.linearSilver);
				LinearLayout.LayoutParams paramsSilver = (LinearLayout.LayoutParams)linearSilver.getLayoutParams();
				paramsSilver.setMargins(margin, 0, Rightmargin, 0);
				linearSilver.setLayoutParams(paramsSilver);
				LinearLayout linearIron =(LinearLayout)findViewById(R.id.linearIron);
				LinearLayout.LayoutParams paramsIron = (LinearLayout.LayoutParams)linearIron.getLayoutParams();
				paramsIron.setMargins(margin, 0, Rightmargin, 0);
				linearIron.setLayoutParams(paramsIron);
				linearIron.getLayoutParams().width = width;
				
				Button btnHealth=(Button)findViewById(R.id.btnHealth);
				btnHealth.setText(""+defaultFormat.format(HealthPrice[0]));
				btnHealth.setTextSize(fontSize);
				btnHealth.setTypeface(face);
				btnHealth.setTextColor(Color.rgb(241, 194, 66));
				
				Button btnHealth1=(Button)findViewById(R.id.btnHealth1);
				btnHealth1.setText(""+defaultFormat.format(HealthPrice[1]));
				btnHealth1.setTextSize(fontSize);
				btnHealth1.setTypeface(face);
				btnHealth1.setTextColor(Color.rgb(241, 194, 66));
				
				Button btnHealth2=(Button)findViewById(R.id.btnHealth2);
				btnHealth2.setText(""+defaultFormat.format(HealthPrice[2]));
				btnHealth2.setTextSize(fontSize);
				btnHealth2.setTypeface(face);
				btnHealth2.setTextColor(Color.rgb(241, 194, 66));
				
				Button btnHealth3=(Button)findViewById(R.id.btnHealth3);
				btnHealth3.setText(""+defaultFormat.format(HealthPrice[3]));
				btnHealth3.setTextSize(fontSize);
				btnHealth3.setTypeface(face);
				btnHealth3.setTextColor(Color.rgb(241, 194, 66));
				
				LinearLayout linearHealth =(LinearLayout)findViewById(R.id.linearHealth);
				linearHealth.getLayoutParams().width = width;
				LinearLayout.LayoutParams paramsHealth = (LinearLayout.LayoutParams)linearHealth.getLayoutParams();
				paramsHealth.setMargins(margin, 0, Rightmargin, 0);
				linearHealth.setLayoutParams(paramsHealth);
				LinearLayout linearHealth1 =(LinearLayout)findViewById(R.id.linearHealth1);
				linearHealth1.getLayoutParams().width = width;
				LinearLayout.LayoutParams paramsHealth1 = (LinearLayout.LayoutParams)linearHealth1.getLayoutParams();
				paramsHealth1.setMargins(margin, 0, Rightmargin, 0);
				linearHealth1.setLayoutParams(paramsHealth1);
				LinearLayout linearHealth2 =(LinearLayout)findViewById(R.id.linearHealth2);
				linearHealth2.getLayoutParams().width = width;
				LinearLayout.LayoutParams paramsHealth2 = (LinearLayout.LayoutParams)linearHealth2.getLayoutParams();
				paramsHealth2.setMargins(margin, 0, Rightmargin, 0);
				linearHealth2.setLayoutParams(paramsHealth2);
				LinearLayout linearHealth3 =(LinearLayout)findViewById(R.id.linearHealth3);
				linearHealth3.getLayoutParams().width = width;
				LinearLayout.LayoutParams paramsHealth3 = (LinearLayout.LayoutParams)linearHealth3.getLayoutParams();
				paramsHealth3.setMargins(margin, 0, Rightmargin, 0);
				linearHealth3.setLayoutParams(paramsHealth3);			
			}
			
			/**
			 * Restores each button's look from the static state arrays: state 1 gets the sold-out
			 * image, state 2 gets the active image plus the light, and state 0 keeps its price
			 * label.
			 */
			private void resetHelmetandLifeTag(){
				Button[] helmetButtons = {(Button) findViewById(R.id.btnBronze),(Button) findViewById(R.id.btnSilver),(Button) findViewById(R.id.btnGold),(Button) findViewById(R.id.btnIron)};
				LinearLayout[] helmetLights={(LinearLayout) findViewById(R.id.linearLightBronze),(LinearLayout) findViewById(R.id.linearLightSilver),(LinearLayout) findViewById(R.id.linearLightGold),(LinearLayout) findViewById(R.id.linearLightIron)};
				// Only nonzero slots are restyled. A button in state 0 keeps the price text set by
				// definingViews.
				for(int i=0;i<helmetButtons.length;i++){
					if(helmetStatusChk[i]==1){
						// The price label is cleared so only the sold-out bitmap shows.
						helmetButtons[i].setBackgroundDrawable(new BitmapDrawable(bmpSoldOut));
						helmetButtons[i].setText("");
					}else if(helmetStatusChk[i]==2){
						helmetLights[i].setBackgroundResource(R.drawable.active_light);
						helmetButtons[i].setBackgroundDrawable(new BitmapDrawable(bmpActive));
						helmetButtons[i].setText("");
					}
				}
				
				Button[] lifeButtons = {(Button) findViewById(R.id.btnHealth),(Button) findViewById(R.id.btnHealth1),(Button) findViewById(R.id.btnHealth2),(Button) findViewById(R.id.btnHealth3)};
				 LinearLayout[] healthLights={(LinearLayout) findViewById(R.id.linearLightHealth),(LinearLayout) findViewById(R.id.linearLightHealth1),(LinearLayout) findViewById(R.id.linearLightHealth2),(LinearLayout) findViewById(R.id.linearLightHealth3)};
				for(int i=0;i<lifeButtons.length;i++){
					if(lifeStatusChk[i]==1){
						lifeButtons[i].setBackgroundDrawable(new BitmapDrawable(bmpSoldOut));
						lifeButtons[i].setText("");
					}else if(lifeStatusChk[i]==2){
						healthLights[i].setBackgroundResource(R.drawable.active_light);
						lifeButtons[i].setBackgroundDrawable(new BitmapDrawable(bmpActive));
						lifeButtons[i].setText("");
					}
				}  
			}
			
			/**
			 * Handles a tap on helmet slot tag. An unowned slot tries to buy it, an owned inactive
			 * slot becomes active, and the final loop restyles the row so tag alone is active.
			 */
			private void checkingHelmetTag(int tag, final Button btn){
				// Lookups are redone on each tap. The arrays follow the same slot order as the
				// tags.
				Button[] helmetButtons = {(Button) findViewById(R.id.btnBronze),(Button) findViewById(R.id.btnSilver),(Button) findViewById(R.id.btnGold),(Button) findViewById(R.id.btnIron)};
				LinearLayout[] helmetLights={(LinearLayout) findViewById(R.id.linearLightBronze),(LinearLayout) findViewById(R.id.linearLightSilver),(LinearLayout) findViewById(R.id.linearLightGold),(LinearLayout) findViewById(R.id.linearLightIron)};
				// Buying is only attempted from state 0; the dialog is shown only in this branch.
				if(helmetStatusChk[tag]==0){
					if(MainMenu.checkSound)
					   SoundManager.playSound(1, 1);
					AlertDialog.Builder builder = new AlertDialog.Builder(Weapons.this);
					// Not cancelable, so the dialog closes only through its Ok button.
					builder.setCancelable(false);
					// The check uses >=, so an exact balance is enough. For example, 25000 coins
					// buys tag 0 and leaves 0.
					if(NewItems.TOTALCOINS >= helmetPrice[tag]){
						// The state changes before the dialog is shown, so the restyle loop below
						// runs at once, while the dialog is still open.
						helmetStatusChk[tag]=2;
					   builder.setTitle("Congratulations!").setMessage("You have successfully unlocked the new weapon.");
					   NumberFormat defaultFormat = NumberFormat.getInstance();	 
					   // For example, 30000 coins minus helmetPrice[1] = 50000 can't happen here,
					   // because the branch needs a balance of at least the price. 60000 minus
					   // 50000 leaves 10000, shown as "10,000 Coins".
					   NewItems.TOTALCOINS-=helmetPrice[tag];
					   NewItems.txtBalance.setText(defaultFormat.format(NewItems.TOTALCOINS)+" Coins");
					   // Reports the purchase with the slot index appended, for example "HELMET2".
					   NewItems.sendLogToFlurry("ITEM_PURCHASED", "HELMET", "HELMET"+tag);
					   }else{
						   // Without enough coins the state stays 0, so the restyle block below is
						   // skipped and the button keeps its price.
						   builder.setTitle("Not Enough Coins!").setMessage("Get More Coins To Unlock New Characters, Levels & Powers ");
					   }
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						 // The garbage-collection request runs after the dialog is dismissed; the
						 // state change has already happened.
						 System.gc();
						 }
					});
					AlertDialog alert = builder.create();
					alert.show();
				}else if(helmetStatusChk[tag]==1){
					if(MainMenu.checkSound)
					   SoundManager.playSound(1, 1);
					helmetStatusChk[tag]=2;
				}
				
				
				// Runs for a new purchase, for a re-selection, and for a tap on the already active
				// slot, which just redraws the row.
				if(helmetStatusChk[tag]==2){
					for(int i=0;i<helmetButtons.length;i++){
						// Every other owned slot, whether it was active or not, drops to 1.
						// Unowned slots keep their state and price label. For example, states
						// {2,1,0,0} with tag 3 bought become {1,1,0,2}.
						if(tag!=i && helmetStatusChk[i]!=0){
							helmetStatusChk[i]=1;
							helmetButtons[i].setText("");
							helmetButtons[i].setBackgroundDrawable(new BitmapDrawable(bmpSoldOut));
							// Resource id 0 removes the light background from slots that are no
							// longer active.
							helmetLights[i].setBackgroundResource(0);
						}else if(tag==i){
							helmetButtons[i].setText("");
							helmetButtons[i].setBackgroundDrawable(new BitmapDrawable(bmpActive));
							helmetLights[i].setBackgroundResource(R.drawable.active_light);
						}
					}
				}
			}
			
			/**
			 * Same purchase and activation flow as checkingHelmetTag, using HealthPrice,
			 * lifeStatusChk and the health views.
			 */
			private void checkingHealthTag(int tag, final Button btn){
				Button[] healthButtons = {(Button) findViewById(R.id.btnHealth),(Button) findViewById(R.id.btnHealth1),(Button) findViewById(R.id.btnHealth2),(Button) findViewById(R.id.btnHealth3)};
				LinearLayout[] healthLights={(LinearLayout) findViewById(R.id.linearLightHealth),(LinearLayout) findViewById(R.id.linearLightHealth1),(LinearLayout) findViewById(R.id.linearLightHealth2),(LinearLayout) findViewById(R.id.linearLightHealth3)};
				if(lifeStatusChk[tag]==0){
					if(MainMenu.checkSound)
						SoundManager.playSound(1, 1);
					AlertDialog.Builder builder = new AlertDialog.Builder(Weapons.this);
					builder.setCancelable(false);
					// For example, tag 0 needs at least 30000 coins; a balance of 30000 leaves 0.
					if(NewItems.TOTALCOINS >= HealthPrice[tag]){
						lifeStatusChk[tag]=2;
					builder.setTitle("Congratulations!").setMessage("You have successfully unlocked the new Life.");
					 NumberFormat defaultFormat = NumberFormat.getInstance();	 
					 NewItems.TOTALCOINS-=HealthPrice[tag];
					 NewItems.txtBalance.setText(defaultFormat.format(NewItems.TOTALCOINS)+" Coins");
					 // Reports the purchase as "LIFE" plus the slot index.
					 NewItems.sendLogToFlurry("ITEM_PURCHASED", "LIFE", "LIFE"+tag);
					}else{
						builder.setTitle("Not Enough Coins!").setMessage("Get More Coins To Unlock New Characters, Levels & Powers ");
					}
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.gc();
					}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}else if(lifeStatusChk[tag]==1){
					if(MainMenu.checkSound)
					    SoundManager.playSound(1, 1);
					// Clears the label on the tapped button right away. The loop below also clears
					// it when it marks this slot active.
					btn.setText("");	
					lifeStatusChk[tag]=2;
				}
				
				if(lifeStatusChk[tag]==2){
					for(int i=0;i<healthButtons.length;i++){
						// As for helmets, every other owned health slot becomes 1 and unowned
						// slots stay 0, leaving at most one active health slot.
						if(tag!=i && lifeStatusChk[i]!=0){
							lifeStatusChk[i]=1;
							healthButtons[i].setText("");
							healthButtons[i].setBackgroundDrawable(new BitmapDrawable(bmpSoldOut));
							healthLights[i].setBackgroundResource(0);
						}else if(tag==i){
							healthButtons[i].setText("");
							healthButtons[i].setBackgroundDrawable(new BitmapDrawable(bmpActive));
							healthLights[i].setBackgroundResource(R.drawable.active_light);
						}
					}
				}
					
			}
			
			/**
			 * Tears down the view tree after the base class finishes destroying the activity.
			 */
			@Override
			protected void onDestroy() {
				super.onDestroy();
				LinearLayout parent=(LinearLayout)findViewById(R.id.weaponsParent);
				unbindDrawables(parent);
		
			}
			
			/**
			 * Walks the tree depth-first. It clears each view's background callback, clears
			 * listeners on children, and then removes every child from each group.
			 */
			private void unbindDrawables(View view)
		    {
		        // With a null callback, the drawable no longer holds a reference back to its view.
		        if (view.getBackground() != null) {
		            view.getBackground().setCallback(null);
		        }
		        if (view instanceof ViewGroup) {
		            // The child count is read on every pass, but children are only removed after
		            // the loop, so the indexes stay valid.
		            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
		                unbindDrawables(((ViewGroup) view).getChildAt(i));
		                unbindViewReferences(((ViewGroup) view).getChildAt(i));
		            }
		            ((ViewGroup) view).removeAllViews();
		        }
		    }
		    /**
		     * Each setter sits in its own try block, so a view that rejects one setter still gets
		     * the other cleared and its background detached.
		     */
		    private static void unbindViewReferences(View view){
		        // clear listeners
		        try {
		            view.setOnClickListener(null);
		        } catch (Throwable t) {
		            // ignore
		        }
		        try {
		            view.setOnTouchListener(null);
		        } catch (Throwable t) {
		            // ignore
		        }
		        // clear images last
		        Drawable d = view.getBackground();
		        if (d != null) {
		            d.setCallback(null);
		        }
		    } 
		}
