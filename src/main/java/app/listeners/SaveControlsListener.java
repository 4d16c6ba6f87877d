/*
 * Action 0 saves the edited control list and closes the editor; any other actionId sends a back
 * press to the resize screen.
 */
package app.listeners;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;

import com.torlerio.flexcontrolcenterthemes.activities.EditControlActivity;
import com.torlerio.flexcontrolcenterthemes.activities.ResizeImageActivity;
import com.torlerio.flexcontrolcenterthemes.models.ControlsModel;

import java.util.ArrayList;

import com.google.gson.Gson;
import app.overlay.ControlPrefStore;
import app.panel.ControlPanel;

public final class SaveControlsListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;


    @Override
    final public void onClick(View view) {
        switch (actionId) {
            case 0: {
                EditControlActivity editControlActivity = (EditControlActivity) target;
                ControlPrefStore prefs = editControlActivity.prefs;
                ArrayList<ControlsModel> list = editControlActivity.includedControls;
                // The included controls are stored as one Gson JSON string under include_control
                // before the panel refresh. apply() updates the in-memory preferences at once, so
                // later reads see the new list.
                prefs.getEditor().putString("include_control", new Gson().toJson(list)).apply();
                // The live panel is refreshed only when STATS_ENABLE_PANEL is set and
                // ControlPanel.instance exists. Any exception is printed, and the editor still
                // finishes.
                if (editControlActivity.prefs.prefs.getBoolean("STATS_ENABLE_PANEL", false)) {
                    try {
                        ControlPanel panel = ControlPanel.instance;
                        if (panel != null) {
                            panel.refresh();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                editControlActivity.finish();
                return;

            }
            default: {
                ComponentActivity resizeImageActivity = (ResizeImageActivity) target;
                // Calls onBackPressed on the activity directly rather than through its back
                // dispatcher.
                resizeImageActivity.onBackPressed();
                return;
            }
        }
    }

    public SaveControlsListener(AppCompatActivity appCompatActivity, int actionId) {
        this.actionId = actionId;
        this.target = appCompatActivity;
    }

}
