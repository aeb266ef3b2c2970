/*
 * Reveals a text one character per delay through a Handler. After the last character it waits one
 * more delay and starts over, looping until stop() is called. animateText resets the text and
 * index and restarts the chain, and the stopped flag makes any pending step return without posting
 * another.
 */
package com.weltaren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.widget.TextView;

public class TypewriterTextView extends TextView {
    private long characterDelay = 350L;
    private CharSequence text;
    private int index;
    private android.graphics.Paint paint;
    private boolean stopped;
    private Handler handler = new Handler();
    private Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            if (!stopped) {

                // The pre-increment shows one more character each tick. The text must hold at
                // least one character, since the first tick takes subSequence(0, 1).
                setText(text.subSequence(0, ++index));
                // For "abc" at 350 ms: "a" appears at 350, "ab" at 700 and "abc" at 1050, then a
                // restart clears it at 1400.
                if(index >= text.length()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!stopped) {
                                animateText(text);
                            }
                        }
                    }, characterDelay);
                } else {
                    handler.postDelayed(typeNext, characterDelay);
                }
            }
        }
    };

    public TypewriterTextView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);
    }

    public void stop() {
        stopped = true;
    }

    public void animateText(CharSequence text) {
        this.text = text;
        index = 0;

        setText("");

        stopped = false;
        // Drops a pending step so that two chains don't type at once.
        handler.removeCallbacks(typeNext);
        handler.postDelayed(typeNext, characterDelay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setCharacterDelay(long characterDelay) {
        this.characterDelay = characterDelay;
    }
}
