/*
 * Receiver that, for any broadcast it receives, starts the accessibility service and
 * ForegroundService without checking the action. On devices whose manufacturer string is exactly
 * "Sony", it also starts ServiceCheckSonyPhone.
 */
package com.torlerio.flexcontrolcenterthemes.appreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.torlerio.flexcontrolcenterthemes.services.ForegroundService;
import com.torlerio.flexcontrolcenterthemes.services.MyAccessibilityService;
import com.torlerio.flexcontrolcenterthemes.services.ServiceCheckSonyPhone;

public class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, MyAccessibilityService.class));
        context.startService(new Intent(context, ForegroundService.class));
        // The comparison is case-sensitive, so only the exact value "Sony" matches.
        if(Build.MANUFACTURER.equals("Sony")){
            context.startService(new Intent(context, ServiceCheckSonyPhone.class));
        }
    }
}
