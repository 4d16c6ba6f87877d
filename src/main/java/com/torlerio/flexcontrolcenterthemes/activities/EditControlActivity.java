/*
 * Builds two lists for choosing controls: the controls already included, loaded from the
 * "include_control" preference, and every Controls enum entry not among them. Each list feeds its
 * own RecyclerView and adapter, and a placeholder text is shown in place of an empty list. The
 * activity passes itself to both adapters and implements ControlSelectionListener. The included
 * list can be reordered by vertical drag, which swaps entries in includedControls in place; the
 * back and done buttons go to separate listener objects.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.enums.Controls;
import com.torlerio.flexcontrolcenterthemes.models.ControlsModel;

import app.controls.BackClickListener;
import app.controls.ControlsAdapter;
import app.controls.ControlListAdapter;

import app.listeners.SaveControlsListener;

import app.overlay.ControlPrefStore;

import app.callbacks.ControlSelectionListener;

import java.util.ArrayList;
import java.util.Collections;

import app.panel.NativeAdLoader;

// EditControlActivity is responsible for managing the customization of user controls.

public class EditControlActivity extends AppCompatActivity implements ControlSelectionListener {
    public RecyclerView availableRecycler, addedRecycler;
    /**
     * Holds only the enum controls whose names are absent from includedControls, and is filled
     * once in onCreate.
     */
    public ArrayList<ControlsModel> availableControls = new ArrayList<>();
    /**
     * Replaced in onCreate by the list loaded from preferences, then reordered by touchCallback as
     * the user drags.
     */
    public ArrayList<ControlsModel> includedControls = new ArrayList<>();
    public ControlListAdapter addedAdapter;
    public ControlsAdapter availableAdapter;
    public EditControlActivity activity;
    public ControlPrefStore prefs;
    public ImageView backButton, doneButton;
    public TextView noIncludeText, noMoreText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_control);
        activity = EditControlActivity.this;

        prefs = new ControlPrefStore(activity);

        // Initialize UI components
        backButton = findViewById(R.id.back_pressed);
        addedRecycler = findViewById(R.id.rv_added);
        availableRecycler = findViewById(R.id.rv_controls);
        noIncludeText = findViewById(R.id.no_include);
        noMoreText = findViewById(R.id.no_more);
        doneButton = findViewById(R.id.done_lay);

        // Load included controls from preferences
        includedControls = prefs.loadControls("include_control");

        // Show banner ads
        NativeAdLoader.showNativeBanner(this, findViewById(R.id.framSmall), findViewById(R.id.rlBanner), 1);

        // Initialize available controls
        ArrayList<ControlsModel> defaultControl = new ArrayList<>();
        // Each default entry is built from the enum's resource id and control name, with its third
        // argument set to false.
        for (Controls control : Controls.values()) {
            defaultControl.add(new ControlsModel(control.getResId(), control.getControlName(), false));
        }

        // Filter out included controls from available controls
        for (ControlsModel control : defaultControl) {
            // Matching is by control name only, so an included entry counts even if its other
            // fields differ. With enum entries A, B and C and an included list of [C], the loop
            // adds A and B; if nothing is included, every enum entry becomes available.
            boolean isIncluded = false;
            for (ControlsModel includedControl : includedControls) {
                if (control.getControlName().equals(includedControl.getControlName())) {
                    isIncluded = true;
                    break;
                }
            }
            if (!isIncluded) {
                availableControls.add(control);
            }
        }

        // Set visibility for no more controls and recycler view
        if (availableControls.size() == 0) {
            // INVISIBLE keeps the empty list's layout space while the placeholder text is shown.
            availableRecycler.setVisibility(View.INVISIBLE);
            noMoreText.setVisibility(View.VISIBLE);
        } else {
            noMoreText.setVisibility(View.GONE);
            availableRecycler.setVisibility(View.VISIBLE);
        }

        // Set visibility for included control Views
        if (includedControls.size() == 0) {
            addedRecycler.setVisibility(View.INVISIBLE);
            noIncludeText.setVisibility(View.VISIBLE);
        } else {
            addedRecycler.setVisibility(View.VISIBLE);
            noIncludeText.setVisibility(View.GONE);
        }

        // Initialize adapters and layout manager
        addedAdapter = new ControlListAdapter(activity, includedControls, EditControlActivity.this);
        addedRecycler.setLayoutManager(new LinearLayoutManager(activity));
        addedRecycler.setAdapter(addedAdapter);

        availableAdapter = new ControlsAdapter(activity, availableControls, EditControlActivity.this);
        availableRecycler.setLayoutManager(new LinearLayoutManager(activity));
        availableRecycler.setAdapter(availableAdapter);

        // Set click listener for back button
        backButton.setOnClickListener(new BackClickListener(this, 1));

        // Set click listener for done button
        doneButton.setOnClickListener(new SaveControlsListener(this, 0));

        // Attach ItemTouchHelper to RecyclerView
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        // The touch helper is attached only to the included list, so available controls cannot be
        // dragged.
        touchHelper.attachToRecyclerView(addedRecycler);
    }

    // ItemTouchHelper callback for drag-and-drop functionality
    public ItemTouchHelper.SimpleCallback touchCallback = new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Both positions are read before the swap, while each holder still reports where it
            // sits.
            int draggedPosition = viewHolder.getAdapterPosition();
            int targetPosition = target.getAdapterPosition();
            // The backing list is swapped before the adapter is notified, so the data order
            // matches what is shown. Dragging from 0 to 1 on [A, B, C] gives [B, A, C].
            Collections.swap(includedControls, draggedPosition, targetPosition);
            recyclerView.getAdapter().notifyItemMoved(draggedPosition, targetPosition);
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // Swiping is disabled
        }
    };
}
