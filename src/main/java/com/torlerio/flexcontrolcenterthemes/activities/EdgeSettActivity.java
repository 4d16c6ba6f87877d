/*
 * Loads the edge panel's saved size, color and position from ControlPrefStore and shows them in a
 * size seek bar, a color seek bar and three position images. Each control is then handed to a
 * separate listener object that receives this activity. The public view fields and prefs are the
 * state those listeners can reach, and all of them are assigned in onCreate before the first
 * listener is attached.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.customview.ColorSeekBar;

import androidx.core.content.ContextCompat;

import app.controls.BackPressedListener;
import app.controls.DialogDismissClickListener;

import app.listeners.EdgeSettingsClickListener;
import app.listeners.PanelColorListener;
import app.listeners.PanelPositionClickListener;
import app.listeners.HandleSizeSeekListener;

import app.overlay.ControlPrefStore;

import app.panel.NativeAdLoader;

/*
  This activity is responsible for managing settings related to the Edge Panel,
   allowing users to customize its appearance and behavior.
*/
public class EdgeSettActivity extends AppCompatActivity {

    public ImageView backButton;
    public ColorSeekBar colorSeekBar;
    public SeekBar sizeSeekBar;
    public LinearLayout bottomLayout, rightLayout, leftLayout;
    public ImageView leftImage, rightImage, bottomImage;
    public ControlPrefStore prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_edge);

        // Initialize UI components
        backButton = findViewById(R.id.back_pressed);
        colorSeekBar = findViewById(R.id.sb_color_follow_panel);
        sizeSeekBar = findViewById(R.id.sb_size_panel);
        bottomLayout = findViewById(R.id.lay_btm);
        rightLayout = findViewById(R.id.lay_right);
        leftLayout = findViewById(R.id.lay_left);
        leftImage = findViewById(R.id.left_img);
        rightImage = findViewById(R.id.right_img);
        bottomImage = findViewById(R.id.bottom_img);

        // Initialize preferences
        prefs = new ControlPrefStore(this);

        // Show ads
        NativeAdLoader.showNativeBanner(this, findViewById(R.id.framSmall), findViewById(R.id.rlBanner), 1);

        // Configure color seek bar
        colorSeekBar.setColorSeeds(R.array.colors);
        // The size bar's starting value comes from the "ACTION_TORCH" preference and defaults to
        // 90 when nothing is stored; its lower bound is set further down.
        sizeSeekBar.setProgress(prefs.prefs.getInt("ACTION_TORCH", 90));
        // A missing "COLOR_PANEL" entry falls back to the reds color resource, and the thumb is
        // then tinted with whatever color the bar reports after setColor.
        int panelColor = prefs.prefs.getInt("COLOR_PANEL", ContextCompat.getColor(EdgeSettActivity.this, R.color.reds));
        colorSeekBar.setColor(panelColor);
        colorSeekBar.setThumbColor(colorSeekBar.getColor());
        colorSeekBar.setOnColorChangeListener(new PanelColorListener(this));

        // Set position indicator
        int savedPosition = prefs.prefs.getInt("POSITION_PANEL", 1);
        // Position codes map 0 to bottom, 1 to left (the default) and 2 to right, and any other
        // stored value leaves all three images unselected. For example, a stored 2 selects only
        // rightImage.
        if (savedPosition == 0) {
            bottomImage.setSelected(true);
        } else if (savedPosition == 1) {
            leftImage.setSelected(true);
        } else if (savedPosition == 2) {
            rightImage.setSelected(true);
        }

        // Back button listener
        backButton.setOnClickListener(new BackPressedListener(this,1));

        // Configure size seek bar
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // SeekBar.setMin exists only from API 26, so on older devices the bar keeps a minimum
            // of 0 and can go below 20.
            sizeSeekBar.setMin(20);

        }
        sizeSeekBar.setOnSeekBarChangeListener(new HandleSizeSeekListener(this));

        // Position change listeners
        bottomLayout.setOnClickListener(new PanelPositionClickListener(this));
        leftLayout.setOnClickListener(new EdgeSettingsClickListener(this,0));
        rightLayout.setOnClickListener(new DialogDismissClickListener(this, 1));

    }
}
