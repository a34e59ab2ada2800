/*
 * Bridges a Cocos2d-x game's script side to native Android services: Google Play in-app billing,
 * Facebook login, share and invite, rewarded video, AdMob banner and interstitial ads, TalkingData
 * analytics, and a WebView mini-game overlay. The engine calls the static jniCallCommon with a
 * command name and a data string. Most commands hop to the UI thread and reach the running
 * activity through the static mainActivity. Results go back through the native javaCallBackCommon
 * as a callback name plus a short flag or pipe-separated message, usually queued onto the GL
 * thread. A purchase runs as a chain over shared static fields: googlePayment queries inventory,
 * the query listener launches the purchase flow, and the purchase listener reports through
 * cbAfterpay and consumes coin items. onCreate must finish before any command arrives, because it
 * sets mainActivity, mHelper, the dialogs and the ad objects.
 */
package src.org.cocos2dx.cpp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velnebex.kickballs.R;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;

import src.org.cocos2dx.cpp.util.IabBroadcastReceiver;
import src.org.cocos2dx.cpp.util.IabHelper;
import src.org.cocos2dx.cpp.util.IabResult;
import src.org.cocos2dx.cpp.util.Inventory;
import src.org.cocos2dx.cpp.util.JSInterface;
import src.org.cocos2dx.cpp.util.Purchase;

/**
 * The activity implements IabBroadcastListener so that receivedBroadcast runs when the billing
 * purchases-updated broadcast registered in onCreate arrives.
 */
