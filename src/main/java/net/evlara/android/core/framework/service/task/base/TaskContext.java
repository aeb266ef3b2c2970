/*
 * Carries the Android Context a command runs with and the statuses of the commands run before it,
 * read back by position.
 */
package net.evlara.android.core.framework.service.task.base;

import android.content.Context;

/** Where a command runs, and how the commands before it ended. */
public class TaskContext {

	public enum Status {
		Success, Exception, Unknown
	}

	private final Context context;
	/**
	 * Kept as passed; with no statuses given it is an empty array, so every getStatus call returns
	 * Unknown.
	 */
	private final Status[] statuses;

	public TaskContext(Context context, Status... statuses) {
		this.context = context;
		this.statuses = statuses;
	}

	public Context getContext() {
		return context;
	}

	/** The status of the index-th earlier command; Unknown when there is none. */
	public Status getStatus(int index) {
		// Example: with two statuses, index 2 or -1 falls outside the array and returns Unknown
		// instead of throwing.
		return index >= 0 && index < statuses.length ? statuses[index] : Status.Unknown;
	}
}
