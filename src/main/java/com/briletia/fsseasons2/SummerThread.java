/*
 * Drives the MysurfaceviewSummer surface at about 20 frames per second. Each pass locks the
 * canvas, calls update() only while SummerActivity.FRESH is below 2, and draws when a canvas was
 * obtained. It posts the canvas in finally and sleeps whatever remains of the 50 ms budget. The
 * loop checks the volatile running flag, so setRunning(false) from another thread ends it after
 * the current pass.
 */
package com.briletia.fsseasons2;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

@SuppressLint("WrongCall")
class SummerThread extends Thread {
	private SurfaceHolder surfaceHolder;
	private MysurfaceviewSummer mySurfaceView;
	private volatile Boolean running = false;
	private final long FPS =20;                                                                            
	private int ticksFPS =(int) (1000 / FPS);
	public SummerThread(SurfaceHolder holder, MysurfaceviewSummer mysurfaceviewSummer) {
		surfaceHolder = holder;
		mySurfaceView = mysurfaceviewSummer;
	}
	@Override
	public void run(){
		super.run();
		long startTime, sleepTime;
		Looper.prepare();
		Canvas c = null;
		while(running){
			startTime = System.currentTimeMillis();
			try {
				c = surfaceHolder.lockCanvas(null);
				// Holding the holder's lock keeps the update and draw from overlapping other code
				// that synchronizes on the same holder.
				synchronized (surfaceHolder) {
					if(SummerActivity.FRESH<2)
					mySurfaceView.update();				
					if(c!=null)
					mySurfaceView.onDraw(c); 
				}
			}finally {
				if(c!= null)
				surfaceHolder.unlockCanvasAndPost(c); 
			} 
			sleepTime = ticksFPS - (System.currentTimeMillis() - startTime);
			if (sleepTime > 0)             {
				try {  
					Thread.sleep(sleepTime);              
				}catch(Exception  e) {  
					e.printStackTrace(); 
				}
			}
		}

	}

	public void setRunning(Boolean b) {
		running = b;
	}
}
