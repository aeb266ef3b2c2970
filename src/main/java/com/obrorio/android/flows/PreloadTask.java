/*
 * Builds a WebContainerView for a WebFlow ahead of display, loads its flow and navbar URLs, and
 * registers it in WebFlow's shared map under the vic, replacing any earlier view stored under that
 * key.
 */
package com.obrorio.android.flows;

import android.content.MutableContextWrapper;

import com.obrorio.android.views.webcontainer.WebContainerView;

final class PreloadTask implements Runnable {

	private WebFlow flow;
	private boolean preloadFlag;
	private String flowUrl;
	private String navbarUrl;
	private String vic;
    private String containerConfig;

	PreloadTask(WebFlow flow, boolean preloadFlag, String vic, String containerConfig, String flowUrl, String navbarUrl) {
		this.flow = flow;
		this.preloadFlag = preloadFlag;
		this.vic = vic;
        this.containerConfig = containerConfig;
		this.flowUrl = flowUrl;
		this.navbarUrl = navbarUrl;
	}

	@Override
	public final void run() {
		// A MutableContextWrapper lets the view's base context be swapped later through
		// setBaseContext.
		MutableContextWrapper contextWrapper = new MutableContextWrapper(flow.context);
		// The flag picks the constructor with the extra true argument; after that, both branches
		// load and register the same way.
		if (preloadFlag) {
			WebContainerView wv = new WebContainerView(contextWrapper, true, vic, containerConfig);
			wv.loadUrls(flowUrl, navbarUrl);
			WebFlow.webContainers.put(vic, wv);
		} else {
			WebContainerView wv = new WebContainerView(contextWrapper, vic, containerConfig);
			wv.loadUrls(flowUrl, navbarUrl);
			WebFlow.webContainers.put(vic, wv);
		}
	}
}
