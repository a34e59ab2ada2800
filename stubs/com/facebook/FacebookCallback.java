/* Stand-in for the Facebook SDK's callback of a login, share or invite screen. */
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
