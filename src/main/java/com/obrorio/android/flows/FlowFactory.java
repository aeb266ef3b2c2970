/*
 * Turns flow configuration into runnable flows in two steps. The static create picks a FlowConfig
 * subtype from the container type, and createFlow builds the matching Flow from it, passing on the
 * context, URL builder, video manager and any third-party adapters set on the factory.
 */
package com.obrorio.android.flows;

import android.content.Context;

import com.obrorio.android.adcolony.AdManager;
import com.obrorio.android.config.ConfigStore;
import com.obrorio.android.flow.FlowController;
import com.obrorio.android.hyprmx.HyprMxAdapter;
import com.obrorio.android.storage.UrlBuilder;
import com.obrorio.android.videocache.VideoManager;

public final class FlowFactory {
	private Context context;
	private VideoManager store;
	private UrlBuilder urlResolver;
	private AdManager adColonyListener;
	private HyprMxAdapter hyprMxListener;

	public FlowFactory(Context context, UrlBuilder urlResolver,
			VideoManager store) {
		this.context = context;
		this.urlResolver = urlResolver;
		this.store = store;
	}

	/**
	 * Parses the store once as a plain FlowConfig only to read the type, then parses it again as
	 * the subtype; adcolony and hyprmx keep the base class, and an unknown type gives null.
	 */
	public static FlowConfig create(ConfigStore flowStore) {
		FlowConfig config = new FlowConfig(flowStore);
		
		if (config.getFlowType() == null) {
			return null;
		}
		
		switch (config.getFlowType()) {
		case FULLSCREEN:
			return new FullscreenConfig(flowStore);
		case POPUP:
			return new PopupConfig(flowStore);
		case VIDEO:
			return new VideoConfig(flowStore);
		case ADCOLONY:
		case HYPRMX:
			return new FlowConfig(flowStore);
		}

		return null;
	}

	/**
	 * The config must be the subtype that create returned, because the casts rely on it. AdColony
	 * and HyprMX flows need their adapter set through the setters first; otherwise the result is
	 * null.
	 */
	public final Flow createFlow(FlowConfig config, FlowHost runner,
			FlowController offer) {
		Flow flow = null;

		switch (config.getFlowType()) {
		case FULLSCREEN:
			return new WebFlow(context, (FullscreenConfig) config, urlResolver,
					runner, this, offer);
		case POPUP:
			return new PopupFlow(context, (PopupConfig) config, urlResolver,
					runner, this, offer);
		case VIDEO:
			return new VideoFlow(store, (VideoConfig) config);
		case ADCOLONY:
			if (adColonyListener != null) {
				flow = new AdColonyFlow(config, adColonyListener);
			}
			break;
		case HYPRMX:
			if (hyprMxListener != null) {
				flow = new HyprMxFlow(config, hyprMxListener);
			}
			break;
		}

		return flow;
	}

	public final void setAdColonyListener(AdManager adColonyListener) {
		this.adColonyListener = adColonyListener;
	}

	public final void setHyprMxListener(HyprMxAdapter hyprMxListener) {
		this.hyprMxListener = hyprMxListener;
	}
}
