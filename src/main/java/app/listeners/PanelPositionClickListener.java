/*
 * Click handler that selects the bottom panel position. It highlights only the bottom image,
 * stores POSITION_PANEL as 0 and broadcasts UPDATE_POSITION_PANEL to announce the change.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torlerio.flexcontrolcenterthemes.activities.EdgeSettActivity;

/**
 * Listener for a request to edit position of panel.
 */
public final class PanelPositionClickListener implements View.OnClickListener {

    public final EdgeSettActivity activity;

    public PanelPositionClickListener(EdgeSettActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.bottomImage.setSelected(true);
        activity.rightImage.setSelected(false);
        activity.leftImage.setSelected(false);
        // 0 stands for the bottom position here; EdgeSettingsClickListener writes 1 for the left
        // position.
        activity.prefs.getEditor().putInt("POSITION_PANEL", 0).apply();
        activity.sendBroadcast(new Intent("UPDATE_POSITION_PANEL"));
    }
}
