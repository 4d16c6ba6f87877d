/*
 * Window insets listener for a navigation rail that adds system bar insets to the view's starting
 * padding and then applies the result. The top and bottom insets are added when their override is
 * true. If no override is set, they are added when the rail fits system windows. The horizontal
 * inset on the view's start side is always added.
 */
package ui.navrail;

import android.view.View;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.navigationrail.NavigationRailView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class RailInsetsListener implements ViewUtils.OnApplyWindowInsetsListener {
    public final NavigationRailView navRail;
    /** Overrides of the top and bottom inset padding; null leaves it to fitsSystemWindows. */
    public Boolean paddingTopSystemWindowInsets;
    public Boolean paddingBottomSystemWindowInsets;

    public RailInsetsListener(NavigationRailView navigationRail) {
        navRail = navigationRail;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(
            View view, WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
        Boolean toggleTopPadding = paddingTopSystemWindowInsets;
        boolean topPaddingAllowed =
                toggleTopPadding != null ? toggleTopPadding : ViewCompat.getFitsSystemWindows(navRail);
        if (topPaddingAllowed) {
            // Insets build up in the initialPadding fields, which are applied to the view only
            // further down.
            initialPadding.top += insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
        }

        Boolean toggleBottomPadding = paddingBottomSystemWindowInsets;
        boolean bottomPaddingAllowed =
                toggleBottomPadding != null ? toggleBottomPadding : ViewCompat.getFitsSystemWindows(navRail);
        if (bottomPaddingAllowed) {
            initialPadding.bottom += insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        }

        // In RTL the right inset is used instead of the left. Only this side gets a horizontal
        // inset, and end keeps its initial value.
        boolean isRtl = ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
        int leftPadding = insets.getSystemWindowInsetLeft();
        int rightPadding = insets.getSystemWindowInsetRight();

        // For example, in LTR with a left inset of 24 and a start padding of 8, start becomes 32.
        initialPadding.start += isRtl ? rightPadding : leftPadding;

        ViewCompat.setPaddingRelative(
                view, initialPadding.start, initialPadding.top, initialPadding.end, initialPadding.bottom);

        // The insets are returned unchanged.
        return insets;
    }
}
