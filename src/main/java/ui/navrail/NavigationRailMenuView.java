/*
 * Menu view for a navigation rail that stacks its item views vertically from the top. onMeasure
 * divides the height spec among the visible items. When shifting applies, it measures the selected
 * item first and then the rest. computeItemMeasureSpec turns each share into a height capped by
 * the view's width or by the set minimum item height. onLayout then places each non-GONE child at
 * full width, one below another.
 */
package ui.navrail;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;

/**
 * The menu view of the navigation rail.
 */

public class NavigationRailMenuView extends NavigationBarMenuView {
    /**
     * -1 means no value has been set, and the width spec's size is then used as the per-item
     * height.
     */
    public int itemMinimumHeight = -1;
    /**
     * A single params object is reused so setMenuGravity can change its gravity and apply it
     * again.
     */
    public final FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public NavigationRailMenuView(Context context) {
        super(context);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
        setLayoutParams(layoutParams);
    }

    @Override
    public NavigationBarItemView createNavigationBarItemView(Context context) {
        return new NavigationRailItemView(context);
    }

    /** Applies the layout measuring specifications to all child views in NavigationRail. */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specHeightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // Starts as the visible item count and drops by one after the selected item is measured,
        // so it counts the items still waiting to be measured.
        int unseenItemCount = getMenu().getVisibleItems().size();
        int visibleItemCount = unseenItemCount;
        // Shifting needs at least two visible items and a label visibility mode that allows it.
        final boolean shifting =
                unseenItemCount > 1
                        && isShifting(getLabelVisibilityMode(), unseenItemCount);
        int heightSpace = specHeightSize;

        if (shifting) {
            View activeChildView;
            int activeChildHeight = 0;

            // Measure the selected item first; the other items share the remaining height.
            activeChildView = getChildAt(getSelectedItemPosition());
            if (activeChildView != null) {
                // The spec divides the full height by all visible items. For example, 400 over 4
                // items allows up to 100.
                int activeChildHeightSpec =
                        computeItemMeasureSpec(widthMeasureSpec, heightSpace, visibleItemCount);
                if (activeChildView.getVisibility() != View.GONE) {
                    activeChildView.measure(widthMeasureSpec, activeChildHeightSpec);
                    activeChildHeight = activeChildView.getMeasuredHeight();
                }
                // A GONE selected item subtracts nothing from the height but still lowers the
                // count.
                heightSpace -= activeChildHeight;
                unseenItemCount--;
            }

            int maxAvailableHeight = measureOtherChildrenHeight(
                    widthMeasureSpec, heightSpace, unseenItemCount, activeChildView);
            final int totalHeight = activeChildHeight + maxAvailableHeight;
            // The width is always the spec's size, and only the height depends on the children.
            setMeasuredDimension(
                    View.resolveSizeAndState(View.MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec, 0),
                    View.resolveSizeAndState(totalHeight, heightMeasureSpec, 0));
        } else {
            final int totalHeight = measureOtherChildrenHeight(
                    widthMeasureSpec, heightSpace, unseenItemCount, null);
            setMeasuredDimension(
                    View.resolveSizeAndState(View.MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec, 0),
                    View.resolveSizeAndState(totalHeight, heightMeasureSpec, 0));
        }
    }

    public final int measureOtherChildrenHeight(int widthMeasureSpec, int heightSpace,
                                           int unseenItemCount, View activeChild) {
        int index;
        final int measuredMaxHeight =
                computeItemMeasureSpec(widthMeasureSpec, heightSpace, unseenItemCount);
        // When a selected item was measured, the other items get an UNSPECIFIED spec at its
        // measured height instead of the computed share.
        int maxChildHeight =
                activeChild == null
                        ? measuredMaxHeight
                        : View.MeasureSpec.makeMeasureSpec(activeChild.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
        int totalVisibleChildren = getChildCount();
        int maxAvailableHeight = 0;
        // Goes through every child, including GONE ones, which add 0 to the total.
        for (index = 0; index < totalVisibleChildren; index++) {
            View child = getChildAt(index);
            if (child == activeChild) {
                continue;
            }
            int childHeight = 0;
            if (child.getVisibility() != View.GONE) {
                child.measure(widthMeasureSpec, maxChildHeight);
                childHeight = child.getMeasuredHeight();
            }
            maxAvailableHeight += childHeight;
        }
        return maxAvailableHeight;
    }

    public final int computeItemMeasureSpec(int widthMeasureSpec, int heightSpace, int visibleItemCount) {
        // max(1, …) prevents division by zero when no items share the height.
        int maxHeightWithMargin = heightSpace / Math.max(1, visibleItemCount);

        int measureHeight;
        if (itemMinimumHeight == -1) {
            measureHeight = View.MeasureSpec.getSize(widthMeasureSpec);
        } else {
            measureHeight = itemMinimumHeight;
        }

        // The smaller value wins. Width 80, height 400 and 4 items give min(80, 100) = 80, while a
        // minimum height of 120 gives min(120, 100) = 100.
        int maxAvailableHeight = Math.min(measureHeight, maxHeightWithMargin);

        // UNSPECIFIED lets the item grow past this size, and NavigationRailItemView treats the
        // size as a floor.
        return View.MeasureSpec.makeMeasureSpec(maxAvailableHeight, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();

        // Children span the full width and are laid out in this view's own coordinates, starting
        // at 0.
        int width = right - left;
        int height = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childHeight = child.getMeasuredHeight();
                child.layout(0, height, width, height + childHeight);
                height += childHeight;
            }
        }
    }

    public int getItemMinimumHeight() {
        return itemMinimumHeight;
    }

    public void setItemMinimumHeight(int minHeight) {
        if (itemMinimumHeight != minHeight) {
            itemMinimumHeight = minHeight;
            requestLayout();
        }
    }

    public int getMenuGravity() {
        return layoutParams.gravity;
    }

    public void setMenuGravity(int gravity) {
        if (layoutParams.gravity != gravity) {
            layoutParams.gravity = gravity;
            // The same params object is set again so the new gravity reaches the parent's layout.
            setLayoutParams(layoutParams);
        }
    }
}
