/*
 * Binder client that sends each call as a numbered transaction to the remote interface named in
 * the constructor, then decodes the reply parcel.
 */
package ads.mediation;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder proxy for the remote IMediationInterscrollerAd interface.
 */
public final class MediationInterscrollerAdProxy extends ProxyBase implements MediationInterscrollerAd {
    @Override
	public final boolean isInitialized() {
		// Transaction 2 replies with an int, and any nonzero value means true. The reply is read
		// fully before it is recycled.
		Parcel reply = transact(2, obtainParcel());
		boolean result = reply.readInt() != 0;
		reply.recycle();
		return result;
	}
    
	public MediationInterscrollerAdProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.ads.internal.mediation.client.IMediationInterscrollerAd");
	}

    @Override
	public final IObjectWrapper getInterscrollerView() {
		Parcel reply = transact(1, obtainParcel());
		IObjectWrapper view = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return view;
	}
}
