package com.velnebex.kickballz;

public final class Manifest {
	/**
	 * Values must match platform permission strings exactly; a typo names another permission.
	 */
	public static final class permission {
		/** Allows applications to access information about networks. */
		public static final String ACCESS_NETWORK_STATE = "android.permission.ACCESS_NETWORK_STATE";
		/** Allows applications to open network sockets. */
		public static final String INTERNET = "android.permission.INTERNET";
	}
}
