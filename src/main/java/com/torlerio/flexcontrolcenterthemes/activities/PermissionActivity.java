/*
 * Presents four permission rows (storage, accessibility service, notification listener, modify
 * system settings) whose icons show, through their selected state, whether each grant is currently
 * held. Tapping a row hands off to an AppUtils request or settings flow. When control returns,
 * onRequestPermissionsResult or onActivityResult rechecks the matching grant and calls
 * updateStates to refresh all four icons. The goNext intent extra decides whether the back control
 * is forced visible, and the ONBOARDING preference decides whether the start button leaves or
 * moves on to StartActivity.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.torlerio.flexcontrolcenterthemes.R;

import app.listeners.PermissionResultCallback;

import app.overlay.AppUtils;
import app.overlay.ControlPrefStore;

import app.ads.BannerAdManager;

public class PermissionActivity extends AppCompatActivity {
    public TextView startButton;
    public LinearLayout otherLayout,accessLayout,notificationLayout,modifiedLayout;
    public ImageView othersIcon,accessIcon,notificationIcon,modifyIcon;
    public boolean goNextScreen;
    public ControlPrefStore prefStore;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches the STARTED state; it is launched from the storage dialog further down.
     */
    public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PermissionResultCallback(this));
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_permission);

        prefStore = new ControlPrefStore(this);

        if (getIntent() != null) {

            // A missing extra and an explicit false both give false, and that makes the back
            // control visible a few lines below; with true its visibility is left as the layout
            // defines it.
            goNextScreen = getIntent().getBooleanExtra("goNext", false);
        }

        RelativeLayout cardBannerView = findViewById(R.id.cardBAnner);

        BannerAdManager.getInstance().loadBanner(this,  findViewById(R.id.admobBanner), cardBannerView);


        startButton = findViewById(R.id.btn_get_start);
        accessIcon = findViewById(R.id.enable_access);
        modifyIcon = findViewById(R.id.enable_modify);
        notificationIcon = findViewById(R.id.enable_notification);
        othersIcon = findViewById(R.id.enable_others);
        otherLayout = findViewById(R.id.lay_other);
        modifiedLayout = findViewById(R.id.lay_modified);
        notificationLayout = findViewById(R.id.lay_noti);
        accessLayout = findViewById(R.id.lay_access);
        startButton.setEnabled(true);

        // Runs only after all four icon fields are looked up, since updateStates dereferences each
        // of them; calling it earlier would throw a NullPointerException.
        updateStates();
        if (!goNextScreen) {
            findViewById(R.id.back_pressed).setVisibility(View.VISIBLE);

        }
        // The click listener is attached whatever the visibility, so it works whenever the layout
        // itself shows the control.
        findViewById(R.id.back_pressed).setOnClickListener(view -> {
            finish();
        });

        otherLayout.setOnClickListener(view -> {


            // Each row uses a fresh AppUtils with this activity as context; the grant state is
            // read back later in the result callbacks rather than here.
            new AppUtils().requestStorageAccess(PermissionActivity.this, 0);

        });

        accessLayout.setOnClickListener(view -> {

            new AppUtils().openAccessibilityOptions(PermissionActivity.this, 0);


        });

        notificationLayout.setOnClickListener(view -> {
            new AppUtils().openNotificationAccess(PermissionActivity.this, 0);
        });

        modifiedLayout.setOnClickListener(view -> {
            new AppUtils().openModifySystemSettings(PermissionActivity.this, 0);
        });

        startButton.setOnClickListener(view -> {

            // Once ONBOARDING is set, this button just leaves the screen. Before that it opens
            // StartActivity and keeps this activity on the back stack.
            if (prefStore.prefs.getBoolean("ONBOARDING", false)) {

                onBackPressed();
            } else {

                Intent intent = new Intent(PermissionActivity.this, StartActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 486 is handled; any other code goes no further than the super call.
        if (requestCode == 486) {

            // If the storage check passes, the icons are refreshed and no dialog appears.
            // Otherwise the dialog is shown only when at least one of WRITE_EXTERNAL_STORAGE,
            // READ_EXTERNAL_STORAGE or READ_PHONE_STATE is still not granted; if all three are
            // granted yet the storage check fails, nothing happens.
            if (new AppUtils().hasStoragePermissions(PermissionActivity.this)) {
                updateStates();
            } else {
                if (ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_enable_permission);
                    Window window = dialog.getWindow();
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams windowParams = window.getAttributes();
                    windowParams.gravity = Gravity.CENTER;
                    // FLAG_DIM_BEHIND is what lets the 0.82 dim amount take effect.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    window.setDimAmount(0.82f);
                    // Applies the CENTER gravity set on windowParams; without this call that edit
                    // to the attribute object would not reach the window.
                    window.setAttributes(windowParams);

                    TextView settingsButton = dialog.findViewById(R.id.dialogButtonText2);
                    TextView cancelButton = dialog.findViewById(R.id.dialogButtonText1);

                    settingsButton.setOnClickListener(view -> {
// The launcher's callback refreshes the icons on coming back from this screen.
resultLauncher.launch(new AppUtils().openPermissions(PermissionActivity.this));
                        dialog.dismiss();

                    });
                    // Cancel only closes the dialog, so the icons keep their current state.
                    cancelButton.setOnClickListener(view -> dialog.dismiss());


                    dialog.show();


                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code pairs with one check: 624 with the accessibility service, 953 with the
        // notification listener, 357 with write-settings access. The icons are refreshed only when
        // that check now passes, so a denied or abandoned request leaves them as they were, and
        // unknown codes are ignored.
        if (requestCode == 624) {

            if (new AppUtils().isAccessibilityServiceEnabled(PermissionActivity.this)) {

                updateStates();
            }
        } else if (requestCode == 953) {


            if (new AppUtils().isNotificationListenerEnabled(PermissionActivity.this)) {

                updateStates();
            }
        } else if (requestCode == 357) {

            if (new AppUtils().canWriteSettings(PermissionActivity.this)) {
                updateStates();
            }
        }
    }

    /**
     * Rechecks all four grants on every call, not only the one just requested, and sets each
     * icon's selected state from its own result, so one refresh also catches grants changed
     * elsewhere.
     */
    public final void updateStates() {
        othersIcon.setSelected(new AppUtils().hasStoragePermissions(PermissionActivity.this));
        accessIcon.setSelected(new AppUtils().isAccessibilityServiceEnabled(PermissionActivity.this));
        notificationIcon.setSelected(new AppUtils().isNotificationListenerEnabled(PermissionActivity.this));
        modifyIcon.setSelected(new AppUtils().canWriteSettings(PermissionActivity.this));
    }



}
