/*
 * Turns a list of subtitles into Cast text tracks. The static factory builds a CursorLoader over
 * the media language table, restricted to the subtitles' language ids and sorted by name. The
 * constructor hands that loader to RetrieveFromLoader and maps each subtitle's language id to its
 * subtitle URL. When the cursor arrives, createReturnValue pairs each language row with the map
 * and builds one subtitle MediaTrack per language that has a URL.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.support.v4.util.ArrayMap;

import com.google.android.gms.cast.MediaTrack;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;
import com.gartatix.android.jesusfilm.datasync.DratevanSubtitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveMediaLanguagesForSubtitles extends RetrieveFromLoader<List<MediaTrack>> {
   static final Logger logger = LoggerFactory.getLogger(RetrieveMediaLanguagesForSubtitles.class);
   /**
    * createReturnValue and getDisplayedLanguageName look up mediaLanguageId, name and nameNative
    * by column name, so those names must stay in this list.
    */
   private static final String[] projection = {
      "_id",
      "mediaLanguageId",
      "name",
      "nameNative",
      "audioPreviewUrl"
   };

   public static String[] getProjection() {
      return projection;
   }

   /**
    * Returns null when subtitles is null or the media language URI is null. For example, subtitle
    * ids 1 and 2 give the selection mediaLanguageId IN (1, 2), and an extraSelection of x = ?
    * gives mediaLanguageId IN (1, 2) AND (x = ?).
    */
   public static CursorLoader createCursorLoaderForSubtitles(Context context, DratevanSubtitles subtitles, String extraSelection, String[] selectionArgs) {
      Uri uri = DratevanContract.getMediaLanguageUri();
      if (subtitles != null) {
         String selection = "mediaLanguageId IN (" +
                            StringUtils.join(Lists.transform(subtitles, new Function<DratevanSubtitle, String>() {
                               @Override
                               public String apply(DratevanSubtitle input) {
                                  // A null subtitle maps to null, which StringUtils.join writes as
                                  // an empty string between the separators.
                                  if (input != null) {
                                     return input.subtitleLanguageId.getAsStringForWeb();
                                  }
                                  else {
                                     return null;
                                  }
                               }
                            }), ", ") + ")";
         // The ids are inlined into the SQL, so selectionArgs only fill placeholders in
         // extraSelection. The parentheses keep an OR inside extraSelection from escaping the AND.
         if (extraSelection != null && !extraSelection.isEmpty()) {
            selection = selection + " AND (" + extraSelection + ")";
         }

         if (uri != null) {
            return new CursorLoader(context,
                                    uri,
                                    getProjection(),
                                    selection,
                                    selectionArgs,
                                    "name");
         }
      }
      return null;
   }

   /**
    * Keyed by MediaLanguageId, so lookups depend on ids rebuilt from the cursor comparing equal to
    * the ids held by the subtitles.
    */
   Map<MediaLanguageId, String> mediaLanguageIdToUrlStringMap;

   public RetrieveMediaLanguagesForSubtitles(Context context, DratevanSubtitles subtitles) {
      super(context, createCursorLoaderForSubtitles(context, subtitles, null, null));

      // If two subtitles share a language id, the later URL replaces the earlier one.
      final Map<MediaLanguageId, String> map = new ArrayMap<>(subtitles.size());
      for (DratevanSubtitle subtitle : subtitles) {
         map.put(subtitle.subtitleLanguageId, subtitle.url);
      }
      mediaLanguageIdToUrlStringMap = map;
   }

   @Override
   List<MediaTrack> createReturnValue(Cursor cursor) {
      List<MediaTrack> list = new ArrayList<>(cursor.getCount());
      // Reading starts at the first row whatever the cursor's incoming position; an empty cursor
      // gives an empty list.
      if (cursor.moveToFirst()) {
         do {
            MediaLanguageId id = MediaLanguageId.createFromStringFromWeb(cursor.getInt(cursor.getColumnIndexOrThrow("mediaLanguageId")));
            String url = mediaLanguageIdToUrlStringMap.get(id);
            // A language row with no subtitle URL is logged and skipped, so the list can be
            // shorter than the cursor.
            if (url == null) {
               logger.error("Unable to find Url for Subtitle of {}", id);
            }
            else {
               // The track id is the id's serialization int, the content id is the subtitle URL,
               // and the language is the id's web string.
               MediaTrack.Builder trackBuilder = new MediaTrack.Builder(id.getAsIntForSerialization(), MediaTrack.TYPE_TEXT);
               trackBuilder.setSubtype(MediaTrack.SUBTYPE_SUBTITLES);
               trackBuilder.setName(getDisplayedLanguageName(cursor));
               trackBuilder.setContentId(url);
               trackBuilder.setLanguage(id.getAsStringForWeb());
               list.add(trackBuilder.build());
            }
         } while (cursor.moveToNext());
      }
      return list;
   }

   /**
    * Protected so subclasses can change the track label; the default combines name and native name
    * through MediaLanguage.formatLanguageName.
    */
   protected String getDisplayedLanguageName(Cursor cursor) {
      return MediaLanguage.formatLanguageName(
         cursor.getString(cursor.getColumnIndexOrThrow("name")),
         cursor.getString(cursor.getColumnIndexOrThrow("nameNative"))
      );
   }
}
