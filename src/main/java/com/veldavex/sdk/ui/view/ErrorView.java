/*
 * Error banner that fades in with a message and fades out on request, optionally asking a listener
 * to retry. The built-in tap-to-repeat button calls hideError(true), so the retry callback fires
 * only after the fade-out finishes and the view is GONE.
 */
package com.veldavex.sdk.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavex.sdk.R;

public class ErrorView extends LinearLayout {

    private TextView errorText;
    private RetryListener listener;

    public ErrorView(Context context) {
        super(context);
        init(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.ot_view_error, this, true);
        errorText = (TextView) findViewById(R.id.error_text);

        findViewById(R.id.tap_to_repeat_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideError(true);
                    }
                });
    }

    public void showError(String errorText) {
        setVisibility(View.VISIBLE);
        // Visibility is set before the alpha animation starts from 0, so the banner fades in
        // instead of appearing at once.
        ObjectAnimator.ofFloat(this, "alpha", 0, 1).start();
        this.errorText.setText(errorText);
    }

    public void hideError(final boolean retry) {
        ObjectAnimator out = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once the fade ends; retry is skipped when false or when no listener is set,
                // so hideError(false) only hides the view.
                setVisibility(GONE);
                if (retry && listener != null) listener.onRetry();
            }
        });
        out.start();
    }

    public void setListener(RetryListener listener) {
        this.listener = listener;
    }

    public interface RetryListener {
        void onRetry();
    }
}
