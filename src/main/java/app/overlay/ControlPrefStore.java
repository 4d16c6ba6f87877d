package app.overlay;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlerio.flexcontrolcenterthemes.models.ControlsModel;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ControlPrefStore {
    public SharedPreferences prefs;

    public ControlPrefStore(Context context) {
        prefs = context.getSharedPreferences("ControlPref",
                Context.MODE_MULTI_PROCESS);
        prefs.edit();
    }

    public SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    /**
     * A missing or empty key gives an empty list. Otherwise the stored string goes to Gson().fromJson
     * together with the list type.
     */
    public ArrayList<ControlsModel> loadControls(String key) {
        String value = prefs.getString(key, "");
        ArrayList<ControlsModel> list = new ArrayList<>();
        if (value.equals("")) {

        } else {
            list = new Gson().fromJson(value,  new TypeToken<ArrayList<ControlsModel>>() {
            }.getType());
        }
        return list;
    }
}
