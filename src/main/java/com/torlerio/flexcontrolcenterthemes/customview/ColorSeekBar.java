/*
 * Keeps the thumb as a fraction from 0 to 1 along the bar and turns it into a colour with colorAt,
 * which blends the two nearest seeds. The gradient drawn and the colour read use the same even
 * spacing, so the thumb sits over its own colour. bar doubles as a cache: emptying it makes onDraw
 * rebuild both the geometry and the shader. setColor searches the bar for the nearest colour,
 * while touches set the position directly and notify the listener.
 */
package com.torlerio.flexcontrolcenterthemes.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

/**
 * Horizontal colour bar: a gradient of the seed colours, evenly spaced, with a round thumb. The
 * colour is the one under the thumb; a touch moves the thumb and tells the listener.
 */
public class ColorSeekBar extends View {

    /**
     * Number of samples setColor compares, giving 1001 positions in steps of 0.001.
     */
    private static final int STEPS = 1000;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private int[] colorSeeds = {Color.BLACK, Color.WHITE};
    /**
     * Thumb position as a fraction of the bar, kept in 0..1 by every writer.
     */
    private float position;
    private int thumbColor = Color.BLACK;
    private OnColorChangedListener listener;

    public interface OnColorChangedListener {
        void onColorChanged(int colorBarPosition, int alphaBarPosition, int color);
    }

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSeeds(int arrayRes) {
        TypedArray array = getResources().obtainTypedArray(arrayRes);
        // colorAt needs at least two seeds, since it blends seeds i and i + 1. Entries that can't
        // be read as colours fall back to black.
        colorSeeds = new int[array.length()];
        for (int i = 0; i < colorSeeds.length; i++) {
            colorSeeds[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        // Emptying bar makes the next onDraw rebuild the gradient with the new seeds.
        bar.setEmpty();
        invalidate();
    }

    /**
     * Moves the thumb to the point of the bar whose colour is nearest to the given one.
     */
    public void setColor(int color) {
        // Squared RGB distance, with alpha ignored; the strict < keeps the first of several
        // equally near positions. The listener is not told.
        long bestDistance = Long.MAX_VALUE;
        for (int step = 0; step <= STEPS; step++) {
            int c = colorAt(step / (float) STEPS);
            long dr = Color.red(c) - Color.red(color), dg = Color.green(c) - Color.green(color), db = Color.blue(c) - Color.blue(color);
            long distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                position = step / (float) STEPS;
            }
        }
        invalidate();
    }

    public int getColor() {
        return colorAt(position);
    }

    public void setThumbColor(int color) {
        thumbColor = color;
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private int colorAt(float pos) {
        // Example with three seeds: pos 0.75 gives scaled 1.5, i = 1, a halfway blend of seeds 1
        // and 2. pos 1 gives scaled 2, i is capped at 1, and the weight is 1, so the result is the
        // last seed.
        float scaled = pos * (colorSeeds.length - 1);
        int i = Math.min((int) scaled, colorSeeds.length - 2);
        return ColorUtils.blendARGB(colorSeeds[i], colorSeeds[i + 1], scaled - i);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is 32 dp, used unless the parent's spec dictates otherwise.
        int height = resolveSize((int) (32 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new size invalidates the cached bar geometry and shader, so onDraw rebuilds them.
        bar.setEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        if (bar.isEmpty()) {
            // The bar is inset by the thumb radius on each side, so the thumb stays inside the
            // view at both ends, and it takes the middle third of the height.
            bar.set(radius, getHeight() / 3f, getWidth() - radius, getHeight() * 2 / 3f);
            // Null positions space the seeds evenly, which matches colorAt's equal segments.
            barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, colorSeeds, null, Shader.TileMode.CLAMP));
        }
        canvas.drawRoundRect(bar, bar.height() / 2, bar.height() / 2, barPaint);
        float x = bar.left + position * bar.width();
        thumbPaint.setColor(Color.WHITE);
        // A white disc with an 80% disc of thumbColor on top draws a white ring around the thumb.
        canvas.drawCircle(x, radius, radius, thumbPaint);
        thumbPaint.setColor(thumbColor);
        canvas.drawCircle(x, radius, radius * 0.8f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float radius = getHeight() / 2f;
            float width = getWidth() - 2 * radius;
            // Uses the same inset as the bar. Example: width 300 and height 40 give radius 20 and
            // width 260, so x = 150 maps to 130 / 260 = 0.5. Positions past either end clamp.
            position = width <= 0 ? 0 : Math.max(0, Math.min(1, (event.getX() - radius) / width));
            invalidate();
            if (listener != null) {
                // The first argument is the position as a whole percent, so 0.5 gives 50; the
                // alpha argument is always 0.
                listener.onColorChanged(Math.round(position * 100), 0, getColor());
            }
        }
        // Consuming every event keeps the whole gesture, including cancels, in this view.
        return true;
    }
}
