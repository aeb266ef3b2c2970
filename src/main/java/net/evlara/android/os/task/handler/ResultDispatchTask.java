/*
 * Turns the status at index 0 of the task context into a result code. Success gives 0, Exception
 * gives 3, and any other status gives 4.
 */
package net.evlara.android.os.task.handler;

import net.evlara.android.core.framework.service.task.base.BaseTask;
import net.evlara.android.core.framework.service.task.base.ServiceContainer;
import net.evlara.android.core.framework.service.task.base.TaskContext;

import org.json.JSONObject;

/**
 * 结果转发
 * 
 */
public final class ResultDispatchTask extends BaseTask {

	@Override
	protected JSONObject execute(TaskContext c,
			ServiceContainer serviceContainer, JSONObject params) {
		try {
			switch (c.getStatus(0)) {
			case Success:
				return this.buildResult(0);
			case Exception:
				return this.buildResult(3);
			}
			return this.buildResult(4);
		} catch (Throwable e) {
		}
		// Reached only if reading the status or building the result throws.
		return null;
	}
}
