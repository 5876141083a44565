/*
 * Runs one summer-mode round of a touch game on a SurfaceView. The player drags a character
 * sideways while a spinning saw bounces overhead, and collects pickups that alternate between the
 * 16 tiles of a split picture and coins. update and onDraw share mutable state: positions, phase
 * counters such as blastTimer, getReady and levelComplete, the shared alpha and animationScale,
 * and a SparseArray of bitmaps keyed by slot number that several phases reuse and each loads
 * lazily when a slot is empty. surfaceCreated allocates images once, reads purchases from
 * SharedPreferences and starts a SummerThread and a PowerThread, which ticks gameTimer and ends
 * powers, while an AsyncTask cuts the picture into tiles. A run goes from a box-breaking intro to
 * play and then to game over or level complete, with pause and power dialogs in between;
 * surfaceDestroyed saves progress, stops both threads and frees everything only when
 * SummerActivity.FRESH is 3.
 */
package com.briletia.fsseasons2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.readystatesoftware.viewbadger.BadgeView;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * All game state lives in instance fields that the UI thread (touches, dialogs, delayed
 * runnables), the SummerThread, the PowerThread and the tile-loading AsyncTask all read and write;
 * only the power expiry and the late image load lock the surface holder.
 */
@SuppressLint({ "ClickableViewAccessibility", "UseValueOf" })
public class MysurfaceviewSummer extends SurfaceView implements SurfaceHolder.Callback {
	// Created in init and created again on every surfaceCreated, because a Thread object that has
	// finished cannot be started a second time.
	private SummerThread thread = null;
	// Started next to the SummerThread in surfaceCreated; its ticks of 1.1 s drive gameTimer and
	// the power countdown.
	private PowerThread powerThread = null;

	// Fraction of the active bar still left: the helmet bar while a helmet has hits, otherwise the
	// life bar. It is the vertical scale of the progress image, e.g. 3 of 4 lives left gives 0.75.
	private float lifebarometer = 1;
	// The fraction actually shown; sawAnimationStuff drains it toward lifebarometer by 0.03 per
	// frame so that a hit shrinks the bar smoothly instead of jumping.
	private float lifebarometerSupport = 1;
	// Number of the next damage image, 1 to 3. It stops advancing at 4, and helmet damage and
	// character damage share it, so every restart and every spent helmet set it back to 1.
	private int cutCount = 1;

	// Factors from the 960 by 640 design layout to the view size; every coordinate and image size
	// is written in design units and multiplied by one of these two factors.
	private float scaleX;
	private float scaleY;
	// Scale for the pulse and pop effects: a pressed button grows from 0.5 back to 1, the collect
	// burst grows by 0.12 per frame, and the magnet shrinks a pulled tile by 0.11 per frame.
	private float animationScale = 1;

	// Image cache keyed by slot number. Slots 9, 19 and 23 to 40 hold different images in
	// different phases, and each phase loads a slot only when it finds it empty, so the phase
	// before must clear the slots it used.
	private SparseArray<Bitmap> bitmap = null;
	// The 16 picture tiles, keyed 0 to 15 in row-major order of the 4 by 4 grid.
	private SparseArray<Bitmap> bmpPices = null;

	// Decode options shared by every asset load; set once in bitmapAllocation before the first
	// load.
	private BitmapFactory.Options bfOptions = null;
	private Paint paintGeneral = null;
	private Paint paintText = null;
	// Its alpha is rewritten by each fade effect just before that effect draws.
	private Paint paintAlpha = null;
	// Fixed alpha of 80, used to dim the power slots the player owns none of.
	private Paint paintPower = null;

	// mtxSaw places the saw each frame; mtxLife and mtxHalmet keep the scale of the life and
	// helmet progress images between frames; mtx is scratch that is reset before each use.
	private Matrix mtxSaw = null;
	private Matrix mtxLife = null;
	private Matrix mtx = null;
	private Matrix mtxHalmet = null;

	// Saw direction flags: 0 moves right or down, 1 moves left or up.
	private int sawLmtX = 0;
	private int sawLmtY = 0;
	// Lowest point the saw's bottom edge may reach: 500 design units normally, 270 while the stone
	// power is on.
	private int sawLmtYAxis;
	private int sawX;
	private int sawY;
	// x of the left and right halves of the box group in the intro; they drift apart by 5 design
	// units per frame while the fragments fall.
	private int boxBreakXL;
	private int boxBreakXR;
	// x of the current pickup during play. During the intro it holds the y of the boxes and of
	// their falling fragments instead.
	private int picX;
	// Which button was pressed: 1 retry, 2 main menu, 3 to 5 the three share buttons, 6 select
	// mode, 10 the power button, 0 none. It also picks the button that pulses.
	private int clickeAnim = 0;
	// Press latch: 0 lets a button take a press, 1 means pressed and waiting for release, 2 means
	// the release action is already scheduled. Dialogs also raise it to block the view's buttons.
	private int btnClick = 0;
	// Pickup state: 0 a tile is on screen, 1 a coin is, 2 the collect burst is playing, 3 nothing
	// is shown.
	private int picCollide = 3;

	// getReady 1 shows the sliding get-ready banner; levelComplete 1 shows the completion screen.
	private int getReady = 0;
	private int levelComplete = 0;
	private int secondChanceState = 0;

	// Fade level shared by the hit image, the collect burst and the fragment fade; each effect
	// sets it back to 255 when it starts.
	private int alpha = 255;
	// Start of the run as System.currentTimeMillis() cut to int. countTime subtracts in int
	// arithmetic, which still gives the right elapsed time for any run shorter than about 24 days.
	private int startTime = 0;
	// Total is the full value of the life bar, life is the current count, and support life is the
	// count the draining bar last caught up with.
	private int characterTotalLife;
	private int characterLife;
	private int characterSupportLife;
	// Value of the coin now on screen; it is added to coinBalance when the coin is collected.
	private int coinScore;

	// Counter whose meaning depends on the phase: at 0 it tells powerPanel to load its images, the
	// get-ready banner counts its pause in it, and the completion and game-over screens use it as
	// a sliding y or x.
	private int GOCharX = 0;

	// Final screen position of each tile, so that collected tiles assemble on the picture outline.
	private int[] picPosX;
	private int[] picPosY;

	// Saw angle. It grows by 260 per update while the saw moves right and shrinks while it moves
	// left; the completion screen also uses it to spin the rays and stars.
	private int sawDegree;
	// Rotation pivot, half the width of the saw image.
	private int sawRotateP;
	// Tile index of the current picture pickup, or ten times the coin type for a coin. Its
	// previous value also adds twice itself, in pixels, to the distance of the next spawn.
	private int randomPic = 25;
	// Alternates spawns: 0 makes the next pickup a tile, 1 makes it a coin.
	private int generateType;
	// Score. It rises by 3 per update, and its value modulo 5 sets when the slot of the active
	// power blinks.
	private int newScore;

	// Pixels per update on each axis. The slow power halves it, and it is doubled back when that
	// power ends.
	private float sawSpeed;
	private float characterX;
	private int characterY;
	// Selected character index and helmet type. Helmet type 0 means no helmet, and type n absorbs
	// 2n hits.
	private int characterType;
	private int halmetType;
	// Intro phase: -1 first instruction screen, 0 second instruction screen, 1 to 13 saw bounces
	// that crack the boxes, 14 to 19 fragments flying apart, 20 normal play.
	private int blastTimer = -1;
	// Active power: 0 none, 1 stone, 2 slow saw, 3 shield, 4 magnet. Every way to start a power
	// requires 0, so only one runs at a time.
	private int coinBalance = 0;
	private int currentPower = 0;

	// Owned units of each power, read from SharedPreferences and written back when the surface is
	// destroyed.
	private int stoneP;
	private int magnettP;
	// PowerThread ticks since the active power started; the power ends when this reaches 7, about
	// 7.7 s. The starting value of 11 keeps the countdown idle until a power sets it to 0.
	private int powerTimer = 11;
	private int sawspeedP;
	private int shieldP;

	// Tiles collected so far, in order; 16 completes the level.
	private List<Integer> collectedPics = new ArrayList<Integer>();
	// Tiles still to spawn, in random order. The head is the tile on offer and is removed only
	// when collected, so a tile that is missed comes back at the next tile spawn.
	private List<Integer> shufflecollectedPics = new ArrayList<Integer>();

	// Side of the saw's square hit box, 30 design units smaller than its image; the shield makes
	// it larger.
	private int sawWid;
	// Side of the character's square hit box, 80 design units, smaller than the 130 by 170 image;
	// the shield adds 55.
	private int characterWid;
	// Half the width of the character image, so a drag keeps the finger over the centre of the
	// image.
	private int dragOffset;
	// Current x of the get-ready banner; it waits at 1100 design units, off the right edge,
	// between uses.
	private int getReadyX;

	// Reused by every collision check so no rectangles are created per frame.
	private Rect rctSaw = null;
	private Rect rctCharacter = null;

	// x where the last hit landed; the fading hit image is drawn there.
	private int characterLastX;
	// Length of the run as mm:ss. countTime sets it when the character dies, and the game-over
	// screen and the share texts read it.
	private String totalPlayTime = null;
	private Sprite coinAnimated = null;

	// Helmet hits left, helmet capacity, and the count the draining helmet bar last caught up
	// with.
	private int halmetLife;
	private int halmetTotalLife;
	private int halmetSupportLife;
	// Suffix of the asset folder: 1 picks the larger image set, 0 the smaller one.
	private int loadImageType;

	private Sprite powerAnimated = null;

	// Raised by PowerThread every 1.1 s and by update once after each spawn. Spawns happen when it
	// is a multiple of 4 and a character sound plays when it is a multiple of 11.
	private int gameTimer;

	// Gets touches only during play. It is set to null while the player visits the store, so
	// double taps are ignored then, and it is built again when the power dialog closes.
	GestureDetector mGesDetect = new GestureDetector(getContext(),
			new DoubleTapGestureDetector());

	// A double tap opens the power dialog.
	class DoubleTapGestureDetector extends
			GestureDetector.SimpleOnGestureListener {
		public boolean onDoubleTap(MotionEvent ev) {
			HandleGetPower();
			return true;
		}
	}

	// Formats scores and coins with the grouping separators of the default locale, e.g. 12345
	// becomes 12,345 in an English locale.
	NumberFormat defaultFormat = NumberFormat.getInstance();

	// Inflation constructors call init, which registers this view for surface callbacks.
	public MysurfaceviewSummer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MysurfaceviewSummer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	// Unlike the other two constructors this one skips init, so a view built this way never
	// receives surfaceCreated and starts no threads.
	public MysurfaceviewSummer(Context context) {
		super(context);
	}

