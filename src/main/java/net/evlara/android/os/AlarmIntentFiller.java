/*
 * A one-method helper whose fill attaches a new PointsPollTask to the given intent.
 */
package net.evlara.android.os;

import android.content.Intent;

import net.evlara.android.os.points.alert.PointsPollTask;

public class AlarmIntentFiller {

	/** Makes the points alarm's AdService intent run one points poll. */
	public void fill(Intent intent) {
		new PointsPollTask().attachTo(intent);
	}
}
