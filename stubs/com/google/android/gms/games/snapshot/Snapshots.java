package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain stand-in for Google Play games services' Snapshots API: an in-memory store of saved games
 * by name, kept in a public static field that a test can read or fill. Results are ready at once.
 */
public class Snapshots {
	/** Status code of opening a missing snapshot without creating it. */
	public static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;

	/** Committed snapshot contents, by snapshot name. */
	public static final Map<String, byte[]> saved = new LinkedHashMap<String, byte[]>();

	public static class OpenSnapshotResult {
		private final Status status;
		private final Snapshot snapshot;

		public OpenSnapshotResult(Status status, Snapshot snapshot) {
			this.status = status;
			this.snapshot = snapshot;
		}

		public Status getStatus() {
			return status;
		}

		public Snapshot getSnapshot() {
			return snapshot;
		}
	}

	public static class CommitSnapshotResult {
		private final Status status;

		public CommitSnapshotResult(Status status) {
			this.status = status;
		}

		public Status getStatus() {
			return status;
		}
	}

	/**
	 * Opens the saved contents under this name. A missing name gives empty contents when
	 * createIfNotFound is true, else a failed status and no snapshot.
	 */
	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName, boolean createIfNotFound) {
		byte[] data = saved.get(fileName);
		if (data == null) {
			if (!createIfNotFound) {
				return new PendingResult<OpenSnapshotResult>(
						new OpenSnapshotResult(new Status(STATUS_SNAPSHOT_NOT_FOUND), null));
			}
			data = new byte[0];
		}
		Snapshot snapshot = new Snapshot(new SnapshotMetadata(fileName), new SnapshotContents(data));
		return new PendingResult<OpenSnapshotResult>(
				new OpenSnapshotResult(new Status(GamesStatusCodes.STATUS_OK), snapshot));
	}

	/** Closes a snapshot without storing its contents. */
	public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
	}

	/** Stores the snapshot's contents under its name. */
	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
			SnapshotMetadataChange metadataChange) {
		saved.put(snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().copyOfData());
		return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult(new Status(GamesStatusCodes.STATUS_OK)));
	}
}
