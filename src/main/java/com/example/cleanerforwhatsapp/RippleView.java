package com.example.cleanerforwhatsapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout row of the home screen that shows the platform's touch ripple when pressed.
 */
public class RippleView extends RelativeLayout {

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        setBackground(typedArray.getDrawable(0));
        typedArray.recycle();
    }
}
