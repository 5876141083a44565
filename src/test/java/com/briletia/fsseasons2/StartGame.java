/*
 * Renders one frame of the main menu to target/main-menu.png, drawn through a direct onDraw call
 * on a bitmap the size of the view.
 */
package com.briletia.fsseasons2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (README): opens MainMenu on a phone screen, gives the menu music's media info
 * and creates its surface as the host would, draws one frame and prints the PNG's path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StartGame {

	@Test
	public void start() throws Exception {
		MainMenuJobsTest.registerMenuMusic();
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		MainMenuSurfaceview view = MainMenuTest.startMenu(menu);
		// One second of idle time lets the menu load its images before the frame is drawn.
		Host.idle(1000);
		Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// onDraw is called directly, so the frame does not depend on the surface's own drawing.
		view.onDraw(new Canvas(frame));
		File png = new File("target/main-menu.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The surface is destroyed so the menu's work stops before the run ends.
		Host.destroySurface(view);
		System.out.println("Main menu frame: " + png);
	}
}
