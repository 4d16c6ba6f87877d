/*
 * Navigation rail item that provides its own layout and icon margin resources. It also lets a
 * parent that sets no height limit grow it to a given height.
 */
package ui.navrail;

import android.content.Context;
import android.view.View;

import com.google.android.material.navigation.NavigationBarItemView;
import com.torlerio.flexcontrolcenterthemes.R;

/**
 * Item view of the navigation rail menu.
 */

public final class NavigationRailItemView extends NavigationBarItemView {

    public NavigationRailItemView(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.mtrl_navigation_rail_item;
    }

    @Override
    public int getItemDefaultMarginResId() {
        return R.dimen.mtrl_navigation_rail_icon_margin;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // NavigationRailMenuView measures items with UNSPECIFIED specs whose size is the per-item
        // target, so the item takes the larger of its content height and that target. For example,
        // content of 48 and a spec size of 56 gives 56.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            // Without a height limit from the parent, take at least the given height.
            int availableHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            int desiredHeight =
                    Math.max(getMeasuredHeight(), availableHeight);
            setMeasuredDimension(getMeasuredWidthAndState(),
                    View.resolveSizeAndState(desiredHeight, heightMeasureSpec, 0));
        }
    }
}
