/*
 * Holds one study-question string taken from a database cursor row and carries it between Android
 * components as a Parcelable. Equality, hash code and parceling all cover only that single string.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public final class MediaComponentStudyQuestion implements Parcelable {

    private String studyQuestion;

    /**
     * Reads the current row only, so the caller must already have moved the cursor onto a row. A
     * missing "studyQuestion" column throws IllegalArgumentException.
     */
    public MediaComponentStudyQuestion(Cursor cursor) {
        studyQuestion = cursor.getString(cursor.getColumnIndexOrThrow("studyQuestion"));
    }

    /**
     * Must read fields in the same order that writeToParcel writes them. Here there is just the
     * one string.
     */
    protected MediaComponentStudyQuestion(Parcel in) {
        studyQuestion = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studyQuestion);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(53, 849)
                .append(studyQuestion)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        // Compares exact runtime classes, so an object of any other class is never equal to this
        // one.
        if (obj.getClass() != getClass()) return false;

        MediaComponentStudyQuestion mediaComponentStudyQuestion = (MediaComponentStudyQuestion) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(studyQuestion, mediaComponentStudyQuestion.studyQuestion);

        return equalsBuilder.isEquals();
    }

    public String getStudyQuestion() {
        return studyQuestion;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaComponentStudyQuestion> CREATOR = new Creator<MediaComponentStudyQuestion>() {
        @Override
        public MediaComponentStudyQuestion createFromParcel(Parcel in) {
            return new MediaComponentStudyQuestion(in);
        }

        @Override
        public MediaComponentStudyQuestion[] newArray(int size) {
            return new MediaComponentStudyQuestion[size];
        }
    };
}
