/*
 * Helpers for permission checks, settings screens, bitmaps, unit conversion and installed-app
 * lookup. checkPermissions combines four separate permission checks and records the outcome in
 * shared preferences. The request and open methods build the matching click listener and call its
 * onClick directly with a null view. loadInstalledApps refills the static installedApps cache with
 * the launchable apps other than this one, and getPackageNameForApp searches that cache by label,
 * loading it on first use.
 */
package app.overlay;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.TypedValue;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.app.AppCompatActivity;

import com.torlerio.flexcontrolcenterthemes.models.AppIntent;
import com.torlerio.flexcontrolcenterthemes.services.MyAccessibilityService;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.controls.NotificationClickListener;
import app.listeners.DataColorClickListener;
import app.listeners.NotificationAccessClickListener;
import app.listeners.TorchColorClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppUtils {
    /**
     * Shared by every AppUtils instance. loadInstalledApps assigns a new list instead of clearing
     * this one, so a reference taken earlier keeps the old contents.
     */
    public static ArrayList<AppIntent> installedApps =new ArrayList<>();
    public static String fragmentArgsKey =":settings:fragment_args_key";
    public static String showFragmentArgs =":settings:show_fragment_args";

    /**
     * Returns true only when all four checks pass. The || chain short-circuits, so the checks
     * after the first failing one are not run.
     */
    public boolean checkPermissions(Activity context) {
        // The result is stored under permission_grant.
        SharedPreferences preferences = context.getSharedPreferences("ControlPref", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();

        if (!new AppUtils().isAccessibilityServiceEnabled(context) ||

                !new AppUtils().canWriteSettings(context) ||

                !new AppUtils().isNotificationListenerEnabled(context) ||

                !new AppUtils().hasStoragePermissions(context)) {

            // apply writes asynchronously, so the method returns before the flag reaches disk.
            editor.putBoolean("permission_grant", false).apply();
            return false;
        } else {
            editor.putBoolean("permission_grant", true).apply();
            return true;
        }
    }

    // The permission screen's rows run the kind 0 (request) branches of these listeners.
    public void requestStorageAccess(AppCompatActivity activity, int kind) {
        // The view argument is null, so the listener's request branch must not rely on it.
        new TorchColorClickListener(activity, kind).onClick(null);
    }

    public void openAccessibilityOptions(AppCompatActivity activity, int kind) {
        new DataColorClickListener(activity, kind).onClick(null);
    }

    public void openNotificationAccess(AppCompatActivity activity, int kind) {
        new NotificationAccessClickListener(activity, kind).onClick(null);
    }

    // The write-settings branch of NotificationClickListener is any kind but 0; it also closes
    // the dialog it is given.
    public void openModifySystemSettings(AppCompatActivity activity, int kind) {
        // kind + 1 turns kind 0 into 1 and so reaches the non-zero branch. A kind of -1 would
        // reach branch 0 instead, and Integer.MAX_VALUE overflows to a negative, still non-zero,
        // value.
        new NotificationClickListener(activity, new Dialog(activity), kind + 1).onClick(null);
    }

    public Intent openPermissions(Activity activity) {
        // Only builds the intent for this app's details screen; the caller has to start it.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
    }

    public boolean isNotificationListenerEnabled(Activity activity) {
        // Checks against the set of packages with enabled listeners, so any listener service in
        // this package counts.
        return NotificationManagerCompat.getEnabledListenerPackages(activity).contains(activity.getPackageName());
    }


    /**
     * Blurs with a fixed radius of 10 into a new ARGB_8888 bitmap of the same size. A RenderScript
     * context is created and destroyed on each call, so nothing is kept between calls.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript renderScript = RenderScript.create(context);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.setRadius(10);
        theIntrinsic.forEach(tmpOut);
        // The blurred pixels live in the allocation until copyTo; it has to run before destroy
        // releases the context.
        tmpOut.copyTo(outputBitmap);
        renderScript.destroy();
        return outputBitmap;
    }


    /**
     * For an installed package the label is returned. For a missing one the result is null when
     * nullIfMissing is true, and the package name itself otherwise.
     */
    public static String getAppLabel(Context context, String packageName, boolean nullIfMissing) {
        ApplicationInfo applicationInfo;
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException unused) {
            applicationInfo = null;
        }

        return nullIfMissing ? applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo).toString() : null : applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo).toString() : packageName;
    }

    public static String toStringSafe(CharSequence charSequence) {
        // Maps null to an empty string so callers can use the result without a null check.
        return charSequence == null ? "" : charSequence.toString();
    }

    /**
     * Before API 23 there is no runtime write-settings grant, so the check counts as passed.
     */
    public boolean canWriteSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(context);
        } else {
            return true;
        }
    }

    /**
     * Uses the given context's display metrics, unlike dpToPixels, which uses the system
     * resources.
     */
    public float dpToPxFloat(Context context, float dp) {
        // The result is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Rounds up, so any fraction becomes a whole pixel: 10.2 dp at density 2.0 is 20.4, which
     * gives 21.
     */
    public int dpToPixels(float dp) {
        return (int) Math.ceil(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Rebuilds the cache from scratch on each call. It keeps only packages that have a launch
     * intent and skips this app itself.
     */
    public void loadInstalledApps(Context context) {
        installedApps = new ArrayList<AppIntent>();
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
        for (int i = 0; i < packages.size(); i++) {
            ApplicationInfo packageInfo = packages.get(i);
            AppIntent newInfo = new AppIntent();
            String packageName = packageInfo.packageName;
            // A null launch intent means the package has no launcher activity to open.
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (null != launchIntent && !context.getPackageName().equals(packageName)) {
                newInfo.setAppName(packageInfo.loadLabel(packageManager).toString());
                newInfo.setPkgName(packageName);
                newInfo.setLaunchActivity(launchIntent);
                installedApps.add(newInfo);
            }
        }
    }

    /**
     * Returns null both when the package has no launch activity and when the lookup throws; the
     * exception is only printed.
     */
    public Intent getLaunchIntent(Context context, String pkgName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getLaunchIntentForPackage(pkgName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the platform navigation_bar_height dimension by name. getIdentifier returns 0 for an
     * unknown name, which leads to the 0 result. The value is the configured height, whether or
     * not a bar is on screen.
     */
    public int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Fits the longer side to thumbnailWidth, keeps the aspect ratio and truncates the shorter
     * side. A 400x200 image with 100 has ratio 2.0 and gives 100x50; a 200x400 image has ratio 0.5
     * and gives 50x100. A square image takes the else branch and becomes thumbnailWidth on both
     * sides.
     */
    public Bitmap scaleBitmap(Bitmap myBitmap, int thumbnailWidth) {
        float aspectRatio = myBitmap.getWidth() /
                (float) myBitmap.getHeight();
        int width = thumbnailWidth;
        int height;
        if (aspectRatio > 1) {
            width = thumbnailWidth;
            height = (int) (width / aspectRatio);
        } else {
            height = thumbnailWidth;
            width = (int) (height * aspectRatio);
        }
        return Bitmap.createScaledBitmap(myBitmap, width, height, true);
    }

    public String getPackageNameForApp(Context context, String appName) {
        // An empty list counts as not loaded yet. The first app whose label matches exactly is
        // returned; when loading finds no other launchable app, there is no match.
        if (installedApps != null && installedApps.size() != 0) {
            for (AppIntent app : installedApps) {
                // The match is exact and case-sensitive on the label that loadLabel produced.
                if (app.getAppName().equals(appName)) {
                    return app.getPkgName();
                }
            }
        } else {
            // The recursive call runs only when the list is now non-empty, so it takes the search
            // branch and does not reload again.
            loadInstalledApps(context);
            return installedApps.size() != 0 ? getPackageNameForApp(context, appName) : null;
        }
        return null;
    }

    /**
     * Only this app's own service counts: the package must match ignoring case and the class name
     * must match exactly. FEEDBACK_ALL_MASK includes enabled services of every feedback type.
     */
    public boolean isAccessibilityServiceEnabled(Context context) {
        List<AccessibilityServiceInfo> enabledServices = ((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        for (AccessibilityServiceInfo enabledService : enabledServices) {
            ServiceInfo enabledServiceInfo = enabledService.getResolveInfo().serviceInfo;
            if (enabledServiceInfo.packageName.equalsIgnoreCase(context.getPackageName()) && enabledServiceInfo.name.equals(MyAccessibilityService.class.getName()))
                return true;
        }
        return false;
    }

    public boolean hasStoragePermissions(Activity context) {
        // All three must be granted. Phone state is required along with both storage
        // permissions.
        if (ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        ) {
            return true;
        }
        return false;
    }
}
