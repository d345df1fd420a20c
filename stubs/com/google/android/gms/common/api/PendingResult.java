package com.google.android.gms.common.api;

/**
 * Plain stand-in for Google Play services' pending result. The result is known when the object
 * is made, so await() returns it at once and setResultCallback calls back at once, on the
 * calling thread.
 */
public class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public R await() {
		return result;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(result);
	}
}
