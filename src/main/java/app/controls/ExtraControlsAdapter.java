/*
 * RecyclerView adapter for the extra-control tiles. Each bind sets the icon, name and text colour
 * from ControlPrefStore, then reads live system state to pick the active or inactive tint: the Do
 * Not Disturb filter, night mode, brightness mode, screen timeout, or whether a clock, calculator
 * or camera app exists. Taps and long presses go to ControlTileClickListener and
 * ControlLongClickListener, which receive this adapter. openCamera turns off the panel's torch
 * through CameraHolder and then launches the camera app. Colours are reread on every bind, so
 * rebinding picks up saved changes.
 */
package app.controls;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.hardware.camera2.CameraAccessException;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.CameraHolder;
import app.overlay.AppUtils;
import app.overlay.ControlPrefStore;
import app.panel.ControlPanel;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.customview.CustomImageView;
import com.torlerio.flexcontrolcenterthemes.customview.CustomLinerLayout;
import com.torlerio.flexcontrolcenterthemes.enums.Controls;
import com.torlerio.flexcontrolcenterthemes.models.ControlsModel;

import java.util.ArrayList;

/**
 * Binds the extra-control tiles. Each tile's background tint shows whether its feature is active,
 * using colours from ControlPrefStore.
 */
public class ExtraControlsAdapter extends RecyclerView.Adapter {

    /**
     * Assigned only during binding and read by openCamera, so openCamera relies on at least one
     * bind having run.
     */
    public ControlPrefStore prefs;
    /**
     * Used for resources, system services, the pref store and starting the camera app in
     * openCamera.
     */
    public Context context;
    /**
     * Read by position on every bind; changes to it show only after the adapter is notified.
     */
    public ArrayList<ControlsModel> models;

    public ExtraControlsAdapter(Context context, ArrayList<ControlsModel> models) {
        this.context = context;
        this.models = models;
    }

    public class ControlViewHolder extends RecyclerView.ViewHolder {

        public CustomImageView icon;
        public TextView name;
        public CustomLinerLayout layout;

