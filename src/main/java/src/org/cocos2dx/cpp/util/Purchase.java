package src.org.cocos2dx.cpp.util;

import org.json.JSONException;
import org.json.JSONObject;

/** An in-app purchase, as Google Play describes it in its purchase JSON, with the signature of that JSON. */
public class Purchase {
	String mSku;
	String mDeveloperPayload;
	String mToken;
	String mOriginalJson;
	String mSignature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		// Throws JSONException unless the text is a JSON object; missing fields read as empty
		// strings.
		JSONObject o = new JSONObject(mOriginalJson);
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		// Prefers "token", falling back to "purchaseToken".
		mToken = o.optString("token", o.optString("purchaseToken"));
		mSignature = signature;
	}

	public String getSku() { return mSku; }
	public String getDeveloperPayload() { return mDeveloperPayload; }
	public String getToken() { return mToken; }

	@Override
	public String toString() { return "PurchaseInfo:" + mOriginalJson; }
}
