/*
 * Keeps reward listeners in one shared static instance and hands each of them the awarded points.
 * It calls a listener directly on the main thread and otherwise posts a RewardNotifyTask to the
 * main-thread handler.
 */
package net.evlara.android.video.reward;

import android.content.Context;

import java.util.List;

import net.evlara.android.sdk.common.listener.ListenerSupport;
import net.evlara.android.core.common.log.Logger;
import net.evlara.android.util2.MainThreadHandler;
import net.evlara.android.video.VideoRewardsListener;

public class RewardManager extends ListenerSupport {
	private static RewardManager	instance;
	private Context					context;

	public RewardManager(Context context) {
		// A null context argument fails here, and a null application context is rejected below.
		this.context = context.getApplicationContext();
		if (this.context == null) {
			throw new NullPointerException("Context is null");
		}
	}

	/**
	 * Only the first caller's context builds the instance; later context arguments are ignored.
	 */
	public static RewardManager getInstance(Context context) {
		synchronized (RewardManager.class) {
			if (instance == null) {
				instance = new RewardManager(context);
			}
			if (instance == null) {
				throw new NullPointerException("Context is null");
			}
		}
		return instance;
	}

	public void dispatchRewards(int points) {
		List<VideoRewardsListener> listeners = null;
		try {
			listeners = getListeners();
			// A null or empty listener list ends dispatch quietly.
			if (listeners == null) {
				return;
			}
			if (listeners.size() <= 0) {
				return;
			}
			for (int n = 0; n < listeners.size(); n++) {
				// Catching per listener keeps one failure from stopping the rest, but posted calls
				// fail later, outside this catch.
				try {
					VideoRewardsListener videoListener = listeners.get(n);
					if (videoListener != null) {
						// callbacks are delivered on the main thread
						if (MainThreadHandler.isMainThread()) {
							videoListener.onVideoRewards(points);
						} else {
							MainThreadHandler.getInstance().post(new RewardNotifyTask(this, videoListener, points));
						}
					}
				} catch (Exception e) {
					Logger.error("第[%d]个奖励积分监听回调有问题！！！", e);
				}
			}
		} catch (Exception e) {
		}
	}
}
