/*
 * Process-wide singleton over ListenerSupport that fans out task events: notifyListeners passes a
 * task id, type and state to each registered TaskListener in list order.
 */
package net.evlara.android.sdk.ads.app.task.schedule.event;

import java.util.List;

import net.evlara.android.sdk.common.listener.ListenerSupport;

public class ListenerRegistry extends ListenerSupport {

	private static ListenerRegistry instance;

    public static ListenerRegistry getInstance() {
        ListenerRegistry listenerRegistry;
        synchronized (ListenerRegistry.class) {
            if (instance == null) {
                instance = new ListenerRegistry();
            }
            listenerRegistry = instance;
        }
        return listenerRegistry;
    }

    public void notifyListeners(String taskId, int type, int state) {
    	@SuppressWarnings("unchecked")
        List<TaskListener> ls = getListeners();
        // A null or empty listener list means no call is made.
        if (ls != null && ls.size() > 0) {
            for (int i = 0; i < ls.size(); i++) {
                // A listener that throws is skipped, so the remaining listeners still get the
                // event.
                try {
                    ((TaskListener) ls.get(i)).onTaskEvent(taskId, type, state);
                } catch (Throwable th) {
                }
            }
        }
    }
}
