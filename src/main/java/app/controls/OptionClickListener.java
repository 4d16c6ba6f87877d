/*
 * A single click listener with two behaviours, chosen by kind, that casts owner and item to
 * different types in each case. Kind 0 removes a control from the included list in the editing
 * activity: it moves the model to the available list, gives both adapters their current lists, and
 * switches each list between its recycler and its empty-state text. Any other kind opens a colour
 * picker seeded with the saved solid colour and closes the dialog that was clicked. Passing an
 * owner or item of the wrong type for the kind throws ClassCastException.
 */
package app.controls;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorShape;
import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;
import com.torlerio.flexcontrolcenterthemes.activities.EditControlActivity;
import com.torlerio.flexcontrolcenterthemes.models.ControlsModel;

import java.util.Objects;

import app.overlay.ControlPrefStore;

public final class OptionClickListener implements View.OnClickListener {
    /**
     * 0 means remove a control. Any other value means open the colour picker.
     */
    public final int kind;
    public final Object owner;
    public final Object item;

    public OptionClickListener(Object owner, Object item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ControlListAdapter controlListAdapter = (ControlListAdapter) this.owner;
                ControlsModel controlsModel = (ControlsModel) this.item;
                // The adapter's listener must be the EditControlActivity. A null listener fails
                // the requireNonNull check on the next line.
                EditControlActivity editControlActivity = (EditControlActivity) controlListAdapter.listener;
                Objects.requireNonNull(editControlActivity);
                // The model is moved only if it is still marked as added. This keeps a second tap
                // from adding it to the available list twice, but the adapters and views below are
                // refreshed either way.
                if (controlsModel.isAdded()) {
                    controlsModel.setAdded(false);
                    editControlActivity.availableControls.add(controlsModel);
                    editControlActivity.includedControls.remove(controlsModel);
                }
                // Scrolls the available list to its end, where the control that was just returned
                // was appended.
                editControlActivity.availableRecycler.scrollToPosition(editControlActivity.availableControls.size() - 1);
                ControlListAdapter addedAdapter = editControlActivity.addedAdapter;
                // Both adapters get the activity's current lists reassigned before
                // notifyDataSetChanged, so each redraws from the activity's state.
                addedAdapter.controls = editControlActivity.includedControls;
                addedAdapter.notifyDataSetChanged();
                ControlsAdapter controlsAdapter = editControlActivity.availableAdapter;
                controlsAdapter.controls = editControlActivity.availableControls;
                controlsAdapter.notifyDataSetChanged();
                // An empty available list hides its recycler (INVISIBLE) and shows the "no more"
                // text. Otherwise the text is GONE and the recycler is shown.
                if (editControlActivity.availableControls.size() == 0) {
                    editControlActivity.availableRecycler.setVisibility(View.INVISIBLE);
                    editControlActivity.noMoreText.setVisibility(View.VISIBLE);
                } else {
                    editControlActivity.noMoreText.setVisibility(View.GONE);
                    editControlActivity.availableRecycler.setVisibility(View.VISIBLE);
                }
                // The same empty-state switch is applied to the included list. Both branches
                // return so control does not fall through into the colour-picker case.
                if (editControlActivity.includedControls.size() == 0) {
                    editControlActivity.addedRecycler.setVisibility(View.INVISIBLE);
                    editControlActivity.noIncludeText.setVisibility(View.VISIBLE);
                    return;
                } else {
                    editControlActivity.addedRecycler.setVisibility(View.VISIBLE);
                    editControlActivity.noIncludeText.setVisibility(View.GONE);
                    return;
                }
            default:
                // Here owner must be the ControlSettingsActivity and item the dialog that should
                // close.
                ControlSettingsActivity controlSettingsActivity = (ControlSettingsActivity) this.owner;
                Dialog dialog = (Dialog) this.item;
                int[] presets = ColorPickerDialog.MATERIAL_COLORS;
                ControlPrefStore settings = controlSettingsActivity.getSettings();
                // The picker opens on the stored "solid_color". If none is stored, it falls back
                // to the black colour resource.
                int solidColor = settings.prefs.getInt("solid_color", ContextCompat.getColor(controlSettingsActivity.getActivity(), R.color.black));
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
                Bundle bundle = new Bundle();
                // These keys set up the picker: custom mode with alpha and colour shades, presets
                // turned off, circle swatches, and the library's default titles and button texts.
                bundle.putInt("id", 0);
                bundle.putInt("dialogType", ColorPickerDialog.TYPE_CUSTOM);
                bundle.putInt("color", solidColor);
                bundle.putIntArray("presets", presets);
                bundle.putBoolean("alpha", true);
                bundle.putBoolean("allowCustom", true);
                bundle.putBoolean("allowPresets", false);
                bundle.putInt("dialogTitle", R.string.cpv_default_title);
                bundle.putBoolean("showColorShades", true);
                bundle.putInt("colorShape", ColorShape.CIRCLE);
                bundle.putInt("presetsButtonText", R.string.cpv_presets);
                bundle.putInt("customButtonText", R.string.cpv_custom);
                bundle.putInt("selectedButtonText", R.string.cpv_select);
                colorPickerDialog.setArguments(bundle);
                colorPickerDialog.show(controlSettingsActivity.getSupportFragmentManager(), "color-picker-dialog");
                // The clicked dialog is dismissed only after the picker is shown.
                dialog.dismiss();
                return;
        }
    }
}
