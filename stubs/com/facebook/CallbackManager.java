/*
 * Stand-in for the Facebook SDK's callback manager: hands the result of each of the stand-in's
 * screens to the callback registered for its request code. A result carrying an "error" extra
 * is an error, RESULT_OK a success, any other a cancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CallbackManager {
	private final Map<Integer, BiConsumer<Integer, Intent>> callbacks = new HashMap<>();

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public <RESULT> void register(int requestCode, FacebookCallback<RESULT> callback, Function<Intent, RESULT> success) {
		callbacks.put(requestCode, (resultCode, data) -> {
			String error = data == null ? null : data.getStringExtra("error");
			if (error != null)
				callback.onError(new FacebookException(error));
			else if (resultCode == Activity.RESULT_OK)
				callback.onSuccess(success.apply(data));
			else
				callback.onCancel();
		});
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		BiConsumer<Integer, Intent> callback = callbacks.get(requestCode);
		if (callback != null)
			callback.accept(resultCode, data);
		return callback != null;
	}
}
