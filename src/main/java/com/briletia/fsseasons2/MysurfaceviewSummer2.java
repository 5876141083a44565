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

@SuppressLint({ "ClickableViewAccessibility", "UseValueOf" })
public class MysurfaceviewSummer2 extends SurfaceView implements SurfaceHolder.Callback {

	// Render-loop thread given this view and its holder; a fresh one is built in surfaceCreated
	// because destroySurface stops and joins the previous one.
	private Summer2Thread thread = null;
	// Timer thread that advances gameTimer and ends timed powers; recreated together with the
	// render thread on each surfaceCreated.
	private PowerThread powerThread = null;
	// Target fill of the health or helmet bar as remaining life over total life, from 0 to 1; e.g.
	// 3 of 4 lives left gives 0.75. Both bars share this one value.
	private float lifebarometer = 1;
	// Fill actually drawn; sawAnimationStuff lowers it by 0.03 per frame until it reaches
	// lifebarometer, so a drop from 1 to 0.75 takes about nine frames.
	private float lifebarometerSupport = 1;
	// Top-left pixel position of the first saw; its square collision box is sawWid on each side.
	private int sawX;
	private int sawY;
	// Top-left pixel position of the second saw, with collision side saw2Wid.
	private int saw2X;
	private int saw2Y;
	// Rotation in degrees applied to both saws; SawMovement adds 260 per step while saw one moves
	// right, subtracts 260 while it moves left and resets it to 0 when saw one reaches the top
	// edge.
	private int sawDegree;
	// Horizontal position of the falling pickup during play; in the intro and the blast the same
	// field is passed as the y coordinate of the boxes and blast pieces.
	private int picX;
	// x of the left box image and the left-side blast pieces; it moves 5*scaleX left per blast
	// frame.
	private int boxBreakXL;
	// x of the crack overlay and the right-side blast pieces; it moves 5*scaleX right per blast
	// frame.
	private int boxBreakXR;
	// Pixels each saw moves per step on each axis at once, so motion is diagonal; halved while the
	// slow power runs and doubled back when it ends.
	private float sawSpeed;
	// Shared scale factor: shrinks a box pulled by the magnet, grows the catch star burst, and
	// animates a pressed button back from 0.5 to 1.
	private float animationScale = 1;
	// Character left edge in pixels, set by dragging and kept between 0 and 740*scaleX by the
	// clamps in onTouchEvent.
	private float characterX;
	// Character top edge, fixed at 355*scaleY by assignValues.
	private int characterY;
	// x of the character when the last life was lost, where the fading hit image is drawn.
	private int characterLastX;
	// Half the character image width, so a drag keeps the finger over the image centre.
	private int dragOffset;
	// Side of the square collision box for the character, 80*scaleX, grown by 55*scaleX while the
	// shield runs.
	private int characterWid;
	// Collision side of saw one: its image width minus 30*scaleX, so the box is smaller than the
	// drawn blade.
	private int sawWid;
	private int saw2Wid;
	// Lower bound for both saws' vertical bounce: 500*scaleY normally and 270*scaleY while the
	// stone power runs.
	private int sawLmtYAxis;
	// scaleY and scaleX: view height over 640 and view width over 960, set once in
	// bitmapAllocation.
	private float scaleY;
	private float scaleX;

	// Bitmap cache keyed by slot: 0 background, 1 side wall, 2 character, 3 to 6 score panel, 7
	// and 38 saws, 8 game-over backdrop, 10 and 11 health bar, 12 to 18 and 36 power panel, 19
	// instructions, 20 mode picture, 21 pickup box, 22 star burst, 33 to 35 helmet, 37 get-ready
	// banner, 39 unlock banner, 40 power overlay. Slots 9 and 23 to 32 change meaning between
	// intro, play, level complete and game over, and each slot is loaded when a draw step finds it
	// empty.
	private SparseArray<Bitmap> bitmap = null;
	// The 16 puzzle pieces, keyed 0 to 15 row by row by loadBitmaps.
	private SparseArray<Bitmap> bmpPices = null;
	// Decode options shared by getImagesFromAssets; RGB_565 stores 2 bytes per pixel instead of 4.
	private BitmapFactory.Options bfOptions = null;
	// Asset folder variant spliced into paths as imageType-N: 1 for the full set on larger screens
	// with enough heap, 0 otherwise.
	private int loadImageType;
	// paintGeneral filters and anti-aliases most bitmaps; paintText is the white custom-font text
	// paint whose size the end screens raise and then restore to 27*scaleX.
	private Paint paintGeneral = null;
	private Paint paintText = null;
	// paintAlpha carries the fade alpha for blast pieces, the hit image and the star burst;
	// paintPower draws unowned powers at alpha 80.
	private Paint paintAlpha = null;
	private Paint paintPower = null;
	// mtxSaw, mtxLife and mtxHalmet place the saws and the two bars; mtx is a scratch matrix
	// rebuilt before each use.
	private Matrix mtxSaw = null;
	private Matrix mtxLife = null;
	private Matrix mtx = null;
	private Matrix mtxHalmet = null;

	// Direction flags for saw one (x, y) and saw two (x, y): 0 means the coordinate is increasing,
	// 1 decreasing; they flip at the bounds and on a hit.
	private int sawLmtX = 0;
	private int sawLmtY = 0;
	private int sawLmt2X = 0;
	private int sawLmt2Y = 0;
	// Remaining lives; reaching 0 brings up the game-over screen.
	private int characterLife;
	// Lives on a full bar: the saved characterLife preference plus 1.
	private int characterTotalLife;
	// Lives the bar currently shows; it is set to characterLife once the bar animation catches up.
	private int characterSupportLife;
	// Index of the selected character, used in the character and damage image names and in sound
	// ids.
	private int characterType;
	// Rotation pivots, half the width of each saw image.
	private int sawRotateP;
	private int sawRotate2P;
	// Which button is animating: 1 retry, 2 main menu, 3 to 5 the share buttons, 6 select mode, 10
	// the power button; 0 means none.
	private int clickeAnim = 0;
	// Press guard: 0 accepts a new press, 1 after a press on touch down, 2 once its release is
	// handled; the power dialog also raises it while open.
	private int btnClick = 0;
	// Pickup state: 0 picture box falling, 1 coin falling, 2 catch burst fading, 3 nothing shown.
	private int picCollide = 3;
	// 1 while the get-ready banner plays; set after a power is used from the dialog, after no
	// thanks while alive, and by setDataAfter2chance.
	private int getReady = 0;
	private int getReadyX;
	// 1 once all 16 pieces are caught while lives remain.
	private int levelComplete = 0;
	// Alternates drops: 0 makes the next drop a picture box, 1 a coin.
	private int generateType;
	// Shared fade alpha counting down from 255, reset to 255 whenever a fade starts.
	private int alpha = 255;
	// Low 32 bits of the clock in milliseconds at the start of play; see countTime.
	private int startTime = 0;
	// Next damage image number, 1 to 3; reset to 1 when the helmet breaks or play restarts.
	private int cutCount = 1;
	// Multipurpose counter: 0 tells powerPanel to load power images, it counts get-ready hold
	// frames, and it holds the sliding x or y of the game-over and level-complete art.
	private int GOCharX = 0;
	// Owned counts of the shield and magnet powers, read from and saved to preferences.
	private int shieldP;
	private int magnettP = 0;
	// Index of the dropped piece while a box falls, or 10 to 40 after a coin drop; the next drop
	// position also adds twice this value.
	private int randomPic = 25;
	// Intro phase and play flag: -1 first instruction screen, 0 second one, 1 to 13 saws cutting
	// the box, 14 to 19 blast, 20 play. Many checks compare against 20 to mean play has begun.
	private int blastTimer = -1;
	// Value of the coin now falling.
	private int coinScore;
	// Score, raised by 3 on every update.
	private int newScore;
	// Coins owned, loaded from and saved to the TotalCoins preference.
	private int coinBalance = 0;
	// Active power: 0 none, 1 stone, 2 slow saws, 3 shield, 4 magnet.
	private int currentPower = 0;
	// Tick counter raised by PowerThread every 1.1 s and by update after each drop; a drop is
	// scheduled when it is a multiple of 4.
	private int gameTimer;
	// Owned counts of the stone and slow-saw powers.
	private int stoneP;
	private int sawspeedP;
	// Power seconds elapsed; PowerThread counts it up while below 7 and ends the power at 7, so
	// the initial 11 keeps it idle until a power resets it to 0.
	private int powerTimer = 11;

	// Helmet kind from the equipped item, 0 for none; its total life is halmetType * 2, and
	// halmetSupportLife plays the same catch-up role for the helmet bar as characterSupportLife
	// does for lives.
	private int halmetType;
	private int halmetLife;
	private int halmetSupportLife;
	private int halmetTotalLife;
	// Piece indices caught so far, in catch order; each is drawn at its own grid cell.
	private List<Integer> collectedPics = new ArrayList<Integer>();
	// Pieces not yet caught, shuffled; the head is the next box dropped and is removed when
	// caught.
	private List<Integer> shufflecollectedPics = new ArrayList<Integer>();
	// Screen position of each piece's cell, indexed by piece number.
	private int[] picPosX;
	private int[] picPosY;
	// Collision rectangles reused and reset by checkCollision each update.
	private Rect rctSaw = null;
	private Rect rctCharacter = null;
	private Rect rctSaw2 = null;
	// Play time as mm:ss, set by countTime when lives reach 0 and used on the game-over screen and
	// in the share texts.
	private String totalPlayTime = null;
	// Animated coin pickup, and the shield or magnet ring drawn around the character.
	private Sprite coinAnimated = null;
	private Sprite powerAnimated = null;

	// Double taps open the power dialog; onTouchEvent feeds it only during live play. It is nulled
	// when leaving for NewItems and rebuilt when the dialog is dismissed while it is null and
	// lstCharLife is 0.
	GestureDetector mGesDetect = new GestureDetector(getContext(), new DoubleTapGestureDetector());

