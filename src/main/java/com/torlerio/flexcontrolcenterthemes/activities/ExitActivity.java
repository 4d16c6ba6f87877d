package com.torlerio.flexcontrolcenterthemes.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl;

import app.controls.ActionClickListener;

import app.listeners.CropClickListener;

import app.panel.NativeAdLoader;

// ExitActivity is responsible for displaying an exit confirmation dialog and handling user actions.

public class ExitActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        // Set up listener for the "No" button
        findViewById(R.id.no).setOnClickListener(new CropClickListener(this,0));

        // Show a large native ad or a small banner
        if (FlexControl.getAdmob3Counter() == 1) {
            NativeAdLoader.showNativeBannerAlt(this, findViewById(R.id.framLarge), findViewById(R.id.rlNative), 0);
        } else {
            NativeAdLoader.showNativeBanner(this, findViewById(R.id.framSmall), findViewById(R.id.rlBanner), 0);
        }

        // Set up listener for the "Yes" button
        findViewById(R.id.yes).setOnClickListener(new ActionClickListener(this,1));
    }

}
