/*
 * Runs a fixed-rate render loop for a MysurfaceviewSummer2 surface while the running flag is set.
 * Each pass locks the holder's canvas and advances the view, unless SummerActivity.FRESH is 2 or
 * more. It then draws, posts the canvas and sleeps off the rest of a 50 ms frame. setRunning(true)
 * must come before start(), or run() exits at once.
 */
package com.briletia.fsseasons2;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

@SuppressLint("WrongCall")
class Summer2Thread extends Thread {
	private SurfaceHolder surfaceHolder;
	private MysurfaceviewSummer2 mySurfaceView;
	private volatile Boolean running = false;
	private final long FPS =20;                                                                            
	private int ticksFPS =(int) (1000 / FPS);
	public Summer2Thread(SurfaceHolder holder, MysurfaceviewSummer2 mysurfaceviewSummer) {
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
			// A pass that took 35 ms sleeps 15 ms; one that overran 50 ms skips the sleep.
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
