/*
 * Entry point that can initialize ExtraInfo with the app resources and key, then launches
 * SRWebViewActivity through an explicit intent.
 */
package com.solrozo.superrewards;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import com.solrozo.superrewards.activities.SRWebViewActivity;

public class SuperRewards {
    Activity activity = null;

    public SuperRewards() {

    }

    public SuperRewards(Resources resources, String appKey) {
        ExtraInfo.init(resources, appKey);
    }

    public void openWebView(Activity context, String h, String uid) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("h", h);
        intent.putExtra("uid", uid);
        // setClass makes the VIEW intent explicit so it opens only SRWebViewActivity, carrying h
        // and uid as string extras.
        intent.setClass(context, SRWebViewActivity.class);
        context.startActivity(intent);
    }
}
