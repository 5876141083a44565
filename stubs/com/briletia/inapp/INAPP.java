// Stand-in for the game's in-app billing facade: there is no store here, so every purchase
// answers unpaid (a failed result, no purchase). Only a test may make it answer paid, by calling
// INAPP.answerPaid(true); nothing in the game calls that. No network.
package com.briletia.inapp;

import android.content.Context;
import android.content.Intent;

public class INAPP {

	private static volatile boolean paid = false;
	private static Context context;

	/** Test hook: true makes purchaseProduct answer success with a Purchase for the sku. */
	public static void answerPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	// Called from an AsyncTask's doInBackground: creates no Handler, answers at once.
	public static void init(Context ctx, boolean debug, IabHelper.QueryInventoryFinishedListener listener) {
		context = ctx;
		if (listener != null)
			listener.onQueryInventoryFinished(new IabResult(true), new Inventory());
	}

	public static void purchaseProduct(String sku, String payload, IabHelper.OnIabPurchaseFinishedListener listener) {
		if (listener == null)
			return;
		if (paid)
			listener.onIabPurchaseFinished(new IabResult(true), new Purchase(sku));
		else
			listener.onIabPurchaseFinished(new IabResult(false), null);
	}

	public static void consumeProduct(Purchase purchase, String sku, IabHelper.OnConsumeFinishedListener listener) {
		if (listener != null)
			listener.onConsumeFinished(purchase, new IabResult(true));
	}

	public static void consumeSampleProduct(Context ctx) {
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
