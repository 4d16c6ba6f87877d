/*
 * Handles taps on a merged row's title container: like the list item handler it flips the title
 * container, the drop icon and the extra list, but it sizes the list at 240 pixels per item
 * instead of 190.
 */
package app.controls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlerio.flexcontrolcenterthemes.R;

public class ExpandTallDrawableClickListener implements View.OnClickListener {
        private final NotificationAdapter adapter;
        private final int position;
        private final NotificationViewHolder holder;

    public ExpandTallDrawableClickListener(NotificationAdapter adapter, NotificationViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Swap icon and visibility of the title container
        if (holder.listOfTitle.getVisibility() == View.VISIBLE) {
            holder.listOfTitle.setVisibility(View.GONE);
            holder.listIconDrop.setImageDrawable(
                    adapter.context.getResources().getDrawable(R.drawable.drop_up)
            );
        } else {
            holder.listOfTitle.setVisibility(View.VISIBLE);
            holder.listIconDrop.setImageDrawable(
                    adapter.context.getResources().getDrawable(R.drawable.drop_down)
            );
        }

        // Toggle the visibility of the extraList itself
        if (holder.extraList.getVisibility() == View.VISIBLE) {
            // Each tap flips the title container and the list separately, so whether they show
            // together depends on their states before the first tap.
            holder.extraList.setVisibility(View.GONE);
        } else {
            holder.extraList.setVisibility(View.VISIBLE);
        }

        // Calculate the desired height (240 px per item)
        int desiredHeight = NotificationAdapter.notificationGroups
                .get(position)
                .getDataItems()
                .size() * 240;

        // Update extraList's height
        LinearLayout.LayoutParams newLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                desiredHeight
        );
        // Applied after the visibility flip on every tap: a group of 3 items gets 720 pixels, the
        // same whether the list is now shown or hidden.
        holder.extraList.setLayoutParams(newLp);
    }
}
