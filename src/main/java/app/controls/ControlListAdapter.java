/*
 * A RecyclerView adapter for the list of included controls. Each row shows the control's icon and
 * name, a visible reorder handle and a remove button. Pressing remove runs OptionClickListener
 * with kind 0, which treats this adapter's listener as the editing activity. That listener moves
 * the control back to the available list and swaps in new lists through the public controls field.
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

public class ControlListAdapter extends RecyclerView.Adapter {

    /**
     * This list is public and gets reassigned by OptionClickListener before it calls
     * notifyDataSetChanged, so the adapter always renders whatever list was set most recently.
     */
    public ArrayList<ControlsModel> controls;
    public ControlSelectionListener listener;

    public ControlListAdapter(Activity activity, ArrayList<ControlsModel> controls, ControlSelectionListener listener) {
        this.controls = controls;
        this.listener = listener;
    }

    public class ControlListViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon, addRemoveBtn;
        public TextView name;

        public ControlListViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_iconss);
            addRemoveBtn = itemView.findViewById(R.id.add_item);
            name = itemView.findViewById(R.id.control_name);

            ImageView drag = itemView.findViewById(R.id.imageview_reorder);
            // The reorder handle is always shown in this list.
            drag.setVisibility(View.VISIBLE);


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_view, null, false);
        return new ControlListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ControlsModel model = controls.get(position);

        ControlListViewHolder listViewHolder = (ControlListViewHolder) holder;

        listViewHolder.icon.setImageResource(model.getIcons());

        listViewHolder.name.setText(model.getControlName());
        // Every row in this adapter gets the remove icon, because the list only holds controls
        // that are already included.
        listViewHolder.addRemoveBtn.setImageResource(R.drawable.removes);
        // Kind 0 selects the remove branch of OptionClickListener. That branch casts this
        // adapter's listener to EditControlActivity.
        listViewHolder.addRemoveBtn.setOnClickListener(new OptionClickListener(this,model,0));

    }

    @Override
    public int getItemCount() {
        return controls.size();
    }
}
