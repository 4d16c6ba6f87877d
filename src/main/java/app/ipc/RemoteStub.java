/*
 * Server-side Binder base. onTransact checks the interface token of user transactions and lets
 * Binder handle system transactions; anything still unhandled goes to onRemoteRequest, which
 * subclasses override.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
    /**
     * attachInterface makes queryLocalInterface return this object for the same descriptor within
     * the process.
     */
    public RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    /**
     * The base version throws a NullPointerException, so every usable subclass must override it.
     */
    public boolean onRemoteRequest(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    @Override // android.os.Binder, android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // codes above the user range are system transactions handled by Binder itself
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws SecurityException when the caller's token differs from this
            // stub's descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return onRemoteRequest(code, data, reply, flags);
    }
}
