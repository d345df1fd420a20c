package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Plain stand-in for Google Play games services' SnapshotContents: a byte array in memory.
 */
public class SnapshotContents {
	private byte[] data;

	public SnapshotContents(byte[] data) {
		this.data = data.clone();
	}

	public byte[] readFully() throws IOException {
		return copyOfData();
	}

	byte[] copyOfData() {
		return data.clone();
	}

	public void writeBytes(byte[] content) {
		data = content.clone();
	}
}
