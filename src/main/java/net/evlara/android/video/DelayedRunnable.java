/*
 * Sleeps the calling thread for the owner's delayMs, then posts a DelayedTask to the main looper
 * only if the delay is positive and the owner is not stopped; failures are swallowed.
 */
package net.evlara.android.video;

import android.os.Handler;
import android.os.Looper;

class DelayedRunnable implements Runnable {
    final VideoSession owner;

    DelayedRunnable(VideoSession owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            // A negative delay is clamped to zero, so the sleep is skipped and nothing is posted
            // afterwards.
            if (this.owner.delayMs <= 0) {
                this.owner.delayMs = 0;
            }

            Thread.sleep((long)this.owner.delayMs);
        } catch (Throwable sleepError) {
            ;
        }

        if (this.owner.delayMs > 0 && !this.owner.stopped) {
            Handler handler;
            try {
                handler = new Handler(Looper.getMainLooper());
            } catch (Throwable handlerError) {
                return;
            }

            try {
                handler.post(new DelayedTask(this));
            } catch (Throwable postError) {
                ;
            }
        }

    }
}
