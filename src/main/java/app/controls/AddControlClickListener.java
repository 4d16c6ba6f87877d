/*
 * Handles a tap on an available control. It moves the model between the two lists held by the
 * editor activity, points both adapters back at those lists and refreshes them. It then shows or
 * hides each list and its empty-state text. All state it touches lives on the activity reached
 * through the adapter's clickHandler.
 */
package app.controls;

import android.view.View;

import com.torlerio.flexcontrolcenterthemes.activities.EditControlActivity;
import com.torlerio.flexcontrolcenterthemes.models.ControlsModel;

/**
 * The add twin of OptionClickListener kind 0: moves the model from the editor's available list to
 * the end of its included list.
 */
public final class AddControlClickListener implements View.OnClickListener {
    public final ControlsAdapter adapter;
    public final ControlsModel model;

    public AddControlClickListener(ControlsAdapter adapter, ControlsModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's handler must be an EditControlActivity, or the cast throws.
        EditControlActivity activity = (EditControlActivity) adapter.clickHandler;
        // isAdded keeps a double tap from adding the same model twice; the refresh below still
        // runs either way.
        if (!model.isAdded()) {
            model.setAdded(true);
            activity.includedControls.add(model);
            activity.availableControls.remove(model);
        }
        // The model was appended at the end of the included list, so scrolling to its last index
        // brings the new entry into view.
        activity.addedRecycler.scrollToPosition(activity.includedControls.size() - 1);
        // Reassigning controls before notifyDataSetChanged makes each adapter show the activity's
        // current list even if it held another list instance.
        activity.addedAdapter.controls = activity.includedControls;
        activity.addedAdapter.notifyDataSetChanged();
        activity.availableAdapter.controls = activity.availableControls;
        activity.availableAdapter.notifyDataSetChanged();
        // With nothing left to add, the recycler is made INVISIBLE and the message is shown;
        // otherwise the message is removed entirely with GONE.
        if (activity.availableControls.size() == 0) {
            activity.availableRecycler.setVisibility(View.INVISIBLE);
            activity.noMoreText.setVisibility(View.VISIBLE);
        } else {
            activity.noMoreText.setVisibility(View.GONE);
            activity.availableRecycler.setVisibility(View.VISIBLE);
        }
        // The included list is checked the same way, so both empty states stay consistent after
        // any tap.
        if (activity.includedControls.size() == 0) {
            activity.addedRecycler.setVisibility(View.INVISIBLE);
            activity.noIncludeText.setVisibility(View.VISIBLE);
        } else {
            activity.addedRecycler.setVisibility(View.VISIBLE);
            activity.noIncludeText.setVisibility(View.GONE);
        }
    }
}
