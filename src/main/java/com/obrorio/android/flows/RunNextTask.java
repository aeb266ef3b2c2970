/*
 * Posted after a delay by FlowRunner.runNext, it marks the runner Available unless a selector flow
 * was queued meanwhile.
 */
package com.obrorio.android.flows;

final class RunNextTask implements Runnable {
	private FlowRunner runner;

	RunNextTask(FlowRunner runner) {
		this.runner = runner;
	}

	@Override
	public final void run() {
		if (!runner.selectorPending) {
			runner.logger.debug("cancel runNext "
					+ runner.offerName);
			runner.setState(FlowHost.Availability.Available);
		}
	}
}
