/*
 * Maps a handler type and task type pair to a new task object. Only handler type 102 is accepted,
 * and task types 0, 1, 4 and 5 each yield a fresh instance.
 */
package net.evlara.android.os.task;

import net.evlara.android.core.framework.service.task.factory.BaseTaskFactory;
import net.evlara.android.core.framework.service.task.base.Task;
import net.evlara.android.os.task.handler.CacheWriteTask;
import net.evlara.android.os.task.handler.MultiUrlCacheTask;
import net.evlara.android.os.task.handler.ResultDispatchTask;
import net.evlara.android.os.task.handler.TrackTask;

public class TaskFactory extends BaseTaskFactory {

	@Override
	public Task createTask(int handlerType, int taskType) {
		if (!(canHandle(handlerType))) {
			return null;
		}
		switch (taskType) {
		case 0:
			return new CacheWriteTask();
		case 1:
			return new ResultDispatchTask();// 转发结果数据
		case 5:
			return new TrackTask(); // 上报行为
		case 4:
            return new MultiUrlCacheTask();

		}
		// Any other task type, such as 2 or 3, gives null, as does a rejected handler type, so
		// callers must check for null.
		return null;
	}

	@Override
	public boolean canHandle(int handlerType) {
		switch (handlerType) {
		case 102:
			return true;
		default:
			return false;
		}
	}
}
