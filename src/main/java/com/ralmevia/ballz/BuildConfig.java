package com.ralmevia.ballz;

public final class BuildConfig {
	  public final static boolean DEBUG = Boolean.parseBoolean(null);
}
