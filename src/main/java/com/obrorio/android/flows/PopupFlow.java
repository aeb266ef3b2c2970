/*
 * Reuses all of WebFlow and changes only the Intent that createIntent builds, which targets
 * WebContainerPopupActivity using the inherited context. The constructor passes all of its
 * arguments to WebFlow unchanged, so loading URLs, hosting and the controller link work exactly as
 * they do for a fullscreen web flow.
 */
package com.obrorio.android.flows;

import android.content.Context;
import android.content.Intent;

import com.obrorio.android.flow.FlowController;
import com.obrorio.android.storage.UrlBuilder;
import com.obrorio.android.views.webcontainer.WebContainerPopupActivity;

/**
 * A web flow shown in a dialog instead of a full screen.
 */
public class PopupFlow extends WebFlow {
    public PopupFlow(Context context, PopupConfig config, UrlBuilder urlResolver, FlowHost runner,
            FlowFactory factory, FlowController offer) {
        super(context, config, urlResolver, runner, factory, offer);
    }

    @Override
    protected Intent createIntent() {
        return new Intent(context, WebContainerPopupActivity.class);
    }
}