	// Advances the game by one step: it moves the saw, spawns a pickup when one is due, adds to
	// the score and tests the saw against the character. A spawn needs play to be running
	// (blastTimer 20) and gameTimer to be a multiple of 4; bumping gameTimer afterwards stops the
	// same tick from spawning twice. With PowerThread adding one every 1.1 s, a spawn at 4 pushes
	// the timer to 5, so the next one comes at 8, three ticks later.
	public void update() {
		// Horizontal bounce between x 0 and 830 design units for the saw's right edge. Each wall
		// hit plays sound 2, and the spin direction follows the direction of travel.
		if (sawLmtX == 0) {
			sawX += sawSpeed;
			sawDegree += 260;
			if (sawX + sawWid > 830 * scaleX) {
				if (MainMenu.checkSound)
					SoundManager.playSound(2, 1);
				sawLmtX = 1;
			}
		} else {
			sawX -= sawSpeed;
			sawDegree -= 260;
			if (sawX < 0) {
				if (MainMenu.checkSound)
					SoundManager.playSound(2, 1);
				sawLmtX = 0;
			}
		}

		// Vertical bounce between the top and sawLmtYAxis; reaching the top also sets the angle
		// back to 0.
		if (sawLmtY == 0) {
			sawY += sawSpeed;
			if (sawY + sawWid > sawLmtYAxis) {
				if (MainMenu.checkSound)
					SoundManager.playSound(2, 1);
				sawLmtY = 1;
			}
		} else {
			sawY -= sawSpeed;
			if (sawY < 0) {
				if (MainMenu.checkSound)
					SoundManager.playSound(2, 1);
				sawLmtY = 0;
				sawDegree = 0;
			}
		}

		if (gameTimer % 4 == 0 && blastTimer == 20) {
			// A new pickup lands 270 design units from the character on the side with more room,
			// plus twice the previous randomPic. For example, scaleX 1, characterX 100 and
			// randomPic 20 give picX 410.
			if (characterX < 325 * scaleX)
				picX = (int) (characterX + 270 * scaleX + (randomPic * 2));
			else
				picX = (int) (characterX - 270 * scaleX - (randomPic * 2));

			if (generateType == 0) {

				// A tile pickup shows the head of the shuffled list at full scale. When the list
				// is empty, get throws and the catch closes the activity and ends the process.
				picCollide = 0;
				animationScale = 1;
				try {
					randomPic = shufflecollectedPics.get(0);
				} catch (Exception e) {
					SummerActivity.activity.finish();
					System.exit(0);
				}

				generateType = 1;
			} else {// coins
				picCollide = 1;
				// Coin type is 1 to 4 with equal chances: 3 is a diamond worth 3000, 4 a ruby
				// worth 5000, and 1 or 2 use a coin sheet in slot 23 worth randomCoin*1000-500,
				// that is 500 or 1500.
				int randomCoin = new Random().nextInt(4) + 1;
				if (randomCoin == 3) {
					coinAnimated = new Sprite(
							Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/imageType-"
											+ loadImageType
											+ "/diamond.png"),
									(int) (scaleX * 70), (int) (scaleY * 70),
									true), 0, 0, (int) (scaleX * 70),
							(int) (scaleY * 70), 16, 1, 1);
					coinScore = 3000;
				} else if (randomCoin == 4) {
					coinAnimated = new Sprite(
							Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/imageType-"
											+ loadImageType
											+ "/ruby.png"),
									(int) (scaleX * 70), (int) (scaleY * 70),
									true), 0, 0, (int) (scaleX * 70),
							(int) (scaleY * 70), 16, 1, 1);
					coinScore = 5000;
				} else {
					// The sheet is 210 by 110 design units; the frame size passed is a third of
					// its width and half its height, 70 by 55.
					bitmap.put(23, Bitmap.createScaledBitmap(
							getImagesFromAssets("summer1/imageType-"
									+ loadImageType
									+ "/sprite-coins"
							+ randomCoin + ".png"), (int) (210 * scaleX),
							(int) (110 * scaleX), true));
					coinAnimated = new Sprite(bitmap.get(23), 0, 0,
							bitmap.get(23).getWidth() / 3,
							bitmap.get(23).getHeight() / 2, 25, 3, 2);
					coinScore = (randomCoin * 1000 - 500);
				}
				// For a coin randomPic becomes 10 to 40, a value that only feeds the distance of
				// the next spawn.
				randomPic = randomCoin * 10;
				generateType = 0;
			}
			// Moves gameTimer off the multiple of 4 so that this tick produces only one spawn.
			gameTimer++;
		}

		// Collision is tested after the move, so it uses this step's saw position; an error is
		// logged and does not end the step.
		newScore += 3;
		try {
			checkCollision();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Drawing
	@Override
	public void onDraw(Canvas canvas) {
		// Paints a whole frame from back to front: background and wall, picture outline and bars,
		// power panel, collected tiles, character, saw, then the phase overlays (intro boxes,
		// pickups, power effects, completion or game-over screen, get-ready banner), and the score
		// panel last. Each group sits in its own try, so a missing or recycled image drops only
		// that group and the rest still draw.
		super.onDraw(canvas);
		try {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		} catch (Exception e) {
		}

		try {
			canvas.drawBitmap(bitmap.get(0), 0, 0, null);
			canvas.drawBitmap(bitmap.get(1), 0, 0, null);
			// Slot 20 is the outline of the whole picture at (280,111), the same origin
			// loadBitmaps uses for each tile's final position.
			if (bitmap.get(20) != null)
				canvas.drawBitmap(bitmap.get(20), 280 * scaleX, 111 * scaleY,
						null);

			if (bitmap.get(10) != null)
				canvas.drawBitmap(bitmap.get(10), 0, scaleY * 345 , paintGeneral);

			// The life and helmet progress images are drawn through their matrices, whose vertical
			// scale shows the fraction left.
			if (bitmap.get(11) != null)
				canvas.drawBitmap(bitmap.get(11), mtxLife, paintGeneral);

			if (bitmap.get(34) != null)
				canvas.drawBitmap(bitmap.get(34), 0, scaleY * 100, paintGeneral);

			if (bitmap.get(35) != null)
				canvas.drawBitmap(bitmap.get(35), mtxHalmet, paintGeneral);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			powerPanel(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Collected tiles are drawn at their final places, which rebuilds the picture on its
		// outline.
		for (int i = 0; i < collectedPics.size(); i++)
			if (bmpPices.get(collectedPics.get(i)) != null)
				canvas.drawBitmap(bmpPices.get(collectedPics.get(i)),
						picPosX[collectedPics.get(i)],
						picPosY[collectedPics.get(i)], null);

		drawCharacter(canvas);

		sawAnimationStuff(canvas);



		// The intro overlay runs until play starts at blastTimer 20.
		if (blastTimer < 20)
			try {
				boxBreakAnimation(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}

		// Pickups and the collect burst; skipped when picCollide is 3.
		if (picCollide < 3) {
			try {
				picsStuff(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (currentPower != 0)
			try {
				powerAnimation(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		// When both conditions hold, the completion screen is drawn instead of the game-over
		// screen.
		if (levelComplete == 1)
			try {
				levelCompleteFUN(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		else if (characterLife == 0)
			try {
				gameoverFUN(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		if (getReady == 1)
			try {
				getreadyAnimation(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}

		try {
			scorePanel(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Slides the get-ready banner in from the right by 150*scaleX per frame and holds it at the
	// first x below 250*scaleX while GOCharX counts up to 20, with sound 3 at count 2. It then
	// moves the banner off to the left by 200 pixels per frame. With scaleX 1 the banner is drawn
	// at 1100, 950 and so on down to 350, held at 200, then drawn at 200, 0, -200 and -400; at
	// -600, below -516, everything resets and FRESH 1 hands play back.
	private void getreadyAnimation(Canvas canvas) {
		// The banner image is loaded on first use and kept in slot 37.
		if (bitmap.get(37) == null) {
			try {
				bitmap.put(37, Bitmap.createScaledBitmap(getImagesFromAssets("summer1/imageType-"
						+ loadImageType
						+ "/getready.png"), (int) (516 * scaleX), (int) (130 * scaleY),
						true));
			} catch (Error e) {
				e.printStackTrace();
				System.gc();
			}
		}

		if (getReadyX >= 250 * scaleX) {
			canvas.drawBitmap(bitmap.get(37), getReadyX, scaleY * 215,
					paintGeneral);
			getReadyX -= (150 * scaleX);
		} else {
			if (GOCharX < 20) {
				try {

					if (GOCharX == 2) {
						if (MainMenu.checkSound)
							SoundManager.playSound(3, 1);
						System.gc();
					}

					canvas.drawBitmap(bitmap.get(37), getReadyX,
							scaleY * 215, paintGeneral);
					GOCharX++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				canvas.drawBitmap(bitmap.get(37), getReadyX, scaleY * 215,
						paintGeneral);
				getReadyX -= 200;

				if (getReadyX < -516 * scaleX) {
					getReady = 0;
					// With GOCharX at 2, the next banner plays its sound on its first held frame
					// and holds for 18 frames.
					GOCharX = 2;
					SummerActivity.FRESH = 1;
					getReadyX = (int) (1100 * scaleX);
				}
			}
		}
	}

	// Draws the four power slots in a column at x 875 (stone, slow saw, shield and magnet at y
	// 100, 185, 270 and 355) and the power button above them. A slot with no stock shows its frame
	// and icon dimmed by paintPower; otherwise it shows the icon, the stock overlay and the count.
	// These y values match the tap boxes in onTouchEvent.
	private void powerPanel(Canvas canvas) {

		// GOCharX 0 means the panel images are not all in place; loadPowerImages leaves it at 1
		// only when none of its loads failed, so a failed load is tried again next frame.
		if (GOCharX == 0)
			loadPowerImages();

		if (bitmap.get(15) != null) {
			if (stoneP == 0) {
				canvas.drawBitmap(bitmap.get(12), scaleX * 875, scaleY * 100,
						paintPower);
				canvas.drawBitmap(bitmap.get(15), scaleX * 875, scaleY * 100,
						paintPower);
			} else {
				canvas.drawBitmap(bitmap.get(15), scaleX * 875, scaleY * 100,
						null);
				canvas.drawBitmap(bitmap.get(14), scaleX * 875, scaleY * 100,
						null);
				canvas.drawText("" + stoneP, 888 * scaleX, 165 * scaleY,
						paintText);
			}
		}

		if (bitmap.get(16) != null) {
			if (sawspeedP == 0) {
				canvas.drawBitmap(bitmap.get(12), scaleX * 875, scaleY * 185,
						paintPower);
				canvas.drawBitmap(bitmap.get(16), scaleX * 875, scaleY * 185,
						paintPower);
			} else {
				canvas.drawBitmap(bitmap.get(16), scaleX * 875, scaleY * 185,
						null);
				canvas.drawBitmap(bitmap.get(14), scaleX * 875, scaleY * 185,
						null);
				canvas.drawText("" + sawspeedP, 888 * scaleX, 250 * scaleY,
						paintText);
			}
		}

		if (bitmap.get(17) != null) {
			if (shieldP == 0) {
				canvas.drawBitmap(bitmap.get(12), scaleX * 875, scaleY * 270,
						paintPower);
				canvas.drawBitmap(bitmap.get(17), 878 * scaleX, scaleY * 270,
						paintPower);
			} else {
				canvas.drawBitmap(bitmap.get(17), scaleX * 875, scaleY * 270,
						null);
				canvas.drawBitmap(bitmap.get(14), scaleX * 875, scaleY * 270,
						null);
				canvas.drawText("" + shieldP, 888 * scaleX, 335 * scaleY,
						paintText);
			}
		}

		if (bitmap.get(18) != null) {
			if (magnettP == 0) {
				canvas.drawBitmap(bitmap.get(12), scaleX * 875, 355 * scaleY,
						paintPower);
				canvas.drawBitmap(bitmap.get(18), scaleX * 875, 355 * scaleY,
						paintPower);
			} else {
				canvas.drawBitmap(bitmap.get(18), scaleX * 875, 355 * scaleY,
						null);
				canvas.drawBitmap(bitmap.get(14), scaleX * 875, 355 * scaleY,
						null);
				canvas.drawText("" + magnettP, 888 * scaleX, 420 * scaleY,
						paintText);
			}
		}

		if (bitmap.get(36) != null)
			canvas.drawBitmap(bitmap.get(36), scaleX * 875, 0, null);

	}

	// Draws the active power's effect and blinks its panel slot whenever newScore is a multiple of
	// 5; the score rises by 3 per update, so one score value in five blinks.
	private void powerAnimation(Canvas canvas) {
		// Stone: a line image across the play area at y 300, just below the raised floor of 270
		// that the saw now bounces on; the image is loaded into slot 40 on first use.
		if (currentPower == 1) {
			if (bitmap.get(40) == null)
				try {
					bitmap.put(40, Bitmap.createScaledBitmap(
							getImagesFromAssets("summer1/imageType-"
									+ loadImageType
									+ "/stone-line.png"), (int) (860 * scaleX),
							(int) (21 * scaleY), true));

				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			if (newScore % 5 == 0)
				canvas.drawBitmap(bitmap.get(13), scaleX * 875, 100 * scaleY,
						null);
			if (bitmap.get(40) != null)
				canvas.drawBitmap(bitmap.get(40), 0, 300 * scaleY, null);
		}

		if (currentPower == 2 && newScore % 5 == 0)
			canvas.drawBitmap(bitmap.get(13), scaleX * 875, 185 * scaleY, null);

		if (currentPower == 3) {
			// Shield: the sprite is drawn 55 design units left of and 50 above the character.
			if (powerAnimated != null)
				powerAnimated.draw(canvas,
						(int) (characterX - 55 * scaleX),
						(int) (characterY - (50 * scaleY)));
			if (newScore % 5 == 0)
				canvas.drawBitmap(bitmap.get(13), scaleX * 875, 270 * scaleY,
						null);
		}

		// Magnet: a tile pickup moves 40*scaleX per frame toward the character and shrinks by 0.11
		// per frame; coins are not pulled.
		if (currentPower == 4) {
			if (powerAnimated != null)
				powerAnimated.draw(canvas,
						(int) (characterX - 35 * scaleX),
						(int) (characterY - (38 * scaleY)));
			if (newScore % 5 == 0)
				canvas.drawBitmap(bitmap.get(13), scaleX * 875, 355 * scaleY,
						null);

			if (picCollide == 0) {
				if (picX < characterX)
					picX = (int) (picX + 40 * scaleX);
				else
					picX = (int) (picX - 40 * scaleX);
				animationScale -= 0.11f;
			}
		}

	}

	// Loads each missing power-panel image, skipping slots already filled. GOCharX records the
	// result for powerPanel: loading the frame in slot 12 sets it to 1, and any failure, including
	// one in a later slot, sets it back to 0 so the whole check runs again next frame.
	private void loadPowerImages() {

		if (bitmap.get(12) == null) {
			try {
				bitmap.put(
						12,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/normal-power-bg-1.png"),
								(int) (scaleX * 75), (int) (scaleY * 75), true));
				GOCharX = 1;
			} catch (Exception e) {
				e.printStackTrace();
				GOCharX = 0;
			} catch (Error e) {
				e.printStackTrace();
				GOCharX = 0;
			}
		}

		if (bitmap.get(13) == null) {
			try {
				bitmap.put(
						13,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/normal-power-bg.png"),
								(int) (scaleX * 75), (int) (scaleY * 75), true));
			} catch (Exception e) {
				e.printStackTrace();
				GOCharX = 0;
			} catch (Error e) {
				e.printStackTrace();
				GOCharX = 0;
			}
		}
		if (bitmap.get(14) == null) {
			try {
				bitmap.put(
						14,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/normal-power-bg-3.png"),
								(int) (scaleX * 75), (int) (scaleY * 75), true));
			} catch (Exception e) {
				e.printStackTrace();
				GOCharX = 0;
			} catch (Error e) {
				e.printStackTrace();
				GOCharX = 0;
			}
		}
		if (bitmap.get(15) == null) {
			try {
				bitmap.put(15, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/stone.png"),
						(int) (scaleX * 75), (int) (scaleY * 75), true));
			} catch (Exception e) {
				e.printStackTrace();
				GOCharX = 0;
			} catch (Error e) {
				e.printStackTrace();
				GOCharX = 0;
			}
		}
		if (bitmap.get(16) == null) {
			try {
				bitmap.put(16, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/slow-speed.png"),
						(int) (scaleX * 75), (int) (scaleY * 75), true));
			} catch (Exception e) {
				e.printStackTrace();
				GOCharX = 0;
			} catch (Error e) {
				e.printStackTrace();
				GOCharX = 0;
			}
		}
		if (bitmap.get(17) == null) {
			try {
				bitmap.put(17, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/shield.png"),
						(int) (scaleX * 75), (int) (scaleY * 75), true));
			} catch (Exception e) {
				e.printStackTrace();
				GOCharX = 0;
			} catch (Error e) {
				e.printStackTrace();
				GOCharX = 0;
			}
		}
		if (bitmap.get(18) == null) {
			try {
				bitmap.put(18, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/magnet.png"),
						(int) (scaleX * 75), (int) (scaleY * 75), true));
			} catch (Exception e) {
				e.printStackTrace();
				GOCharX = 0;
			} catch (Error e) {
				e.printStackTrace();
				GOCharX = 0;
			}
		}

		if (bitmap.get(36) == null) {
			try {
				bitmap.put(36, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/imageType-"
								+ loadImageType
								+ "/power-button.png"), (int) (83 * scaleX),
						(int) (96 * scaleY), true));
			} catch (Exception e) {
				e.printStackTrace();
				GOCharX = 0;
			} catch (Error e) {
				e.printStackTrace();
				GOCharX = 0;
			}
		}

	}

	// Completion screen. A ray image spins 3 degrees per frame behind the rebuilt picture. The
	// result panel rises from GOCharX, 915*scaleY, by 50*scaleY per frame while it is above
	// 150*scaleY, which takes 16 frames at scaleY 1. It then stays at 115*scaleY with spinning
	// stars, the two buttons and the score lines, and a pressed button pulses from 0.5 back to 1
	// about its centre (103,45).
	private void levelCompleteFUN(Canvas canvas) {

		loadLevelCompleteImages();

		// Rotates about (250,250) scaled, the centre of the 500 by 500 ray image, then shifts it
		// 180 to the right.
		mtx.setRotate(sawDegree, 250 * scaleX, 250 * scaleX);
		mtx.postTranslate(180 * scaleX, 0);
		sawDegree += 3;

		if (bitmap.get(24) != null)
			canvas.drawBitmap(bitmap.get(24), mtx, null);

		// Tiles are drawn again on top so that the rays stay behind the finished picture.
		for (int i = 0; i < collectedPics.size(); i++)
			if (bmpPices.get(collectedPics.get(i)) != null)
				canvas.drawBitmap(bmpPices.get(collectedPics.get(i)),
						picPosX[collectedPics.get(i)],
						picPosY[collectedPics.get(i)], null);

		if (GOCharX > 150 * scaleY) {
			GOCharX = (int) (GOCharX - 50 * scaleY);
			if (bitmap.get(25) != null)
				canvas.drawBitmap(bitmap.get(25), 200 * scaleX, GOCharX, null);
		} else {
			if (bitmap.get(25) != null)
				canvas.drawBitmap(bitmap.get(25), 200 * scaleX, 115 * scaleY,
						null);

			mtx.setRotate(sawDegree, 32 * scaleX, 32 * scaleX);
			mtx.postTranslate(205 * scaleX, 165 * scaleY);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), mtx, paintGeneral);

			mtx.setRotate(sawDegree, 32 * scaleX, 32 * scaleX);
			mtx.postTranslate(595 * scaleX, 175 * scaleY);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), mtx, paintGeneral);

			// Three small stars spin the other way at half size; preScale shrinks the image before
			// the rotation about the centre of the half-size star, (16,16).
			mtx.setRotate(-sawDegree, 16 * scaleX, 16 * scaleX);
			mtx.preScale(.5f, .5f);
			mtx.postTranslate(230 * scaleX, 125 * scaleY);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), mtx, paintGeneral);

			mtx.setRotate(-sawDegree, 16 * scaleX, 16 * scaleX);
			mtx.preScale(.5f, .5f);
			mtx.postTranslate(615 * scaleX, 120 * scaleY);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), mtx, paintGeneral);

			mtx.setRotate(-sawDegree, 16 * scaleX, 16 * scaleX);
			mtx.preScale(.5f, .5f);
			mtx.postTranslate(645 * scaleX, 145 * scaleY);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), mtx, paintGeneral);

			if (clickeAnim == 0) {
				if (bitmap.get(28) != null)
					canvas.drawBitmap(bitmap.get(28), 220 * scaleX,
							355 * scaleY, null);
				if (bitmap.get(29) != null)
					canvas.drawBitmap(bitmap.get(29), 450 * scaleX,
							355 * scaleY, null);
			} else if (clickeAnim == 2) {
				if (bitmap.get(28) != null) {
					mtx.setScale(animationScale, animationScale, 103 * scaleX, 45 * scaleY);
					mtx.postTranslate(220 * scaleX, 355 * scaleY);
					canvas.drawBitmap(bitmap.get(28), mtx, null);
				}

				if (bitmap.get(28) != null)
					canvas.drawBitmap(bitmap.get(28), mtx, null);

				if (bitmap.get(29) != null)
					canvas.drawBitmap(bitmap.get(29), 450 * scaleX,
							355 * scaleY, null);
				if (animationScale < 1)
					animationScale += 0.1f;
			} else if (clickeAnim == 6) {
				if (bitmap.get(28) != null)
					canvas.drawBitmap(bitmap.get(28), 220 * scaleX,
							355 * scaleY, null);
				if (bitmap.get(29) != null) {
					mtx.setScale(animationScale, animationScale, 103 * scaleX, 45 * scaleY);
					mtx.postTranslate(450 * scaleX, 355 * scaleY);
					canvas.drawBitmap(bitmap.get(29), mtx, null);
				}

				if (bitmap.get(29) != null)
					canvas.drawBitmap(bitmap.get(29), mtx, null);
				if (animationScale < 1)
					animationScale += 0.1f;
			}
			// paintText is shared with the score panel, so its size goes back to 27*scaleX after
			// these two lines.
			paintText.setTextSize(33 * scaleX);
			canvas.drawText("" + defaultFormat.format(newScore), 415 * scaleX,
					250 * scaleY, paintText);
			canvas.drawText("" + defaultFormat.format(SummerActivity.BESTSCORE), 415 * scaleX,
					320 * scaleY, paintText);
			paintText.setTextSize(27 * scaleX);
		}
	}

	// Loads the completion images into slots the intro freed when it ended. Some side effects
	// happen only while a slot is still empty: trying slot 24 records a new best score and cancels
	// any power, loading slot 25 starts the panel's rise at 915*scaleY, and sound 9 plays on every
	// frame that slot 26 is still empty.
	private void loadLevelCompleteImages() {
		if (bitmap.get(24) == null) {
			try {
				if (newScore >= SummerActivity.BESTSCORE)
					SummerActivity.BESTSCORE = newScore;
				bitmap.put(24, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/sun-rays.png"),
						(int) (scaleX * 500), (int) (scaleX * 500), true));
				currentPower = 0;
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}

		if (bitmap.get(25) == null) {
			try {
				bitmap.put(25, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/imageType-"
								+ loadImageType
								+ "/level-complete-bg.png"), (int) (486 * scaleX),
						(int) (317 * scaleY), true));
				GOCharX = (int) (915 * scaleY);
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}

		if (bitmap.get(26) == null) {

			if (MainMenu.checkSound)
				SoundManager.playSound(9, 1);

			try {
				bitmap.put(26, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/stars.png"),
						(int) (scaleX * 68), (int) (scaleX * 68), true));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}

		if (bitmap.get(28) == null) {
			try {
				bitmap.put(28, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/imageType-"
								+ loadImageType
								+ "/main-menu.png"), (int) (scaleX * 221),
						(int) (scaleY * 60), true));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}

		if (bitmap.get(29) == null) {
			try {
				bitmap.put(29, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/imageType-"
								+ loadImageType
								+ "/select-mode.png"), (int) (scaleX * 221),
						(int) (scaleY * 60), true));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}

	}

	// Runs the intro according to blastTimer. At -1 the boxes and the saw sit under a full-screen
	// instruction image. At 0 a second instruction card and a spinning circle over the character
	// wait for a tap, next to the four coin values. From 1 to 13 the saw bounces inside the box
	// area and cracks the boxes. Past 13 the box fragments fly apart and fade until play starts at
	// 20.
	private void boxBreakAnimation(Canvas canvas) {

		if (bitmap.get(23) == null) {
			try {
				bitmap.put(23, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/boxes.png"), (int) (540 * scaleX),
						(int) (scaleY * 200), true));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}

		if (blastTimer == -1) {
			if (bitmap.get(19) == null) {
				try {
					bitmap.put(19, Bitmap.createScaledBitmap(
							getImagesFromAssets("summer1/imageType-"
									+ loadImageType + "/instructions-1-bg.png"),
							getWidth(), getHeight(), true));
				} catch (Exception e) {
					e.printStackTrace();
					System.gc();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}
			}

			if (bitmap.get(23) != null)
				canvas.drawBitmap(bitmap.get(23), boxBreakXL, picX, null);

			sawAnimationStuff(canvas);

			if (bitmap.get(19) != null)
				canvas.drawBitmap(bitmap.get(19), 0, 0, null);

		} else if (blastTimer == 0) {
			if (bitmap.get(23) != null)
				canvas.drawBitmap(bitmap.get(23), boxBreakXL, picX, null);

			if (bitmap.get(19) != null)
				canvas.drawBitmap(bitmap.get(19), boxBreakXL, picX, null);

			if (bitmap.get(9) != null) {
				mtx.setRotate(sawDegree, bitmap.get(9).getWidth() / 2, bitmap
						.get(9).getWidth() / 2);
				mtx.postTranslate(characterX - 20 * scaleX, characterY);
				canvas.drawBitmap(bitmap.get(9), mtx, paintGeneral);
			}

			canvas.drawText("500", 190 * scaleX, 290 * scaleY, paintText);
			canvas.drawText("1500", 315 * scaleX, 290 * scaleY, paintText);
			canvas.drawText("3000", 450 * scaleX, 290 * scaleY, paintText);
			canvas.drawText("5000", 585 * scaleX, 290 * scaleY, paintText);

		} else if (blastTimer <= 13) {

			// Horizontal bounce between 200 and 620 design units, and every reversal advances
			// blastTimer, so bounces drive the cracks: the second to sixth bounces each load the
			// next image from crack-1 to crack-5, and the seventh ends this phase.
			if (sawLmtX == 0) {
				sawX += sawSpeed;
				if (sawX + sawWid > 620 * scaleX) {
					sawLmtX = 1;
					blastTimer++;
				}
			} else {
				sawX -= sawSpeed;
				if (sawX < 200 * scaleX) {
					sawLmtX = 0;
					blastTimer++;
					sawDegree = 0;
				}
			}

			// Vertical travel at half speed between just under the top of the boxes (picX plus 20)
			// and 155 design units.
			if (sawLmtY == 0) {
				sawY += sawSpeed / 2;
				if (sawY + sawWid > 155 * scaleY)
					sawLmtY = 1;
			} else {
				sawY -= sawSpeed / 2;
				if (sawY < picX + 20 * scaleY) {
					sawLmtY = 0;
				}
			}

			if (bitmap.get(23) != null)
				canvas.drawBitmap(bitmap.get(23), boxBreakXL, picX, null);
			if (bitmap.get(24) != null)
				canvas.drawBitmap(bitmap.get(24), boxBreakXR, picX, null);

			// Each odd value is raised to even right after its load, so each crack image loads
			// only once.
			if (blastTimer == 3) {
				try {
					bitmap.put(24, Bitmap.createScaledBitmap(
							getImagesFromAssets("summer1/" + "crack-1.png"),
							(int) (540 * scaleX), (int) (scaleY * 200), true));
				} catch (Exception e) {
					e.printStackTrace();
					System.gc();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}
				blastTimer++;
			}

			if (blastTimer == 5) {
				try {
					bitmap.put(24, Bitmap.createScaledBitmap(
							getImagesFromAssets("summer1/" + "crack-2.png"),
							(int) (540 * scaleX), (int) (scaleY * 200), true));
				} catch (Exception e) {
					e.printStackTrace();
					System.gc();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}
				blastTimer++;
			}

			if (blastTimer == 7) {
				try {
					bitmap.put(24, Bitmap.createScaledBitmap(
							getImagesFromAssets("summer1/" + "crack-3.png"),
							(int) (540 * scaleX), (int) (scaleY * 200), true));
				} catch (Exception e) {
					e.printStackTrace();
					System.gc();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}
				blastTimer++;
			}

			if (blastTimer == 9) {
				try {
					bitmap.put(24, Bitmap.createScaledBitmap(
							getImagesFromAssets("summer1/" + "crack-4.png"),
							(int) (540 * scaleX), (int) (scaleY * 200), true));
				} catch (Exception e) {
					e.printStackTrace();
					System.gc();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}
				blastTimer++;
			}

			if (blastTimer == 11) {
				try {
					bitmap.put(24, Bitmap.createScaledBitmap(
							getImagesFromAssets("summer1/" + "crack-5.png"),
							(int) (540 * scaleX), (int) (scaleY * 200), true));
				} catch (Exception e) {
					e.printStackTrace();
					System.gc();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}
				blastTimer++;
			}

			// Last bounce: a FRESH of 4 becomes 1, the looping sound stops and sound 8 plays.
			if (blastTimer == 13) {
				if (SummerActivity.FRESH == 4)
					SummerActivity.FRESH = 1;

				blastTimer++;

				if (MainMenu.checkSound) {
					SoundManager.stopSound(SoundManager.stopLoop);
					SoundManager.playSound(8, 1);
				}
			}
			sawDegree += 240;
			sawAnimationStuff(canvas);

		} else {

			// The fragments come from slots 25 to 32, cut by loadBoxBreakImages. They are placed
			// relative to the two drifting halves and fall 30*scaleY per frame while they fade.
			if (bitmap.get(25) != null)
				canvas.drawBitmap(bitmap.get(25), boxBreakXR + (460 * scaleX),
						picX + (140 * scaleY), paintAlpha);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), boxBreakXR + (355 * scaleX),
						picX + (95 * scaleY), paintAlpha);
			if (bitmap.get(27) != null)
				canvas.drawBitmap(bitmap.get(27), boxBreakXR + (245 * scaleX),
						picX + (90 * scaleY), paintAlpha);
			if (bitmap.get(28) != null)
				canvas.drawBitmap(bitmap.get(28), boxBreakXR + (510 * scaleX),
						picX + (35 * scaleY), paintAlpha);
			if (bitmap.get(29) != null)
				canvas.drawBitmap(bitmap.get(29), boxBreakXR + (435 * scaleX),
						picX + (15 * scaleY), paintAlpha);

			if (bitmap.get(30) != null)
				canvas.drawBitmap(bitmap.get(30), boxBreakXL + (35 * scaleX),
						picX + (0 * scaleY), paintAlpha);
			if (bitmap.get(31) != null)
				canvas.drawBitmap(bitmap.get(31), boxBreakXL + (-65 * scaleX),
						picX + (95 * scaleY), paintAlpha);
			if (bitmap.get(32) != null)
				canvas.drawBitmap(bitmap.get(32), boxBreakXL + (170 * scaleX),
						picX + (15 * scaleY), paintAlpha);

			if (bitmap.get(27) != null)
				canvas.drawBitmap(bitmap.get(27), boxBreakXL + (0 * scaleX),
						picX + (135 * scaleY), paintAlpha);
			if (bitmap.get(29) != null)
				canvas.drawBitmap(bitmap.get(29), boxBreakXL + (-70 * scaleX),
						picX + (5 * scaleY), paintAlpha);

			// Holding blastTimer at 17 keeps this branch running. alpha drops by 10 per frame, so
			// from 255 it goes below 10 after 25 frames and play starts at blastTimer 20.
			picX += 30 * scaleY;
			alpha -= 10;
			paintAlpha.setAlpha(alpha);

			boxBreakXL -= 5 * scaleX;
			boxBreakXR += 5 * scaleX;
			blastTimer = 17;

			if (alpha < 10) {
				blastTimer = 20;
				powerAnimated = null;

				alpha = 255;
				// Frees slots 23 to 32 so that later phases reusing these numbers load their own
				// images.
				for (int i = 23; i < 33; i++) {
					if (bitmap.get(i) != null) {
						bitmap.get(i).recycle();
						bitmap.remove(i);
						bitmap.delete(i);
						bitmap.put(i, null);
					}
				}
				System.gc();
			}

		}
	}

	// Draws the current pickup and collects it when the character's span overlaps it horizontally;
	// height is not checked. Both spans are widened by sawSpeed: with scaleX 1, sawSpeed 40,
	// characterWid 80 and characterX 300, a tile is taken for any picX from 165 to 420. After a
	// pickup the star burst grows and fades by 30 alpha per frame, 9 frames from 255 down to 15,
	// before picCollide becomes 3.
	private void picsStuff(Canvas canvas) {

		if (picCollide == 0) {
			if (bitmap.get(21) == null) {
				try {
					bitmap.put(21, Bitmap.createScaledBitmap(
							getImagesFromAssets("summer1/box.png"),
							(int) (scaleX * 95), (int) (scaleY * 95), true));
				} catch (Exception e) {
					e.printStackTrace();
					System.gc();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}
			}

			// animationScale scales the box from its top-left corner. The piece is drawn 10 units
			// inside it.
			mtx.setScale(animationScale, animationScale);
			mtx.postTranslate(picX, characterY + (65 * scaleY));
			if (bitmap.get(21) != null)
				canvas.drawBitmap(bitmap.get(21), mtx, paintGeneral);

			mtx.setScale(animationScale, animationScale);
			mtx.postTranslate(picX + (10 * scaleX), characterY + (75 * scaleY));
			if (bmpPices.get(randomPic) != null)
				canvas.drawBitmap(bmpPices.get(randomPic), mtx, paintGeneral);

			if (picX <= characterX + characterWid + sawSpeed
					&& characterX <= picX + scaleX * 95 + sawSpeed) {

				// On collection the tile joins collectedPics and the head of the spawn list is
				// removed; slot 21 is emptied so the next tile loads the box image again.
				picCollide = 2;

				if (MainMenu.checkSound)
					SoundManager.playSound(4, 1);

				alpha = 255;
				animationScale = 1;

				collectedPics.add(randomPic);
				shufflecollectedPics.remove(0);

				bitmap.put(21, null);

				// The character must still be alive for the sixteenth tile to complete the level.
				if (collectedPics.size() == 16 && characterLife > 0) {
					levelComplete = 1;
					SummerActivity.FRESH = 5;
				}
			}
		} else if (picCollide == 1) {
			// Coins sit 95 design units below the top of the character and use an overlap test 80
			// units wide.
			coinAnimated.draw(canvas, picX, (int) (characterY + (scaleY * 95)));

			if (picX <= characterX + characterWid + sawSpeed
					&& characterX <= picX + (80 * scaleX) + sawSpeed) {
				picCollide = 2;
				if (MainMenu.checkSound)
					SoundManager.playSound(4, 1);
				alpha = 255;
				animationScale = 1;
				coinBalance += coinScore;
				// The coin sheet in slot 23 is recycled on pickup; the next coin of type 1 or 2
				// puts a new sheet there.
				bitmap.get(23).recycle();
				coinAnimated = null;
			}

		} else {
			{

				if (alpha > 0) {

					if (bitmap.get(22) == null) {
						try {
							bitmap.put(22, Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/starsr.png"),
									(int) (241 * scaleX), (int) (241 * scaleX),
									true));
						} catch (Exception e1) {
							e1.printStackTrace();
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							System.gc();
						}
					}
					paintAlpha.setAlpha(alpha);
					// The burst image is 241 units wide and scales about its centre at 121.
					mtx.setScale(animationScale, animationScale, 121 * scaleX, 121 * scaleX);
					mtx.postTranslate(picX, characterY - (70 * scaleX));
					animationScale += 0.12f;
					if (bitmap.get(22) != null)
						canvas.drawBitmap(bitmap.get(22), mtx, paintAlpha);
					alpha -= 30;
				} else
					picCollide = 3;
			}
		}
	}

	// Draws overlay onto base at (10,10) scaled and returns base itself, changed in place;
	// building a Canvas on base needs base to be mutable.
	public Bitmap combineImages(Bitmap base, Bitmap overlay) {

		Canvas comboImage = new Canvas(base);
		comboImage.drawBitmap(overlay, scaleX * 10, scaleY * 10, null);
		return base;
	}

	// Loads the images play needs beyond those from bitmapAllocation: the life bar and its
	// progress strip, the picture outline for the current mode, the helmet and its bar when the
	// helmet has hits, and then the box fragments.
	private void onLoadImages() {
		if (bitmap.get(10) == null) {
			try {
				// The progress strip is 140 units tall and scales about its bottom edge, so a
				// smaller lifebarometer shortens it from the top.
				mtxLife.setScale(1, lifebarometer, 0, 140 * scaleY);
				mtxLife.postTranslate(12 * scaleX, 355 * scaleY);
				bitmap.put(10, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/health-bar.png"),
						(int) (46 * scaleX), (int) (193 * scaleY), true));
				bitmap.put(11, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/health-bar-progress.png"),
						(int) (21 * scaleX), (int) (140 * scaleY), true));

			} catch (Exception e1) {
				e1.printStackTrace();
				System.gc();
			} catch (Error e1) {
				e1.printStackTrace();
				System.gc();
			}
		}

		if (bitmap.get(20) == null) {
			try {
				// MODE 1 uses the ball picture and any other mode the coconut one;
				// bitmapAllocation makes the same choice for the saw size and loadBitmaps for the
				// tiles.
				if (MainMenuSurfaceview.MODE == 1)
					bitmap.put(
							20,
							Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/imageType-"
											+ loadImageType
											+ "/ball.png"),
									(int) (scaleX * 306), (int) (scaleY * 306),
									true));
				else
					bitmap.put(
							20,
							Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/imageType-"
											+ loadImageType
											+ "/coconut-object.png"),
									(int) (scaleX * 306), (int) (scaleY * 306),
									true));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (Error e) {
				e.printStackTrace();
				System.gc();
			}
		}

		if (halmetLife > 0) {
			if (bitmap.get(33) == null) {
				try {
					bitmap.put(33, Bitmap.createScaledBitmap(
							getImagesFromAssets("summer1/Helmet/helmet-"
									+ halmetType + ".png"),
							(int) (96 * scaleX), (int) (137 * scaleY), true));
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					System.gc();
					e.printStackTrace();
				}
			}

			if (bitmap.get(34) == null) {
				try {
					mtxHalmet.setScale(1, lifebarometer, 0, 125 * scaleY);
					mtxHalmet.postTranslate(14 * scaleX, 115 * scaleY);
					bitmap.put(34, Bitmap.createScaledBitmap(
							getImagesFromAssets("summer1/Helmet/helmet-"
									+ halmetType + "-bar.png"),
							(int) (49 * scaleX), (int) (208 * scaleY), true));
					bitmap.put(
							35,
							Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/Helmet/helmet-"
											+ halmetType
											+ "-bar-progress.png"),
									(int) (21 * scaleX), (int) (125 * scaleY),
									true));
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					System.gc();
					e.printStackTrace();
				}
			}
		}

		loadBoxBreakImages();
		System.gc();
	}

	// Decodes the blast sheet, 436 by 508 design units, and cuts eight fragment rectangles from it
	// into slots 25 to 32.
	private void loadBoxBreakImages() {

		Bitmap tempBmp = null;
		try {
			tempBmp = Bitmap.createScaledBitmap(
					getImagesFromAssets("summer1/imageType-"
							+ loadImageType
							+ "/blast.png"), (int) (436 * scaleX), (int) (508 * scaleY),
					true);
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}

		// Each cut is skipped once play has started at blastTimer 20, so a call during play only
		// decodes the sheet.
		if (blastTimer < 20) {
			try {
				bitmap.put(25, Bitmap.createBitmap(tempBmp, (int) (138 * scaleX), 0,
						(int) (116 * scaleX), (int) (77 * scaleY)));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}
		if (blastTimer < 20) {
			try {
				bitmap.put(
						26,
						Bitmap.createBitmap(tempBmp, (int) (312 * scaleX),
								(int) (scaleY * 178), (int) (124 * scaleX),
								(int) (153 * scaleY)));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}

		if (blastTimer < 20) {
			try {
				bitmap.put(27, Bitmap.createBitmap(tempBmp, 0,
						(int) (scaleY * 178), (int) (176 * scaleX),
						(int) (147 * scaleY)));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}
		if (blastTimer < 20) {
			try {
				bitmap.put(28, Bitmap.createBitmap(tempBmp, (int) (176 * scaleX),
						(int) (scaleY * 178), (int) (136 * scaleX),
						(int) (147 * scaleY)));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}
		if (blastTimer < 20) {
			try {
				bitmap.put(29, Bitmap.createBitmap(tempBmp, (int) (184 * scaleX),
						(int) (scaleY * 87), (int) (scaleX * 180),
						(int) (91 * scaleY)));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}
		if (blastTimer < 20) {
			try {
				bitmap.put(30, Bitmap.createBitmap(tempBmp, 0,
						(int) (331 * scaleY), (int) (scaleX * 180),
						(int) (165 * scaleY)));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}
		if (blastTimer < 20) {
			try {
				bitmap.put(31, Bitmap.createBitmap(tempBmp, (int) (scaleX * 180),
						(int) (331 * scaleY), (int) (156 * scaleX),
						(int) (177 * scaleY)));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}
		if (blastTimer < 20) {
			try {
				bitmap.put(32, Bitmap.createBitmap(tempBmp, 0,
						(int) (scaleY * 87), (int) (184 * scaleX),
						(int) (89 * scaleY)));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}

	}

	// Game-over screen: slot 8 background, title, the game-over character sliding in with the
	// unlock banner, the share, retry and menu buttons, and the score and play time. The character
	// starts at GOCharX -170*scaleX and gains 33*scaleX plus 1 per frame until it reaches
	// 70*scaleX, then stays at 80*scaleX; at scaleX 1 that is 8 frames, from -170 to 68. The
	// button chosen by clickeAnim 1 to 5 pulses from 0.5 back to 1.
	private void gameoverFUN(Canvas canvas) {

		canvas.drawBitmap(bitmap.get(8), 0, 0, null);

		gameoverLoadImages();

		if (bitmap.get(24) != null)
			canvas.drawBitmap(bitmap.get(24), 300 * scaleX, 70 * scaleY, null);

		if (GOCharX < (70 * scaleX)) {
			if (bitmap.get(30) != null)
				canvas.drawBitmap(bitmap.get(30), GOCharX, 240 * scaleY, null);
			if (bitmap.get(38) != null)
				canvas.drawBitmap(bitmap.get(38), GOCharX - (100 * scaleX), 0,
						null);
			GOCharX = (int) (GOCharX + 33 * scaleX);
		} else {
			if (bitmap.get(30) != null)
				canvas.drawBitmap(bitmap.get(30), 80 * scaleX, 240 * scaleY,
						null);
			if (bitmap.get(38) != null)
				canvas.drawBitmap(bitmap.get(38), 0, 0, null);
		}

		GOCharX++;
		if (clickeAnim == 0) {
			if (bitmap.get(25) != null)
				canvas.drawBitmap(bitmap.get(25), 470 * scaleX, scaleY * 345,
						null);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), 580 * scaleX, scaleY * 345,
						null);
			if (bitmap.get(27) != null)
				canvas.drawBitmap(bitmap.get(27), 690 * scaleX, scaleY * 345,
						null);
			if (bitmap.get(28) != null)
				canvas.drawBitmap(bitmap.get(28), 410 * scaleX, scaleY * 445,
						null);
			if (bitmap.get(29) != null)
				canvas.drawBitmap(bitmap.get(29), 630 * scaleX, scaleY * 445,
						null);

		} else if (clickeAnim == 1) {
			if (bitmap.get(25) != null)
				canvas.drawBitmap(bitmap.get(25), 470 * scaleX, scaleY * 345,
						null);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), 580 * scaleX, scaleY * 345,
						null);
			if (bitmap.get(27) != null)
				canvas.drawBitmap(bitmap.get(27), 690 * scaleX, scaleY * 345,
						null);

			if (bitmap.get(28) != null) {
				mtx.setScale(animationScale, animationScale, 103 * scaleX, 45 * scaleY);
				mtx.postTranslate(410 * scaleX, scaleY * 445);
				canvas.drawBitmap(bitmap.get(28), mtx, null);
			}
			if (bitmap.get(29) != null)
				canvas.drawBitmap(bitmap.get(29), 630 * scaleX, scaleY * 445,
						null);

			if (animationScale < 1)
				animationScale += 0.1f;
		} else if (clickeAnim == 2) {
			if (bitmap.get(25) != null)
				canvas.drawBitmap(bitmap.get(25), 470 * scaleX, scaleY * 345,
						null);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), 580 * scaleX, scaleY * 345,
						null);
			if (bitmap.get(27) != null)
				canvas.drawBitmap(bitmap.get(27), 690 * scaleX, scaleY * 345,
						null);
			if (bitmap.get(28) != null)
				canvas.drawBitmap(bitmap.get(28), 410 * scaleX, scaleY * 445,
						null);
			if (bitmap.get(29) != null) {
				mtx.setScale(animationScale, animationScale, 103 * scaleX, 45 * scaleY);
				mtx.postTranslate(630 * scaleX, scaleY * 445);
				canvas.drawBitmap(bitmap.get(29), mtx, null);
			}

			if (animationScale < 1)
				animationScale += 0.1f;
		} else if (clickeAnim == 3) {
			if (bitmap.get(25) != null) {
				mtx.setScale(animationScale, animationScale, 48 * scaleX, 45 * scaleY);
				mtx.postTranslate(470 * scaleX, scaleY * 345);
				canvas.drawBitmap(bitmap.get(25), mtx, null);
			}

			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), 580 * scaleX, scaleY * 345,
						null);
			if (bitmap.get(27) != null)
				canvas.drawBitmap(bitmap.get(27), 690 * scaleX, scaleY * 345,
						null);
			if (bitmap.get(28) != null)
				canvas.drawBitmap(bitmap.get(28), 410 * scaleX, scaleY * 445,
						null);
			if (bitmap.get(29) != null)
				canvas.drawBitmap(bitmap.get(29), 630 * scaleX, scaleY * 445,
						null);

			if (animationScale < 1)
				animationScale += 0.1f;
		} else if (clickeAnim == 4) {
			if (bitmap.get(25) != null)
				canvas.drawBitmap(bitmap.get(25), 470 * scaleX, scaleY * 345,
						null);

			if (bitmap.get(26) != null) {
				mtx.setScale(animationScale, animationScale, 48 * scaleX, 45 * scaleY);
				mtx.postTranslate(580 * scaleX, scaleY * 345);
				canvas.drawBitmap(bitmap.get(26), mtx, null);
			}

			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), mtx, null);
			if (bitmap.get(27) != null)
				canvas.drawBitmap(bitmap.get(27), 690 * scaleX, scaleY * 345,
						null);
			if (bitmap.get(28) != null)
				canvas.drawBitmap(bitmap.get(28), 410 * scaleX, scaleY * 445,
						null);
			if (bitmap.get(29) != null)
				canvas.drawBitmap(bitmap.get(29), 630 * scaleX, scaleY * 445,
						null);

			if (animationScale < 1)
				animationScale += 0.1f;
		} else if (clickeAnim == 5) {
			if (bitmap.get(25) != null)
				canvas.drawBitmap(bitmap.get(25), 470 * scaleX, scaleY * 345,
						null);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), 580 * scaleX, scaleY * 345,
						null);
			if (bitmap.get(27) != null) {
				mtx.setScale(animationScale, animationScale, 48 * scaleX, 45 * scaleY);
				mtx.postTranslate(690 * scaleX, scaleY * 345);
				canvas.drawBitmap(bitmap.get(27), mtx, null);
			}

			if (bitmap.get(28) != null)
				canvas.drawBitmap(bitmap.get(28), 410 * scaleX, scaleY * 445,
						null);
			if (bitmap.get(29) != null)
				canvas.drawBitmap(bitmap.get(29), 630 * scaleX, scaleY * 445,
						null);

			if (animationScale < 1)
				animationScale += 0.1f;
		}

		// The text size is raised for the two lines and then set back to the shared 27*scaleX.
		paintText.setTextSize(45 * scaleX);
		canvas.drawText("" + defaultFormat.format(newScore), 500 * scaleX, 210 * scaleY,
				paintText);

		canvas.drawText("" + totalPlayTime, 500 * scaleX, 280 * scaleY,
				paintText);
		paintText.setTextSize(27 * scaleX);

	}

	// Loads the game-over images into slots that other phases also use. The first load of slot 24
	// also starts the character's slide at -170*scaleX, drops the power sprite and frees the power
	// image in slot 40.
	private void gameoverLoadImages() {

		if (bitmap.get(24) == null) {

			try {
				GOCharX = (int) (-170 * scaleX);
				powerAnimated = null;
				bitmap.put(
						24,
						Bitmap.createScaledBitmap(getImagesFromAssets("summer1/imageType-"
								+ loadImageType
								+ "/game-over-text.png"), (int) (505 * scaleX),
								(int) (279 * scaleY), true));
				bitmap.get(40).recycle();
				bitmap.put(40, null);
			} catch (Exception e1) {
				e1.printStackTrace();
				System.gc();
			} catch (Error e1) {
				e1.printStackTrace();
				System.gc();
			}
		}

		if (bitmap.get(25) == null) {
			try {
				bitmap.put(25, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/imageType-"
								+ loadImageType
								+ "/facebook.png"), (int) (scaleX * 96), (int) (scaleY * 91),
						true));
			} catch (Exception e1) {
				e1.printStackTrace();
				System.gc();
			} catch (Error e1) {
				e1.printStackTrace();
				System.gc();
			}
		}

		if (bitmap.get(26) == null) {
			try {
				bitmap.put(26, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/imageType-"
								+ loadImageType
								+ "/twiter.png"), (int) (scaleX * 96), (int) (scaleY * 91),
						true));
			} catch (Exception e1) {
				e1.printStackTrace();
				System.gc();
			} catch (Error e1) {
				e1.printStackTrace();
				System.gc();
			}
		}
		if (bitmap.get(27) == null) {

			try {
				bitmap.put(27, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/imageType-"
								+ loadImageType
								+ "/email.png"), (int) (scaleX * 96), (int) (scaleY * 91),
						true));
			} catch (Exception e1) {
				e1.printStackTrace();
				System.gc();
			} catch (Error e1) {
				e1.printStackTrace();
				System.gc();
			}
		}

		if (bitmap.get(28) == null) {
			try {
				bitmap.put(28, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/imageType-"
								+ loadImageType
								+ "/retry-button.png"), (int) (scaleX * 207),
						(int) (scaleY * 91), true));
			} catch (Exception e1) {
				e1.printStackTrace();
				System.gc();
			} catch (Error e1) {
				e1.printStackTrace();
				System.gc();
			}
		}

		if (bitmap.get(29) == null) {
			try {
				bitmap.put(29, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/imageType-"
								+ loadImageType
								+ "/menu-button.png"), (int) (scaleX * 207),
						(int) (scaleY * 91), true));
			} catch (Exception e1) {
				e1.printStackTrace();
				System.gc();
			} catch (Error e1) {
				e1.printStackTrace();
				System.gc();
			}
		}
		if (bitmap.get(30) == null) {
			try {
				bitmap.put(30, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/imageType-"
								+ loadImageType
								+ "/summer-game-over-character.png"), (int) (153 * scaleX),
								(int) (297 * scaleY), true));
			} catch (Exception e1) {
				e1.printStackTrace();
				System.gc();
			} catch (Error e1) {
				e1.printStackTrace();
				System.gc();
			}
		}

		if (bitmap.get(38) == null) {
			try {
				bitmap.put(38, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/imageType-"
								+ loadImageType
								+ "/unlock-banner.png"), (int) (300 * scaleX),
								(int) (215 * scaleY), true));
			} catch (Exception e1) {
				e1.printStackTrace();
				System.gc();
			} catch (Error e1) {
				e1.printStackTrace();
				System.gc();
			}
		}
	}

	// Formats the seconds since startTime as zero-padded mm:ss; e.g. 125 s gives 02:05. Minutes
	// have no cap, so 6000 s gives 100:00.
	private void countTime() {

		int currentime = (int) System.currentTimeMillis();
		int totaltime = (currentime - startTime) / 1000;
		int min, sec;
		min = totaltime / 60;
		sec = totaltime % 60;

		if (min < 10)
			totalPlayTime = "0" + String.valueOf(min) + ":";
		else
			totalPlayTime = String.valueOf(min) + ":";
		if (sec < 10)
			totalPlayTime += "0" + String.valueOf(sec);
		else
			totalPlayTime += String.valueOf(sec);

	}

	// Tests the saw's square hit box against the character's and applies at most one hit. A hit
	// turns the saw back horizontally, sends it up and places it just above the character, so the
	// next step starts clear of it. Unless the shield is on, the helmet takes the hit if it has
	// any left; otherwise a life is lost.
	private void checkCollision() {
		// Nothing is tested while the top of the saw is at or above 222 design units.
		if (!(sawY > 222 * scaleY))
			return;
		rctSaw.set(sawX, sawY, sawX + sawWid, sawY + sawWid);
		rctCharacter.set((int) characterX, characterY,
				(int) (characterX + characterWid), characterY + characterWid);

		if (rctCharacter.intersect(rctSaw)) {
			// Decrementing and then taking the absolute value flips the flag: 0 becomes 1 and 1
			// becomes 0.
			sawLmtX--;
			sawLmtX = Math.abs(sawLmtX);
			sawLmtY = 1;
			sawY = characterY - sawWid;

			// The shield (power 3) ignores the hit but still gets the bounce and repositioning
			// above.
			if (currentPower != 3) {
				if (MainMenu.Vibrate_Status)
					((Vibrator) getContext().getSystemService(
							Context.VIBRATOR_SERVICE)).vibrate(300);
				if (halmetLife > 0) {
					if (MainMenu.checkSound)
						SoundManager.playSound(8, 1);
					halmetLife--;
					// The factors of 100 cancel, so this is helmet hits left over capacity, e.g. 3
					// of 4 gives 0.75.
					lifebarometer = halmetLife * 100f / (halmetTotalLife * 100);

					// Damage images only go up to the third; later hits keep the last one.
					if (cutCount < 4) {
						try {
							bitmap.put(33, Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/Helmet/helmet-"
											+ halmetType
											+ "-"
											+ cutCount
											+ ".png"), (int) (96 * scaleX),
									(int) (137 * scaleY), true));
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
							System.gc();
							e.printStackTrace();
						}
						cutCount++;
					}
					// A spent helmet frees its three images and resets cutCount and both bar
					// values to full.
					if (halmetLife == 0) {
						try {
							bitmap.get(33).recycle();
							bitmap.remove(33);
							bitmap.delete(33);
							bitmap.put(33, null);

							bitmap.get(34).recycle();
							bitmap.remove(34);
							bitmap.delete(34);
							bitmap.put(34, null);

							bitmap.get(35).recycle();
							bitmap.remove(35);
							bitmap.delete(35);
							bitmap.put(35, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						System.gc();
						cutCount = 1;
						lifebarometerSupport = 1;
						lifebarometer = 1;
					}

				} else {

					if (MainMenu.checkSound)
						SoundManager.playCharactersSound(characterType, 1);
					if (MainMenu.checkSound)
						SoundManager.playSound(5, 1);
					characterLife--;

					// The hit position and a full alpha start the fading hit image that
					// sawAnimationStuff draws.
					characterLastX = (int) characterX;
					alpha = 255;
					lifebarometer = characterLife * 100f
							/ (characterTotalLife * 100);

					if (cutCount < 4) {
						try {
							bitmap.put(2, Bitmap.createScaledBitmap(
									getImagesFromAssets("damagecharacter"
											+ "-" + characterType + "-"
											+ cutCount + ".png"),
									(int) (130 * scaleX),
									(int) (170 * scaleY), true));
						} catch (Exception e) {
							e.printStackTrace();
							System.gc();
						} catch (Error e) {
							e.printStackTrace();
							System.gc();
						}
						cutCount++;
					}
				}
			}

			// On death the play time is frozen, and a second chance may be offered. It requires
			// the saved check flag to be 0, and either an even VIDEOCOUNT or a score above 1100.
			// secondChanceState 2 means the second chance was already used in this run.
			if (characterLife == 0) {
				// Death is handled only on the step of the hit, because this check sits inside the
				// intersection branch.
				countTime();
				SummerActivity.FRESH = 5;

				if (MainMenu.checkSound)
					SoundManager.playSound(6, 1);

				if (PreferenceManager
						.getDefaultSharedPreferences(getContext()).getInt(
								"2ChanceVideoCheck", 0) == 0
						&& (SummerActivity.VIDEOCOUNT % 2 == 0 || newScore > 1100)
						&& secondChanceState != 2) {

					SummerActivity.activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								secondChanceState = 1;
							} catch (Exception e) {
								e.printStackTrace();
							} catch (Error e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
			System.gc();
			postInvalidate();
		}
	}

	// Draws the character image and, when a helmet image is loaded, the helmet 18 to the right and
	// 30 up; if the character image is missing, both draws are skipped without a log.
	private void drawCharacter(Canvas canvas) {
		try {
			canvas.drawBitmap(bitmap.get(2), characterX, characterY,
					paintGeneral);
			if (bitmap.get(33) != null)
				canvas.drawBitmap(bitmap.get(33), characterX + (18 * scaleX),
						characterY - (30 * scaleY), paintGeneral);
		} catch (Exception e) {
		}
	}

	// Draws the saw rotated about its centre at (sawX, sawY), then advances the bar drain. The
	// helmet bar drains first while it lags behind; otherwise, after a lost life, the life bar
	// drains and a hit image fades out at characterLastX. Each drain lowers lifebarometerSupport
	// by 0.03 per frame until it reaches lifebarometer; from 1 to 0.75 that takes 9 frames, and
	// then the support count is synced so the branch stops.
	private void sawAnimationStuff(Canvas canvas) {
		try {
			mtxSaw.setRotate(sawDegree, sawRotateP, sawRotateP);
			mtxSaw.postTranslate(sawX, sawY);
			canvas.drawBitmap(bitmap.get(7), mtxSaw, paintGeneral);
			if (halmetLife < halmetSupportLife) {
				if (lifebarometerSupport >= lifebarometer) {
					mtxHalmet.setScale(1, lifebarometerSupport, 0, scaleY * 125);
					mtxHalmet.postTranslate(14 * scaleX, 115 * scaleY);
					lifebarometerSupport -= 0.03f;

					if (lifebarometerSupport <= lifebarometer) {
						lifebarometerSupport = lifebarometer;
						halmetSupportLife = halmetLife;
					}
				}

			} else if (characterLife < characterSupportLife) {

				if (bitmap.get(9) == null) {
					try {
						bitmap.put(9, Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/pumpkinanimation3.png"),
								(int) (175 * scaleX), (int) (120 * scaleX),
								true));
					} catch (Exception e1) {
						e1.printStackTrace();
						System.gc();
					} catch (Error e1) {
						e1.printStackTrace();
						System.gc();
					}
				}

				// The hit image fades by 10 alpha per frame, 26 frames from 255 down to 5.
				if (bitmap.get(10) != null && alpha > 0) {

					paintAlpha.setAlpha(alpha);
					canvas.drawBitmap(bitmap.get(9), characterLastX, characterY,
							paintAlpha);
					alpha -= 10;
				}

				if (lifebarometerSupport >= lifebarometer) {
					mtxLife.setScale(1, lifebarometerSupport, 0, scaleY * 140);
					mtxLife.postTranslate(12 * scaleX, 355 * scaleY);
					lifebarometerSupport -= 0.03f;

					if (lifebarometerSupport <= lifebarometer) {
						lifebarometerSupport = lifebarometer;
						characterSupportLife = characterLife;
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Loads the four display images on first use, then draws the lives badge and the pause button
	// at the lower right and the coin and score strips at the lower left, with their numbers in
	// paintText. The pause tap box in onTouchEvent, x over 880 and y from 445 to 600, covers both
	// right-hand images.
	private void scorePanel(Canvas canvas) {

		if (bitmap.get(3) == null) {
			try {
				bitmap.put(3, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/live-button.png"), (int) (84 * scaleX),
						(int) (44 * scaleY), true));
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
		if (bitmap.get(4) == null) {
			try {
				bitmap.put(4, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/score-button.png"), (int) (222 * scaleX),
						(int) (46 * scaleY), true));
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
		if (bitmap.get(5) == null) {
			try {
				bitmap.put(5, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/pause-button.png"),
						(int) (52 * scaleX), (int) (42 * scaleY), true));
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
		if (bitmap.get(6) == null) {
			try {
				bitmap.put(6, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/coins-playing-screen.png"), (int) (45 * scaleX),
						(int) (45 * scaleY), true));
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}

		canvas.drawBitmap(bitmap.get(3), 880 * scaleX, 493 * scaleY,
				paintGeneral);
		canvas.drawBitmap(bitmap.get(4), 0 * scaleX, 550 * scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(5), 880 * scaleX, 445 * scaleY,
				paintGeneral);
		canvas.drawBitmap(bitmap.get(4), 0 * scaleX, 597 * scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(6), 5 * scaleX, 551 * scaleY, paintGeneral);

		canvas.drawText("" + characterLife, 923 * scaleX, 523 * scaleY,
				paintText);

		canvas.drawText(": " + defaultFormat.format(coinBalance), 50 * scaleX, 580 * scaleY,
				paintText);
		canvas.drawText("Score:", 5 * scaleX, 630 * scaleY, paintText);
		canvas.drawText("" + defaultFormat.format(newScore), 100 * scaleX, 630 * scaleY,
				paintText);

	}

	// Routes touches by phase. A press moves through the instruction screens and starts the box
	// break, presses buttons on the end screens, or uses a power from the panel; the power button
	// and pause are checked in every phase under their own conditions. A move drags the character
	// within fixed limits. A release runs the action of the button latched by clickeAnim and
	// btnClick, after a short delay.
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The double-tap detector sees touches only during play with no power, no open latch, no
		// end screen and no banner, so a double tap cannot open the power dialog over another
		// screen.
		if (blastTimer > 18 && currentPower == 0 && btnClick == 0
				&& characterLife > 0 && levelComplete == 0 && mGesDetect != null
				&& getReady == 0)
			mGesDetect.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			if (blastTimer < 1) {

				// The first tap leaves the full-screen instructions and loads the second card and
				// the tutorial circle. If that same tap lands on the character it also starts the
				// break below, since blastTimer is already 0.
				if (blastTimer == -1) {
					blastTimer++;

					try {
						bitmap.put(19, Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/imageType-"
										+ loadImageType
										+ "/instructions-2-bg.png"), (int) (535 * scaleX),
								(int) (302 * scaleY), true));
					} catch (Exception e) {
						e.printStackTrace();
						System.gc();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}

					try {
						bitmap.put(9, Bitmap.createScaledBitmap(
								getImagesFromAssets("fccirclehd.png"),
								(int) (164 * scaleX), (int) (164 * scaleX), true));
					} catch (Exception e) {
						e.printStackTrace();
						System.gc();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}
				}

				// The tap target is the character image, 130 by 160 design units from its top-left
				// corner.
				if (event.getX() > characterX
						&& event.getX() < characterX + 130 * scaleX
						&& event.getY() > characterY
						&& event.getY() < characterY
								+ 160 * scaleY) {
					// Starting the break frees the instruction images in slots 19 and 9, starts
					// the looping sound and sets FRESH 4 for the intro.
					if (blastTimer == 0) {
						blastTimer = 1;
						SummerActivity.FRESH = 4;
						if (bitmap.get(19) != null) {
							bitmap.get(19).recycle();

							bitmap.delete(19);
							bitmap.put(19, null);
						}
						if (bitmap.get(9) != null) {
							bitmap.get(9).recycle();
							bitmap.delete(9);
							bitmap.put(9, null);
						}

						if (MainMenu.checkSound)
							SoundManager.playSoundLoop(7, 1);
					}
				}

			} else if (characterLife == 0) {

				// End-screen buttons. Each needs btnClick 0 and then raises it, so only the first
				// hit box that matches acts.
				if (event.getX() > 410 * scaleX
						&& event.getX() < 620 * scaleX
						&& event.getY() > 445 * scaleY
						&& event.getY() < 545 * scaleY && btnClick == 0) {
					clickeAnim = 1;
					btnClick++;
					animationScale = 0.5f;
					if (MainMenu.checkSound)
						SoundManager.playSound(1, 1);
					MainMenu.sendLogToFlurry("GAMEOVER_OPTION", "SUMMERMODE-"
							+ String.valueOf(MainMenuSurfaceview.MODE), "RETRY");
				}

				if (event.getX() > 630 * scaleX
						&& event.getX() < 840 * scaleX
						&& event.getY() > 445 * scaleY
						&& event.getY() < 545 * scaleY && btnClick == 0) {
					clickeAnim = 2;
					btnClick++;
					animationScale = 0.5f;
					if (MainMenu.checkSound)
						SoundManager.playSound(1, 1);
					MainMenu.sendLogToFlurry("GAMEOVER_OPTION", "SUMMERMODE-"
							+ String.valueOf(MainMenuSurfaceview.MODE),
							"MAINMENU");
				}

				if (event.getX() > 470 * scaleX
						&& event.getX() < 565 * scaleX
						&& event.getY() > 345 * scaleY
						&& event.getY() < 435 * scaleY && btnClick == 0) {
					clickeAnim = 3;
					btnClick++;
					animationScale = 0.5f;
					if (MainMenu.checkSound)
						SoundManager.playSound(1, 1);
					MainMenu.sendLogToFlurry("GAMEOVER_OPTION", "SUMMERMODE-"
							+ String.valueOf(MainMenuSurfaceview.MODE), "FB");
				}

				if (event.getX() > 580 * scaleX
						&& event.getX() < 665 * scaleX
						&& event.getY() > 345 * scaleY
						&& event.getY() < 435 * scaleY && btnClick == 0) {
					clickeAnim = 4;
					btnClick++;
					animationScale = 0.5f;
					if (MainMenu.checkSound)
						SoundManager.playSound(1, 1);
					MainMenu.sendLogToFlurry("GAMEOVER_OPTION", "SUMMERMODE-"
							+ String.valueOf(MainMenuSurfaceview.MODE), "TWEET");
				}

				if (event.getX() > 690 * scaleX
						&& event.getX() < 785 * scaleX
						&& event.getY() > 345 * scaleY
						&& event.getY() < 435 * scaleY && btnClick == 0) {
					clickeAnim = 5;
					btnClick++;
					animationScale = 0.5f;
					if (MainMenu.checkSound)
						SoundManager.playSound(1, 1);
					MainMenu.sendLogToFlurry("GAMEOVER_OPTION", "SUMMERMODE-"
							+ String.valueOf(MainMenuSurfaceview.MODE), "EMAIL");
				}

				// The top-left banner area goes straight to the store; lstCharLife -1 makes the
				// next retry reload saved data through setStoreDataAtGameOver.
				if (event.getX() < 315 * scaleX
						&& event.getY() < 235 * scaleY && btnClick == 0) {

					btnClick++;
					animationScale = 0.5f;
					SummerActivity.lstCharLife = -1;
					if (MainMenu.checkSound)
						SoundManager.playSound(1, 1);
					surfaceDestroyed(getHolder());
					MainMenu.sendLogToFlurry("GAMEOVER_OPTION", "SUMMERMODE-"
							+ String.valueOf(MainMenuSurfaceview.MODE),
							"UNLOCK_FINGO");
					getContext().startActivity(
							new Intent(getContext(), NewItems.class));
					halmetType = 0;
				}

			} else {
				if (levelComplete == 1) {
					if (event.getX() > 220 * scaleX
							&& event.getX() < 440 * scaleX
							&& event.getY() > 355 * scaleY
							&& event.getY() < 420 * scaleY && btnClick == 0) {
						clickeAnim = 2;
						btnClick++;
						animationScale = 0.5f;
						if (MainMenu.checkSound)
							SoundManager.playSound(1, 1);
					}
					if (event.getX() > 450 * scaleX
							&& event.getX() < 670 * scaleX
							&& event.getY() > 355 * scaleY
							&& event.getY() < 420 * scaleY && btnClick == 0) {
						clickeAnim = 6;
						btnClick++;
						animationScale = 0.5f;
						if (MainMenu.checkSound)
							SoundManager.playSound(1, 1);
					}
				} else {
					// Power panel taps: each needs stock, no active power, play running at
					// blastTimer 20 and no completion. Setting powerTimer to 0 starts the
					// countdown in PowerThread.
					if (event.getX() > 875 * scaleX
							&& event.getX() < 950 * scaleX
							&& event.getY() > 100 * scaleY
							&& event.getY() < 175 * scaleY && stoneP > 0
							&& currentPower == 0 && blastTimer == 20
							&& levelComplete == 0) {
						stoneP--;
						currentPower = 1;
						// Stone raises the saw's floor to 270 design units.
						sawLmtYAxis = (int) (270 * scaleY);
						powerTimer = 0;
						MainMenu.sendLogToFlurry("GAME_PLAY", "SUMMERMODE-"
								+ String.valueOf(MainMenuSurfaceview.MODE),
								"POWER-STONE");
					}
					if (event.getX() > 875 * scaleX
							&& event.getX() < 950 * scaleX
							&& event.getY() > 185 * scaleY
							&& event.getY() < 260 * scaleY && sawspeedP > 0
							&& currentPower == 0 && blastTimer == 20
							&& levelComplete == 0) {
						sawspeedP--;
						currentPower = 2;
						// Slow halves the speed here and doubles it back when the power ends, e.g.
						// 40 goes to 20 and back to 40.
						sawSpeed = sawSpeed / 2;
						powerTimer = 0;
						MainMenu.sendLogToFlurry(
								"GAME_PLAY",
								"SUMMERMODE-"
										+ String.valueOf(MainMenuSurfaceview.MODE),
								"POWER-SAW-SPEED");
					}
					if (event.getX() > 875 * scaleX
							&& event.getX() < 950 * scaleX
							&& event.getY() > 270 * scaleY
							&& event.getY() < 345 * scaleY && shieldP > 0
							&& currentPower == 0 && blastTimer == 20
							&& levelComplete == 0) {
						shieldP--;
						currentPower = 3;
						powerTimer = 0;

						// Shield enlarges both hit boxes. The saw gains 3000 divided by its
						// current size in integer maths, then scaled, so sawWid 70 at scaleX 1
						// becomes 112; the character gains 55 design units.
						sawWid += ((3000 / sawWid) * scaleX);
						characterWid += (55 * scaleX);
						try {
							bitmap.put(40, Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/imageType-"
											+ loadImageType
											+ "/shield-power.png"),
									(int) (486 * scaleX), (int) (221 * scaleX),
									true));
							powerAnimated = new Sprite(bitmap.get(40), 0, 0,
									bitmap.get(40).getWidth() / 2, bitmap.get(
											40).getHeight(), 10, 2, 0);
						} catch (Error e) {
							e.printStackTrace();
							powerAnimated = null;
						}

						MainMenu.sendLogToFlurry("GAME_PLAY", "SUMMERMODE-"
								+ String.valueOf(MainMenuSurfaceview.MODE),
								"POWER-SHIELD");
					}
					if (event.getX() > 875 * scaleX
							&& event.getX() < 950 * scaleX
							&& event.getY() > 355 * scaleY
							&& event.getY() < 430 * scaleY && magnettP > 0
							&& currentPower == 0 && blastTimer == 20
							&& levelComplete == 0) {
						magnettP--;
						currentPower = 4;
						powerTimer = 0;
						try {
							bitmap.put(
									40,
									Bitmap.createScaledBitmap(
											getImagesFromAssets("summer1/imageType-"
													+ loadImageType
													+ "/magnet-power.png"),
											(int) (396 * scaleX),
											(int) (203 * scaleX), true));
							powerAnimated = new Sprite(bitmap.get(40), 0, 0,
									bitmap.get(40).getWidth() / 2,
									bitmap.get(40).getHeight(), 10, 2, 0);
						} catch (Error e) {
							e.printStackTrace();
							powerAnimated = null;
						}
						MainMenu.sendLogToFlurry("GAME_PLAY", "SUMMERMODE-"
								+ String.valueOf(MainMenuSurfaceview.MODE),
								"POWER-MEGNET");
					}
				}
			}

			// Power button at the top right: a press swaps in the pressed image and sets
			// clickeAnim 10; the dialog opens on release.
			if (event.getX() > 870 * scaleX && event.getX() < 950 * scaleX
					&& event.getY() > 0 * scaleY && event.getY() <= 96 * scaleY
					&& blastTimer > 18 && currentPower == 0 && btnClick == 0
					&& characterLife > 0 && levelComplete == 0 && getReady == 0
					&& mGesDetect != null) {

				clickeAnim = 10;
				try {

					bitmap.put(
							36,
							Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/imageType-"
											+ loadImageType
											+ "/power-button-1.png"),
									(int) (83 * scaleX), (int) (96 * scaleY),
									true));
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}

			// Pause is accepted only during play with no latch, no completion and no banner.
			if (event.getX() > 880 * scaleX && event.getY() > 445 * scaleY
					&& event.getY() <= 600 * scaleY && btnClick == 0
					&& characterLife > 0 && blastTimer == 20
					&& levelComplete == 0 && getReady == 0)
				HandlePause();

			// Returning true claims the gesture, so the move and release events that follow are
			// delivered here.
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			// Drag sets the character's x to the touch x minus dragOffset, e.g. dragOffset 65 and
			// a touch at 400 give 335. A touch at or left of dragOffset pins it to 0, and a touch
			// at or past 810*scaleX pins it to 740*scaleX.
			if (event.getX() > dragOffset && event.getX() < 810 * scaleX
					&& characterLife > 0 && levelComplete == 0)
				characterX = event.getX() - dragOffset;
			else {
				if (event.getX() <= dragOffset)
					characterX = 0 * scaleX;
				if (event.getX() >= 810 * scaleX)
					characterX = 740 * scaleX;
			}

			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {

			// Retry release: btnClick 2 blocks repeats until retryButtonFun clears it.
			if (clickeAnim == 1 && btnClick == 1) {
				btnClick++;

				if (SummerActivity.lstCharLife == -1)
					setStoreDataAtGameOver();

				// The delays let the animationScale pulse (0.5 up to 1 in 0.1 steps) show before
				// acting.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						retryButtonFun();
					}
				}, 555);
			}

			// Main menu release: FRESH is set to 3 first and the surface is torn down 50 ms later,
			// so destroySurface frees every bitmap before the menu starts.
			if (clickeAnim == 2 && btnClick == 1) {
				btnClick++;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						SummerActivity.FRESH = 3;
						new Handler().postDelayed(new Runnable() {
							public void run() {
								clickeAnim = 0;
								surfaceDestroyed(getHolder());
								Intent intent = new Intent(getContext(),
										MainMenu.class);
								getContext().startActivity(intent);
								System.gc();
							}
						}, 50);
					}
				}, 250);
			}
			// Share releases clear the latch themselves, so the end screen stays usable
			// afterwards. They act only when MainMenu.INTERNET is 0 and otherwise show the
			// connection error.
			if (clickeAnim == 3 && btnClick == 1) {
				btnClick++;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						clickeAnim = 0;
						btnClick = 0;

						if (MainMenu.INTERNET == 0) {
							if (MainMenuSurfaceview.MODE == 1)
								SummerActivity.facebookConnector
										.postNow("I just scored "
												+ (newScore)
												+ " points and got "
												+ coinBalance
												+ " coins in "
												+ totalPlayTime
												+ " minutes in Colorful Beach Balls mode of #FingerSlayer Seasons 2 for Google Play Store. Beat That!");

							else
								SummerActivity.facebookConnector
										.postNow("I just scored "
												+ (newScore)
												+ " points and got "
												+ coinBalance
												+ " coins in "
												+ totalPlayTime
												+ " minutes in Tropical Coconuts mode of #FingerSlayer Seasons 2 for Google Play Store. Beat That!");

						} else
							MainMenu.showConnectionError(getContext());

					}
				}, 200);
			}
			// Opens a browser view intent on a share address with the score message appended to
			// it.
			if (clickeAnim == 4 && btnClick == 1) {
				btnClick++;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						clickeAnim = 0;
						btnClick = 0;

						if (MainMenu.INTERNET == 0) {

							String msg = "I just scored "
									+ (newScore)
									+ " points with  Fingoo in Finger Slayer Seasons 2 for Google Play Store. Beat That! - http://bit.ly/fsse2an";
							String url = "http://www.twitter.com/intent/tweet?url=YOURURL&text="
									+ msg;

							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							SummerActivity.activity.startActivity(i);
						} else
							MainMenu.showConnectionError(getContext());
					}
				}, 200);
			}

			if (clickeAnim == 5 && btnClick == 1) {
				btnClick++;

				new Handler().postDelayed(new Runnable() {
					public void run() {
						clickeAnim = 0;
						btnClick = 0;

						if (MainMenu.INTERNET == 0) {
							emailFun();
						} else
							MainMenu.showConnectionError(getContext());
					}
				}, 200);
			}

			if (clickeAnim == 6 && btnClick == 1) {
				btnClick++;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						SummerActivity.FRESH = 3;
						new Handler().postDelayed(new Runnable() {
							public void run() {
								clickeAnim = 0;
								surfaceDestroyed(getHolder());
								Intent intent = new Intent(getContext(),
										SelectMode.class);
								getContext().startActivity(intent);
								System.gc();
							}
						}, 50);
					}
				}, 250);
			}

			// Power button release puts back the normal image and opens the power dialog.
			if (clickeAnim == 10) {
				clickeAnim = 0;
				try {
					bitmap.put(
							36,
							Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/imageType-"
											+ loadImageType
											+ "/power-button.png"),
									(int) (83 * scaleX), (int) (96 * scaleY),
									true));
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
				HandleGetPower();
			}
			return false;
		}
		return false;
	}

	// Rereads lives, helmet, character and power stock from SharedPreferences for a retry after a
	// store visit from the game-over screen, and loads the helmet images when a helmet is now
	// equipped. The helmet bar is set to full because getDataFrmSharedPref gives the helmet all
	// its hits.
	private void setStoreDataAtGameOver() {

		getDataFrmSharedPref();

		if (halmetLife > 0) {
			if (bitmap.get(33) == null) {
				try {
					bitmap.put(33, Bitmap.createScaledBitmap(
							getImagesFromAssets("summer1/Helmet/helmet-"
									+ halmetType + ".png"),
							(int) (96 * scaleX), (int) (137 * scaleY), true));
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					System.gc();
					e.printStackTrace();
				}
			}

			if (bitmap.get(34) == null) {
				try {
					mtxHalmet.setScale(1, 1, 0, 125 * scaleY);
					mtxHalmet.postTranslate(14 * scaleX, 115 * scaleY);
					bitmap.put(34, Bitmap.createScaledBitmap(
							getImagesFromAssets("summer1/Helmet/helmet-"
									+ halmetType + "-bar.png"),
							(int) (49 * scaleX), (int) (208 * scaleY), true));
					bitmap.put(
							35,
							Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/Helmet/helmet-"
											+ halmetType
											+ "-bar-progress.png"),
									(int) (21 * scaleX), (int) (125 * scaleY),
									true));
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					System.gc();
					e.printStackTrace();
				}
			}
		}

	}

	// Builds an HTML email about the run with an empty recipient list, the mode name, score, coins
	// and play time, and opens a chooser; if no app can take it, a short toast says so.
	private void emailFun() {

		try {

			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] {});
			String Body;
			if (MainMenuSurfaceview.MODE == 1)
				Body = "I just scored " + (newScore)
						+ " points and got " + coinBalance + " coins in "
						+ totalPlayTime + " minutes in Colorful Beach Balls mode of Finger Slayer Seasons 2  for Android. Beat That! Download today by clicking ";

			else
				Body = "I just scored " + (newScore)
						+ " points and got " + coinBalance + " coins in "
						+ totalPlayTime + " minutes in Tropical Coconuts mode of Finger Slayer Seasons 2  for Android. Beat That! Download today by clicking ";

			String html = "<html>" + "<body>"
					+ Body
					+ "<a href=\"https://play.google.com/store/apps/details?id=com.briletia.fsseasons2\">Here</a>!"
					+ "</body> </html>";

			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT,"Finger Slayer Seasons 2 - Thought You Would Like It!");
			i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html));
			getContext().startActivity(Intent.createChooser(i, "Email:"));

			i.putExtra(Intent.EXTRA_SUBJECT, "Subject");
			i.putExtra(Intent.EXTRA_TEXT, Html.toHtml(new SpannableString(html)));

		} catch (ActivityNotFoundException ex) {
			Toast.makeText(getContext(),
					"There are no email clients installed.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	// Restarts the run from the box break (blastTimer 1, FRESH 4) and skips the instruction
	// screens. Score, bars, damage images, tile order, saw and box positions and any active power
	// are reset; slots 23 to 30 and 38 to 40 are freed, and the boxes and fragments are loaded
	// again.
	protected void retryButtonFun() {

		lifebarometerSupport = 1;
		lifebarometer = 1;
		newScore = 0;
		cutCount = 1;
		GOCharX = 1;
		picCollide = 3;
		alpha = 255;
		// Lives return to full unless lstCharLife is -1, which means setStoreDataAtGameOver has
		// already set them from saved data; the flag is then cleared to 0.
		if (SummerActivity.lstCharLife != -1)
			characterLife = characterSupportLife = characterTotalLife;
		else
			SummerActivity.lstCharLife = 0;

		mtxLife.setScale(1, lifebarometer, 0, 140 * scaleY);
		mtxLife.postTranslate(12 * scaleX, 355 * scaleY);
		startTime = (int) System.currentTimeMillis();
		try {

			bitmap.put(2, Bitmap.createScaledBitmap(getImagesFromAssets("character-"
					+ characterType + ".png"), (int) (130 * scaleX),
					(int) (170 * scaleY), true));
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
		} catch (Error e) {
			e.printStackTrace();
			System.gc();
		}

		// A fresh shuffle of 0 to 15 gives a new spawn order; the tile images in bmpPices are
		// kept.
		collectedPics.clear();
		shufflecollectedPics.clear();

		for (int i = 0; i < 16; i++)
			shufflecollectedPics.add(i);

		Collections.shuffle(shufflecollectedPics);
		clickeAnim = 0;
		btnClick = 0;
		// Frees the slots the end screens used, so the intro loads its own images into them.
		for (int i = 0; i < 8; i++) {
			if (bitmap.get(i + 23) != null) {
				bitmap.get(i + 23).recycle();
				bitmap.remove(i + 23);
				bitmap.delete(i + 23);
				bitmap.put(i + 23, null);
			}
		}

		// Slots 38 to 40 hold the unlock banner and the power effect image.
		for (int i = 0; i < 3; i++) {
			if (bitmap.get(i + 38) != null) {
				bitmap.get(i + 38).recycle();
				bitmap.remove(i + 38);
				bitmap.delete(i + 38);
				bitmap.put(i + 38, null);
			}
		}

		System.gc();

		if (bitmap.get(23) == null) {
			try {
				bitmap.put(23, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/boxes.png"), (int) (540 * scaleX),
						(int) (200 * scaleY), true));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}
		sawX = (int) (300 * scaleX);
		sawY = (int) (40 * scaleY);
		picX = (int) (15 * scaleY);
		boxBreakXL = boxBreakXR = (int) (150 * scaleX);

		// Undoing the power here keeps a halved speed or enlarged hit boxes from carrying into the
		// new run.
		if (currentPower != 0)
			resetPowerOptins();

		if (MainMenu.checkSound)
			SoundManager.playSoundLoop(7, 1);

		blastTimer = 1;
		SummerActivity.FRESH = 4;
		// blastTimer is below 20 at this point, so the fragment cuts are made again.
		loadBoxBreakImages();
		secondChanceState = 0;
	}

	// Undoes the active power's changes, as PowerThread does at expiry, and clears currentPower:
	// stone restores the 500 floor, slow doubles the speed back, and shield recomputes the saw box
	// from its image and shrinks the character box by 55.
	private void resetPowerOptins() {
		if (currentPower == 1) {
			sawLmtYAxis = (int) (500 * scaleY);
			currentPower = 0;
		}
		if (currentPower == 2) {
			sawSpeed = sawSpeed * 2;
		}

		if (currentPower == 3) {
			sawWid = (int) (bitmap.get(7).getWidth() - (30 * scaleX));
			characterWid -= (55 * scaleX);
		}
		currentPower = 0;
	}

	// Second chance: full life and the get-ready banner. secondChanceState 2 blocks a further
	// offer this run. VIDEOCOUNT grows only for scores under 1100.
	protected void setDataAfter2chance() {
		// Unlike a retry, this keeps the score, play time, collected tiles and power stock; only
		// lives, bars, the damage image, the click latch and slots 23 to 30 are reset.
		lifebarometerSupport = 1;
		lifebarometer = 1;
		cutCount = 1;
		GOCharX = 1;
		picCollide = 3;
		alpha = 255;
		characterLife = characterSupportLife = characterTotalLife;


		mtxLife.setScale(1, lifebarometer, 0, 140 * scaleY);
		mtxLife.postTranslate(12 * scaleX, 355 * scaleY);
		try {

			bitmap.put(2, Bitmap.createScaledBitmap(getImagesFromAssets("character-"
					+ characterType + ".png"), (int) (130 * scaleX),
					(int) (170 * scaleY), true));
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
		} catch (Error e) {
			e.printStackTrace();
			System.gc();
		}

		
		clickeAnim = 0;
		btnClick = 0;
		getReady = 1;
		for (int i = 0; i < 8; i++) {
			if (bitmap.get(i + 23) != null) {
				bitmap.get(i + 23).recycle();
				bitmap.remove(i + 23);
				bitmap.delete(i + 23);
				bitmap.put(i + 23, null);
			}
		}

		if (newScore < 1100)
			SummerActivity.VIDEOCOUNT++;

		System.gc();
		secondChanceState = 2;
		try {
			// Blocks the calling thread for 555 ms before returning.
			Thread.sleep(555);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	// Opens the power dialog. FRESH 2 pauses the power countdown and btnClick blocks the view's
	// buttons. A power button uses one unit when there is stock, no active power and the character
	// is alive, then shows the get-ready banner, whose end sets FRESH back to 1; with no stock it
	// goes to the store. Get-more also goes to the store, and no-thanks just closes with the
	// banner.
	public void HandleGetPower() {

		SummerActivity.FRESH = 2;
		btnClick++;
		final Animation selectorDown = AnimationUtils.loadAnimation(getContext(),
				R.anim.selectordown);
		final Animation selectorUp = AnimationUtils.loadAnimation(getContext(),
				R.anim.selectorup);

		SummerActivity.dialog = new Dialog(getContext(), R.style.MyThem2);
		SummerActivity.dialog.setContentView(R.layout.getpower);
		SummerActivity.dialog.setCancelable(false);

		// Closing clears the latch and builds the double-tap detector again when a store trip
		// dropped it and lstCharLife shows no pending return.
		SummerActivity.dialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						btnClick = 0;
						if (mGesDetect == null && SummerActivity.lstCharLife == 0) {
							mGesDetect = new GestureDetector(getContext(),
									new DoubleTapGestureDetector());
							System.out.println("mGesDetect:::::::::"+mGesDetect);
						}
					}
				});

		LinearLayout layout = (LinearLayout) SummerActivity.dialog
				.findViewById(R.id.getmorepowerParent);

		try {

			layout.setBackgroundDrawable(new BitmapDrawable(
					getImagesFromAssets("summer1/imageType-"
							+ loadImageType
							+ "/getmorepower.png")));
		} catch (Error e) {
			e.printStackTrace();
		}

		BitmapDrawable drawable = null;
		try {
			drawable = new BitmapDrawable(
					getImagesFromAssets("summer1/imageType-"
							+ loadImageType
							+ "/green-circle.png"));
		} catch (Error e) {
			e.printStackTrace();
		}
		final ImageView imgpowerStone = (ImageView) SummerActivity.dialog
				.findViewById(R.id.powerStone);
		final ImageView imgpowerMegnet = (ImageView) SummerActivity.dialog
				.findViewById(R.id.powerMegnet);
		final ImageView imgpowerShield = (ImageView) SummerActivity.dialog
				.findViewById(R.id.powerShield);
		final ImageView imgpowerSlowSpeed = (ImageView) SummerActivity.dialog
				.findViewById(R.id.powerSlowSpeed);

		// Each button's background shows whether that power can be used or must be bought.
		if (stoneP > 0)
			imgpowerStone.setBackgroundResource(R.drawable.usebutton);
		else
			imgpowerStone.setBackgroundResource(R.drawable.getbutton);

		if (magnettP > 0)
			imgpowerMegnet.setBackgroundResource(R.drawable.usebutton);
		else
			imgpowerMegnet.setBackgroundResource(R.drawable.getbutton);

		if (shieldP > 0)
			imgpowerShield.setBackgroundResource(R.drawable.usebutton);
		else
			imgpowerShield.setBackgroundResource(R.drawable.getbutton);

		if (sawspeedP > 0)
			imgpowerSlowSpeed.setBackgroundResource(R.drawable.usebutton);
		else
			imgpowerSlowSpeed.setBackgroundResource(R.drawable.getbutton);

		// Badges over the buttons show the stock counts.
		BadgeView badgeStone = new BadgeView(getContext(), imgpowerStone);
		if (drawable != null)
			badgeStone.setBackgroundDrawable(drawable);
		badgeStone.setText("" + stoneP);
		badgeStone.setGravity(Gravity.CENTER);
		badgeStone.setTextSize(25 * scaleX);
		badgeStone.toggle(true);

		BadgeView badgeShield = new BadgeView(getContext(), imgpowerShield);
		if (drawable != null)
			badgeShield.setBackgroundDrawable(drawable);
		badgeShield.setText("" + shieldP);
		badgeShield.setGravity(Gravity.CENTER);
		badgeShield.setTextSize(25 * scaleY);
		badgeShield.toggle(true);

		BadgeView badgeMagnet = new BadgeView(getContext(), imgpowerMegnet);
		if (drawable != null)
			badgeMagnet.setBackgroundDrawable(drawable);
		badgeMagnet.setText("" + magnettP);
		badgeMagnet.setGravity(Gravity.CENTER);
		badgeMagnet.setTextSize(25 * scaleY);
		badgeMagnet.toggle(true);

		BadgeView badgeSlowSpeed = new BadgeView(getContext(), imgpowerSlowSpeed);
		if (drawable != null)
			badgeSlowSpeed.setBackgroundDrawable(drawable);
		badgeSlowSpeed.setText("" + sawspeedP);
		badgeSlowSpeed.setGravity(Gravity.CENTER);
		badgeSlowSpeed.setTextSize(25 * scaleY);
		badgeSlowSpeed.toggle(true);

		try {
			final ImageView imgNothanks = (ImageView) SummerActivity.dialog
					.findViewById(R.id.imgNoThanks);
			final ImageView imgGetmorePower = (ImageView) SummerActivity.dialog
					.findViewById(R.id.imggetmorepowers);

			imgNothanks
					.setImageBitmap(getImagesFromAssets("summer1/imageType-"
							+ loadImageType
							+ "/nothanksbutton.png"));
			imgGetmorePower.setImageBitmap(getImagesFromAssets("summer1/imageType-"
					+ loadImageType
					+ "/getmorepower-button.png"));

			imgNothanks.getLayoutParams().width = (int) (332 * scaleX);
			imgGetmorePower.getLayoutParams().width = (int) (432 * scaleX);
			imgNothanks.getLayoutParams().height = (int) (95 * scaleY);
			imgGetmorePower.getLayoutParams().height = (int) (95 * scaleY);

			imgGetmorePower.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						imgGetmorePower.startAnimation(selectorDown);
						if (MainMenu.checkSound)
							SoundManager.playSound(1, 1);

						MainMenu.sendLogToFlurry("GAME_PLAY", "SUMMERMODE-"
								+ String.valueOf(MainMenuSurfaceview.MODE),
								"GETMORE-POWER");

					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						imgGetmorePower.startAnimation(selectorUp);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								imgGetmorePower.setEnabled(false);
								imgNothanks.setEnabled(false);
								try {

									btnClick = 0;
									// A positive lstCharLife marks a store trip, so surfaceCreated
									// on return reloads purchases and opens this dialog again.
									SummerActivity.lstCharLife = characterTotalLife;
									SummerActivity.dialog.dismiss();
									unbindDrawables(SummerActivity.dialog
											.findViewById(R.id.getmorepowerParent));
									surfaceDestroyed(getHolder());
									getContext().startActivity(
											new Intent(getContext(),
													NewItems.class));
									SummerActivity.dialog = null;
									mGesDetect = null;
									System.gc();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 200);
					} else
						return false;
					return true;
				}
			});

			imgNothanks.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						imgNothanks.startAnimation(selectorDown);
						if (MainMenu.checkSound)
							SoundManager.playSound(1, 1);

					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						imgNothanks.startAnimation(selectorUp);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								try {
									imgNothanks.setEnabled(false);
									imgGetmorePower.setEnabled(false);
									if (SummerActivity.dialog != null)
										SummerActivity.dialog.dismiss();
									// Play resumes through the banner, which sets FRESH back to 1
									// when it finishes.
									if (characterLife > 0)
										getReady = 1;
									btnClick = 0;
									SummerActivity.lstCharLife = 0;
									unbindDrawables(SummerActivity.dialog
											.findViewById(R.id.getmorepowerParent));
									SummerActivity.dialog = null;
									System.gc();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 200);
					} else
						return false;

					return true;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		SummerActivity.dialog.show();

		imgpowerStone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (MainMenu.checkSound)
					SoundManager.playSound(1, 1);
				MainMenu.sendLogToFlurry("GAME_PLAY", "SUMMERMODE-"
						+ String.valueOf(MainMenuSurfaceview.MODE),
						"POWER-STONE");
				// A press with stock but with a power already running or no lives left does
				// nothing, and the dialog stays open.
				if (stoneP > 0 && currentPower == 0 && characterLife > 0) {

					if (SummerActivity.dialog != null)
						SummerActivity.dialog.dismiss();

					SummerActivity.dialog = null;
					getReady = 1;
					btnClick = 0;
					System.gc();
					if (MainMenu.checkSound)
						SoundManager.playSound(1, 1);
					stoneP--;
					currentPower = 1;
					sawLmtYAxis = (int) (270 * scaleY);
					powerTimer = 0;
				} else if (stoneP == 0) {
					if (SummerActivity.dialog != null)
						SummerActivity.dialog.dismiss();

					btnClick = 0;
					SummerActivity.lstCharLife = characterTotalLife;
					unbindDrawables(SummerActivity.dialog
							.findViewById(R.id.getmorepowerParent));
					surfaceDestroyed(getHolder());
					getContext().startActivity(
							new Intent(getContext(), NewItems.class));
					SummerActivity.dialog = null;
					System.gc();
				}

			}
		});

		imgpowerMegnet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (MainMenu.checkSound)
					SoundManager.playSound(1, 1);
				MainMenu.sendLogToFlurry("GAME_PLAY", "SUMMERMODE-"
						+ String.valueOf(MainMenuSurfaceview.MODE),
						"POWER-MEGNET");

				if (magnettP > 0 && currentPower == 0 && characterLife > 0) {

					if (SummerActivity.dialog != null)
						SummerActivity.dialog.dismiss();

					SummerActivity.dialog = null;
					getReady = 1;
					btnClick = 0;
					System.gc();
					magnettP--;
					currentPower = 4;
					powerTimer = 0;
					try {
						bitmap.put(
								40,
								Bitmap.createScaledBitmap(
										getImagesFromAssets("summer1/imageType-"
												+ loadImageType
												+ "/magnet-power.png"),
										(int) (396 * scaleX),
										(int) (203 * scaleX), true));
						powerAnimated = new Sprite(bitmap.get(40), 0, 0, bitmap
								.get(40).getWidth() / 2, bitmap.get(40)
								.getHeight(), 10, 2, 0);
					} catch (Error e) {
						e.printStackTrace();
						powerAnimated = null;
					}

				} else if (magnettP == 0) {
					if (SummerActivity.dialog != null)
						SummerActivity.dialog.dismiss();

					btnClick = 0;
					SummerActivity.lstCharLife = characterTotalLife;
					unbindDrawables(SummerActivity.dialog
							.findViewById(R.id.getmorepowerParent));
					surfaceDestroyed(getHolder());
					getContext().startActivity(
							new Intent(getContext(), NewItems.class));
					SummerActivity.dialog = null;
					System.gc();
				}

			}
		});

		imgpowerShield.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (MainMenu.checkSound)
					SoundManager.playSound(1, 1);
				MainMenu.sendLogToFlurry("GAME_PLAY", "SUMMERMODE-"
						+ String.valueOf(MainMenuSurfaceview.MODE),
						"POWER-SHIELD");

				if (shieldP > 0 && currentPower == 0 && characterLife > 0) {

					if (SummerActivity.dialog != null)
						SummerActivity.dialog.dismiss();

					SummerActivity.dialog = null;
					getReady = 1;
					btnClick = 0;
					System.gc();
					shieldP--;
					currentPower = 3;
					powerTimer = 0;
					sawWid += ((3000 / sawWid) * scaleX);
					characterWid += (55 * scaleX);

					try {
						bitmap.put(40, Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/imageType-"
										+ loadImageType
										+ "/shield-power.png"),
								(int) (486 * scaleX), (int) (221 * scaleX),
								true));
						powerAnimated = new Sprite(bitmap.get(40), 0, 0, bitmap
								.get(40).getWidth() / 2, bitmap.get(40)
								.getHeight(), 10, 2, 0);
					} catch (Error e) {
						e.printStackTrace();
						powerAnimated = null;
					}
				} else if (shieldP == 0) {
					if (SummerActivity.dialog != null)
						SummerActivity.dialog.dismiss();

					btnClick = 0;
					SummerActivity.lstCharLife = characterTotalLife;
					unbindDrawables(SummerActivity.dialog
							.findViewById(R.id.getmorepowerParent));
					surfaceDestroyed(getHolder());
					getContext().startActivity(
							new Intent(getContext(), NewItems.class));
					SummerActivity.dialog = null;
					System.gc();
				}
			}
		});

		imgpowerSlowSpeed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (MainMenu.checkSound)
					SoundManager.playSound(1, 1);
				MainMenu.sendLogToFlurry("GAME_PLAY", "SUMMERMODE-"
						+ String.valueOf(MainMenuSurfaceview.MODE),
						"POWER-SAW-SPEED");

				if (sawspeedP > 0 && currentPower == 0 && characterLife > 0) {

					if (SummerActivity.dialog != null)
						SummerActivity.dialog.dismiss();

					SummerActivity.dialog = null;
					getReady = 1;
					btnClick = 0;
					System.gc();
					sawspeedP--;
					currentPower = 2;
					sawSpeed = sawSpeed / 2;
					powerTimer = 0;

				} else if (sawspeedP == 0) {
					if (SummerActivity.dialog != null)
						SummerActivity.dialog.dismiss();

					btnClick = 0;
					SummerActivity.lstCharLife = characterTotalLife;
					unbindDrawables(SummerActivity.dialog
							.findViewById(R.id.getmorepowerParent));

					surfaceDestroyed(getHolder());
					getContext().startActivity(
							new Intent(getContext(), NewItems.class));
					SummerActivity.dialog = null;
					System.gc();
				}
			}
		});

	}

	// Walks a view tree, clearing drawable callbacks and the children's listeners and then
	// removing every child, so a closed dialog's views let go of their images and handlers.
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
		} else
			return;
	}

	// Each listener is cleared in its own try so one failure does not stop the rest.
	private void unbindViewReferences(View view) {

		try {
			view.setOnClickListener(null);
		} catch (Throwable e) {
		}

		try {
			view.setOnTouchListener(null);
		} catch (Throwable e) {
		}
		Drawable d = view.getBackground();
		if (d != null)
			d.setCallback(null);
	}

	// Opens the pause dialog with FRESH 2 and the latch set. Resume restores sound from the Sound
	// preference (on by default), clears the latch and after 200 ms closes the dialog with FRESH
	// 1. Quit starts the main menu with FLAG_ACTIVITY_CLEAR_TOP and tears the surface down with
	// FRESH 3, which frees all bitmaps.
	public void HandlePause() {
		SummerActivity.FRESH = 2;
		btnClick = 1;
		final Animation selectorDown = AnimationUtils.loadAnimation(getContext(),
				R.anim.selectordown);
		final Animation selectorUp = AnimationUtils.loadAnimation(getContext(),
				R.anim.selectorup);

		try {
			if (MainMenu.checkSound) {
				SoundManager.playSound(1, 1);
				// Sound is muted while paused by clearing the shared flag after the click sound
				// has played.
				MainMenu.checkSound = false;
			}
		} catch (Exception e) {
		}

		try {
			SummerActivity.dialog = new Dialog(getContext(), R.style.MyTheme1);
			SummerActivity.dialog.setContentView(R.layout.pausedialognew);
			SummerActivity.dialog.setCancelable(false);
			SummerActivity.dialog.show();

			final Button btnResume = (Button) SummerActivity.dialog
					.findViewById(R.id.btn_resume);
			btnResume.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN) {
						btnResume.startAnimation(selectorDown);

						// Sound comes back only when the stored Sound preference is on.
						if (PreferenceManager.getDefaultSharedPreferences(
								getContext()).getBoolean("Sound", true)) {
							MainMenu.checkSound = true;
						}
						btnClick = 0;
					}
					if (action == MotionEvent.ACTION_UP) {
						btnResume.startAnimation(selectorUp);
						btnResume.setEnabled(false);

						try {
							if (MainMenu.checkSound)
								SoundManager.playSound(1, 1);
						} catch (Exception e) {
						}

						new Handler().postDelayed(new Runnable() {
							public void run() {

								if (SummerActivity.dialog != null) {
									SummerActivity.dialog.dismiss();
									unbindDrawables(SummerActivity.dialog
											.findViewById(R.id.pauseParent));
									SummerActivity.dialog = null;
								}
								btnClick = 0;
								SummerActivity.FRESH = 1;
								System.gc();
							}
						}, 200);
					}
					// Returning false lets the button run its own press handling as well.
					return false;
				}
			});

			final Button btnQuit = (Button) SummerActivity.dialog
					.findViewById(R.id.btn_quit);
			btnQuit.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN) {
						btnQuit.startAnimation(selectorDown);
					}

					if (action == MotionEvent.ACTION_UP) {
						btnQuit.startAnimation(selectorUp);
						btnQuit.setEnabled(false);
						if (MainMenu.checkSound)
							SoundManager.playSound(1, 1);

						new Handler().postDelayed(new Runnable() {
							public void run() {
								SummerActivity.dialog.dismiss();
								unbindDrawables(SummerActivity.dialog
										.findViewById(R.id.pauseParent));
								SummerActivity.dialog = null;
								Intent intent = new Intent(getContext(),
										MainMenu.class);
								// FLAG_ACTIVITY_CLEAR_TOP reuses a menu already in the task and
								// closes the activities above it.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								getContext().startActivity(intent);
								SummerActivity.FRESH = 3;
								surfaceDestroyed(getHolder());
								System.gc();
							}
						}, 200);
					}
					return false;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Registers for surface callbacks; the thread made here is replaced in surfaceCreated before
	// any start.
	private void init() {
		getHolder().addCallback(this);
		thread = new SummerThread(getHolder(), this);
		setFocusable(true);
	}

	// Size changes are ignored; the scale factors come from the size at the first surfaceCreated.
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	// Decodes an asset with the shared options. A missing asset is logged and null is returned;
	// callers pass the result to createScaledBitmap inside their own try blocks.
	private Bitmap getImagesFromAssets(String bitmap_name) {
		AssetManager am = getContext().getAssets();
		Bitmap bitmap = null;
		try (InputStream is = am.open(bitmap_name)) {
			bitmap = BitmapFactory.decodeStream(is, null, bfOptions);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return bitmap;
	}

	// Runs every time the surface appears. The first time, with FRESH 0, it sizes, loads and sets
	// up everything and ends the process on any failure. A positive lstCharLife means a return
	// from the store: purchases are reloaded and the power dialog opens again.
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		if (SummerActivity.FRESH == 0) {
			try {
				bitmapAllocation();
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(0);
			} catch (Error e) {
				e.printStackTrace();
				System.exit(0);
			}
			startTime = (int) System.currentTimeMillis();
			SummerActivity.FRESH = 5;
		}

		// The detector is dropped while the power dialog is up; closing the dialog creates it
		// again.
		if (SummerActivity.lstCharLife > 0) {
			mGesDetect = null;
			getDataAfterGetMorePowScreen();
			HandleGetPower();
			SummerActivity.lstCharLife = 0;
		}

		// After a death the coin total is read back from preferences, where destroySurface saved
		// it.
		if (characterLife == 0)
			coinBalance = PreferenceManager
					.getDefaultSharedPreferences(getContext()).getInt(
							"TotalCoins", 0);

		btnClick = 0;

		// New thread objects every time, because a Thread that has run cannot be started again.
		thread = new SummerThread(getHolder(), this);
		thread.setRunning(true);
		thread.start();

		powerThread = new PowerThread();
		powerThread.setRunning(true);
		powerThread.start();

	}

	// Applies store purchases on return without restarting the run. A character change keeps the
	// damage already taken: total 4 with 2 left and a saved characterLife of 4 gives total 5 and 3
	// left, a bar of 0.6. A chosen helmet starts full at 2 hits per type level, extra-life entries
	// add lives, and power stock is read again.
	private void getDataAfterGetMorePowScreen() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		coinBalance = preferences.getInt("TotalCoins", 0);

		// A first tag of 0 ends the mode: the surface is torn down with FRESH 3 and the process
		// exits.
		if (Helper.btnStatusTag[0] == 0) {
			surfaceDestroyed(getHolder());
			SummerActivity.FRESH = 3;
			System.out.println("Unexceptedly Finsih THis mode:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
			System.exit(0);

		}

		for (int i = 0; i < Helper.btnStatusTag.length; i++) {
			if (Helper.btnStatusTag[i] == 2) {
				// Only a different character is applied; choosing the current one changes nothing.
				if (characterType != i) {
					try {
						bitmap.put(2, Bitmap.createScaledBitmap(
								getImagesFromAssets("character-" + i + ".png"),
								(int) (130 * scaleX), (int) (170 * scaleY),
								true));
					} catch (Exception e) {
						e.printStackTrace();
					}

					characterType = i;
					int cutLife = (characterTotalLife - characterLife);
					characterTotalLife = preferences.getInt("characterLife", 1) + 1;
					characterLife = (characterTotalLife) - cutLife;
					cutCount = 1;

					lifebarometer = characterLife * 100f
							/ (characterTotalLife * 100);
					mtxLife.setScale(1, lifebarometer, 0, 140 * scaleY);
					mtxLife.postTranslate(12 * scaleX, 355 * scaleY);
					lifebarometerSupport = lifebarometer;
					characterSupportLife = characterLife;

				}
			}
		}

		// The last entry marked 2 decides the helmet type.
		for (int i = 0; i < Weapons.helmetStatusChk.length; i++) {
			if (Weapons.helmetStatusChk[i] == 2) {
				halmetType = i + 1;
				cutCount = 1;
				lifebarometerSupport = 1;
				lifebarometer = 1;
				halmetTotalLife = halmetType * 2;
				halmetLife = halmetSupportLife = halmetTotalLife;

				try {
					bitmap.put(33, Bitmap.createScaledBitmap(
							getImagesFromAssets("summer1/Helmet/helmet-"
									+ halmetType + ".png"),
							(int) (96 * scaleX), (int) (137 * scaleY), true));
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					System.gc();
					e.printStackTrace();
				}

				try {
					mtxHalmet.setScale(1, 1, 0, 125 * scaleY);
					mtxHalmet.postTranslate(14 * scaleX, 115 * scaleY);
					bitmap.put(34, Bitmap.createScaledBitmap(
							getImagesFromAssets("summer1/Helmet/helmet-"
									+ halmetType + "-bar.png"),
							(int) (49 * scaleX), (int) (208 * scaleY), true));
					bitmap.put(
							35,
							Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/Helmet/helmet-"
											+ halmetType
											+ "-bar-progress.png"),
									(int) (21 * scaleX), (int) (125 * scaleY),
									true));
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					System.gc();
					e.printStackTrace();
				}
			}
		}

		// Extra-life entry i adds i+1 for the first two entries and 2i after them, e.g. entry 3
		// adds 6.
		for (int i = 0; i < Weapons.lifeStatusChk.length; i++) {
			if (Weapons.lifeStatusChk[i] == 2) {
				if (i < 2)
					characterLife+=(i + 1);
				else
					characterLife += (i * 2);
			}
		}

		// Stock is read again, so units bought in the store show up at once.
		stoneP = preferences.getInt("PowerStone", 0);
		magnettP = preferences.getInt("PowerMagnet", 0);
		sawspeedP = preferences.getInt("PowerSlowSpeed", 0);
		shieldP = preferences.getInt("PowerShield", 0);
	}

	// Setup done once from the view size: scale factors from the 960 by 640 design (e.g. 1280 by
	// 720 gives 1.333 and 1.125), decode options, the asset set, the background, wall, saw and
	// slot 8 images, saved data, paints and positions, and finally the AsyncTask that cuts the
	// tiles.
	private void bitmapAllocation() {
		scaleX = getWidth() / 960f;
		scaleY = getHeight() / 640f;
		System.out.println("Height of the device is::::::::::::::::::::::::::::::"+getHeight());
		System.out.println("Width of the device is::::::::::::::::::::::::::::::"+getWidth());
		bitmap = new SparseArray<Bitmap>();
		bmpPices = new SparseArray<Bitmap>();

		bfOptions = new BitmapFactory.Options();
		bfOptions.inDither = false;// Disable Dithering mode
		bfOptions.inPurgeable = true;// Tell to gc that whether it needs free memory, the Bitmap can be cleared
		bfOptions.inInputShareable = true;// Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
		bfOptions.inTempStorage = new byte[16 * 1024];
		// RGB_565 uses 2 bytes per pixel and stores no alpha.
		bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		// The larger set needs at least 32 MB of heap and a view of at least 640 by 460.
		if ((new Double(
				Runtime.getRuntime().maxMemory() / (1024 * 1024)) >= 32)
				&& (getHeight() >= 460 && getWidth() >= 640))
			loadImageType = 1;
		else
			loadImageType = 0;

		try {
			bitmap.put(0, Bitmap.createScaledBitmap(
					getImagesFromAssets("summer1/imageType-"
							+ loadImageType
							+ "/summer-bg-1.jpg"), getWidth(), getHeight(), true));
			bitmap.put(1, Bitmap.createScaledBitmap(
					getImagesFromAssets("summer1/imageType-"
							+ loadImageType
							+ "/summer-1-side-wall.png"), getWidth(),
					getHeight(), true));

			// The saw is 100 design units square in MODE 1 and 135 in other modes.
			if (MainMenuSurfaceview.MODE == 1)
				bitmap.put(7, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/imageType-"
								+ loadImageType + "/saw-blade.png"),
						(int) (scaleX * 100), (int) (scaleX * 100), true));
			else
				bitmap.put(7, Bitmap.createScaledBitmap(
						getImagesFromAssets("summer1/imageType-"
								+ loadImageType + "/saw-blade.png"),
						(int) (scaleX * 135), (int) (scaleX * 135), true));
			
			System.gc();
			bitmap.put(8, Bitmap.createScaledBitmap(
					getImagesFromAssets("summer1/imageType-"
							+ loadImageType + "/land-blood-bg.png"),
					getWidth(), getHeight(), true));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Saved data must be read before assignValues, which reads the width of the character
		// image in slot 2 that this loads.
		try {
			getDataFrmSharedPref();
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.gc();

		// Needs the saw image in slot 7 for its pivot and hit size.
		assignValues();
		try {
			new loadBitmaps().execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Reads coins, the selected character (its image goes to slot 2), helmet type, extra lives and
	// power stock. Lives are the extra-life bonus plus the saved characterLife plus 1: a saved 3
	// with entry 2 selected gives total 4 and 4 plus 4, that is 8 lives. With no entry selected
	// characterLife is not reset first; both shown callers reach this with it at 0.
	private void getDataFrmSharedPref() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		coinBalance = preferences.getInt("TotalCoins", 0);
		
		// A first tag of 0 ends the mode: the surface is torn down with FRESH 3 and the process
		// exits.
		if (Helper.btnStatusTag[0] == 0) {
			surfaceDestroyed(getHolder());
			SummerActivity.FRESH = 3;
			System.out.println("Unexceptedly Finsih THis mode:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
			System.exit(0);

		}

		// The last tag marked 2 decides the character.
		for (int i = 0; i < Helper.btnStatusTag.length; i++) {
			if (Helper.btnStatusTag[i] == 2) {
				try {
					bitmap.put(2, Bitmap.createScaledBitmap(
							getImagesFromAssets("character-" + i + ".png"),
							(int) (130 * scaleX), (int) (170 * scaleY), true));
				} catch (Exception e) {
					e.printStackTrace();
				}
				characterType = i;
			}
		}

		for (int i = 0; i < Weapons.helmetStatusChk.length; i++) {
			if (Weapons.helmetStatusChk[i] == 2) {
				halmetType = i + 1;
			}
		}

		// Entry i gives i+1 lives for the first two entries and 2i after them.
		for (int i = 0; i < Weapons.lifeStatusChk.length; i++) {
			if (Weapons.lifeStatusChk[i] == 2) {
				if (i < 2)
					characterLife = i + 1;
				else
					characterLife = i * 2;
			}
		}
			// The saved characterLife defaults to 1, so the total defaults to 2.
			characterTotalLife = preferences.getInt("characterLife", 1) + 1;
			characterLife += characterTotalLife;
			characterSupportLife = characterLife;
			halmetTotalLife = halmetType * 2;
			halmetLife = halmetSupportLife = halmetTotalLife;

			stoneP = preferences.getInt("PowerStone", 0);
			magnettP = preferences.getInt("PowerMagnet", 0);
			sawspeedP = preferences.getInt("PowerSlowSpeed", 0);
			shieldP = preferences.getInt("PowerShield", 0);
		}
		
		

	// Creates paints, matrices and rectangles and sets starting positions and speeds in design
	// units times the scale. In MODE 1 at scaleX 1 the saw image is 100 wide, so sawRotateP is 50
	// and sawWid 70, and the saw moves 40 per update, against 45 in other modes.
	private void assignValues() {

		paintGeneral = new Paint();
		paintGeneral.setFilterBitmap(true);
		paintGeneral.setAntiAlias(true);
		paintGeneral.setDither(true);
		paintGeneral.setTextSize(30 * scaleX);
		paintGeneral.setTextAlign(Paint.Align.CENTER);

		// paintText is the shared text paint; code that changes its size sets it back to
		// 27*scaleX.
		Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/American.ttf");
		paintText = new Paint();
		paintText.setTypeface(typeface);
		paintText.setTextSize(27 * scaleX);
		paintText.setFilterBitmap(true);
		paintText.setAntiAlias(true);
		paintText.setDither(true);
		paintText.setTextAlign(Paint.Align.LEFT);
		paintText.setColor(Color.WHITE);

		paintAlpha = new Paint();
		paintPower = new Paint();
		// Alpha 80 is what dims the power slots with no stock.
		paintPower.setAlpha(80);

		mtxSaw = new Matrix();
		mtxLife = new Matrix();
		mtx = new Matrix();
		mtxHalmet = new Matrix();

		rctCharacter = new Rect();
		rctSaw = new Rect();

		sawX = (int) (300 * scaleX);
		sawY = (int) (40 * scaleY);
		picX = (int) (15 * scaleY);
		boxBreakXL = boxBreakXR = (int) (150 * scaleX);
		sawDegree = 0;
		sawRotateP = bitmap.get(7).getWidth() / 2;
		characterX = (int) (355 * scaleX);
		characterY = (int) (355 * scaleY);
		dragOffset = bitmap.get(2).getWidth() / 2;
		characterWid = (int) (80 * scaleX);
		// The saw's hit box is its image width minus 30 design units.
		sawWid = (int) (bitmap.get(7).getWidth() - (30 * scaleX));
		getReadyX = (int) (1100 * scaleX);
		alpha = 255;
		if (MainMenuSurfaceview.MODE == 1)
			sawSpeed = 40 * scaleX;
		else
			sawSpeed = 45 * scaleX;

		sawLmtYAxis = (int) (500 * scaleY); //Height of saw movement

		System.gc();
	}

	// Does nothing unless the SummerThread is running, so repeated calls after the threads stop
	// have no effect.
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (thread != null && thread.isAlive()) {
			destroySurface();
		}
	}

	// Saves progress, then stops both threads and waits for them. Bitmaps and other state are
	// freed only when FRESH is 3, the value set before leaving the mode; otherwise they stay for
	// the surface's return.
	private void destroySurface() {
		try {
			setDataInSharedPref();
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean retry = true;
		thread.setRunning(false);
		powerThread.setRunning(false);
		// If a join is interrupted, the loop runs both joins again.
		while (retry) {
			try {
				thread.join();
				powerThread.join();
				retry = false;
				if (SummerActivity.FRESH == 3)
					destroyBitmaps();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Writes the results of the run: the best score, the next-level flag when all 16 tiles were
	// collected, the equipped helmet and any used extra life marked 0 in their saved status
	// strings, power stock and coins.
	private void setDataInSharedPref() {
		getReady = 0;

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = preferences.edit();
		StringBuilder sb = new StringBuilder();

		// A tie with the best score is written again.
		if (newScore >= SummerActivity.BESTSCORE) {
			SummerActivity.BESTSCORE = newScore;
			editor.putInt("SUMMERBESTSCORE", SummerActivity.BESTSCORE);
		}

		// Collecting all 16 tiles unlocks Level2 from MODE 1 and Level3 from MODE 2.
		if (MainMenuSurfaceview.MODE == 1 && collectedPics.size() == 16)
			editor.putInt("Level2", 1);
		else if (MainMenuSurfaceview.MODE == 2 && collectedPics.size() == 16)
			editor.putInt("Level3", 1);

		// The equipped helmet's entry is set to 0, and the entries are appended in order into the
		// string saved under HelmetStatus.
		if (halmetType > 0) {
			if (Weapons.helmetStatusChk != null) {
				Weapons.helmetStatusChk[halmetType - 1] = 0;
				for (int i = 0; i < Weapons.helmetStatusChk.length; i++)
					sb.append(Weapons.helmetStatusChk[i]);
			}

			editor.putString("HelmetStatus", sb.toString());
			sb.delete(0, sb.length());
		}

		if (Weapons.lifeStatusChk != null) {

			// Every extra-life entry marked 2 is set to 0, and the whole array is then saved as
			// one string under ExtraLifeStatus.
			for (int i = 0; i < Weapons.lifeStatusChk.length; i++) {
				if (Weapons.lifeStatusChk[i] == 2) {
					Weapons.lifeStatusChk[i] = 0;
					if (Weapons.lifeStatusChk != null&& Weapons.lifeStatusChk.length > 0) {
						for (int j = 0; j < Weapons.lifeStatusChk.length; j++)
							sb.append(Weapons.lifeStatusChk[j]);

						editor.putString("ExtraLifeStatus", sb.toString());
						sb.delete(0, sb.length());
					}
				}
			}
		}
		
		editor.putInt("PowerStone", stoneP);
		editor.putInt("PowerMagnet", magnettP);
		editor.putInt("PowerSlowSpeed", sawspeedP);
		editor.putInt("PowerShield", shieldP);
		editor.putInt("TotalCoins", coinBalance);
		// commit writes synchronously, before the threads are stopped.
		editor.commit();

	}

	// Recycles every cached image and sets all large fields to null; the view cannot draw
	// afterwards, which is why destroySurface calls this only when the mode is being left.
	private void destroyBitmaps() {

		// SparseArray keys are sorted, so the last key plus one bounds the scan; a top slot of 40
		// scans 0 to 40.
		int slotLimit = bitmap.keyAt(bitmap.size() - 1) + 1;
		for (int i = 0; i < slotLimit; i++) {
			try {
				if (bitmap.get(i) != null) {
					bitmap.get(i).recycle();
					bitmap.remove(i);
					bitmap.delete(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Tiles are keyed 0 to 15.
		for (int i = 0; i < 16; i++) {
			try {
				if (bmpPices.get(i) != null) {
					bmpPices.get(i).recycle();
					bmpPices.remove(i);
					bmpPices.delete(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		bitmap.clear();
		bitmap = null;
		bmpPices.clear();
		bmpPices = null;
		picPosY = null;
		picPosX = null;
		System.gc();
		thread = null;
		powerThread = null;
		paintPower = null;
		paintAlpha = null;
		paintText = null;
		paintGeneral = null;
		mtx = null;
		mtxHalmet = null;
		mtxLife = null;
		mtxSaw = null;
		bfOptions = null;
		rctSaw = null;
		rctCharacter = null;
		mGesDetect = null;
		collectedPics.clear();
		shufflecollectedPics.clear();
		shufflecollectedPics = null;
		collectedPics = null;
		defaultFormat = null;
		System.gc();
	}

	// Background clock. Every 1.1 s it raises gameTimer, counts down the active power while FRESH
	// is below 2, and plays character sound characterType+29 when gameTimer is a multiple of 11
	// and the character is alive.
	class PowerThread extends Thread {

		/**
		 * Read at the top of each pass; setRunning(false) ends the loop after the current sleep.
		 */
		Boolean running;

		public void setRunning(Boolean running) {
			this.running = running;
		}

		@Override
		public void run() {
			super.run();
			while (running) {
				try {
					// A power started at powerTimer 0 ends on the seventh tick.
					Thread.sleep(1100);
					gameTimer++;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// At expiry it undoes the power's changes: the saw floor is restored, speed is
				// doubled back, the shield sizes are recomputed, and the effect image in slot 40
				// is freed, under the holder lock so that no frame is drawing it.
				if (powerTimer < 7 && SummerActivity.FRESH < 2) {
					try {
						powerTimer++;
						if (powerTimer == 7) synchronized (getHolder()) {

							if (currentPower == 1) {
								sawLmtYAxis = (int) (500 * scaleY);
								currentPower = 0;
								if (bitmap.get(40) != null) {
									bitmap.get(40).recycle();
									bitmap.delete(40);
									bitmap.put(40, null);
									System.gc();
								}
							}

							if (currentPower == 2)
								sawSpeed = sawSpeed * 2;

							if (currentPower == 3) {
								powerAnimated = null;
								sawWid = (int) (bitmap.get(7).getWidth() - (30 * scaleX));
								characterWid -= (55 * scaleX);
								if (bitmap.get(40) != null) {
									bitmap.get(40).recycle();
									bitmap.delete(40);
									bitmap.put(40, null);
									System.gc();
								}
							}

							if (currentPower == 4) {
								powerAnimated = null;
								if (bitmap.get(40) != null) {
									bitmap.get(40).recycle();
									bitmap.delete(40);
									bitmap.put(40, null);
									System.gc();
								}
							}

							currentPower = 0;

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// The multiple-of-11 check runs once per tick, so the sound plays at most once per
				// tick.
				if (gameTimer % 11 == 0 && MainMenu.checkSound
						&& characterLife != 0)
					SoundManager.playCharactersSound(characterType + 29, 1);
			}
		}
	}

	// Cuts the picture into tiles away from the UI thread.
	class loadBitmaps extends AsyncTask<String, Void, String> {

		/**
		 * Loads the 306-unit picture for the mode, splits it into a 4 by 4 grid, and sets each
		 * tile's final place to the outline origin (280,111) plus its offset, adding indices 0 to
		 * 15 to the spawn list. With both scales at 1 a tile is 76 pixels (306/4), so tile 5, row
		 * 1 and column 1, goes to (356,187). An out-of-memory error here ends the process.
		 */
		@Override
		protected String doInBackground(String... params) {
			picPosX = new int[16];
			picPosY = new int[16];

			int step = 0;
			int beginY = 0;
			int width = 0;
			int height = 0;
			int beginX = 0;
			Bitmap bitmap = null;

			try {
				if (MainMenuSurfaceview.MODE == 1)
					bitmap = Bitmap.createScaledBitmap(
							getImagesFromAssets("summer1/imageType-"
									+ loadImageType
									+ "/ball-1.png"), (int) (306 * scaleX),
							(int) (306 * scaleY), true);
				else
					bitmap = Bitmap
							.createScaledBitmap(
									getImagesFromAssets("summer1/imageType-"
											+ loadImageType
											+ "/coconut-object-1.png"),
									(int) (306 * scaleX), (int) (306 * scaleY),
									true);

				// Integer division leaves a few pixels at the right and bottom edges out of every
				// tile.
				width = bitmap.getWidth() / 4;
				height = bitmap.getHeight() / 4;
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.exit(0);
			}

			for (int i = 0; i < 4; i++) {
				// A row is cut only when the tile at the current step is missing; step advances
				// only when a tile is cut.
				if (bmpPices.get(step) == null) {
					beginY = i * height;
					for (int j = 0; j < 4; j++) {
						beginX = j * width;
						try {
							bmpPices.put(step++, Bitmap.createBitmap(bitmap,
									beginX, beginY, width, height, null, true));
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							System.exit(0);
						}
						// The index step-1 is the tile just stored, which is also what enters the
						// spawn list.
						picPosX[step - 1] = (int) (280 * scaleX + beginX);
						picPosY[step - 1] = (int) (111 * scaleY + beginY);
						shufflecollectedPics.add(step - 1);
					}
				}
			}

			// The full picture is no longer needed once the 16 tiles are copied out.
			bitmap.recycle();
			// Fills and shuffles the spawn order, then loads the remaining images on this
			// background thread, holding the holder lock that each frame's update and draw take.
			Collections.shuffle(shufflecollectedPics);
			synchronized (getHolder()) {
				onLoadImages();
			}
			return null;
		}
	}
}
