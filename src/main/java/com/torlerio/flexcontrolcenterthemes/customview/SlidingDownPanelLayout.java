/*
 * Moves itself with a ViewPropertyAnimator on translationY, between one display height above
 * (collapsed) and 0 (expanded). On every animation frame it derives an offset from the current
 * translation, tints the background by that offset and reports it to panelSlideListener. When a
 * slide ends, it reports opened or closed, and a collapse also hides the view.
 */
package com.torlerio.flexcontrolcenterthemes.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A panel that slides down from above the screen. While it comes in, its background fades in
 * towards the slider fade colour. It starts collapsed, and it is GONE while collapsed.
 */
public class SlidingDownPanelLayout extends FrameLayout {
    public static final int DEFAULT_DURATION = 300;
    public PanelSlideListener panelSlideListener;
    public int sliderFadeColor = Color.TRANSPARENT;

    public SlidingDownPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingDownPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starting GONE is what makes the first expandPanel take the off-screen path.
        setVisibility(View.GONE);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    public void setSliderFadeColor(int color) {
        sliderFadeColor = color;
    }

    public void expandPanel() {
        if (getVisibility() != View.VISIBLE) {
            // A hidden panel is first parked one full display height above, so it slides in rather
            // than appearing in place. The display height is used, not the view's own height.
            setTranslationY(-getResources().getDisplayMetrics().heightPixels);
            setVisibility(View.VISIBLE);
        }
        slide(true, DEFAULT_DURATION);
    }

    /**
     * Slides the panel up out of view over duration ms (0 takes the default), then hides it.
     */
    public void collapsePanel(int duration) {
        // A duration of 0 or less falls back to 300 ms.
        slide(false, duration > 0 ? duration : DEFAULT_DURATION);
    }

    private void slide(boolean expand, int duration) {
        final float height = getResources().getDisplayMetrics().heightPixels;
        animate().translationY(expand ? 0 : -height).setDuration(duration)
                .setUpdateListener(animation -> {
                    // 0 is fully up out of view, 1 fully down.
                    float offset = Math.max(0f, Math.min(1f, 1f + getTranslationY() / height));
                    setBackgroundColor(Color.argb((int) (Color.alpha(sliderFadeColor) * offset),
                            Color.red(sliderFadeColor), Color.green(sliderFadeColor), Color.blue(sliderFadeColor)));
                    if (panelSlideListener != null) panelSlideListener.onPanelSlide(this, offset);
                })
                .withEndAction(() -> {
                    // A ViewPropertyAnimator end action runs only when the animation ends
                    // normally, so a collapse cut short by expandPanel leaves the view visible and
                    // reports nothing.
                    if (!expand) setVisibility(View.GONE);
                    if (panelSlideListener == null) return;
                    if (expand) panelSlideListener.onPanelOpened(this);
                    else panelSlideListener.onPanelClosed(this);
                });
    }

    /**
     * Slide callbacks; every method has an empty default.
     */
    public interface PanelSlideListener {
        default void onPanelSlide(View panel, float slideOffset) {
        }

        default void onPanelOpened(View panel) {
        }

        default void onPanelClosed(View panel) {
        }
    }
}
