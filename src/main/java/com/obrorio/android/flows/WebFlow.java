/*
 * Shows a fullscreen web flow by starting WebContainerActivity with URLs built from its
 * FullscreenConfig, or prepares its web view ahead of time through preload. On creation it
 * registers a WebFlowActivityListener with the runner's activity tracker. When a container
 * activity closes, that listener may call addSelectedFlow, which builds the selector flow named by
 * the close id from container_config.selector_flows and hands it to the runner. retire unregisters
 * the listener.
 */
package com.obrorio.android.flows;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obrorio.android.flow.FlowController;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.storage.UrlBuilder;
import com.obrorio.android.support.TaskQueue;
import com.obrorio.android.support.WebHost;
import com.obrorio.android.views.webcontainer.WebContainerActivity;
import com.obrorio.android.views.webcontainer.WebContainerView;

import java.util.Hashtable;

public class WebFlow extends Flow {
	/**
	 * Shared by all web flows and keyed by vic; PreloadTask fills it on the main thread and
	 * getWebContainer reads it. Hashtable synchronizes each access.
	 */
	static Hashtable webContainers = new Hashtable();
	protected Context context;
	ObrorioLogger logger;
	FlowController offer;
	FullscreenConfig config;
	private UrlBuilder urlResolver;
	private WebHost.ActivityListener activityListener;
	private FlowHost runner;
	private FlowFactory factory;
	private Handler handler;

	public WebFlow(Context context, FullscreenConfig config,
			UrlBuilder urlResolver, FlowHost runner, FlowFactory factory,
			FlowController offer) {
		logger = ObrorioLogger.getRoot().getChild(this);
		// Bound to the main looper, so PreloadTask builds its views on the UI thread.
		handler = new Handler(Looper.getMainLooper());
		this.context = context;
		this.config = config;
		this.urlResolver = urlResolver;
		this.factory = factory;
		this.runner = runner;
		this.offer = offer;

		logger.debug("create webflow " + this.toString());

		// The listener is always created but only registered when a runner exists; the cast
		// requires that runner to be a FlowRunner.
		activityListener = new WebFlowActivityListener(this, runner);
		if (runner != null) {
			((FlowRunner) runner).getActivityTracker().addActivityListener(activityListener);
		}
	}

	/**
	 * Subclasses may override this to start a different activity with the same extras.
	 */
	protected Intent createIntent() {
		return new Intent(context, WebContainerActivity.class);
	}

	@Override
	protected final void launch() {
		TaskQueue.getInstance().checkThread();
		logger.debug("trigger");
		String flowUrl = urlResolver.buildUrl(config.getFlowUrl());
		String navbarUrl = urlResolver.buildUrl(config.getNavBarUrl());
		String vic = config.getVic();

		Intent intent = createIntent();
		intent.putExtra("url", flowUrl);
		intent.putExtra("nav_bar_url", navbarUrl);
		intent.putExtra("vic", vic);

		// An allowed_orientations value that matches no Orientation is left out of the intent
		// rather than passed through.
		FullscreenConfig.Orientation allowedOrientation = FullscreenConfig.Orientation
				.fromValue(config.store.getChild("container_config", "{}").getString(
						"allowed_orientations", (String) null));
		if (allowedOrientation != null) {
			intent.putExtra("allowed_orientation", allowedOrientation.getValue());
		}

		// The whole container_config is attached only when it defines selector_flows.
		if (config.store.getChild("container_config", "{}").has("selector_flows")) {
			logger.debug("container_config exists, and we are in selector flow");
			intent.putExtra("container_config", config.getContainerConfig());
		}

		logger.debug("url: " + flowUrl);
		logger.debug("nav_bar_url: " + navbarUrl);
		logger.debug("vic: " + vic);
		context.startActivity(intent);
	}

	/**
	 * Unlike launch, this does not call checkThread; the view work is posted to the main looper,
	 * and shouldIgnoreRunner becomes PreloadTask's preload flag.
	 */
	public final void preload(boolean shouldIgnoreRunner) {
		String flowUrl = urlResolver.buildUrl(config.getFlowUrl());
		String navbarUrl = urlResolver.buildUrl(config.getNavBarUrl());
		String vic = config.getVic();
		String containerConfig = config.getContainerConfig();
		logger.debug("preLoad " + offer.getEventLabel() + " " + this.toString());
		handler.post(new PreloadTask(this, shouldIgnoreRunner, vic,
				containerConfig, flowUrl, navbarUrl));
	}

	/**
	 * Returns null when no view has been preloaded for that vic.
	 */
	public static WebContainerView getWebContainer(String vic) {
		return (WebContainerView) webContainers.get(vic);
	}

	public final void addSelectedFlow(String closeURL) {
		TaskQueue.getInstance().checkThread();

		logger.debug("addSelectedFlow: " + closeURL);

		runner.addSelectorFlow(createSelectedFlow(closeURL));
	}

	/**
	 * E.g. a close id of done reads container_config.selector_flows.done and builds it through
	 * FlowFactory with this flow's runner and offer.
	 */
	private Flow createSelectedFlow(String closeURL) {
		TaskQueue.getInstance().checkThread();

		logger.debug("createSelectedFlow: " + closeURL);

		if (config == null) {
			logger.debug("no config");
			return null;
		} else {
			FlowConfig selectedConfig = FlowFactory
					.create(config.store.getChild("container_config", "{}")
							.getChild("selector_flows", "{}").getChild(closeURL, "{}"));
			return factory.createFlow(selectedConfig, runner, offer);
		}
	}

	/**
	 * Detaches the listener that the constructor registered from the runner's tracker.
	 */
	public final void retire() {
		if (activityListener != null) {
			logger.debug("retire " + this.toString());

			((FlowRunner) runner).getActivityTracker().removeActivityListener(activityListener);
		}
	}
}
