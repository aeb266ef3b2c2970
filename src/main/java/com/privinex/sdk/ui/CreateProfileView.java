/*
 * Row view that asks the user to create a survey profile. After inflation it looks up its button,
 * and setCurrencyCount sets that button's text to either a reward amount or a generic prompt.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.privinex.sdk.R;
import com.privinex.sdk.util.NameUtils;

public class CreateProfileView extends RelativeLayout {
    private final String tag = NameUtils.makeLogTag(this.getClass().getSimpleName());

    public Button creditsButton;

    public CreateProfileView(Context context) {
        super(context);
    }

    public CreateProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateProfileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        creditsButton = (Button) findViewById(R.id.adscend_list_item_createprofile_credits);
    }

    /**
     * Works only after inflation, because creditsButton is null until onFinishInflate runs. An
     * empty string shows the generic prompt, "50" shows "Earn +50", and a null argument throws.
     */
    public void setCurrencyCount(String credits) {
        if (!credits.isEmpty()) {
            creditsButton.setText("Earn +" + credits);
        } else {
            creditsButton.setText("Create a survey profile");
        }
    }
}
