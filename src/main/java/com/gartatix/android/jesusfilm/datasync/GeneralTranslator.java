/*
 * Turns one JSON object of a supported resource into ContentValues columns using two lookup tables
 * chosen in the constructor. The tables are picked by reference identity of the resource string.
 * One table renames top-level fields, and the other pulls nested values by JSON pointer. startRow
 * fills the pointer-mapped columns from the root node, translateField converts each named
 * top-level field, and endRow fills fallbacks. endRow's media-asset fallbacks read columns that
 * earlier calls placed in the same ContentValues, so it must come after them.
 */
package com.gartatix.android.jesusfilm.datasync;

import android.content.ContentValues;
import android.content.Context;

import com.fasterxml.jackson.core.JsonPointer;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.ImmutableMap;
import com.gartatix.android.jesusfilm.dratevan.DratevanSubtitles;
import com.gartatix.common.language.ReadingLanguagePreferences;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts one Dratevan JSON resource into ContentValues for the cache database. Top-level names
 * are renamed to columns, and JSON pointers pull in nested values.
 */
public class GeneralTranslator {

  private static final Logger logger = LoggerFactory.getLogger(GeneralTranslator.class);
  /**
   * Keys are top-level JSON field names and values are column names. translateField drops fields
   * found neither here nor among its special names.
   */
  Map<String, String> dratevanFieldNamesToDbFieldNames;
  /**
   * Unlike the map above, keys here are column names and values are JSON pointers into the row's
   * root node.
   */
  Map<String, JsonPointer> dbFieldNamesToDratevanJsonPointers;
  String metadataLanguageTags;
  ReadingLanguagePreferences languagePreferences;
  /**
   * Kept for endRow, which branches on the same reference comparisons as the constructor.
   */
  String resource;

