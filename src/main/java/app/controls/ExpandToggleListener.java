/*
 * Handles taps on a merged row's preview area: it flips the title container with its drop icon and
 * the extra list, and sizes the list at 190 pixels per item.
 */
package app.controls;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torlerio.flexcontrolcenterthemes.R;

public class ExpandToggleListener implements View.OnClickListener {
    private final int position;
    private final NotificationViewHolder holder;
    public ExpandToggleListener(NotificationAdapter adapter, NotificationViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.listOfTitle.getVisibility() == View.VISIBLE) {
            holder.listOfTitle.setVisibility(View.GONE);
            // setImageResource loads the drawable by id, so no Resources lookup through a context
            // is needed here.
            holder.listIconDrop.setImageResource(R.drawable.drop_up);
        } else {
            holder.listOfTitle.setVisibility(View.VISIBLE);
            holder.listIconDrop.setImageResource(R.drawable.drop_down);
        }

        int totalHeight = NotificationAdapter.notificationGroups.get(position).getDataItems().size() * 190;
        // The height is set before the list's visibility flips, so a group of 4 items gets 760
        // pixels whether the list is about to show or hide.
        holder.extraList.setLayoutParams(new LinearLayout.LayoutParams(
                ListView.LayoutParams.MATCH_PARENT,
                totalHeight));

        if (holder.extraList.getVisibility() == View.VISIBLE) {
            holder.extraList.setVisibility(View.GONE);
        } else {
            holder.extraList.setVisibility(View.VISIBLE);
        }
    }
}
