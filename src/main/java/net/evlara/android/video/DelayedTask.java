/*
 * Runs its owner's action only if the owner is not stopped when the task fires, so a stop set
 * after scheduling still prevents the action.
 */
package net.evlara.android.video;

class DelayedTask implements Runnable {

	private final DelayedRunnable runnable;

	DelayedTask(DelayedRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		if (!runnable.owner.stopped) {
			runnable.owner.action.run();
		}
	}
}
