package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/**
 * Plain stand-in for Google Play games services' SnapshotMetadataChange and its Builder. The
 * store keeps only contents, so the builder accepts the values and keeps none of them.
 */
public class SnapshotMetadataChange {

	private SnapshotMetadataChange() {
	}

	public static class Builder {
		public Builder fromMetadata(SnapshotMetadata metadata) {
			return this;
		}

		public Builder setCoverImage(Bitmap coverImage) {
			return this;
		}

		public Builder setDescription(String description) {
			return this;
		}

		public Builder setPlayedTimeMillis(long playedTimeMillis) {
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange();
		}
	}
}
