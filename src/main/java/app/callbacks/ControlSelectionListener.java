package app.callbacks;

/**
 * The host of the control list adapters; the add and remove listeners cast it back to
 * EditControlActivity.
 */
public interface ControlSelectionListener {
}
