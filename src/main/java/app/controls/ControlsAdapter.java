/*
 * Lists selectable controls in a RecyclerView, with each row showing a model's icon and name. Each
 * row also has an add button whose click goes to an AddControlClickListener built from this
 * adapter and that row's model.
 */
package app.controls;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.models.ControlsModel;

import java.util.ArrayList;

import app.callbacks.ControlSelectionListener;

public class ControlsAdapter extends RecyclerView.Adapter {

    public ControlSelectionListener clickHandler;
    public ArrayList<ControlsModel> controls;

    /**
     * Looks its three child views up once per inflated row, so binding does no further
     * findViewById calls.
     */
    public class ControlViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView addButton;
        public TextView nameView;



        public ControlViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.iv_iconss);
            this.addButton = view.findViewById(R.id.add_item);
            this.nameView = view.findViewById(R.id.control_name);
        }
    }

    @Override
    public  ControlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ControlViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_view, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ControlViewHolder controlHolder =(ControlViewHolder)holder;
        ControlsModel model = this.controls.get(position);
        controlHolder.icon.setImageResource(model.getIcons());
        controlHolder.nameView.setText(model.getControlName());
        // A new listener is attached on every bind, so a recycled row's button refers to the model
        // now at its position rather than the one it showed before.
        controlHolder.addButton.setOnClickListener(new AddControlClickListener(this, model));
    }



    public ControlsAdapter(Activity activity, ArrayList<ControlsModel> controls, ControlSelectionListener clickHandler) {
        this.controls = controls;
        this.clickHandler = clickHandler;
    }

    /**
     * The count follows the list passed to the constructor. Changes to that list show only after a
     * notify call on this adapter.
     */
    @Override
    public int getItemCount() {
        return this.controls.size();
    }
}
