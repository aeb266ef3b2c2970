/*
 * Builds a tip banner: a RelativeLayout holding one centered TextView with yellow, shadowed text
 * and the system info icon. The container's background is a nine-patch loaded through BitmapLoader
 * and cached in a static field that every tip shares. Plain black is the fallback when loading
 * fails.
 */
package net.evlara.android.tip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.evlara.android.i18n.AppConfig;
import net.evlara.android.util2.BitmapLoader;
import net.evlara.android.util2.DensityHelper;

class TipView {

    /**
     * Stays null after a failed load, so loadBackground tries again on the next createTip call.
     */
    private static NinePatchDrawable background;

    private static NinePatchDrawable loadBackground(Context context) {
        if (background == null) {
            if (context == null) {
                return null;
            }
            try {
                background = BitmapLoader.loadNinePatch(context, AppConfig.getBackgroundPath(), AppConfig.getBackgroundFolder());
            } catch (Throwable t) {
                // Nothing to do.
            }
        }

        return background;
    }

    static RelativeLayout createTip(Context context, String text, int width) {
        DensityHelper density = DensityHelper.get(context);

        RelativeLayout container = new RelativeLayout(context);
        container.setBackgroundColor(0xff000000);

        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#ffcc00"));
        // The shadow radius is 1 dp converted to pixels, while the x and y offsets are 1 raw
        // pixel.
        textView.setShadowLayer(density.dp(1.0f), 1, 1, 0xff000000);
        textView.setText(text);
        textView.setTextSize(16);
        int p = density.dp(10);
        textView.setPadding(p, p, p, p);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        try {
            textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(android.R.drawable.ic_dialog_info), null, null, null);
            // The icon gap is 18 raw pixels and is not scaled by density.
            textView.setCompoundDrawablePadding(18);
        } catch (Throwable t) {
            // Nothing to do.
        }
        // A width of zero or less leaves the text view wrapping its content.
        if (width > 0) {
            textView.setWidth(width);
        }

        try {
            NinePatchDrawable background = loadBackground(context);
            if (background != null) {
                // Replaces the black color set above; every tip receives the same cached drawable
                // instance.
                container.setBackgroundDrawable(background);
            }
        } catch (Throwable t) {
            // Nothing to do.
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(textView, layoutParams);

        return container;
    }
}
