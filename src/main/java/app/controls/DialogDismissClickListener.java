/*
 * One click listener class with two unrelated uses, chosen by kind at construction. The type
 * expected for target depends on kind: EdgeSettActivity for 1, a Dialog for anything else. A
 * mismatched pair throws ClassCastException on click.
 */
package app.controls;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torlerio.flexcontrolcenterthemes.activities.EdgeSettActivity;

/**
 * kind 1 picks the right-hand edge position on an EdgeSettActivity; any other value dismisses the
 * Dialog given as target.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogDismissClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                // The three position images work as a radio group: right becomes selected and the
                // other two are cleared.
                EdgeSettActivity activity = (EdgeSettActivity) this.target;
                activity.rightImage.setSelected(true);
                activity.leftImage.setSelected(false);
                activity.bottomImage.setSelected(false);
                // Stores 2 for the right position, next to bottom (0) and left (1).
                activity.prefs.getEditor().putInt("POSITION_PANEL", 2).apply();
                // UPDATE_POSITION_PANEL is broadcast only after the new value has been written.
                activity.sendBroadcast(new Intent("UPDATE_POSITION_PANEL"));
                return;
            }
            default: {
                ((Dialog) this.target).dismiss();
                return;
            }
        }
    }
}
