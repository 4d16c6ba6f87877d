/*
 * Checks what SplashActivity does with the config that the ConfigRun rule serves. It covers which
 * screen it opens from appscreennumber, what it stores through FlexControl, and how it behaves
 * with no network. config.serve sets the server's answer, ConfigRun.launch returns the intent the
 * splash opened, and ConfigRun.start returns the splash itself. The tests read stored values back
 * through FlexControl.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * A new ConfigRun is made for each test, since JUnit creates a new instance for every test
     * method.
     */
    @Rule
    public final ConfigRun config = new ConfigRun();

    /**
     * Compares class names only, so the intent must carry an explicit component or this throws a
     * NullPointerException.
     */
    private static void assertOpens(Class<?> screen, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storesTheConfigAndOpensTheScreenItNames() throws Exception {
        // appscreennumber "0" opens HowToActivity flagged fromSplash; the second launch below,
        // with "1", opens StartActivity.
        config.serve(ConfigRun.APPS, "adstatus", "0", "backbuttonscreen", "1", "appscreennumber", "0");
        Intent next = ConfigRun.launch();
        assertOpens(HowToActivity.class, next);
        assertTrue(next.getBooleanExtra("fromSplash", false));
        assertEquals("1", FlexControl.instance.getAppDetails().getBackbuttonscreen());
        // ads_details holds the served app list as JSON text; finding one app name in it shows it
        // was stored.
        assertTrue(FlexControl.prefs.getString("ads_details", "").contains("\"app_name\":\"Notes\""));

        config.serve(ConfigRun.APPS, "adstatus", "0", "backbuttonscreen", "0", "appscreennumber", "1");
        assertOpens(StartActivity.class, ConfigRun.launch());
    }

    @Test
    public void serverErrorGoesOnWithTheConfigOfTheLastLaunch() throws Exception {
        // A config saved by an earlier launch, which the failed fetch below has to fall back on.
        FlexControl.prefs.edit().putString("app_details", "{\"appscreennumber\":\"1\"}").apply();
        config.write("{}"); // the server knows no such package: 404
        assertOpens(StartActivity.class, ConfigRun.launch());
        // A failed fetch writes no ads_details.
        assertFalse(FlexControl.prefs.contains("ads_details"));
    }

    @Test
    public void unparsableNumbersFallBackToTheirDefaults() throws Exception {
        // Every number field is non-numeric and the app list is empty.
        config.serve("[]", "adstatus", "0", "counter", "abc", "admob3counter", "x",
                "backbuttonscreen", "yes", "appscreennumber", "one");
        Intent next = ConfigRun.launch();
        // Even with appscreennumber unparsable, the splash goes on, to PermissionActivity flagged
        // goNext.
        assertOpens(PermissionActivity.class, next);
        assertTrue(next.getBooleanExtra("goNext", false));
        // The counter falls back to 3 and the admob3 counter to 2.
        assertEquals(3, FlexControl.readCounter());
        assertEquals(2, FlexControl.getAdmob3Counter());
    }

    @Test
    public void noNetworkDialogTryAgainRecoversAndQuitEndsTheApp() throws Exception {
        config.serve(ConfigRun.APPS, "adstatus", "0", "appscreennumber", "1");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network reads as offline; the old value is kept so it can be restored
        // below.
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashActivity splash = ConfigRun.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tryagainbutton).performClick();
        assertEquals("Check your internet connection!", ShadowToast.getTextOfLatestToast());
        // While still offline, try again only shows the toast and leaves the dialog open.
        assertTrue(dialog.isShowing());

        shadowOf(cm).setActiveNetworkInfo(network);
        splash.lastClickTime = 0; // the second tap comes after the 1.2 s debounce
        FlexControl.adManager = null;
        dialog.findViewById(R.id.tryagainbutton).performClick();
        assertFalse(dialog.isShowing());
        // Once online, the second tap closes the dialog and continues to StartActivity.
        assertOpens(StartActivity.class, ConfigRun.next());

        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity offline = ConfigRun.start();
        ShadowDialog.getLatestDialog().findViewById(R.id.quitappbutton).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Quit closes the dialog and finishes the splash.
        assertTrue(offline.isFinishing());
    }
}
