/*
 * A RecyclerView adapter that shows image files as a grid of thumbnails. Glide loads each file
 * path into its cell. Tapping a cell sends that row's FileModel to an ImagePickClickListener,
 * together with this adapter and kind 0. The activity given to the constructor is the Glide
 * context, so it must not be null when rows are bound.
 */
package app.controls;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.models.FileModel;

import java.util.ArrayList;
import java.util.Objects;

import app.callbacks.FileSelectionListener;

public class ImagesAdapter extends RecyclerView.Adapter {

    /**
     * Used as the Glide load context. It is checked for null on every bind.
     */
    public Activity activity;
    public ArrayList<FileModel> files;
    public FileSelectionListener listener;

    public ImagesAdapter(Activity activity, ArrayList<FileModel> files, FileSelectionListener listener) {
        this.activity = activity;
        this.files = files;
        this.listener = listener;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.img_thumb);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates one thumbnail cell from item_images.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images, null, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FileModel model = files.get(position);

        ImageViewHolder imageHolder = (ImageViewHolder) holder;

        // Throws a NullPointerException with this message when activity is null, before Glide is
        // called.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        // Glide loads model.getFilePath() into thumb at 300 x 300, showing R.color.color5 until
        // it is loaded.
        Glide.with(activity).load(model.getFilePath()).override(300, 300).placeholder(R.color.color5)
                .into(imageHolder.thumb);

        // The click listener holds this adapter and the bound model, so a tap reports the file
        // shown in this row.
        imageHolder.itemView.setOnClickListener(new ImagePickClickListener(this,model,0));

    }

    @Override
    public int getItemCount() {
        // The count follows the current files list, which is a public field.
        return files.size();
    }

}
