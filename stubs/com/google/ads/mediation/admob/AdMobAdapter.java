package com.google.ads.mediation.admob;

/**
 * Plain stand-in for AdMob's own mediation adapter. The game only names its class for network
 * extras.
 */
public class AdMobAdapter {
}