public class AppActivity extends Cocos2dxActivity implements
		IabBroadcastReceiver.IabBroadcastListener {

	/**
	 * Static handles to the single running activity, set at the start of onCreate. jniCallCommon,
	 * callFirePropertyChange and every listener reach instance state only through these, so they
	 * are null until onCreate runs.
	 */
	public static Context mainContext = null;
	public static AppActivity mainActivity; 


		/**
		 * Set only when the purchase listener sees a successful, payload-verified purchase.
		 * cbAfterpay reads it to choose the success or failure callback, then resets it.
		 */
		static boolean paymentSuccessed = false;
		/**
		 * Set by googlePayment. cbAfterpay sends a buyItemcb result only while this is true, so
		 * inventory queries from checkNoads or a broadcast never report a purchase to the game.
		 */
		static boolean paymentCalled = false;
		/**
		 * Once true, later inventory queries stop sending setNoadscb. It is set inside the
		 * UI-thread runnable, not when the query result arrives.
		 */
		static boolean noadChecked = false;
		/**
		 * Built in googlePayment as the account email followed by the product ID.
		 * verifyDeveloperPayload accepts a purchase only if its developer payload equals this
		 * exact string.
		 */
		static String purchasePayload = "";

		/**
		 * purchaseItemStr holds the SKU being bought and itemID holds the raw engine value ("1" to
		 * "4") that is echoed back in buyItemcb. cbAfterpay clears both.
		 */
		static String purchaseItemStr;
		static String itemID;

		/**
		 * Becomes true only when billing setup succeeds. Only mChecknoads checks it; googlePayment
		 * calls the helper without this guard.
		 */
		static boolean paymentHelperSetup = false;
		/**
		 * The inventory from the last successful query. The purchase listener's failure path falls
		 * back to it to find the purchase to consume.
		 */
		Inventory mInventory;

		// Is Consumed?
		static boolean isConsumable = false;
	    // (arbitrary) request code for the purchase flow
	    static final int RC_REQUEST = 32167;
		
		/**
		 * Billing helper created and started in onCreate. onDestroy disposes it and sets it to
		 * null, and every billing listener returns early when it finds null.
		 */
		IabHelper mHelper;
		/**
		 * Kept as the strings "true" and "false" rather than a boolean, and compared with equals.
		 * destroyWebview resets it to "false".
		 */
		public static String miniGameLoaded = "false";
		/**
		 * Product ID followed by epoch milliseconds, set in googlePayment. The same value goes to
		 * onChargeRequest and later onChargeSuccess, so analytics pairs the request with its
		 * completion.
		 */
		private String currentTimeStr;
		static final String purchaseTestItem = "android.test.purchased";
		/**
		 * The only non-consumable SKU. googlePayment maps data "4" to it, and the query listener
		 * checks for it to send setNoadscb.
		 */
		static final String NoadsStr = "balls_noads";

		IabBroadcastReceiver mBroadcastReceiver;
		private WebView webView;
		/**
		 * Countdown seconds for the mini-game close button. mShowMiniGame sets it to 10, and each
		 * timer tick after the game has loaded displays it and then decrements it.
		 */
		public static int time = 0;
		private Timer timer;
		private LinearLayout bannerAdLayout;
		private RelativeLayout bannerLayout;
		private ImageView loadingImg,bannerbgImg;
		private TextView closeCount;
		private Button closeDownloadBtn,coverCloseBtn;
		/**
		 * Where the mini-game was opened, "1", "2" or "3". mShowMiniGame stores it, and it selects
		 * the analytics event in mShowMiniGame and downloadBtnClicked.
		 */
		private String miniGamePos;
		private ImageView coverMinigameLayer;
		private Button downloadBtn;
		private RelativeLayout downloadLayout;
		private long remainTime;
		/**
		 * Static so destroyWebview can cancel the running countdown. mShowMiniGame replaces it
		 * with each call.
		 */
		static CountDownTimer cdt;

		//Fb related
		LoginManager loginManager = LoginManager.getInstance();
		/**
		 * Shared by the login callback and both dialog callbacks. onActivityResult forwards every
		 * result to it, and without that none of the Facebook callbacks would fire.
		 */
		CallbackManager callbackManager;
		AccessTokenTracker accessTokenTracker;
		/**
		 * Static and refreshed from three places: the login success handler, the token tracker,
		 * and the FacebookRealPic command.
		 */
		static AccessToken accessToken;
		private ShareDialog shareDialog;
		private AppInviteDialog appInviteDialog;
		
		/**
		 * Each call appends the counter to a fixed title and then increments it, so the first call
		 * ends in 0 and the next in 1.
		 */
		private int title = 0;
		protected void updateTitle()
		{
		setTitle("welcome to Alder's blog"+(title++));
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			// The base class must run first: it builds the Cocos2d-x view and the mFrameLayout
			// that the ad and mini-game layers are added to below.
			super.onCreate(savedInstanceState);
			// Assigned before any callback is registered, because the callbacks and jniCallCommon
			// dereference mainActivity with no null check.
			mainContext = this;
			mainActivity = this;
	        //全屏设置
	        getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

			//initiate TD 
			TalkingDataGA.init(this, getResources().getString(R.string.talkingDataAppId), getResources().getString(R.string.talkingDataChannelID));
			//initiate webview related
			loadingImg = new ImageView(this);
			// These views exist before the mini-game is built so that propChangeListener and
			// mShowMiniGame have non-null targets. mMiniGame recreates any that destroyWebview has
			// set to null.
			closeCount = new TextView(this);
			closeDownloadBtn = new Button(this);
			coverCloseBtn = new Button(this);
			// propChangeListener and the listeners support object are field initializers, so both
			// already exist when this runs. This is the only listener registered.
			addPropertyChangeListener(propChangeListener);
			
			//google play billing start up
			mHelper = new IabHelper(this,getResources().getString(R.string.base64EncodedPublicKey));
			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				// Setup finishes asynchronously. paymentHelperSetup becomes true only on success,
				// but the purchases-updated receiver is registered whether setup succeeded or
				// failed.
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						Log.d("googlePayment", "Problem setting up In-app Billing: " + result);
					}
					else{
						Log.d("googlePayment", "googlePayment setting up successfully");
						paymentHelperSetup = true;
					}
					
					// Register for broadcast messages about updated purchases.
					mBroadcastReceiver = new IabBroadcastReceiver(AppActivity.this);
					// The filter matches only the billing purchases-updated action. onDestroy
					// unregisters the receiver if it was created.
					IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");

					registerReceiver(mBroadcastReceiver, broadcastFilter);
				}
			});
			
			// The SDK is initialized before the CallbackManager, the login callback and the
			// dialogs below, all of which depend on it.
			FacebookSdk.sdkInitialize(getApplicationContext());
			callbackManager = CallbackManager.Factory.create();
			// Graph fields and page size for the /me request made after login. The bundle is final
			// because the anonymous login callback captures it.
			final Bundle parameters = new Bundle();
			parameters.putString(
					"fields",
					"id,name,email,picture,invitable_friends");
			parameters.putString("limit", "100");
			// On success the callback requests /me and returns "1|token|json" to fbLogincb. Cancel
			// and error both return "0|null|null", so the game sees one of these two message
			// forms.
			loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					System.out.println("loginwithFb success!!!!!"+loginResult);
					//TD
					String eventId = "FB登陆成功";
					Log.d("TD_event", "loginwithFb TD called: " + eventId);
					TalkingDataGA.onEvent(eventId);
					
					 // Reads the SDK's current token instead of the one in loginResult, and stores
					 // it in the static field for later Graph calls.
					 accessToken = AccessToken.getCurrentAccessToken();
					 GraphRequest request = new GraphRequest(accessToken, "/me",
					 parameters, HttpMethod.GET, new GraphRequest.Callback()
					 {
						 @Override
					 public void onCompleted(GraphResponse response)
					 {
					 // Example: with a token T and a response object {"id":"5"}, the message is
					 // "1|T|{"id":"5"}". A response with no JSON object yields the text "null" in
					 // the third field.
					 String myresult = "1|"+accessToken.getToken() +"|"+response.getJSONObject();
					 try{
					 // queueEvent runs the runnable on the GL thread, where the engine's script
					 // callbacks run. Any exception while posting is only logged.
					 Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				            @Override
				            public void run() {
				                // 通过 Cocos2d-x 引擎调用 js 方法
				                AppActivity.javaCallBackCommon("fbLogincb", myresult);
				            }
				        });}
					 catch(Exception e)
						{
						Log.e("AppActivity", " type=="+e);
						}
					 }
					 });
					 request.executeAsync();
				}

				@Override
				public void onCancel() {
					System.out.println("loginwithFb Oncancel!!!!!");
					
					// A cancelled login still answers fbLogincb, so the game never waits forever
					// for a reply.
					try{
					Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			            @Override
			            public void run() {
			                // 通过 Cocos2d-x 引擎调用 js 方法
			                AppActivity.javaCallBackCommon("fbLogincb", "0|null|null");
			            }
			        });}
				 catch(Exception e)
					{
					Log.e("tapme", " type=="+e);
					}
				}

				@Override
				public void onError(FacebookException error) {
					System.out.println("loginwithFb onError!!!!! %s");
					  Log.e("fbError", error.toString());
					  
					try{
					Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			            @Override
			            public void run() {
			                // 通过 Cocos2d-x 引擎调用 js 方法
			                AppActivity.javaCallBackCommon("fbLogincb", "0|null|null");
			            }
			        });}
				 catch(Exception e)
					{
					Log.e("tapme", " type=="+e);
					}
				}
			});
			
			// App Invite init.
					mainActivity.appInviteDialog = new AppInviteDialog(mainActivity);
					// Only a successful invite is recorded, as a TalkingData event. Cancel and
					// error are silent, and the game receives no callback in any case.
					mainActivity.appInviteDialog.registerCallback(callbackManager,
							new FacebookCallback<AppInviteDialog.Result>() {
								@Override
								public void onSuccess(AppInviteDialog.Result result) {

									String eventId = "FB应用邀请成功";
									TalkingDataGA.onEvent(eventId);

								}

								@Override
								public void onCancel() {

								}

								@Override
								public void onError(FacebookException error) {

								}
					});
					
					// Share init.
					shareDialog = new ShareDialog(mainActivity);
					// Success and cancel log separate analytics events, errors are ignored, and
					// the game is not notified of any share outcome.
					shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
						@Override
						public void onSuccess(Sharer.Result result) {

							String eventId = "FB分享成功";
							TalkingDataGA.onEvent(eventId);

						}
						@Override
						public void onCancel() {
							String eventId = "FB分享取消";
							TalkingDataGA.onEvent(eventId);
						}

						@Override
						public void onError(FacebookException error) {

						}
					});
					
					//video ads init.
					Fyber.with(getResources().getString(R.string.fyberID), this).withSecurityToken(getResources().getString(R.string.SecurityToken)).start();
					
					
					//chaping ads init.
					mInterstitialAd = new InterstitialAd(this);
					// The interstitial gets its unit ID here, but its first load happens only
					// through LoadInterMy at the end of onCreate.
					mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_InterstitialID));

					// The tracker copies each token change into the static accessToken. It is
					// created only inside this branch, yet onDestroy calls stopTracking on it.
					if(FacebookSdk.isInitialized())
					{
						System.out.println("FacebookSdk.isInitialized");
						
						AppEventsLogger.activateApp(this);
						accessTokenTracker = new AccessTokenTracker() {
							@Override
							protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
								accessToken = currentAccessToken;
							}
						};
							accessToken = AccessToken.getCurrentAccessToken();

					}
					
		
					
					// A full-frame vertical layout with bottom gravity, so the banner sits at the
					// bottom edge over the game view.
					bannerAdLayout = new LinearLayout(this);
					LinearLayout.LayoutParams bannerAdLayoutpara = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					bannerAdLayout.setOrientation(LinearLayout.VERTICAL);
					bannerAdLayout.setGravity(Gravity.BOTTOM);
					mFrameLayout.addView(bannerAdLayout, bannerAdLayoutpara);
					if (bannerAdLayout != null) {
						adView = new com.google.android.gms.ads.AdView(this);
						adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
						adView.setAdUnitId(getResources().getString(R.string.admob_bannerID));
						// onAdLoaded hides the container as soon as a banner arrives. The banner
						// therefore stays hidden until the engine sends resumeBanner.
						adView.setAdListener(new
						com.google.android.gms.ads.AdListener() {
						@Override
						public void onAdLoaded() {
						mDismissBanner();
						}
						
						@Override
						  public void onAdFailedToLoad(int errorCode) {
						  }

						  @Override
						  public void onAdOpened() {
						  }

						  @Override
						  public void onAdLeftApplication() {
						  }

						@Override
						  public void onAdClosed() {
						  }

						});
						// A plain banner request with no extras. The AdView is added to the
						// container after loadAd.
						com.google.android.gms.ads.AdRequest adRequest_banner = new
						com.google.android.gms.ads.AdRequest.Builder().build();
						adView.loadAd(adRequest_banner); 
						bannerAdLayout.addView(adView);
						bannerAdLayout.invalidate();
						}
					// Starts the first interstitial load, so an ad may be ready before the first
					// showChaping.
					LoadInterMy();
			
		}
		
	   /**
	    * Thin wrappers over PropertyChangeSupport. The only event fired is "miniGameLoaded", from
	    * callFirePropertyChange.
	    */
	   public void addPropertyChangeListener(PropertyChangeListener listener) {
	        listeners.addPropertyChangeListener(listener);
	    }
		
		 public void firePropertyChange(final String prop,
	                final Object old, final Object newValue) {
	            listeners.firePropertyChange(prop, old, newValue);
	        }
		 /**
		     * Remove a property change listener from this class.
		     * @param l A property change listener.
		     */
		    public void removePropertyChangeListener(final PropertyChangeListener l) {
		        listeners.removePropertyChangeListener(l);
		    }
		    
		    /**
		     * Static entry point that posts to the UI thread because the listener changes view
		     * visibility. It does not assign the miniGameLoaded field itself.
		     */
		    public static void callFirePropertyChange()
		    {
		    	Log.e("miniGame", "callFirePropertyChange is called");
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// PropertyChangeSupport drops events whose old and new values are equal
						// and non-null. Passing "" and "true" makes sure the event is delivered,
						// and then showMiniIconCallback "1" tells the engine to show the mini-game
						// icon.
						mainActivity.firePropertyChange("miniGameLoaded", "", "true");
						javaCallBackCommon("showMiniIconCallback","1");
					}
				});
		    }

		/**
		 * A purchases-updated broadcast reruns the shared inventory query. It can lead to a
		 * purchase flow only if purchaseItemStr is still non-empty, and cbAfterpay clears it after
		 * each reported purchase.
		 */
		@Override
		public void receivedBroadcast() {
			// Received a broadcast notification that the inventory of items has changed
			
			Log.d("googlePayment", "Received broadcast notification. Querying inventory.");
			// check for the Noads
			try {
				if (mHelper != null)
					mHelper.flagEndAsync();
				mHelper.queryInventoryAsync(mQueryFinishedListener);
			} catch (IabHelper.IabAsyncInProgressException e) {
				Log.e("googlePayment", "Error querying inventory. Another async operation in progress.");
			}
		}
		
		     
	    // Listener that's called when we finish querying the items and subscriptions we own
	    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
	        // Shared by googlePayment, mChecknoads and receivedBroadcast. In order, it checks for
	        // no-ads, consumes any leftover coin purchase, and then launches the purchase flow
	        // when a SKU is pending.
	        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	        	// mHelper is null once onDestroy has run, so a result arriving after that is
	        	// ignored.
	        	Log.d("googlePayment", "Query inventory finished.");
	 
	            // Have we been disposed of in the meantime? If so, quit.
	            if (mHelper == null) return;
	 
	            // Is it a failure?
	            if (result.isFailure()) {
		        	Log.e("googlePayment", "Query inventory result is failed:" + result);

					// A failed query is reported as a failed payment. cbAfterpay sends a callback
					// only if paymentCalled is set, but it always clears the pending item, so no
					// purchase flow follows.
					cbAfterpay();

	                return;
	            }
	 
				Log.d("googlePayment", "Query inventory was successful.");
	 
				// Do we have the noads?
				mInventory = inventory;
				// setNoadscb "1" is sent only while noadChecked is false and only if the inventory
				// holds the no-ads SKU. Not owning it sends nothing.
				if(mInventory != null && !noadChecked){
					if (mInventory.hasPurchase(NoadsStr)){
						
						mainActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								javaCallBackCommon("setNoadscb","1");
								noadChecked = true;
								Log.d("googlePayment", "setNoadscb is called!!");
							}
						});
					}
		        }

				
				// If we own the coins item, consume it.
				if (isConsumable){
					// isConsumable is true only for coin SKUs. If an earlier coin purchase of the
					// same SKU is still in the inventory with a matching payload, it is consumed
					// before the new flow is launched.
					Log.d("googlePayment", "isConsumable is true!!");
					// The payload matches only if the earlier purchase was made with the same
					// account email and the same SKU, because purchasePayload is email plus SKU.
					Purchase goodsPurchase = inventory.getPurchase(purchaseItemStr);
	                if (goodsPurchase != null && verifyDeveloperPayload(goodsPurchase)) {

	                	Log.d("googlePayment", "We have coins. Consuming it.");
	                    try {
							if (mHelper != null){
								mHelper.flagEndAsync();
								mHelper.consumeAsync(inventory.getPurchase(purchaseItemStr), mConsumeFinishedListener);
							}
	                    } catch (IabHelper.IabAsyncInProgressException e) {
	                    	Log.e("googlePayment", "Error consuming coins. Another async operation in progress.");
	                        return;
	                    }
	                }

				}
	            
	 
	            // Start the purchase flow for the correct coins.
				String payload = purchasePayload;
				String itemSKU = purchaseItemStr;

				// The purchase flow is launched only for a non-null, non-empty SKU.
				// purchaseItemStr starts as null and cbAfterpay sets it to "", so checkNoads and
				// broadcast queries stop at this point.
				try {
					if (mHelper != null)
						mHelper.flagEndAsync();

					if (itemSKU != null && !itemSKU.isEmpty()){
						Log.d("googlePayment", "Launching purchase flow for Coins.");
						Log.d("googlePayment", itemSKU);
                       
						mHelper.launchPurchaseFlow(mainActivity, itemSKU, RC_REQUEST,
	                                mPurchaseFinishedListener, payload);
						}

				} catch (IabHelper.IabAsyncInProgressException e) {
                	Log.e("googlePayment", "Error launching purchase flow. Another async operation in progress."+e.getMessage());		
				      return;
				      }
				      
				      Log.d("googlepayment", "query flow ended");
				      
	        }
	    };
	    	    
	    // Callback for when a purchase is finished
	    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			// Handles three outcomes: failure tries to consume the purchase and reports failure; a
			// payload mismatch reports failure; success records the charge, reports success and
			// consumes a coin purchase.
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

				Log.d("googlePayment", "Purchase finished: " + result + ", purchase: "
						+ purchase);
				// if we were disposed of in the meantime, quit.
				if (mHelper == null)
					return;
				// Every failure path ends in cbAfterpay, whether or not the consume call threw, so
				// the game always gets buyItemcb "itemID|0".
				if (result.isFailure()) {

					Log.e("googlePayment", "Error purchasing: " + result);
					try {
						if (mHelper != null)
							mHelper.flagEndAsync();
						// When no purchase object is returned, it falls back to the copy of the
						// pending SKU from the last queried inventory. It logs instead if no
						// inventory has been queried yet.
						if(purchase == null && mInventory != null)
							mHelper.consumeAsync(mInventory.getPurchase(purchaseItemStr), mConsumeFinishedListener);
						else if(purchase == null && mInventory == null){
							Log.e("googlePayment", "mInventory is null!");
						}
						else
							mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
						Log
								.e("googlePayment",
										"Error consuming coins. Another async operation in progress.");
	                	cbAfterpay();
						return;
					}

					cbAfterpay();
					return;
				}
				// A purchase whose payload differs from the one generated for this request is
				// treated as failed and is not consumed.
				if (!verifyDeveloperPayload(purchase)) {
					Log.e("googlePayment",
							"Error purchasing. Authenticity verification failed.");
					cbAfterpay();
					return;
				}

				// cbAfterpay runs before consumption and clears purchaseItemStr. The consume call
				// below uses the purchase object, so clearing the SKU does not affect it.
				if (result.isSuccess()) {
					Log.d("googlePayment", "Purchase successful.");
					//TD success pay
					TDGAVirtualCurrency.onChargeSuccess(currentTimeStr);
					Log.e("TalkingData", "onChargeSuccess :" + currentTimeStr);
	                
	                paymentSuccessed = true;
					cbAfterpay();
				}
	            
				// The no-ads purchase is kept and never consumed, so later inventory queries still
				// find it and send setNoadscb.
				if (!isConsumable) {
					Log.d("googlePayment", "Purchase is " + NoadsStr + "!! Congratulating user.");

				}

				else {

					Log.d("googlePayment", "Purchase is " + purchaseItemStr + ". Starting coins consumption.");
					
					// Coins are consumed after the game has already been told of the successful
					// purchase, so a failed consume does not take back the reward.
					try {
						if (mHelper != null)
							mHelper.flagEndAsync();
						
						mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
						Log.e("googlePayment", "Error consuming coins. Another async operation in progress.");
						return;
					}
				}
				Log.d("googlePayment", "end of purchase flow!!");
			}
		};

		
		/**
		 * Success clears isConsumable, and a failure is only logged. The game gets no callback
		 * from this step because buyItemcb was already sent.
		 */
		IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				Log.d("googlePayment", "Consumption finished. Purchase: " + purchase
						+ ", result: " + result);

				if (mHelper == null)
					return;

				if (result.isSuccess()) {
					Log.d("googlePayment", "Consumption successful. Provisioning.");
					isConsumable = false;
					Log.d("googlePayment", "End consumption flow.");
				} else {
					Log.e("googlePayment", "Error while consuming: " + result);
				}
			}
		};


		   /**
		    * Event source for the mini-game loaded notification. It is transient and uses this
		    * activity as the event source.
		    */
		   protected transient PropertyChangeSupport listeners = new PropertyChangeSupport(this);
				
		   /**
		    * On "miniGameLoaded" it swaps the loading state for the ready state: the loading
		    * image, countdown, cover button and cover layer are hidden and the close button is
		    * shown.
		    */
		   PropertyChangeListener propChangeListener = new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					if(evt.getPropertyName().equals("miniGameLoaded")){
						loadingImg.setVisibility(View.GONE);
         			    mainActivity.closeCount.setVisibility(View.GONE);
                        closeDownloadBtn.setVisibility(View.VISIBLE);
                        coverCloseBtn.setVisibility(View.GONE);
                        coverMinigameLayer.setVisibility(View.GONE);
					}
				}
			};

    /**
     * A non-null value means a rewarded video is ready to play. requestCallback sets or clears it,
     * and the GL-thread runnables clear it after a playback result.
     */
    private Intent rewardedVideoIntent;
    private InterstitialAd mInterstitialAd;
    private AdView adView;
	/**
	 * Passed to startActivityForResult in playvid and matched in onActivityResult to find the
	 * video's outcome.
	 */
	protected static final int REWARDED_VIDEO_REQUEST_CODE = 5679;

	/**
	 * Reports to vidRequestcb with "1" for available, "0" for none and "2" for a request error.
	 * These calls run directly on the UI thread rather than through queueEvent.
	 */
	RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onAdAvailable(Intent intent) {
            // ad  available
            Log.d("AppActivity", "Offers are available");

            rewardedVideoIntent = intent;
            mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				javaCallBackCommon("vidRequestcb","1");
				}
			});
        }

        @Override
        public void onAdNotAvailable(AdFormat adFormat) {
            // Ad is not available
            rewardedVideoIntent = null;
            Log.d("AppActivity", "No ad available");
            
            mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				javaCallBackCommon("vidRequestcb","0");
				}
			});
        }
        @Override
        public void onRequestError(RequestError error) {
            // Fatal error
        	rewardedVideoIntent = null;
            Log.d("AppActivity", "Something went wrong with the request: " + error.getDescription());
            
            
            mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				javaCallBackCommon("vidRequestcb","2");
				}
			});
        }
};

	/**
	 * Only RESULT_OK results with the video request code are decoded here. Every result is then
	 * forwarded to the Facebook callback manager and to the billing helper.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		  super.onActivityResult(requestCode, resultCode, data);
	        // The engagement status maps to playVidcb: CLOSE_FINISHED sends "1", CLOSE_ABORTED
	        // sends "0" and ERROR sends "2". Any other status sends nothing and keeps the cached
	        // intent.
	        if (resultCode == RESULT_OK) {
	            switch (requestCode) {
	                case REWARDED_VIDEO_REQUEST_CODE:
	                    String result = data.getStringExtra("ENGAGEMENT_STATUS");
	                    switch (result) {
	                        case "CLOSE_FINISHED":
	                            // The ad was played up to the end and closed
	                        	Log.d("playvids", "The video ad was dismissed because the user completed it");
	                            //fire js event to show video award
	                            try{
	                            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
	            		            @Override
	            		            public void run() {
	            		                // 通过 Cocos2d-x 引擎调用 js 方法
	            		                AppActivity.javaCallBackCommon("playVidcb", "1");
	            		                // The intent is cleared on the GL thread after the
	            		                // callback, so the next vidRequest fetches a fresh ad
	            		                // instead of replaying this one.
	            		                rewardedVideoIntent = null;
	            		            }
	            		        });}
	        			 catch(Exception e)
	        				{
	        				Log.e("AppActivity", " type=="+e);
	        				}
	                            break;
	                        case "CLOSE_ABORTED":
	                        	Log.d("playvids", "The video ad was dismissed because the user explicitly closed it");
	                            //The video ad was dismissed before end because the user
	                            // decided to cancel it
	                            //fire js event to cancel video award
	                            try{
	                                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
	                			            @Override
	                			            public void run() {
	                			                // 通过 Cocos2d-x 引擎调用 js 方法
	                			                AppActivity.javaCallBackCommon("playVidcb", "0");
	                			                rewardedVideoIntent = null;
	                			            }
	                			        });}
	                			 catch(Exception e)
	                				{
	                				Log.e("AppActivity", " type=="+e);
	                				}
	                            break;
	                        case "ERROR":
	                        	Log.d("playvids", "The video ad was dismissed error during playing");
	                            //The video ad was dismissed during playback due to an error
	                            //fire js event to show video some error happen  
	                            try{
	                                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
	                			            @Override
	                			            public void run() {
	                			                // 通过 Cocos2d-x 引擎调用 js 方法
	                			                AppActivity.javaCallBackCommon("playVidcb", "2");
	                			                rewardedVideoIntent = null;
	                			            }
	                			        });}
	                			 catch(Exception e)
	                				{
	                				Log.e("AppActivity", " type=="+e);
	                				}	                            break;
	                    }

	                    break;
	            }
	        }
	    // The billing helper handles results for the RC_REQUEST purchase flow. Other request codes
	    // are not handled by it and only reach the Facebook callbacks.
	    callbackManager.onActivityResult(requestCode, resultCode, data);
		// Pass on the activity result to the helper for handling
		if (mHelper == null
				|| !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the billing helper; nothing else to do
		}

		else {
			Log.d("googlePayment", "onActivityResult handled by IABUtil.");
		}
	}

	
		/**
		 * Runs on the UI thread and builds a request carrying Vungle network extras for the
		 * interstitial placement from resources. The close listener reloads that same request, so
		 * a new ad starts loading after each one is dismissed.
		 */
		public void LoadInterMy(){
			try {
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The placement array has one entry, the placement ID stored in resources.
						String[] placements = {getResources().getString(R.string.vungle_interstitial_placementid)};
						final Bundle extras = new
								VungleExtrasBuilder(placements).build();
					final   AdRequest adRequest_interstitial = new
							AdRequest.Builder().addNetworkExtrasBundle(VungleAdapter.class, extras).build();
							mainActivity.mInterstitialAd.loadAd(adRequest_interstitial);

							// Installing this listener replaces whatever PopInterMy set earlier,
							// so after loadChaping the reloads use the Vungle-extras request
							// again.
							mainActivity.mInterstitialAd.setAdListener(new
							com.google.android.gms.ads.AdListener() {

								@Override
								public void onAdLoaded() {
									Log.e("AppActivity", "InterMy   onAdLoaded--------");
								}

								@Override
								public void onAdClosed() {
									mainActivity.mInterstitialAd.loadAd(adRequest_interstitial);
								}
							});
					}
				});
			} catch (Exception e) {
				Log.e("AppActivity", "LoadInterMy error :"+e.toString());
			}
		}

    	/**
    	 * Replaces the listener with one whose reload on close uses a plain request without
    	 * network extras, then shows the interstitial that is currently loaded.
    	 */
    	public void PopInterMy(){
				try {
					mainActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							final AdRequest adRequest_interstitial = new AdRequest.Builder().build();
							// The listener is set before show so that the dismissal of this ad
							// triggers the reload.
							mainActivity.mInterstitialAd.setAdListener(new
									com.google.android.gms.ads.AdListener() {

								@Override
								public void onAdLoaded() {
								}

								@Override
								public void onAdClosed() {
									mainActivity.mInterstitialAd.loadAd(adRequest_interstitial);
								}
							});
							mainActivity.mInterstitialAd.show();

						}
					});
				} catch (Exception e) {
					Log.e("AppActivity", "PopInterMy error :"+e.toString());
				}
		}

		

    /**
     * The payload prefix is the first Google account's name. When the device has no such account,
     * a fixed string is used, so every such device produces the same payload for a SKU.
     */
    private String getEmail() {
		    AccountManager accountManager = AccountManager.get(mainContext);
		    Account account = getAccount(accountManager);

		    if (account == null) {
		      return "3216732167";
		    } else {
		      return account.name;
		    }
		  }

		  /**
		   * Returns the first account of type "com.google", or null when the array is empty.
		   */
		  private Account getAccount(AccountManager accountManager) {
		    Account[] accounts = accountManager.getAccountsByType("com.google");
		    Account account;
		    if (accounts.length > 0) {
		      account = accounts[0];
		    } else {
		      account = null;
		    }
		    return account;
		  }
		  
		  /**
		   * Opens the mini-game's store link only if some activity can handle it, then logs an
		   * analytics event for positions "1", "2" or "3". Any other position logs nothing, and
		   * any exception, including one from a null position, is swallowed.
		   */
		  public void downloadBtnClicked()
		  {
			try{
			Uri uri = Uri.parse(getResources().getString(R.string.miniGameGooglelink));
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    if (intent.resolveActivity(getPackageManager()) != null) { 
		           startActivity(intent);
		    }
			if(mainActivity.miniGamePos.equals("1"))
			{
				String eventId = "在主界面中下载试玩游戏";
				TalkingDataGA.onEvent(eventId);
				Log.d("AppActivity", "downloadBtnClicked---------");
			}
			else if(mainActivity.miniGamePos.equals("2"))
			{
				String eventId = "在复活界面中下载试玩游戏";
				TalkingDataGA.onEvent(eventId);
				Log.d("AppActivity", "downloadBtnClicked---------");
			}
			else if(mainActivity.miniGamePos.equals("3"))
			{
				String eventId = "在商店中下载试玩游戏";
				TalkingDataGA.onEvent(eventId);
				Log.d("AppActivity", "downloadBtnClicked---------");
			}
			}
			catch(Exception e)
			{}
		  }
		  
		  /**
		   * Opens the Facebook fan page from resources when an activity can handle it. Failures
		   * are swallowed, and the game gets no callback.
		   */
		  public void praise()
		  {
			  try{
			  Uri uri = Uri.parse(getResources().getString(R.string.fb_fanpage));
		      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		      if (intent.resolveActivity(getPackageManager()) != null) { 
		            startActivity(intent);
		            }
			  }
			  catch(Exception e)
			  {}
		  }
		  
		  /**
		   * A new request is made only when no video is cached, so a repeated vidRequest while an
		   * ad is ready produces no vidRequestcb.
		   */
		  public void vidrequest()  { 
			  if(rewardedVideoIntent == null)
	        { 
				RewardedVideoRequester.create(requestCallback)
	                .notifyUserOnCompletion(false)
	                .request(this); 
	            } 
			  }
		  
		  /**
		   * Does nothing without a cached ad. The playback outcome arrives in onActivityResult
		   * under REWARDED_VIDEO_REQUEST_CODE.
		   */
		  public void playvid() { 
			  if (rewardedVideoIntent != null) 
		        { 
		            startActivityForResult(rewardedVideoIntent, REWARDED_VIDEO_REQUEST_CODE);
		            Log.e("AppActivity", "playVid---------");
		      } 
			  }
		  
		  /**
		   * Logs the open event and shows the invite only when the dialog can be shown. The
		   * outcome goes to the invite callback registered in onCreate.
		   */
		  public void fbInvite()
		  {
			  if (AppInviteDialog.canShow()) {
					String eventId = "FB应用邀请打开";
					TalkingDataGA.onEvent(eventId);
					AppInviteContent content = new AppInviteContent.Builder()
							.setApplinkUrl(getResources().getString(R.string.fb_inviteLink))
							.setPreviewImageUrl(getResources().getString(R.string.fb_inviteImg))
							.build();
					AppInviteDialog.show(mainActivity, content);
			    }
		  }
		  
		  /**
		   * Expects data with at least three pipe-separated fields, because trimData[2] is read
		   * unconditionally. Example: "Win|Score 120|pic" sets the title to "Win", the description
		   * to "Score 120" and the image to "pic".
		   */
		  public void showSharelink(String data)
		  {
			  Log.e("showSharelink",data);
			  
			  String eventId = "FB分享打开";
			TalkingDataGA.onEvent(eventId);
			  // The pipe is escaped because split takes a regular expression, and an unescaped "|"
			  // would split between every character.
			  String[] trimData = data.split("\\|");
			  Log.e("showSharelink",trimData[0]);
			  Log.e("showSharelink",trimData[1]);
			  Log.e("showSharelink",trimData[2]);
			// Builds a games.victory object wrapped in a games.celebrate action, using that object
			// as the preview. The share dialog shows it only if canShow accepts the content.
			ShareOpenGraphObject object = new
					ShareOpenGraphObject.Builder()
							.putString("og:url",getResources().getString(R.string.fb_shareGraphUrl))
							.putString("fb:app_id",getResources().getString(R.string.facebook_app_id))
							.putString("og:type", "games.victory")
							.putString("og:title", trimData[0])
							.putString("og:description", trimData[1])
							.putString("og:image", trimData[2])
							.putString("fb:explicitly_shared", "true")
							.build();

					ShareOpenGraphAction action = new
					ShareOpenGraphAction.Builder()
					.setActionType("games.celebrate")
					.putObject("games:victory", object)
					.build();
					ShareOpenGraphContent content = new
					ShareOpenGraphContent.Builder()
					.setPreviewPropertyName("games:victory")
					.setAction(action)
					.build();
					
					if (mainActivity.shareDialog.canShow(content)) {
						mainActivity.shareDialog.show(content);
					}
			  
				
		  }
		  
		  

		  
		  /**
		   * The result comes back through onActivityResult, then callbackManager, then the login
		   * callback registered in onCreate, which answers fbLogincb.
		   */
		  private void loginwithFb()
		  {
			  	Collection<String> permissions = Arrays.asList("public_profile", "user_friends");

				loginManager.logInWithReadPermissions(this, permissions);

					//TD
					String eventId = "FB登陆";
					Log.d("TD_event", "loginwithFb TD called: " + eventId);
					TalkingDataGA.onEvent(eventId);
		  }
		 
		  /**
		   * Runs only after billing setup has succeeded. With no pending SKU, the shared listener
		   * only checks for no-ads and any leftover coin purchase.
		   */
		  private void mChecknoads()
		  {
		  	// check for the Noads
				try {
					if (paymentHelperSetup)
					mHelper.queryInventoryAsync(mQueryFinishedListener);

				} catch (IabHelper.IabAsyncInProgressException e) {
					Log.e("googlePayment", "Error querying inventory. Another async operation in progress.");
				}
		  }
		  
		  
		  /**
		   * Only the container's visibility changes. The AdView inside stays loaded, so resuming
		   * shows the last banner.
		   */
		  private void mResumeBanner()
		  {
		    	mainActivity.bannerAdLayout.setVisibility(View.VISIBLE);
		    	
		  }
				
		  /**
		   * Also called from the banner's onAdLoaded, which keeps a newly loaded banner hidden
		   * until resumeBanner.
		   */
		  private void mDismissBanner()
		  {
		    	mainActivity.bannerAdLayout.setVisibility(View.GONE);
		  }
				
		  /**
		   * Builds the mini-game overlay once and leaves it hidden: a WebView, a banner background
		   * layer and a download layer with its buttons, countdown and loading image.
		   * mShowMiniGame reveals the parts it needs, and destroyWebview tears the overlay down.
		   */
		  private void mMiniGame() {
		  	// When the WebView already exists, the overlay is not rebuilt. showMiniIconCallback is
		  	// sent again only if the game is already marked loaded.
		  	if(mainActivity.webView != null)
		  	{
		  	Log.e("minigame", "webView already initiated, no need to create!");
		  		if(mainActivity.miniGameLoaded.equals("true"))
		  		{	
		  		           
		  			try{
		  			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
		  				        @Override
		  			            public void run() {
		  			                // 通过 Cocos2d-x 引擎调用 js 方法
		  			                AppActivity.javaCallBackCommon("showMiniIconCallback","1");
		  			            }
		  			        });}
		  				 catch(Exception e)
		  					{
		  					Log.e("AppActivity", " type=="+e);
		  					}
		  	    }
		  	}		  
		  	else
		  	{
		  	    		// destroyWebview sets these views to null, so they are recreated here
		  	    		// before a rebuild.
		  	    		if(loadingImg == null)
		  	    		loadingImg = new ImageView(this);
		  	        	if(mainActivity.closeCount == null)
		  	    		mainActivity.closeCount = new TextView(this);
		  	    		if(coverCloseBtn == null)
		  	        	coverCloseBtn = new Button(this);
		  	    		if(closeDownloadBtn == null)
		  	    		closeDownloadBtn = new Button(this);
		  	    		
		  	    	    // The WebView is added to the frame before the other layers, so the banner
		  	    	    // and download layers added later are drawn on top of it.
		  	    	    mainActivity.webView=new WebView(mainActivity);
		  	    	    DisplayMetrics displayMetrics = new DisplayMetrics();
		  	    	    mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		  	    	    mainActivity.mFrameLayout.addView(mainActivity.webView);
		  	    	 	mainActivity.mFrameLayout.invalidate();
		  	    	    
		  	    	 	// Enables file and content access, app cache, DOM storage and JavaScript,
		  	    	 	// and hides zoom controls, for the page loaded from the miniGamelink
		  	    	 	// resource.
		  	    	 	mainActivity.webView.getSettings().setAllowContentAccess(true);
		  	    	 	mainActivity.webView.getSettings().setAllowFileAccess(true);
		  	    	 	mainActivity.webView.getSettings().setAllowFileAccessFromFileURLs(true);
		  	    	 	mainActivity.webView.getSettings().setAppCacheEnabled(true);
		  	    	 	mainActivity.webView.getSettings().setDomStorageEnabled(true);
		  	    	
		  	    	 	mainActivity.webView.getSettings().setDisplayZoomControls(false);
		  	    	 	mainActivity.webView.getSettings().setJavaScriptEnabled(true);
		  	    	 	
		  	    	 	mainActivity.webView.getSettings().setUseWideViewPort(true);
		  	    	 	// Exposes a JSInterface instance to the page's scripts under the name
		  	    	 	// "Android".
		  	    	 	mainActivity.webView.addJavascriptInterface(new JSInterface(this), "Android");
		  	    	 	mainActivity.webView.loadUrl(getResources().getString(R.string.miniGamelink));	  		  	   		
		  	    	 	// Links with the same scheme and authority as the miniGamelink page stay
		  	    	 	// inside the WebView. Any other link goes to an external app when one can
		  	    	 	// open it. Returning true stops the WebView from navigating on its own.
		  	    	 	mainActivity.webView.setWebViewClient(new WebViewClient(){
		  	    	 		@Override
		  	    			public boolean shouldOverrideUrlLoading(WebView view, String url) {
		  	    				Uri page = Uri.parse(url), home = Uri.parse(getResources().getString(R.string.miniGamelink));
		  	    				if (home.getScheme().equals(page.getScheme()) && home.getAuthority().equals(page.getAuthority()))
		  	    				view.loadUrl(url);
		  	    				else {
		  	    					Intent intent = new Intent(Intent.ACTION_VIEW, page);
		  	    					if (intent.resolveActivity(getPackageManager()) != null)
		  	    					startActivity(intent);
		  	    				}
		  	    				return true;
		  	    			}
		  	    	 	});
		  	    	 	
		  	    	 	
		  	    	// The WebView loads while hidden and stays hidden until mShowMiniGame makes it
		  	    	// visible.
		  	    	if(mainActivity.webView!=null)
		  	    	{
		  	    	mainActivity.webView.setVisibility(View.GONE);
		  	    	}
		  	    	
		  	    	// The cover image is added as a child of the WebView, so hiding the WebView
		  	    	// also hides the cover.
		  	    	coverMinigameLayer = new ImageView(mainActivity);
		  	    	Drawable d=getResources().getDrawable(R.drawable.sisterbg);
		  	    	coverMinigameLayer.setImageDrawable(d);
		  	    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		  	    	layoutParams.gravity = Gravity.BOTTOM;
		  	    	mainActivity.webView.addView(coverMinigameLayer);
		  	    	
		  	    	// A full-frame layer holding one bottom-aligned background image, which starts
		  	    	// hidden.
		  	    	bannerLayout = new RelativeLayout(mainActivity);
		  	    	RelativeLayout.LayoutParams bannerLayoutpara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		  			bannerLayoutpara.setMargins(0, 0, 0, 0);
		  			bannerLayoutpara.addRule(RelativeLayout.ALIGN_BOTTOM);
		  			bannerbgImg = new ImageView(mainActivity);
		  			Drawable bannerBGd=getResources().getDrawable(R.drawable.bannerbg);
		  			bannerbgImg.setImageDrawable(bannerBGd);
		  			bannerbgImg.setVisibility(View.GONE);
		  			RelativeLayout.LayoutParams bannerbgImgpara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		  			bannerbgImgpara.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		  			bannerbgImgpara.setMargins(0, 0, 0, 0);
		  			bannerLayout.addView(bannerbgImg, bannerbgImgpara);
		  			bannerLayout.invalidate();
		  			mainActivity.mFrameLayout.addView(bannerLayout,bannerLayoutpara);
		  			mainActivity.mFrameLayout.invalidate();

		  	    	
		  	    	
		  	    	// A full-frame layer that holds the download button at the bottom right, the
		  	    	// close buttons and countdown at the top right, and a centered loading image.
		  	    	// It is added last, so it is drawn above the other layers.
		  	    	downloadLayout = new RelativeLayout(mainActivity);
		  	    	RelativeLayout.LayoutParams downloadLayoutpara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		  	    	downloadBtn = new Button(mainActivity);
		  	    	RelativeLayout.LayoutParams downloadBtnpara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		  	    	downloadBtn.setBackground(getResources().getDrawable(R.drawable.ss_download));
		  	    	downloadBtn.setVisibility(View.GONE);
		  	    	downloadBtnpara.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		  	    	downloadBtnpara.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		  	    	downloadBtnpara.setMargins(10, 10, 0, 20);
		  	    	downloadBtn.setOnClickListener(new View.OnClickListener(){

		  				@Override
		  				public void onClick(View view) {
		  					Log.e("download", "downloadBtn is clicked!!");
		  					downloadBtnClicked();
		  	    			}
		  	    		});
		  	    	
		  	    	downloadLayout.addView(downloadBtn, downloadBtnpara);
		  	    	RelativeLayout.LayoutParams closeBtnpara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		  	    	closeDownloadBtn.setBackground(getResources().getDrawable(R.drawable.mode_close));
		  	    	closeDownloadBtn.setVisibility(View.GONE);
		  	    	closeBtnpara.setMargins(10, 10, 10, 10);
		  	    	closeBtnpara.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		  	    	closeBtnpara.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		  	    	// The close button destroys the whole overlay, not just hiding it, so the next
		  	    	// open needs preloadMiniGame again.
		  	    	closeDownloadBtn.setOnClickListener(new View.OnClickListener(){

		  				@Override
		  				public void onClick(View view) {
		  					Log.e("download", "closeDownloadBtn is clicked!!");
		  					destroyWebview(mainActivity.miniGamePos);
		  	    			}
		  	    		});
		  	    	
		  	    	downloadLayout.addView(closeDownloadBtn, closeBtnpara);
		  	    	coverCloseBtn.setBackground(getResources().getDrawable(R.drawable.timeload));
		  	    	coverCloseBtn.setVisibility(View.GONE);
		  	    	RelativeLayout.LayoutParams coverCloseBtnpara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		  	    	coverCloseBtnpara.setMargins(10, 10, 10, 10);
		  	    	coverCloseBtnpara.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		  	    	coverCloseBtnpara.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		  	    	
		  	    	downloadLayout.addView(coverCloseBtn, coverCloseBtnpara);
		  	    	RelativeLayout.LayoutParams closeCountpara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		  	    	closeCountpara.setMargins(10, 15, 40, 10);
		  	    	closeCountpara.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		  	    	mainActivity.closeCount.setTextSize(25);
		  	    	mainActivity.closeCount.setVisibility(View.GONE);
		  	    	downloadLayout.addView(mainActivity.closeCount, closeCountpara);
		  	    	ImageView centerImg = new ImageView(this);
		  	    	RelativeLayout.LayoutParams centerImgpara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		  	    	// The fixed ID lets the loading image's BELOW rule point at the center image.
		  	    	// Both are centered, and the 200-pixel top margin pushes the loading image
		  	    	// down.
		  	    	int CENTERIMGID = 1000;
		  	    	centerImg.setId(CENTERIMGID);
		  	    	centerImgpara.addRule(RelativeLayout.CENTER_IN_PARENT);
		  	    	downloadLayout.addView(centerImg, centerImgpara);
		  	    	loadingImg.setImageDrawable(getResources().getDrawable(R.drawable.loading_0));
		  	    	RelativeLayout.LayoutParams loadingImgpara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		  	    	loadingImgpara.setMargins(0, 200, 0, 0);
		  	    	loadingImgpara.addRule(RelativeLayout.CENTER_IN_PARENT);
		  	    	loadingImgpara.addRule(RelativeLayout.BELOW,CENTERIMGID);
		  	    	downloadLayout.addView(loadingImg, loadingImgpara);
		  	    	downloadLayout.setVisibility(View.GONE);

		  	    	mainActivity.mFrameLayout.addView(downloadLayout,downloadLayoutpara);
		  	    	
		  	    	Log.e("minigame", "webView initiated successfully!");

		  	}
		  }
					
		  /**
		   * Does nothing unless preloadMiniGame has already built the WebView. It logs the open
		   * position, resumes page music, starts the countdown, and shows the cover or the
		   * download layer depending on whether the game has loaded.
		   */
		  private void mShowMiniGame(String data)
		  {
		    	Log.d("AppActivity", " mShowMiniGame is called in Java");
		    	mainActivity.miniGamePos = data;
		    	// Each open restarts the close countdown from 10 seconds.
		    	mainActivity.time = 10;
		    	
		    	if(mainActivity.webView!=null)
		    	{
		    		
		    		if(mainActivity.miniGamePos.equals("1"))
		    		{
						String eventId = "在主界面中打开试玩游戏";
						TalkingDataGA.onEvent(eventId);
		    		}
		    		else if(mainActivity.miniGamePos.equals("2"))
		    		{
						String eventId = "在复活界面中打开试玩游戏";
						TalkingDataGA.onEvent(eventId);
		    		}
		    		else if(mainActivity.miniGamePos.equals("3"))
		    		{
						String eventId = "在商店中打开试玩游戏";
						TalkingDataGA.onEvent(eventId);
		    		}
		    		
		            // Paired with callJsCloseMusic in hideWebview; both run a function defined by
		            // the loaded page.
		            mainActivity.webView.evaluateJavascript("callJsResumeMusic()", null);
		  			
		  			// A 10.5-second timer ticking once per second. It replaces any earlier cdt
		  			// without cancelling it.
		  			cdt = new CountDownTimer(10500, 1000) {
		                public void onTick (long millisUntilFinished)
		                {
		                    mainActivity.remainTime = millisUntilFinished;
		                    // The countdown advances only after the game has loaded. With time at
		                    // 10, successive ticks show 10, 9, and so on down to 1, and a tick
		                    // that finds time at 0 hides the countdown and cover button.
		                    if(mainActivity.miniGameLoaded.equals("true"))
		                    {
		                    	if(mainActivity.time>0)
		                        {
		                    		if(mainActivity.closeCount!=null)
		                    	mainActivity.closeCount.setText(mainActivity.time+"");
		                    		mainActivity.time--;
		                        }
		        	  			else
		        	  			{
		        	  				mainActivity.closeCount.setVisibility(View.GONE);
		        	  				coverCloseBtn.setVisibility(View.GONE);
		        	  			}
		                    	
		                    }
		                }
		                // When the timer ends, the close button is shown and the loading and
		                // countdown views are hidden, whether or not the countdown reached zero.
		                public void onFinish ()
		                {
		                	if(loadingImg !=null)
		        			loadingImg.setVisibility(View.GONE);
		        			if(mainActivity.closeCount !=null)
		        			mainActivity.closeCount.setVisibility(View.GONE);
		        			if(coverCloseBtn !=null)
		        			coverCloseBtn.setVisibility(View.GONE);
		        			if(closeDownloadBtn !=null)
		        			closeDownloadBtn.setVisibility(View.VISIBLE);
		                }
		            };
		            cdt.start();
					
					// Resets every overlay part to hidden, then shows the WebView, banner layer
					// and close button before choosing between the loaded and unloaded layouts.
					mainActivity.coverMinigameLayer.setVisibility(View.GONE);
					mainActivity.loadingImg.setVisibility(View.GONE);
					mainActivity.closeCount.setVisibility(View.GONE);
					mainActivity.coverCloseBtn.setVisibility(View.GONE);
					mainActivity.bannerbgImg.setVisibility(View.GONE);
					mainActivity.downloadBtn.setVisibility(View.GONE);
					
					mainActivity.webView.setVisibility(View.VISIBLE);
					mainActivity.bannerLayout.setVisibility(View.VISIBLE);
					mainActivity.closeDownloadBtn.setVisibility(View.VISIBLE);
					
					// Not loaded yet: the cover image inside the WebView stays visible and the
					// download layer is hidden. Loaded: the cover is hidden and the download
					// layer, download button and banner background are shown.
					if(miniGameLoaded.equals("false"))
					{
						
						
						mainActivity.coverMinigameLayer.setVisibility(View.VISIBLE);
						mainActivity.bannerLayout.setVisibility(View.VISIBLE);
						mainActivity.downloadBtn.setVisibility(View.GONE);
						mainActivity.downloadLayout.setVisibility(View.GONE);
						mainActivity.bannerbgImg.setVisibility(View.GONE);
					}
					else
					{
						mainActivity.coverMinigameLayer.setVisibility(View.GONE);
						mainActivity.bannerLayout.setVisibility(View.VISIBLE);
						mainActivity.downloadBtn.setVisibility(View.VISIBLE);
						mainActivity.downloadLayout.setVisibility(View.VISIBLE);
						mainActivity.bannerbgImg.setVisibility(View.VISIBLE);
					}

					// The countdown and cover close button are children of downloadLayout, so they
					// are actually visible only when the loaded branch has shown that layout.
					if(time >=0)
					{
						mainActivity.closeCount.setVisibility(View.VISIBLE);
						mainActivity.coverCloseBtn.setVisibility(View.VISIBLE);
					}
					else if(time <0)
					{
						mainActivity.closeCount.setVisibility(View.GONE);
						mainActivity.coverCloseBtn.setVisibility(View.GONE);
					}
					mainActivity.loadingImg.setVisibility(View.GONE);
					Log.d("AppActivity", " mShowMiniGame is called in Java, webView is set to visible!!");
		    	}
		   
		  }
		  
		 
		  
		  /**
		   * Starts a purchase: it maps data to a SKU, records payload and analytics, then runs an
		   * inventory query whose listener launches the purchase flow. The result reaches the game
		   * only through cbAfterpay.
		   */
		  private void googlePayment(String data )
		  {
			  paymentCalled = true;
			 itemID = data;
			  String productID=NoadsStr;
			  // "4" selects the no-ads SKU with isConsumable false. Any other value selects a coin
			  // SKU with isConsumable true; for example "2" becomes "balls_coin_level_2".
			  if(data.equals("4"))
			  {
				  isConsumable = false;
				  productID=NoadsStr;
			  }
			  else
			  {	  
				  isConsumable = true; 
				  productID="balls_coin_level_"+data;
			  }
			  purchaseItemStr  = productID;
			  
			  List<String> additionalSkuList = new ArrayList<String>();
			  additionalSkuList.add(productID);
					// Example: with account name A and data "2", the payload is A followed by
					// "balls_coin_level_2". verifyDeveloperPayload later requires this exact
					// string.
					purchasePayload = getEmail() +productID;
					Log.e("googlepayment","purchasePayload when googlepayment called is:"+purchasePayload);
					
					long currentTime = System.currentTimeMillis();
					// The charge ID is the product ID followed by the current epoch milliseconds,
					// so it changes with every purchase attempt.
					currentTimeStr = productID+currentTime;
					//TD
					if(data.equals("1"))
					{
						  // Data values 1 to 4 each report a fixed price and coin amount. Any
						  // other value gets a SKU but no charge request event.
						  TDGAVirtualCurrency.onChargeRequest(currentTimeStr, "200金币",1.99, "USD", 200,"GooglePayment");
					}
					else if(data.equals("2"))
					{
						  TDGAVirtualCurrency.onChargeRequest(currentTimeStr, "600金币",2.99, "USD", 600,"GooglePayment");
					}
					else if(data.equals("3"))
					{
						TDGAVirtualCurrency.onChargeRequest(currentTimeStr, "1000金币",4.99, "USD", 1000,"GooglePayment");
					}
					else if(data.equals("4"))
					{
						TDGAVirtualCurrency.onChargeRequest(currentTimeStr, "免广告",1.99, "USD", 0,"GooglePayment");
					}
		            try {

		                if (mHelper != null){
		                	mHelper.flagEndAsync();
		                	// Queries SKU details for the one product along with owned items. If
		                	// another async operation is in progress, the catch reports failure at
		                	// once through cbAfterpay.
		                	mHelper.queryInventoryAsync(true, additionalSkuList,null, mQueryFinishedListener);
		                }

		            } catch (IabHelper.IabAsyncInProgressException e) {
						Log.e("googlePayment", "when click on itembuy :IabAsyncInProgressException is called-------- e is:"+e);
						cbAfterpay();
						}
		
		
	  }
		  
		  /**
		   * Implemented on the engine side. It takes a callback name and a message, and most
		   * callers reach it through queueEvent on the GL thread.
		   */
		  public static native void javaCallBackCommon(String commandStr,String msg);
		
		/**
		 * Dispatches on the command string. Every branch returns "" except "uid", and an unknown
		 * command does nothing. Branches that touch views, dialogs or billing are posted to the UI
		 * thread.
		 */
		public static Object jniCallCommon(final String command,
				final String data) throws UnsupportedEncodingException,
				JSONException, PackageManager.NameNotFoundException {
			String ret = "";
			
		// The purchase runs on the UI thread. Its outcome reaches the game later as buyItemcb, not
		// as this method's return value.
		if(command.equals("pay")) {
			try{
			mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mainActivity.googlePayment(data);
						}
					});
	        }
		  	catch(Exception e)
			{
				Log.e("AppActivity", " type=="+e);
			}		
		}else if(command.equals("dismissBanner")){
	    	Log.d("googlePayment", " dismissBanner is called in Java");
	    	mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mainActivity.mDismissBanner();
	        	    }
	        });
	    }
	    else if(command.equals("preloadMiniGame")){
	    	Log.d("miniGame", " preloadMiniGame is called in Java");
	    	mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					mainActivity.mMiniGame();
			    }
			});
	       }
		else if(command.equals("resumeBanner")){
			Log.d("googlePayment", " resumeBanner is called in Java");
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					mainActivity.mResumeBanner();
			    }
			});
	       }
		else if(command.equals("miniGame")){
			Log.d("AppActivity", " miniGame is called in Java");
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					mainActivity.mShowMiniGame(data);
			    }
			});
		}
		else if(command.equals("checkNoads")){
			Log.d("googlePayment", " checkNoads is called in Java");
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mainActivity.mChecknoads();
			    }
			});
		}else if (command.equals("FacebookLogin")) {
			try {
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						mainActivity.loginwithFb();

					}
				});
			} catch (Exception e) {
				Log.e("AppActivity", " type==" + e);
			}
		}
		else if(command.equals("FacebookRealPic"))
		{
			Log.e("fbRealPic",data);
			// Expects "key|userId". It requests /userId with only picture{url} and returns
			// "key|json" to picRealcb, so the game can match each reply to its request by key.
			final String [] tmpstr=data.split("\\|");
			   accessToken = AccessToken.getCurrentAccessToken();
				GraphRequest request = GraphRequest.newGraphPathRequest(
			            accessToken,
			            "/"+ tmpstr[1] ,
			            new GraphRequest.Callback() {
			                @Override
			                public void onCompleted(GraphResponse response) {
			                	Log.e("wtf",tmpstr[0]);
			                	Log.e("wtf",tmpstr[1]);
			                	Log.e("wtf",""+response.getJSONObject());
			                	try{
								Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				            		            @Override
				            		            public void run() {
				            		                // 通过 Cocos2d-x 引擎调用 js 方法
				            		                AppActivity.javaCallBackCommon("picRealcb", tmpstr[0]+"|"+response.getJSONObject());
				            		            }
				            		        });}
			                			 catch(Exception e)
			                				{
			                				Log.e("AppActivity", " type=="+e);
			                				}
			                }
			        });
			
			
			// The fields must be set before executeAsync, or the request would go out without
			// limiting the response to the picture URL.
			Bundle parameters = new Bundle();
			parameters.putString("fields", "picture{url}");
			request.setParameters(parameters);
			request.executeAsync();
		}else if (command.equals("fbShare")) {

			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mainActivity.showSharelink(data);
				}
			});

		}else if (command.equals("reviewUs")) {
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mainActivity.praise();
				}
			});
		}
		else if(command.equals("fbInviteFriends")){
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					mainActivity.fbInvite();
				}
			});
				}
		  
		  else if(command.equals("vidRequest")){
				mainActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							mainActivity.vidrequest();
						}
					});
			}
		  
		  else if(command.equals("javaPlayVid")){
				mainActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							mainActivity.playvid();
						}
					});
			}
		  
		  else if(command.equals("showChaping")){
				mainActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							mainActivity.PopInterMy();
						}
					});
			}
		  else if(command.equals("loadChaping")){
				mainActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							mainActivity.LoadInterMy();
						}
					});
			}	
		  else if(command.equals("payTrace")){

				}
		  
		  else if(command.equals("music")){

		  }
		  
		  else if(command.equals("exit")){
		  		
		  }
		  	  
		  else if(command.equals("more")){
		  }
		  
		  else if(command.equals("gameID")){
		  }
		  
		  
		  
		  else if(command.equals("uid")){
			  // The only branch that returns a value: the device ID reported by TelephonyManager.
			  TelephonyManager TelephonyMgr = (TelephonyManager)mainContext.getSystemService(Context.TELEPHONY_SERVICE); 
			  ret = TelephonyMgr.getDeviceId(); 
			  
		  }
		  

		  else if(command.equals("setAccountName")){
			  
		  }
		  
		  else if(command.equals("setLevel")){
			  
		  }
		  
		  else if(command.equals("traceSimpleEvent")){
			  Log.d("traceSimpleEvent", "traceSimpleEvent is called: "+data);
			  TalkingDataGA.onEvent(data);
		  }


		  else if(command.equals("onGameBegin")){

		  }
		  
		  else if(command.equals("onGameCompleted")){

		  }
		  
		  else if(command.equals("onGameFailed")){
			  int tmp = data.indexOf("#");
			  data.substring(0, tmp);
			  data.substring(tmp+1);
		  }
		  
		  else if(command.equals("onReward")){
			  int tmp = data.indexOf("#");
			  Integer.parseInt(data.substring(0, tmp));
			  data.substring(tmp+1);
		  }
		  
		  else if(command.equals("onUse")){
			  int tmp = data.indexOf("#");
			  Integer.parseInt(data.substring(0, tmp));
			  data.substring(tmp+1);
		  }
		  
		  else if(command.equals("onPurchase")) { 
			  data.split("#"); 
		  }
		   
		  else if(command.equals("openURL")){
			  // data must be a complete URI. The activity is started directly from the calling
			  // thread, without checking that any app can open it.
			  Intent i = new Intent(Intent.ACTION_VIEW);  
		      i.setData(Uri.parse(data));  
		      mainActivity.startActivity(i); 
		  }
		  else if(command.equals("onLoaded")){

		  }
		  
			// "" for every command except uid. Asynchronous results reach the game only through
			// javaCallBackCommon.
			return ret;
		}

		/**
		 * Handles only the back key. It returns true for back, whether a dialog was shown or not,
		 * and false for every other key.
		 */
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {  
		    boolean retuVal = true;
		    switch(keyCode) {  
		    case KeyEvent.KEYCODE_BACK:
		    	// The quit dialog appears only when the mini-game is absent or hidden. Back while
		    	// the mini-game is visible is consumed and does nothing.
		    	if(mainActivity.webView == null || mainActivity.webView.getVisibility() != View.VISIBLE)
		    		new AlertDialog.Builder(this).setTitle("Hi there!")  
		            .setIcon(android.R.drawable.ic_dialog_info)  
		            .setMessage("Are you sure you want to quit the game？")  
		            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {  
		                
		                public void onClick(DialogInterface dialog, int which) { 
		                		AppActivity.this.finish();
		                		System.exit(0);  
		                        android.os.Process.killProcess(android.os.Process.myPid());
		                }  
		            })  
		            .setNegativeButton("No", new DialogInterface.OnClickListener() {  
		  
		               
		                public void onClick(DialogInterface dialog, int which) {  
		                    dialog.cancel();  
		                }  
		            }).create().show();  
		    	else
		    	{
		    		retuVal = true;
		    	}
		        break; 
		    default:
		    	retuVal = false;
		        break;  
		    }  
		    return retuVal;  
		}  
		

		/**
		 * Hides the WebView and every overlay part after stopping page music. The WebView and its
		 * loaded state are kept, so mShowMiniGame can show it again without a reload.
		 */
		public void hideWebview() {

			if(mainActivity.webView!=null)
			{
		            mainActivity.webView.evaluateJavascript("callJsCloseMusic()", null);
			mainActivity.webView.setVisibility(View.GONE);
			mainActivity.coverMinigameLayer.setVisibility(View.GONE);
			mainActivity.bannerLayout.setVisibility(View.GONE);
			mainActivity.loadingImg.setVisibility(View.GONE);
			mainActivity.closeCount.setVisibility(View.GONE);
			mainActivity.closeDownloadBtn.setVisibility(View.GONE);
			mainActivity.coverCloseBtn.setVisibility(View.GONE);
			mainActivity.bannerbgImg.setVisibility(View.GONE);
			mainActivity.downloadBtn.setVisibility(View.GONE);

			Log.d("AppActivity", " hideWebview is called in Java, webView is set to Gone!!");
			}
		}
		
		/**
		 * Sends closeMiniIconCallback "1", destroys the WebView and removes it from the frame,
		 * sets the overlay views to null and cancels the countdown. The banner and download
		 * layouts are hidden, but only the WebView is removed from the frame. The pos argument is
		 * not read.
		 */
		public void destroyWebview(String pos) {
	    	 
	        if(AppActivity.mainActivity.webView != null)
	        {
				// Called on the current thread rather than queued on the GL thread; from the close
				// button that is the UI thread.
				javaCallBackCommon("closeMiniIconCallback","1");
				if(AppActivity.mainActivity.webView != null)
	           		{
	            	AppActivity.mainActivity.webView.destroy();
	            	AppActivity.mainActivity.mFrameLayout.removeView(AppActivity.mainActivity.webView);
	            	AppActivity.mainActivity.webView = null;
	            	AppActivity.mainActivity.coverMinigameLayer = null;
	            	downloadLayout.setVisibility(View.GONE);
					bannerLayout.setVisibility(View.GONE);
					closeDownloadBtn.setVisibility(View.GONE);
					coverCloseBtn.setVisibility(View.GONE);
					AppActivity.mainActivity.closeCount.setVisibility(View.GONE);
					loadingImg.setVisibility(View.GONE);
	            	loadingImg = null;
	            	AppActivity.mainActivity.closeCount = null;
	            	coverCloseBtn = null;
	            	closeDownloadBtn = null;
		    	    downloadLayout = null;
		    	    bannerLayout = null;

	            	if(cdt != null)
	            	{
	            		cdt.cancel();
	            		cdt = null;
	            	}
	            	}
	           
	            }

	        // Runs even when no WebView existed, so the next preload starts in the not-loaded
	        // state.
	        miniGameLoaded = "false";
	    }
		
	    /**
	     * Reapplies the immersive full-screen flags set in onCreate and, when TalkingData has a
	     * device ID, uses it as the account ID. onStart repeats the account step.
	     */
	    @Override
	    protected void onResume() {
	        super.onResume();
	        getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	      
	       
	        Log.d("AppActivity", "onResume() called");
	        if(TalkingDataGA.getDeviceId() != null)
	        {
		        Log.e("talkingdata",  "getDeviceId is called" + TalkingDataGA.getDeviceId());
		    	TDGAAccount.setAccount(TalkingDataGA.getDeviceId());
	        }

	    }


	  /**
	   * Ends a purchase attempt. When paymentCalled is set, it sends buyItemcb as "itemID|1" or
	   * "itemID|0", for example "2|1" after coins for item 2 were bought, and a failure also shows
	   * a toast. It always clears the pending item and paymentCalled.
	   */
	  public void cbAfterpay() {
		if (paymentCalled) {
	  Log.d("AppActivity", "itemID is " + itemID);
			final String paidItemID = itemID; // itemID is cleared below, before the engine runs the callback

			// paymentSuccessed is set only by the purchase listener after payload verification.
			// Every other path into this method reports failure.
			if (paymentSuccessed) {
				//TD
				Log.d("AppActivity", "payment successed callback to game");
				//此处应该写成异常抓取的形式：当java调用js代码时，使用 try..caught... , 这样就算出现问题，程序也能够继续运行
				try {
					Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
						@Override
						public void run() {
							// 通过 Cocos2d-x 引擎调用 js 方法
							//buyItemcb: 为 js 方法名。
							AppActivity.javaCallBackCommon("buyItemcb", paidItemID+"|1");
						}
					});
				} catch (Exception e) {
					Log.e("AppActivity", " type==" + e);
				}
				
			} else {
				Log.d("AppActivity", "payment failed callback to game");
				showToast("Payment failed or Canceled by the user.");

				try {
					Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
						@Override
						public void run() {
							// 通过 Cocos2d-x 引擎调用 js 方法
							//buyItemcb: 为 js 方法名。
							AppActivity.javaCallBackCommon("buyItemcb", paidItemID+"|0");
						}
					});
				} catch (Exception e) {
					Log.e("AppActivity", " type==" + e);
				}
			}
			paymentSuccessed = false;
		}
		// Clearing purchaseItemStr is what keeps later inventory queries from launching the
		// purchase flow again.
		itemID="";
		purchaseItemStr = "";
		paymentCalled = false;
	}
	  
		/**
		 * Long-duration toast on the main activity. Callers must be on a thread that can show one,
		 * which cbAfterpay's failure path requires.
		 */
		private void showToast(String str) {
			Toast.makeText(mainActivity,str,Toast.LENGTH_LONG).show();
		}
	    
	    
	    @Override
	    public void onPause() {
	        super.onPause();
	
	        Log.d("AppActivity", "onPause() called");
	    }
	    
	    /**
	     * Reads the TalkingData device ID and sets it as the account ID on every start, as
	     * onResume does.
	     */
	    @Override
	    protected void onStart() {
	        super.onStart();
	       

	        Log.d("AppActivity", "onStart(): connecting");
	        if(TalkingDataGA.getDeviceId() != null)
	        {
		        Log.e("talkingdata",  "getDeviceId is called" + TalkingDataGA.getDeviceId());
		    	TDGAAccount.setAccount(TalkingDataGA.getDeviceId());
	        }
	    }

	    
	    @Override
	    protected void onStop() {
	        super.onStop();
	        

	        Log.d("AppActivity", "onStop(): disconnecting");
	    }
	    
	    /**
	     * Accepts a purchase only when its developer payload is non-null and equals the payload
	     * built by the latest googlePayment call.
	     */
	    boolean verifyDeveloperPayload(Purchase p) {
			String payload = p.getDeveloperPayload();
			if (payload != null && payload.equals(purchasePayload)) {
				Log.e("googlepayment", "now verifyDeveloperPayload: getDeveloperPayload is " + payload);
				return true;
			} else
				return false;
		}
	    

	    /**
	     * Teardown order: overlay first, then the property listener and token tracker, then super,
	     * then the receiver and billing helper.
	     */
	    @Override
	    protected void onDestroy() {
	    	// Destroys the WebView and cancels the countdown before the activity is torn down.
	    	destroyWebview(mainActivity.miniGamePos);  

	        if(propChangeListener != null)
	        {
	        	removePropertyChangeListener(propChangeListener);
	        }
	        
	        Log.d("AppActivity", "onDestroy(): called");
	        accessTokenTracker.stopTracking();
	  
	        super.onDestroy();
	        
			if (mBroadcastReceiver != null) {
				unregisterReceiver(mBroadcastReceiver);
			}

			// Setting mHelper to null makes any billing listener that fires after this point
			// return at its first check.
			if (mHelper != null){
				mHelper.disposeWhenFinished();
				Log.d("googlePayment", "onDestroy():disposeWhenFinished called");
			}
				mHelper = null;
	
	    }
	    
	}
