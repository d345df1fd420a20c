/*
 * Plain stand-in for Nextpeer's libGDX plugin, whose service is gone: the match is synchronised by
 * the room events instead, so registering a synchronized event does nothing.
 */
package com.nextpeer.libgdx;

public class NextpeerPlugin {
    public static void registerToSynchronizedEvent(String eventName, int timeoutInSeconds) {
    }
}
