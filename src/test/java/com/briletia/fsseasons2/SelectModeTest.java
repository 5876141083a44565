package com.briletia.fsseasons2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class SelectModeTest {

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Opens MainMenu on a portrait phone, presses Play and opens the started SelectMode in
	 * landscape, as a user's first Play does; returns it once its delayed set-up has run.
	 */
	static SelectMode openSelectMode() {
		ActivityController<MainMenu> menuController = Robolectric.buildActivity(MainMenu.class).setup();
		MainMenu menu = menuController.get();
		MainMenuSurfaceview view = MainMenuTest.startMenu(menu);
		Host.tap(view, 290 * Constants.scaleX, 470 * Constants.scaleY);
		Host.idle(300);
		Intent next = shadowOf(menu).getNextStartedActivity();
		menuController.pause();
		Host.destroySurface(view);
		RuntimeEnvironment.setQualifiers("+land");
		SelectMode select = Robolectric.buildActivity(SelectMode.class, next).setup().get();
		menuController.stop();
		Host.idle(700);
		return select;
	}

	static String startedClass(android.app.Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void fiveModesShowWithPricesOnlyOnLockedModes() {
		prefs().edit().putInt("Level3", 1).commit();
		SelectMode select = openSelectMode();

		int[] frames = {R.id.selectmode1, R.id.selectmode2, R.id.selectmode3, R.id.selectmode4, R.id.selectmode5};
		for (int id : frames) {
			View frame = select.findViewById(id);
			assertTrue(frame.isShown() && frame.getWidth() > 0 && frame.getBackground() != null);
		}
		assertEquals("Colorful Beach Balls", ((TextView) select.findViewById(R.id.txtLevel1Title)).getText().toString());
		assertEquals("Flavored Ice Cones", ((TextView) select.findViewById(R.id.txtLevel5Title)).getText().toString());
		Button price2 = (Button) select.findViewById(R.id.btnlevel2Price);
		assertEquals(View.VISIBLE, price2.getVisibility());
		assertEquals("50,000", price2.getText().toString());
		assertEquals(View.INVISIBLE, select.findViewById(R.id.btnlevel3Price).getVisibility());
		assertEquals(View.VISIBLE, select.findViewById(R.id.btnlevel4Price).getVisibility());
		assertEquals(View.VISIBLE, select.findViewById(R.id.btnlevel5Price).getVisibility());
		// The background comes from the same image set as the rest of the screen (imageType-1 here).
		BitmapDrawable bg = (BitmapDrawable) select.findViewById(R.id.horizontalScrollView1).getBackground();
		assertEquals(1920, bg.getBitmap().getWidth());
	}

	@Test
	public void modeOneStartsSummer() {
		SelectMode select = openSelectMode();
		Host.tap(select.findViewById(R.id.selectmode1));
		Host.idle(100);
		assertEquals(SummerActivity.class.getName(), startedClass(select));
		assertEquals(1, MainMenuSurfaceview.MODE);
		assertTrue(select.isFinishing());
	}
}
