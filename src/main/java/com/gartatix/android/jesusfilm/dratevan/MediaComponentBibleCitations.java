/*
 * Collects the Bible citations that belong to one media component: each row of a cursor becomes a
 * MediaComponentBibleCitation, and the component id is taken from the first row. Both the
 * collection and each citation can be written to and rebuilt from a Parcel, with the citations
 * carried as a typed list through the nested CREATOR. Chapter and verse bounds are nullable
 * Integers, so NULL database values survive a Parcel round trip, and toString turns them into a
 * readable reference. equals and hashCode compare the id and the citation list element by element
 * in list order.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The Bible citations of a single media component, read from the cache database.
 */
public final class MediaComponentBibleCitations implements Parcelable
{
    /*----------------------------- Member variables -----------------------------*/

    private MediaComponentId mediaComponentId;

    /**
     * Starts empty, so a cursor with no rows yields an empty list rather than null.
     */
    private ArrayList<MediaComponentBibleCitation> mediaComponentBibleCitations = new ArrayList<>();

    /*----------------------------- Inner classes -----------------------------*/

    @SuppressWarnings("SameParameterValue")
    public final static class MediaComponentBibleCitation implements Parcelable
    {
        /**
         * Reads one citation from the cursor's current row without moving the cursor; the outer
         * constructor drives the iteration.
         */
        public MediaComponentBibleCitation(Cursor citationCursor)
        {
            osisBibleBook = citationCursor.getString(citationCursor.getColumnIndexOrThrow("osisBibleBook"));

            // Each bound stays null when its column is NULL; calling getInt without this check
            // would turn NULL into a number.
            final int chapterStartIndex = citationCursor.getColumnIndexOrThrow("chapterStart");
            if (!citationCursor.isNull(chapterStartIndex))
            {
                this.chapterStart = citationCursor.getInt(chapterStartIndex);
            }

            final int verseStartIndex = citationCursor.getColumnIndexOrThrow("verseStart");
            if (!citationCursor.isNull(verseStartIndex))
            {
                this.verseStart = citationCursor.getInt(verseStartIndex);
            }

            final int chapterEndIndex = citationCursor.getColumnIndexOrThrow("chapterEnd");
            if (!citationCursor.isNull(chapterEndIndex))
            {
                this.chapterEnd = citationCursor.getInt(chapterEndIndex);
            }

            final int verseEndIndex = citationCursor.getColumnIndexOrThrow("verseEnd");
            if (!citationCursor.isNull(verseEndIndex))
            {
                this.verseEnd = citationCursor.getInt(verseEndIndex);
            }
        }

        /**
         * Must mirror writeToParcel: the book string first, then the four bounds in the same
         * order.
         */
        public MediaComponentBibleCitation(Parcel in)
        {
            osisBibleBook = in.readString();
            // readValue gives back either an Integer or null, matching what writeValue stored;
            // Integer is a platform class, so no specific class loader is needed.
            chapterStart = (Integer) in.readValue(null);
            verseStart = (Integer) in.readValue(null);
            chapterEnd = (Integer) in.readValue(null);
            verseEnd = (Integer) in.readValue(null);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(osisBibleBook);
            dest.writeValue(chapterStart);
            dest.writeValue(verseStart);
            dest.writeValue(chapterEnd);
            dest.writeValue(verseEnd);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public static final Creator<MediaComponentBibleCitation> CREATOR = new Creator<MediaComponentBibleCitation>()
        {
            @Override
            public MediaComponentBibleCitation createFromParcel(Parcel in)
            {
                return new MediaComponentBibleCitation(in);
            }

            @Override
            public MediaComponentBibleCitation[] newArray(int size)
            {
                return new MediaComponentBibleCitation[size];
            }
        };

        /**
         * Every bound may be null, and toString also treats a value of 0 as absent.
         */
        public String osisBibleBook = null;
        public Integer chapterStart = null;
        public Integer verseStart = null;

        public Integer chapterEnd = null;
        public Integer verseEnd = null;

        /**
         * Builds a reference such as: book "JHN", chapterStart 3, verseStart 16, chapterEnd null,
         * verseEnd 18 gives "JHN 3:16-18"; with chapterEnd 4 and verseEnd 2 it gives "JHN
         * 3:16–4:2". Without a non-zero chapterStart only the book is returned and every other
         * bound is ignored.
         */
        @Override
        public String toString()
        {
            String returnString = osisBibleBook;

            if (chapterStart != null && chapterStart != 0)
            {
                returnString += (" " + chapterStart);

                if (verseStart != null && verseStart != 0)
                {
                    returnString += (":" + verseStart);
                }

                if (chapterEnd != null && chapterEnd != 0)
                {
                    // A present end chapter uses an en dash and a chapter:verse end; without one,
                    // a lone verseEnd is appended after a hyphen as a range inside the start
                    // chapter.
                    returnString += "\u2013" + chapterEnd;
                    if (verseEnd != null && verseEnd != 0)
                    {
                        returnString += (":" + verseEnd);
                    }
                }
                else
                {
                    if (verseEnd != null && verseEnd != 0)
                    {
                        returnString += ("-" + verseEnd);
                    }
                }
            }

            return returnString;
        }

        @Override
        public int hashCode()
        {
            // Hashes the same five fields that equals compares.
            final HashCodeBuilder hash = new HashCodeBuilder(503, 481);

            hash.append(osisBibleBook);
            hash.append(chapterStart);
            hash.append(verseStart);
            hash.append(chapterEnd);
            hash.append(verseEnd);

            return hash.toHashCode();
        }

        @Override
        public boolean equals(Object o)
        {
            if (o == null)
                return false;
            else if (o == this)
                return true;
            else if (o.getClass() != MediaComponentBibleCitation.class)
                return false;

            MediaComponentBibleCitation mediaComponentBibleCitation = (MediaComponentBibleCitation) o;
            final EqualsBuilder equals = new EqualsBuilder();

            equals.append(osisBibleBook, mediaComponentBibleCitation.osisBibleBook);
            equals.append(chapterStart, mediaComponentBibleCitation.chapterStart);
            equals.append(verseStart, mediaComponentBibleCitation.verseStart);
            equals.append(chapterEnd, mediaComponentBibleCitation.chapterEnd);
            equals.append(verseEnd, mediaComponentBibleCitation.verseEnd);

            return equals.isEquals();
        }
    }