	/**
	 * DoubleTapGestureDetector
	 */
	class DoubleTapGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * A double tap opens the same power dialog as the power button.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			HandleGetPower();
			return true;
		}
	}

	// Locale number format used for the score, coin and best-score text.
	NumberFormat defaultFormat = NumberFormat.getInstance();

	// constructor
	public MysurfaceviewSummer2(Context context) {
		// Only the two attribute constructors call init, so a view built with this one registers
		// no holder callback.
		super(context);
	}

	public MysurfaceviewSummer2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MysurfaceviewSummer2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	// Advances one game step: moves the saws, may schedule the next pickup, adds score and tests
	// collisions. The drop block runs only in play (blastTimer 20) when gameTimer is a multiple of
	// 4, and the gameTimer++ inside it keeps the same tick from dropping twice; PowerThread later
	// moves the counter on to the next multiple.
	public void update() {
		SawMovement();
		if ((gameTimer % 4) == 0 && blastTimer == 20) {
			// Drops land on the far side from the character, offset by 270*scaleX plus twice the
			// previous randomPic. With scaleX 1, characterX 100 and randomPic 20 the pickup starts
			// at 100 + 270 + 40 = 410.
			if (characterX < 325 * scaleX)
				picX = (int) (characterX + (270) * scaleX
						+ (randomPic * 2));
			else
				picX = (int) (characterX - (270) * scaleX
						- (randomPic * 2));

			// Picture boxes and coins alternate through generateType.
			if (generateType == 0) {
				picCollide = 0;
				animationScale = 1;
				try {
					// The head of the shuffled list is the piece dropped; it is removed only when
					// caught, so a missed piece is dropped again next time. An empty list throws
					// here, and the catch finishes the activity and exits the process.
					randomPic = shufflecollectedPics.get(0);
				} catch (Exception e) {
					SummerActivity.activity.finish();
					System.exit(0);
				}
				generateType = 1;
			} else {
				// Coin branch: one of four pickups is chosen with its sprite and value.
				picCollide = 1;
				// Rolls 1 to 4. 3 is a diamond worth 3000 and 4 a ruby worth 5000. 1 and 2 are
				// coin sheets worth randomCoin * 1000 - 500, i.e. 500 or 1500, the values shown
				// on the second instruction screen.
				int randomCoin = new Random().nextInt(4) + 1;
				if (randomCoin == 3) {
					coinAnimated = new Sprite(Bitmap.createScaledBitmap(getImagesFromAssets("summer1/imageType-"+ loadImageType + "/diamond.png"), (int) (70 * scaleX), (int) (70 * scaleY), true), 0, 0, (int) (70 * scaleX), (int) (70 * scaleY), 16, 1, 1);
					coinScore = 3000;
				} else if (randomCoin == 4) {
					coinAnimated = new Sprite(Bitmap.createScaledBitmap(getImagesFromAssets("summer1/imageType-"+ loadImageType + "/ruby.png"), (int) (70 * scaleX), (int) (70 * scaleY), true), 0, 0, (int) (70 * scaleX), (int) (70 * scaleY), 16, 1, 1);
					coinScore = 5000;
				} else {
					// Coin sheets reuse slot 23, which the intro freed; the frame size passed is a
					// third of the sheet's width and half its height.
					bitmap.put(23, Bitmap.createScaledBitmap(getImagesFromAssets("summer1/imageType-"+ loadImageType + "/sprite-coins" + randomCoin+ ".png"), (int) (210 * scaleX), (int) (110 * scaleX), true));
					coinAnimated = new Sprite(bitmap.get(23), 0, 0,(bitmap.get(23).getWidth() / 3), bitmap.get(23).getHeight() / 2, 25, 3, 2);
					coinScore = randomCoin * 1000 - 500;
				}
				// 10 to 40 never equals a piece index 0 to 15; the value only widens the next drop
				// offset.
				randomPic = randomCoin * 10;
				generateType = 0;
			}
			gameTimer++;
		}
		// Score grows by 3 per step whatever is caught.
		newScore = newScore + 3;

		// A collision failure is logged so the rest of the step is not lost.
		try {
			checkCollision();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Bounces both saws inside the play area, each moving sawSpeed on both axes every step, with a
	// sound on each wall hit. Horizontal bounds are 0 and 830*scaleX for the far edge of the
	// collision box; vertical bounds are 0 and sawLmtYAxis. With scaleX 1, sawSpeed 25 and sawWid
	// 70, saw one moving right from 200 turns at 775, since 775 + 70 exceeds 830 but 750 + 70 does
	// not, after 23 steps.
	@SuppressWarnings("unused")
	private void SawMovement() {
		//saw1
		if (sawLmtX == 0) {
			// The int cast drops the fraction of each move, so on scaled screens a step of 37.5
			// from 300 lands on 337.
			sawX = (int) (sawX + sawSpeed);
			sawDegree += 260;
			if ((sawX + sawWid) > (830 * scaleX)) {
				if (MainMenu.checkSound) {
					SoundManager.playSound(2, 1);
				}
				sawLmtX = 1;
			}
		} else {
			sawX = (int) (sawX - sawSpeed);
			sawDegree -= 260;
			if (sawX < 0) {
				if (MainMenu.checkSound) {
					SoundManager.playSound(2, 1);
				}
				sawLmtX = 0;
			}
		}

		// The vertical bounce uses sawLmtYAxis, which the stone power lowers to keep the saws
		// higher.
		if (sawLmtY == 0) {
			sawY = (int) (sawY + sawSpeed);
			if ((sawY + sawWid) > sawLmtYAxis) {
				if (MainMenu.checkSound) {
					SoundManager.playSound(2, 1);
				}
				sawLmtY = 1;
			}
		} else {
			sawY = (int) (sawY - sawSpeed);
			if (sawY < 0) {
				if (MainMenu.checkSound) {
					SoundManager.playSound(2, 1);
				}
				sawLmtY = 0;
				// Rotation restarts from 0 each time saw one reaches the top.
				sawDegree = 0;
			}
		}
		//saw2
		if (sawLmt2X == 0) {
			// Saw two follows the same bounds but never changes sawDegree; it is drawn with saw
			// one's angle.
			saw2X = (int) (saw2X + sawSpeed);
			if ((saw2X + saw2Wid) > (830 * scaleX)) {
				if (MainMenu.checkSound) {
					SoundManager.playSound(2, 1);
				}
				sawLmt2X = 1;
			}
		} else {
			saw2X = (int) (saw2X - sawSpeed);
			if (saw2X < 0) {
				if (MainMenu.checkSound) {
					SoundManager.playSound(2, 1);
				}
				sawLmt2X = 0;
			}
		}

		if (sawLmt2Y == 0) {
			saw2Y = (int) (saw2Y + sawSpeed);
			if ((saw2Y + saw2Wid) > sawLmtYAxis) {
				if (MainMenu.checkSound) {
					SoundManager.playSound(2, 1);
				}
				sawLmt2Y = 1;
			}
		} else {
			saw2Y = (int) (saw2Y - sawSpeed);
			if (saw2Y < 0) {
				if (MainMenu.checkSound) {
					SoundManager.playSound(2, 1);
				}
				sawLmt2Y = 0;
			}
		}

	}

	// Paints one frame back to front: backgrounds, the mode picture, health and helmet bars, power
	// panel, caught pieces, character and saws, then the overlay for the current phase and the
	// score panel last so it stays on top. Most groups sit in their own try block so a missing
	// bitmap skips that group rather than the whole frame.
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// draw background scenes
		try {
			// Clears the buffer to transparent before layering; the catch keeps a failure here
			// from stopping the frame.
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		} catch (Exception e) {
		}

		try {
			canvas.drawBitmap(bitmap.get(0), 0, 0, null);
			canvas.drawBitmap(bitmap.get(1), 0, 0, null);
			// The mode picture is drawn at 280,111 at 306 by 306, the same origin and size
			// loadBitmaps uses for the piece cells, so caught pieces land exactly over it.
			if (bitmap.get(20)!=null){
				canvas.drawBitmap(bitmap.get(20), 280 * scaleX,111 * scaleY,null);
			}
			if (bitmap.get(10) != null) {
				canvas.drawBitmap(bitmap.get(10), 0,345 * scaleY,paintGeneral);
			}

			if (bitmap.get(11) != null) {
				// The health fill goes through mtxLife, whose vertical scale shortens it toward
				// its bottom edge.
				canvas.drawBitmap(bitmap.get(11), mtxLife, paintGeneral);
			}
			if (bitmap.get(34) != null)
				canvas.drawBitmap(bitmap.get(34), 0, 100 * scaleY, paintGeneral);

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

		// Caught pieces are drawn at their cells; a piece not yet cut is skipped.
		for (int i = 0; i < collectedPics.size(); i++) {
			if (bmpPices.get(collectedPics.get(i)) != null)
				canvas.drawBitmap(bmpPices.get(collectedPics.get(i)),
						picPosX[collectedPics.get(i)],
						picPosY[collectedPics.get(i)], null);
		}

		drawCharacter(canvas);

		sawAnimationStuff(canvas);
		// The intro overlay runs until blastTimer reaches 20.
		if (blastTimer < 20) {
			try {
				boxBreakAnimation(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// picCollide below 3 means a pickup is falling or its catch burst is fading.
		if (picCollide < 3) {
			try {
				picsStuff(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (currentPower != 0) {
			try {
				powerAnimation(canvas);
			} catch (Exception e) {
			}
		}
		// Level complete is drawn instead of game over when both hold.
		if (levelComplete == 1) {
			try {
				levelCompleteFUN(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (characterLife == 0) {
			try {
				gameoverFUN(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//get Ready 
		if (getReady == 1) {
			try {
				getreadyAnimation(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The score panel goes last so its numbers sit above every overlay.
		try {
			scorePanel(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Slides the get-ready banner in, holds it, then slides it out; on exit it sets
	// SummerActivity.FRESH to 1 and rearms the start position. With scaleX 1 it is drawn at 1100,
	// 950 and so on to 350, moving 150 per frame until below 250, then held at 200 while GOCharX
	// counts up to 20, then drawn at 200, 0, -200 and -400 before passing -516.
	private void getreadyAnimation(Canvas canvas) {
		// Loaded on first use; an allocation Error is logged and a collection requested.
		if (bitmap.get(37) == null) {
			try {
				bitmap.put(
						37,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/imageType-"
										+ loadImageType + "/getready.png"),
								(int) (516 * scaleX), (int) (130 * scaleY),
								true));
			} catch (Error error) {
				error.printStackTrace();
				System.gc();
			}
		}

		if (getReadyX >= (250 * scaleX)) {
			canvas.drawBitmap(bitmap.get(37), getReadyX, 215 * scaleY,
					paintGeneral);
			getReadyX = (int) (getReadyX - (150 * scaleX));
		} else {
			// GOCharX counts hold frames up to 20, and the sound plays on the frame where it
			// equals 2.
			if (GOCharX < 20) {
				try {
					if (GOCharX == 2) {
						if (MainMenu.checkSound) {
							SoundManager.playSound(3, 1);
						}
						System.gc();
					}
					canvas.drawBitmap(bitmap.get(37), getReadyX,
							215 * scaleY, paintGeneral);
					GOCharX++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				canvas.drawBitmap(bitmap.get(37), getReadyX,
						215 * scaleY, paintGeneral);
				// The exit step is 200 pixels unscaled, while the bound below is scaled.
				getReadyX = getReadyX - 200;
				if (getReadyX < (-516 * scaleX)) {
					// Resetting GOCharX to 2 rather than 0 keeps powerPanel from reloading its
					// images, since it reloads only at 0.
					getReady = 0;
					GOCharX = 2;
					SummerActivity.FRESH = 1;
					getReadyX = (int) (1100 * scaleX);
				}
			}
		}
	}

	// Draws the four power slots down the right edge at y 100, 185, 270 and 355 design units,
	// matching the touch zones in onTouchEvent. An unowned power shows the background and icon
	// through paintPower at alpha 80; an owned one shows the icon, an overlay and its count.
	private void powerPanel(Canvas canvas) {
		// GOCharX 0 means the power images are not all loaded; loadPowerImages sets it to 1 when
		// slot 12 loads and back to 0 on any failure, so missing images are retried on later
		// frames while it stays 0.
		if (GOCharX == 0) {
			loadPowerImages();
		}
		if (bitmap.get(15) != null) {
			if (stoneP == 0) {
				canvas.drawBitmap(bitmap.get(12), 875 * scaleX, 100 * scaleY,
						paintPower);
				canvas.drawBitmap(bitmap.get(15), 875 * scaleX, 100 * scaleY,
						paintPower);
			} else {
				canvas.drawBitmap(bitmap.get(15), 875 * scaleX, 100 * scaleY,
						null);
				canvas.drawBitmap(bitmap.get(14), 875 * scaleX, 100 * scaleY,
						null);
				canvas.drawText("" + stoneP, 888 * scaleX, 165 * scaleY,
						paintText);
			}
		}
		if (bitmap.get(16) != null) {
			if (sawspeedP == 0) {
				canvas.drawBitmap(bitmap.get(12), 875 * scaleX, 185 * scaleY,
						paintPower);
				canvas.drawBitmap(bitmap.get(16), 875 * scaleX, 185 * scaleY,
						paintPower);
			} else {
				canvas.drawBitmap(bitmap.get(16), 875 * scaleX, 185 * scaleY,
						null);
				canvas.drawBitmap(bitmap.get(14), 875 * scaleX, 185 * scaleY,
						null);
				canvas.drawText("" + sawspeedP, 888 * scaleX, 250 * scaleY,
						paintText);
			}
		}
		if (bitmap.get(17) != null) {
			if (shieldP == 0) {
				canvas.drawBitmap(bitmap.get(12), 875 * scaleX, 270 * scaleY,
						paintPower);
				canvas.drawBitmap(bitmap.get(17), 878 * scaleX, 270 * scaleY,
						paintPower);
			} else {
				canvas.drawBitmap(bitmap.get(17), 875 * scaleX, 270 * scaleY,
						null);
				canvas.drawBitmap(bitmap.get(14), 875 * scaleX, 270 * scaleY,
						null);
				canvas.drawText("" + shieldP, 888 * scaleX, 335 * scaleY,
						paintText);
			}
		}
		if (bitmap.get(18) != null) {
			if (magnettP == 0) {
				canvas.drawBitmap(bitmap.get(12), 875 * scaleX, 355 * scaleY,
						paintPower);
				canvas.drawBitmap(bitmap.get(18), 875 * scaleX, 355 * scaleY,
						paintPower);
			} else {
				canvas.drawBitmap(bitmap.get(18), 875 * scaleX, 355 * scaleY,
						null);
				canvas.drawBitmap(bitmap.get(14), 875 * scaleX, 355 * scaleY,
						null);
				canvas.drawText("" + magnettP, 888 * scaleX, 420 * scaleY,
						paintText);
			}
		}
		// Slot 36 is the power button, swapped to its pressed image while held.
		if (bitmap.get(36) != null) {
			canvas.drawBitmap(bitmap.get(36), 875 * scaleX, 0, null);
		}
	}

	// Draws the effect of the active power and blinks its panel slot with the highlight image when
	// newScore is a multiple of 5. Since newScore rises by 3 per update and 3 shares no factor
	// with 5, that is one update in five: 0 and 15 blink, 3, 6, 9 and 12 do not.
	private void powerAnimation(Canvas canvas) {
		//stone
		if (currentPower == 1) {
			// The stone line loads on first use into slot 40, which PowerThread frees when the
			// stone ends.
			if (bitmap.get(40) == null) {
				try {
					bitmap.put(
							40,
							Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/imageType-"
											+ loadImageType + "/stone-line.png"),
									(int) (860 * scaleX), (int) (21 * scaleY),
									true));
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
			if (newScore % 5 == 0) {
				canvas.drawBitmap(bitmap.get(13), 875 * scaleX, 100 * scaleY,
						null);
			}
			if (bitmap.get(40) != null) {
				// Drawn at 300*scaleY, below the 270*scaleY floor the stone sets for the saws.
				canvas.drawBitmap(bitmap.get(40), 0, 300 * scaleY, null);
			}
		}
		//saw speed
		if (currentPower == 2) {
			if (newScore % 5 == 0) {
				canvas.drawBitmap(bitmap.get(13), 875 * scaleX, 185 * scaleY,
						null);
			}
		}
		//shield
		if (currentPower == 3) {
			// The shield ring is placed around the character by fixed offsets; it is null when its
			// load failed.
			if (powerAnimated != null) {
				powerAnimated.draw(canvas,
						(int) (characterX - (55 * scaleX)),
						(int) (characterY - (50 * scaleY)));
			}
			if (newScore % 5 == 0) {
				canvas.drawBitmap(bitmap.get(13), 875 * scaleX, 270 * scaleY,
						null);
			}
		}
		//magnet
		if (currentPower == 4) {
			if (powerAnimated != null) {
				powerAnimated.draw(canvas,
						(int) (characterX - (35 * scaleX)),
						(int) (characterY - (38 * scaleY)));
			}
			if (newScore % 5 == 0) {
				canvas.drawBitmap(bitmap.get(13), 875 * scaleX, 355 * scaleY,
						null);
			}
			// The magnet acts only on a falling picture box: it moves picX 40*scaleX toward the
			// character and shrinks the box by 0.11 each frame.
			if (picCollide == 0) {
				if (picX < characterX)
					picX = (int) (picX + (40 * scaleX));
				else
					picX = (int) (picX - (40 * scaleX));
				animationScale -= 0.11f;
			}
		}
	}

	// Loads each power panel image once into slots 12 to 18 and 36, all 75 by 75 design units
	// except the 83 by 96 button. A failure leaves the slot empty and resets GOCharX to 0 so
	// powerPanel calls again.
	private void loadPowerImages() {

		if (bitmap.get(12) == null) {
			try {
				bitmap.put(
						12,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/normal-power-bg-1.png"),
								(int) (75 * scaleX), (int) (75 * scaleY), true));
				GOCharX = 1;
			} catch (java.lang.Exception e) {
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
								(int) (75 * scaleX), (int) (75 * scaleY), true));
			} catch (java.lang.Exception e) {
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
								(int) (75 * scaleX), (int) (75 * scaleY), true));
			} catch (java.lang.Exception e) {
				e.printStackTrace();
				GOCharX = 0;
			} catch (Error e) {
				e.printStackTrace();
				GOCharX = 0;
			}
		}
		if (bitmap.get(15) == null) {
			try {
				bitmap.put(
						15,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/stone.png"),
								(int) (75 * scaleX), (int) (75 * scaleY), true));
			} catch (java.lang.Exception e) {
				e.printStackTrace();
				GOCharX = 0;
			} catch (Error e) {
				e.printStackTrace();
				GOCharX = 0;
			}
		}
		if (bitmap.get(16) == null) {
			try {
				bitmap.put(
						16,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/slow-speed.png"),
								(int) (75 * scaleX), (int) (75 * scaleY), true));
			} catch (java.lang.Exception e) {
				e.printStackTrace();
				GOCharX = 0;
			} catch (Error e) {
				e.printStackTrace();
				GOCharX = 0;
			}
		}
		if (bitmap.get(17) == null) {
			try {
				bitmap.put(
						17,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/shield.png"),
								(int) (75 * scaleX), (int) (75 * scaleY), true));
			} catch (java.lang.Exception e) {
				e.printStackTrace();
				GOCharX = 0;
			} catch (Error e) {
				e.printStackTrace();
				GOCharX = 0;
			}
		}
		if (bitmap.get(18) == null) {
			try {
				bitmap.put(
						18,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/magnet.png"),
								(int) (75 * scaleX), (int) (75 * scaleY), true));
			} catch (java.lang.Exception e) {
				e.printStackTrace();
				GOCharX = 0;
			} catch (Error e) {
				e.printStackTrace();
				GOCharX = 0;
			}
		}
		if (bitmap.get(36) == null) {
			try {
				bitmap.put(36, Bitmap.createScaledBitmap(getImagesFromAssets("summer1/imageType-"+loadImageType+"/power-button.png"), (int) (83 * scaleX),(int) (96 * scaleY), true));
			} catch (java.lang.Exception e) {
				e.printStackTrace();
				GOCharX = 0;
			} catch (Error e) {
				e.printStackTrace();
				GOCharX = 0;
			}
		}
	}

	// Draws the level-complete screen: rotating rays, the completed puzzle, a panel that slides
	// up, then spinning stars, two buttons and the score and best score. The rays turn 3 degrees
	// per frame about 250*scaleX, half their 500*scaleX size. The panel starts at 915*scaleY and
	// rises 50*scaleY per frame while above 150*scaleY; with scaleY 1 it is drawn sliding at 915
	// down to 165, 16 frames, before it settles at 115.
	@SuppressWarnings("unused")
	private void levelCompleteFUN(Canvas canvas) {
		loadLevelCompleteImages();
		mtx.setRotate(sawDegree, (250 * scaleX), (250 * scaleX));
		mtx.postTranslate(180 * scaleX, 0);
		sawDegree += 3;
		if (bitmap.get(24) != null)
			canvas.drawBitmap(bitmap.get(24), mtx, null);

		for (int i = 0; i < collectedPics.size(); i++) {
			if (bmpPices.get(collectedPics.get(i)) != null)
				canvas.drawBitmap(bmpPices.get(collectedPics.get(i)),
						picPosX[collectedPics.get(i)],
						picPosY[collectedPics.get(i)], null);
		}

		if (GOCharX > (150 * scaleY)) {
			if (bitmap.get(25) != null)
				canvas.drawBitmap(bitmap.get(25), 200 * scaleX, GOCharX, null);

			GOCharX = (int) (GOCharX - (50 * scaleY));
		} else {
			if (bitmap.get(25) != null)
				canvas.drawBitmap(bitmap.get(25), 200 * scaleX, 115 * scaleY,
						null);

			mtx.setRotate(sawDegree, (32 * scaleX), (32 * scaleX));
			mtx.postTranslate(205 * scaleX, 165 * scaleY);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), mtx, paintGeneral);
			mtx.setRotate(sawDegree, (32 * scaleX), (32 * scaleX));
			mtx.postTranslate(595 * scaleX, 175 * scaleY);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), mtx, paintGeneral);
			// The small stars are scaled by half before rotating, so their pivot is 16*scaleX
			// instead of 32*scaleX.
			mtx.setRotate(-sawDegree, (16 * scaleX), (16 * scaleX));
			mtx.preScale(0.5f, 0.5f);
			mtx.postTranslate(230 * scaleX, 125 * scaleY);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), mtx, paintGeneral);

			mtx.setRotate(-sawDegree, (16 * scaleX), (16 * scaleX));
			mtx.preScale(0.5f, 0.5f);
			mtx.postTranslate(615 * scaleX, 120 * scaleY);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), mtx, paintGeneral);
			mtx.setRotate(-sawDegree, (16 * scaleX), (16 * scaleX));
			mtx.preScale(0.5f, 0.5f);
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
				// Pressed buttons pop from animationScale 0.5 back to 1 in 0.1 steps.
				if (animationScale < 1) {
					animationScale += 0.1f;
				}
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
				if (animationScale < 1) {
					animationScale += 0.1f;
				}
			}
			// Score text is drawn larger and the size restored to 27*scaleX, the value the score
			// panel expects.
			paintText.setTextSize(33 * scaleX);
			canvas.drawText("" + defaultFormat.format(newScore), 415 * scaleX,
					250 * scaleY, paintText);
			canvas.drawText(""
							+ defaultFormat.format(SummerActivity.BESTSCORE),
					415 * scaleX, 320 * scaleY, paintText);
			paintText.setTextSize(27 * scaleX);
		}
	}

	// Loads the level-complete images into slots 24 to 29 on first need. Slot 24 is emptied when
	// the intro ends, so its block runs on the first level-complete frame: it stores a new best
	// score and clears currentPower so powerAnimation stops drawing; slot 25's block starts the
	// panel slide at 915*scaleY.
	private void loadLevelCompleteImages() {
		if (bitmap.get(24) == null) {
			try {
				// A score at or above the best replaces it in memory; setDataInSharedPref saves it
				// later.
				if (newScore >= SummerActivity.BESTSCORE) {
					SummerActivity.BESTSCORE = newScore;
				}
				bitmap.put(
						24,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/sun-rays.png"),
								(int) (500 * scaleX), (int) (500 * scaleX),
								true));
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
				bitmap.put(
						25,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/imageType-"
										+ loadImageType
										+ "/level-complete-bg.png"),
								(int) (486 * scaleX), (int) (317 * scaleY),
								true));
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
			// The completion sound plays in the same pass that loads the stars.
			if (MainMenu.checkSound) {
				SoundManager.playSound(9, 1);
			}
			try {
				bitmap.put(
						26,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/stars.png"),
								(int) (68 * scaleX), (int) (68 * scaleX), true));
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
				bitmap.put(
						28,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/imageType-"
										+ loadImageType + "/main-menu.png"),
								(int) (221 * scaleX), (int) (60 * scaleY), true));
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
				bitmap.put(
						29,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/imageType-"
										+ loadImageType + "/select-mode.png"),
								(int) (221 * scaleX), (int) (60 * scaleY), true));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}
	}

	// Runs the intro by blastTimer: at -1 the boxes, saws and full-screen first instructions; at 0
	// the second instructions, a circle turning over the character and the four coin values; from
	// 1 to 13 the saws cut the box while crack images swap in; above 13 the blast pieces fly apart
	// and fade. Play begins when the fade ends with blastTimer 20.
	private void boxBreakAnimation(Canvas canvas) {
		// Box art loads into slot 23, which the coin sheets also use later.
		if (bitmap.get(23) == null) {
			try {
				bitmap.put(
						23,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/boxes.png"),
								(int) (540 * scaleX), (int) (200 * scaleY),
								true));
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
					bitmap.put(
							19,
							Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/imageType-"
											+ loadImageType
											+ "/instructions-1-bg.png"),
									getWidth(), getHeight(), true));
				} catch (Exception e) {
					e.printStackTrace();
					System.gc();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}
			}
			if (bitmap.get(23) != null) {
				canvas.drawBitmap(bitmap.get(23), boxBreakXL, picX, null);
			}
			sawAnimationStuff(canvas);
			if (bitmap.get(19) != null) {
				canvas.drawBitmap(bitmap.get(19), 0, 0, null);
			}

		} else if (blastTimer == 0) {
			if (bitmap.get(23) != null) {
				canvas.drawBitmap(bitmap.get(23), boxBreakXL, picX, null);
			}
			if (bitmap.get(19) != null) {
				canvas.drawBitmap(bitmap.get(19), boxBreakXL, picX, null);
			}
			if (bitmap.get(9) != null) {
				mtx.setRotate(sawDegree, bitmap.get(9).getWidth() / 2, bitmap
						.get(9).getWidth() / 2);
				mtx.postTranslate(characterX - (20 * scaleX), characterY);
				canvas.drawBitmap(bitmap.get(9), mtx, paintGeneral);
			}
			// These match the coin values set in update: 500, 1500, 3000 and 5000.
			canvas.drawText("500", 190 * scaleX, 290 * scaleY, paintText);
			canvas.drawText("1500", 315 * scaleX, 290 * scaleY, paintText);
			canvas.drawText("3000", 450 * scaleX, 290 * scaleY, paintText);
			canvas.drawText("5000", 585 * scaleX, 290 * scaleY, paintText);
		} else if (blastTimer <= 13) {
			// boxSawMovement raises blastTimer each time saw one reaches a side, driving the crack
			// steps below.
			boxSawMovement();
			if (bitmap.get(23) != null) {
				canvas.drawBitmap(bitmap.get(23), boxBreakXL, picX, null);
			}
			if (bitmap.get(24) != null) {
				canvas.drawBitmap(bitmap.get(24), boxBreakXR, picX, null);
			}
			// At each odd value from 3 to 11 the next crack image replaces slot 24 and blastTimer
			// steps past it, so a crack changes on every second wall hit and each image loads
			// once.
			if (blastTimer == 3) {
				try {
					bitmap.put(
							24,
							Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/crack-1.png"),
									(int) (540 * scaleX), (int) (200 * scaleY),
									true));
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
					bitmap.put(
							24,
							Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/crack-2.png"),
									(int) (540 * scaleX), (int) (200 * scaleY),
									true));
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
					bitmap.put(
							24,
							Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/crack-3.png"),
									(int) (540 * scaleX), (int) (200 * scaleY),
									true));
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
					bitmap.put(
							24,
							Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/crack-4.png"),
									(int) (540 * scaleX), (int) (200 * scaleY),
									true));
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
					bitmap.put(
							24,
							Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/crack-5.png"),
									(int) (540 * scaleX), (int) (200 * scaleY),
									true));
				} catch (Exception e) {
					e.printStackTrace();
					System.gc();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}
				blastTimer++;
			}
			// The last step switches from the looping cut sound to the blast sound and sends the
			// saws off in opposite horizontal directions.
			if (blastTimer == 13) {
				if (SummerActivity.FRESH == 4) {
					SummerActivity.FRESH = 1;
				}
				blastTimer++;
				if (MainMenu.checkSound) {
					SoundManager.stopSound(SoundManager.stopLoop);
					SoundManager.playSound(8, 1);
				}
				sawLmtX = 1;
				sawLmt2X = 0;
			}
			sawDegree += 240;
			sawAnimationStuff(canvas);
		} else {
			// Blast phase: the pieces from loadBoxBreakImages drift apart and down with
			// paintAlpha. picX grows 30*scaleY and alpha falls 10 per frame, so from 255 the fade
			// takes 25 frames until alpha is 5 and play starts.
			if (bitmap.get(25) != null) {
				canvas.drawBitmap(bitmap.get(25), boxBreakXR + (460 * scaleX),
						picX + (140 * scaleY), paintAlpha);
			}
			if (bitmap.get(26) != null) {
				canvas.drawBitmap(bitmap.get(26), boxBreakXR + (355 * scaleX),
						picX + (95 * scaleY), paintAlpha);
			}
			if (bitmap.get(27) != null) {
				canvas.drawBitmap(bitmap.get(27), boxBreakXR + (245 * scaleX),
						picX + (90 * scaleY), paintAlpha);
			}
			if (bitmap.get(28) != null) {
				canvas.drawBitmap(bitmap.get(28), boxBreakXR + (510 * scaleX),
						picX + (35 * scaleY), paintAlpha);
			}
			if (bitmap.get(29) != null) {
				canvas.drawBitmap(bitmap.get(29), boxBreakXR + (435 * scaleX),
						picX + (15 * scaleY), paintAlpha);
			}
			if (bitmap.get(30) != null) {
				canvas.drawBitmap(bitmap.get(30), boxBreakXL + (35 * scaleX),
						picX, paintAlpha);
			}
			if (bitmap.get(31) != null) {
				canvas.drawBitmap(bitmap.get(31), boxBreakXL - (65 * scaleX),
						picX + (95 * scaleY), paintAlpha);
			}
			if (bitmap.get(32) != null) {
				canvas.drawBitmap(bitmap.get(32), boxBreakXL + (170 * scaleX),
						picX + (15 * scaleY), paintAlpha);
			}
			if (bitmap.get(27) != null) {
				canvas.drawBitmap(bitmap.get(27), boxBreakXL, picX
						+ (135 * scaleY), paintAlpha);
			}
			if (bitmap.get(29) != null) {
				canvas.drawBitmap(bitmap.get(29), boxBreakXL - (70 * scaleX),
						picX + (5 * scaleY), paintAlpha);
			}
			picX = (int) (picX + (30 * scaleY));
			alpha = alpha - 10;
			paintAlpha.setAlpha(alpha);
			boxBreakXL = (int) (boxBreakXL - (5 * scaleX));
			boxBreakXR = (int) (boxBreakXR + (5 * scaleX));
			// Holding blastTimer at 17 keeps this branch running until the fade ends.
			blastTimer = 17;
			if (alpha < 10) {
				blastTimer = 20;
				powerAnimated = null;
				alpha = 255;
				// Frees slots 23 to 32 after the intro; later screens reload these numbers with
				// other art.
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

	// Keeps both saws over the box during the cut: x between 200*scaleX and 620*scaleX, y between
	// 15*scaleY below the box top and 155*scaleY. Only saw one's side hits advance blastTimer, and
	// saw one moves vertically at half of sawSpeed.
	private void boxSawMovement() {
		if (sawLmtX == 0) {
			sawX = (int) (sawX + sawSpeed);
			if ((sawX + sawWid) > (620 * scaleX)) {
				sawLmtX = 1;
				blastTimer++;
			}
		} else {
			sawX = (int) (sawX - sawSpeed);
			if (sawX < (200 * scaleX)) {
				sawLmtX = 0;
				blastTimer++;
				sawDegree = 0;
			}
		}

		if (sawLmtY == 0) {
			sawY = (int) (sawY + sawSpeed / 2);
			if ((sawY + sawWid) > (155 * scaleY)) {
				sawLmtY = 1;
			}
		} else {
			sawY = (int) (sawY - sawSpeed / 2);
			if (sawY < (picX + (15 * scaleY))) {
				sawLmtY = 0;
			}
		}
		if (sawLmt2X == 0) {
			saw2X = (int) (saw2X + sawSpeed);
			if ((saw2X + saw2Wid) > (620 * scaleX)) {
				sawLmt2X = 1;
			}
		} else {
			saw2X = (int) (saw2X - sawSpeed);
			if (saw2X < (200 * scaleX)) {
				sawLmt2X = 0;
			}
		}

		if (sawLmt2Y == 0) {
			saw2Y = (int) (saw2Y + sawSpeed);
			if ((saw2Y + saw2Wid) > (155 * scaleY))
				sawLmt2Y = 1;
		} else {
			saw2Y = (int) (saw2Y - sawSpeed);
			if (saw2Y < (picX + (15 * scaleY))) {
				sawLmt2Y = 0;
			}
		}
	}

	// Handles the pickup by picCollide: draws and tests the falling picture box or coin, then
	// plays a star burst after a catch. The catch test is horizontal overlap widened by sawSpeed
	// on each side; with scaleX 1, characterX 355, characterWid 80 and sawSpeed 25 a box is caught
	// when picX is from 235 to 460.
	private void picsStuff(Canvas canvas) {
		// picture box
		if (picCollide == 0) {
			// The box loads on first need and is emptied after each catch so the next box reloads
			// it.
			if (bitmap.get(21) == null) {
				try {
					bitmap.put(
							21,
							Bitmap.createScaledBitmap(
									getImagesFromAssets("summer1/box.png"),
									(int) (95 * scaleX), (int) (95 * scaleY),
									true));
				} catch (Exception e) {
					e.printStackTrace();
					System.gc();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}
			}

			// Box and piece share animationScale so the magnet shrinks both.
			mtx.setScale(animationScale, animationScale);
			mtx.postTranslate(picX, characterY + (65 * scaleY));
			if (bitmap.get(21) != null) {
				canvas.drawBitmap(bitmap.get(21), mtx, paintGeneral);
			}
			mtx.setScale(animationScale, animationScale);
			mtx.postTranslate(picX + (10 * scaleX), characterY + (75 * scaleY));
			if (bmpPices.get(randomPic) != null) {
				canvas.drawBitmap(bmpPices.get(randomPic), mtx, paintGeneral);
			}

			if (picX <= (characterX + characterWid + sawSpeed)
					&& characterX <= (picX + (95 * scaleX) + sawSpeed)) {
				picCollide = 2;
				if (MainMenu.checkSound) {
					SoundManager.playSound(4, 1);
				}
				alpha = 255;
				animationScale = 1;
				// Recording randomPic and removing the list head match because the dropped piece
				// was read from that head.
				collectedPics.add(randomPic);
				shufflecollectedPics.remove(0);
				bitmap.put(21, null);
				// The 16th catch while alive completes the level.
				if (collectedPics.size() == 16 && characterLife > 0) {
					levelComplete = 1;
					SummerActivity.FRESH = 5;
				}
			}
		}
		// coins
		else if (picCollide == 1) {

			coinAnimated
					.draw(canvas, picX, (int) (characterY + (95 * scaleY)));
			if (picX <= (characterX + characterWid + sawSpeed)
					&& characterX <= (picX + (80 * scaleX) + sawSpeed)) {
				picCollide = 2;
				if (MainMenu.checkSound) {
					SoundManager.playSound(4, 1);
				}
				alpha = 255;
				animationScale = 1;
				// Coins join the balance at once; setDataInSharedPref saves them.
				coinBalance = coinBalance + coinScore;
				bitmap.get(23).recycle();
				coinAnimated = null;
			}

		} else {
			// Burst after a catch: alpha falls 30 per frame from 255, so it draws 9 times (255
			// down to 15) while growing 0.12 per frame from scale 1 around a point near its
			// centre, then picCollide 3 ends it.
			if (alpha > 0) {
				if (bitmap.get(22) == null) {
					try {
						bitmap.put(
								22,
								Bitmap.createScaledBitmap(
										getImagesFromAssets("summer1/starsr.png"),
										(int) (241 * scaleX),
										(int) (241 * scaleX), true));
					} catch (java.lang.Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}
				}
				paintAlpha.setAlpha(alpha);
				mtx.setScale(animationScale, animationScale, 121 * scaleX, 121 * scaleX);
				mtx.postTranslate(picX, characterY - (70 * scaleX));
				animationScale += 0.12f;
				if (bitmap.get(22) != null) {
					canvas.drawBitmap(bitmap.get(22), mtx, paintAlpha);
				}
				alpha = alpha - 30;
			} else {
				picCollide = 3;
			}
		}
	}

	// Draws overlay into base itself at an offset of 10,10 scaled and returns base. A Canvas
	// needs a mutable bitmap, so base must be one.
	public Bitmap combineImages(Bitmap base, Bitmap overlay) {
		Canvas comboImage = new Canvas(base);
		comboImage.drawBitmap(overlay, 10 * scaleX, 10 * scaleY, null);
		return base;
	}

	// ********************************************images load
	private void onLoadImages() {
		// Loads the play images that loadBitmaps fetches in the background: health bar, mode
		// picture, helmet art when a helmet has life, and the blast pieces. mtxLife and mtxHalmet
		// scale vertically about 140*scaleY and 125*scaleY, the heights of their fill images, so a
		// lower fraction shortens each fill from the top.
		if (bitmap.get(10) == null) {
			try {
				mtxLife.setScale(1, lifebarometer, 0, 140 * scaleY);
				mtxLife.postTranslate(12 * scaleX, 355 * scaleY);
				bitmap.put(
						10,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/health-bar.png"),
								(int) (46 * scaleX), (int) (193 * scaleY), true));

				bitmap.put(
						11,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/health-bar-progress.png"),
								(int) (21 * scaleX), (int) (140 * scaleY), true));

			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (Error e) {
				e.printStackTrace();
				System.gc();
			}
		}
		
		// MODE 3, MODE 4 or any other value picks one of three mode pictures.
		if (bitmap.get(20) == null) {
			try {
				if (MainMenuSurfaceview.MODE == 3) {
					bitmap.put(20,Bitmap.createScaledBitmap(getImagesFromAssets("summer1/imageType-"+ loadImageType+ "/umbrella.png"),(int) (306 * scaleX), (int) (306 * scaleY), true));
				} else if (MainMenuSurfaceview.MODE == 4) {
					bitmap.put(20,Bitmap.createScaledBitmap(getImagesFromAssets("summer1/imageType-"+ loadImageType+ "/coconut-tree.png"),(int) (306 * scaleX), (int) (306 * scaleY),true));
				} else {
					bitmap.put(20,Bitmap.createScaledBitmap(getImagesFromAssets("summer1/imageType-"+ loadImageType+ "/ice-cream-object.png"),(int) (306 * scaleX), (int) (306 * scaleY),true));
				}

			} catch (java.lang.Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (java.lang.Error e) {
				e.printStackTrace();
				System.gc();
			}
		}
		
		// Helmet art loads only while the helmet has life left.
		if(halmetLife>0)
		{
			if (bitmap.get(33) == null) {
				try {
					bitmap.put(
							33,
							Bitmap.createScaledBitmap(getImagesFromAssets("summer1/Helmet/helmet-"
											+ halmetType + ".png"),
									(int) (96 * scaleX), (int) (137 * scaleY),
									true));
				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (Error e) {
					System.gc();
					e.printStackTrace();
				}

			}
			if (bitmap.get(34) == null) {
				try {
					mtxHalmet.setScale(1, lifebarometer, 0,(125 * scaleY));
					mtxHalmet.postTranslate(14 * scaleX, 115 * scaleY);
					bitmap.put(34,Bitmap.createScaledBitmap(getImagesFromAssets("summer1/Helmet/helmet-"
									+  halmetType + "-bar.png"),(int) (49 * scaleX), 
									(int) (208 * scaleY),true));
					bitmap.put(35,Bitmap.createScaledBitmap(getImagesFromAssets("summer1/Helmet/helmet-"
							+ halmetType + "-bar-progress.png"),
									(int) (21 * scaleX), (int) (125 * scaleY),
									true));

				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (Error e) {
					System.gc();
					e.printStackTrace();
				}

			}
		}
		loadBoxBreakImages();
		System.gc();
	}

	// Cuts the blast sheet into eight rectangles stored in slots 25 to 32, each only while the
	// intro has not finished. retryButtonFun calls it again because those slots hold other art
	// after the intro.
	private void loadBoxBreakImages() {
		Bitmap tempBmp = null;
		try {
			tempBmp = Bitmap.createScaledBitmap(
					getImagesFromAssets("summer1/imageType-" + loadImageType
							+ "/blast.png"), (int) (436 * scaleX),
					(int) (508 * scaleY), true);
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
		if (blastTimer < 20) {
			try {
				bitmap.put(
						25,
						Bitmap.createBitmap(tempBmp, (int) (138 * scaleX), 0,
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
								(int) (178 * scaleY), (int) (124 * scaleX),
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
				bitmap.put(
						27,
						Bitmap.createBitmap(tempBmp, 0, (int) (178 * scaleY),
								(int) (176 * scaleX), (int) (147 * scaleY)));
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
						28,
						Bitmap.createBitmap(tempBmp, (int) (176 * scaleX),
								(int) (178 * scaleY), (int) (136 * scaleX),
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
				bitmap.put(
						29,
						Bitmap.createBitmap(tempBmp, (int) (184 * scaleX),
								(int) (87 * scaleY), (int) (180 * scaleX),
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
				bitmap.put(
						30,
						Bitmap.createBitmap(tempBmp, 0, (int) (331 * scaleY),
								(int) (180 * scaleX), (int) (165 * scaleY)));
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
						31,
						Bitmap.createBitmap(tempBmp, (int) (180 * scaleX),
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
				bitmap.put(
						32,
						Bitmap.createBitmap(tempBmp, 0, (int) (87 * scaleY),
								(int) (184 * scaleX), (int) (89 * scaleY)));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}
	}

	// Draws the game-over screen: backdrop, title, a character and unlock banner sliding in from
	// the left, five buttons, and the score and play time. GOCharX starts at -170*scaleX and grows
	// by 33*scaleX plus 1 per frame; with scaleX 1 it is drawn at -170, -136 and so on to 68,
	// eight frames, before both settle.
	@SuppressWarnings("unused")
	private void gameoverFUN(Canvas canvas) {
		canvas.drawBitmap(bitmap.get(8), 0, 0, null);
		gameoverLoadImages();
		if (bitmap.get(24) != null) {
			canvas.drawBitmap(bitmap.get(24), 300 * scaleX, 70 * scaleY, null);
		}
		if (GOCharX < (70 * scaleX)) {
			if (bitmap.get(30) != null) {
				canvas.drawBitmap(bitmap.get(30), GOCharX, 240 * scaleY, null);
			}
			if (bitmap.get(39) != null) {
				canvas.drawBitmap(bitmap.get(39), (GOCharX - (100 * scaleX)),
						(0), null);
			}
			GOCharX = (int) (GOCharX + (33 * scaleX));
		} else {
			if (bitmap.get(30) != null) {
				canvas.drawBitmap(bitmap.get(30), 80 * scaleX, 240 * scaleY,
						null);
			}
			if (bitmap.get(39) != null) {
				canvas.drawBitmap(bitmap.get(39), 0, 0, null);
			}
		}
		GOCharX++;

		// clickeAnim picks which button is drawn at animationScale: 1 retry, 2 menu, 3 to 5 the
		// three share buttons.
		if (clickeAnim == 0) {
			if (bitmap.get(25) != null)
				canvas.drawBitmap(bitmap.get(25), 470 * scaleX, 345 * scaleY,
						null);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), 580 * scaleX, 345 * scaleY,
						null);
			if (bitmap.get(27) != null)
				canvas.drawBitmap(bitmap.get(27), 690 * scaleX, 345 * scaleY,
						null);
			if (bitmap.get(28) != null)
				canvas.drawBitmap(bitmap.get(28), 410 * scaleX, 445 * scaleY,
						null);
			if (bitmap.get(29) != null)
				canvas.drawBitmap(bitmap.get(29), 630 * scaleX, 445 * scaleY,
						null);

		} else if (clickeAnim == 1) {
			if (bitmap.get(25) != null)
				canvas.drawBitmap(bitmap.get(25), 470 * scaleX, 345 * scaleY,
						null);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), 580 * scaleX, 345 * scaleY,
						null);
			if (bitmap.get(27) != null)
				canvas.drawBitmap(bitmap.get(27), 690 * scaleX, 345 * scaleY,
						null);
			if (bitmap.get(28) != null) {
				mtx.setScale(animationScale, animationScale, 103 * scaleX, 45 * scaleY);
				mtx.postTranslate(410 * scaleX, 445 * scaleY);
				canvas.drawBitmap(bitmap.get(28), mtx, null);
			}
			if (bitmap.get(29) != null)
				canvas.drawBitmap(bitmap.get(29), 630 * scaleX, 445 * scaleY,
						null);
			if (animationScale < 1) {
				animationScale += 0.1f;
			}
		} else if (clickeAnim == 2) {
			if (bitmap.get(25) != null)
				canvas.drawBitmap(bitmap.get(25), 470 * scaleX, 345 * scaleY,
						null);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), 580 * scaleX, 345 * scaleY,
						null);
			if (bitmap.get(27) != null)
				canvas.drawBitmap(bitmap.get(27), 690 * scaleX, 345 * scaleY,
						null);
			if (bitmap.get(28) != null)
				canvas.drawBitmap(bitmap.get(28), 410 * scaleX, 445 * scaleY,
						null);
			if (bitmap.get(29) != null) {
				mtx.setScale(animationScale, animationScale, 103 * scaleX, 45 * scaleY);
				mtx.postTranslate(630 * scaleX, 445 * scaleY);
				canvas.drawBitmap(bitmap.get(29), mtx, null);
			}
			if (animationScale < 1) {
				animationScale += 0.1f;
			}
		} else if (clickeAnim == 3) {
			if (bitmap.get(25) != null) {
				mtx.setScale(animationScale, animationScale, 48 * scaleX, 45 * scaleY);
				mtx.postTranslate(470 * scaleX, 345 * scaleY);
				canvas.drawBitmap(bitmap.get(25), mtx, null);
			}
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), 580 * scaleX, 345 * scaleY,
						null);
			if (bitmap.get(27) != null)
				canvas.drawBitmap(bitmap.get(27), 690 * scaleX, 345 * scaleY,
						null);
			if (bitmap.get(28) != null)
				canvas.drawBitmap(bitmap.get(28), 410 * scaleX, 445 * scaleY,
						null);
			if (bitmap.get(29) != null)
				canvas.drawBitmap(bitmap.get(29), 630 * scaleX, 445 * scaleY,
						null);
			if (animationScale < 1) {
				animationScale += 0.1f;
			}
		} else if (clickeAnim == 4) {
			if (bitmap.get(25) != null)
				canvas.drawBitmap(bitmap.get(25), 470 * scaleX, 345 * scaleY,
						null);
			if (bitmap.get(26) != null) {
				mtx.setScale(animationScale, animationScale, 48 * scaleX, 45 * scaleY);
				mtx.postTranslate(580 * scaleX, 345 * scaleY);
				canvas.drawBitmap(bitmap.get(26), mtx, null);
			}
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), mtx, null);
			if (bitmap.get(27) != null)
				canvas.drawBitmap(bitmap.get(27), 690 * scaleX, 345 * scaleY,
						null);
			if (bitmap.get(28) != null)
				canvas.drawBitmap(bitmap.get(28), 410 * scaleX, 445 * scaleY,
						null);
			if (bitmap.get(29) != null)
				canvas.drawBitmap(bitmap.get(29), 630 * scaleX, 445 * scaleY,
						null);
			if (animationScale < 1) {
				animationScale += 0.1f;
			}
		} else if (clickeAnim == 5) {
			if (bitmap.get(25) != null)
				canvas.drawBitmap(bitmap.get(25), 470 * scaleX, 345 * scaleY,
						null);
			if (bitmap.get(26) != null)
				canvas.drawBitmap(bitmap.get(26), 580 * scaleX, 345 * scaleY,
						null);
			if (bitmap.get(27) != null) {
				mtx.setScale(animationScale, animationScale, 48 * scaleX, 45 * scaleY);
				mtx.postTranslate(690 * scaleX, 345 * scaleY);
				canvas.drawBitmap(bitmap.get(27), mtx, null);
			}
			if (bitmap.get(28) != null)
				canvas.drawBitmap(bitmap.get(28), 410 * scaleX, 445 * scaleY,
						null);
			if (bitmap.get(29) != null)
				canvas.drawBitmap(bitmap.get(29), 630 * scaleX, 445 * scaleY,
						null);
			if (animationScale < 1) {
				animationScale += 0.1f;
			}
		}

		// Text size is raised for the results and restored to 27*scaleX afterwards.
		paintText.setTextSize(45 * scaleX);
		canvas.drawText("" + defaultFormat.format(newScore), (500 * scaleX),
				(210 * scaleY), paintText);
		canvas.drawText("" + totalPlayTime, (500 * scaleX),
				(280 * scaleY), paintText);
		paintText.setTextSize(27 * scaleX);
	}

	// Loads the game-over images into slots 24 to 30 and 39 on first need. The first pass, while
	// slot 24 is empty, also places the slide start at -170*scaleX, clears the power sprite and
	// frees the power overlay in slot 40.
	private void gameoverLoadImages() {
		if (bitmap.get(24) == null) {
			try {
				GOCharX = (int) (-170 * scaleX);
				powerAnimated = null;
				bitmap.put(
						24,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/imageType-"
										+ loadImageType
										+ "/game-over-text.png"),
								(int) (505 * scaleX), (int) (279 * scaleY),
								true));
				bitmap.get(40).recycle();
				bitmap.put(40, null);
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (Error e) {
				e.printStackTrace();
				System.gc();
			}
		}
		if (bitmap.get(25) == null) {
			try {
				bitmap.put(
						25,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/imageType-"
										+ loadImageType + "/facebook.png"),
								(int) (96 * scaleX), (int) (91 * scaleY), true));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (Error e) {
				e.printStackTrace();
				System.gc();
			}
		}
		if (bitmap.get(26) == null) {
			try {
				bitmap.put(
						26,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/imageType-"
										+ loadImageType + "/twiter.png"),
								(int) (96 * scaleX), (int) (91 * scaleY), true));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (Error e) {
				e.printStackTrace();
				System.gc();
			}
		}
		if (bitmap.get(27) == null) {
			try {
				bitmap.put(
						27,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/imageType-"
										+ loadImageType + "/email.png"),
								(int) (96 * scaleX), (int) (91 * scaleY), true));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (Error e) {
				e.printStackTrace();
				System.gc();
			}
		}
		if (bitmap.get(28) == null) {
			try {
				bitmap.put(
						28,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/imageType-"
										+ loadImageType + "/retry-button.png"),
								(int) (207 * scaleX), (int) (91 * scaleY), true));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (Error e) {
				e.printStackTrace();
				System.gc();
			}
		}
		if (bitmap.get(29) == null) {
			try {
				bitmap.put(
						29,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/imageType-"
										+ loadImageType + "/menu-button.png"),
								(int) (207 * scaleX), (int) (91 * scaleY), true));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (Error e) {
				e.printStackTrace();
				System.gc();
			}
		}
		if (bitmap.get(30) == null) {
			try {
				bitmap.put(
						30,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/imageType-"
										+ loadImageType
										+ "/summer-game-over-character.png"),
								(int) (153 * scaleX), (int) (297 * scaleY),
								true));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (Error e) {
				e.printStackTrace();
				System.gc();
			}
		}
		if (bitmap.get(39) == null) {
			try {
				bitmap.put(
						39,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/imageType-"
										+ loadImageType
										+ "/unlock-banner.png"),
								(int) (300 * scaleX), (int) (215 * scaleY),
								true));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (Error e) {
				e.printStackTrace();
				System.gc();
			}
		}
	}

	// Formats elapsed play time as mm:ss with zero padding; 125 s gives 02:05 and 725 s gives
	// 12:05. startTime holds only the low 32 bits of the clock, and casting the long difference to
	// int keeps only its low 32 bits, which equal the elapsed milliseconds while they stay below
	// 2^31.
	private void countTime() {
		int totaltime = (int) (System.currentTimeMillis() - startTime) / 1000;

		int min = totaltime / 60;

		int sec = totaltime % 60;

		if (min < 10) {
			totalPlayTime = "0" + String.valueOf(min) + ":";

		} else {
			totalPlayTime = String.valueOf(min) + ":";
		}

		if (sec < 10) {
			totalPlayTime = totalPlayTime + "0" + String.valueOf(sec);

		} else {
			totalPlayTime = totalPlayTime + String.valueOf(sec);

		}

	}

	// Tests the character's square box against saw one and then saw two; at most one hit counts
	// per update. On a hit the saw's horizontal direction flips through the absolute value of d -
	// 1 (0 gives 1, 1 gives 0), and the saw is sent upward from a fixed height.
	private void checkCollision() {
		rctSaw.set(sawX, sawY, sawX + sawWid, sawY + sawWid);
		rctSaw2.set(saw2X, saw2Y, saw2X + saw2Wid, saw2Y + saw2Wid);
		// The character box uses characterWid for both sides, not the image height.
		rctCharacter.set((int) (characterX), characterY, (int) (characterX + characterWid),
				characterY + characterWid);
		// Rect.intersect changes rctCharacter only when it returns true, so the saw-two test still
		// sees the full box.
		if (rctCharacter.intersect(rctSaw)) {
			sawLmtX--;
			sawLmtX = Math.abs(sawLmtX);
			sawLmtY = 1;
			sawY = (int) (175 * scaleY);
			afterCollisionStuff();
		} else if (rctCharacter.intersect(rctSaw2)) {
			sawLmt2X--;
			sawLmt2X = Math.abs(sawLmt2X);
			sawLmt2Y = 1;
			saw2Y = (int) (200 * scaleY);
			afterCollisionStuff();
		}

	}

	// Applies a hit unless the shield is active: a helmet with life takes it first, otherwise a
	// life is lost, and either way the next damage image is swapped in while cutCount is below 4.
	// Reaching 0 lives records play time, sets FRESH to 5 and plays the game-over sound.
	private void afterCollisionStuff() {
		if (currentPower != 3) {
			if (MainMenu.Vibrate_Status) {
				((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE))
						.vibrate(300);
			}
			if (halmetLife > 0) {
				halmetLife--;
				if (MainMenu.checkSound) {
					SoundManager.playSound(8, 1);
				}

				// Fraction of the bar left; a type-2 helmet has 4 life, so one hit gives 300 /
				// 400.0 = 0.75.
				lifebarometer = (halmetLife * 100) / (float) (halmetTotalLife * 100);
				if (cutCount < 4) {
					try {
						bitmap.put(
								33,
								Bitmap.createScaledBitmap(
										getImagesFromAssets("summer1/Helmet/helmet-"
												+ halmetType + "-" + cutCount
												+ ".png"),
										(int) (96 * scaleX),
										(int) (137 * scaleY), true));

					} catch (java.lang.Exception e) {
						e.printStackTrace();
					}  catch (Error e) {
						System.gc();
						e.printStackTrace();
					}
					cutCount++;
				}
				// A broken helmet frees slots 33 to 35; cutCount returns to 1 so the character's
				// damage images begin at the first, and both bar values return to 1.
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
					} catch (java.lang.Exception e) {
						e.printStackTrace();
					}
					System.gc();
					cutCount = 1;
					lifebarometerSupport = 1;
					lifebarometer = 1;
				}
			} else {
				if (MainMenu.checkSound) {
					SoundManager.playCharactersSound(characterType, 1);
				}
				if (MainMenu.checkSound) {
					SoundManager.playSound(5, 1);
				}
				characterLife--;
				// The hit position and a fresh alpha start the fading hit image in
				// sawAnimationStuff.
				characterLastX = (int) characterX;
				alpha = 255;
				lifebarometer = (characterLife * 100) / (float) (characterTotalLife * 100);
				if (cutCount < 4) {
					try {
						bitmap.put(
								2,
								Bitmap.createScaledBitmap(
										getImagesFromAssets("damagecharacter-"
												+ characterType + "-"
												+ cutCount + ".png"),
										(int) (130 * scaleX),
										(int) (170 * scaleY), true));
					} catch (Exception e) {
						e.printStackTrace();
						System.gc();
					} catch (java.lang.Error e) {
						e.printStackTrace();
						System.gc();
					}
					cutCount++;
				}
			}
		}

		if (characterLife == 0) {
			// countTime runs here so totalPlayTime is ready for the game-over screen and the share
			// texts.
			countTime();
			SummerActivity.FRESH = 5;
			if (MainMenu.checkSound) {
				SoundManager.playSound(6, 1);
			}
		}
		System.gc();
		postInvalidate();
	}

	// Draws the character and, when loaded, the helmet offset up and right; a failure such as a
	// character not yet loaded skips the character for that frame.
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

	// Draws both saws, each rotated by sawDegree about its centre and then moved to its position,
	// and steps the bar animations. The helmet bar is served first while it lags; otherwise, while
	// characterSupportLife lags characterLife, the hit image fades by 10 alpha per frame and the
	// life bar shrinks 0.03 per frame toward lifebarometer, and reaching it syncs the support
	// life, which ends the step.
	private void sawAnimationStuff(Canvas canvas) {

		try {
			//saw 1
			mtxSaw.setRotate(sawDegree, sawRotateP, sawRotateP);
			mtxSaw.postTranslate(sawX, sawY);
			canvas.drawBitmap(bitmap.get(7), mtxSaw, paintGeneral);

			//saw 2
			mtxSaw.setRotate(sawDegree, sawRotate2P, sawRotate2P);
			mtxSaw.postTranslate(saw2X, saw2Y);
			canvas.drawBitmap(bitmap.get(38), mtxSaw, paintGeneral);

			// halmetSupportLife is synced to halmetLife once the helmet fill reaches its target.
			if (halmetLife < halmetSupportLife) {
				if (lifebarometerSupport >= lifebarometer) {
					mtxHalmet.setScale(1, lifebarometerSupport, 0,
							(125 * scaleY));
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
						bitmap.put(
								9,
								Bitmap.createScaledBitmap(
										getImagesFromAssets("summer1/pumpkinanimation3.png"),
										(int) (175 * scaleX),
										(int) (120 * scaleX), true));
					} catch (java.lang.Exception e1) {
						e1.printStackTrace();
						System.gc();
					} catch (java.lang.Error e1) {
						e1.printStackTrace();
						System.gc();
					}
				}

				// Slot 10, the health bar frame, gates the hit image drawn from slot 9.
				if (bitmap.get(10) != null) {
					if (alpha > 0) {
						paintAlpha.setAlpha(alpha);
						canvas.drawBitmap(bitmap.get(9), characterLastX,
								characterY, paintAlpha);
						alpha -= 10;
					}
				}

				if (lifebarometerSupport >= lifebarometer) {
					mtxLife.setScale(1, lifebarometerSupport, 0,
							(140 * scaleY));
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

	// Draws the bottom-left coin and score rows and the lives count and pause button at the right,
	// loading each panel image once. Slot 4 is drawn twice as the backing of both rows.
	private void scorePanel(Canvas canvas) {

		if (bitmap.get(3) == null) {
			try {
				bitmap.put(
						3,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/live-button.png"),
								(int) (84 * scaleX), (int) (44 * scaleY), true));
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
		if (bitmap.get(4) == null) {
			try {
				bitmap.put(
						4,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/score-button.png"),
								(int) (222 * scaleX), (int) (46 * scaleY), true));
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
		if (bitmap.get(5) == null) {
			try {
				bitmap.put(
						5,
						Bitmap.createScaledBitmap(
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
				bitmap.put(
						6,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/coins-playing-screen.png"),
								(int) (45 * scaleX), (int) (45 * scaleY), true));
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}

		canvas.drawBitmap(bitmap.get(3), 880 * scaleX, 493 * scaleY,
				paintGeneral);

		canvas.drawBitmap(bitmap.get(4), 0, 550 * scaleY, paintGeneral);

		canvas.drawBitmap(bitmap.get(5), 880 * scaleX, 445 * scaleY,
				paintGeneral);

		canvas.drawBitmap(bitmap.get(4), 0, 597 * scaleY, paintGeneral);

		canvas.drawBitmap(bitmap.get(6), 5 * scaleX,
				551 * scaleY, paintGeneral);

		canvas.drawText("" + characterLife, 923 * scaleX, 523 * scaleY,
				paintText);

		canvas.drawText(": " + defaultFormat.format(coinBalance),
				(50 * scaleX), (580 * scaleY), paintText);

		canvas.drawText("Score:", (5 * scaleX), (630 * scaleY), paintText);
		canvas.drawText("" + defaultFormat.format(newScore), (100 * scaleX),
				(630 * scaleY), paintText);

	}

	// Routes touches by phase. On touch down, intro taps advance the instructions, game-over and
	// level-complete taps arm a button, and in play the power slots fire; the power button and
	// pause zone are tested in every phase. Moves drag the character, and on release the armed
	// button's action runs after a short delay. Down and move return true, which keeps the later
	// events of the gesture coming; release and other actions return false.
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The double-tap detector sees events only in live play with no power, no held press and
		// no banner.
		if (blastTimer > 18 && currentPower == 0 && btnClick == 0
				&& characterLife > 0 && levelComplete == 0 && mGesDetect != null && getReady==0) {
			mGesDetect.onTouchEvent(event);
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// blastTimer below 1 means an instruction screen is up.
			if (blastTimer < 1) {
				// The first tap swaps in the second instruction screen and the circle image; a tap
				// that already lands on the character passes the check below in the same event and
				// starts the cut.
				if (blastTimer == -1) {
					blastTimer++;

					try {
						bitmap.put(
								19,
								Bitmap.createScaledBitmap(
										getImagesFromAssets("summer1/imageType-"
												+ loadImageType
												+ "/instructions-2-bg.png"),
										(int) (535 * scaleX),
										(int) (302 * scaleY), true));
					} catch (Exception e) {
						e.printStackTrace();
						System.gc();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}

					try {
						bitmap.put(
								9,
								Bitmap.createScaledBitmap(
										getImagesFromAssets("fccirclehd.png"),
										(int) (164 * scaleX),
										(int) (164 * scaleX), true));
					} catch (Exception e) {
						e.printStackTrace();
						System.gc();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}
				}
				// The start zone is 130 by 160 design units from the character's corner.
				if ((event.getX() > characterX
						&& event.getX() < characterX + (130 * scaleX)
						&& event.getY() > characterY && event.getY() < characterY
						+ (160 * scaleY))
						&& blastTimer == 0) {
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

					if (MainMenu.checkSound) {
						SoundManager.playSoundLoop(7, 1);
					}
				}
			} else if (characterLife == 0) {

				if (event.getX() > (410 * scaleX) && event.getX() < (620 * scaleX)
						&& event.getY() > (445 * scaleY)
						&& event.getY() < (545 * scaleY) && btnClick == 0) {

					clickeAnim = 1;
					btnClick++;
					animationScale = 0.5f;

					if (MainMenu.checkSound) {
						SoundManager.playSound(1, 1);
					}
					MainMenu.sendLogToFlurry("GAMEOVER_OPTION", "SUMMERMODE-"+String.valueOf(MainMenuSurfaceview.MODE), "RETRY");
				}
				if (event.getX() > (630 * scaleX)
						&& event.getX() < (840 * scaleX)
						&& event.getY() > (445 * scaleY)
						&& event.getY() < (545 * scaleY) && btnClick == 0) {

					clickeAnim = 2;
					btnClick++;
					animationScale = 0.5f;

					if (MainMenu.checkSound) {
						SoundManager.playSound(1, 1);
					}
					MainMenu.sendLogToFlurry("GAMEOVER_OPTION", "SUMMERMODE-"+String.valueOf(MainMenuSurfaceview.MODE), "MAINMENU");
				}

				// -------------------------clicks
				if (event.getX() > (470 * scaleX)
						&& event.getX() < (565 * scaleX)
						&& event.getY() > (345 * scaleY)
						&& event.getY() < (435 * scaleY) && btnClick == 0) {

					clickeAnim = 3;
					btnClick++;
					animationScale = 0.5f;

					if (MainMenu.checkSound) {
						SoundManager.playSound(1, 1);
					}
					MainMenu.sendLogToFlurry("GAMEOVER_OPTION", "SUMMERMODE-"+String.valueOf(MainMenuSurfaceview.MODE), "FB");
				}
				if (event.getX() > (580 * scaleX)
						&& event.getX() < (665 * scaleX)
						&& event.getY() > (345 * scaleY)
						&& event.getY() < (435 * scaleY) && btnClick == 0) {

					clickeAnim = 4;
					btnClick++;
					animationScale = 0.5f;

					if (MainMenu.checkSound) {
						SoundManager.playSound(1, 1);
					}
					MainMenu.sendLogToFlurry("GAMEOVER_OPTION", "SUMMERMODE-"+String.valueOf(MainMenuSurfaceview.MODE), "TWEET");
				}
				if (event.getX() > (690 * scaleX)
						&& event.getX() < (785 * scaleX)
						&& event.getY() > (345 * scaleY)
						&& event.getY() < (435 * scaleY) && btnClick == 0) {

					clickeAnim = 5;
					btnClick++;
					animationScale = 0.5f;

					if (MainMenu.checkSound) {
						SoundManager.playSound(1, 1);
					}
					MainMenu.sendLogToFlurry("GAMEOVER_OPTION", "SUMMERMODE-"+String.valueOf(MainMenuSurfaceview.MODE), "EMAIL");
				}

				// Top-left zone over the unlock banner: lstCharLife -1 makes a later retry reload
				// saved purchases and keep the lives they give; the surface is torn down and
				// NewItems opened.
				if (event.getX() < (315 * scaleX)
						&& event.getY() < (235 * scaleY) && btnClick == 0) {

					btnClick++;
					animationScale = 0.5f;
					SummerActivity.lstCharLife = -1;
					if (MainMenu.checkSound) {
						SoundManager.playSound(1, 1);
					}

					surfaceDestroyed(getHolder());
					MainMenu.sendLogToFlurry("GAMEOVER_OPTION", "SUMMERMODE-"+String.valueOf(MainMenuSurfaceview.MODE), "UNLOCK_FINGO");
					getContext().startActivity(new Intent(getContext(), NewItems.class));
					halmetType = 0;
				}
				// ******************************************************************
			} else if (levelComplete == 1) {
				// levelcompleteScreen

				if (event.getX() > (220 * scaleX)
						&& event.getX() < (440 * scaleX)
						&& event.getY() > (355 * scaleY)
						&& event.getY() < (420 * scaleY) && btnClick == 0) {

					// The left button reuses clickeAnim 2, so its release takes the same main-menu
					// path as on game over.
					clickeAnim = 2;
					btnClick++;
					animationScale = 0.5f;

					if (MainMenu.checkSound) {
						SoundManager.playSound(1, 1);
					}
				}

				if (event.getX() > (450 * scaleX)
						&& event.getX() < (670 * scaleX)
						&& event.getY() > (355 * scaleY)
						&& event.getY() < (420 * scaleY) && btnClick == 0) {

					clickeAnim = 6;
					btnClick++;
					animationScale = 0.5f;

					if (MainMenu.checkSound) {
						SoundManager.playSound(1, 1);
					}
				}
			} else {
				if ((event.getX() > (875 * scaleX)
						&& event.getX() < (950 * scaleX)
						&& event.getY() > (100 * scaleY)
						&& event.getY() < (175 * scaleY) && stoneP > 0
						&& currentPower == 0 && blastTimer == 20
						&& levelComplete == 0)) {
					// POWER STONE
					stoneP--;
					// Stone: the saws are kept above 270*scaleY until PowerThread ends the power.
					currentPower = 1;
					sawLmtYAxis = (int) (270 * scaleY);
					powerTimer = 0;
					MainMenu.sendLogToFlurry("GAME_PLAY", "SUMMERMODE-"+String.valueOf(MainMenuSurfaceview.MODE), "POWER-STONE");
				}

				if ((event.getX() > (875 * scaleX)
						&& event.getX() < (950 * scaleX)
						&& event.getY() > (185 * scaleY)
						&& event.getY() < (260 * scaleY) && sawspeedP > 0
						&& currentPower == 0 && blastTimer == 20
						&& levelComplete == 0)) {
					// SAW SPEED
					sawspeedP--;
					currentPower = 2;
					// Slow saws halve sawSpeed; PowerThread doubles it back at expiry.
					sawSpeed = sawSpeed / 2;
					powerTimer = 0;
					MainMenu.sendLogToFlurry("GAME_PLAY", "SUMMERMODE-"+String.valueOf(MainMenuSurfaceview.MODE), "POWER-SAW-SPEED");
				}

				if ((event.getX() > (875 * scaleX)
						&& event.getX() < (950 * scaleX)
						&& event.getY() > (270 * scaleY)
						&& event.getY() < (345 * scaleY) && shieldP > 0
						&& currentPower == 0 && blastTimer == 20
						&& levelComplete == 0)) {

					shieldP--;
					currentPower = 3;
					powerTimer = 0;
					// The shield grows saw one's box by 3000 / sawWid design units with integer
					// division first; with scaleX 1 and sawWid 70 that adds 42, giving 112. The
					// character box also grows by 55*scaleX.
					sawWid = (int) (sawWid + ((3000 / sawWid) * scaleX));
					characterWid += (int) (55 * scaleX);
					try {
						bitmap.put(
								40,
								Bitmap.createScaledBitmap(
										getImagesFromAssets("summer1/imageType-"
												+ loadImageType
												+ "/shield-power.png"),
										(int) (486 * scaleX),
										(int) (221 * scaleX), true));
						// The sprite frame is half the sheet's width and its full height.
						powerAnimated = new Sprite(bitmap.get(40), 0, 0,
								(bitmap.get(40).getWidth() / 2), bitmap
										.get(40).getHeight(), 10, 2, 0);

					} catch (Error e) {
						e.printStackTrace();
						powerAnimated = null;
					}

					MainMenu.sendLogToFlurry("GAME_PLAY", "SUMMERMODE-"+String.valueOf(MainMenuSurfaceview.MODE), "POWER-SHIELD");
				}

				if ((event.getX() > (875 * scaleX)
						&& event.getX() < (950 * scaleX)
						&& event.getY() > (355 * scaleY)
						&& event.getY() < (430 * scaleY) && magnettP > 0
						&& currentPower == 0 && blastTimer == 20
						&& levelComplete == 0)) {
					// MAGNET
					magnettP--;
					// Magnet: its ring loads into slot 40 for powerAnimation.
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
								(bitmap.get(40).getWidth() / 2), bitmap
										.get(40).getHeight(), 10, 2, 0);
					} catch (Error e) {
						e.printStackTrace();
						powerAnimated = null;
					}

					MainMenu.sendLogToFlurry("GAME_PLAY", "SUMMERMODE-"+String.valueOf(MainMenuSurfaceview.MODE), "POWER-MEGNET");
				}

			}
			// Power button at the top right: shows the pressed image and arms clickeAnim 10 so the
			// release restores it and opens the power dialog.
			if ((event.getX() > (870 * scaleX)
					&& event.getX() < (950 * scaleX)
					&& event.getY() > (0) && event.getY() <= (96 * scaleY)
					&& blastTimer > 18 && currentPower == 0 && btnClick == 0
					&& characterLife > 0 && levelComplete == 0 && getReady==0)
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

			// The pause zone is the right strip from 445*scaleY to 600*scaleY, active only in live
			// play.
			if (event.getX() > (880 * scaleX)
					&& event.getY() > (445 * scaleY)
					&& event.getY() <= (600 * scaleY) && btnClick == 0 && characterLife > 0
					&& blastTimer == 20 && levelComplete == 0 && getReady == 0) {
				HandlePause();
			}

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			// The finger holds the character's centre, since dragOffset is half the image width.
			// E.g. a 130 wide image gives dragOffset 65, so a touch at 400 puts characterX at 335.
			// x is clamped to 0 on the left and to 740*scaleX once the touch reaches 810*scaleX.
			if (event.getX() > dragOffset
					&& event.getX() < (810 * scaleX)
					&& characterLife > 0
					&& levelComplete == 0)
				characterX = event.getX() - dragOffset;

			else {
				// These clamps run in any phase, so a drag past either edge still moves the
				// character after game over or level complete.
				if (event.getX() <= (dragOffset)
						)
					characterX = 0;

				if (event.getX() >= (810 * scaleX)) {
					characterX = (740 * scaleX);
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			// Retry after 555 ms; after a visit to NewItems from game over (lstCharLife -1) saved
			// lives, powers and helmet are reloaded first.
			if (clickeAnim == 1 && btnClick == 1) {

				btnClick++;

				if (SummerActivity.lstCharLife == -1) {
					setStoreDataAtGameOver();
				}
				new Handler().postDelayed(new Runnable() {
					public void run() {

						retryButtonFun();
					}
				}, 555);

			}

			// Main menu: FRESH becomes 3 before surfaceDestroyed runs, because destroySurface
			// frees the bitmaps only when FRESH is 3.
			if (clickeAnim == 2 && btnClick == 1) {

				btnClick++;
				new Handler().postDelayed(new Runnable() {
					public void run() {

						SummerActivity.FRESH = 3;
						new Handler().postDelayed(new Runnable() {
							public void run() {
								clickeAnim = 0;
								surfaceDestroyed(getHolder());
								Intent intent = new Intent(getContext(),MainMenu.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								getContext().startActivity(intent);
								System.gc();
							}
						}, 50);
					}
				}, 250);
			}

			// First share button: clickeAnim and btnClick reset so the screen accepts presses
			// again; MainMenu.INTERNET 0 lets the post go ahead, other values show the connection
			// error. The message names the mode chosen by MODE 3, 4 or any other value.
			if (clickeAnim == 3 && btnClick == 1) {

				btnClick++;

				new Handler().postDelayed(new Runnable() {
					public void run() {

						clickeAnim = 0;
						btnClick = 0;
						if (MainMenu.INTERNET == 0) {
							if (MainMenuSurfaceview.MODE == 3) {
								SummerActivity.facebookConnector
										.postNow("I just scored "
												+ newScore
												+ " points and got "
												+ coinBalance
												+ " coins in "
												+ totalPlayTime
												+ " minutes in Beach Parasol mode of #FingerSlayer Seasons 2 for Google Play Store. Beat That!");
							} else if (MainMenuSurfaceview.MODE == 4) {
								SummerActivity.facebookConnector
										.postNow("I just scored "
												+ newScore
												+ " points and got "
												+ coinBalance
												+ " coins in "
												+ totalPlayTime
												+ " minutes in Palm Trees mode of #FingerSlayer Seasons 2 for Google Play Store. Beat That!");
							} else {
								SummerActivity.facebookConnector
										.postNow("I just scored "
												+ newScore
												+ " points and got "
												+ coinBalance
												+ " coins in "
												+ totalPlayTime
												+ " minutes in Flavored Ice cones mode of #FingerSlayer Seasons 2 for Google Play Store. Beat That!");
							}
						} else {

							MainMenu.showConnectionError(getContext());
						}

					}
				}, 200);

			}

			// Second share button: the score text is appended to a share address and opened with
			// ACTION_VIEW through MainMenu.activity.
			if (clickeAnim == 4 && btnClick == 1) {

				btnClick++;
				new Handler().postDelayed(new Runnable() {
					public void run() {

						clickeAnim = 0;
						btnClick = 0;
						if (MainMenu.INTERNET == 0) {
							String message = "I just scored "
									+ newScore
									+ " points with  Fingoo in Finger Slayer Seasons 2 for Google Play Store. Beat That! - http://bit.ly/fsse2an";
							String url = "http://www.twitter.com/intent/tweet?url=YOURURL&text="
									+ message;
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							MainMenu.activity.startActivity(i);
						} else {

							MainMenu.showConnectionError(getContext());
						}
					}
				}, 200);
			}

			// Third share button opens the email chooser through emailFun.
			if (clickeAnim == 5 && btnClick == 1) {

				btnClick++;
				new Handler().postDelayed(new Runnable() {
					public void run() {

						clickeAnim = 0;
						btnClick = 0;
						if (MainMenu.INTERNET == 0) {
							emailFun();
						} else {

							MainMenu.showConnectionError(getContext());
						}

					}
				}, 200);
			}

			// Select mode: the same FRESH 3 before surfaceDestroyed order as the main-menu path.
			if (clickeAnim == 6 && btnClick == 1) {

				btnClick++;

				new Handler().postDelayed(new Runnable() {
					public void run() {
						SummerActivity.FRESH = 3;
						new Handler().postDelayed(new Runnable() {
							public void run() {
								clickeAnim = 0;
								surfaceDestroyed(getHolder());
								Intent intent = new Intent(getContext(),SelectMode.class);
								getContext().startActivity(intent);
								System.gc();
							}
						}, 50);

					}
				}, 250);

			}

			// Releasing the power button restores its normal image and opens the power dialog.
			if (clickeAnim == 10) {
				clickeAnim = 0;
				try {
					bitmap.put(36, Bitmap.createScaledBitmap(getImagesFromAssets("summer1/imageType-"+ loadImageType+ "/power-button.png"), (int) (83 * scaleX), (int) (96 * scaleY),true));
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
				HandleGetPower();
			}
			return false;
		} else {
			return false;
		}
		return true;
	}

	// Reloads lives, powers, coins and the equipped helmet from preferences, and loads the helmet
	// art with its bar at full scale when a helmet is now worn.
	private void setStoreDataAtGameOver() {
		getDataFrmSharedPref();
		
		if(halmetLife>0)
		{
			if (bitmap.get(33) == null) {
				try {
					bitmap.put(
							33,
							Bitmap.createScaledBitmap(getImagesFromAssets("summer1/Helmet/helmet-"
											+ halmetType + ".png"),
									(int) (96 * scaleX), (int) (137 * scaleY),
									true));
				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (Error e) {
					System.gc();
					e.printStackTrace();
				}

			}
			if (bitmap.get(34) == null) {
				try {
					mtxHalmet.setScale(1, 1, 0,(125 * scaleY));
					mtxHalmet.postTranslate(14 * scaleX, 115 * scaleY);
					bitmap.put(34,Bitmap.createScaledBitmap(getImagesFromAssets("summer1/Helmet/helmet-"
									+  halmetType + "-bar.png"),(int) (49 * scaleX), 
									(int) (208 * scaleY),true));
					bitmap.put(35,Bitmap.createScaledBitmap(getImagesFromAssets("summer1/Helmet/helmet-"
							+ halmetType + "-bar-progress.png"),
									(int) (21 * scaleX), (int) (125 * scaleY),
									true));

				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (Error e) {
					System.gc();
					e.printStackTrace();
				}

			}
		}
	}

	// Opens an email chooser with an HTML body naming the score, coins, play time and mode, with a
	// link to the app's store page; with no matching app a toast is shown.
	private void emailFun() {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_EMAIL,new String[0]);
			String Body = null;

			if (MainMenuSurfaceview.MODE == 3) {
				Body = "I just scored "+ newScore + " points and got "+ coinBalance	+ " coins in "+ totalPlayTime
						+ " minutes in Beach Parasol mode of Finger Slayer Seasons 2  for Android. Beat That! Download today by clicking ";
			} else if (MainMenuSurfaceview.MODE == 4) {
				Body = "I just scored "	+ newScore + " points and got "	+ coinBalance 
						+ " coins in "	+ totalPlayTime+ " minutes in Palm Trees mode of Finger Slayer Seasons 2  for Android. Beat That! Download today by clicking ";
			} else {
				Body = "I just scored "	+ newScore + " points and got " + coinBalance
						+ " coins in " + totalPlayTime
						+ " minutes in Flavored Ice cones mode of Finger Slayer Seasons 2  for Android. Beat That! Download today by clicking ";
			}
			String html = "<html><body>"
					+ Body
					+ "<a href=\"https://play.google.com/store/apps/details?id=com.briletia.fsseasons2\">Here</a>!"
					+ "</body> </html>";

			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT,"Finger Slayer Seasons 2- Thought You Would Like It!");

			i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html));
			getContext().startActivity(Intent.createChooser(i, "Email:"));

			i.putExtra(Intent.EXTRA_SUBJECT, "Subject");
			i.putExtra(Intent.EXTRA_TEXT, Html.toHtml(new SpannableString(html)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getContext(), "There are no email clients installed.",Toast.LENGTH_SHORT).show();
		}
	}

	// Resets a finished game for another round: score, bars, damage images, play clock, a fresh
	// shuffle of all 16 pieces, freed intro and overlay slots, start positions and any running
	// power. It restarts the intro at the cut phase (blastTimer 1, skipping the instructions) with
	// the loop sound and reloaded blast pieces. Lives refill to the total unless lstCharLife is
	// -1, in which case the lives just loaded from preferences are kept and lstCharLife becomes 0.
	protected void retryButtonFun() {
		lifebarometerSupport = 1;
		lifebarometer = 1;
		newScore = 0;
		cutCount = 1;
		GOCharX = 1;
		picCollide = 3;
		alpha = 255;
		if (SummerActivity.lstCharLife != -1) {
			characterLife = characterSupportLife = characterTotalLife;
		} else {
			SummerActivity.lstCharLife = 0;
		}
		mtxLife.setScale(1, lifebarometer, 0, 140 * scaleY);
		mtxLife.postTranslate(12 * scaleX, 355 * scaleY);
		startTime = (int) System.currentTimeMillis();
		try {
			bitmap.put(
					2,
					Bitmap.createScaledBitmap(getImagesFromAssets("character-"
							+ characterType + ".png"),
							(int) (130 * scaleX), (int) (170 * scaleY), true));
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
		} catch (java.lang.Error e) {
			e.printStackTrace();
			System.gc();
		}
		// collectedPics is cleared, so the level-complete count starts again from 0.
		collectedPics.clear();
		shufflecollectedPics.clear();
		for (int i = 0; i < 16; i++) {
			shufflecollectedPics.add(i);
		}
		Collections.shuffle(shufflecollectedPics);
		clickeAnim = 0;
		btnClick = 0;

		// Frees slots 23 to 30 and 39 to 41 so box, crack and blast art reload.
		for (int i = 0; i < 8; i++) {
			if (bitmap.get(i + 23) != null) {
				bitmap.get(i + 23).recycle();
				bitmap.remove(i + 23);
				bitmap.delete(i + 23);
				bitmap.put(i + 23, null);
			}
		}
		for (int i = 0; i < 3; i++) {
			if (bitmap.get(i + 39) != null) {
				bitmap.get(i + 39).recycle();
				bitmap.remove(i + 39);
				bitmap.delete(i + 39);
				bitmap.put(i + 39, null);
			}
		}
		System.gc();
		// Box art is reloaded now because the cut phase draws it at once.
		if (bitmap.get(23) == null) {
			try {
				bitmap.put(
						23,
						Bitmap.createScaledBitmap(
								getImagesFromAssets("summer1/boxes.png"),
								(int) (540 * scaleX), (int) (200 * scaleY),
								true));
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}
		sawX = (int) (200 * scaleX); 
		sawY = (int) (50 * scaleY);  
		saw2Y=sawY;	
		saw2X = sawX * 2;	
		picX = (int) (15 * scaleY);  
		boxBreakXL = (int) (150 * scaleX); 
		boxBreakXR = (int) (150 * scaleX);

		// A running power is undone before the new round.
		if (currentPower != 0) {
			resetPowerOptins();
		}

		if (MainMenu.checkSound) {
			SoundManager.playSoundLoop(7, 1);
		}
		blastTimer = 1;
		SummerActivity.FRESH = 4;
		loadBoxBreakImages();

	}

	// Undoes a running power's effect on saw bounds, speed or sizes and clears currentPower; the
	// stone branch clears it early, which the later checks then skip.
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
			characterWid = (int) (characterWid - (55 * scaleX));
		}
		currentPower = 0;

	}

	// Restores full lives and bars for a second chance, rearms the buttons and the get-ready
	// banner, and frees slots 23 to 30. SummerActivity.VIDEOCOUNT grows when the score is below
	// 1100, and the final sleep blocks the calling thread for 555 ms.
	protected void setDataAfter2chance() {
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
			bitmap.put(
					2,
					Bitmap.createScaledBitmap(getImagesFromAssets("character-"
							+ characterType + ".png"),
							(int) (130 * scaleX), (int) (170 * scaleY), true));
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
		} catch (java.lang.Error e) {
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
		try {
			Thread.sleep(555);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handling the get Power
	 */
	@SuppressWarnings("deprecation")
	public void HandleGetPower() {
		// Shows the power dialog. FRESH 2 and the raised btnClick hold input while it is open, and
		// dismissal clears btnClick and rebuilds the gesture detector when it is null and
		// lstCharLife is 0. Each power shows a use background when owned and a get background
		// otherwise; using one closes the dialog, starts the get-ready banner and applies the same
		// effect as the side panel, while a count of 0 or the get-more button opens NewItems with
		// lstCharLife set to characterTotalLife so surfaceCreated reloads purchases on return.
		SummerActivity.FRESH = 2;
		btnClick++;
		final Animation selectorDown = AnimationUtils.loadAnimation(getContext(),
				R.anim.selectordown);

		final Animation selectorUp = AnimationUtils.loadAnimation(getContext(),
				R.anim.selectorup);

		SummerActivity.dialog = new Dialog(getContext(),R.style.MyThem2);
		SummerActivity.dialog.setContentView(R.layout.getpower);
		SummerActivity.dialog.setCancelable(false);
		SummerActivity.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				btnClick = 0;
				if (mGesDetect == null && SummerActivity.lstCharLife == 0) {
					mGesDetect = new GestureDetector(getContext(),
							new DoubleTapGestureDetector());
					System.out.println("mGesDetect:::::::::" + mGesDetect);
				}
			}
		});

		// The dialog background loads from assets; an allocation Error leaves the layout's
		// default.
		LinearLayout layout = (LinearLayout) SummerActivity.dialog.findViewById(R.id.getmorepowerParent);
		try {
			layout.setBackgroundDrawable(new BitmapDrawable(
					getImagesFromAssets("summer1/imageType-"
							+ loadImageType + "/getmorepower.png")));
		} catch (Error error) {
			error.printStackTrace();
		}

		BitmapDrawable drawable = null;

		try {
			drawable = new BitmapDrawable(getImagesFromAssets("summer1/imageType-"+ loadImageType + "/green-circle.png"));

		} catch (Error error) {
			error.printStackTrace();
		}

		ImageView imgpowerStone = (ImageView) SummerActivity.dialog.findViewById(R.id.powerStone);
		ImageView imgpowerMegnet = (ImageView) SummerActivity.dialog.findViewById(R.id.powerMegnet);
		ImageView imgpowerShield = (ImageView) SummerActivity.dialog.findViewById(R.id.powerShield);
		ImageView imgpowerSlowSpeed = (ImageView) SummerActivity.dialog.findViewById(R.id.powerSlowSpeed);

		if (stoneP > 0) {
			imgpowerStone.setBackgroundResource(R.drawable.usebutton);
		} else {
			imgpowerStone.setBackgroundResource(R.drawable.getbutton);
		}

		if (magnettP > 0) {
			imgpowerMegnet.setBackgroundResource(R.drawable.usebutton);
		} else {
			imgpowerMegnet.setBackgroundResource(R.drawable.getbutton);
		}

		if (shieldP > 0) {
			imgpowerShield.setBackgroundResource(R.drawable.usebutton);
		} else {
			imgpowerShield.setBackgroundResource(R.drawable.getbutton);
		}

		if (sawspeedP > 0) {
			imgpowerSlowSpeed.setBackgroundResource(R.drawable.usebutton);
		} else {
			imgpowerSlowSpeed.setBackgroundResource(R.drawable.getbutton);
		}

		// Each badge shows the owned count over the green circle when that image loaded.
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
			final ImageView imgNothanks = (ImageView) SummerActivity.dialog.findViewById(R.id.imgNoThanks);
			final ImageView imgGetmorePower = (ImageView) SummerActivity.dialog.findViewById(R.id.imggetmorepowers);
			imgNothanks.setImageBitmap(getImagesFromAssets("summer1/imageType-"+ loadImageType + "/nothanksbutton.png"));
			imgGetmorePower.setImageBitmap(getImagesFromAssets("summer1/imageType-"+ loadImageType + "/getmorepower-button.png"));

			imgNothanks.getLayoutParams().width = (int) (332 * scaleX);
			imgGetmorePower.getLayoutParams().width = (int) (432 * scaleX);
			imgNothanks.getLayoutParams().height = imgGetmorePower
					.getLayoutParams().height = (int) (95 * scaleY);
			// Both dialog buttons play the press animation on down and act 200 ms after up; other
			// actions return false.
			imgGetmorePower.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean result = true;

					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						imgGetmorePower.startAnimation(selectorDown);
						if (MainMenu.checkSound) {
							SoundManager.playSound(1, 1);
						}
						MainMenu.sendLogToFlurry("GAME_PLAY", "SUMMERMODE-"+String.valueOf(MainMenuSurfaceview.MODE), "GETMORE-POWER");
					} else if (event.getAction() == MotionEvent.ACTION_UP) {

						imgGetmorePower.startAnimation(selectorUp);
						// After 200 ms the buttons are disabled, lstCharLife records the total,
						// the dialog is closed and unbound, the surface torn down and NewItems
						// opened.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								imgGetmorePower.setEnabled(false);
								imgNothanks.setEnabled(false);
								try {

									btnClick = 0;
									SummerActivity.lstCharLife = characterTotalLife;
									SummerActivity.dialog.dismiss();
									unbindDrawables(SummerActivity.dialog.findViewById(R.id.getmorepowerParent));
									surfaceDestroyed(getHolder());
									
									getContext().startActivity(new Intent(
											getContext(), NewItems.class));
									SummerActivity.dialog = null;
									mGesDetect = null;
									System.gc();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 200);
					} else {
						result = false;
					}
					return result;
				}
			});

			imgNothanks.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean result = true;

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						imgNothanks.startAnimation(selectorDown);
						if (MainMenu.checkSound) {
							SoundManager.playSound(1, 1);
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						imgNothanks.startAnimation(selectorUp);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								try {
									
									imgNothanks.setEnabled(false);
									imgGetmorePower.setEnabled(false);

									if (SummerActivity.dialog != null) {
										SummerActivity.dialog.dismiss();
										unbindDrawables(SummerActivity.dialog.findViewById(R.id.getmorepowerParent));
									}
									
									// No thanks resumes through the get-ready banner only while
									// lives remain.
									if (characterLife > 0) {
										getReady = 1;
									}
									btnClick = 0;
									SummerActivity.lstCharLife = 0;
									SummerActivity.dialog = null;
									System.gc();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 200);
					} else {
						result = false;
					}

					return result;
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
				if (MainMenu.checkSound) {
					SoundManager.playSound(1, 1);
				}
				MainMenu.sendLogToFlurry("GAME_PLAY", "SUMMERMODE-"+String.valueOf(MainMenuSurfaceview.MODE), "POWER-STONE");
				// Using a power needs one owned, none running and lives left; otherwise a count of
				// 0 goes to NewItems, and any other refusal does nothing.
				if (stoneP > 0 && currentPower == 0 && characterLife > 0) {
					if (SummerActivity.dialog != null) {
						SummerActivity.dialog.dismiss();
					}
					SummerActivity.dialog = null;
					getReady = 1;
					btnClick = 0;
					System.gc();
					if (MainMenu.checkSound) {
						SoundManager.playSound(1, 1);
					}
					stoneP--;
					currentPower = 1;
					sawLmtYAxis = (int) (270 * scaleY);
					powerTimer = 0;
				} else {
					if (stoneP == 0) {

						if (SummerActivity.dialog != null) {
							SummerActivity.dialog.dismiss();
						}

						btnClick = 0;
						SummerActivity.lstCharLife = characterTotalLife;
						unbindDrawables(SummerActivity.dialog.findViewById(R.id.getmorepowerParent));
						surfaceDestroyed(getHolder());

						getContext().startActivity(new Intent(getContext(),NewItems.class));
						SummerActivity.dialog = null;
						System.gc();
					}
				}
			}
		});

		imgpowerMegnet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (MainMenu.checkSound) {
					SoundManager.playSound(1, 1);
				}
				MainMenu.sendLogToFlurry("GAME_PLAY", "SUMMERMODE-"+String.valueOf(MainMenuSurfaceview.MODE), "POWER-MEGNET");
				if (magnettP > 0 && currentPower == 0 && characterLife > 0) {

					if (SummerActivity.dialog != null) {
						SummerActivity.dialog.dismiss();
					}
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
						powerAnimated = new Sprite(bitmap.get(40), 0, 0,
								(bitmap.get(40).getWidth() / 2), bitmap
										.get(40).getHeight(), 10, 2, 0);
					} catch (Error e) {
						e.printStackTrace();
						powerAnimated = null;
					}

				} else {
					if (magnettP == 0) {
						if (SummerActivity.dialog != null) {
							SummerActivity.dialog.dismiss();
						}

						btnClick = 0;
						SummerActivity.lstCharLife = characterTotalLife;
						unbindDrawables(SummerActivity.dialog.findViewById(R.id.getmorepowerParent));
						surfaceDestroyed(getHolder());

						getContext().startActivity(new Intent(getContext(), NewItems.class));
						SummerActivity.dialog = null;
						System.gc();
					}
				}
			}
		});

		imgpowerShield.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (MainMenu.checkSound) {
					SoundManager.playSound(1, 1);
				}
				MainMenu.sendLogToFlurry("GAME_PLAY", "SUMMERMODE-"+String.valueOf(MainMenuSurfaceview.MODE), "POWER-SHIELD");
				if (shieldP > 0 && currentPower == 0 && characterLife > 0) {

					if (SummerActivity.dialog != null) {
						SummerActivity.dialog.dismiss();
					}
					SummerActivity.dialog = null;
					getReady = 1;
					btnClick = 0;
					System.gc();
					shieldP--;
					currentPower = 3;
					powerTimer = 0;
					sawWid = (int) (sawWid + ((3000 / sawWid) * scaleX));
					characterWid += (int) (55 * scaleX);
					try {
						bitmap.put(
								40,
								Bitmap.createScaledBitmap(
										getImagesFromAssets("summer1/imageType-"
												+ loadImageType
												+ "/shield-power.png"),
										(int) (486 * scaleX),
										(int) (221 * scaleX), true));
						powerAnimated = new Sprite(bitmap.get(40), 0, 0,
								(bitmap.get(40).getWidth() / 2), bitmap
										.get(40).getHeight(), 10, 2, 0);

					} catch (Error e) {
						e.printStackTrace();
						powerAnimated = null;
					}

				} else {
					if (shieldP == 0) {
						if (SummerActivity.dialog != null) {
							SummerActivity.dialog.dismiss();
						}

						btnClick = 0;
						SummerActivity.lstCharLife = characterTotalLife;
						unbindDrawables(SummerActivity.dialog.findViewById(R.id.getmorepowerParent));
						surfaceDestroyed(getHolder());

						getContext().startActivity(new Intent(getContext(), NewItems.class));
						SummerActivity.dialog = null;
						System.gc();
					}
				}
			}
		});

		imgpowerSlowSpeed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (MainMenu.checkSound) {
					SoundManager.playSound(1, 1);
				}

				MainMenu.sendLogToFlurry("GAME_PLAY", "SUMMERMODE-"+String.valueOf(MainMenuSurfaceview.MODE), "POWER-SAW-SPEED");
				if (sawspeedP > 0 && currentPower == 0 && characterLife > 0) {

					if (SummerActivity.dialog != null) {
						SummerActivity.dialog.dismiss();
					}
					SummerActivity.dialog = null;
					getReady = 1;
					btnClick = 0;
					System.gc();

					sawspeedP--;
					currentPower = 2;
					sawSpeed = sawSpeed / 2;

					powerTimer = 0;
				} else {
					if (sawspeedP == 0) {
						if (SummerActivity.dialog != null) {
							SummerActivity.dialog.dismiss();
						}

						btnClick = 0;
						SummerActivity.lstCharLife = characterTotalLife;
						unbindDrawables(SummerActivity.dialog.findViewById(R.id.getmorepowerParent));
						surfaceDestroyed(getHolder());

						getContext().startActivity(new Intent(getContext(), NewItems.class));
						SummerActivity.dialog = null;
						System.gc();
					}
				}
			}
		});

	}

	// Walks a view tree depth first, detaching background drawable callbacks, clearing the
	// children's click and touch listeners, and removing every child from each group; the root
	// keeps its listeners.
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

	// Clears one view's listeners and background callback; each listener change is guarded so one
	// failure does not stop the rest.
	private void unbindViewReferences(View view) {
		try {
			view.setOnClickListener(null);
		} catch (Throwable t) {
			// just in case...
		}
		try {
			view.setOnTouchListener(null);
		} catch (Throwable t) {
			// also just in case...
		}
		Drawable d = view.getBackground();
		if (d != null) {
			d.setCallback(null);
		}
	}

	/**
	 * Handling the pause dialog
	 */
	@SuppressWarnings("deprecation")
	public void HandlePause() {
		// Pauses play behind a dialog. FRESH 2 stops PowerThread counting power time, and sound is
		// muted while the dialog is up. Resume re-enables sound on press when the Sound preference
		// is on, then after 200 ms closes the dialog, clears btnClick and sets FRESH 1. Quit opens
		// the main menu, then sets FRESH 3 before surfaceDestroyed so the bitmaps are freed.
		SummerActivity.FRESH = 2;
		final Animation selectorDown = AnimationUtils.loadAnimation(getContext(),R.anim.selectordown);
		final Animation selectorUp = AnimationUtils.loadAnimation(getContext(),R.anim.selectorup);
		try {
			if (MainMenu.checkSound) {
				SoundManager.playSound(1, 1);
				MainMenu.checkSound = false;
			}
		} catch (Exception e) {

		}

		try {
			SummerActivity.dialog = new Dialog(getContext(),R.style.MyTheme1);
			SummerActivity.dialog.setContentView(R.layout.pausedialognew);
			SummerActivity.dialog.setCancelable(false);
			SummerActivity.dialog.show();

			final Button btnResume = (Button) SummerActivity.dialog.findViewById(R.id.btn_resume);
			btnResume.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int eventaction = event.getAction();
					if (eventaction == MotionEvent.ACTION_DOWN) {
						btnResume.startAnimation(selectorDown);
						SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
						// Sound returns only when the saved setting allows it, with true as the
						// default.
						if (preferences.getBoolean("Sound", true)) {
							MainMenu.checkSound = true;
						}

					}

					if (eventaction == MotionEvent.ACTION_UP) {
						btnResume.startAnimation(selectorUp);
						btnResume.setEnabled(false);

						try {
							if (MainMenu.checkSound) {
								SoundManager.playSound(1, 1);
							}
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
					return false;
				}
			});

			final Button btnQuit = (Button) SummerActivity.dialog.findViewById(R.id.btn_quit);
			btnQuit.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					int eventaction = event.getAction();
					if (eventaction == MotionEvent.ACTION_DOWN) {
						btnQuit.startAnimation(selectorDown);
					}
					if (eventaction == MotionEvent.ACTION_UP) {
						btnQuit.startAnimation(selectorUp);
						btnQuit.setEnabled(false);
						if (MainMenu.checkSound) {
							SoundManager.playSound(1, 1);
						}

						new Handler().postDelayed(new Runnable() {
							public void run() {
								// dismiss the dialog
								SummerActivity.dialog.dismiss();
								// unbind the pause dialog views

								unbindDrawables(SummerActivity.dialog
										.findViewById(R.id.pauseParent));

								SummerActivity.dialog = null;

								Intent intent = new Intent(getContext(),
										MainMenu.class);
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

	// Registers for surface callbacks and builds a first render thread; surfaceCreated replaces it
	// before starting.
	private void init() {
		getHolder().addCallback(this);
		thread = new Summer2Thread(getHolder(), this);
		setFocusable(true);
	}

	// Size changes are ignored; the scale factors are fixed at first creation.
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	// Decodes an asset with bfOptions and closes the stream; a missing asset yields null instead
	// of an exception.
	private Bitmap getImagesFromAssets(String fileName) {
		Bitmap bitmap = null;
		AssetManager assetManager = getContext().getAssets();
		try (InputStream is = assetManager.open(fileName)) {
			bitmap = BitmapFactory.decodeStream(is, null, bfOptions);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// Runs whenever the surface appears. On the first creation (FRESH 0) it sizes, loads and
	// configures everything, starts the play clock and sets FRESH 5, exiting the process if that
	// fails. A return from NewItems with lstCharLife above 0 applies purchases and reopens the
	// power dialog, and after game over the coin balance is reread. New render and power threads
	// are built every time, since a Java thread can be started only once and destroySurface joins
	// the old ones.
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

		if (SummerActivity.lstCharLife > 0) {
			mGesDetect = null;
			getDataAfterGetMorePowScreen();
			HandleGetPower();
			SummerActivity.lstCharLife = 0;
		}
		if(characterLife==0)
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
			coinBalance = preferences.getInt("TotalCoins", 0);
		}

		btnClick = 0;
		thread = new Summer2Thread(getHolder(), this);
		thread.setRunning(true);
		thread.start();
		powerThread = new PowerThread();
		powerThread.setRunning(true);
		powerThread.start();
	}

	// Applies purchases made in NewItems mid-game. A new character keeps the damage already taken:
	// with total 4 and 2 lives, cutLife is 2, and a saved characterLife of 5 gives total 6, lives
	// 4 and a bar of 4/6. An equipped helmet starts at full life halmetType * 2, extra lives are
	// added, and power counts and coins are reread.
	private void getDataAfterGetMorePowScreen() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		coinBalance = preferences.getInt("TotalCoins", 0);
		// btnStatusTag[0] equal to 0 makes the mode tear down and exit the process.
		if (Helper.btnStatusTag[0] == 0) {
			surfaceDestroyed(getHolder());
			SummerActivity.FRESH = 3;
			System.out.println("Unexceptedly Finsih THis mode:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
			System.exit(0);
		}
		for (int i = 0; i < Helper.btnStatusTag.length; i++) {

			if (Helper.btnStatusTag[i] == 2) {
				if (characterType != i) {
					try {
						bitmap.put(
								2,
								Bitmap.createScaledBitmap(
										getImagesFromAssets("character-" + i+ ".png"),
										(int) (130 * scaleX),
										(int) (170 * scaleY), true));
					} catch (Exception e) {
						e.printStackTrace();
					}
					characterType = i;
					int cutLife = characterTotalLife - characterLife;
					characterTotalLife = (preferences.getInt("characterLife", 1) + 1);
					characterLife = characterTotalLife - cutLife;
					cutCount = 1;
					lifebarometer = (characterLife * 100)/ (float) (characterTotalLife * 100);
					mtxLife.setScale(1, lifebarometer, 0, 140 * scaleY);
					mtxLife.postTranslate(12 * scaleX, 355 * scaleY);
					lifebarometerSupport = lifebarometer;
					characterSupportLife = characterLife;
				}
			}
		}

		for (int i = 0; i < Weapons.helmetStatusChk.length; i++) {
			if (Weapons.helmetStatusChk[i] == 2) {
				halmetType = i + 1;
				cutCount = 1;
				lifebarometerSupport = 1;
				lifebarometer = 1;
				halmetTotalLife = halmetType * 2;
				halmetLife = halmetSupportLife = halmetTotalLife;
				try {
					bitmap.put(
							33,
							Bitmap.createScaledBitmap(getImagesFromAssets("summer1/Helmet/helmet-"
											+ halmetType + ".png"),
									(int) (96 * scaleX), (int) (137 * scaleY),
									true));
				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (Error e) {
					System.gc();
					e.printStackTrace();
				}
				try {
					mtxHalmet.setScale(1, 1, 0,(125 * scaleY));
					mtxHalmet.postTranslate(14 * scaleX, 115 * scaleY);
					bitmap.put(34,Bitmap.createScaledBitmap(getImagesFromAssets("summer1/Helmet/helmet-"
									+  halmetType + "-bar.png"),(int) (49 * scaleX), 
									(int) (208 * scaleY),true));
					bitmap.put(35,Bitmap.createScaledBitmap(getImagesFromAssets("summer1/Helmet/helmet-"
							+ halmetType + "-bar-progress.png"),
									(int) (21 * scaleX), (int) (125 * scaleY),
									true));

				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (Error e) {
					System.gc();
					e.printStackTrace();
				}
			}
		}

		for (int i = 0; i < Weapons.lifeStatusChk.length; i++) {
			if (Weapons.lifeStatusChk[i] == 2) {
				// Extra-life slot i adds i + 1 for the first two slots and 2i after, so slots 0 to
				// 3 add 1, 2, 4 and 6.
				if (i < 2) {
					characterLife += i + 1;
				} else {
					characterLife += i * 2;
				}
			}
		}

		stoneP = preferences.getInt("PowerStone", 0);
		magnettP = preferences.getInt("PowerMagnet", 0);
		sawspeedP = preferences.getInt("PowerSlowSpeed", 0);
		shieldP = preferences.getInt("PowerShield", 0);		
	}

	// First-time setup: derives scale factors from the view size against 960 by 640, picks the
	// asset variant, loads the core bitmaps, reads saved state, builds paints and positions, then
	// starts loadBitmaps for the rest. A 1920 by 1080 view gives scaleX 2.0 and scaleY 1.6875.
	// assignValues reads the widths of slots 2, 7 and 38, so it must follow their loading.
	private void bitmapAllocation() {
		scaleX = getWidth() / 960.0f;
		scaleY = getHeight() / 640.0f;
		System.out.println("Height of the device is::::::::::::::::::::::::::::::"+ getHeight());
		System.out.println("Width of the device is::::::::::::::::::::::::::::::"+ getWidth());
		bitmap = new SparseArray<Bitmap>();
		bmpPices = new SparseArray<Bitmap>();

		bfOptions = new BitmapFactory.Options();
		bfOptions.inDither = false;
		bfOptions.inPurgeable = true;
		bfOptions.inInputShareable = true;
		bfOptions.inTempStorage = new byte[16 * 1024];
		bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		// Heap limit in whole megabytes; 32 or more with a view at least 640 wide and 460 high
		// picks the full image set.
		Double maxsize = new Double(Runtime.getRuntime().maxMemory() / 1048576);

		if (maxsize >= 32.0 && getHeight() >= 460 && getWidth() >= 640) {
			loadImageType = 1; // all images
		} else {
			loadImageType = 0; // compress images
		}
		try {
			characterType = 23;
			bitmap.put(0, Bitmap.createScaledBitmap(getImagesFromAssets("summer1/imageType-"+ loadImageType+ "/summer-bg-1.jpg"), getWidth(), getHeight(), true));
			bitmap.put(1, Bitmap.createScaledBitmap(getImagesFromAssets("summer1/imageType-"+ loadImageType+ "/summer-1-side-wall.png"), getWidth(),
							getHeight(), true));

			bitmap.put(7, Bitmap.createScaledBitmap(getImagesFromAssets("summer1/imageType-"+ loadImageType+ "/saw-blade.png"),(int) (100 * scaleX), (int) (100 * scaleX), true));

			if (MainMenuSurfaceview.MODE == 3) {
				// Mode 3 uses a smaller second saw, 70 rather than 100 design units.
				bitmap.put(38, Bitmap.createScaledBitmap(getImagesFromAssets("summer1/saw-blade-silver.png"), (int) (70 * scaleX),(int) (70 * scaleX), true));
			} else {
				bitmap.put(38, Bitmap.createScaledBitmap(getImagesFromAssets("summer1/saw-blade-silver.png"),(int) (100 * scaleX), (int) (100 * scaleX), true));
			}

			System.gc();

			bitmap.put(8, Bitmap.createScaledBitmap(getImagesFromAssets("summer1/imageType-"+ loadImageType+ "/land-blood-bg.png"), getWidth(),
							getHeight(), true));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
		try {
			getDataFrmSharedPref();
		} catch (Exception e) {
			e.printStackTrace();
		}

		assignValues();

		try {
			new loadBitmaps().execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Reads saved state: coins, the selected character with its image, the equipped helmet and its
	// life, the extra life, total lives and power counts; the last matching index wins in each
	// scan. With extra-life slot 2 and a saved characterLife of 3, lives become 4 + 4 = 8; without
	// an extra life, characterLife keeps its current value and the total is added to it.
	private void getDataFrmSharedPref() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		coinBalance = preferences.getInt("TotalCoins", 0);

		if (Helper.btnStatusTag[0] == 0) {
			surfaceDestroyed(getHolder());
			SummerActivity.FRESH = 3;
			System.out.println("Unexceptedly Finsih THis mode:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
			System.exit(0);
		}

		for (int i = 0; i < Helper.btnStatusTag.length; i++) {

			if (Helper.btnStatusTag[i] == 2) {

				try {
					bitmap.put(
							2,
							Bitmap.createScaledBitmap(
									getImagesFromAssets("character-" + i + ".png"),
									(int) (130 * scaleX),
									(int) (170 * scaleY), true));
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

		for (int i = 0; i < Weapons.lifeStatusChk.length; i++) {
			if (Weapons.lifeStatusChk[i] == 2) {
				if (i < 2) {
					characterLife = i+ 1;
				} else {
					characterLife= i * 2;
				}
			}
		}
		
		characterTotalLife = (preferences.getInt("characterLife", 1) + 1);
		characterLife+=characterTotalLife;
		characterSupportLife = characterLife;
		halmetTotalLife = halmetType * 2;
		halmetLife = halmetSupportLife = halmetTotalLife;
		stoneP = preferences.getInt("PowerStone", 0);
		magnettP = preferences.getInt("PowerMagnet", 0);
		sawspeedP = preferences.getInt("PowerSlowSpeed", 0);
		shieldP = preferences.getInt("PowerShield", 0);
		
		
	}

	// Builds the paints, matrices and rectangles and sets start positions, pivots, collision sizes
	// and saw speed from the loaded bitmaps. With scaleX 1 saw one starts at x 200 and saw two at
	// 2.5 times that, 500; a 100-wide blade gets a 70-wide collision box; modes 3 and 4 move saws
	// 25*scaleX per step and other modes 35*scaleX.
	private void assignValues() {

		paintGeneral = new Paint();
		paintGeneral.setFilterBitmap(true);
		paintGeneral.setAntiAlias(true);
		paintGeneral.setDither(true);
		paintGeneral.setTextSize(30 * scaleX);
		paintGeneral.setTextAlign(Paint.Align.CENTER);
		// The text font is loaded from the app's assets.
		Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/American.ttf");
		paintText = new Paint();
		paintText.setTypeface(myTypeface);
		paintText.setTextSize(27 * scaleX);
		paintText.setFilterBitmap(true);
		paintText.setAntiAlias(true);
		paintText.setDither(true);
		paintText.setTextAlign(Paint.Align.LEFT);
		paintText.setColor(Color.WHITE);
		paintAlpha = new Paint();
		paintPower = new Paint();
		paintPower.setAlpha(80);

		mtxSaw = new Matrix();
		mtxLife = new Matrix();
		mtx = new Matrix();
		mtxHalmet = new Matrix();

		rctCharacter = new Rect();
		rctSaw = new Rect();
		rctSaw2 = new Rect();
		sawX = (int) (200 * scaleX); // SAW1 POS (X,Y)
		sawY = (int) (50 * scaleY);  // SAW1 POS (X,Y)
		saw2Y=sawY;
		saw2X = (int) (2.5 * sawX);  //SAW2 POS (X,Y)
		picX = (int) (15 * scaleY);
		boxBreakXL = (int) (150 * scaleX); // boxLeft...
		boxBreakXR = (int) (150 * scaleX); // boxRight


		sawDegree = 0; // SAW ROTATION DEGREE
		// ROTATION POINT
		sawRotateP = bitmap.get(7).getWidth() / 2;
		sawRotate2P = bitmap.get(38).getWidth() / 2;
		characterX = (int) (355 * scaleX);
		characterY = (int) (355 * scaleY);
		dragOffset = bitmap.get(2).getWidth() / 2;
		characterWid = (int) (80 * scaleX); //CHRACTERWID
		sawWid = (int) (bitmap.get(7).getWidth() - (30 * scaleX));
		saw2Wid = (int) (bitmap.get(38).getWidth() - (30 * scaleX));
		getReadyX = (int) (1100 * scaleX);
		alpha = 255;

		if (MainMenuSurfaceview.MODE == 3) {
			sawSpeed = 25 * scaleX;
		} else if (MainMenuSurfaceview.MODE == 4) {
			sawSpeed = 25 * scaleX;
		} else {
			sawSpeed = (35 * scaleX);
		}

		sawLmtYAxis = (int) (500 * scaleY);
		System.gc();
	}

	// Called by the system and directly by this class before leaving the screen; it acts only
	// while the render thread is alive, so a second call after shutdown does nothing.
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (thread != null && thread.isAlive()) {

			destroySurface();
		}

	}

	/**
	 * Destroy the SurfaceView
	 */
	private void destroySurface() {

		// Saves progress, stops both threads and waits for them to end, retrying the joins if
		// interrupted. Bitmaps and other fields are released only when FRESH is 3, which the menu
		// and quit paths set beforehand.
		try {
			setDataInSharedPref();
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean retry = true;
		thread.setRunning(false);
		powerThread.setRunning(false);
		while (retry) {
			try {
				thread.join();
				powerThread.join();
				retry = false;

				/******Destroy All Bitmaps*****/
				if (SummerActivity.FRESH == 3) {
					destroyBitmaps();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// Saves progress: the best score, the next level's unlock when all 16 pieces are caught in
	// mode 3 or 4, consumption of the worn helmet and any active extra life, power counts and
	// coins. Status arrays are stored as digit strings: helmet statuses 1, 2, 0 with halmetType 2
	// become 1, 0, 0 and save as 100.
	private void setDataInSharedPref() {
		
		// getReady is cleared so no get-ready banner shows when drawing resumes.
		getReady = 0;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
		StringBuilder sb = new StringBuilder();

		if (newScore >= SummerActivity.BESTSCORE) {
			SummerActivity.BESTSCORE = newScore;
			editor.putInt("SUMMERBESTSCORE", SummerActivity.BESTSCORE);
		}
		if (MainMenuSurfaceview.MODE == 3 && collectedPics.size() == 16) {
			editor.putInt("Level4", 1);
		} else if (MainMenuSurfaceview.MODE == 4 && collectedPics.size() == 16) {
			editor.putInt("Level5", 1);
		}

		if (halmetType > 0) {
			if (Weapons.helmetStatusChk != null) {
				Weapons.helmetStatusChk[halmetType - 1] = 0;
				for (int i = 0; i < Weapons.helmetStatusChk.length; i++) {
					sb.append(Weapons.helmetStatusChk[i]);
				}
			}
			editor.putString("HelmetStatus", sb.toString());
			sb.delete(0, sb.length());
		}
		
		if (Weapons.lifeStatusChk != null) {

			// Each active extra life is set to 0 and the whole array rewritten under
			// ExtraLifeStatus.
			for (int i = 0; i < Weapons.lifeStatusChk.length; i++) {
				if (Weapons.lifeStatusChk[i] == 2) {
					Weapons.lifeStatusChk[i] = 0;
					if (Weapons.lifeStatusChk != null
							&& Weapons.lifeStatusChk.length > 0) {
						for (int j = 0; j < Weapons.lifeStatusChk.length; j++) {
							sb.append(Weapons.lifeStatusChk[j]);
						}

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
		// commit writes synchronously before returning.
		editor.commit();
	}

	// Recycles every cached bitmap and puzzle piece and drops the references to the caches,
	// paints, matrices, rectangles, lists and threads. SparseArray keys stay sorted, so keyAt(size
	// - 1) + 1 is one past the highest slot, 41 when slot 40 is the highest key.
	private void destroyBitmaps() {
		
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

	// Ticks about every 1.1 s: raises gameTimer, counts power seconds while powerTimer is below 7
	// and FRESH below 2, and at 7 undoes the power, so a power lasts seven unpaused ticks, about
	// 7.7 s. Whenever gameTimer is a multiple of 11 after a tick and lives remain, it plays sound
	// characterType + 29; update's extra increments shift which ticks those are.
	class PowerThread extends Thread {
		Boolean running;

		/**
		 * The loop reads running each pass; clearing it lets the thread finish after its current
		 * sleep.
		 */
		public void setRunning(Boolean b) {
			running = b;
		}

		@Override
		public void run() {
			super.run();
			while (running) {
				try {
					java.lang.Thread.sleep(1100);
					gameTimer++;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (powerTimer < 7 && SummerActivity.FRESH < 2) {
					try {
						powerTimer++;

						// The expiry runs under the holder lock, the same object loadBitmaps locks
						// around onLoadImages.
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
							if (currentPower == 2) {
								sawSpeed = sawSpeed * 2;
							}
							// Shield expiry restores both saw boxes from their image widths and
							// shrinks the character box back by 55*scaleX.
							if (currentPower == 3) {
								powerAnimated = null;
								sawWid = (int) (bitmap.get(7).getWidth()
										- (30 * scaleX));
								saw2Wid = (int) (bitmap.get(38).getWidth()
										- (30 * scaleX));
								characterWid = (int) (characterWid
										- (55 * scaleX));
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

				// ********ANIMATION SOUNDS CALL***********************//
				if (gameTimer % 11 == 0 && MainMenu.checkSound && characterLife != 0) {
					SoundManager.playCharactersSound(characterType + 29, 1);
					
				}

			}
		}
	}

	// Background task that cuts the mode's picture into a 4 by 4 grid of pieces, records each
	// piece's screen cell and fills the shuffle list, then loads the remaining play images.
	class loadBitmaps extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			picPosX = new int[16];
			picPosY = new int[16];
			Bitmap bmp = null;
			int picW = 0;
			int picH = 0;

			try {
				if (MainMenuSurfaceview.MODE == 3) {
					bmp = Bitmap.createScaledBitmap(getImagesFromAssets("summer1/imageType-"+ loadImageType+ "/umbrella-1.png"),(int) (306 * scaleX), (int) (306 * scaleY), true);
				} else if (MainMenuSurfaceview.MODE == 4) {
					bmp = Bitmap.createScaledBitmap(getImagesFromAssets("summer1/imageType-"+ loadImageType+ "/coconut-tree-1.png"),(int) (306 * scaleX), (int) (306 * scaleY), true);
				} else {
					bmp = Bitmap.createScaledBitmap(getImagesFromAssets("summer1/imageType-"+ loadImageType+ "/ice-cream-object-1.png"),(int) (306 * scaleX), (int) (306 * scaleY), true);
				}

				picW = (bmp.getWidth() / 4);
				picH = (bmp.getHeight() / 4);

			} catch (java.lang.Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.exit(0);
			}
			// Pieces are numbered row by row; with scaleX and scaleY 1 each is 76 pixels (306 /
			// 4), so piece 6 (row 1, column 2) sits at 280 + 152, 111 + 76 = 432, 187.
			int index = 0;
			for (int i = 0; i < 4; i++) {
				// A row is skipped when its first piece already exists.
				if (bmpPices.get(index) == null) {
					int picYC = i * picH;
					for (int j = 0; j < 4; j++) {
						int picXC = j * picW;
						try {
							bmpPices.put(index, Bitmap.createBitmap(bmp, picXC,
									picYC, picW, picH, null, true));
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							System.exit(0);
						}
						picPosX[index] = (int) (280 * scaleX + picXC);
						picPosY[index] = (int) (111 * scaleY + picYC);
						// Every piece cut here is added to the list, so a full cut fills it with 0
						// to 15.
						shufflecollectedPics.add(index);
						index++;
					}
				}
			}
			bmp.recycle();

			// Shuffled after all 16 are added, then the remaining images load on this background
			// thread, holding the holder lock that each frame's update and draw take.
			Collections.shuffle(shufflecollectedPics);
			synchronized (getHolder()) {
				onLoadImages();
			}
			return null;
		}
	}
}
