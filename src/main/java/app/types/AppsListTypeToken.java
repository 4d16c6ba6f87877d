/*
 * Subclasses TypeToken so that the generic type ArrayList<FlexAppData> survives erasure and Gson
 * can build the list; type stores that Type at construction.
 */
package app.types;

import com.google.gson.reflect.TypeToken;
import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl;
import com.torlerio.flexcontrolcenterthemes.models.FlexAppData;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Gson type of the "ads_details" list.
 */
public final class AppsListTypeToken extends TypeToken<ArrayList<FlexAppData>> {
    public final Type type = getType();

    public AppsListTypeToken(FlexControl app) {
    }
}
