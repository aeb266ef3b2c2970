/*
 * Listens, on behalf of one WebFlow, for any activity being destroyed and reacts to the first one.
 * A close id from a container activity that names a selector flow queues that flow; otherwise a
 * customer flow id asks the offer to open it. After either case, the listener removes itself.
 */
package com.obrorio.android.flows;

import android.app.Activity;

import com.obrorio.android.support.TaskQueue;
import com.obrorio.android.support.WebHost;
import com.obrorio.android.views.webcontainer.WebContainerActivity;
import com.obrorio.android.views.webcontainer.WebContainerPopupActivity;

final class WebFlowActivityListener implements WebHost.ActivityListener {
	private FlowHost runner;
	private WebFlow flow;

	WebFlowActivityListener(WebFlow flow, FlowHost runner) {
		this.flow = flow;
		this.runner = runner;
	}

	@Override
	public final void onActivityCreated(Class target) {
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		TaskQueue.getInstance().checkThread();

		String clazz = activity.getClass().getName();
		flow.logger.debug("onActivityDestroyed: " + clazz);

		// Other activity types leave both ids null, so only the self-removal happens.
		String closeURL = null;
		String flowURL = null;
		if (activity instanceof WebContainerActivity) {
			closeURL = ((WebContainerActivity) activity).getFlowId();
			flowURL = ((WebContainerActivity) activity).getCustomerFlowId();
		} else if (activity instanceof WebContainerPopupActivity) {
			closeURL = ((WebContainerPopupActivity) activity).getFlowId();
			flowURL = ((WebContainerPopupActivity) activity)
					.getCustomerFlowId();
		}
		// A close id with no matching selector entry does nothing, and the customer flow id is
		// ignored whenever a close id exists.
		if (closeURL != null) {
			if (flow.config.store.getChild("container_config", "{}")
					.getChild("selector_flows", "{}").has(closeURL)) {
				flow.addSelectedFlow(closeURL);
			}
		} else {
			if (flowURL != null) {
				flow.offer.requestOpen(flowURL);
			}
		}

		((FlowRunner) runner).getActivityTracker().removeActivityListener(this);
	}
}
