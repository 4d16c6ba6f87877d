/*
 * Reads a JSON list of apps from the "ads_details" preference with Gson and shows it in a
 * three-column grid. A "no apps" text appears when the list is empty or could not be read.
 * Loading, the visibility check and adapter setup each sit in their own try block, so a failure in
 * one leaves the screen in that fallback state instead of ending the activity.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl;
import com.torlerio.flexcontrolcenterthemes.models.FlexAppData;

import app.listeners.SettingsClickListener3;

import app.controls.AppsAdapter;

import app.types.AppsListTypeToken;

import java.util.ArrayList;
import java.util.Objects;

import com.google.gson.Gson;

// OthersAppsActivity is responsible for displaying a list of recommended apps.

public class OthersAppsActivity extends AppCompatActivity {

    public ImageView backButton;
    public RecyclerView appsRecycler;
    public AppsAdapter appsAdapter;
    public TextView noAppsText;
    public ArrayList<FlexAppData> apps = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_apps);

        // Initialize UI components
        backButton = findViewById(R.id.back_pressed);
        appsRecycler = findViewById(R.id.rv_apps_list);
        noAppsText = findViewById(R.id.no_apps);

        // Set up listener for the back button
        backButton.setOnClickListener(new SettingsClickListener3(this,1));

        // Load apps list from the JSON stored in preferences
        try {
            FlexControl app = FlexControl.instance;
            // If FlexControl.instance is null this throws, the outer catch runs, and apps keeps
            // its initial empty list.
            Objects.requireNonNull(app);
            ArrayList<FlexAppData> list;
            try {
                list = new Gson().fromJson(FlexControl.prefs.getString("ads_details", ""), new AppsListTypeToken(app).type);
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure sets apps to null, which the next block handles.
                list = null;
            }
            apps = list;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Show or hide the "no apps" message based on the list size
        try {
            // A null apps list throws here, and the catch shows the "no apps" text, the same as
            // for an empty list.
            if (apps.size() == 0) {
                noAppsText.setVisibility(View.VISIBLE);
            } else {
                noAppsText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            noAppsText.setVisibility(View.VISIBLE);
        }

        // Set up the RecyclerView with the app list
        try {
            // The adapter is set only when there is at least one app; with seven apps the grid
            // shows rows of 3, 3 and 1.
            if (apps != null && apps.size() >= 1) {
                appsAdapter = new AppsAdapter(this, apps);
                appsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
                appsRecycler.setAdapter(appsAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
