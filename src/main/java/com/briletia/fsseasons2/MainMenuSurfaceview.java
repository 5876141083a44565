/*
 * Draws and runs an animated main menu on a SurfaceView. surfaceCreated loads the sprites into a
 * SparseArray keyed by sprite and starts a MenuThread. onDraw paints the background, the rotating
 * sun rays and the buttons, and advances a shared rotation counter on each call. A press inside a
 * button's scaled rectangle sets a clickeAnim code that makes buttonAnimation grow that button
 * from half size, and the release schedules the button's action through a Handler delay.
 * clickeAnim and tap lock the menu until that action finishes or its dialog is dismissed, and
 * surfaceDestroyed stops the thread before the bitmaps are recycled.
 */
package com.briletia.fsseasons2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.tapjoy.TapjoyConnect;

import java.io.IOException;
import java.io.InputStream;

/**
 * All layout is written in a 640 by 960 design space, and every coordinate is multiplied by
 * Constants.scaleX or Constants.scaleY. For example, on a 1080-wide screen scaleX is 1.6875, so
 * design x 155 lands at pixel 261.6.
 */
@SuppressLint({ "ClickableViewAccessibility", "UseValueOf" })
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MainMenuSurfaceview extends SurfaceView implements SurfaceHolder.Callback {
	// Drawing thread. surfaceCreated makes a new one each time because a Java Thread that has
	// already run cannot be started again after the surface returns.
	private MenuThread thread;
	// Sprites by key: 0 background, 1 overlay, 2 sun rays, 3 summer button, 4 rate, 6 to 8 the
	// left column (setting, help, social), 9 shop, 10 star, 12 Tapjoy, 13 more. Keys 5 and 11 are
	// never filled. The array is null before bitmapAllocation and again after destroyBitmaps.
	private SparseArray<Bitmap> bitmap = null;
	// Decode options shared by every asset load in getImagesFromAssets, so bitmapAllocation must
	// set them before any image is read.
	BitmapFactory.Options bfOptions = null;
	// clickeAnim is 0 when idle or 1 to 9 for the pressed button (1 summer, 2 setting, 3 help, 4
	// social, 5 shop, 7 Tapjoy, 8 more, 9 rate). rotate is the angle in degrees used by both the
	// sun rays and the star. loadImageType is 0 or 1 and picks the asset folder.
	private int clickeAnim, rotate, loadImageType;
	// 0 means idle, 1 means pressed and 2 means the release has already been scheduled, so a
	// second ACTION_UP for the same press does nothing.
	private int tap = 0;
	// Scale applied only to the pressed button; each press resets it to 0.5 and buttonAnimation
	// grows it.
	private float animationScale;
	// Static value written just before the menu hands off: 0 for the summer mode screen, 6 for the
	// shop, 11 for external links and offers. It stays -1 until one of these is chosen.
	public static int MODE = -1;
	// Assigned in surfaceCreated. The more button's delayed action reads and writes through these,
	// so it depends on that call having run.
	SharedPreferences shared;
	SharedPreferences.Editor editor;
	private Paint paintGeneral = null;
	// One matrix reused for every transformed draw. Each setRotate or setScale call replaces the
	// previous transform, so every use rebuilds it from scratch.
	private Matrix m = new Matrix();
	
	// All three constructors end in init, so a view built in code and one inflated from XML
	// register the same surface callback.
	public MainMenuSurfaceview(Context context) {
		super(context);
		init();
	}
	
	public MainMenuSurfaceview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MainMenuSurfaceview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	// Paints back to front: background (key 0), sun rays, overlay (key 1), then the buttons. The
	// rays turn about (500, 500) times scaleX, which is the centre of their 1000-unit bitmap, then
	// shift by (-180, -140); at scale 1 that puts the centre at (320, 360).
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			canvas.drawBitmap(bitmap.get(0), 0, 0, null);
			m.setRotate(rotate, Constants.scaleX * 500, Constants.scaleX * 500);
			m.postTranslate(-180 * Constants.scaleX, -140 * Constants.scaleY);
			
			// The rays entry is null when loading it raised an Error, so this layer is skipped
			// while the overlay still draws.
			if (bitmap.get(2) != null)
				canvas.drawBitmap(bitmap.get(2), m, null);
			
			canvas.drawBitmap(bitmap.get(1), 0, 0, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//** Check Button Animation **
		try {
			buttonAnimation(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// rotate grows by one degree per call. Matrix.setRotate accepts any angle, so values past
		// 360 keep turning smoothly.
		rotate++;
	}
	
	// Draws every menu sprite on each call. The branches differ only in the one pressed button: it
	// goes through m, scaled by animationScale about a pivot, then translated to its usual spot. A
	// clickeAnim outside 0 to 9 matches no branch and draws no buttons.
	private void buttonAnimation(Canvas canvas) {
		if (clickeAnim == 0) {
			canvas.drawBitmap(bitmap.get(3), 155 * Constants.scaleX, 415 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(4), 465 * Constants.scaleX, 100 * Constants.scaleY, null);
			
			canvas.drawBitmap(bitmap.get(6), Constants.scaleX * -30, 500 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(7), Constants.scaleX * -30, 585 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(8), Constants.scaleX * -30, 670 * Constants.scaleY, null);
			
			canvas.drawBitmap(bitmap.get(9), 160 * Constants.scaleX, 570 * Constants.scaleY, null);
			
			// The star rotates about half its width and height, its own centre, before
			// postTranslate moves it, so it spins in place at design (400, 550).
			m.setRotate(rotate, bitmap.get(10).getWidth() / 2, bitmap.get(10).getHeight() / 2);
			m.postTranslate(400 * Constants.scaleX, 550 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(10), m, null);
			
			canvas.drawBitmap(bitmap.get(12), 450 * Constants.scaleX, 775 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(13), 510 * Constants.scaleX, 15 * Constants.scaleY, null);
			
		} else if (clickeAnim == 1) {// Determines summer Game play button
			// Pivot (137, 63) is about the middle of the 277 by 138 summer sprite, so the button
			// grows from its centre. At animationScale 0.5 it covers roughly the middle half.
			m.setScale(animationScale, animationScale, 137 * Constants.scaleX, 63 * Constants.scaleY);
			m.postTranslate(155 * Constants.scaleX, 415 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(3), m, null);
			canvas.drawBitmap(bitmap.get(4), 465 * Constants.scaleX, 100 * Constants.scaleY, null);
			
			canvas.drawBitmap(bitmap.get(6), Constants.scaleX * -30, 500 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(7), Constants.scaleX * -30, 585 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(8), Constants.scaleX * -30, 670 * Constants.scaleY, null);
			
			canvas.drawBitmap(bitmap.get(9), 160 * Constants.scaleX, 570 * Constants.scaleY, null);
			
			m.setRotate(rotate, bitmap.get(10).getWidth() / 2, bitmap.get(10).getHeight() / 2);
			m.postTranslate(400 * Constants.scaleX, 550 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(10), m, null);
			
			canvas.drawBitmap(bitmap.get(12), 450 * Constants.scaleX, 775 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(13), 510 * Constants.scaleX, 15 * Constants.scaleY, null);
			
			// animationScale starts at 0.5 on press and grows by 0.1 each frame, so the button
			// reaches full size in roughly five frames and then stays there.
			if (animationScale < 1)
				animationScale += 0.1f;
			
		} else if (clickeAnim == 2) {// Determines Setting Button
			canvas.drawBitmap(bitmap.get(3), 155 * Constants.scaleX, 415 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(4), 465 * Constants.scaleX, 100 * Constants.scaleY, null);
			
			// Pivot (0, 38) is on the left edge, halfway down the 78-high side sprite, so the side
			// buttons grow rightward from the screen edge.
			m.setScale(animationScale, animationScale, 0, 38 * Constants.scaleY);
			m.postTranslate(Constants.scaleX * -30, 500 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(6), m, null);
			
			canvas.drawBitmap(bitmap.get(7), Constants.scaleX * -30, 585 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(8), Constants.scaleX * -30, 670 * Constants.scaleY, null);
			
			canvas.drawBitmap(bitmap.get(9), 160 * Constants.scaleX, 570 * Constants.scaleY, null);
			
			m.setRotate(rotate, bitmap.get(10).getWidth() / 2, bitmap.get(10).getHeight() / 2);
			m.postTranslate(400 * Constants.scaleX, 550 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(10), m, null);
			
			canvas.drawBitmap(bitmap.get(12), 450 * Constants.scaleX, 775 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(13), 510 * Constants.scaleX, 15 * Constants.scaleY, null);
			
			if (animationScale < 1)
				animationScale += 0.10f;
			
		} else if (clickeAnim == 3) {// Determines Help Button
			canvas.drawBitmap(bitmap.get(3), 155 * Constants.scaleX, 415 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(4), 465 * Constants.scaleX, 100 * Constants.scaleY, null);
			
			canvas.drawBitmap(bitmap.get(6), Constants.scaleX * -30, 500 * Constants.scaleY, null);
			
			m.setScale(animationScale, animationScale, 0, 38 * Constants.scaleY);
			m.postTranslate(Constants.scaleX * -30, 585 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(7), m, null);
			
			canvas.drawBitmap(bitmap.get(8), Constants.scaleX * -30, 670 * Constants.scaleY, null);
			
			canvas.drawBitmap(bitmap.get(9), 160 * Constants.scaleX, 570 * Constants.scaleY, null);
			
			m.setRotate(rotate, bitmap.get(10).getWidth() / 2, bitmap.get(10).getHeight() / 2);
			m.postTranslate(400 * Constants.scaleX, 550 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(10), m, null);
			
			canvas.drawBitmap(bitmap.get(12), 450 * Constants.scaleX, 775 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(13), 510 * Constants.scaleX, 15 * Constants.scaleY, null);
			
			if (animationScale < 1)
				animationScale += 0.10f;
			
		} else if (clickeAnim == 4) {// Determines Social Button
			canvas.drawBitmap(bitmap.get(3), 155 * Constants.scaleX, 415 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(4), 465 * Constants.scaleX, 100 * Constants.scaleY, null);
			
			canvas.drawBitmap(bitmap.get(6), Constants.scaleX * -30, 500 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(7), Constants.scaleX * -30, 585 * Constants.scaleY, null);
			
			m.setScale(animationScale, animationScale, 0, 38 * Constants.scaleY);
			m.postTranslate(Constants.scaleX * -30, 670 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(8), m, null);
			
			canvas.drawBitmap(bitmap.get(9), 160 * Constants.scaleX, 570 * Constants.scaleY, null);
			
			m.setRotate(rotate, bitmap.get(10).getWidth() / 2, bitmap.get(10).getHeight() / 2);
			m.postTranslate(400 * Constants.scaleX, 550 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(10), m, null);
			
			canvas.drawBitmap(bitmap.get(12), 450 * Constants.scaleX, 775 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(13), 510 * Constants.scaleX, 15 * Constants.scaleY, null);
			if (animationScale < 1)
				animationScale += 0.10f;
			
		} else if (clickeAnim == 5) {// Determines Shop Button
			canvas.drawBitmap(bitmap.get(3), 155 * Constants.scaleX, 415 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(4), 465 * Constants.scaleX, 100 * Constants.scaleY, null);
			
			canvas.drawBitmap(bitmap.get(6), Constants.scaleX * -30, 500 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(7), Constants.scaleX * -30, 585 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(8), Constants.scaleX * -30, 670 * Constants.scaleY, null);
			
			// Pivot (71, 47) lies inside the 274 by 116 shop sprite, so the shop button grows from
			// near its centre.
			m.setScale(animationScale, animationScale, 71 * Constants.scaleX, 47 * Constants.scaleY);
			m.postTranslate(160 * Constants.scaleX, 570 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(9), m, null);
			
			m.setRotate(rotate, bitmap.get(10).getWidth() / 2, bitmap.get(10).getHeight() / 2);
			// preScale applies the scale before the rotation, both about the star's centre, so the
			// star shrinks and regrows together with the shop button.
			m.preScale(animationScale, animationScale, bitmap.get(10).getWidth() / 2, bitmap.get(10).getHeight() / 2);
			m.postTranslate(400 * Constants.scaleX, 550 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(10), m, null);
			
			canvas.drawBitmap(bitmap.get(12), 450 * Constants.scaleX, 775 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(13), 510 * Constants.scaleX, 15 * Constants.scaleY, null);
			if (animationScale < 1)
				animationScale += 0.10f;
			
		} else if (clickeAnim == 6) {
			canvas.drawBitmap(bitmap.get(3), 155 * Constants.scaleX, 415 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(4), 465 * Constants.scaleX, 100 * Constants.scaleY, null);
			
			canvas.drawBitmap(bitmap.get(6), Constants.scaleX * -30, 500 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(7), Constants.scaleX * -30, 585 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(8), Constants.scaleX * -30, 670 * Constants.scaleY, null);
			
			canvas.drawBitmap(bitmap.get(9), 160 * Constants.scaleX, 570 * Constants.scaleY, null);
			
			m.setRotate(rotate, bitmap.get(10).getWidth() / 2, bitmap.get(10).getHeight() / 2);
			m.postTranslate(400 * Constants.scaleX, 550 * Constants.scaleY);
			m.setScale(animationScale, animationScale, 85f * Constants.scaleX, 38f * Constants.scaleY);
			m.postTranslate(265 * Constants.scaleX, 775 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(12), 450 * Constants.scaleX, 775 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(13), 510 * Constants.scaleX, 15 * Constants.scaleY, null);
			
			if (animationScale < 1)
				animationScale += 0.10f;
			
		} else if (clickeAnim == 7) {// Tapjoy Button
			canvas.drawBitmap(bitmap.get(3), 155 * Constants.scaleX, 415 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(4), 465 * Constants.scaleX, 100 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(6), Constants.scaleX * -30, 500 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(7), Constants.scaleX * -30, 585 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(8), Constants.scaleX * -30, 670 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(9), 160 * Constants.scaleX, 570 * Constants.scaleY, null);
			
			m.setRotate(rotate, bitmap.get(10).getWidth() / 2, bitmap.get(10).getHeight() / 2);
			m.postTranslate(400 * Constants.scaleX, 550 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(10), m, null);
			// Pivot (85, 38) is the centre of the 171 by 78 Tapjoy sprite.
			m.setScale(animationScale, animationScale, 85 * Constants.scaleX, 38 * Constants.scaleY);
			m.postTranslate(450 * Constants.scaleX, 775 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(12), m, null);
			canvas.drawBitmap(bitmap.get(13), 510 * Constants.scaleX, 15 * Constants.scaleY, null);
			if (animationScale < 1)
				animationScale += 0.10f;
			
		} else if (clickeAnim == 8) {// More Button Determine Animation
			canvas.drawBitmap(bitmap.get(3), 155 * Constants.scaleX, 415 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(4), 465 * Constants.scaleX, 100 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(6), Constants.scaleX * -30, 500 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(7), Constants.scaleX * -30, 585 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(8), Constants.scaleX * -30, 670 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(9), 160 * Constants.scaleX, 570 * Constants.scaleY, null);
			
			m.setRotate(rotate, bitmap.get(10).getWidth() / 2, bitmap.get(10).getHeight() / 2);
			m.postTranslate(400 * Constants.scaleX, 550 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(10), m, null);
			canvas.drawBitmap(bitmap.get(12), 450 * Constants.scaleX, 775 * Constants.scaleY, null);
			// Pivot (60, 30) is the centre of the 122 by 62 more sprite.
			m.setScale(animationScale, animationScale, 60 * Constants.scaleX, 30 * Constants.scaleY);
			m.postTranslate(510 * Constants.scaleX, 15 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(13), m, null);
			
			if (animationScale < 1)
				animationScale += 0.10f;
			
		} else if (clickeAnim == 9) {// Rate Us Button
			canvas.drawBitmap(bitmap.get(3), 155 * Constants.scaleX, 415 * Constants.scaleY, null);
			// Pivot (183, 30) is the right edge of the 183-wide rate sprite, so it grows leftward
			// from the screen side.
			m.setScale(animationScale, animationScale, 183 * Constants.scaleX, 30 * Constants.scaleY);
			m.postTranslate(465 * Constants.scaleX, 100 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(4), m, null);
			canvas.drawBitmap(bitmap.get(6), Constants.scaleX * -30, 500 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(7), Constants.scaleX * -30, 585 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(8), Constants.scaleX * -30, 670 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(9), 160 * Constants.scaleX, 570 * Constants.scaleY, null);
			
			m.setRotate(rotate, bitmap.get(10).getWidth() / 2, bitmap.get(10).getHeight() / 2);
			m.postTranslate(400 * Constants.scaleX, 550 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(10), m, null);
			canvas.drawBitmap(bitmap.get(12), 450 * Constants.scaleX, 775 * Constants.scaleY, null);
			canvas.drawBitmap(bitmap.get(13), 510 * Constants.scaleX, 15 * Constants.scaleY, null);
			
			if (animationScale < 1)
				animationScale += 0.10f;
			
		}
	}
	
	// ACTION_DOWN picks a button and starts its animation. ACTION_UP runs that button's action
	// after a delay, so the growth can be seen. Any other action returns false.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			handled = true;
			
			// Check summer mode Button Down
			if (event.getX() > 155 * Constants.scaleX && event.getX() < 430 * Constants.scaleX && event.getY() > 405 * Constants.scaleY && event.getY() < 535 * Constants.scaleY && clickeAnim == 0 && MainMenu.SPLASH == 1) {
				clickeAnim = 1;
				tap = 1;
				// Starting at half size makes the press show as a shrink followed by a regrowth to
				// full size in buttonAnimation.
				animationScale = 0.5f;
				if (MainMenu.checkSound)
					SoundManager.playSound(1, 1);
				MainMenu.sendLogToFlurry("MENU_GAME_MODES", "MODE_BUTTON", "SUMMER");
			}
			// Check Setting Button Down
			if (event.getX() < 70 * Constants.scaleX && event.getY() > 500 * Constants.scaleY && event.getY() < 575 * Constants.scaleY && clickeAnim == 0 && MainMenu.SPLASH == 1) {

				clickeAnim = 2;
				tap = 1;
				animationScale = 0.5f;
				if (MainMenu.checkSound)
					SoundManager.playSound(1, 1);

				MainMenu.sendLogToFlurry("MAIN_MENU_BUTTONS", "OTHER_BUTTON", "SETTING");
			}
			// Check Help Button Down
			if (event.getX() < 70 * Constants.scaleX && event.getY() > 585 * Constants.scaleY && event.getY() < 660 * Constants.scaleY && clickeAnim == 0 && MainMenu.SPLASH == 1) {
				clickeAnim = 3;
				tap = 1;
				animationScale = 0.5f;
				if (MainMenu.checkSound)
					SoundManager.playSound(1, 1);

				MainMenu.sendLogToFlurry("MAIN_MENU_BUTTONS", "OTHER_BUTTON", "HELP");
			}
			// Check Social Button Down
			if (event.getX() < 70 * Constants.scaleX && event.getY() > 670 * Constants.scaleY && event.getY() < 745 * Constants.scaleY && clickeAnim == 0 && MainMenu.SPLASH == 1) {
				clickeAnim = 4;
				tap = 1;
				animationScale = 0.5f;
				if (MainMenu.checkSound)
					SoundManager.playSound(1, 1);

				MainMenu.sendLogToFlurry("MAIN_MENU_BUTTONS", "OTHER_BUTTON", "SOCIAL");
			}
			// Check Shop Button Down
			if (event.getX() > 160 * Constants.scaleX && event.getX() < 440 * Constants.scaleX && event.getY() > 570 * Constants.scaleY && event.getY() < 685 * Constants.scaleY && clickeAnim == 0 && MainMenu.SPLASH == 1) {
				clickeAnim = 5;
				tap = 1;
				animationScale = 0.5f;
				if (MainMenu.checkSound)
					SoundManager.playSound(1, 1);

				MainMenu.sendLogToFlurry("MAIN_MENU_BUTTONS", "OTHER_BUTTON", "SHOP");
			}
			// Check Tapjoy button down
			if (event.getX() > 450 * Constants.scaleX && event.getX() < 620 * Constants.scaleX && event.getY() > 775 * Constants.scaleY && event.getY() < 850 * Constants.scaleY && clickeAnim == 0 && MainMenu.SPLASH == 1) {
				clickeAnim = 7;
				tap = 1;
				animationScale = 0.5f;
				if (MainMenu.checkSound)
					SoundManager.playSound(1, 1);

				MainMenu.sendLogToFlurry("MAIN_MENU_BUTTONS", "OTHER_BUTTON", "TAPJOY");
			}
			// more button down
			if (event.getX() > 510 * Constants.scaleX && event.getX() < getWidth() && event.getY() > 15 * Constants.scaleY && event.getY() < 75 * Constants.scaleY && clickeAnim == 0 && MainMenu.SPLASH == 1) {
				clickeAnim = 8;
				tap = 1;
				animationScale = 0.5f;
				if (MainMenu.checkSound)
					SoundManager.playSound(1, 1);

				MainMenu.sendLogToFlurry("MAIN_MENU_BUTTONS", "OTHER_BUTTON", "MORE");
			}
			// Rate button down
			if (event.getX() > 465 * Constants.scaleX && event.getX() < getWidth() && event.getY() > 100 * Constants.scaleY && event.getY() < 155 * Constants.scaleY && clickeAnim == 0 && MainMenu.SPLASH == 1) {
				clickeAnim = 9;
				tap = 1;
				animationScale = 0.5f;
				if (MainMenu.checkSound)
					SoundManager.playSound(1, 1);

				MainMenu.sendLogToFlurry("MAIN_MENU_BUTTONS", "OTHER_BUTTON", "RATEUS");
			}
		} // Action Press Button
		else if (event.getAction() == MotionEvent.ACTION_UP) {

			// No position is checked on release. Only the button recorded at press time reacts, so
			// lifting the finger anywhere still triggers it.
			handled = true;
			// Summer mode button up
			if (clickeAnim == 1) {
				// tap moves from 1 to 2 before the runnable is posted, so a repeated UP for the
				// same press finds 2 and posts nothing.
				if (tap == 1) {
					tap++;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// clickeAnim and tap are reset inside the runnable, so the menu stays
							// locked during the 300 ms wait.
							clickeAnim = 0;
							tap = 0;
							MODE = 0;
							getContext().startActivity(new Intent(getContext(), SelectMode.class));
						}
					}, 300);
				}
			}
			// Setting Button up
			if (clickeAnim == 2) {
				// Setting, help and social leave clickeAnim set here. Their dialogs reset it when
				// dismissed, so the menu ignores presses while a dialog is open.
				if (tap == 1) {
					tap++;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							settingDialog();
						}
					}, 250);
				}
			}
			// Help Menu button Up
			if (clickeAnim == 3) {
				if (tap == 1) {
					tap++;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							callHelpScreenDialog();
						}
					}, 250);
				}
			}
			// Social button Up
			if (clickeAnim == 4) {
				if (tap == 1) {
					tap++;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							socialMedia();
						}
					}, 250);
				}
			}
			// Shop button up
			if (clickeAnim == 5) {
				if (tap == 1) {
					tap++;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							clickeAnim = 0;
							tap = 0;
							MODE = 6;
							getContext().startActivity(new Intent(getContext(), NewItems.class));
						}
					}, 300);
				}

			}
			// Tapjoy button up
			if (clickeAnim == 7) {
				if (tap == 1) {
					tap++;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							clickeAnim = 0;
							tap = 0;
							MODE = 11;
							// Network actions go ahead only when MainMenu.INTERNET is 0. Any other
							// value shows MainMenu's connection error instead.
							if (MainMenu.INTERNET == 0) {
								
								// Tapjoy is loaded with this view's context through a new MainMenu
								// object before the shared TapjoyConnect instance shows its
								// offers.
								MainMenu mainMenuObj = new MainMenu();
								mainMenuObj.loadTapjoy(getContext());

								TapjoyConnect.getTapjoyConnectInstance().showOffers();
							} else
								MainMenu.showConnectionError(getContext());
						}
					}, 250);
				}
			}
			// more button up
			if (clickeAnim == 8) {
				if (tap == 1) {
					tap++;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							clickeAnim = 0;
							tap = 0;
							MODE = 11;
							// A second, 50 ms delay follows the 250 ms one, so the store opens
							// about 300 ms after release.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (MainMenu.INTERNET == 0) {
										// Both branches open the same store search. The first
										// visit also commits more_ads = 1 to the preferences
										// loaded in surfaceCreated.
										if (shared.getInt("more_ads", 0) == 0) {
											editor.putInt("more_ads", 1);
											editor.commit();
											Intent intent = new Intent(Intent.ACTION_VIEW);
											intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:Sample Games"));
											getContext().startActivity(intent);
										} else {
											Intent intent = new Intent(Intent.ACTION_VIEW);
											intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:Sample Games"));
											getContext().startActivity(intent);
										}
									} else
										MainMenu.showConnectionError(getContext());
								}
							}, 50);
						}
					}, 250);
				}
			}
			// Rate button up
			if (clickeAnim == 9) {
				if (tap == 1) {
					tap++;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							clickeAnim = 0;
							tap = 0;
							MODE = 11;
							if (MainMenu.INTERNET == 0) {
								// These preferences come from MainMenu.activity. donotshowagain =
								// true and RATECLICKED = 1 are committed before the store is
								// opened.
								SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainMenu.activity);
								SharedPreferences.Editor editor = pref.edit();
								editor.putBoolean("donotshowagain", true);
								editor.putInt("RATECLICKED", 1);
								editor.commit();
								String packageName = getContext().getPackageName();
								// The market scheme is tried first. If no installed activity
								// handles it, ActivityNotFoundException switches to the http store
								// page for the same package name.
								try {
									getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
								} catch (ActivityNotFoundException e2) {
									getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
								}
							} else
								MainMenu.showConnectionError(getContext());
						}
					}, 250);
				}
			}
		}
		// Only DOWN and UP are reported as consumed.
		return handled;
	}
	
	// Shows the share dialog with back, Facebook, Twitter and email images. Each image plays
	// selectorDown on press and selectorUp on release, then acts after a short delay. Dismissing
	// the dialog resets clickeAnim and tap, which unlocks the menu.
	private void socialMedia() {
		final Animation selectorDown = AnimationUtils.loadAnimation(getContext(), R.anim.selectordown);
		final Animation selectorUp = AnimationUtils.loadAnimation(getContext(), R.anim.selectorup);
		final Dialog dialog = new Dialog(getContext(),R.style.MyTheme);
		dialog.setContentView(R.layout.socialmedia);
		
		ImageView imgBack = (ImageView) dialog.findViewById(R.id.imgback); // Back Button
		ImageView imgFB = (ImageView) dialog.findViewById(R.id.imgFB);// FB Button
		ImageView imgTwitter = (ImageView) dialog.findViewById(R.id.imgTwiter);// Twitter Button
		ImageView imgEmail = (ImageView) dialog.findViewById(R.id.imgEmail); // Email Button
		
		// Width and height both use scaleX, so the back image stays square at 100 design units.
		imgBack.getLayoutParams().width = imgBack.getLayoutParams().height = (int) (100 * Constants.scaleX);

		// Runs on every dismissal, including the back key, so the menu is unlocked however the
		// dialog closes.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				clickeAnim = 0;
				tap = 0;
				System.gc();
				
			}
		});
		
		imgBack.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					handled = true;
					imgBack.startAnimation(selectorDown);
					if (MainMenu.checkSound)
						SoundManager.playSound(1, 1);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					handled = true;
					imgBack.startAnimation(selectorUp);
					
					// The 300 ms delay lets selectorUp play before the dialog disappears.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							clickeAnim = 0;
							tap = 0;
							System.gc();
						}
					}, 300);
				}
				return handled;
			}
		});
		// ** FB Button
		imgFB.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					handled = true;
					imgFB.startAnimation(selectorDown);
					if (MainMenu.checkSound)
						SoundManager.playSound(1, 1);
					
					// The press is logged on ACTION_DOWN, before the action runs on release.
					MainMenu.sendLogToFlurry("MAIN_MENU_BUTTONS", "OTHER_BUTTON", "FB");
					
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					handled = true;
					imgFB.startAnimation(selectorUp);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Posts fixed text through MainMenu.facebookConnector, but only when
							// the network check passes.
							if (MainMenu.INTERNET == 0)
								MainMenu.facebookConnector.postNow("Finger Slayer Seasons 2 is one of the most thrilling and fun reaction time game for Android. Get it now from Google Play Store.");
							else MainMenu.showConnectionError(getContext());
						}

					}, 150);
				}
				return handled;
			}
		});
		// ** Twitter Button
		imgTwitter.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					handled = true;
					imgTwitter.startAnimation(selectorDown);
					if (MainMenu.checkSound)
						SoundManager.playSound(1, 1);
					
					MainMenu.sendLogToFlurry("MAIN_MENU_BUTTONS", "OTHER_BUTTON", "TWITTER");
					// MODE becomes 11 on press, as with the other external links.
					MODE = 11;
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					handled = true;
					imgTwitter.startAnimation(selectorUp);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (MainMenu.INTERNET == 0) {
								String tweetUrl = "http://www.twitter.com/intent/tweet?url=" + "YOURURL" + "&text=" + "FingerSlayer Seasons 2 is the most thrilling reaction time game! Get it now from the Google Play Store! - http://link.example/game";
								// The tweet URL is opened with ACTION_VIEW through
								// MainMenu.activity rather than this view's context.
								Intent tweetIntent = new Intent(Intent.ACTION_VIEW);
								tweetIntent.setData(Uri.parse(tweetUrl));
								MainMenu.activity.startActivity(tweetIntent);
							} else
								MainMenu.showConnectionError(getContext());

						}

					}, 150);
				}
				return handled;
			}
		});
		// ** Email Button
		imgEmail.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					handled = true;
					imgEmail.startAnimation(selectorDown);
					if (MainMenu.checkSound)
						SoundManager.playSound(1, 1);
					
					MainMenu.sendLogToFlurry("MAIN_MENU_BUTTONS", "OTHER_BUTTON", "EMAIL");
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					handled = true;
					imgEmail.startAnimation(selectorUp);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Email also waits for the network check, even though the message goes
							// to a local mail app.
							if (MainMenu.INTERNET == 0)
								emailFun();
							else MainMenu.showConnectionError(getContext());
						}
					}, 150);
				}
				return handled;
			}
		});
		dialog.show();
	}
	
	// Builds an ACTION_SEND message whose body is HTML turned into styled text by Html.fromHtml,
	// then opens it through a chooser. An ActivityNotFoundException is reported with a short
	// toast.
	private void emailFun() {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			// An empty recipient array leaves the address for the user to fill in.
			i.putExtra(Intent.EXTRA_EMAIL, new String[0]);
			
			String Body = "Finger Slayer Seasons 2 is one of the most thrilling and fun reaction time game for Android." + " Play this fun, free, and exciting game today and test your reaction time! Download today by clicking ";
			String html = "<html>" + "<body>" + Body + "<a href=\"https://play.google.com/store/apps/details?id=com.briletia.fsseasons2\">Here</a>! </body> </html>";
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT, "Finger Slayer Seasons 2 - Thought You Would Like It!");
			i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html));
			getContext().startActivity(Intent.createChooser(i, "Email:"));
			i.putExtra(Intent.EXTRA_SUBJECT, "Subject");
			i.putExtra(Intent.EXTRA_TEXT, Html.toHtml(new SpannableString(html)));
			
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(getContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}

