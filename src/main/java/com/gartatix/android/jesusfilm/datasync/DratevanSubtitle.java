/*
 * Carries a subtitle language id and its URL through a Parcel.
 */
package com.gartatix.android.jesusfilm.datasync;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;

public class DratevanSubtitle implements Parcelable {

    public MediaLanguageId subtitleLanguageId = null;
    public String url = null;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match createFromParcel, with the language id first and then the URL; a
        // null id is written as a null parcelable and read back as null.
        dest.writeParcelable(subtitleLanguageId, 0);
        dest.writeString(url);
    }

    public static final Creator<DratevanSubtitle> CREATOR = new Creator<DratevanSubtitle>() {
        public DratevanSubtitle createFromParcel(Parcel source) {
            final DratevanSubtitle as = new DratevanSubtitle();
            // The MediaLanguageId class loader is passed so the parcel can create that class when
            // unmarshalling.
            as.subtitleLanguageId = source.readParcelable(MediaLanguageId.class.getClassLoader());
            as.url = source.readString();
            return as;
        }

        @Override
        public DratevanSubtitle[] newArray(int size) {
            return new DratevanSubtitle[size];
        }
    };
}
