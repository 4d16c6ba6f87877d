/*
 * Exercises the control editor against preferences seeded as a first launch leaves them, with a
 * JSON list holding only Alarm under "include_control". The checks are that taps move controls
 * between the available and included lists, that a drag reorders them, and that saving writes that
 * order back and rebuilds the control panel's pager. tapIcon finds a row by its visible name and
 * clicks its add or remove icon. stored reads the list back through ControlPrefStore.loadControls,
 * so assertions see what was saved rather than the editor's lists. Back must leave the seed
 * untouched, and saving an empty list drops the panel to one page with its dots gone.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.enums.Controls;
import com.torlerio.flexcontrolcenterthemes.models.ControlsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.controls.ExtraControlsAdapter;
import app.controls.TileAdapter;
import app.overlay.ControlPrefStore;
import app.panel.ControlPanel;

@RunWith(RobolectricTestRunner.class)
public class EditControlActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private EditControlActivity editor;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = new ControlPrefStore(app).prefs;
        // As the first launch leaves it: the Alarm control included, the control centre on.
        prefs.edit().putString("include_control", new Gson().toJson(List.of(
                new ControlsModel(Controls.Alarm.getResId(), Controls.Alarm.getControlName(), true))))
                .putBoolean("STATS_ENABLE_PANEL", true).commit();
        PhoneSteps.grantAll(app);
        PhoneSteps.connectAccessibility();
        // The editor is built only after the seed and grants are in place, since it already lists
        // Alarm among the included controls once set up.
        editor = Robolectric.buildActivity(EditControlActivity.class).setup().get();
        PhoneSteps.idle(0, editor);
    }

    @After
    public void tearDown() {
        PhoneSteps.shutDown();
    }

    /** Taps the add (+) or remove (−) icon of the row showing that control. */
    private void tapIcon(RecyclerView list, String name) {
        // Only rows attached as children are searched, so a control scrolled out of view counts as
        // not listed and fails with an AssertionError naming it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.control_name)).getText().toString())) {
                row.findViewById(R.id.add_item).performClick();
                PhoneSteps.idle(0, editor);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private List<String> stored() {
        // A fresh store is built on each call, so the names come from the saved preferences, not
        // from the editor's in-memory lists.
        return names(new ControlPrefStore(app).loadControls("include_control"));
    }

    private static List<String> names(List<ControlsModel> models) {
        List<String> names = new ArrayList<>();
        for (ControlsModel model : models) {
            names.add(model.getControlName());
        }
        return names;
    }

    @Test
    public void addRemoveDragAndSaveLeaveThatOrderStoredAndOnThePanelsSecondPage() {
        String battery = Controls.values()[2].getControlName(), dark = Controls.values()[3].getControlName();
        tapIcon(editor.availableRecycler, battery);
        tapIcon(editor.availableRecycler, dark);
        tapIcon(editor.addedRecycler, Controls.Alarm.getControlName());
        // After two adds and one removal the included list holds battery then dark, in tap order,
        // and Alarm is back among the available ones.
        assertEquals(List.of(battery, dark), names(editor.includedControls));
        assertTrue(names(editor.availableControls).contains(Controls.Alarm.getControlName()));

        // Dragging the second included control above the first.
        editor.touchCallback.onMove(editor.addedRecycler, editor.addedRecycler.findViewHolderForAdapterPosition(1),
                editor.addedRecycler.findViewHolderForAdapterPosition(0));
        // The onMove call above moves the control at position 1 to position 0, so the order saved
        // by done is dark, then battery.
        editor.doneButton.performClick();

        assertEquals(List.of(dark, battery), stored());
        assertTrue(editor.isFinishing());
        ControlPanel panel = ControlPanel.instance;
        // Two pager items are expected, the second holding the included controls, and the page
        // dots are shown.
        assertEquals(2, panel.pagerAdapter.getItemCount());
        assertEquals(View.VISIBLE, panel.dotLayout.getVisibility());
        app.sendBroadcast(new Intent("ACTION_OPEN"));
        // The broadcast is followed by an idle before paging, then page 1 is selected without
        // animation and idled again so its holder is bound.
        PhoneSteps.idle(300);
        panel.viewPager.setCurrentItem(1, false);
        PhoneSteps.idle(100);
        // The pager's first child is taken as the RecyclerView that holds its pages; position 1's
        // TileViewHolder gives the nested list whose adapter models are compared.
        RecyclerView pages = (RecyclerView) panel.viewPager.getChildAt(0);
        TileAdapter.TileViewHolder page1 = (TileAdapter.TileViewHolder) pages.findViewHolderForAdapterPosition(1);
        assertEquals(List.of(dark, battery), names(((ExtraControlsAdapter) page1.controlsList.getAdapter()).models));
    }

    @Test
    public void backLeavesWithoutSaving() {
        tapIcon(editor.availableRecycler, Controls.values()[2].getControlName());

        // Back discards the pending add, so the stored list still holds only Alarm.
        editor.backButton.performClick();

        assertTrue(editor.isFinishing());
        assertEquals(List.of(Controls.Alarm.getControlName()), stored());
    }

    @Test
    public void savingAnEmptyListHidesThePanelsSecondPage() {
        tapIcon(editor.addedRecycler, Controls.Alarm.getControlName());
        // Removing the last included control shows the empty-list text before anything is saved.
        assertEquals(View.VISIBLE, editor.noIncludeText.getVisibility());

        editor.doneButton.performClick();

        assertTrue(stored().isEmpty());
        // Saving an empty list leaves the pager with a single item and sets the dot row to GONE.
        assertEquals(1, ControlPanel.instance.pagerAdapter.getItemCount());
        assertEquals(View.GONE, ControlPanel.instance.dotLayout.getVisibility());
    }
}
