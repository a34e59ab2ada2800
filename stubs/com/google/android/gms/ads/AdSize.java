/* Stand-in for AdMob's banner sizes. */
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Holds only a name here, no width or height as AdMob's does.
	 */
	public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER");
	private final String name;

	private AdSize(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
