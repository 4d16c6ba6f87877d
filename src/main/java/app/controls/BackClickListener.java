/*
 * Click listener that forwards to the target activity's OnBackPressedDispatcher, so registered
 * back callbacks run before the default finish.
 */
package app.controls;

import android.view.View;

import androidx.activity.ComponentActivity;

/**
 * The back arrow of the control list editor: leaves through the activity's back handling, without
 * saving.
 */
public class BackClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public BackClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * target must be a ComponentActivity, or the cast throws when clicked.
     */
    @Override
    public final void onClick(View view) {
        ((ComponentActivity) this.target).getOnBackPressedDispatcher().onBackPressed();
    }
}
