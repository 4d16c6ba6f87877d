/*
 * Click handler for two targets chosen by caseId. Case 0 marks the left-side panel position on the
 * edge settings screen, stores it and broadcasts UPDATE_POSITION_PANEL. Any other value closes the
 * popup control panel through togglePanel(false).
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torlerio.flexcontrolcenterthemes.activities.EdgeSettActivity;

import app.panel.PopupControlView;

/**
 * Click listener for the edge settings screen and the popup control panel.
 */
public final class EdgeSettingsClickListener implements View.OnClickListener {

    public final int caseId;
    public final Object target;

    public EdgeSettingsClickListener(Object target, int caseId) {
        super();
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {

        switch (caseId) {
            case 0:
                final EdgeSettActivity activity = (EdgeSettActivity) this.target;

                // Only the left image ends up selected, which matches the value 1 stored next;
                // PanelPositionClickListener stores 0 for the bottom position.
                activity.leftImage.setSelected(true);
                activity.bottomImage.setSelected(false);
                activity.rightImage.setSelected(false);
                activity.prefs.getEditor().putInt("POSITION_PANEL", 1).apply();
                activity.sendBroadcast(new Intent("UPDATE_POSITION_PANEL"));
                break;
            default:
                final PopupControlView view = (PopupControlView) this.target;

                view.togglePanel(false);
                break;
        }

    }
}
