/*
 * Drives test views the way the Android host would, through Robolectric's fake surface holder,
 * synthetic touch events and the clock of the paused main looper.
 */
package com.briletia.fsseasons2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import java.time.Duration;

/** Plays the Android host's part in the tests: surfaces, touches and time. */
final class Host {
	private Host() {
	}

	/** Creates the view's surface as the host would once the view is laid out. */
	static void createSurface(SurfaceView view) {
		// Every callback registered on the fake holder is told, so the view reacts as it does to a
		// real surface.
		shadowOf(view).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceCreated(shadowOf(view).getFakeSurfaceHolder()));
	}

	static void destroySurface(SurfaceView view) {
		shadowOf(view).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceDestroyed(shadowOf(view).getFakeSurfaceHolder()));
	}

	/** Sends one touch event to the view at view coordinates. */
	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// The event is recycled after dispatch, so the view must not hold on to it.
		event.recycle();
	}

	/** A press and release at the same place. */
	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/** A press and release on the middle of a view. */
	static void tap(View view) {
		tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
	}

	/** Runs the delayed posts due in the next ms milliseconds. */
	static void idle(long ms) {
		// Advances the looper clock by ms and runs every post that falls due, in time order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
