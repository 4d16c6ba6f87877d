/*
 * Robolectric shadow that makes WallpaperManager.getDrawable return the system wallpaper bitmap
 * stored through the parent shadow, wrapped in a BitmapDrawable that uses the application's
 * resources.
 */
package phone;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * The phone's WallpaperManager.getDrawable(): the wallpaper that was set, which Robolectric's own
 * shadow leaves out. Registered for the start command and the tests in robolectric.properties.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow extends ShadowWallpaperManager {
    @Implementation
    protected Drawable getDrawable() {
        // With no system bitmap set, getDrawable returns null rather than a drawable around
        // nothing.
        Bitmap wallpaper = getBitmap(WallpaperManager.FLAG_SYSTEM);
        return wallpaper == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
    }
}
