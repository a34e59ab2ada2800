/*
 * Robolectric tests of Google Play billing: pay takes a product index, opens a buy screen under
 * request code 32167, and reports a buyItemcb made of that index and a success flag. Other tests
 * seed Device.store with a purchase whose signature no key made and check that inventory queries
 * leave it out. The last test checks that IabHelper refuses overlapping async operations.
 */
package com.velnebex.kickballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import src.org.cocos2dx.cpp.util.IabHelper;
import src.org.cocos2dx.cpp.util.IabResult;
import src.org.cocos2dx.cpp.util.Inventory;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * The payload has the form the buy intent carries: 32167 written twice, then the SKU.
	 */
	static final String NOADS = "{\"productId\":\"balls_noads\",\"purchaseToken\":\"tok-noads\",\"developerPayload\":\"3216732167balls_noads\"}";
	/** 256 bytes, the length of an RSA-2048 signature, that no key signed. */
	static final String UNSIGNED = Base64.getEncoder().encodeToString(new byte[256]);

	@Test
	public void payCancelledOnTheBuyScreen() throws Exception {
		Device.launch(true);
		Device.call("pay", "2");
		// The order id is the SKU followed by digits, so a pattern is matched instead of an exact
		// string.
		assertTrue(TalkingDataGA.calls.get(TalkingDataGA.calls.size() - 1).matches("onChargeRequest balls_coin_level_2\\d+ 600金币 2.99 USD 600.0 GooglePayment"));
		Intent buy = Device.started(32167);
		assertEquals("balls_coin_level_2", buy.getStringExtra("sku"));
		assertEquals("3216732167balls_coin_level_2", buy.getStringExtra("developerPayload"));

		Device.result(32167, Activity.RESULT_CANCELED);
		// A cancelled buy screen reports index 2 with success flag 0 and also shows a toast.
		assertEquals(List.of("buyItemcb 2|0"), ShadowAppActivity.heard);
		assertEquals("Payment failed or Canceled by the user.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payAnsweredWithAPurchaseThatDoesNotVerify() throws Exception {
		Device.launch(true);
		Device.call("pay", "4");
		assertEquals("balls_noads", Device.started(32167).getStringExtra("sku"));
		// Response code 0 alone is not enough: the signature fails verification, so the purchase
		// is reported as failed.
		Device.result(32167, Activity.RESULT_OK, "RESPONSE_CODE=0", "INAPP_PURCHASE_DATA=" + NOADS, "INAPP_DATA_SIGNATURE=" + UNSIGNED);
		assertEquals(List.of("buyItemcb 4|0"), ShadowAppActivity.heard);
	}

	@Test
	public void payWithNoBillingService() throws Exception {
		// Launching with false leaves no billing service, so pay fails at once without opening a
		// buy screen.
		Device.launch(false);
		Device.call("pay", "1");
		assertNull(shadowOf(Device.activity).getNextStartedActivityForResult());
		assertEquals(List.of("buyItemcb 1|0"), ShadowAppActivity.heard);
	}

	@Test
	public void checkNoadsAndPurchasesUpdatedLeaveOutAnUnverifiedNoads() throws Exception {
		Device.launch(true);
		Device.store.own("balls_noads", NOADS, UNSIGNED);
		Device.call("checkNoads", "");
		Device.activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
		Device.idle();
		// Both checkNoads and the purchases-updated broadcast run a successful inventory query,
		// yet neither reports the unverified noads.
		assertEquals(2, Device.logged("googlePayment", "Query inventory was successful."));
		assertEquals(List.of(), ShadowAppActivity.heard);
	}

	@Test
	public void purchasesAreRefusedUnlessTheirSignatureVerifies() throws Exception {
		Device.launch(true);
		Device.store.own("balls_noads", NOADS, UNSIGNED);
		// Adding to 2^2047 keeps the modulus at 2048 bits, so KeyFactory accepts the encoded key;
		// it is tried alongside the app's own key from resources.
		BigInteger modulus = BigInteger.ONE.shiftLeft(2047).add(BigInteger.valueOf(0x1235));
		String parsableKey = Base64.getEncoder().encodeToString(KeyFactory.getInstance("RSA")
				.generatePublic(new RSAPublicKeySpec(modulus, BigInteger.valueOf(65537))).getEncoded());
		for (String key : new String[] {parsableKey, Device.activity.getString(R.string.base64EncodedPublicKey)}) {
			List<Inventory> inventories = new ArrayList<>();
			setUp(key).queryInventoryAsync((result, inventory) -> inventories.add(inventory));
			Device.idle();
			assertNotNull(inventories.get(0));
			assertFalse(key, inventories.get(0).hasPurchase("balls_noads"));
		}
	}

	@Test
	public void oneAsyncOperationAtATime() throws Exception {
		Device.launch(true);
		IabHelper helper = setUp("key");
		helper.queryInventoryAsync((result, inventory) -> { });
		try {
			helper.queryInventoryAsync((result, inventory) -> { });
			fail("a second operation started while the first runs");
		} catch (IabHelper.IabAsyncInProgressException expected) {
		}
		Device.idle();
		helper.queryInventoryAsync((result, inventory) -> { });
		// flagEndAsync clears the in-progress flag by hand, so the next query can start without
		// waiting for the pending one.
		helper.flagEndAsync();
		helper.queryInventoryAsync((result, inventory) -> { });
	}

	/**
	 * Builds a helper with the given key and waits for setup to succeed; Device.launch must have
	 * run first, since it supplies the activity.
	 */
	private static IabHelper setUp(String key) {
		IabHelper helper = new IabHelper(Device.activity, key);
		List<IabResult> results = new ArrayList<>();
		helper.startSetup(results::add);
		Device.idle();
		assertTrue(results.get(0).isSuccess());
		return helper;
	}
}
