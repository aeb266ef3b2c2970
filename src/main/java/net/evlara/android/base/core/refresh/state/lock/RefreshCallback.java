/*
 * Two notifications: a refresh goes ahead, or it is cancelled.
 */
package net.evlara.android.base.core.refresh.state.lock;

public interface RefreshCallback {

	void onRefresh();

	void onCancel();
}
