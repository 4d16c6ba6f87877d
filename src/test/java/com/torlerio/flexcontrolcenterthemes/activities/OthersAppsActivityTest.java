/*
 * Checks the other-apps list built from the served config. ConfigRun.APPS yields two rows, the
 * second named "Notes", and tapping it starts an ACTION_VIEW intent with that app's link. An empty
 * JSON array instead shows the no-apps view and sets no adapter. open serves the list with ads
 * off, runs ConfigRun.launch, builds the activity and idles the main looper so the list is filled
 * before it is read.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlerio.flexcontrolcenterthemes.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OthersAppsActivityTest {
    @Rule
    public final ConfigRun config = new ConfigRun();

    private OthersAppsActivity open(String apps) throws Exception {
        config.serve(apps, "adstatus", "0", "appscreennumber", "1");
        ConfigRun.launch();
        OthersAppsActivity others = Robolectric.buildActivity(OthersAppsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return others;
    }

    @Test
    public void listsTheAppsOfTheConfigAndATapOpensItsLink() throws Exception {
        OthersAppsActivity others = open(ConfigRun.APPS);
        RecyclerView list = others.findViewById(R.id.rv_apps_list);
        // Both entries are attached as children, so the child count equals the number of apps
        // served.
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, others.findViewById(R.id.no_apps).getVisibility());
        View notes = list.getChildAt(1);
        assertEquals("Notes", ((TextView) notes.findViewById(R.id.app_name)).getText().toString());

        notes.performClick();
        Intent opened = shadowOf(others).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/notes", opened.getDataString());

        // The back arrow finishes the screen.
        others.findViewById(R.id.back_pressed).performClick();
        assertTrue(others.isFinishing());
    }

    @Test
    public void anEmptyListShowsNoApps() throws Exception {
        OthersAppsActivity others = open("[]");
        assertEquals(View.VISIBLE, others.findViewById(R.id.no_apps).getVisibility());
        // With no apps the list is left without an adapter at all, not given an empty one.
        assertNull(((RecyclerView) others.findViewById(R.id.rv_apps_list)).getAdapter());
    }
}
