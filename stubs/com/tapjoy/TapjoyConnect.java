// Stand-in for the Tapjoy offers SDK: there is no offer wall; showOffers only shows a short
// message saying so. No network.
package com.tapjoy;

import android.content.Context;
import android.widget.Toast;

public class TapjoyConnect {

	private static TapjoyConnect instance;

	private final Context context;

	private TapjoyConnect(Context context) {
		this.context = context;
	}

	/**
	 * The app id and secret key are ignored; Tapjoy itself connects to its servers with them.
	 */
	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect(context);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void showOffers() {
		try {
			Toast.makeText(context, "Offers are not available in this build", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
