package app.panel;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torlerio.flexcontrolcenterthemes.models.DataItem;
import com.torlerio.flexcontrolcenterthemes.models.NotiListDataItem;
import com.torlerio.flexcontrolcenterthemes.services.NotificationListener;

import app.controls.NotificationAdapter;

import java.util.ArrayList;
import java.util.Objects;

// Swiping a notification group away cancels all of its notifications
public class NotificationSwipeCallback extends ItemTouchHelper.SimpleCallback {

    public final ControlPanel panel;

    public NotificationSwipeCallback(ControlPanel panel, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.panel = panel;
    }

    /**
     * Dragging is disabled, since dragDirs is 0 at construction, so moves are always refused.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter position of the swiped row is used directly as an index into
        // notificationGroups.
        int position = viewHolder.getAdapterPosition();
        // Throws if the panel never created its adapter. The callback is attached only where one
        // is created.
        Objects.requireNonNull(panel.notificationAdapter);
        NotiListDataItem item = null;
        try {
        item = NotificationAdapter.notificationGroups.get(position);
        }catch (Exception ignored){
            // No group at that position: the list is redrawn from the active notifications.
            panel.notificationAdapter.refreshNotifications();
            return;
        }
        ArrayList<DataItem> dataItems = item.getDataItems();
        // Every notification in the group is cancelled before the row is removed. If any cancel
        // throws, the error is printed and the list is redrawn from the notifications still
        // active, so the swiped row comes back with what is left of its group.
        try {
        for (int i = 0; i < dataItems.size(); i++) {
            DataItem dataItem = dataItems.get(i);
            NotificationListener.instance.cancelNotification(dataItem.getKey());
        }
        panel.notificationAdapter.removeNotification(position);
        }catch (Exception e){
            try {
            e.printStackTrace();
            panel.notificationAdapter.refreshNotifications();
        }catch (Exception ee){
            ee.printStackTrace();
        }
    }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
