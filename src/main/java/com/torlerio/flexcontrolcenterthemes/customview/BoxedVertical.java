/*
 * Keeps an integer value clamped to 0..max, draws it as a bottom-up fill clipped to a rounded box,
 * and maps vertical touch positions back to values. setValue and setMax only redraw. Only touches
 * reach the OnValuesChangeListener, which hears start on down, a change on every down, move and
 * up, and stop on up or cancel.
 */
package com.torlerio.flexcontrolcenterthemes.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical slider drawn as a rounded box filled from the bottom up to value / max. A touch sets the
 * value from the finger's height; the listener hears the start, each change and the release.
 */
public class BoxedVertical extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF box = new RectF();
    private int max = 100;
    private int value = max / 2; // half full until a value is set (the preview's sliders get none)
    private OnValuesChangeListener listener;

    public interface OnValuesChangeListener {
        void onPointsChanged(BoxedVertical boxedPoints, int points);

        void onStartTrackingTouch(BoxedVertical boxedPoints);

        void onStopTrackingTouch(BoxedVertical boxedPoints);
    }

    public interface ValueListener {
        void onStartTracking(BoxedVertical view);

        void onValueChanged(BoxedVertical view, int value);

        void onStopTracking(BoxedVertical view);
    }

    public BoxedVertical(Context context) {
        this(context, null);
    }

    public BoxedVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(Color.GRAY);
        progressPaint.setColor(Color.WHITE);
    }

    public void setMax(int max) {
        this.max = max;
        // Re-clamps the current value against the new max; for example, value 80 becomes 50 after
        // setMax(50).
        setValue(value);
    }

    public void setValue(int value) {
        // Clamping here covers both setter calls and touches beyond the view's edges.
        this.value = Math.max(0, Math.min(max, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setBgColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setOnBoxedPointsChangeListener(OnValuesChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is a quarter of the shorter side, so a 40 by 200 view gets 10 px
        // corners.
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        box.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(box, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawRect(box, bgPaint);
        // Fill top for value 25 of max 100 on a 200 px tall view: 200 - 50 = 150, so the bottom
        // quarter is filled. A max of 0 or less fills nothing instead of dividing by zero.
        float top = max > 0 ? getHeight() - getHeight() * (float) value / max : getHeight();
        canvas.drawRect(0, top, getWidth(), getHeight(), progressPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the vertical drag after it has
                // started.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                // Down also sets the value, so a tap jumps straight to the touched height.
                valueAt(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                valueAt(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // Up applies the release position before the stop callback, so the listener's
                // final value matches where the finger left.
                valueAt(event.getY());
                // fall through: a release and a cancel both end the tracking
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        // Other actions, such as extra pointers, go to View's default handling.
        return super.onTouchEvent(event);
    }

    private void valueAt(float y) {
        // Before layout the height is 0; returning here avoids dividing by it and skips the
        // listener.
        if (getHeight() == 0) return;
        // Example: with height 200 and max 100, y = 50 gives round(100 * 150 / 200) = 75. A finger
        // above the top gives more than max, which setValue clamps. The listener fires on each
        // call even when the value is unchanged.
        setValue(Math.round(max * (getHeight() - y) / getHeight()));
        if (listener != null) listener.onPointsChanged(this, value);
    }
}
