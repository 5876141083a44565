// Small replacement for the ViewBadger UI library: a TextView badge shown over the top-right
// corner of a target view. The target is moved into a new FrameLayout (which takes the target's
// place and LayoutParams in its parent) together with the badge. The badge starts hidden;
// toggle shows or hides it.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

	private static final long FADE_MS = 200;

	public BadgeView(Context context, View target) {
		super(context);
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(Color.RED);
		setBackgroundDrawable(circle);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		setVisibility(View.GONE);
		attachTo(target);
	}

	private void attachTo(View target) {
		if (target == null || !(target.getParent() instanceof ViewGroup))
			return;
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);

		FrameLayout frame = new FrameLayout(getContext());
		if (params != null)
			parent.addView(frame, index, params);
		else
			parent.addView(frame, index);

		frame.addView(target, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		frame.addView(this, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT));
	}

	/** Shows the badge when hidden, hides it when shown; fades when animate is true. */
	public void toggle(boolean animate) {
		if (getVisibility() == View.VISIBLE) {
			if (animate)
				fade(1f, 0f);
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			if (animate)
				fade(0f, 1f);
		}
	}

	private void fade(float from, float to) {
		AlphaAnimation anim = new AlphaAnimation(from, to);
		anim.setDuration(FADE_MS);
		startAnimation(anim);
	}
}
