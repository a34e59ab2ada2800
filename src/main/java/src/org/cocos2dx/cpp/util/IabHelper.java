/*
 * Binds to Google Play's billing service and then lets the caller buy, list and consume in-app
 * items through it. startSetup must succeed first, because only its connection callback sets
 * mSetupDone, and each call that uses the service checks that flag. Buying, querying and consuming
 * share one busy flag, set by flagStartAsync and cleared by flagEndAsync, so a second such call
 * before the first has answered throws IabAsyncInProgressException. A purchase runs in two halves:
 * launchPurchaseFlow opens the buy screen, and handleActivityResult finishes it, so the activity
 * must pass its results to it. disposeWhenFinished unbinds and returns the helper to its
 * not-set-up state.
 */
package src.org.cocos2dx.cpp.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Client side of Google Play in-app billing v3 (in-app products only).
 * Every purchase that Google Play hands back is verified against the app's public key; one that
 * does not verify is refused. The service calls are quick binder calls made on the caller's
 * thread; listeners hear back later on the main thread. A helper that is not set up answers
 * every call with a failure through the call's own listener.
 */
public class IabHelper {
	/**
	 * Codes of 0 and above come from Google Play itself, while the negative IABHELPER_ codes are
	 * made here for failures on the client side. IabResult.isSuccess accepts only 0.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_ERROR = -1008;
	public static final int IABHELPER_NOT_SET_UP = -1009;

	static final String ITEM_TYPE_INAPP = "inapp";
	static final String TAG = "IabHelper";

	Context mContext;
	String mSignatureBase64;
	/**
	 * Null until the service connects, and null again after a disconnect or disposeWhenFinished.
	 */
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * Set by onServiceConnected and true only when the service reports billing v3 support for
	 * in-app items. disposeWhenFinished clears it.
	 */
	boolean mSetupDone = false;
	/**
	 * The busy flag, with the name of the operation holding it for the exception message.
	 */
	boolean mAsyncInProgress = false;
	String mAsyncOperation = "";
	/**
	 * Remembered by launchPurchaseFlow for handleActivityResult to match. The listener starts out
	 * null and is nulled again once handleActivityResult takes it.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;
	/**
	 * Callbacks posted through answer run on the main looper, whatever thread made the call.
	 */
	final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		// Keeps the application context rather than ctx itself, so binding and unbinding always
		// use one context whatever activity built the helper.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	/**
	 * Answers the listener at once when the service cannot be found or bound. Otherwise it answers
	 * later from onServiceConnected, after Google Play has said whether it supports v3.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// asInterface gives null for a null binder, and the next step treats that as
				// billing unavailable (3).
				mService = IInAppBillingService.Stub.asInterface(service);
				IabResult result;
				try {
					int response = mService == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
							: mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
					// Setup counts as done only for response 0. Any other code, for example 3 for
					// billing unavailable, leaves every later call answering IABHELPER_NOT_SET_UP.
					mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
					result = new IabResult(response, mSetupDone ? "Setup successful." : "Error checking for billing v3 support.");
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
				}
				listener.onIabSetupFinished(result);
			}
		};
		// setPackage limits the intent to Google Play's store package, so only that package's
		// service can answer this action.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// Checks that a service resolves before binding. The && skips bindService when none does,
		// and a false from bindService counts the same. In either case mServiceConn is dropped, so
		// disposeWhenFinished does not unbind a connection that was never bound.
		boolean bound = !mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()
				&& mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		if (!bound) {
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/**
	 * Works whether or not setup succeeded. It unbinds only when a connection was bound, and
	 * afterwards the helper must be set up again.
	 */
	public void disposeWhenFinished() {
		if (mServiceConn != null)
			mContext.unbindService(mServiceConn);
		mServiceConn = null;
		mService = null;
		mSetupDone = false;
	}

	/**
	 * Only the part up to showing the buy screen happens here. On success the busy flag stays set
	 * until handleActivityResult. A failure after the flag is set clears it and answers the
	 * listener at once with a null purchase.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
		if (!mSetupDone) {
			listener.onIabPurchaseFinished(notSetUp(), null);
			return;
		}
		flagStartAsync("launchPurchaseFlow");
		IabResult result;
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = getResponseCode(buyIntentBundle);
			if (response == BILLING_RESPONSE_RESULT_OK) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// Set before the buy screen starts, because its answer arrives later through
				// handleActivityResult and must be matched to this flow.
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				// The empty Intent and the three zeros are the fill-in intent and the flag
				// arguments. The buy screen's answer comes back to act's onActivityResult with
				// requestCode.
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			result = new IabResult(response, "Unable to buy item " + sku);
		} catch (IntentSender.SendIntentException e) {
			result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
		}
		flagEndAsync();
		listener.onIabPurchaseFinished(result, null);
	}

	/** Hands on the result of the buy screen; false when the request code is not the purchase flow's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Also returns false when no purchase is waiting, for example a second result with the
		// same code after the first was handled. Clearing mPurchaseListener first makes that so.
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		// The flag is released before the listener runs, so the listener can start the next
		// operation, such as consuming this purchase, without it throwing.
		flagEndAsync();
		Purchase purchase = null;
		IabResult result;
		// A missing data intent counts as a bad response, while data without RESPONSE_CODE counts
		// as 0 (see getResponseCode).
		int responseCode = data == null ? IABHELPER_BAD_RESPONSE : getResponseCode(data.getExtras());
		// RESULT_OK with code 0 goes on to parse and verify, and RESULT_OK with, say, code 7 fails
		// carrying 7. RESULT_CANCELED gives -1005 whatever the code, and any other resultCode
		// gives -1008.
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			try {
				// Sends missing purchase data down the JSON failure path, giving
				// IABHELPER_BAD_RESPONSE instead of parsing null.
				if (purchaseData == null)
					throw new JSONException("no purchase data");
				purchase = new Purchase(purchaseData, dataSignature);
				// The Purchase is built before verification so the failure message can name its
				// SKU. It reaches the listener only when the result is a success.
				result = verifyPurchase(mSignatureBase64, purchaseData, dataSignature)
						? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
						: new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku());
			} catch (JSONException e) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
			}
		} else if (resultCode == Activity.RESULT_OK) {
			result = new IabResult(responseCode, "Problem purchasing item.");
		} else if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else {
			result = new IabResult(IABHELPER_UNKNOWN_ERROR, "Unknown purchase response.");
		}
		listener.onIabPurchaseFinished(result, result.isSuccess() ? purchase : null);
		return true;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		queryInventoryAsync(false, null, null, listener);
	}

	/** The owned in-app purchases that verify; this client asks for no SKU details. */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
			final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		// Even this answer is posted, so the listener never runs inside this call.
		if (!mSetupDone) {
			answer(new Runnable() {
				public void run() {
					listener.onQueryInventoryFinished(notSetUp(), null);
				}
			});
			return;
		}
		flagStartAsync("refresh inventory");
		final Inventory inv = new Inventory();
		IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		try {
			String continueToken = null;
			// Google Play pages the owned purchases: each reply may carry
			// INAPP_CONTINUATION_TOKEN, which is passed back to the next getPurchases. The loop
			// ends when the token is null or empty, or on a non-zero response, which becomes the
			// result.
			do {
				Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
				int response = getResponseCode(owned);
				if (response != BILLING_RESPONSE_RESULT_OK) {
					result = new IabResult(response, "Error refreshing inventory (querying owned items).");
					break;
				}
				ArrayList<String> purchaseDataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// The two lists run in parallel, so the signature at index i belongs to the
				// purchase data at i. A purchase that fails verification is logged and left out,
				// and the query still succeeds.
				for (int i = 0; i < purchaseDataList.size(); ++i) {
					if (verifyPurchase(mSignatureBase64, purchaseDataList.get(i), signatureList.get(i)))
						inv.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
					else
						Log.w(TAG, "Purchase signature verification FAILED, not adding item: " + purchaseDataList.get(i));
				}
				continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (!TextUtils.isEmpty(continueToken));
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
		// The listener gets the inventory only on success. On any failure it gets null, even if
		// some pages were already read.
		final IabResult finalResult = result;
		answer(new Runnable() {
			public void run() {
				// The flag clears on the main thread just before the listener runs, so until this
				// runnable runs, starting another operation throws.
				flagEndAsync();
				listener.onQueryInventoryFinished(finalResult, finalResult.isSuccess() ? inv : null);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
		IabResult result;
		if (!mSetupDone) {
			result = notSetUp();
		} else if (purchase == null) {
			result = new IabResult(IABHELPER_UNKNOWN_ERROR, "No purchase to consume.");
		} else {
			flagStartAsync("consume");
			try {
				// The token, read from token or purchaseToken in the purchase JSON, names what to
				// consume. The call runs on the caller's thread, and only the answer is posted.
				int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
				result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
						? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
			} catch (RemoteException e) {
				result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
			}
		}
		final IabResult finalResult = result;
		// Records whether flagStartAsync ran, so the posted answer clears the flag only for a
		// consume that took it. A not-set-up or null-purchase call leaves another operation's flag
		// alone.
		final boolean started = mSetupDone && purchase != null;
		answer(new Runnable() {
			public void run() {
				if (started)
					flagEndAsync();
				listener.onConsumeFinished(purchase, finalResult);
			}
		});
	}

	/**
	 * Calling it when nothing is in progress only resets the name.
	 */
	public void flagEndAsync() {
		mAsyncInProgress = false;
		mAsyncOperation = "";
	}

	/**
	 * Throws instead of waiting when the flag is set, naming both operations, for example consume
	 * blocked by refresh inventory. The check and the set are not synchronized, so calls are
	 * expected from one thread.
	 */
	void flagStartAsync(String operation) throws IabAsyncInProgressException {
		if (mAsyncInProgress)
			throw new IabAsyncInProgressException("Can't start async operation (" + operation
					+ ") because another async operation (" + mAsyncOperation + ") is in progress.");
		mAsyncOperation = operation;
		mAsyncInProgress = true;
	}

	/**
	 * Posts instead of running, so the callback runs after the current call returns and after
	 * main-thread work already queued.
	 */
	private void answer(Runnable callback) {
		mMainHandler.post(callback);
	}

	private static IabResult notSetUp() {
		return new IabResult(IABHELPER_NOT_SET_UP, "In-app billing is not set up.");
	}

	/**
	 * Reads RESPONSE_CODE as a number or a numeric string, so Integer 7 and "7" both give 7. A
	 * null bundle or an absent key reads as 0, and a non-numeric string throws
	 * NumberFormatException.
	 */
	private static int getResponseCode(Bundle b) {
		Object o = b == null ? null : b.get("RESPONSE_CODE");
		if (o == null)
			return BILLING_RESPONSE_RESULT_OK; // Google Play leaves it out when all is well
		return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(o.toString());
	}

	/** True only when the signature is an RSA/SHA1 signature of the data by the app's key. */
	static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		// Any empty input is refused at once. The key is Base64 of X.509-encoded bytes. Every
		// exception, from bad Base64 to a bad key or signature, is logged and counts as failed
		// verification instead of propagating.
		if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
			return false;
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Purchase verification refused: " + e);
			return false;
		}
	}
}
