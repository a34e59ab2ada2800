/*
 * Stand-in for Google Play's billing service. It answers unpaid: billing v3 is supported,
 * nothing is owned until a test's own call to own() gives a purchase, a buy request gets a
 * PendingIntent for the buy screen (whose result the caller supplies), and consuming removes
 * the purchase. It holds no key of the app's and signs nothing.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayBillingService extends IInAppBillingService.Stub {
	public static final String BUY_SCREEN = "com.android.vending.billing.BUY";
	private final Context context;
	private final Map<String, String[]> owned = new LinkedHashMap<>();

	public PlayBillingService(Context context) {
		this.context = context;
	}

	public void own(String sku, String purchaseData, String signature) {
		owned.put(sku, new String[] {purchaseData, signature});
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 ? 0 : 3;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (owned.containsKey(sku))
			return response(7); // item already owned
		Intent buyScreen = new Intent(BUY_SCREEN).putExtra("packageName", packageName)
				.putExtra("sku", sku).putExtra("developerPayload", developerPayload);
		Bundle b = response(0);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buyScreen,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return b;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle b = response(0);
		ArrayList<String> skus = new ArrayList<>(owned.keySet()), data = new ArrayList<>(), signatures = new ArrayList<>();
		for (String[] p : owned.values()) {
			data.add(p[0]);
			signatures.add(p[1]);
		}
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return b;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (Map.Entry<String, String[]> p : owned.entrySet()) {
			try {
				if (new JSONObject(p.getValue()[0]).optString("purchaseToken").equals(purchaseToken)) {
					owned.remove(p.getKey());
					return 0;
				}
			} catch (JSONException e) {
				// not a purchase of this token
			}
		}
		return 8; // item not owned
	}

	private static Bundle response(int code) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", code);
		return b;
	}
}
