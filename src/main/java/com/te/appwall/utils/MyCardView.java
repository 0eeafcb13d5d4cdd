/*
 * CardView whose radius and content padding are always 10. The overrides ignore their arguments,
 * so the constructors' zero values, and any later caller, still get 10.
 */
package com.te.appwall.utils;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class MyCardView extends CardView {

    public MyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRadius(0);
        setContentPadding(0,0,0,0);
    }

    public MyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRadius(0);
        setContentPadding(0,0,0,0);
    }

    public MyCardView(Context context) {
        super(context);
        setRadius(0);
        setContentPadding(0,0,0,0);
    }

    @Override
    public void setRadius(float radius) {
        // The argument is discarded: setRadius(0) from the constructors, or any other value,
        // becomes 10.
        super.setRadius(10);
    }

    @Override
    public void setContentPadding(int left, int top, int right, int bottom) {
        // All four padding arguments are discarded in favour of 10 on every side.
        super.setContentPadding(10, 10, 10, 10);
    }
}
