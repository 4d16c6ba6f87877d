/*
 * Runs a three-page guide in a ViewPager whose adapter receives three fragments in a fixed order.
 * A page-scroll callback records the current page in currentPosition, changes the next button's
 * label, shows or hides the previous button and refreshes three indicator views through
 * updateIndicators. onBackPressed reads currentPosition to step back one page before leaving the
 * activity. The next, previous, back and skip buttons are handled by separate listener objects
 * given this activity.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.fragments.FirstFragment;
import com.torlerio.flexcontrolcenterthemes.fragments.SecondFragment;
import com.torlerio.flexcontrolcenterthemes.fragments.ThirdFragment;

import app.controls.FragmentsPagerAdapter;
import app.controls.NavClickListener;
import app.controls.SettingsClickListener;

import app.listeners.HowToPagerListener;
import app.listeners.PagerNavListener;

import app.panel.NativeAdLoader;

import app.overlay.ControlPrefStore;

// HowToActivity shows a three-page guide

public class HowToActivity extends AppCompatActivity{

    public View leftIndicator, rightIndicator, centerIndicator;
    public TextView nextButton, previousButton, skipButton;
    public ViewPager pager;
    public FragmentsPagerAdapter pagerAdapter;
    /**
     * Set from the "fromSplash" intent extra; when it is true the skip button is made visible.
     */
    public boolean startedFromSplash = false;
    /**
     * Index of the page last reported by onPageScrolled, from 0 to 2, and read by onBackPressed.
     */
    public int currentPosition = 0;
    public ImageView backButton;
    public ControlPrefStore prefs;

    @Override
    public void onBackPressed() {
        // Back moves one page left from pages 1 and 2 and hands the press to the dispatcher only
        // from page 0. For example, pressing back on page 2 shows page 1 and leaves the activity
        // open.
        if (currentPosition == 2) {
            pager.setCurrentItem(1);
        } else if (currentPosition == 1) {
            pager.setCurrentItem(0);
        }else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to);

        // Initialize UI components
        nextButton = findViewById(R.id.next);
        previousButton = findViewById(R.id.previuos);
        skipButton = findViewById(R.id.skip);
        leftIndicator = findViewById(R.id.left_view);
        rightIndicator = findViewById(R.id.right_view);
        centerIndicator = findViewById(R.id.center_view);
        backButton = findViewById(R.id.back_pressed);
        prefs = new ControlPrefStore(HowToActivity.this);


        // The extra defaults to false, so a missing extra leaves the skip button in its layout
        // state.
        if (getIntent() != null) {
            startedFromSplash = getIntent().getBooleanExtra("fromSplash", false);
        }
        pager = findViewById(R.id.viewPager);
        if (startedFromSplash) {
            skipButton.setVisibility(View.VISIBLE);
        }

        // Set listeners
        backButton.setOnClickListener(new NavClickListener(this,1));

        // Show banner ad
        NativeAdLoader.showNativeBanner(this, findViewById(R.id.framSmall), findViewById(R.id.rlBanner), 1);

        skipButton.setOnClickListener(new SettingsClickListener(this,1));

        // Initialize Pager Adapter
        pagerAdapter = new FragmentsPagerAdapter(getSupportFragmentManager());
        // Insertion order sets the page order, and the checks below on positions 0, 1 and 2 depend
        // on exactly these three pages.
        pagerAdapter.fragments.add(new FirstFragment());
        pagerAdapter.fragments.add(new SecondFragment());
        pagerAdapter.fragments.add(new ThirdFragment());

        // Set adapter to ViewPager
        pager.setAdapter(pagerAdapter);

        // Set page change listener
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left edge during a scroll. Page 0 hides "previous", page 1
                // shows it, and the last page changes the button to "Finish".
                if (position == 0) {
                    previousButton.setVisibility(View.GONE);
                    currentPosition = position;
                    nextButton.setText("Continue");
                } else {
                    if (position == 1) {
                        nextButton.setText("Continue");
                        previousButton.setVisibility(View.VISIBLE);
                    } else {
                        // Any position past 1, here only page 2, labels the button Finish. The
                        // previous button is not touched here, so it stays visible from page 1.
                        nextButton.setText("Finish");
                    }
                    currentPosition = position;
                }
                updateIndicators();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Called once before any scroll so the indicators match page 0 when the guide first
        // appears.
        updateIndicators();
        // Set button listeners
        nextButton.setOnClickListener(new HowToPagerListener(this,0));
        previousButton.setOnClickListener(new PagerNavListener(this,0));

    }

    public void updateIndicators() {
        // Indicators fill from left to right with progress: page 0 selects only the left one, page
        // 1 the left and center ones, and page 2 all three.
        if (pager.getCurrentItem() == 0) {
            leftIndicator.setBackgroundResource(R.drawable.view_selecte);
            centerIndicator.setBackgroundResource(R.drawable.view_deselect);
        } else if (pager.getCurrentItem() == 1) {
            leftIndicator.setBackgroundResource(R.drawable.view_selecte);
            centerIndicator.setBackgroundResource(R.drawable.view_selecte);
        } else {
            leftIndicator.setBackgroundResource(R.drawable.view_selecte);
            centerIndicator.setBackgroundResource(R.drawable.view_selecte);
            rightIndicator.setBackgroundResource(R.drawable.view_selecte);
            // Returning here skips the deselect below, which would otherwise clear the right
            // indicator on the last page.
            return;
        }
        rightIndicator.setBackgroundResource(R.drawable.view_deselect);
    }

}