// Shows the help dialog. A Gallery pages through two images from ImageAdapter while two indicator
// images mark the current page, and a close image is wired up 200 ms after show. Dismissal resets
// clickeAnim and tap and unbinds the views under helpParent.
private void callHelpScreenDialog() {
	final Dialog dialog = new Dialog(getContext(),R.style.MyTheme);
	dialog.setContentView(R.layout.summerhelp);
	dialog.show();
	
	// Registered after show(), but it still fires for every later dismissal, including the back
	// key.
	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface d) {
			clickeAnim = 0;
			tap = 0;
			System.gc();
			// unbind all resources
			unbindDrawables(dialog.findViewById(R.id.helpParent));
			
		}
	});
	
	Gallery ga = (Gallery) dialog.findViewById(R.id.gallery1);
	ga.setAdapter(new ImageAdapter(getContext()));
	// The top padding and spacing are scaled like the rest of the layout, so page placement
	// follows the screen size.
	ga.setClipChildren(false);
	ga.setAlwaysDrawnWithCacheEnabled(true);
	ga.setPadding(0, (int) (75 * Constants.scaleY), 0, 0);
	ga.setSpacing((int) (50 * Constants.scaleX));

	final ImageView imgPage[] = new ImageView[2];
	imgPage[0] = (ImageView) dialog.findViewById(R.id.imgPage1);
	imgPage[1] = (ImageView) dialog.findViewById(R.id.imgPage2);
	
	// Both page indicators are made 30 design units square, using scaleX for both sides.
	imgPage[0].getLayoutParams().height = imgPage[0].getLayoutParams().width = imgPage[1].getLayoutParams().height = imgPage[1].getLayoutParams().width = (int) (30 * Constants.scaleX);
	
	// The close image is resized, padded and given its click handler 200 ms after the dialog is
	// shown.
	new Handler().postDelayed(new Runnable() {
		@Override
		public void run() {
			ImageView img = (ImageView) dialog.findViewById(R.id.imageView3);
			img.getLayoutParams().width = img.getLayoutParams().height = (int) (120 * Constants.scaleY);
			img.setPadding(0, (int) (50f * Constants.scaleY), 0, 0);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MainMenu.checkSound)
						SoundManager.playSound(1, 1);
					dialog.dismiss();
					clickeAnim = 0;
					tap = 0;
					System.gc();
					unbindDrawables(dialog.findViewById(R.id.helpParent));
				}
			});
		}
	}, 200);
	ga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
			// For example, selecting pos 1 gives imgPage[0] disablepage and imgPage[1] activepage.
			// The two indicators match the adapter's count of 2.
			for (int i = 0; i < imgPage.length; i++) {
				if (i != pos)
					imgPage[i].setBackgroundResource(R.drawable.disablepage);
				else imgPage[i].setBackgroundResource(R.drawable.activepage);
			}
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	});
	
}

