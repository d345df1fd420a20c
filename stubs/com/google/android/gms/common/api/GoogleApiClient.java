package com.google.android.gms.common.api;

/**
 * Plain stand-in for Google Play services' API client. The callers only pass it on to the Games
 * calls, so it holds nothing.
 */
public class GoogleApiClient {
}
