package ui.navrail;

import android.view.View;

import com.google.android.material.internal.q_2;
import com.google.android.material.navigationrail.NavigationRailView;

import s0.a0_2;
import s0.l0_2;

public class RailInsetsListener implements q_2.c_2 {
    public final NavigationRailView navRail;

    public RailInsetsListener(NavigationRailView navigationRail) {
        navRail = navigationRail;
    }

    @Override
    public l0_2 a(
            View view, l0_2 insets, q_2.d_2 initialPadding) {
        // A non-null override wins. Otherwise top and bottom fall back to the same default check.
        Boolean toggleTopPadding = navRail.v;
        boolean topPaddingAllowed =
                toggleTopPadding != null ? toggleTopPadding : a0_2.d_2.b(navRail);
        if (topPaddingAllowed) {
            // Insets are added on top of the initial padding rather than replacing it.
            initialPadding.b += insets.b(7).b;
        }

        Boolean toggleBottomPadding = navRail.w;
        boolean bottomPaddingAllowed =
                toggleBottomPadding != null ? toggleBottomPadding : a0_2.d_2.b(navRail);
        if (bottomPaddingAllowed) {
            initialPadding.d += insets.b(7).d;
        }

        // In RTL the right inset is used instead of the left. Only this side gets a horizontal
        // inset, and c keeps its initial value.
        boolean isRtl = a0_2.e_2.d(view) == View.LAYOUT_DIRECTION_RTL;
        int leftPadding = insets.d();
        int rightPadding = insets.e();

        initialPadding.a += isRtl ? rightPadding : leftPadding;

        a0_2.e_2.k(
                view, initialPadding.a, initialPadding.b, initialPadding.c, initialPadding.d);

        // Insets are returned unchanged.
        return insets;
    }
}
