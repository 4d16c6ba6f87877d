/*
 * Holds the views of one notification row, looked up once from the item layout so that binding
 * does no searching. Each row carries two layouts, normalNoti for a one-item group and
 * expandableLayout for a merged group, and NotificationAdapter shows one and hides the other on
 * every bind. The expand listeners change a merged group's views directly through these fields.
 */
package app.controls;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlerio.flexcontrolcenterthemes.R;

public class NotificationViewHolder extends RecyclerView.ViewHolder {

    /**
     * Tagged with the item's id when a one-item group is bound.
     */
    public LinearLayout itemLayout;
    public ImageView icon;
    public TextView name;
    public TextView preview;
    public TextView text;
    public TextView date;
    public LinearLayout normalNoti;
    public LinearLayout expandableLayout;
    public LinearLayout mergedListPreviewLayout;
    /**
     * Its height is set by the expand listeners to a fixed pixel count per item, and it gets a new
     * nested adapter on each bind.
     */
    public ListView extraList;
    public LinearLayout listItem;
    public ImageView listIcon;
    public ImageView listIconDrop;
    public TextView nameList;
    public TextView extraTotal;
    /**
     * Shown and hidden by the expand listeners, together with the drop icon swap.
     */
    public FrameLayout listOfTitle;
    /**
     * Preview slots for the first four items of a merged group; extraTotal counts the rest.
     */
    public TextView preview1;
    public TextView preview2;
    public TextView preview3;
    public TextView preview4;

    public NotificationViewHolder(View itemView) {
        super(itemView);

        itemLayout = itemView.findViewById(R.id.item);
        icon = itemView.findViewById(R.id.icon);
        name = itemView.findViewById(R.id.name);
        preview = itemView.findViewById(R.id.preview);
        text = itemView.findViewById(R.id.text);
        date = itemView.findViewById(R.id.date);

        normalNoti = itemView.findViewById(R.id.normal_noti);

        expandableLayout = itemView.findViewById(R.id.expandable_lin_lay);
        mergedListPreviewLayout = itemView.findViewById(R.id.main_mergedlist_preview_lay);
        extraList = itemView.findViewById(R.id.extra_list);
        listItem = itemView.findViewById(R.id.list_item);
        listIcon = itemView.findViewById(R.id.list_icon);
        listIconDrop = itemView.findViewById(R.id.list_icon_drop);
        nameList = itemView.findViewById(R.id.name_list);
        preview1 = itemView.findViewById(R.id.preview_1);
        preview2 = itemView.findViewById(R.id.preview_2);
        preview3 = itemView.findViewById(R.id.preview_3);
        preview4 = itemView.findViewById(R.id.preview_4);
        extraTotal = itemView.findViewById(R.id.extra_total);
        listOfTitle = itemView.findViewById(R.id.list_of_title);

    }
}
