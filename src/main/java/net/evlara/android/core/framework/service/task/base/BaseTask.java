/*
 * Base task that run forwards unchanged to the subclass's execute. It also builds result objects
 * that contain only a code.
 */
package net.evlara.android.core.framework.service.task.base;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTask implements Task {

	protected abstract JSONObject execute(TaskContext context, ServiceContainer container, JSONObject params);

	@Override
	public JSONObject run(TaskContext context, ServiceContainer container, JSONObject params) {
		return execute(context, container, params);
	}

	/** A result holding only its code: 0 done, 2 bad parameters, 3 failed, 4 other. */
	protected JSONObject buildResult(int code) throws JSONException {
		// For example, buildResult(2) returns {"code":2}.
		return new JSONObject().put("code", code);
	}
}
