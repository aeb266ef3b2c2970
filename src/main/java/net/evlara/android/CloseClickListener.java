package net.evlara.android;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	CloseClickListener(AdBrowser browser) {
		this.browser = browser;
	}

	final AdBrowser browser;

	@Override
	public void onClick(View view) {
		this.browser.finish();
	}
}
