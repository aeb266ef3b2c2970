/*
 * Runs the long-poll loop for an HTTP beacon on its own thread. It calls poll with the last known
 * id until the beacon is stopped or one usable response arrives, then hands that response to
 * notifyResponse and exits. Failed polls and unparsable answers are retried, sometimes after a
 * call to schedulePoll. The stopped flag is read under the beacon's monitor, so a stop that
 * happens between polls ends the loop.
 */
package com.obrorio.android.messaging;

import com.obrorio.android.support.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class BeaconPollTask implements Runnable {
	private HttpBeacon beacon;
	private boolean immediate;
	private double intervalSecs;
	private long lastId;

	BeaconPollTask(HttpBeacon beacon, boolean doPoll, double intervalSecs, long lastId) {
		this.beacon = beacon;
		this.immediate = doPoll;
		this.intervalSecs = intervalSecs;
		this.lastId = lastId;
	}

	@Override
	public void run() {
		// With doPoll true, schedulePoll is called with the full interval before the first poll is
		// made.
		if (this.immediate) {
			beacon.schedulePoll(this.intervalSecs);
		}

		while (true) {
			synchronized (this.beacon) {
				if (this.beacon.stopped) {
					return;
				}
			}

			long startSecs = CommonUtils.currentTimeSeconds();
			JSONObject res = this.beacon.poll(this.lastId, this.intervalSecs);
			long endSecs = CommonUtils.currentTimeSeconds();
			if (res == null) {
				// A null result counts as a failure, and schedulePoll is called only if the
				// failure came back in under half the interval. For example, an interval of 30 and
				// a failure after 5 s gives a delta of 25; a slower failure retries at once.
				if ((double) (endSecs - startSecs) < this.intervalSecs / 2.0D) {
					long delta = (long) (this.intervalSecs - (double) (endSecs - startSecs));
					beacon.logger.debug("error, wait");
					beacon.logger.logValue("delta", Long.valueOf(delta));
					beacon.schedulePoll(delta);
				}
				continue;
			}

			try {
				Long messageId = null;
				String s = null;
				Long lastId = null;
				// An "s" answer carries a message_id unless s is "n". An answer with neither "s"
				// nor "last_id" is logged and polled again.
				if (res.has("s")) {
					s = res.getString("s");
					boolean hasMsg = !s.equals("n");
					if (hasMsg) {
						messageId = Long.valueOf(res.getLong("message_id"));
					}
				} else {
					if (!res.has("last_id")) {
						this.beacon.logger.error("unknown response from server is received");
						beacon.schedulePoll(this.intervalSecs);
						continue;
					}

					lastId = Long.valueOf(res.getLong("last_id"));
				}

				// The result is delivered only if the beacon was not stopped in the meantime, and
				// the task ends here either way, so each task gives at most one notification.
				synchronized (this.beacon) {
					if (!this.beacon.stopped) {
						this.beacon.notifyResponse(lastId, messageId, s);
					}

					return;
				}
			} catch (JSONException e) {
				this.beacon.logger.logError(e);
				beacon.schedulePoll(this.intervalSecs);
			}
		}
	}
}
