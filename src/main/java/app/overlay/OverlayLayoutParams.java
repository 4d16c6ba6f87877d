/*
 * Builds WindowManager.LayoutParams for overlay windows: thin strips on the top, bottom, left or
 * right edge, and a full-screen layer. Each builder picks TYPE_SYSTEM_ALERT below API 22 and
 * TYPE_ACCESSIBILITY_OVERLAY from API 22 on. It adds FLAG_SHOW_WHEN_LOCKED and FLAG_NOT_FOCUSABLE
 * so the window appears over the lock screen without taking key focus. Each call returns a new
 * object. edgeParams maps a handle position to one of the four strip builders.
 */
package app.overlay;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.torlerio.flexcontrolcenterthemes.R;

public class OverlayLayoutParams {
    public static WindowManager.LayoutParams topOverlayParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT :
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;

        params.gravity = Gravity.TOP;
        // FLAG_NOT_FOCUSABLE also lets touches outside the strip pass to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The strip's thickness is the _5sdp dimension in pixels, as the handles in it are sized.
        params.height = context.getResources().getDimensionPixelSize(R.dimen._5sdp);
        params.format = PixelFormat.TRANSLUCENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        return params;
    }

    public static WindowManager.LayoutParams bottomOverlayParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT :
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;

        params.gravity = Gravity.BOTTOM;
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Unlike the top strip, this one wraps its content's width and uses a TRANSPARENT format.
        // It is taller by the navigation bar height, the margin that lifts the bottom handle.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Example: a 10 px strip dimension and a 48 px navigation bar give a 58 px tall window.
        params.height = context.getResources().getDimensionPixelSize(R.dimen._5sdp)
                + new AppUtils().getNavigationBarHeight(context);
        params.format = PixelFormat.TRANSPARENT;

        return params;
    }

    /**
     * Builds a full-width layer anchored at the top-left corner. While the keyguard is up, it also
     * adds the navigation bar height and lets the window extend past the screen limits.
     */
    public static WindowManager.LayoutParams statusBarOverlayParams(WindowManager windowManager, Context context) {
        WindowManager.LayoutParams transparentOverlayLayoutParam;
        Point screenSize = new Point();
        int navBarHeight = new AppUtils().getNavigationBarHeight(context);
        transparentOverlayLayoutParam = new WindowManager.LayoutParams();
        transparentOverlayLayoutParam.type = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT :
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        // getSize reports the area available to apps, which can leave out the navigation bar.
        windowManager.getDefaultDisplay().getSize(screenSize);
        int flags;
        if (((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
            flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            transparentOverlayLayoutParam.flags = flags;
            // Example: a 1920 px display height with a 144 px navigation bar gives 2064 px, and
            // FLAG_LAYOUT_NO_LIMITS lets the window reach past the screen bounds.
            transparentOverlayLayoutParam.height = screenSize.y + navBarHeight;
        } else {
            flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            transparentOverlayLayoutParam.height = screenSize.y;
            transparentOverlayLayoutParam.flags = flags;
        }
        transparentOverlayLayoutParam.width = WindowManager.LayoutParams.MATCH_PARENT;
        transparentOverlayLayoutParam.format = PixelFormat.TRANSLUCENT;
        transparentOverlayLayoutParam.gravity = Gravity.TOP | Gravity.START;

        return transparentOverlayLayoutParam;
    }

    public static WindowManager.LayoutParams leftEdgeParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.type = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT :
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        // With no vertical gravity, a WRAP_CONTENT window is centered vertically, so the strip
        // sits midway down the left edge.
        params.gravity = Gravity.START;
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = context.getResources().getDimensionPixelSize(R.dimen._5sdp);
        params.format = PixelFormat.TRANSLUCENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        return params;
    }

    /**
     * The collapsed overlay's params for a handle position: 0 bottom, 2 right, 3 top, else left.
     */
    public static WindowManager.LayoutParams edgeParams(Context context, int position) {
        // Example: position 1, or an out-of-range value such as 5, falls through to
        // leftEdgeParams.
        return position == 0 ? bottomOverlayParams(context) : position == 2 ? rightEdgeParams(context)
                : position == 3 ? topOverlayParams(context) : leftEdgeParams(context);
    }

    public static WindowManager.LayoutParams rightEdgeParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.type = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT :
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        // Same as leftEdgeParams except for END gravity, which puts the strip on the right edge in
        // left-to-right layouts.
        params.gravity = Gravity.END;
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = context.getResources().getDimensionPixelSize(R.dimen._5sdp);
        params.format = PixelFormat.TRANSLUCENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        return params;
    }
}
