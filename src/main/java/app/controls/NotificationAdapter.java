/*
 * Feeds the notification list in the control panel. refreshNotifications reads the active
 * notifications from the running NotificationListener, drops empty and filtered ones, and groups
 * the rest by app name into the static notificationGroups list. Each bind shows a group as a plain
 * row when it has one item, or as an expandable row with up to four previews, a "+N" count and a
 * nested list when it has more. The click listeners receive the adapter and a group position and
 * read notificationGroups by index, so every change to that list must be followed by a notify
 * call.
 */
package app.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.models.DataItem;
import com.torlerio.flexcontrolcenterthemes.models.NotiListDataItem;
import com.torlerio.flexcontrolcenterthemes.models.NotificationObject;
import com.torlerio.flexcontrolcenterthemes.services.NotificationListener;

import app.panel.ControlPanel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class NotificationAdapter extends RecyclerView.Adapter {
    /**
     * Static, so one list is shared by every adapter instance and read by index from the expand
     * and click listeners; refreshNotifications clears and rebuilds it, and removeNotification
     * deletes from it.
     */
    public static ArrayList<NotiListDataItem> notificationGroups = new ArrayList<>();

    public final Context context;
    /**
     * Maps a package name to its app icon; it is passed to each DataItem and nested list adapter,
     * and a missing or null entry falls back to the launcher icon when binding.
     */
    public final HashMap<String, Drawable> iconCache = new HashMap<>();

    /**
     * Medium date style in the default locale, handed to each DataItem when it is built.
     */
    public final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

    public NotificationAdapter(Context context) {
        this.context = context;
        // Filled at construction, so the first layout pass already has groups when the listener
        // service is running.
        refreshNotifications();
    }

    // Creates the row view holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_new_noti, parent, false);
        return new NotificationViewHolder(itemView);
    }

    // Binds a notification group to its row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
        // More than one item selects the expandable layout, one item selects the plain row. A
        // group is never empty, because each is created with its first item.
        if (notificationGroups.get(position).getDataItems().size() > 1) {
            holder.normalNoti.setVisibility(View.GONE);
            holder.expandableLayout.setVisibility(View.VISIBLE);
            // The first item stands for the whole group: its icon is shown, and its package is
            // opened on a row tap.
            DataItem dataItem = notificationGroups.get(position).getDataItems().get(0);

            if (iconCache.containsKey(dataItem.getPackageName()) && iconCache.get(dataItem.getPackageName()) != null) {
                holder.listIcon.setImageDrawable(iconCache.get(dataItem.getPackageName()));
            } else {
                holder.listIcon.setImageResource(R.mipmap.ic_launcher);
            }

            holder.nameList.setText(notificationGroups.get(position).getAppname());

            // Only the first four items fill preview slots 1 to 4. Further items show only as the
            // "+N" count. Slots 3 and 4 are hidden first, so a reused row keeps no stale lines.
            holder.preview3.setVisibility(View.GONE);
            holder.preview4.setVisibility(View.GONE);
            // This branch needs at least two items, so slots 1 and 2 are always refilled and only
            // slots 3 and 4 need the reset above.
            for (int i = 0; i < notificationGroups.get(position).getDataItems().size(); i++) {
                DataItem previewItem = notificationGroups.get(position).getDataItems().get(i);
                switch (i) {
                    case 0:
                        holder.preview1.setVisibility(View.VISIBLE);
                        holder.preview1.setText(previewItem.getPreview());
                        break;

                    case 1:
                        holder.preview2.setVisibility(View.VISIBLE);
                        holder.preview2.setText(previewItem.getPreview());
                        break;

                    case 2:
                        holder.preview3.setVisibility(View.VISIBLE);
                        holder.preview3.setText(previewItem.getPreview());
                        break;

                    case 3:
                        holder.preview4.setVisibility(View.VISIBLE);
                        holder.preview4.setText(previewItem.getPreview());
                        break;
                    default:
                        break;
                }
            }

            // A new nested adapter is built on every bind, over this group's item list and the
            // shared icon cache.
            NotificationListAdapter notificationListAdapter = new NotificationListAdapter(
                    notificationGroups.get(position).getDataItems(), context, iconCache);

            holder.extraList.setAdapter(notificationListAdapter);

            // Three tap targets toggle the same views: the preview area and the list item size the
            // list at 190 pixels per item, the title container at 240.
            holder.mergedListPreviewLayout.setOnClickListener(
                    new ExpandToggleListener(this, holder, position)
            );

            holder.listItem.setOnClickListener(new ExpandDrawableClickListener(this, holder, position));

            holder.listOfTitle.setOnClickListener(new ExpandTallDrawableClickListener(this, holder, position));

            // Items past the fourth show only as a count, so 7 items gives "+3"; four or fewer
            // hide the count.
            if (notificationGroups.get(position).getDataItems().size() > 4) {
                holder.extraTotal.setVisibility(View.VISIBLE);
                holder.extraTotal.setText("+" + (notificationGroups.get(position).getDataItems().size() - 4));
            } else {
                holder.extraTotal.setVisibility(View.GONE);
            }

            // Tapping the row opens the first item's app and cancels every notification in the
            // group.
            holder.itemView.setOnClickListener(new NotificationGroupClickListener(this, position, dataItem));
        } else {
            holder.normalNoti.setVisibility(View.VISIBLE);
            holder.expandableLayout.setVisibility(View.GONE);
            DataItem dataItem = notificationGroups.get(position).getDataItems().get(0);

            if (iconCache.containsKey(dataItem.getPackageName()) && iconCache.get(dataItem.getPackageName()) != null) {
                holder.icon.setImageDrawable(iconCache.get(dataItem.getPackageName()));
            } else {
                holder.icon.setImageResource(R.mipmap.ic_launcher);
            }
            holder.itemLayout.setTag("" + dataItem.getId());
            holder.name.setText(dataItem.getAppName());

            // An empty title or description hides its view, so a reused row shows no stale text
            // from an earlier bind.
            if (dataItem.getTitle_txt().length() != 0) {
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(dataItem.getTitle_txt());
            } else {
                holder.text.setVisibility(View.GONE);
            }

            if (dataItem.getDesc_text().length() != 0) {
                holder.preview.setVisibility(View.VISIBLE);
                holder.preview.setText(dataItem.getDesc_text());
            } else {
                holder.preview.setVisibility(View.GONE);
            }

            if (dataItem.shouldShowDate()) {
                holder.date.setVisibility(View.VISIBLE);
                holder.date.setText(dataItem.getDate());
            } else {
                holder.date.setVisibility(View.GONE);
            }

            // Kind 0 makes NotificationClickListener treat the target as this adapter and the data
            // as the item.
            holder.itemView.setOnClickListener(new NotificationClickListener(this, dataItem, 0));
        }
    }

    // Number of notification groups
    @Override
    public int getItemCount() {
        return notificationGroups.size();
    }

    public void refreshNotifications() {
        // With no running listener service the current groups and the empty-state views are left
        // as they are, but the final notify still runs.
        if(NotificationListener.instance!=null) {
            notificationGroups.clear();
            StatusBarNotification[] activeNotifications = null;
            NotificationListenerService notiListenerSvs = NotificationListener.instance;
            if (notiListenerSvs != null) {
                // Any failure reading the active notifications leaves the array null, which yields
                // zero groups and the empty state.
                try {
                    activeNotifications = notiListenerSvs.getActiveNotifications();
                } catch (Exception ignored) {
                }
            }

            if (activeNotifications != null && activeNotifications.length > 0) {
                int sizeSafe = activeNotifications.length;
                for (int s = 0; s < sizeSafe; s++) {
                    NotificationObject noti = new NotificationObject(
                            context, activeNotifications[s], true, -1
                    );
                    DataItem dataItem = new DataItem(context, s, noti.toString(), dateFormat, iconCache);

                    if (noti.getText().length() == 0 || noti.getTitle().length() == 0) {
                        continue;
                    }
                    if(dataItem.getPackageName().equals("com.miui.notification"))
                    {
                        continue;
                    }

                    // A notification whose app name is one of these three system names skips
                    // grouping: each gets its own one-item group, with no duplicate check.
                    if (!(noti.getAppName().equals("System UI") ||
                            noti.getAppName().equals("Android system") ||
                            noti.getAppName().equals("Android System"))) {

                        if (notificationGroups.size() == 0) {
                            ArrayList<DataItem> list = new ArrayList<DataItem>();
                            list.add(dataItem);
                            notificationGroups.add(new NotiListDataItem(noti.getAppName(), list));
                        } else {
                            // Groups are matched by app name with a linear search. For example,
                            // notifications from A, B, A give group A with two items and group B
                            // with one.
                            for (int groupIndex = 0; groupIndex < notificationGroups.size(); groupIndex++) {
                                if (notificationGroups.get(groupIndex).getAppname().equals(noti.getAppName())) {
                                    // An item the group already contains, or one whose description
                                    // text equals that of an item in the group, is dropped, so two
                                    // messages with the same body from one app keep only the
                                    // first.
                                    if (!notificationGroups.get(groupIndex).getDataItems().contains(dataItem)) {
                                        boolean add = true;
                                        ArrayList<DataItem> list = notificationGroups.get(groupIndex).getDataItems();
                                        for (int k = 0; k < list.size(); k++) {
                                            DataItem groupItem = list.get(k);
                                            if (groupItem.getDesc_text().equals(dataItem.getDesc_text())) {
                                                add = false;
                                                break;
                                            }
                                        }
                                        if (add) {
                                            notificationGroups.get(groupIndex).getDataItems().add(dataItem);
                                        }
                                    }
                                    break;
                                } else if (groupIndex == notificationGroups.size() - 1) {
                                    ArrayList<DataItem> list = new ArrayList<DataItem>();
                                    list.add(dataItem);
                                    notificationGroups.add(new NotiListDataItem(noti.getAppName(), list));
                                }
                            }
                        }
                    }
                    else {
                        ArrayList<DataItem> list = new ArrayList<DataItem>();
                        list.add(dataItem);
                        notificationGroups.add(new NotiListDataItem(noti.getAppName(), list));
                    }
                }
            }
                    // The empty-state views follow the groups just read, none included.
                    if(notificationGroups.size()==0)
                    {
                        // ControlPanel's static views must already exist whenever a refresh finds
                        // a running listener.
                        ControlPanel.noNotificationsText.setVisibility(View.VISIBLE);
                        ControlPanel.closeLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        ControlPanel.closeLayout.setVisibility(View.VISIBLE);
                        ControlPanel.noNotificationsText.setVisibility(View.GONE);
                        ControlPanel.closeImage.setImageResource(R.drawable.ic_round_close_24);
                    }
        }
        // Always notifies, so the list redraws even when the rebuild was skipped.
        notifyDataSetChanged();
    }


    /**
     * Returns the removed group, or null when pos is out of range, because get throws before
     * anything changes and the exception is swallowed.
     */
    public NotiListDataItem removeNotification(int pos) {
        // Remove a notification group safely
        NotiListDataItem removedItem = null;
        try {
            removedItem = notificationGroups.get(pos);
            notificationGroups.remove(pos);
            notifyItemRemoved(pos);
            // The rows below move up one place; they are bound again so their click listeners
            // hold their new positions.
            notifyItemRangeChanged(pos, notificationGroups.size() - pos);
            // Emptying the list sends the same ACTION_COLLLAPERD broadcast that the click
            // listeners send after opening an app.
            if (notificationGroups.size() == 0)
                context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
        } catch (Exception ignored) {
        }
        return removedItem;
    }
}
