/*
 * Small replacement of the outside pager library that the app walls import, which no registry
 * serves: only the members that the walls call, written from those calls.
 */
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager that animates its page changes with a transition effect and keeps the page view of
 * each position.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        /** The pages turn outwards like the faces of a cube as they slide. */
        CubeOut
    }

    private final Map<Integer, Object> objects = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        if (effect == TransitionEffect.CubeOut) {
            setPageTransformer(false, new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // position is -1 for the page leaving to the left, 1 for the one coming in.
                    page.setPivotX(position < 0 ? page.getWidth() : 0);
                    page.setPivotY(page.getHeight() * 0.5f);
                    page.setRotationY(90f * position);
                }
            });
        }
    }

    public void setObjectForPosition(Object obj, int position) {
        objects.put(position, obj);
    }

    /**
     * Casts the stored object to View, unlike the library, which finds the child the adapter
     * matches to it.
     */
    public View findViewFromObject(int position) {
        return (View) objects.get(position);
    }
}
