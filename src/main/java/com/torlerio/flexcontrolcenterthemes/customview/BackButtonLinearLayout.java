/*
 * LinearLayout that passes back-key events to an optional listener and consumes them. When no
 * listener is set, the back key follows the normal dispatch path.
 */
package com.torlerio.flexcontrolcenterthemes.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class BackButtonLinearLayout extends LinearLayout {

    public OnBackButtonListener backButtonListener;

    public BackButtonLinearLayout(Context context) {
        super(context);
    }

    public BackButtonLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackButtonLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The key action is not checked, so both the down and the up event for one back press reach
     * the listener, which can then run twice. Other keys, and back with no listener, go to the
     * default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backButtonListener != null) {
                backButtonListener.onBackPressed();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setBackButtonListener(OnBackButtonListener listener) {
        this.backButtonListener = listener;
    }

    public interface OnBackButtonListener {
        void onBackPressed();
    }
}
