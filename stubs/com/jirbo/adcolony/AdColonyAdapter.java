package com.jirbo.adcolony;

/**
 * Plain stand-in for the AdColony mediation adapter for AdMob. The game only names its class for
 * network extras.
 */
public class AdColonyAdapter {
}
