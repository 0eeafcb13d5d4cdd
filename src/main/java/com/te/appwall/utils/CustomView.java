/*
 * Builds a CardView in code and draws it as this view's content. The card holds a horizontal row
 * with a 100x100 icon on the left and a vertical column of title and description text on the
 * right. The caller fills the public iconView, titleText and descriptionText fields. onLayout
 * sizes the card to this view's own bounds, and onDraw paints it, so drawing shows the card only
 * after a layout pass has given it a size.
 */
package com.te.appwall.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The card and its children are never added to this view; they draw only through onDraw and are
 * laid out by onLayout, so they get no touch events.
 */
public class CustomView extends View {
    public ImageView iconView;
    public TextView titleText;
    public TextView descriptionText;
    public CardView cv;

    public CustomView(Context ctx) {
        super(ctx);
        cv=new CardView(ctx);
        // Radius and padding are raw pixels, so the card looks different on screens of different
        // density.
        cv.setRadius(2);
        cv.setContentPadding(5, 5, 5, 5);
        // Linear layout added to the card view
        LinearLayout pll=new LinearLayout(ctx);
        ViewGroup.LayoutParams lparam=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        pll.setLayoutParams(lparam);
        pll.setOrientation(LinearLayout.HORIZONTAL);

        iconView=new ImageView(ctx);
        // The icon is fixed at 100 by 100 pixels, not density-independent units.
        ViewGroup.LayoutParams ivParm=new ViewGroup.LayoutParams(100,100);
        iconView.setLayoutParams(ivParm);
        pll.addView(iconView);

        LinearLayout tcll=new LinearLayout(ctx);
        ViewGroup.LayoutParams tclllparam=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tcll.setLayoutParams(tclllparam);
        tcll.setOrientation(LinearLayout.VERTICAL);
        titleText=new TextView(ctx);
        // setTextSize(float) takes scaled pixels, so 18 and 12 follow the user's font scale.
        titleText.setTextSize(18);
        // One params object is shared by both text views; changing it affects the title and the
        // description alike.
        ViewGroup.LayoutParams cvparam=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tcll.addView(titleText,cvparam);
        descriptionText=new TextView(ctx);
        descriptionText.setTextSize(12);

        tcll.addView(descriptionText,cvparam);
        pll.addView(tcll);

        // The row is 150 pixels tall inside the card, whatever height the card gets from onLayout.
        ViewGroup.LayoutParams cvp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,150);
        cv.addView(pll,cvp);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With no parent to lay it out, the card takes this view's size.
        cv.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        // The card is placed at 0,0 because it draws onto this view's canvas, whose origin is this
        // view's top-left corner, not the parent's.
        cv.layout(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first layout the card has zero size, so this draws nothing.
        cv.draw(canvas);
    }
}
