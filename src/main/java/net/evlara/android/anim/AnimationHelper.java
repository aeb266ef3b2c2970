/*
 * Builds view animations: a shrink around the view's center, a grow-in followed by a delayed
 * shrink, and 300 ms alpha fades that also switch visibility. createShowAnimation reuses
 * createShrinkAnimation as its last phase. The fade helpers return the running Animator so callers
 * can cancel or chain it.
 */
package net.evlara.android.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

public class AnimationHelper {

    public static Animation createShrinkAnimation(Context context, int duration) {
        // Scales both axes from full size to zero, pivoting at 0.5 of the view's own width and
        // height, which is its center.
        Animation anim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(duration);
        return anim;
    }

    public static AnimationSet createShowAnimation(Context context, int durationAlpha, int delayShrinkAnimation,
            int shrinkDuration) {
        AnimationSet set = new AnimationSet(false);
        set.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_decelerate_interpolator));

        Animation alphaAnim = new AlphaAnimation(0.5f, 1.0f);
        alphaAnim.setDuration(durationAlpha);
        alphaAnim.setFillAfter(true);

        Animation scaleAnim = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(durationAlpha);
        scaleAnim.setFillAfter(true);

        Animation shrinkAnim = createShrinkAnimation(context, shrinkDuration);
        shrinkAnim.setFillAfter(true);
        // The shrink waits for the grow phase plus the extra delay. With durationAlpha 200,
        // delayShrinkAnimation 1000 and shrinkDuration 300, the view grows during 0–200 ms, holds,
        // then shrinks during 1200–1500 ms, and fillAfter leaves it at zero size.
        shrinkAnim.setStartOffset(delayShrinkAnimation + durationAlpha);

        set.addAnimation(alphaAnim);
        set.addAnimation(scaleAnim);
        set.addAnimation(shrinkAnim);
        return set;
    }

    /** Shows view and fades it in; the animator is returned started. */
    public static Animator fadeIn(Context context, View view) {
        view.setVisibility(View.VISIBLE);
        Animator a = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(300);
        a.start();
        return a;
    }

    /** Fades view out, then hides it. */
    public static Animator fadeOut(Context context, final View view) {
        Animator a = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(300);
        a.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs when the animator is cancelled. Alpha is reset to 1 so that a
                // later setVisibility(VISIBLE) shows the view fully opaque.
                view.setVisibility(View.INVISIBLE);
                view.setAlpha(1f);
            }
        });
        a.start();
        return a;
    }
}
