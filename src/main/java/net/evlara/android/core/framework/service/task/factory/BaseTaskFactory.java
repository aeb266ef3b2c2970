/*
 * canHandle tells whether a factory takes a handler type, and createTask builds the Task for that
 * handler type and task type.
 */
package net.evlara.android.core.framework.service.task.factory;

import net.evlara.android.core.framework.service.task.base.Task;

/** Makes the command of a task type, for the handler types it can handle. */
public abstract class BaseTaskFactory {

	public abstract Task createTask(int handlerType, int taskType);

	public abstract boolean canHandle(int handlerType);
}
