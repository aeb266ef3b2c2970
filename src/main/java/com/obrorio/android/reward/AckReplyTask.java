/*
 * Acts on the ack server's reply. Only the exact text "1" re-enables rewards and recomputes
 * availability without forced notification; any other text, including "1 " or an empty reply, is
 * logged and leaves rewardsEnabled unchanged.
 */
package com.obrorio.android.reward;

final class AckReplyTask implements Runnable {
	private String lines;
	private AckCallback callback;

	AckReplyTask(AckCallback ackCallback, String lines) {
		this.callback = ackCallback;
		this.lines = lines;
	}

	@Override
	public final void run() {
		AckCallback caller = this.callback;
		String lines2 = lines;
		caller.manager.log.debug("on ack reply");
		caller.manager.log.logValue("response", lines2);
		if (lines2.equals("1")) {
			caller.manager.rewardsEnabled = true;
			caller.manager.syncAvailability(false);
		} else {
			caller.manager.log.error("unexpected response from the server, leave rewards disabled: " + lines2);
		}
	}
}