    /*----------------------------- Getters / setters -----------------------------*/

    public ArrayList<MediaComponentBibleCitation> getCitations()
    {
        // Returns the live list, not a copy, so changes made by the caller alter this object and
        // its equals and hashCode results.
        return mediaComponentBibleCitations;
    }

    /*----------------------------- Constructors -----------------------------*/

    public MediaComponentBibleCitations(Cursor cursor)
    {
        // An empty cursor leaves mediaComponentId null and the list empty. Otherwise the id comes
        // from the first row only, so the rows are expected to belong to one component, and the
        // cursor ends up past its last row.
        if (cursor.moveToFirst())
        {
            mediaComponentId = MediaComponentId.createFromStringFromWeb(cursor.getString(cursor.getColumnIndexOrThrow("mediaComponentId")));

            do
            {
                mediaComponentBibleCitations.add(new MediaComponentBibleCitation(cursor));
            }
            while (cursor.moveToNext());
        }
    }

    /**
     * Reads in writeToParcel's order: the id first, then the typed list.
     */
    protected MediaComponentBibleCitations(Parcel in)
    {
        mediaComponentId = (MediaComponentId) in.readParcelable(MediaComponentId.class.getClassLoader());
        mediaComponentBibleCitations = in.createTypedArrayList(MediaComponentBibleCitation.CREATOR);
    }

    /*----------------------------- Instance methods, override methods, and convenience methods -----------------------------*/

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(mediaComponentId, 0);
        // writeTypedList writes each citation through its own writeToParcel, and
        // createTypedArrayList rebuilds them in the same order.
        dest.writeTypedList(mediaComponentBibleCitations);
    }

    public static final Creator<MediaComponentBibleCitations> CREATOR = new Creator<MediaComponentBibleCitations>()
    {
        @Override
        public MediaComponentBibleCitations createFromParcel(Parcel in)
        {
            return new MediaComponentBibleCitations(in);
        }

        @Override
        public MediaComponentBibleCitations[] newArray(int size)
        {
            return new MediaComponentBibleCitations[size];
        }
    };

    @Override
    public int hashCode()
    {
        final HashCodeBuilder hash = new HashCodeBuilder(131, 501);

        hash.append(mediaComponentId);
        // List hashing and equality depend on element order, so the same citations in a different
        // order count as different.
        hash.append(mediaComponentBibleCitations);

        return hash.toHashCode();
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        else if (o == this)
            return true;
        else if (o.getClass() != MediaComponentBibleCitations.class)
            return false;

        MediaComponentBibleCitations mediaComponentBibleCitations = (MediaComponentBibleCitations) o;
        final EqualsBuilder equals = new EqualsBuilder();

        equals.append(mediaComponentId, mediaComponentBibleCitations.mediaComponentId);
        equals.append(this.mediaComponentBibleCitations, mediaComponentBibleCitations.mediaComponentBibleCitations);

        return equals.isEquals();
    }

    @Override
    public String toString()
    {
        return ToStringBuilder.reflectionToString(this);
    }
}
