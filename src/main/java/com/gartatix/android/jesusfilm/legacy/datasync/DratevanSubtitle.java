/*
 * Carries one subtitle track, made of a language id and a URL, across Android Parcel boundaries.
 * writeToParcel writes the language id and then the URL, and CREATOR reads them back in that same
 * order, so the two must change together.
 */
package com.gartatix.android.jesusfilm.legacy.datasync;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId;

public class DratevanSubtitle implements Parcelable {
    public MediaLanguageId subtitleLanguageId = null;
	public String url = null;

	public static final Creator<DratevanSubtitle> CREATOR = new Creator<DratevanSubtitle>() {
		public DratevanSubtitle createFromParcel(Parcel source) {
			DratevanSubtitle subtitle = new DratevanSubtitle();
			// Uses MediaLanguageId's class loader so the nested Parcelable can be rebuilt, and it
			// must stay the first read to match writeToParcel.
			subtitle.subtitleLanguageId = source.readParcelable(MediaLanguageId.class.getClassLoader());
			subtitle.url = source.readString();
			return subtitle;
		}

		public DratevanSubtitle[] newArray(int size) {
			return new DratevanSubtitle[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(subtitleLanguageId, 0);
		dest.writeString(url);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
