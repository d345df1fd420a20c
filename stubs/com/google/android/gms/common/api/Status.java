package com.google.android.gms.common.api;

import com.google.android.gms.games.GamesStatusCodes;

/**
 * Plain stand-in for Google Play services' call status: a status code, successful when it is
 * GamesStatusCodes.STATUS_OK.
 */
public class Status {
	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean isSuccess() {
		return statusCode == GamesStatusCodes.STATUS_OK;
	}
}
