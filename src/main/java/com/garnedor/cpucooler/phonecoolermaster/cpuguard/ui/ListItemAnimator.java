/*
 * Builds one translationX animator per visible row, moving it right by the list's width. It runs
 * them together with staggered delays and tells the listener when all have ended.
 */
package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.content.Context;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Slides a list's shown rows out one after the other.
 */
public class ListItemAnimator {

    public static void playItemsAnimation(Context context, ListView listView, long msPerRow,
            Animator.AnimatorListener listener) {
        List<Animator> rows = new ArrayList<Animator>();
        // Only rows on screen are children of the ListView, so off-screen items are not animated.
        for (int i = 0; i < listView.getChildCount(); i++) {
            Animator row = ObjectAnimator.ofFloat(listView.getChildAt(i), "translationX", 0,
                    listView.getWidth());
            row.setDuration(msPerRow);
            // Start times are staggered. For example, with 100 ms per row the third row starts at
            // 200 ms and ends at 300 ms, so the whole set takes rows × msPerRow.
            row.setStartDelay(i * msPerRow);
            rows.add(row);
        }
        // With no visible rows, onAnimationEnd is called at once with a null animator and
        // onAnimationStart is never called, so listeners must not use the animator argument.
        if (rows.isEmpty()) {
            listener.onAnimationEnd(null);
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(rows);
        set.addListener(listener);
        set.start();
    }
}
