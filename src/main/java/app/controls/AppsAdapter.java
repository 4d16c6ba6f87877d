/*
 * RecyclerView adapter over app entries from the config. Each row inflates item_apps, shows the
 * entry's name and loads its icon URL with Glide. A tap fires an ACTION_VIEW intent for the
 * entry's URL. The list is used as given and read again on every bind.
 */
package app.controls;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.models.FlexAppData;

import java.util.ArrayList;

/**
 * Grid of the maker's other apps from the config: icon and name; a tap opens the app's link.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {

    public Activity activity;
    /**
     * Read by position on every bind; a change to it only shows after the adapter is notified.
     */
    public ArrayList<FlexAppData> apps;

    public AppsAdapter(Activity activity, ArrayList<FlexAppData> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apps, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        final FlexAppData app = apps.get(position);
        holder.name.setText(app.getApp_name());
        // Glide ties the load to the activity's lifecycle, and a new load into the same image view
        // replaces the old one, so recycled rows don't show a stale icon.
        Glide.with(activity).load(app.getApp_icon()).into(holder.icon);
        // A new listener is made on every bind and captures this row's entry, so a recycled holder
        // opens the link of the app it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If no installed app can handle the link, startActivity throws; the error is
                    // logged and the tap does nothing.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getApp_url())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
