/*
 * Rebuilds a FavaDiagnosticsEntity from a parcel in the SafeParcel layout. It validates the object
 * header, reads tagged fields up to the end offset, confirms the position and constructs the
 * entity. Fields that are absent keep 0 or null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // The array is typed as FavaDiagnosticsEntity[] so it can hold the instances this creator
        // returns.
        return new FavaDiagnosticsEntity[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int versionCode = 0;
        String namespace = null;
        int typeNum = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Reads the fields by id (1, 2, 3); unknown ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast to char keeps only the low 16 bits of the header as the field id, so header
            // 0x00040002 yields id 2.
            char fieldId = (char) header;
            if (fieldId == 1) {
                versionCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                namespace = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                typeNum = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Checks that the reads stopped exactly at end before the entity is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FavaDiagnosticsEntity(versionCode, namespace, typeNum);
    }
}
