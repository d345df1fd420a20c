package com.google.android.gms.games.multiplayer.realtime;

/**
 * Plain stand-in for Google Play games services' real-time message listener.
 */
public interface RealTimeMessageReceivedListener {
	void onRealTimeMessageReceived(RealTimeMessage message);
}
