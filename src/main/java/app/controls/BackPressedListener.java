package app.controls;

import android.view.View;

import androidx.activity.ComponentActivity;

/**
 * The back arrow of the edge settings screen: runs the activity's back handling.
 */
public final class BackPressedListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public BackPressedListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ((ComponentActivity) this.target).getOnBackPressedDispatcher().onBackPressed();
    }
}