  /**
   * resource is compared by reference against the DratevanResourceUrls constants, so it must be
   * one of those constants itself. Any other value throws IllegalArgumentException.
   */
  public GeneralTranslator(Context context, String languageTags, String resource) {
    this.resource = resource;

    languagePreferences = ReadingLanguagePreferences.getInstance(context);
    metadataLanguageTags = languageTags;
    if (resource == DratevanResourceUrls.MEDIA_COMPONENTS) {
      ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
      builder.put("mediaComponentId", "mediaComponentId");
      builder.put("componentType", "componentType");
      builder.put("subType", "subType");
      builder.put("contentType", "contentType");
      // The JSON title field is stored under the titleName column.
      builder.put("title", "titleName");
      builder.put("longDescription", "longDescription");
      builder.put("lengthInMilliseconds", "lengthInMilliseconds");
      builder.put("isDownloadable", "isDownloadable");
      builder.put("primaryLanguageId", "primaryLanguageId");
      dratevanFieldNamesToDbFieldNames = builder.build();

      //map dratevan json locations to database column names
      ImmutableMap.Builder<String, JsonPointer> builderJson = ImmutableMap.builder();

      builderJson.put("imageUrl_hd", JsonPointer.compile("/imageUrls/hd"));
      builderJson.put("imageUrl_mobileCinematicHigh", JsonPointer.compile("/imageUrls/mobileCinematicHigh"));
      builderJson.put("imageUrl_mobileCinematicLow", JsonPointer.compile("/imageUrls/mobileCinematicLow"));
      builderJson.put("imageUrl_mobileCinematicVeryLow", JsonPointer.compile("/imageUrls/mobileCinematicVeryLow"));
      builderJson.put("imageUrl_banner440x250", JsonPointer.compile("/imageUrls/banner440x250"));
      builderJson.put("imageUrl_banner600x338", JsonPointer.compile("/imageUrls/banner600x338"));
      builderJson.put("imageUrl_banner880x412", JsonPointer.compile("/imageUrls/banner880x412"));
      builderJson.put("imageUrl_banner880x441", JsonPointer.compile("/imageUrls/banner880x441"));
      builderJson.put("approximateDownloadLowFileSizeInBytes", JsonPointer.compile("/downloadSizes/approximateSmallDownloadSizeInBytes"));
      builderJson.put("approximateDownloadHighFileSizeInBytes", JsonPointer.compile("/downloadSizes/approximateLargeDownloadSizeInBytes"));

      dbFieldNamesToDratevanJsonPointers = builderJson.build();

    } else if (resource == DratevanResourceUrls.MEDIA_LANGUAGES) {
      ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
      // The JSON languageId is stored as mediaLanguageId; the asset and component-language tables
      // below use the same rename.
      builder.put("languageId", "mediaLanguageId");
      builder.put("primaryCountryId", "primaryCountryId");
      builder.put("iso3", "iso3");
      builder.put("bcp47", "bcp47");
      builder.put("name", "name");
      builder.put("nameNative", "nameNative");
      dratevanFieldNamesToDbFieldNames = builder.build();

      //map dratevan json locations to database column names
      ImmutableMap.Builder<String, JsonPointer> builderJson = ImmutableMap.builder();
      builderJson.put("speakerCount", JsonPointer.compile("/counts/speakerCount/value"));
      builderJson.put("audioPreviewUrl", JsonPointer.compile("/audioPreview/url"));
      dbFieldNamesToDratevanJsonPointers = builderJson.build();

    } else if (resource == DratevanResourceUrls.MEDIA_COUNTRIES) {
      ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
      builder.put("countryId", "countryId");
      builder.put("name", "name");
      builder.put("continentName", "continentName");
      builder.put("latitude", "latitude");
      builder.put("longitude", "longitude");
      dratevanFieldNamesToDbFieldNames = builder.build();

      //map dratevan json locations to database column names
      ImmutableMap.Builder<String, JsonPointer> builderJson = ImmutableMap.builder();
      builderJson.put("languageCount", JsonPointer.compile("/counts/languageHavingMediaCount/value"));
      builderJson.put("population", JsonPointer.compile("/counts/population/value"));
      dbFieldNamesToDratevanJsonPointers = builderJson.build();
    } else if (resource == DratevanResourceUrls.MEDIA_ASSETS) {

      ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
      builder.put("mediaComponentId", "mediaComponentId");
      builder.put("languageId", "mediaLanguageId");
      builder.put("refId", "referenceId");
      builder.put("apiSessionId", "apiSessionId");
      dratevanFieldNamesToDbFieldNames = builder.build();

      //map dratevan json locations to database column names
      ImmutableMap.Builder<String, JsonPointer> builderJson = ImmutableMap.builder();
      builderJson.put("downloadHighUrl", JsonPointer.compile("/downloadUrls/high/url"));
      builderJson.put("downloadHighSizeInBytes", JsonPointer.compile("/downloadUrls/high/sizeInBytes"));
      builderJson.put("downloadLowUrl", JsonPointer.compile("/downloadUrls/low/url"));
      builderJson.put("downloadLowSizeInBytes", JsonPointer.compile("/downloadUrls/low/sizeInBytes"));
      // Only array positions are used: hls entry 0, and http entries 0, 1 and 3 for low, middle
      // and high, so http entry 2 is never read.
      builderJson.put("streamHlsUrl", JsonPointer.compile("/streamingUrls/hls/0/url"));
      builderJson.put("streamLowUrl", JsonPointer.compile("/streamingUrls/http/0/url"));
      builderJson.put("streamMiddleUrl", JsonPointer.compile("/streamingUrls/http/1/url"));
      builderJson.put("streamHighUrl", JsonPointer.compile("/streamingUrls/http/3/url"));

      dbFieldNamesToDratevanJsonPointers = builderJson.build();
    } else if (resource == DratevanResourceUrls.MEDIA_COMPONENT_LANGUAGE_IDS) {
      ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
      builder.put("mediaComponentId", "mediaComponentId");
      builder.put("languageId", "mediaLanguageId");
      builder.put("refId", "referenceId");
      dratevanFieldNamesToDbFieldNames = builder.build();

      //no dratevan json locations to map for this resource
      ImmutableMap.Builder<String, JsonPointer> builderJson = ImmutableMap.builder();
      // The pointer table is empty here, so startRow adds nothing for this resource.
      dbFieldNamesToDratevanJsonPointers = builderJson.build();
    } else {
      // Rejecting other values here means both maps are always set on a constructed instance.
      throw new IllegalArgumentException("URL Not supported: " + resource);
    }
  }

