/* Stand-in for the Facebook SDK's Open Graph object: its properties. */
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphObject {
	final Bundle properties;

	private ShareOpenGraphObject(Bundle properties) {
		this.properties = properties;
	}

	public static final class Builder {
		private final Bundle properties = new Bundle();

		public Builder putString(String key, String value) {
			properties.putString(key, value);
			return this;
		}

		public ShareOpenGraphObject build() {
			return new ShareOpenGraphObject(new Bundle(properties));
		}
	}
}
