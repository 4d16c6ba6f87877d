/*
 * Landing screen after the splash. It wires the start, privacy, rate and share views to listener
 * objects, each given this activity and an action code. It shows a large native ad or a small
 * banner depending on FlexControl.getAdmob3Counter(). Back opens ExitActivity.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl;

import app.listeners.ActionClickListener;
import app.listeners.MainShareClickListener;
import app.listeners.SettingsActionClickListener;
import app.listeners.SettingsClickListener;

import app.panel.NativeAdLoader;

import app.overlay.ControlPrefStore;

public class StartActivity extends AppCompatActivity {
    public StartActivity activity;
    public long lastClickTime = 0;
    public ControlPrefStore preferences;


    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this screen; ExitActivity opens on top of
        // it.
        startActivity(new Intent(activity, ExitActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        activity = this;
        preferences = new ControlPrefStore(this);
        findViewById(R.id.start).setOnClickListener(new ActionClickListener(this, 2));
        findViewById(R.id.privacypolicy).setOnClickListener(new SettingsClickListener(this, 2));

        // A counter of exactly 1 uses the large native slots; any other value uses the small
        // banner slots.
        if (FlexControl.getAdmob3Counter() == 1) {
            NativeAdLoader.showNativeBannerAlt(this, findViewById(R.id.framLarge), findViewById(R.id.rlNative), 1);
        } else {
            NativeAdLoader.showNativeBanner(this, findViewById(R.id.framSmall), findViewById(R.id.rlBanner), 1);
        }

        findViewById(R.id.rateus).setOnClickListener(new SettingsActionClickListener(this, 2));
        findViewById(R.id.share_layyy).setOnClickListener(new MainShareClickListener(this, 1));
    }
}
