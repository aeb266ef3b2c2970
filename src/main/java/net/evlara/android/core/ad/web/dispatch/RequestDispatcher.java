package net.evlara.android.core.ad.web.dispatch;

import java.util.ArrayList;
import java.util.List;

import net.evlara.android.core.ad.browser.view.BrowserView;

/** Keeps the background browser alive while it works, until the next loader's browser replaces it. */
public class RequestDispatcher {

	private static final RequestDispatcher INSTANCE = new RequestDispatcher();

	private final List<BrowserView> views = new ArrayList<BrowserView>();

	public static RequestDispatcher getInstance() {
		return INSTANCE;
	}

	public synchronized void register(BrowserView view) {
		views.clear();
		views.add(view);
	}
}
