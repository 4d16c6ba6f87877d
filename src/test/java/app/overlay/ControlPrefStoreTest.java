/*
 * Checks that loadControls returns an empty list for a key that was never written, and that it
 * reads back a Gson-encoded list of ControlsModel stored under that key through getEditor.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.torlerio.flexcontrolcenterthemes.models.ControlsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlPrefStoreTest {

    @Test
    public void loadControlsReadsBackStoredListAndEmptyKey() {
        Context context = RuntimeEnvironment.getApplication();
        ControlPrefStore store = new ControlPrefStore(context);
        // Nothing has been stored yet, so the result must be empty, not null.
        assertTrue(store.loadControls("include_control").isEmpty());

        List<ControlsModel> seeded = new ArrayList<>();
        seeded.add(new ControlsModel(7, "Alarm", true));
        // commit writes synchronously, so the second store created below already sees the JSON.
        store.getEditor().putString("include_control", new Gson().toJson(seeded)).commit();

        // A new store is used so the read goes through storage and not through any state kept by
        // the first one.
        ArrayList<ControlsModel> read = new ControlPrefStore(context).loadControls("include_control");
        assertEquals(1, read.size());
        assertEquals("Alarm", read.get(0).getControlName());
        // The first constructor argument, 7, comes back as getIcons.
        assertEquals(7, read.get(0).getIcons());
        assertTrue(read.get(0).isAdded());
    }
}
