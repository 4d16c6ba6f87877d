/*
 * Replaces ScriptIntrinsicBlur's setInput and forEach: setInput keeps the source allocation, and
 * forEach copies that source's bitmap onto the output's bitmap.
 */
package phone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's RenderScript blur, which Robolectric runs as a no-op that leaves the output empty: a
 * plain stand-in for the renderer that hands the input image on unblurred, so backgrounds show.
 * Registered for the start command and the tests in robolectric.properties.
 */
@Implements(ScriptIntrinsicBlur.class)
public class BlurShadow {
    /**
     * Only the last allocation passed to setInput is kept, and forEach reads it, so setInput must
     * be called first.
     */
    private Allocation input;

    @Implementation
    protected void setInput(Allocation input) {
        this.input = input;
    }

    @Implementation
    protected void forEach(Allocation output) {
        // Both allocations are read through their mBitmap field. The input is drawn unscaled at
        // the origin, so a smaller output keeps only its top-left part and a larger one keeps the
        // rest of its pixels.
        Bitmap from = ReflectionHelpers.getField(input, "mBitmap");
        new Canvas(ReflectionHelpers.<Bitmap>getField(output, "mBitmap")).drawBitmap(from, 0, 0, null);
    }
}
