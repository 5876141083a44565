// Stand-in for the Facebook connection: there is no Facebook here. postNow stands for a
// successful post: it sets FBRESPONSE and shows a short confirmation. No network; never throws.
package com.briletia.fsseasons2;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class FacebookConnector {

	public boolean FBRESPONSE = false;

	private final Context context;

	public FacebookConnector(String appId, Activity activity, Context context, String[] permissions) {
		this.context = context != null ? context : activity;
	}

	public void postNow(String message) {
		FBRESPONSE = true;
		try {
			Toast.makeText(context, "Posted to Facebook", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
