/*
 * Process-wide singleton that holds the points area's visibility, which starts as VISIBLE, and the
 * registered PointsListeners. Listeners are held by weak references, so a wall that is gone can be
 * garbage-collected without unregistering. Each change first prunes cleared references and then
 * notifies the listeners that remain.
 */
package net.evlara.android.core.ads.widget.points;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds how the wall's points area is shown and tells the open walls when that changes.
 */
public class PointsManager {

	private static final PointsManager INSTANCE = new PointsManager();

	private final List<WeakReference<PointsListener>> listeners = new ArrayList<WeakReference<PointsListener>>();

	private int pointsLayoutVisibility = View.VISIBLE;

	public static PointsManager getInstance() {
		return INSTANCE;
	}

	public synchronized void register(PointsListener listener) {
		listeners.add(new WeakReference<PointsListener>(listener));
	}

	public int getPointsLayoutVisibility() {
		return pointsLayoutVisibility;
	}

	public void setPointsLayoutVisibility(int visibility) {
		// The new value is stored before notifying, so a listener that reads
		// getPointsLayoutVisibility during the callback sees it. Listeners are called outside the
		// lock on a copied list, so one that registers during the callback does not disturb the
		// loop.
		pointsLayoutVisibility = visibility;
		for (PointsListener l : live()) {
			l.onPointsLayoutVisibilityChanged(visibility);
		}
	}

	private synchronized List<PointsListener> live() {
		List<PointsListener> result = new ArrayList<PointsListener>();
		// Walks backwards so that removing entry i does not shift entries still to be visited. The
		// result therefore lists the newest registrations first.
		for (int i = listeners.size() - 1; i >= 0; i--) {
			PointsListener l = listeners.get(i).get();
			if (l == null) {
				listeners.remove(i);
			} else {
				result.add(l);
			}
		}
		return result;
	}
}
