/*
 * A started service with no work of its own; it only refuses binding by returning null from
 * onBind.
 */
package com.torlerio.flexcontrolcenterthemes.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started on Sony phones with the control centre and stopped with it.
 */
public class ServiceCheckSonyPhone extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
