/*
 * Parcelable object with no fields: writeToParcel writes nothing and the creator builds a fresh
 * instance without reading, so every parcel round trip yields an equivalent empty object.
 */
package com.mivorio.dev680484.app696174;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    private AudioItem() {
    }

    // Parcelable stuff

    @SuppressWarnings("UnusedDeclaration")
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {

        @Override
        public final AudioItem createFromParcel(Parcel parcel) {
            // Reads nothing from the parcel, matching the empty writeToParcel.
            return new AudioItem();
        }

        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }
}
