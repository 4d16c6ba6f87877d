/*
 * Drives an already inflated screen-timeout picker: it finds the option labels inside the given
 * view and wires each of them, plus the surrounding layout, to this object's click handler. It
 * also highlights the label that matches the device's current screen-off timeout. A click on a
 * duration writes the new timeout to the system settings, recolours the seven duration labels so
 * only the chosen one uses appColor, and reports to the listener. The class extends View, but its
 * work is done on the view passed to the constructor.
 */
package app.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torlerio.flexcontrolcenterthemes.R;

public class TimeoutView extends View implements View.OnClickListener {
    /**
     * Used for the content resolver when reading and writing the setting, and for resolving
     * colours.
     */
    public Context context;
    /**
     * Root of the picker layout; every label and the lnl_timeout container are looked up inside
     * it, so all nine ids must exist there or the click wiring throws NullPointerException.
     */
    public View view;
    /**
     * labelNever is wired for clicks but is never recoloured, either by the constructor or by
     * onClick.
     */
    public TextView label15s, label30s, label1m, label2m, labelNever, label5m, label10m, label30m;


    /**
     * Must be set through setTimeoutListener before any click. Otherwise onClick throws
     * NullPointerException.
     */
    public TimeoutListener listener;

    /**
     * Told after each choice whether screen time is on.
     */
    public interface TimeoutListener{
        void enableScreenTime(boolean hideDismiss);
    }

