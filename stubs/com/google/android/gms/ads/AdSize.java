package com.google.android.gms.ads;

/**
 * Plain stand-in for AdMob's AdSize: only the banner size the game uses.
 */
public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
