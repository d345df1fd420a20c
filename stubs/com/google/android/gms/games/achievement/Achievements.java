package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for Google Play games services' Achievements API. It keeps what it was asked in
 * public static fields that a test can read.
 */
public class Achievements {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	/** Achievement ids passed to unlock, in call order. */
	public static final List<String> unlocked = new ArrayList<String>();

	/** Total steps passed to increment, by achievement id. */
	public static final Map<String, Integer> increments = new LinkedHashMap<String, Integer>();

	public void unlock(GoogleApiClient client, String id) {
		unlocked.add(id);
	}

	public void increment(GoogleApiClient client, String id, int numSteps) {
		Integer steps = increments.get(id);
		increments.put(id, (steps == null ? 0 : steps) + numSteps);
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}
}
