package com.google.android.gms.games.snapshot;

/**
 * Plain stand-in for Google Play games services' SnapshotMetadata: only the snapshot's name.
 */
public class SnapshotMetadata {
	private final String uniqueName;

	public SnapshotMetadata(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public String getUniqueName() {
		return uniqueName;
	}
}
