/* Stand-in for AdMob's ad request: it carries the mediation networks' extras, keyed by adapter class. */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AdRequest {
	private final Map<Class<?>, Bundle> networkExtras;

	private AdRequest(Map<Class<?>, Bundle> networkExtras) {
		this.networkExtras = networkExtras;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("AdRequest");
		for (Map.Entry<Class<?>, Bundle> extras : networkExtras.entrySet())
			for (String key : extras.getValue().keySet())
				s.append(' ').append(extras.getKey().getSimpleName()).append('.').append(key).append('=')
						.append(Arrays.deepToString(new Object[] {extras.getValue().get(key)}));
		return s.toString();
	}

	public static class Builder {
		private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

		/**
		 * Any class is accepted here, whereas the SDK's parameter type admits only mediation
		 * adapter classes.
		 */
		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
			this.networkExtras.put(adapterClass, networkExtras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new HashMap<>(networkExtras));
		}
	}
}
