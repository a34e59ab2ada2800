package com.ralmevia.ballz;

public final class BuildConfig1 {
	  public final static boolean DEBUG = Boolean.parseBoolean(null);
}
