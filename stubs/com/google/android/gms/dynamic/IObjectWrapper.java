// Stands in for play-services' IObjectWrapper (not served): a binder-wrapped remote object.
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import app.ipc.RemoteProxy;

public interface IObjectWrapper extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    abstract class Stub {
        /** The local object when the binder lives in this process, else a proxy to it; null for no binder. */
        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IObjectWrapper ? (IObjectWrapper) local : new Proxy(binder);
        }
    }

    class Proxy extends RemoteProxy implements IObjectWrapper {
        public Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
