/*
 * Checks a first start: with no saved character file the menu makes character 0 active, draws a
 * frame that is not blank, and opens SelectMode when Play is pressed.
 */
package com.briletia.fsseasons2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class MainMenuTest {

	/** Opens MainMenu and creates its menu surface, as a first start on a phone does. */
	static MainMenuSurfaceview startMenu(MainMenu menu) {
		// The cast relies on the main_menu layout putting the surface view as the first child of
		// the content frame.
		MainMenuSurfaceview view = (MainMenuSurfaceview) ((android.view.ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		Host.createSurface(view);
		return view;
	}

	@Test
	public void firstStartDrawsMenuAndPlayOpensSelectMode() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		assertEquals(2, Helper.btnStatusTag[0]);
		MainMenuSurfaceview view = startMenu(menu);

		Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.onDraw(new Canvas(frame));
		// A zero pixel is transparent black, the bitmap's starting state; any other value means
		// onDraw painted the centre.
		assertNotEquals(0, frame.getPixel(view.getWidth() / 2, view.getHeight() / 2));

		// Play sits at design place (290, 470).
		Host.tap(view, 290 * Constants.scaleX, 470 * Constants.scaleY);
		Host.idle(300);
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(SelectMode.class.getName(), next.getComponent().getClassName());
		Host.destroySurface(view);
	}
}
