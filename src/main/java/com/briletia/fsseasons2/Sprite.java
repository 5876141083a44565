package com.briletia.fsseasons2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * Draws one frame from a sheet of frameColumns columns by frameRows rows, each spriteWidth by
 * spriteHeight.
 */
public class Sprite {

	public Bitmap bitmap;							// the animation sequence
	public Bitmap mirroredBitmap;
	private Rect sourceRect = new Rect();			// the rectangle to be drawn from the animation bitmap
	private int frameColumns,frameRows;			// number of frames in animation
	private int currentColumn;					// the current frame
	private int currentRow;
	private long frameTicker;					// the time of the last frame update
	private int framePeriod;					// milliseconds between each frame (1000/fps)
	private Rect destRect = new Rect();
	private int spriteWidth;					// the width of the sprite to calculate the cut out rectangle
	private int spriteHeight;					// the height of the sprite

	public Sprite(Bitmap bitmap, int x, int y, int width, int height, int fps, int frameCount, int frameCountc) {
		//**********************************************creating charcter in reverse mode*****************************************
		Matrix m = new Matrix();
		m.preScale(-1, 1);
		// Horizontally mirrored copy of the whole sheet. draw uses only the unmirrored bitmap.
		mirroredBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
		//***************************************************************************************************
		this.bitmap = bitmap;
		currentColumn = 0;
		currentRow = 0;
		frameColumns = frameCount;
		frameRows = frameCountc;
		spriteWidth = width;
		spriteHeight = height;
		// fps must be between 1 and 1000. 0 throws ArithmeticException. At 12 fps the period is
		// 1000/12 = 83 ms.
		framePeriod = 1000 / fps;
		frameTicker = 0l;

	}

	public void update(long gameTime) {
		// Advances at most one frame per call, stepping across each row and then down. On a 3x2
		// sheet the order is (0,0), (1,0), (2,0), (0,1), and so on.
		if (gameTime > frameTicker + framePeriod) {
			frameTicker = gameTime;
			// increment the frame
			currentColumn++;
			if (currentColumn >= frameColumns) {
				currentColumn = 0;
				currentRow++;
			}
			if (currentRow >= frameRows)
				currentRow = 0;
		}
		// define the rectangle to cut out sprite
		this.sourceRect.left = currentColumn * spriteWidth;
		this.sourceRect.right = this.sourceRect.left + spriteWidth;
		this.sourceRect.top = currentRow * spriteHeight;
		this.sourceRect.bottom = this.sourceRect.top + spriteHeight;
	}

	public void draw(Canvas canvas, int x, int y) {                          // x,y are the drawing coordinates of the character
		// draw calls update with the wall clock, so callers do not need to call update separately.
		update(System.currentTimeMillis());
		destRect.set(x, y, x + spriteWidth, y + spriteHeight);
		canvas.drawBitmap(bitmap, sourceRect, destRect, null);
	}

}
