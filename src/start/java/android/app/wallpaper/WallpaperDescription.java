/*
 * Answers every request for crop hints with a new, empty SparseArray, so any code that loops over
 * the hints finds none.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Stands in for Android 16's WallpaperDescription, which Robolectric 4.18.1's WallpaperManager
 * shadow names but the SDK 35 android-all jar lacks; without it the phone's WallpaperManager
 * cannot load. It describes no wallpaper: no crop hints.
 */
public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
