package com.google.android.gms.games;

/**
 * Plain stand-in for Google Play games services' activity result codes. The value only has to
 * differ from Activity.RESULT_OK and Activity.RESULT_CANCELED.
 */
public final class GamesActivityResultCodes {
	public static final int RESULT_LEFT_ROOM = 10005;

	private GamesActivityResultCodes() {
	}
}
