package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Plain stand-in for Google Play services' ImageManager. loadImage reads the image from the
 * file path of the URI and calls the listener at once, on the calling thread; the drawable is
 * null when the file cannot be read.
 */
public class ImageManager {

	public interface OnImageLoadedListener {
		void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
	}

	private ImageManager() {
	}

	public static ImageManager create(Context context) {
		return new ImageManager();
	}

	public void loadImage(OnImageLoadedListener listener, Uri uri) {
		Drawable drawable = null;
		if (uri != null && uri.getPath() != null) {
			drawable = Drawable.createFromPath(uri.getPath());
		}
		listener.onImageLoaded(uri, drawable, drawable != null);
	}
}
