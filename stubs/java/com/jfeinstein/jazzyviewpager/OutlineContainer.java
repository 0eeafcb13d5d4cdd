/*
 * Small replacement of the outside pager library that the app walls import, which no registry
 * serves: the frame that may hold a page, as the walls' adapters test for it.
 */
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Draws no outline here, unlike the library's container.
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }
}
