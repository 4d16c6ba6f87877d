/*
 * A plain ImageView with only the code and XML constructors and no added behaviour.
 */
package com.torlerio.flexcontrolcenterthemes.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The icon of a panel tile.
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
