/*
 * Rotates a list of tips through this TextView. setTipList shows the first tip and, when there are
 * two or more, posts the next Runnable, which reposts itself every INTERVAL milliseconds. The
 * callback is removed before each new list and on detach, so at most one rotation runs.
 */
package com.caldania.buyears.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of tips one at a time, moving on to the next every few seconds.
 */
public class LooperTextView extends TextView {

    private static final long INTERVAL = 3000;

    private final List<String> tips = new ArrayList<>();
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with three tips the index goes 0, 1, 2, 0.
            current = (current + 1) % tips.size();
            setText(tips.get(current));
            postDelayed(this, INTERVAL);
        }
    };

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTipList(List<String> list) {
        removeCallbacks(next);
        tips.clear();
        tips.addAll(list);
        current = 0;
        setText(tips.isEmpty() ? "" : tips.get(0));
        if (tips.size() > 1) postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
