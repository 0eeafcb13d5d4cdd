/*
 * Small replacement of the outside pager library that the app walls import, which no registry
 * serves: only the members that the walls call, written from those calls.
 */
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A JazzyViewPager that moves on by one page each interval, back to the first after the last.
 */
public class AutoScrollViewPager extends JazzyViewPager {

    private long interval = 1500;
    private double autoScrollFactor = 1;
    private FactorScroller scroller;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 0) {
                int next = (getCurrentItem() + 1) % getAdapter().getCount();
                if (scroller != null) {
                    scroller.factor = autoScrollFactor;
                }
                setCurrentItem(next, true);
                if (scroller != null) {
                    scroller.factor = 1;
                }
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        useFactorScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        useFactorScroller();
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        removeCallbacks(scrollStep);
        postDelayed(scrollStep, interval);
    }

    /** Each automatic swipe lasts factor times its normal length. */
    public void setAutoScrollDurationFactor(double factor) {
        autoScrollFactor = factor;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollStep);
        super.onDetachedFromWindow();
    }

    /** ViewPager keeps its scroller private, so the one that stretches durations is put in its place. */
    private void useFactorScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            scroller = new FactorScroller(getContext(), (Interpolator) interpolator.get(null));
            field.set(this, scroller);
        } catch (Exception e) {
            // Without it the automatic swipes keep their normal length.
            scroller = null;
        }
    }

    private static class FactorScroller extends Scroller {
        double factor = 1;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
