// Stands in for play-services-base's FavaDiagnosticsEntity (not served): the value that the orphan
// app.parcel.FavaDiagnosticsEntityCreator reads from a parcel.
package com.google.android.gms.common.server;

public class FavaDiagnosticsEntity {
    public final int versionCode;
    public final String namespace;
    public final int typeNum;

    public FavaDiagnosticsEntity(int versionCode, String namespace, int typeNum) {
        this.versionCode = versionCode;
        this.namespace = namespace;
        this.typeNum = typeNum;
    }
}
