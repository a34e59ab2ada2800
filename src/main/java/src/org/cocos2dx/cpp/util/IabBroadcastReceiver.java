/*
 * Forwards every broadcast it receives to the one listener given at construction. It never reads
 * the intent, so whoever registers it decides which action wakes the listener.
 */
package src.org.cocos2dx.cpp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears Google Play's PURCHASES_UPDATED broadcast and tells its listener. */
public class IabBroadcastReceiver extends BroadcastReceiver {
	public interface IabBroadcastListener {
		void receivedBroadcast();
	}

	private final IabBroadcastListener mListener;

	public IabBroadcastReceiver(IabBroadcastListener listener) {
		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (mListener != null)
			mListener.receivedBroadcast();
	}
}
