/*
 * Handles taps on a merged row's list item: it flips the title container and the drop icon, flips
 * the extra list, then sizes that list at 190 pixels per item in the group.
 */
package app.controls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlerio.flexcontrolcenterthemes.R;

public class ExpandDrawableClickListener implements View.OnClickListener {
    private final NotificationAdapter adapter;
    private final int position;
    private final NotificationViewHolder holder;

    /**
     * position is the group index captured when the row was bound; the adapter rebinds rows that
     * move up after a removal, so it follows the list.
     */
    public ExpandDrawableClickListener(NotificationAdapter adapter, NotificationViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Swap icon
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

        // Toggle list visibility
        holder.extraList.setVisibility(
                holder.extraList.getVisibility() == View.VISIBLE
                        ? View.GONE
                        : View.VISIBLE
        );

        // Calculate desired height
        int desiredHeight = NotificationAdapter.notificationGroups
                .get(position)
                .getDataItems()
                .size() * 190;

        // Build new LayoutParams
        LinearLayout.LayoutParams newLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                desiredHeight
        );
        // The height is in raw pixels, 190 per item, so a group of 3 gives 570. It is set on every
        // tap, whether the list was just shown or hidden, and position must still index
        // notificationGroups or get throws.
        holder.extraList.setLayoutParams(newLp);
    }
}