        public ControlViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.control_icon);
            name = itemView.findViewById(R.id.control_name);
            layout=itemView.findViewById(R.id.main_layout);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_extra_control, parent, false);

        return new ControlViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ControlsModel model = models.get(position);
        // The cast holds because onCreateViewHolder only ever returns ControlViewHolder.
        ControlViewHolder tileHolder = (ControlViewHolder) holder;
        // A new store is built on every bind and replaces the previous one.
        prefs = new ControlPrefStore(context);

        tileHolder.icon.setImageResource(model.getIcons());
        // White is the fallback when tile_icon_color has never been saved, and text_color below
        // falls back the same way.
        tileHolder.icon.setImageTintList(ColorStateList.valueOf(prefs.prefs.getInt("tile_icon_color", ContextCompat.getColor(context,R.color.white))));
        tileHolder.name.setText(model.getControlName());
        // Marquee text scrolls only while the view is selected.
        tileHolder.name.setSelected(true);
        tileHolder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tileHolder.name.setTextColor(prefs.prefs.getInt("text_color", ContextCompat.getColor(context,R.color.white)));

        // Branches are keyed on control names. A name that matches none of them gets the inactive
        // tint.
        if (model.getControlName().equals(Controls.DND.getControlName())){
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int currentInterruptionFilter;
            // Below API 23 this branch sets no tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The filter constants run from UNKNOWN 0 and ALL 1 (Do Not Disturb off) up to
                // ALARMS 4. For example, priority only returns 2, which is greater than 1, so the
                // tile gets active_tile.
                currentInterruptionFilter = notificationManager.getCurrentInterruptionFilter();
                // The tile is active for every Do Not Disturb filter: priority only, none and
                // alarms only. All (and unknown) show as inactive.
                if (currentInterruptionFilter>NotificationManager.INTERRUPTION_FILTER_ALL){
                    tileHolder.layout.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("active_tile", ContextCompat.getColor(context,R.color.default_active))));
                }else {
                    tileHolder.layout.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context,R.color.default_tile))));
                }
            }

        }else if (model.getControlName().equals(Controls.DarkMode.getControlName())){
            // UI_MODE_NIGHT_UNDEFINED matches neither case, so no tint is set.
            switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                // Masking with UI_MODE_NIGHT_MASK drops the UI mode type bits, so only the night
                // setting decides the case.
                case Configuration.UI_MODE_NIGHT_NO:
                    tileHolder.layout.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context,R.color.default_tile))));
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    tileHolder.layout.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("active_tile", ContextCompat.getColor(context,R.color.default_active))));
                    break;
            }
        }else if (model.getControlName().equals(Controls.Auto.getControlName())){

            try {
                // The setting is 1 for automatic and 0 for manual; a missing setting throws, and
                // the catch leaves the tile without a new tint.
                if (Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    tileHolder.layout.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("active_tile", ContextCompat.getColor(context,R.color.default_active))));
                } else {
                    tileHolder.layout.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context,R.color.default_tile))));
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

        }else if (model.getControlName().equals(Controls.Timeout.getControlName())) {

            try {
                // The tile is active whenever the timeout is not Integer.MAX_VALUE. This branch
                // never sets the inactive tint.
                if (Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT) != Integer.MAX_VALUE) {
                    // For example, a 30000 ms timeout differs from Integer.MAX_VALUE, so the tile
                    // gets active_tile.
                    tileHolder.layout.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("active_tile", ContextCompat.getColor(context,R.color.default_active))));
                }
            } catch (Settings.SettingNotFoundException e) {
                // A missing setting is only logged, and the tile keeps whatever tint it already
                // had.
                e.printStackTrace();
            }

        }else if (model.getControlName().equals(Controls.Alarm.getControlName())) {
            // The tile is active when an app is found for the "Clock" label, else inactive.
            // Calculator and Camera below follow the same rule.
            if (new AppUtils().getPackageNameForApp(context, "Clock") != null) {
                tileHolder.layout.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("active_tile", ContextCompat.getColor(context,R.color.default_active))));
            } else {
                tileHolder.layout.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context,R.color.default_tile))));
            }

        }else if (model.getControlName().equals(Controls.Calculator.getControlName())) {
            if (new AppUtils().getPackageNameForApp(context, "Calculator") != null) {
                tileHolder.layout.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("active_tile", ContextCompat.getColor(context,R.color.default_active))));
            } else {
                tileHolder.layout.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context,R.color.default_tile))));
            }

        }else if (model.getControlName().equals(Controls.Camera.getControlName())) {
            // openCamera uses the same lookup to decide whether it can launch anything.
            if (new AppUtils().getPackageNameForApp(context, "Camera") != null) {
                tileHolder.layout.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("active_tile", ContextCompat.getColor(context,R.color.default_active))));
            } else {
                tileHolder.layout.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context,R.color.default_tile))));
            }

        }else {
            // Every unrecognised control name lands here, so such tiles always get the inactive
            // colour.
            tileHolder.layout.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context,R.color.default_tile))));
        }

        // Both listeners are replaced on every bind, so they always refer to the model at this
        // position.
        tileHolder.itemView.setOnLongClickListener(new ControlLongClickListener(this, model));

        // The holder goes to the click listener along with the model, giving it this row's views.
        tileHolder.itemView.setOnClickListener(new ControlTileClickListener(this,model, tileHolder));

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Launches the camera app, first turning the torch off if the panel has it on.
     */
    public final void openCamera() {
        try {
            // This reads ControlPanel.instance directly; if that is null, the NullPointerException
            // goes to the outer catch and shows the second toast.
            if (ControlPanel.instance.torchEnabled) {
                try {
                    // A CameraAccessException is only logged; the torch flag, pref and broadcast
                    // below are still updated.
                    CameraHolder.getInstance().cameraManager.turnOffTorch();
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                ControlPanel.instance.torchEnabled = false;
                // prefs is the store made by the most recent bind. torch_enable is written so the
                // saved state matches the cleared flag, and ACTION_TORCH then announces the
                // change.
                prefs.getEditor().putBoolean("torch_enable", false).apply();
                context.sendBroadcast(new Intent("ACTION_TORCH"));
            }
            // The package lookup runs twice: once to test for a match and once to build the launch
            // intent.
            if (new AppUtils().getPackageNameForApp(context, "Camera") != null) {
                context.startActivity(new AppUtils().getLaunchIntent(context, new AppUtils().getPackageNameForApp(context, "Camera")));
            } else {
                Toast.makeText(context, "No Settings Found.", Toast.LENGTH_SHORT).show();
            }
            // Sent whether or not a camera app was found, but skipped if anything above throws.
            context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
        } catch (Exception e) {
            // Any failure, from a missing panel to a failed launch, ends here; the two trailing
            // dots tell this toast apart from the not-found one above.
            Toast.makeText(context, "No Settings Found..", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
