/*
 * Reuses BackClickListener unchanged; it only gives the edge settings screen its own type.
 */
package app.controls;

/**
 * The back arrow of the edge settings screen: runs the activity's back handling.
 */
public final class BackPressedListener extends BackClickListener {
    public BackPressedListener(Object target, int kind) {
        super(target, kind);
    }
}
