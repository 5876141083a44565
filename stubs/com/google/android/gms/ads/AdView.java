// Stand-in for the AdMob banner view: loadAd shows a plain coloured strip with the word "Ad"
// at the banner size. No network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private String adUnitId;
	private AdSize adSize = AdSize.BANNER;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		if (adSize != null)
			this.adSize = adSize;
	}

	/**
	 * AdMob throws here without an ad unit id; this stub ignores id and request.
	 */
	public void loadAd(AdRequest request) {
		float density = getResources().getDisplayMetrics().density;
		setMinWidth((int) (adSize.getWidth() * density));
		setMinHeight((int) (adSize.getHeight() * density));
		setBackgroundColor(Color.rgb(40, 90, 200));
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setText("Ad");
		setVisibility(VISIBLE);
	}
}
