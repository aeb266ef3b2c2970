/*
 * A Task is one command: it takes the TaskContext it runs in, the ServiceContainer and its JSON
 * parameters, and returns a JSON result.
 */
package net.evlara.android.core.framework.service.task.base;

import org.json.JSONObject;

/** One command of the service: runs with its JSON parameters and answers with a JSON result. */
public interface Task {

	JSONObject run(TaskContext context, ServiceContainer container, JSONObject params);
}
