/*
 * A FrameLayout with no added behaviour, so children stack in the order they were added and a
 * later child draws over earlier ones.
 */
package com.torlerio.flexcontrolcenterthemes.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the control panel page; the timeout screen is stacked over it while it is shown.
 */
public class SlidePager extends FrameLayout {

    public SlidePager(Context context) {
        super(context);
    }

    public SlidePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
