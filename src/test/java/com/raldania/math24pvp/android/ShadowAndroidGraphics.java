package com.raldania.math24pvp.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only shadow: libGDX's AndroidGraphics.checkGL20() asks EGL, whose classes come un-instrumented
 * from android-all under Robolectric and fail to load their natives. Report GLES2 as available.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
