/*
 * Adds nothing to LinearLayout; only the constructors for code and XML inflation are defined, and
 * no tinting happens here.
 */
package com.torlerio.flexcontrolcenterthemes.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The background of a panel tile, tinted by the tile's state.
 */
public class CustomLinerLayout extends LinearLayout {

    public CustomLinerLayout(Context context) {
        super(context);
    }

    public CustomLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
