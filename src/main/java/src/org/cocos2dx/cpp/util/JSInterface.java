/*
 * Lets web page script report a load state, which is stored on AppActivity before its property
 * change is fired.
 */
package src.org.cocos2dx.cpp.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

import src.org.cocos2dx.cpp.AppActivity;

public class JSInterface extends PropertyChangeSupportTest {
	public Context mContext;

	public JSInterface(Context c) {
		mContext = c;
	}

	@JavascriptInterface
	public void miniGameFinishLoading(String loaded) {
		// Only the exact string "true" counts; other values change nothing, and null throws.
		if (loaded.equals("true")){
			AppActivity.miniGameLoaded = loaded;
			AppActivity.callFirePropertyChange();
		}
	}
}
