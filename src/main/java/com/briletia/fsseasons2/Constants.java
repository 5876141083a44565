/*
 * Holds process-wide static values: screen size, scale factors and display metrics that other code
 * fills and reads, a debug flag, and fixed keys, zone names and OAuth endpoints for ad, analytics
 * and social services. None of the mutable fields are set here, so readers depend on setup code
 * running first.
 */
package com.briletia.fsseasons2;

import android.util.DisplayMetrics;

public class Constants {
	public static int screenHeight;
	public static int screenWidth;
	public static float scaleX;
	public static float scaleY;
	/**
	 * Starts null, so any read before assignment must handle that.
	 */
	public static DisplayMetrics dm = null;
	/**
	 * Mutable and separate from BuildConfig.DEBUG; it defaults to false.
	 */
	public static boolean DEBUGBUILD = false;

	public static final String AD_COLONY_APP_KEY = "YOUR_ADCOLONY_APP_KEY";

	public static final String AD_COLONY_ZONE_5000 = "YOUR_ADCOLONY_ZONE_5000";


	public static final String AD_COLONY_ZONE_5000_RETRY = "YOUR_ADCOLONY_ZONE_5000_RETRY";

	public static final String AD_COLONY_ZONE_SECOND_CHANCE = "YOUR_ADCOLONY_ZONE_SECOND_CHANCE";
	
	public static final String FLURRY_KEY = "YOUR_FLURRY_KEY";

	/* Smaato Key */
	public static final String AD_KEY = "YOUR_AD_KEY";
	/* TapJoy Key */
	public static final String TAPJOY_APP_ID = "YOUR_TAPJOY_APP_ID";
	public static final String TAPJOY_APP_SECRET_KEY = "YOUR_TAPJOY_APP_SECRET_KEY";
	
	/* Facebook App ID */
	public static final String FACEBOOK_APPID = "YOUR_FACEBOOK_APP_ID";

	/* Twitter */
	public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	public static final String REQUEST_URL = "http://api.twitter.com/oauth/request_token";
	public static final String ACCESS_URL = "http://api.twitter.com/oauth/access_token";
	public static final String AUTHORIZE_URL = "http://api.twitter.com/oauth/authorize";
	public static final String OAUTH_CALLBACK_SCHEME = "x-oauthflow-twitter";
	public static final String OAUTH_CALLBACK_HOST = "callback";
	/**
	 * Joins scheme, "://" and host; since all parts are constants, the result is a compile-time
	 * constant too.
	 */
	public static final String OAUTH_CALLBACK_URL = OAUTH_CALLBACK_SCHEME
			+ "://" + OAUTH_CALLBACK_HOST;

}
