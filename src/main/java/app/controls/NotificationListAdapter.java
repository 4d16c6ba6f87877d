/*
 * Shows notification entries through an ArrayAdapter, one row per DataItem, with the app icon
 * taken from a map keyed by package name. Rows reuse their child views through a RowViewHolder
 * kept in the view's tag. Each bind hands the row a NotificationItemClickListener for its current
 * item.
 */
package app.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.models.DataItem;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationListAdapter extends ArrayAdapter<DataItem> implements View.OnClickListener {
    public HashMap<String, Drawable> iconCache = new HashMap<>();
    public Context context;
    public ArrayList<DataItem> items;

    public NotificationListAdapter(ArrayList<DataItem> notiList, Context context, HashMap<String, Drawable> iconList) {
        super(context, R.layout.list_row_item, notiList);
        this.items = notiList;
        this.context = context;
        // Replaces the empty map created at the field declaration, so icon lookups use the map the
        // caller passes in.
        this.iconCache = iconList;
    }

    @Override
    public void onClick(View view) {
        getItem(((Integer) view.getTag()).intValue());
    }

    public class RowViewHolder {
        public LinearLayout row;
        public ImageView icon;
        public TextView nameView;
        public TextView previewView;
        public TextView titleView;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RowViewHolder viewHolder;
        DataItem dataItem = this.items.get(position);
        // A null view means a fresh row, so the layout is inflated and its children cached in the
        // tag. Otherwise the holder is read back from the recycled view.
        if (view == null) {
            viewHolder = new RowViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_row_item, viewGroup, false);
            viewHolder.row = view.findViewById(R.id.main_noti_listview);
            viewHolder.row.getMeasuredHeight();
            viewHolder.icon = view.findViewById(R.id.icon_listview);
            viewHolder.nameView = view.findViewById(R.id.name_listview);
            viewHolder.titleView = view.findViewById(R.id.text_listview);
            viewHolder.previewView = view.findViewById(R.id.preview_listview);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RowViewHolder) view.getTag();
        }
        // The launcher icon is the fallback both when the package has no entry and when its entry
        // is null.
        if (!this.iconCache.containsKey(dataItem.getPackageName()) || this.iconCache.get(dataItem.getPackageName()) == null) {
            viewHolder.icon.setImageResource(R.mipmap.ic_launcher);
        } else {
            viewHolder.icon.setImageDrawable(this.iconCache.get(dataItem.getPackageName()));
        }
        viewHolder.nameView.setText(dataItem.getAppName());
        // An empty title or preview is hidden with GONE so it takes no space. Both branches set
        // visibility because a recycled row may still carry the other state.
        if (dataItem.getTitle_txt().length() != 0) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(dataItem.getTitle_txt());
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }
        if (dataItem.getDesc_text().length() != 0) {
            viewHolder.previewView.setVisibility(View.VISIBLE);
            viewHolder.previewView.setText(dataItem.getDesc_text());
        } else {
            viewHolder.previewView.setVisibility(View.GONE);
        }
        // A fresh listener on every bind keeps a recycled row pointing at the item now at its
        // position.
        viewHolder.row.setOnClickListener(new NotificationItemClickListener(this, dataItem, position));
        return view;
    }
}
