/*
 * Drives the in-game shop, NewItems, the way a user reaches it. A fresh MainMenu is started with a
 * chosen coin balance in the default preferences. Its Shop button is tapped, and the intent it
 * starts builds the shop activity. Tests then tap tabs, character pages, power and weapon rows and
 * the coin dialogs. They check the balance label, the status statics in Helper and Weapons, the
 * saved preferences and the charactersstatus.txt file. Those statics outlive each test in the JVM,
 * so they are reset after every test and cleared before each menu loads, which also lets one test
 * imitate a restart.
 */
package com.briletia.fsseasons2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.briletia.inapp.INAPP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs on a phone-sized portrait screen at xhdpi; a test that needs another screen overrides the
 * qualifiers on its own method.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class ShopTest {

	/** Leaves the statics as a new process has them, for the next test in this JVM. */
	@After
	public void freshProcessStatics() {
		// A status of 0 is what a new process holds before anything is read back; without this,
		// one test's purchases would show as owned in the next.
		Arrays.fill(Helper.btnStatusTag, 0);
		Arrays.fill(Weapons.helmetStatusChk, 0);
		Arrays.fill(Weapons.lifeStatusChk, 0);
		SummerActivity.lstCharLife = 0;
		// The close test expects the shop to leave MODE at -1, and INTERNET 0 is the online value,
		// which the offline test turns into 1 by removing the network.
		MainMenuSurfaceview.MODE = -1;
		MainMenu.INTERNET = 0;
		// Purchases stay unpaid unless a test calls answerPaid(true), so coin products credit
		// nothing by default.
		INAPP.answerPaid(false);
	}

	static SharedPreferences prefs() {
		// Robolectric gives each test a new application, so these preferences start empty; only
		// the statics need resetting by hand.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Starts MainMenu as a new process would (no characters, helmets or lives held in memory). */
	static MainMenu startFreshMenu() {
		// With the arrays cleared, MainMenu reads owned characters, helmets and lives back from
		// the preferences and files, which the restart check depends on.
		Arrays.fill(Helper.btnStatusTag, 0);
		Arrays.fill(Weapons.helmetStatusChk, 0);
		Arrays.fill(Weapons.lifeStatusChk, 0);
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	/**
	 * Kept in a field so a test can take the shop through pause, stop and destroy after closing
	 * it, and then check what was saved.
	 */
	static ActivityController<NewItems> shopController;

	/** Presses MainMenu's Shop, opens the NewItems it starts and lets it set itself up (4 s). */
	static NewItems openShop(MainMenu menu) {
		// startMenu gives the menu its surface; the Shop button sits at design point (300, 625),
		// scaled to this screen by Constants.
		MainMenuSurfaceview view = MainMenuTest.startMenu(menu);
		Host.tap(view, 300 * Constants.scaleX, 625 * Constants.scaleY);
		Host.idle(300);
		// Under Robolectric the tap only records the intent; it is read here and turned into a
		// real NewItems below.
		Intent next = shadowOf(menu).getNextStartedActivity();
		// The menu's surface is destroyed before the shop is built, so the two do not run side by
		// side.
		Host.destroySurface(view);
		shopController = Robolectric.buildActivity(NewItems.class, next).setup();
		// NewItems sets itself up through posted work; 4 s of idle time lets the balance label and
		// backgrounds settle before any assertion.
		Host.idle(4000);
		return shopController.get();
	}

	static NewItems openShop(int coins) {
		// commit, not apply, so the coins are stored before MainMenu and the shop read them.
		prefs().edit().putInt("TotalCoins", coins).commit();
		return openShop(startFreshMenu());
	}

	static String balance(NewItems shop) {
		// The shop formats the balance with grouping separators and a " Coins" suffix: 1000000
		// shows as "1,000,000 Coins".
		return ((TextView) shop.findViewById(R.id.txtBalance)).getText().toString();
	}

	/** Taps the tab's place on the strip, as the user does. */
	static Activity showTab(NewItems shop, int tab) {
		// NewItems hosts one child activity per tab; after the 400 ms idle the tapped tab's
		// activity is the current one.
		Host.tap(shop.getTabHost().getTabWidget().getChildTabViewAt(tab));
		Host.idle(400);
		return shop.getCurrentActivity();
	}

	static void tapAndWait(View view, long ms) {
		Host.tap(view);
		Host.idle(ms);
	}

	static boolean shows(View view, int drawableId) {
		// Drawables loaded from the same resource share a ConstantState, so this is true only when
		// the background came from drawableId; a view with no background counts as not showing it.
		return view.getBackground() != null && view.getBackground().getConstantState() == view.getResources().getDrawable(drawableId).getConstantState();
	}

	static AlertDialog lastAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String alertTitle() {
		return shadowOf(lastAlert()).getTitle().toString();
	}

	static void dismissAlert() {
		// The positive button closes the Congratulations or error dialog so that the next tap
		// reaches the shop again.
		lastAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(10);
	}

	/** Draws the screen into target/<name>.png for a look at it. */
	static void snap(Window window, String name) throws Exception {
		View root = window.getDecorView();
		// The decor view must already be laid out, since its size sets the bitmap's size; the
		// target directory must exist for the write to succeed.
		Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(frame));
		try (FileOutputStream out = new FileOutputStream(new File("target/" + name + ".png"))) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void openShowsBalanceAndTabsSwitchStripAndBackground() throws Exception {
		// 123456 checks the grouping in the label; the shop opens on the characters tab, with its
		// paging dots showing.
		NewItems shop = openShop(123456);
		assertEquals("123,456 Coins", balance(shop));
		TabHost tabs = shop.getTabHost();
		View upper = shop.findViewById(R.id.upper);
		View dots = shop.findViewById(R.id.linearPaging);
		assertTrue(shop.getCurrentActivity() instanceof AwesomePagerActivity);
		assertTrue(shows(tabs.getTabWidget(), R.drawable.my_fingoo_active));
		snap(shop.getWindow(), "shop-characters");

		// Tab 1 is Powers, which uses bmpWeapons as its upper background and hides the paging dots
		// that only the characters pager needs.
		assertTrue(showTab(shop, 1) instanceof Powers);
		assertTrue(shows(tabs.getTabWidget(), R.drawable.powers_active));
		assertSame(shop.bmpWeapons, ((BitmapDrawable) upper.getBackground()).getBitmap());
		assertEquals(View.INVISIBLE, dots.getVisibility());
		snap(shop.getWindow(), "shop-powers");

		assertTrue(showTab(shop, 2) instanceof Weapons);
		assertTrue(shows(tabs.getTabWidget(), R.drawable.weapons_active));
		assertSame(shop.bmpWeapons, ((BitmapDrawable) upper.getBackground()).getBitmap());
		snap(shop.getWindow(), "shop-weapons");

		assertTrue(showTab(shop, 0) instanceof AwesomePagerActivity);
		assertTrue(shows(tabs.getTabWidget(), R.drawable.my_fingoo_active));
		// Returning to tab 0 restores bmpCharactes and makes the dots visible again.
		assertSame(shop.bmpCharactes, ((BitmapDrawable) upper.getBackground()).getBitmap());
		assertEquals(View.VISIBLE, dots.getVisibility());
	}

	@Test
	public void askedForMorePowerTheShopOpensOnPowers() {
		// A non-zero lstCharLife, 3 here, makes the shop open on Powers instead of the characters
		// tab.
		SummerActivity.lstCharLife = 3;
		NewItems shop = openShop(0);
		assertTrue(shop.getCurrentActivity() instanceof Powers);
		assertTrue(shows(shop.getTabHost().getTabWidget(), R.drawable.powers_active));
		assertSame(shop.bmpWeapons, ((BitmapDrawable) shop.findViewById(R.id.upper).getBackground()).getBitmap());
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.linearPaging).getVisibility());
	}

	@Test
	@Config(qualifiers = "w600dp-h960dp-port-mdpi")
	public void firstVisitOnALargeScreenLoadsTheLargeBackgrounds() {
		// Zeroing the cached screen size and dpi makes NewItems measure the screen again, as on a
		// first visit, so it picks the backgrounds for this 600 by 960 dp mdpi screen.
		NewItems.screenHeight = NewItems.screenWidth = 0;
		NewItems.dpi = 0;
		NewItems shop = openShop(0);
		// Both backgrounds come from the large set, which is 640 pixels wide.
		assertEquals(640, shop.bmpCharactes.getWidth());
		assertEquals(640, shop.bmpWeapons.getWidth());
	}

	/** The page of the characters pager that shows character first (its top right slot). */
	static View page(ViewPager pager, int first) {
		// ViewPager keeps only the pages near the current one as children, in no fixed order, so a
		// page is found by the tag in its first slot; asking for a page that is not attached fails
		// the test.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (Integer.valueOf(first).equals(pager.getChildAt(i).findViewById(R.id.imgChar2).getTag()))
				return pager.getChildAt(i);
		throw new AssertionError("no page for " + first);
	}

	/** Drags the pager most of its width to the left (-1) or right (+1), as a finger does. */
	static void swipe(ViewPager pager, int direction) {
		// A left drag starts at 90% of the width and a right drag at 10%. It then makes eight
		// moves of 10% each, 16 ms apart, and lifts at 80% travel. On a 1000-pixel pager a left
		// swipe runs from 900 to 100, far enough to change page.
		float y = pager.getHeight() / 2f, from = pager.getWidth() * (direction < 0 ? 0.9f : 0.1f);
		Host.touch(pager, android.view.MotionEvent.ACTION_DOWN, from, y);
		for (int step = 1; step <= 8; step++) {
			Host.idle(16);
			Host.touch(pager, android.view.MotionEvent.ACTION_MOVE, from + direction * step * pager.getWidth() * 0.1f, y);
		}
		Host.touch(pager, android.view.MotionEvent.ACTION_UP, from + direction * pager.getWidth() * 0.8f, y);
		// 600 ms lets the pager settle on its new page and lets the shop update the dots.
		Host.idle(600);
	}

	@Test
	public void charactersPagesBuySelectAndTooFewCoins() throws Exception {
		NewItems shop = openShop(250000);
		ViewPager pager = (ViewPager) shop.getCurrentActivity().findViewById(R.id.awesomepager);
		// Five pages of six characters, so page p starts with character 6p.
		assertEquals(5, pager.getAdapter().getCount());
		for (int p = 1; p <= 4; p++) {
			swipe(pager, -1);
			for (int i = 0; i < 5; i++)
				assertTrue(shows(NewItems.imgPager[i], i == p ? R.drawable.page_active : R.drawable.page_disable));
			// The bottom right slot of page p holds character 6p+3; on page 4 that is 27.
			assertEquals(6 * p + 3, page(pager, 6 * p).findViewById(R.id.image_bottom2).getTag());
			// The 29 characters saved in charactersstatus.txt fill four pages and five slots of
			// the last, so only page 4 leaves image_bottom hidden.
			assertEquals(p == 4 ? View.INVISIBLE : View.VISIBLE, page(pager, 6 * p).findViewById(R.id.image_bottom).getVisibility());
		}
		// Four right swipes bring the pager back to page 0, whose dot becomes active again.
		for (int p = 3; p >= 0; p--)
			swipe(pager, 1);
		assertTrue(shows(NewItems.imgPager[0], R.drawable.page_active));

		// Character 1 (life 5) costs 200,000: bought, active, the old one owned.
		tapAndWait(page(pager, 0).findViewById(R.id.linear_top1), 100);
		assertEquals("Congratulations!", alertTitle());
		dismissAlert();
		// 250,000 less the 200,000 price leaves 50,000.
		assertEquals("50,000 Coins", balance(shop));
		// In btnStatusTag, 2 marks the character in use and 1 one that is owned but not in use;
		// buying switches to the new character at once.
		assertEquals(1, Helper.btnStatusTag[0]);
		assertEquals(2, Helper.btnStatusTag[1]);
		assertEquals(5, prefs().getInt("characterLife", 0));
		// An owned character's price label is blanked.
		assertEquals("", ((TextView) page(pager, 0).findViewById(R.id.charPrice1)).getText().toString());
		snap(shop.getWindow(), "shop-character-bought");

		// The owned character 0 is selected again, with no dialog and no charge.
		AlertDialog before = lastAlert();
		tapAndWait(page(pager, 0).findViewById(R.id.linear_top2), 100);
		// Choosing an owned character opens no dialog, so the latest alert is still the one from
		// the purchase.
		assertSame(before, lastAlert());
		assertEquals(2, Helper.btnStatusTag[0]);
		assertEquals(1, Helper.btnStatusTag[1]);
		// characterLife follows the character in use: 5 for character 1, 1 for character 0.
		assertEquals(1, prefs().getInt("characterLife", 0));

		// Character 3 costs 150,000: too few coins.
		tapAndWait(page(pager, 0).findViewById(R.id.linearBottom2), 100);
		// 50,000 is below 150,000, so nothing is bought and the balance stays as it was.
		assertEquals("Not Enough Coins!", alertTitle());
		assertEquals(0, Helper.btnStatusTag[3]);
		assertEquals("50,000 Coins", balance(shop));
	}

	@Test
	public void aCharacterWithLessLifeThanTheCurrentOneShowsTheAlert() {
		// The current character already has life 5; the characters tab is tapped before the pager
		// is read.
		SummerActivity.lstCharLife = 5;
		NewItems shop = openShop(1000000);
		ViewPager pager = (ViewPager) showTab(shop, 0).findViewById(R.id.awesomepager);
		Host.idle(500);
		// linearBottom on page 0 holds character 5; 1,000,000 would cover it, yet it is refused
		// with the alert, with no charge and no status change.
		tapAndWait(page(pager, 0).findViewById(R.id.linearBottom), 100);
		assertEquals(" Alert! ", alertTitle());
		assertEquals(0, Helper.btnStatusTag[5]);
		assertEquals("1,000,000 Coins", balance(shop));
	}

	@Test
	public void powersAreBoughtForTheirPriceAndTooFewCoinsShowsTheAlert() {
		// 110,000 buys each power once: magnet 35,000, shield 35,000, slow speed 20,000 and stone
		// 20,000, leaving exactly 0.
		NewItems shop = openShop(110000);
		Activity powers = showTab(shop, 1);
		int[] rows = {R.id.linearPower1, R.id.linearPower2, R.id.linearPower3, R.id.linearPower4};
		String[] keys = {"PowerMagnet", "PowerShield", "PowerSlowSpeed", "PowerStone"};
		String[] left = {"75,000 Coins", "40,000 Coins", "20,000 Coins", "0 Coins"};
		for (int i = 0; i < 4; i++) {
			tapAndWait(powers.findViewById(rows[i]), 100);
			assertEquals("Congratulations!", alertTitle());
			dismissAlert();
			assertEquals(left[i], balance(shop));
			assertEquals(1, prefs().getInt(keys[i], 0));
		}
		tapAndWait(powers.findViewById(R.id.linearPower3), 100);
		// Powers use their own title, with two exclamation marks; the stock stays at 1 and
		// TOTALCOINS at 0.
		assertEquals("Not Enough Coins!!", alertTitle());
		assertEquals(1, prefs().getInt("PowerSlowSpeed", 0));
		assertEquals(0, NewItems.TOTALCOINS);
	}

	@Test
	public void weaponsAreBoughtEquippedSwitchedAndTooFewCoinsShowsTheAlert() throws Exception {
		// 555,000 pays for the four helmets and three lives together, so exactly 199,999 is left
		// for the final check on too few coins.
		NewItems shop = openShop(555000 + 199999);
		Activity weapons = showTab(shop, 2);
		int[] helmets = {R.id.linearBronze, R.id.linearSilver, R.id.linearGold, R.id.linearIron};
		int[] lives = {R.id.linearHealth, R.id.linearHealth1, R.id.linearHealth2};
		for (int i = 0; i < 4; i++) {
			tapAndWait(weapons.findViewById(helmets[i]), 100);
			assertEquals("Congratulations!", alertTitle());
			dismissAlert();
			// The helmet just bought is in use (2) and each earlier one drops to owned (1), ending
			// as {1, 1, 1, 2}.
			assertEquals(2, Weapons.helmetStatusChk[i]);
		}
		assertArrayEquals(new int[] {1, 1, 1, 2}, Weapons.helmetStatusChk);
		for (int i = 0; i < 3; i++) {
			tapAndWait(weapons.findViewById(lives[i]), 100);
			dismissAlert();
			assertEquals(2, Weapons.lifeStatusChk[i]);
		}
		// Lives follow the same rule; the fourth life, never bought, stays at 0.
		assertArrayEquals(new int[] {1, 1, 2, 0}, Weapons.lifeStatusChk);
		assertEquals("199,999 Coins", balance(shop));

		// Tapping an owned helmet only switches to it, with no charge: bronze is in use, the
		// others are owned, and the active light moves to bronze.
		tapAndWait(weapons.findViewById(R.id.linearBronze), 100);
		assertArrayEquals(new int[] {2, 1, 1, 1}, Weapons.helmetStatusChk);
		assertTrue(shows(weapons.findViewById(R.id.linearLightBronze), R.drawable.active_light));
		assertNull(weapons.findViewById(R.id.linearLightIron).getBackground());
		snap(shop.getWindow(), "shop-weapons-bought");

		tapAndWait(weapons.findViewById(R.id.linearHealth3), 100);
		// 199,999 does not cover linearHealth3, so its status stays at 0 and the balance does not
		// change.
		assertEquals("Not Enough Coins!", alertTitle());
		assertEquals(0, Weapons.lifeStatusChk[3]);
		assertEquals("199,999 Coins", balance(shop));
	}

	static Dialog openBuyCoins(NewItems shop) {
		// The dialog appears after posted work; 400 ms lets it show before it is fetched.
		tapAndWait(shop.findViewById(R.id.buycoinslayout), 400);
		return ShadowDialog.getLatestDialog();
	}

	/** Taps a product row: the purchase is asked 400 ms after the finger lifts. */
	static void buy(Dialog dialog, int row) {
		tapAndWait(dialog.findViewById(row), 500);
	}

	@Test
	public void buyCoinsListsTheProductsAndUnpaidCreditsNothing() throws Exception {
		NewItems shop = openShop(1000);
		Dialog dialog = openBuyCoins(shop);
		assertTrue(dialog.isShowing());
		int[] labels = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5, R.id.textView6};
		// Each label has a trailing space, and the first and sixth rows share a price.
		String[] prices = {"$0.99 ", "$2.99 ", "$3.99 ", "$6.99 ", "$14.99 ", "$0.99 "};
		for (int i = 0; i < 6; i++)
			assertEquals(prices[i], ((TextView) dialog.findViewById(labels[i])).getText().toString());
		snap(dialog.getWindow(), "shop-buy-coins");
		// While purchases are unpaid, neither product credits anything: coins stay at 1,000 and
		// ADInApp keeps its default of 1.
		buy(dialog, R.id.inapp0);
		buy(dialog, R.id.inapp5);
		assertEquals("1,000 Coins", balance(shop));
		assertEquals(1000, prefs().getInt("TotalCoins", 0));
		assertEquals(1, prefs().getInt("ADInApp", 1));
	}

	@Test
	public void buyCoinsPaidCreditsTheCoinsAndRemoveAds() {
		NewItems shop = openShop(1000);
		Dialog dialog = openBuyCoins(shop);
		// From here on every purchase is answered as paid.
		INAPP.answerPaid(true);
		buy(dialog, R.id.inapp4);
		// inapp4 adds 2,000,000 to the 1,000 already held.
		assertEquals("2,001,000 Coins", balance(shop));
		assertEquals(2001000, prefs().getInt("TotalCoins", 0));
		buy(dialog, R.id.inapp5);
		// inapp5 clears ADInApp to 0 and adds no coins.
		assertEquals(0, prefs().getInt("ADInApp", 1));
		assertEquals(2001000, prefs().getInt("TotalCoins", 0));
	}

	@Test
	public void offlineBuyAndFreeCoinsShowTheConnectionError() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the shop's check sets MainMenu.INTERNET to 1, the offline value.
		shadowOf(cm).setActiveNetworkInfo(null);
		NewItems shop = openShop(1000);
		assertEquals(1, MainMenu.INTERNET);
		tapAndWait(shop.findViewById(R.id.buycoinslayout), 400);
		assertEquals("No Internet Connection", alertTitle());
		dismissAlert();
		// Free coins show the same error and credit nothing.
		tapAndWait(shop.findViewById(R.id.getfreecoinslayout), 600);
		assertEquals("No Internet Connection", alertTitle());
		assertEquals("1,000 Coins", balance(shop));
	}

	@Test
	public void freeCoinsEachAddTheirCoinsOnceAndBuyOpensTheBuyDialog() throws Exception {
		NewItems shop = openShop(0);
		// Read before the dialogs open, because the tweet offer starts its intent from
		// MainMenu.activity rather than from the shop.
		MainMenu menu = (MainMenu) MainMenu.activity;
		tapAndWait(shop.findViewById(R.id.getfreecoinslayout), 600);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		snap(dialog.getWindow(), "shop-free-coins");

		tapAndWait(dialog.findViewById(R.id.llLikeFB), 400);
		// Liking credits 5,000 at once and shows the web view inside the dialog.
		assertEquals("5,000 Coins", balance(shop));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.webview).getVisibility());

		tapAndWait(dialog.findViewById(R.id.llPostFB), 100);
		// The post offer is credited only when the shop's window regains focus, adding 15,000 to
		// reach 20,000.
		shop.onWindowFocusChanged(true);
		assertEquals("20,000 Coins", balance(shop));

		tapAndWait(dialog.findViewById(R.id.llEmail), 400);
		// The email offer starts a chooser and adds 5,000.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf((Activity) shop).getNextStartedActivity().getAction());
		assertEquals("25,000 Coins", balance(shop));

		// The tweet offer needs 2.2 s: it starts a view intent from the menu, closes the dialog
		// and adds the last 5,000.
		tapAndWait(dialog.findViewById(R.id.llTwitter), 2200);
		assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().startsWith("http://www.twitter.com/intent/tweet"));
		assertTrue(!dialog.isShowing());
		assertEquals("30,000 Coins", balance(shop));
		// DATECHECK marks each of the four offers as taken.
		assertArrayEquals(new int[] {1, 1, 1, 1}, shop.DATECHECK);

		// Opened again: every option is marked done and adds nothing more.
		tapAndWait(shop.findViewById(R.id.getfreecoinslayout), 600);
		// Taps on offers already taken add nothing, and every accept mark shows.
		for (int id : new int[] {R.id.llLikeFB, R.id.llPostFB, R.id.llTwitter, R.id.llEmail})
			tapAndWait(dialog.findViewById(id), 2200);
		shop.onWindowFocusChanged(true);
		for (int id : new int[] {R.id.llFBLikeAccept, R.id.llFBPostAccept, R.id.llTwitterAccept, R.id.llEmailAccept})
			assertTrue(shows(dialog.findViewById(id), R.drawable.accept));
		assertEquals("30,000 Coins", balance(shop));
		snap(dialog.getWindow(), "shop-free-coins-done");

		// Buy coins from inside: the free-coins dialog gives way to a buy-coins dialog.
		tapAndWait(dialog.findViewById(R.id.freebuycoins), 2000);
		Dialog buy = ShadowDialog.getLatestDialog();
		assertTrue(buy.isShowing() && !dialog.isShowing());
		assertEquals("$0.99 ", ((TextView) buy.findViewById(R.id.textView1)).getText().toString());
	}

	static void close(NewItems shop) {
		tapAndWait(shop.findViewById(R.id.llClose), 400);
	}

	@Test
	public void closeSavesEverythingAndItComesBackAfterARestart() throws Exception {
		// 1,000,000 less the character, helmet and life bought below, plus 5,000 for email, should
		// leave 705,000 in TotalCoins.
		NewItems shop = openShop(1000000);
		ViewPager pager = (ViewPager) shop.getCurrentActivity().findViewById(R.id.awesomepager);
		// linearBottom1 on page 0 holds character 4.
		tapAndWait(page(pager, 0).findViewById(R.id.linearBottom1), 100);
		dismissAlert();
		Activity weapons = showTab(shop, 2);
		tapAndWait(weapons.findViewById(R.id.linearGold), 100);
		dismissAlert();
		tapAndWait(weapons.findViewById(R.id.linearHealth1), 100);
		dismissAlert();
		tapAndWait(shop.findViewById(R.id.getfreecoinslayout), 600);
		tapAndWait(ShadowDialog.getLatestDialog().findViewById(R.id.llEmail), 400);

		// Platforms from 24 on refuse world-writable files; the characters file is written all the same.
		shop.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		close(shop);
		// Closing finishes the shop and starts MainMenu, leaving MODE at -1.
		assertTrue(shop.isFinishing());
		Intent back = shadowOf((Activity) shop).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), back.getComponent().getClassName());
		assertEquals(-1, MainMenuSurfaceview.MODE);
		// The saved values are read only after the shop has gone through pause, stop and destroy.
		shopController.pause().stop().destroy();
		assertEquals(1000000 - 150000 - 100000 - 50000 + 5000, prefs().getInt("TotalCoins", 0));
		// Each status string holds one digit per item: the gold helmet is third, the second life
		// is second, and email is the third free offer.
		assertEquals("0020", prefs().getString("HelmetStatus", ""));
		assertEquals("0200", prefs().getString("ExtraLifeStatus", ""));
		assertEquals("0010", prefs().getString("FreeCoinsSocial", ""));
		// charactersstatus.txt holds one byte per character, 29 in all, with the same values
		// btnStatusTag uses.
		byte[] saved = new byte[29];
		try (FileInputStream in = RuntimeEnvironment.getApplication().openFileInput("charactersstatus.txt")) {
			assertEquals(29, in.read(saved));
		}
		assertEquals(1, saved[0]);
		assertEquals(2, saved[4]);

		// A new process: nothing in memory, the prefs and files kept.
		startFreshMenu();
		// startFreshMenu emptied the statics, so these values can only have come back from the
		// preferences and the file.
		assertEquals(1, Helper.btnStatusTag[0]);
		assertEquals(2, Helper.btnStatusTag[4]);
		assertArrayEquals(new int[] {0, 0, 2, 0}, Weapons.helmetStatusChk);
		assertArrayEquals(new int[] {0, 2, 0, 0}, Weapons.lifeStatusChk);
	}

	@Test
	public void backSavesTheFreeCoinsAsCloseDoes() {
		// Here the email reward is saved by Back instead of by close.
		NewItems shop = openShop(0);
		tapAndWait(shop.findViewById(R.id.getfreecoinslayout), 600);
		tapAndWait(ShadowDialog.getLatestDialog().findViewById(R.id.llEmail), 400);
		// Dismissing the dialog and clearing the email chooser leaves the MainMenu intent as the
		// next one started.
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf((Activity) shop).clearNextStartedActivities();
		// In touch mode nothing holds focus, so Back reaches the shop itself, not the tab.
		shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainMenu.class.getName(), shadowOf((Activity) shop).getNextStartedActivity().getComponent().getClassName());
		assertEquals(5000, prefs().getInt("TotalCoins", 0));
		assertEquals("0010", prefs().getString("FreeCoinsSocial", ""));
	}

	@Test
	public void closeReturnsToSelectModeOrTheGameAsTheModeSays() {
		NewItems shop = openShop(0);
		// MODE is set after the shop opens, because close reads it to decide where to go; 0 opens
		// SelectMode.
		MainMenuSurfaceview.MODE = 0;
		close(shop);
		assertEquals(SelectMode.class.getName(), shadowOf((Activity) shop).getNextStartedActivity().getComponent().getClassName());

		shop = openShop(0);
		// With MODE 3, close finishes the shop and starts nothing, so the activity below it shows
		// again.
		MainMenuSurfaceview.MODE = 3;
		close(shop);
		assertTrue(shop.isFinishing());
		assertNull(shadowOf((Activity) shop).getNextStartedActivity());
	}
}
