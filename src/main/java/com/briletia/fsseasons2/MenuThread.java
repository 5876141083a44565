/*
 * Runs the menu's draw loop on its own thread, calling the view's onDraw about 20 times a second
 * until setRunning(false).
 */
package com.briletia.fsseasons2;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

@SuppressLint("WrongCall")
class MenuThread extends Thread {
	private SurfaceHolder surfaceHolder;
	private MainMenuSurfaceview menuSurfaceView;
	private volatile Boolean running = false;
	/**
	 * Frame budget in milliseconds: 1000 / 20 = 50.
	 */
	private int ticksFPS = 1000 / 20;
	public MenuThread(SurfaceHolder holder, MainMenuSurfaceview mainMenuSurfaceview) {
		surfaceHolder = holder;
		menuSurfaceView = mainMenuSurfaceview;
	}
	@Override
	public void run() {
		long startTime, sleepTime;
		Canvas c = null;
		// Loops until setRunning(false) is observed, drawing one frame per pass.
		while (running) {
			startTime = System.currentTimeMillis();
			try {
				c = surfaceHolder.lockCanvas(null);
				synchronized (surfaceHolder) {
					if (c != null)
						menuSurfaceView.onDraw(c);
				}
			} finally {
				if (c != null)
					surfaceHolder.unlockCanvasAndPost(c);
			}
			// Sleeps for the rest of the 50 ms: a frame drawn in 12 ms waits 38 ms, and one that
			// takes over 50 ms starts the next frame at once.
			sleepTime = ticksFPS - (System.currentTimeMillis() - startTime);
			if (sleepTime > 0) {
				try {
					Thread.sleep(sleepTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setRunning(Boolean b) {
		running = b;
	}
}