  /**
   * Special names are tested before the map lookup and take precedence over it. For example,
   * componentType appears in the media-components map but is stored as its enum value rather than
   * as raw text. Any name that is neither special nor mapped is ignored.
   */
  public void translateField(ContentValues values, String name, JsonNode node) {

    String dbFieldName = dratevanFieldNamesToDbFieldNames.get(name);
    if (name.equals("componentType")) {
      String text = node.asText();
      DratevanCacheDatabase.MediaComponents.ComponentType componentType = DratevanCacheDatabase.MediaComponents.ComponentType.from(text);
      values.put("componentType", componentType.getValue());

    } else if (name.equals("contentType")) {
      String text = node.asText();
      DratevanCacheDatabase.MediaComponents.ContentType contentType = DratevanCacheDatabase.MediaComponents.ContentType.from(text);
      values.put("contentType", contentType.getValue());

    } else if (name.equals("languageIds")) {
      // Stores the number of elements instead of the IDs; for languageIds [529, 496, 21028] the
      // column gets 3.
      values.put("languageCount", node.size());

    } else if (name.equals("subtitleUrls")) {
      if (node != null) {
        // findValue searches the whole subtree and returns the first vtt field it meets, wherever
        // it is nested.
        JsonNode vttNode = node.findValue("vtt");
        byte[] vttData = DratevanSubtitles.toBytes(vttNode);
        values.put("subtitles", vttData);
      }
    } else if (dbFieldName != null) {

      DratevanCacheDatabase.addValueForField(values, dbFieldName, node);
    }
  }

  /**
   * Each pointer entry is wrapped in its own try, so a failure on one column is logged and the
   * remaining columns are still filled. Jackson's at returns a missing node, not null, when the
   * path does not exist.
   */
  public void startRow(ContentValues values, JsonNode rootNode) {

    //directly translate fields found in dbFieldNamesToDratevanJsonPointers
    for (Map.Entry<String, JsonPointer> entry : dbFieldNamesToDratevanJsonPointers.entrySet()) {

      try {

        JsonNode node = rootNode.at(entry.getValue());
        DratevanCacheDatabase.addValueForField(values, entry.getKey(), node);

      } catch (Exception e) {
        logger.error("GeneralTranslator: Error translating dbFieldNamesToDratevanJsonPointers:", e);
      }
    }
  }

  /**
   * Any resource accepted by the constructor reaches one of these branches, so the final throw
   * cannot fire for a constructed instance.
   */
  public void endRow(ContentValues values) {

    if (resource == DratevanResourceUrls.MEDIA_COMPONENTS || resource == DratevanResourceUrls.MEDIA_LANGUAGES) {
      //nothing to finalize for these resources
    } else if (resource == DratevanResourceUrls.MEDIA_ASSETS) {

      //copy streamLowUrl to streamMiddleUrl if streamMiddleUrl is missing
      if ((values.containsKey("streamLowUrl")) &&
              (!values.containsKey("streamMiddleUrl"))) {
        String streamLowUrl = values.getAsString("streamLowUrl");
        // A key can be present with a null value, and a null is not copied forward.
        if (streamLowUrl != null) {
          values.put("streamMiddleUrl", streamLowUrl);
        }
      }

      //copy streamMiddleUrl to streamHighUrl if streamHighUrl is missing
      if ((values.containsKey("streamMiddleUrl")) &&
              (!values.containsKey("streamHighUrl"))) {
        String streamMiddleUrl = values.getAsString("streamMiddleUrl");
        if (streamMiddleUrl != null) {
          values.put("streamHighUrl", streamMiddleUrl);
        }
      }
    } else if (resource == DratevanResourceUrls.MEDIA_COMPONENT_LANGUAGE_IDS) {

    } else if (resource == DratevanResourceUrls.MEDIA_COUNTRIES) {

    } else {
      throw new IllegalArgumentException("URL Not supported: " + resource);
    }
  }
}