    public TimeoutView(Context context, View view) {
        super(context);
        this.context = context;
        this.view = view;

        label15s = view.findViewById(R.id.tv_time_out_15s);
        label30s = view.findViewById(R.id.tv_time_out_30s);
        label1m = view.findViewById(R.id.tv_time_out_1m);
        label2m = view.findViewById(R.id.tv_time_out_2m);
        label10m= view.findViewById(R.id.tv_time_out_10m);
        // label30m is bound to the tv_time_out_20m id; onClick maps that id to 1800000 ms, and the
        // constructor highlights it for that same value.
        label30m = view.findViewById(R.id.tv_time_out_20m);
        label5m = view.findViewById(R.id.tv_time_out_5m);
        labelNever = view.findViewById(R.id.tv_never);

        // The surrounding layout also gets this listener; its click reports false without changing
        // the setting.
        LinearLayout linearLayout = view.findViewById(R.id.lnl_timeout);
        linearLayout.setOnClickListener(this);
        label15s.setOnClickListener(this);
        label30s.setOnClickListener(this);
        label1m.setOnClickListener(this);
        label2m.setOnClickListener(this);
        label10m.setOnClickListener(this);
        label30m.setOnClickListener(this);
        label5m.setOnClickListener(this);
        labelNever.setOnClickListener(this);
        try {
            // SCREEN_OFF_TIMEOUT is in milliseconds; for example, 60000 highlights label1m. A
            // value outside the seven listed, such as the Integer.MAX_VALUE written by the never
            // option, highlights nothing. An absent setting throws SettingNotFoundException, which
            // is printed and leaves every label in its layout colour.
            int screenOffTimeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            switch (screenOffTimeout) {
                case 15000:
                    label15s.setTextColor(ContextCompat.getColor(context, R.color.appColor));
                    break;

                case 30000:
                    label30s.setTextColor(ContextCompat.getColor(context, R.color.appColor));
                    break;

                case 60000:
                    label1m.setTextColor(ContextCompat.getColor(context, R.color.appColor));
                    break;

                case 120000:
                    label2m.setTextColor(ContextCompat.getColor(context, R.color.appColor));
                    break;
                case 300000:
                    label5m.setTextColor(ContextCompat.getColor(context, R.color.appColor));
                    break;
                case 600000:
                    label10m.setTextColor(ContextCompat.getColor(context, R.color.appColor));
                    break;
                case 1800000:
                    label30m.setTextColor(ContextCompat.getColor(context, R.color.appColor));
                    break;


            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps an option index to milliseconds and writes it as the system screen-off timeout. The
     * indices are not in display order: 0 to 3 are 15 s, 30 s, 1 min and 2 min, 6 is 5 min, 4 is
     * 10 min, and 5 is 30 min (1800000). Any other index, such as the 7 passed for never, falls to
     * Integer.MAX_VALUE.
     */
    private void setTimeout(final int id) {
        int timeout = 0;
        switch (id) {
            case 0:
                timeout = 15000;
                break;
            case 1:
                timeout = 30000;
                break;
            case 2:
                timeout = 60000;
                break;
            case 3:
                timeout = 120000;
                break;
            case 6:
                timeout = 300000;
                break;
            case 4:
                timeout = 600000;
                break;
            case 5:
                timeout = 1800000;
                break;
            default:
                timeout = Integer.MAX_VALUE;
                break;
        }

        // The platform refuses this write with a SecurityException unless the app has been granted
        // permission to modify system settings, and that exception propagates out of onClick.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }

    /**
     * Suppresses the lint warning about switching on R.id values, which are not compile-time
     * constants in library modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Each duration case writes the timeout, colours its own label appColor and the other six
        // black, then calls enableScreenTime(true). For example, the 5 min label passes index 6,
        // so 300000 is written and label5m is the one highlighted.
        switch (view.getId()) {
            case R.id.tv_time_out_15s:
                setTimeout(0);
                label10m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label15s.setTextColor(ContextCompat.getColor(context, R.color.appColor));
                label1m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label30m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label2m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label30s.setTextColor(ContextCompat.getColor(context, R.color.black));
                label5m.setTextColor(ContextCompat.getColor(context, R.color.black));
                listener.enableScreenTime(true);

                break;
            case R.id.tv_time_out_30s:
                setTimeout(1);
                label10m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label15s.setTextColor(ContextCompat.getColor(context, R.color.black));
                label1m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label30m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label2m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label30s.setTextColor(ContextCompat.getColor(context, R.color.appColor));
                label5m.setTextColor(ContextCompat.getColor(context, R.color.black));
                listener.enableScreenTime(true);

                break;
            case R.id.tv_time_out_1m:
                setTimeout(2);
                label10m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label15s.setTextColor(ContextCompat.getColor(context, R.color.black));
                label1m.setTextColor(ContextCompat.getColor(context, R.color.appColor));
                label30m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label2m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label30s.setTextColor(ContextCompat.getColor(context, R.color.black));
                label5m.setTextColor(ContextCompat.getColor(context, R.color.black));
                listener.enableScreenTime(true);

                break;
            case R.id.tv_time_out_2m:
                setTimeout(3);
                label10m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label15s.setTextColor(ContextCompat.getColor(context, R.color.black));
                label1m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label30m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label2m.setTextColor(ContextCompat.getColor(context, R.color.appColor));
                label30s.setTextColor(ContextCompat.getColor(context, R.color.black));
                label5m.setTextColor(ContextCompat.getColor(context, R.color.black));
                listener.enableScreenTime(true);

                break;
            case R.id.tv_never:
                // Index 7 has no case in setTimeout, so Integer.MAX_VALUE is written; the duration
                // labels keep their colours and the listener gets false.
                setTimeout(7);
                listener.enableScreenTime(false);

                break;
            case R.id.lnl_timeout:
                // Tapping the container only notifies the listener with false; the setting is
                // untouched.
                listener.enableScreenTime(false);
                break;
            case  R.id.tv_time_out_5m:
                setTimeout(6);
                label10m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label15s.setTextColor(ContextCompat.getColor(context, R.color.black));
                label1m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label30m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label2m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label30s.setTextColor(ContextCompat.getColor(context, R.color.black));
                label5m.setTextColor(ContextCompat.getColor(context, R.color.appColor));
                listener.enableScreenTime(true);

                break;
            case  R.id.tv_time_out_10m:
                setTimeout(4);
                label10m.setTextColor(ContextCompat.getColor(context, R.color.appColor));
                label15s.setTextColor(ContextCompat.getColor(context, R.color.black));
                label1m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label30m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label2m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label30s.setTextColor(ContextCompat.getColor(context, R.color.black));
                label5m.setTextColor(ContextCompat.getColor(context, R.color.black));
                listener.enableScreenTime(true);

                break;
            case  R.id.tv_time_out_20m:
                setTimeout(5);
                label10m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label15s.setTextColor(ContextCompat.getColor(context, R.color.black));
                label1m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label30m.setTextColor(ContextCompat.getColor(context, R.color.appColor));
                label2m.setTextColor(ContextCompat.getColor(context, R.color.black));
                label30s.setTextColor(ContextCompat.getColor(context, R.color.black));
                label5m.setTextColor(ContextCompat.getColor(context, R.color.black));
                listener.enableScreenTime(true);

                break;


            // Any other id reports true without writing a setting or recolouring.
            default:
                listener.enableScreenTime(true);

                break;

        }
    }
    /**
     * Replaces any earlier listener, as only one is held.
     */
    public void setTimeoutListener(TimeoutListener listener) {
        this.listener = listener;
    }
}
