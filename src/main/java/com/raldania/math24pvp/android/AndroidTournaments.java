/*
 * Holds no state; its constructor ignores the Context it receives.
 */
package com.raldania.math24pvp.android;

import android.content.Context;

public final class AndroidTournaments {

	public AndroidTournaments(Context context) {
	}
}
