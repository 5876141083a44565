/*
 * Shows five swipeable pages of character tiles in a ViewPager. onCreate picks an image quality
 * level from heap and screen size, attaches the adapter after a short delay and highlights the
 * current page through a NewItems instance on each selection. Each page is inflated fresh and
 * passed to Helper, which looks up its views, fills them by position and wires clicks. The adapter
 * is kept statically so refreshPagger can rebuild every page, and onDestroy releases references,
 * tears down Helper and strips drawables and listeners from the view tree.
 */
package com.briletia.fsseasons2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class AwesomePagerActivity extends Activity {

	private static int NUM_AWESOME_VIEWS = 5;
	private ViewPager awesomePager;
	private static AwesomePagerAdapter awesomeAdapter;
	private LayoutInflater mInflater;
	List<Bitmap> character;
	ViewHolder holder;

	Helper helper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.characters);
		int imageLevel;
		// heap size in MB decides the helper's image quality level
		Double heapSize = new Double(Runtime.getRuntime().maxMemory() / (1024 * 1024));
		// maxMemory is divided as a long before boxing, so a 28.9 MB heap becomes 28.0 and fails
		// the greater-than-28 test; level 2 also needs both screen ratios above their limits.
		if (heapSize > 28 && NewItems.screenHeight / NewItems.dpi > 320
				&& NewItems.screenWidth / NewItems.dpi > 480) {
			imageLevel = 2;
		} else {
			imageLevel = 1;
		}

		mInflater = LayoutInflater.from(this);
		awesomeAdapter = new AwesomePagerAdapter();
		awesomePager = (ViewPager) findViewById(R.id.awesomepager);
		// The Handler runs on the main thread; the null check covers onDestroy clearing the pager
		// before the 33 ms delay ends.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (awesomePager != null)
					awesomePager.setAdapter(awesomeAdapter);
			}
		}, 33);
		// Marks page 0 at start; later highlights come only from onPageSelected.
		final NewItems item=new NewItems();
		item.highlightPage(0);
		awesomePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				item.highlightPage(arg0);
			}
		});
		// Helper must exist before the delayed setAdapter triggers instantiateItem.
		helper = new Helper(this, imageLevel);

	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is consumed so it does not close the screen; other keys return false without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;

	}

	private class AwesomePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return NUM_AWESOME_VIEWS;
		}

		/**
		 * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}



		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View convertView = mInflater.inflate(R.layout.rowgrid1, null);
			// The shared holder field is replaced per page, so it ends up holding the last built
			// page; Helper must find views before filling them or wiring clicks.
			holder = new ViewHolder();
			helper.definingViews(holder, convertView);
			helper.settingCharacters(holder, position, convertView);
			helper.clickEvents(holder, position, convertView);

			((ViewPager) container).addView(convertView, 0);
			return convertView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view.
			return view == ((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so pages are rebuilt after restore.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}

	/**
	 * Static so other classes can call it; the catch swallows the NullPointerException raised when
	 * the adapter is null.
	 */
	public static void refreshPagger() {
		try {
			awesomeAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		awesomePager = null;
		awesomeAdapter = null;
		holder = null;
		mInflater = null;

		if (character != null) {
			character.clear();
		}
		// Helper is torn down before the view tree is unbound.
		helper.helperDestroy();
		helper = null;
		LinearLayout lView = (LinearLayout) findViewById(R.id.charactersParent);
		unbindDrawables(lView);
	}

	/**
	 * Recurses depth first, clearing background callbacks, then removes children so drawables no
	 * longer point at views.
	 */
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

	private static void unbindViewReferences(View view) {

		try {
			// Each reset is wrapped separately so one failure does not skip the rest.
			view.setOnClickListener(null);
		} catch (Throwable th) {
		}
		try {
			view.setOnTouchListener(null);
		} catch (Throwable th) {
		}

		Drawable d = view.getBackground();
		if (d != null) {
			d.setCallback(null);
		}
	}

	/**
	 * Holds six of each widget kind, named as three top and three bottom slots, filled by
	 * Helper.definingViews.
	 */
	class ViewHolder {
		ImageView imgChar, imgChar1, imgChar2, imgCharBottom, imgCharBottom1,
				imgCharBottom2;
		FrameLayout frmHealthBar, frmHealthBar1, frmHealthBar2,
				frmHealthBarBottom, frmHealthBarBottom1, frmHealthBarBottom2;
		LinearLayout linearHealthBar, linearHealthBar1, linearHealthBar2,
				linearHealthBarBottom, linearHealthBarBottom1,
				linearHealthBarBottom2;
		Button btnItemPrice, btnItemPrice1, btnItemPrice2, btnItemPriceBottom,
				btnItemPriceBottom1, btnItemPriceBottom2;

		LinearLayout linear_top, linear_top1, linear_top2, linear_bottom,
				linear_bottom1, linear_bottom2, linearSpace, linearSpace1,
				linearSpace2, linearMiddle, linearMiddle1;
	}
}
