/*
 * Turns the flashlight on or off from the torch tile through the shared CameraHolder and recolors
 * the tile. The on/off state lives in ControlPanel.instance.torchEnabled, which this listener
 * reads to choose the direction and updates only after the camera call returns.
 */
package app.controls;

import android.content.res.ColorStateList;
import android.hardware.camera2.CameraAccessException;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torlerio.flexcontrolcenterthemes.R;

import app.camera.CameraHolder;
import app.panel.ControlPanel;

public final class TorchTileListener implements View.OnClickListener {
    public final TileAdapter tiles;
    public final TileAdapter.TileViewHolder holder;

    public TorchTileListener(TileAdapter tiles, TileAdapter.TileViewHolder holder) {
        this.tiles = tiles;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if(ControlPanel.instance.torchEnabled) {
            try {
                // If turnOff throws, the tint and the flag stay as they were, so the tile keeps
                // showing the torch as on.
                CameraHolder.getInstance().torch.turnOff();
                holder.flashTile.setBackgroundTintList(ColorStateList.valueOf(tiles.prefs.prefs.getInt("inactive", ContextCompat.getColor(tiles.context, R.color.default_tile))));
                ControlPanel.instance.torchEnabled = false;
            } catch(CameraAccessException cameraAccessException) {
                cameraAccessException.printStackTrace();
            } catch(Exception exception) {
                exception.printStackTrace();
            }
        }
        else {
            try {
                CameraHolder.getInstance().torch.turnOn();
                // A CameraAccessException from turnOn leaves the flag false as it was; any other
                // exception sets it to false again explicitly.
                holder.flashTile.setBackgroundTintList(ColorStateList.valueOf(tiles.prefs.prefs.getInt("torch_tile", ContextCompat.getColor(tiles.context, R.color.default_torch))));
                ControlPanel.instance.torchEnabled = true;
            } catch(CameraAccessException cameraAccessException) {
                cameraAccessException.printStackTrace();
            } catch(Exception exception) {
                ControlPanel.instance.torchEnabled = false;
                exception.printStackTrace();
            }
        }
    }
}