// Inner class that reads the outer loadImageType, so it uses the same asset folder as the menu; it
// must be created after bitmapAllocation has set that field. It decodes summer-0 and summer-1
// once, in its constructor.
public class ImageAdapter extends BaseAdapter {
	private Context ctx;
	private Bitmap bitmap[] = new Bitmap[2];

	public ImageAdapter(Context c) {
		ctx = c;
		for (int i = 0; i < bitmap.length; i++) {
			
			//**READ IMAGES FROM ASSET FOLDER **
			try {
				bitmap[i] = getImagesFromAssets("Menu/imageType-" + loadImageType + "/summer-" + i + ".png");
			} catch (IOException e) {
				e.printStackTrace();
			} catch(Error e){
				e.printStackTrace();
			}
		}
	}

	public int getCount() {
		// The count is fixed at the array length of 2, even when a load failed.
		return bitmap.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is made on every call and convertView is not used. Only a non-null
		// bitmap gets the 540 by 670 design-size layout.
		ImageView iv = new ImageView(ctx);
		if (bitmap[position] != null) {
			iv.setImageBitmap(bitmap[position]);
			iv.setLayoutParams(new Gallery.LayoutParams((int) (540 * Constants.scaleX), (int) (670 * Constants.scaleY)));
		}
		return iv;
	}
	}


	// Settings dialog with sound, music and vibrate toggles. Each press flips one state, swaps the
	// button background between on_active and off_active, and commits the new value under Sound,
	// Music or Vibrate.
	private void settingDialog() {
		try {
			final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
			final SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getContext());
			final Dialog dialog = new Dialog(getContext(),R.style.MyTheme);
			dialog.setContentView(R.layout.settingsdialog);
			// The back key cannot close this dialog, so the back button is the way out.
			dialog.setCancelable(false);
			
			// This MainMenu object is used only for stopSound and startSound on the music toggle.
			final MainMenu mainMenu = new MainMenu();
			
			final Animation selectorDown = AnimationUtils.loadAnimation(getContext(), R.anim.selectordown);
			final Animation selectorUp = AnimationUtils.loadAnimation(getContext(), R.anim.selectorup);
			
			final Button btnSound = (Button) dialog.findViewById(R.id.btnSound);
			final Button btnMusic = (Button) dialog.findViewById(R.id.btnMusic);
			final Button btnVibrate = (Button) dialog.findViewById(R.id.btnVibrates);

			Button btnSettingsBack = (Button) dialog.findViewById(R.id.btnSettingsBack);
			btnSettingsBack.getLayoutParams().width = btnSettingsBack.getLayoutParams().height = (int) (100 * Constants.scaleX);
			
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface d) {
					clickeAnim = 0;
					tap = 0;
					dialog.dismiss();
					System.gc();
					unbindDrawables(dialog.findViewById(R.id.settingParent));
				}
			});
			
			// Set Music
			if (shared.getBoolean("Music", true))
				btnMusic.setBackgroundResource(R.drawable.on_active);
			else btnMusic.setBackgroundResource(R.drawable.off_active);

			// Set Sound
			if (MainMenu.checkSound)
				btnSound.setBackgroundResource(R.drawable.on_active);
			else btnSound.setBackgroundResource(R.drawable.off_active);

			if (MainMenu.Vibrate_Status == false) {
				btnVibrate.setBackgroundResource(R.drawable.off_active);
			} else {
				btnVibrate.setBackgroundResource(R.drawable.on_active);
			}

			dialog.show();
			
			// VibrateButtons
			btnVibrate.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// Toggles on press. Switching vibrate on calls MainMenu.vibrate(500) as
						// immediate feedback.
						if (MainMenu.Vibrate_Status) {
							btnVibrate.setBackgroundResource(R.drawable.off_active);
							MainMenu.Vibrate_Status = false;
							if (MainMenu.checkSound)
								SoundManager.playSound(1, 1);
							editor.putBoolean("Vibrate", false);
							editor.commit();
						} else {
							btnVibrate.setBackgroundResource(R.drawable.on_active);
							MainMenu.Vibrate_Status = true;
							if (MainMenu.checkSound)
								SoundManager.playSound(1, 1);
							MainMenu.vibrate(500);
							editor.putBoolean("Vibrate", true);
							editor.commit();
						}
					}
					// Returning false passes the event on to the Button's own touch handling.
					return false;
				}

			});
			
			// Set Sound
			btnSound.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					boolean handled = false;
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						handled = true;
						// Turning sound off plays the click before checkSound is cleared, so the
						// click is still heard. Turning sound on plays no click.
						if (MainMenu.checkSound) {
							
							btnSound.setBackgroundResource(R.drawable.off_active);
							SoundManager.playSound(1, 1);
							MainMenu.checkSound = false;
							editor.putBoolean("Sound", false);
							editor.commit();
						} else {
							btnSound.setBackgroundResource(R.drawable.on_active);
							MainMenu.checkSound = true;
							editor.putBoolean("Sound", true);
							editor.commit();
							
						}
					}
					return handled;
				}

			});
			// Set Music
			btnMusic.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					boolean handled = false;
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						handled = true;
						// The music state is read back from preferences on every press, so the
						// toggle follows the last committed value rather than a field.
						if (shared.getBoolean("Music", true)) {
					
							btnMusic.setBackgroundResource(R.drawable.off_active);
							mainMenu.stopSound();
							editor.putBoolean("Music", false);
							editor.commit();
						} else {
							btnMusic.setBackgroundResource(R.drawable.on_active);
							mainMenu.startSound(1);
							if (MainMenu.checkSound)
								SoundManager.playSound(1, 1);
							editor.putBoolean("Music", true);
							editor.commit();
						}
					}
					return handled;
				}
			});
			
			btnSettingsBack.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					boolean handled = false;
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						btnSettingsBack.startAnimation(selectorDown);
						if (MainMenu.checkSound)
							SoundManager.playSound(1, 1);
					}
					
					if (event.getAction() == MotionEvent.ACTION_UP) {
						btnSettingsBack.startAnimation(selectorUp);
						// The 300 ms delay lets selectorUp play before the dialog closes and its
						// views are unbound.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								clickeAnim = 0;
								tap = 0;
								dialog.dismiss();
								System.gc();
								unbindDrawables(dialog.findViewById(R.id.settingParent));
							}
						}, 300);
					}
					return handled;
				}
			});
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

	
	// Walks the view tree depth first. It clears the background callback, then for each child
	// recurses and clears that child's listeners, and finally empties the group. Children are
	// visited before removeAllViews because getChildAt no longer reaches them afterwards.
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}

		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
				unbindViewReferences(((ViewGroup) view).getChildAt(i));
			}
			// AdapterView subclasses such as Gallery throw UnsupportedOperationException from
			// removeAllViews. The catch lets the walk finish over the rest of the tree.
			try {
				((ViewGroup) view).removeAllViews();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}
	
	// AdapterView throws a RuntimeException from setOnClickListener. The Throwable catches keep
	// such a view from stopping the clearing of its touch listener and background.
	private void unbindViewReferences(View view) {
		try {
			view.setOnClickListener(null);
		} catch (Throwable ignored) {
		}
		try {
			view.setOnTouchListener(null);
		} catch (Throwable t) {
		}
		Drawable d = view.getBackground();
		if (d != null)
			d.setCallback(null);
	}
	
	// Registering this view as the holder's callback is what makes surfaceCreated and
	// surfaceDestroyed drive loading and teardown.
	private void init() {
		
		getHolder().addCallback(this);
		thread = new MenuThread(getHolder(), this);
		setFocusable(true);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		
		// These preferences are read later by the more button's delayed action.
		shared = PreferenceManager.getDefaultSharedPreferences(getContext());
		editor = shared.edit();
		
		//** Assigning Bitmaps to Sparse Array **
		try{
		bitmapAllocation();
		}catch (Exception ex) {
			ex.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
			System.exit(0);
		}
		
		
		//** Assigning values to Variables **
		try {
			assignValues();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The thread starts last, so its first frame finds the bitmaps, paint and matrix ready.
		thread = new MenuThread(getHolder(), this);
		thread.setRunning(true);
		thread.start();
	}
	
	// Resets clickeAnim and tap, so a re-created surface starts with the menu unlocked.
	private void assignValues() {
		paintGeneral = new Paint();
		paintGeneral.setFilterBitmap(true);
		paintGeneral.setAntiAlias(true);
		paintGeneral.setDither(true);
		clickeAnim = 0;
		tap = 0;
		m = new Matrix();
	}
	
	// Loads and slices all menu sprites into bitmap. It also fills Constants when they are unset
	// and picks the asset folder from available heap and view size.
	private void bitmapAllocation() {
		bitmap = new SparseArray<Bitmap>();
		bfOptions = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888. inPurgeable and
		// inInputShareable let older platforms reclaim the decoded pixels, and inTempStorage gives
		// a 16 KB decode buffer.
		bfOptions.inDither =  false;
		bfOptions.inPurgeable = true;
		bfOptions.inInputShareable = true;
		bfOptions.inTempStorage = new byte[16 * 1024];
		bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		
		// The scale is derived from this view only if any value is unset. For example, 720 by 1280
		// gives scaleX 1.125 and scaleY 1.333.
		if (Constants.scaleX == 0 || Constants.scaleY == 0 || (Constants.screenHeight == 0) || (Constants.screenWidth == 0)) {
			Constants.screenHeight =  getHeight();
			Constants.screenWidth = this.getWidth();
			Constants.scaleX = (Constants.screenWidth / 640f);
			Constants.scaleY = (Constants.screenHeight / 960f);
		}
		
		// maxMemory is divided down to whole megabytes. A 48 MB heap on a 720 by 1280 view selects
		// folder 1, while a 24 MB heap selects folder 0.
		if ((new Double(Runtime.getRuntime().maxMemory() / (1024 * 1024))) >= 32 && getHeight() >= 640 && getWidth() >= 460) {
			loadImageType = 1;
		} else {
			loadImageType = 0;
		}
		
		//** READ BITMAP FROM ASSETS **
		try {
			bitmap.put(0, Bitmap.createScaledBitmap(getImagesFromAssets("Menu/imageType-" + loadImageType + "/main-menu-bg-1.jpg"), Constants.screenWidth, Constants.screenHeight, true));
			bitmap.put(1, Bitmap.createScaledBitmap(getImagesFromAssets("Menu/imageType-" + loadImageType + "/main-menu-bg.png"), Constants.screenWidth, Constants.screenHeight, true));
			try {
				// The rays load in their own try, so an Error loses only this layer. It is stored
				// as null, which onDraw checks for.
				bitmap.put(2, Bitmap.createScaledBitmap(getImagesFromAssets("Menu/imageType-" + loadImageType + "/bg-sun-rays.png"), (int) (1000 * Constants.scaleX), (int) (1000 * Constants.scaleX), true));
			} catch (Error e) {
				e.printStackTrace();
				bitmap.put(2, null);
			}
			// The sprite sheet is scaled to 502 by 312 design units and then cut into regions. At
			// scale 1, key 3 is the top-left 277 by 138 block, and key 13 starts at (380, 234) and
			// is 122 by 62, which ends inside the 312-high sheet.
			Bitmap tmpbitmap = Bitmap.createScaledBitmap(getImagesFromAssets("Menu/imageType-" + loadImageType + "/menu-buttons-sprite.png"), (int) (502 * Constants.scaleX), (int) (312 * Constants.scaleY), true);
			bitmap.put(3, Bitmap.createBitmap(tmpbitmap, 0, 0, (int) (277 * Constants.scaleX), (int) (138 * Constants.scaleY)));
			bitmap.put(4, Bitmap.createBitmap(tmpbitmap, (int) (86 * Constants.scaleX), (int) (255 * Constants.scaleY), (int) (183 * Constants.scaleX), (int) (55 * Constants.scaleY)));
			
			bitmap.put(6, Bitmap.createBitmap(tmpbitmap, (int) (274 * Constants.scaleX), (int) (156 * Constants.scaleY), (int) (106 * Constants.scaleX), (int) (78 * Constants.scaleY)));
			bitmap.put(7, Bitmap.createBitmap(tmpbitmap, (int) (380 * Constants.scaleX), (int) (156 * Constants.scaleY), (int) (106 * Constants.scaleX), (int) (78 * Constants.scaleY)));
			bitmap.put(8, Bitmap.createBitmap(tmpbitmap, (int) (274 * Constants.scaleX), (int) (234 * Constants.scaleY), (int) (106 * Constants.scaleX), (int) (78 * Constants.scaleY)));
			
			bitmap.put(9, Bitmap.createBitmap(tmpbitmap, 0, (int) (138 * Constants.scaleY), (int) (274 * Constants.scaleX), (int) (116 * Constants.scaleY)));
			// The star uses scaleX on both axes, so it stays square and its half width is a true
			// centre for the rotation pivot.
			bitmap.put(10, Bitmap.createScaledBitmap(getImagesFromAssets("Menu/star.png"), (int) (46 * Constants.scaleX), (int) (46 * Constants.scaleX), true));
			bitmap.put(12, Bitmap.createBitmap(tmpbitmap, (int) (277 * Constants.scaleX), (int) (78 * Constants.scaleY), (int) (171 * Constants.scaleX), (int) (78 * Constants.scaleY)));
			
			bitmap.put(13, Bitmap.createBitmap(tmpbitmap, (int) (380 * Constants.scaleX), (int) (234 * Constants.scaleY), (int) (122 * Constants.scaleX), (int) (62 * Constants.scaleY)));
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Opens the named asset and decodes it with bfOptions, and try-with-resources closes the
	// stream. Any exception is printed and null is returned.
	private Bitmap getImagesFromAssets(String name) throws IOException {
		Bitmap tempBitmap = null;
		try (InputStream inputStream = getContext().getAssets().open(name)) {
			tempBitmap = BitmapFactory.decodeStream(inputStream, null, bfOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempBitmap;
	}
	
	// Teardown runs only when a thread exists and is still alive.
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		
		if(thread!=null){
			if (thread.isAlive()) {
				destroySurface();
			}
		}
	}
	
	// setRunning(false) asks the loop to stop, and join waits for it, retrying if interrupted.
	// Bitmaps are recycled only after join returns, so the drawing thread no longer touches them.
	private void destroySurface(){
		boolean retry = true;
		thread.setRunning(false);
		while (retry) {
			try {
				thread.join();
				retry = false;
				thread = null;
				destroyBitmaps();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	// SparseArray keeps its keys sorted, so keyAt(size() - 1) is the largest key, 13 with the full
	// set. The loop visits 0 to 13, and the null check skips the unused keys 5 and 11. Afterwards
	// the array is cleared and dropped, and the next surfaceCreated builds a new one through
	// bitmapAllocation.
	private void destroyBitmaps() {
		System.gc();
		int maxKey = bitmap.keyAt(bitmap.size() - 1);
		for (int i = 0; i <= maxKey; i++) {
			if (bitmap.get(i) != null) {
				try {
					bitmap.get(i).recycle();
					bitmap.remove(i);
					bitmap.delete(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		try {
			bitmap.clear();
			bitmap = null;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
