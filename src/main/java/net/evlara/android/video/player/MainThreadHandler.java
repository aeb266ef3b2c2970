/*
 * A plain Handler bound to whichever Looper the caller passes in.
 */
package net.evlara.android.video.player;

import android.os.Handler;
import android.os.Looper;

class MainThreadHandler extends Handler {

	MainThreadHandler(Looper looper) {
		super(looper);
	}
}
