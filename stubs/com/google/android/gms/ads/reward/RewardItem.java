package com.google.android.gms.ads.reward;

/**
 * Plain stand-in for AdMob's RewardItem. The game only receives it, so it holds nothing.
 */
public class RewardItem {
}
