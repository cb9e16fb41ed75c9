/*
 * Builds every content URI used to reach the Dratevan provider. Each URI starts from
 * BASE_CONTENT_URI, adds one segment from Resource, and carries its filters as query parameters. A
 * filtered builder usually takes the bare URI for its resource and appends to it through
 * buildUpon(), and the list builders reuse the single-id builder for the same path. Identifiers
 * reach the query in three different forms: serializeToJson() for single ids, getAsStringForWeb()
 * or toString() joined with commas for lists, and Jackson JSON for the resource limits map. There
 * is no mutable state apart from the shared mapper, which only getResourceUri uses.
 */
package com.gartatix.android.jesusfilm.legacy.datasync;

import android.net.Uri;

import androidx.core.util.Pair;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Joiner;
import com.google.common.collect.Collections2;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.legacy.dratevan.ReferenceId;
import com.gartatix.android.jesusfilm.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the content URIs for the Dratevan provider. Each resource is one path segment taken from
 * Resource, and every filter travels as a query parameter. Renaming a constant or a parameter key
 * changes what the receiving side sees.
 */
public class DratevanContract {

    /**
     * Only getResourceUri logs through this, when the limits map cannot be written as JSON.
     */
    static final Logger logger = LoggerFactory.getLogger(DratevanContract.class);

    /**
     * Authority of every URI built here; DratevanHandler acquires its provider client from
     * BASE_CONTENT_URI, so that client and these URIs share this one value.
     */
    public static final String CONTENT_AUTHORITY = "com.gartatix.android.jesusfilm.dratevan_provider";
    /**
     * Shared by every getResourceUri call; it is only used to write a map to a string and is never
     * configured after creation.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Path segment names, appended verbatim as the first segment after the authority. Their casing
     * varies, and that casing is part of each URI.
     */
    public class Resource{
        public static final String MEDIA_COMPONENT = "mediaComponent";
        static final String MEDIA_COMPONENTS_NEW_CONTENT = "mediaComponentsNewContent";
        static final String MEDIA_COMPONENT_LINKS = "mediaComponentLinks";
        static final String MEDIA_COMPONENT_LANGUAGE = "mediaComponentLanguage";
        static final String RESOURCE = "resource";
        public static final String TAXONOMIES = "Taxonomies";
        static final String MEDIA_COMPONENT_IN_ENGLISH  = "mediaComponentInEnglish";
        public static final String MEDIA_COMPONENT_STUDY_QUESTIONS  = "mediaComponentStudyQuestions";
        public static final String MEDIA_COMPONENT_BIBLE_CITATIONS  = "mediaComponentBibleCitations";
        public static final String MEDIA_LANGUAGE = "mediaLanguage";
        public static final String MEDIA_LANGUAGE_IN_ENGLISH  = "mediaLanguageEnglish";
        public static final String MEDIA_COUNTRY = "mediaCountry";
        static final String MEDIA_COUNTRY_COUNT = "mediaCountryCount";
        static final String MEDIA_COUNTRY_LINKS_SUGGESTED = "mediaCountryLinksSuggested";
        static final String MEDIA_COUNTRY_LINKS_SPOKEN = "mediaCountryLinksSpoken";
        static final String MEDIA_ASSET_ID = "mediaAssetId";
        static final String MEDIA_ASSET = "mediaAsset";
        static final String WIFI_BOX_ASSET = "WIFI_BOX_ASSET";
        public static final String WIFI_BOX_MEDIA_COMPONENT = "WIFI_BOX_MEDIA_COMPONENT";
        static final String HTTP_CACHE_HEADERS = "HttpCacheHeaders";
        static final String ENTIRE_DATABASE = "EntireDatabase";
        static final String PROPERTIES = "Properties";
        static final String METADATA_LANGUAGE_TAGS = "MetadataLanguageTags";
    }

    /**
     * Query keys shared by more than one builder or by other classes; most other keys are written
     * inline as literals.
     */
    public static class QueryParameter {
        /**
         * Used as a key with an empty value, so the URI carries ALL= as a flag rather than as
         * data.
         */
        public static final String ALL = "ALL";
        public static final String REFERENCE_ID_ARRAY = "referenceIds";
    }

    /**
     * Shares the mediaComponent path with the single-component builders and differs from them only
     * in its keys. The flag goes in as the text true or false from Boolean.toString.
     */
    public static Uri getCollectionUri(MediaComponentId parentContainerId, MediaLanguageId mediaLanguageId,
                                       boolean showAllRegardlessOfLanguage) {
        // Ids go in as serializeToJson() output. The builder percent-encodes each value, and
        // getQueryParameter on the receiving Uri decodes it again.
        return getMediaComponentUri().buildUpon()
                .appendQueryParameter("parentMediaComponentId", parentContainerId.serializeToJson())
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson())
                .appendQueryParameter("extra_show_all_regardless_of_language",
                        Boolean.toString(showAllRegardlessOfLanguage)).build();
    }

    /**
     * Bare collection URI; the four media component builders below all extend it.
     */
    public static Uri getMediaComponentUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.MEDIA_COMPONENT)
                .build();
    }

    /**
     * Joins getAsStringForWeb() forms, not JSON, with commas under mediaComponentIds. Two ids give
     * "first,second". An empty list still adds the key, with an empty value.
     */
    public static Uri getMediaComponentsUri(List<MediaComponentId> mediaComponentIds) {
        String mediaComponentIdsString = "";
        boolean first = true;
        for (MediaComponentId id : mediaComponentIds) {
            // The flag skips the separator before the first id only, so no leading or trailing
            // comma is produced.
            if (first) {
                first = false;
            } else {
                mediaComponentIdsString += ",";
            }
            mediaComponentIdsString += id.getAsStringForWeb();
        }

        return getMediaComponentUri().buildUpon().appendQueryParameter("mediaComponentIds",
                mediaComponentIdsString).build();
    }

    /**
     * Both ids are JSON-serialized, as in getCollectionUri, but the component goes under
     * mediaComponentId, not parentMediaComponentId.
     */
    public static Uri getMediaComponentUri(MediaComponentId mediaComponentId,
                                           MediaLanguageId mediaLanguageId) {
        return getMediaComponentUri().buildUpon()
                .appendQueryParameter("mediaComponentId", mediaComponentId.serializeToJson())
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson()).build();
    }

    public static Uri getMediaComponentUri(MediaComponentId mediaComponentId) {
        return getMediaComponentUri().buildUpon()
                .appendQueryParameter("mediaComponentId", mediaComponentId.serializeToJson())
                .build();
    }

    /**
     * Despite the name, this path is MEDIA_COMPONENT_IN_ENGLISH, not MEDIA_COMPONENT_LANGUAGE.
     * Both English-metadata builders below start from it.
     */
    public static Uri getMediaComponentLanguageInEnglishUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.MEDIA_COMPONENT_IN_ENGLISH).build();
    }


    public static Uri getMediaComponentInEnglishUri(MediaComponentId mediaComponentId,
                                           MediaLanguageId mediaLanguageId) {
        return getMediaComponentLanguageInEnglishUri().buildUpon()
                .appendQueryParameter("mediaComponentId", mediaComponentId.serializeToJson())
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson()).build();
    }

    /**
     * Splits the pairs into two parallel arrays, so index i of each array comes from pair i. A
     * null pair throws NullPointerException on .first.
     */
    public static Uri getMediaComponentsInEnglishUri(Pair<MediaComponentId, MediaLanguageId>[] mediaAssetIds) {
        MediaComponentId[] mediaComponentIds = new MediaComponentId[mediaAssetIds.length];
        MediaLanguageId[] mediaLanguageIds = new MediaLanguageId[mediaAssetIds.length];

        for (int i = 0; i < mediaAssetIds.length; i++) {
            mediaComponentIds[i] = mediaAssetIds[i].first;
            mediaLanguageIds[i] = mediaAssetIds[i].second;
        }

        return getMediaComponentsInEnglishUri(mediaComponentIds, mediaLanguageIds);
    }

    /**
     * Guava Joiner writes each element's toString(), not serializeToJson() or getAsStringForWeb().
     * It throws NullPointerException on a null element. The arrays' lengths are not compared; the
     * pair overload is what keeps them aligned by index.
     */
    public static Uri getMediaComponentsInEnglishUri(MediaComponentId[] mediaComponentIds, MediaLanguageId[] mediaLanguageIds) {
        Joiner joiner = Joiner.on(",");

        String mediaComponentIdsString = joiner.join(mediaComponentIds);

        String mediaLanguageIdsString = joiner.join(mediaLanguageIds);

        return getMediaComponentLanguageInEnglishUri().buildUpon()
                .appendQueryParameter("mediaComponentIds", mediaComponentIdsString)
                .appendQueryParameter("mediaLanguageIds", mediaLanguageIdsString).build();
    }

    /**
     * Every URI derived from this one, including the per-component one below, carries ALL with an
     * empty value in front of any other parameter.
     */
    public static Uri getMediaComponentLanguageUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.MEDIA_COMPONENT_LANGUAGE)
                .appendQueryParameter(QueryParameter.ALL, "").build();
    }

    /**
     * The result has two parameters, ALL= and then mediaComponentId, because it builds on the
     * flagged base URI.
     */
    public static Uri getMediaComponentLanguageUri(MediaComponentId mediaComponentId) {
        return getMediaComponentLanguageUri().buildUpon()
                .appendQueryParameter("mediaComponentId",mediaComponentId.serializeToJson()).build();
    }

    public static Uri getMediaComponentStudyQuestionsUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.MEDIA_COMPONENT_STUDY_QUESTIONS).build();
    }

    public static Uri getMediaComponentStudyQuestionsUri(MediaComponentId mediaComponentId) {
        return getMediaComponentStudyQuestionsUri().buildUpon()
                .appendQueryParameter("mediaComponentId",mediaComponentId.serializeToJson()).build();
    }

    public static Uri getMediaComponentBibleCitationsUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.MEDIA_COMPONENT_BIBLE_CITATIONS).build();
    }

    public static Uri getMediaComponentBibleCitationsUri(MediaComponentId mediaComponentId) {
        return getMediaComponentBibleCitationsUri().buildUpon()
                .appendQueryParameter("mediaComponentId",mediaComponentId.serializeToJson()).build();
    }

    /**
     * Sends the keyword, the JSON language id and the section limits as JSON. For example, a map
     * {videos=10} becomes resourceLimits={"videos":10}, percent-encoded.
     */
    public static Uri getResourceUri(String term, MediaLanguageId mediaLanguageId,
                                     Map<String, Integer> sectionIdToSectionLimit) {

        String json = null;
        // If serialization fails, the error is logged, json stays null, and the URI is still built
        // with that null value.
        try {
            json = mapper.writeValueAsString(sectionIdToSectionLimit);
        } catch (JsonProcessingException e) {
            logger.error("Error converting sectionIdToSectionLimit to Json: {}", sectionIdToSectionLimit);
        }

        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.RESOURCE)
                .appendQueryParameter("txtKeyword", term)
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson())
                .appendQueryParameter("resourceLimits", json).build();
    }

    public static Uri getTaxonomiesUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.TAXONOMIES).build();
    }

    public static Uri getMediaLanguageEnglishUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.MEDIA_LANGUAGE_IN_ENGLISH)
                .build();
    }
    /**
     * Same key and JSON form as getMediaLanguageUri(id), but on the English-language path.
     */
    public static Uri getMediaLanguageEnglishUri(MediaLanguageId mediaLanguageId) {
        return getMediaLanguageEnglishUri().buildUpon()
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson())
                .build();
    }


    public static Uri getMediaLanguageUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.MEDIA_LANGUAGE)
                .build();
    }

    public static Uri getMediaLanguageUri(MediaLanguageId mediaLanguageId) {
        return getMediaLanguageUri().buildUpon()
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson())
                .build();
    }

    /**
     * Collections2.transform gives a lazy view, so getAsStringForWeb() runs while StringUtils.join
     * iterates. An empty list yields an empty mediaLanguageIds value.
     */
    public static Uri getMediaLanguagesUri(List<MediaLanguageId> mediaLanguageIds) {
        String mediaLanguageIdsString = StringUtils.join(Collections2.transform(mediaLanguageIds, id -> id.getAsStringForWeb()), ",");

        return getMediaLanguageUri().buildUpon().appendQueryParameter("mediaLanguageIds",
                mediaLanguageIdsString).build();
    }

    public static Uri getMediaCountryUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.MEDIA_COUNTRY)
                .build();
    }

    /**
     * A single country uses serializeToJson() under countryIds, the same key the list overload
     * below fills with comma-joined getAsStringForWeb() values.
     */
    public static Uri getMediaCountryUri(MediaCountryId mediaCountryId) {
        return getMediaCountryUri().buildUpon()
                .appendQueryParameter("countryIds", mediaCountryId.serializeToJson())
                .build();
    }

    public static Uri getMediaCountryUri(List<MediaCountryId> mediaCountryIds) {
        String mediaCountryIdsString = StringUtils.join(Collections2.transform(mediaCountryIds, id -> id.getAsStringForWeb()), ",");

        return getMediaCountryUri().buildUpon().appendQueryParameter("countryIds",
                mediaCountryIdsString).build();
    }

    /**
     * The only MEDIA_COUNTRY_COUNT builder; it filters by language and has no bare form.
     */
    public static Uri getCountryCount(MediaLanguageId mediaLanguageId) {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.MEDIA_COUNTRY_COUNT)
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson())
                .build();
    }

    public static Uri getMediaCountryLinksSpokenUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.MEDIA_COUNTRY_LINKS_SPOKEN)
                .build();
    }

    public static Uri getMediaCountryLinksSuggestedUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.MEDIA_COUNTRY_LINKS_SUGGESTED)
                .build();
    }

    /**
     * Uses the singular key countryId, not the countryIds key of the media country builders.
     */
    public static Uri getMediaCountryLinksSuggestedUri(MediaCountryId mediaCountryId) {
        return getMediaCountryLinksSuggestedUri().buildUpon().appendQueryParameter("countryId",
                mediaCountryId.serializeToJson()).build();
    }

    /**
     * Builds on the single-country URI, so the result carries countryId followed by
     * mediaLanguageId.
     */
    public static Uri getMediaCountryLinksSuggestedUri(MediaCountryId mediaCountryId,
                                                       MediaLanguageId highlightedMediaLanguageId,
                                                       boolean onlyIncludeHighlightedLanguage) {
        Uri uri = getMediaCountryLinksSuggestedUri(mediaCountryId).buildUpon()
                .appendQueryParameter("mediaLanguageId", highlightedMediaLanguageId.serializeToJson())
                .build();
        return uri;
    }

    /**
     * Adds languageOnly=true after the countryId and mediaLanguageId that the three-argument
     * builder produces.
     */
    public static Uri getMediaCountryLinksSuggestedUriLanguagesOnly(MediaCountryId mediaCountryId,
                                                                    MediaLanguageId highlightedMediaLanguageId) {
        return getMediaCountryLinksSuggestedUri(mediaCountryId, highlightedMediaLanguageId, true)
                .buildUpon().appendQueryParameter("languageOnly", "true").build();
    }

    public static Uri getMediaAssetUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.MEDIA_ASSET)
                .build();
    }

    /**
     * Single asset by component and language, both JSON-serialized, on the mediaAsset path.
     */
    public static Uri getMediaAssetUri(MediaComponentId mediaComponentId,
                                       MediaLanguageId mediaLanguageId) {
        return getMediaAssetUri().buildUpon()
                .appendQueryParameter("mediaComponentId", mediaComponentId.serializeToJson())
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson()).build();
    }

    /**
     * Unzips the pairs into two lists in the same order, so position i of each list comes from
     * pair i.
     */
    public static Uri getMediaAssetsUri(List<Pair<MediaComponentId, MediaLanguageId>> mediaAssetIds) {
        List<MediaComponentId> mediaComponentIds = new ArrayList<>();
        List<MediaLanguageId> mediaLanguageIds = new ArrayList<>();

        for (Pair<MediaComponentId, MediaLanguageId> id : mediaAssetIds) {
            mediaComponentIds.add(id.first);
            mediaLanguageIds.add(id.second);
        }

        return getMediaAssetsUri(mediaComponentIds, mediaLanguageIds);
    }

    /**
     * Same toString() joining as getMediaComponentsInEnglishUri. Unequal list lengths are not
     * detected here.
     */
    public static Uri getMediaAssetsUri(List<MediaComponentId> mediaComponentIds,
                                        List<MediaLanguageId> mediaLanguageIds) {
        Joiner joiner = Joiner.on(",");

        String mediaComponentIdsString = joiner.join(mediaComponentIds);

        String mediaLanguageIdsString = joiner.join(mediaLanguageIds);

        return getMediaAssetUri().buildUpon()
                .appendQueryParameter("mediaComponentIds", mediaComponentIdsString)
                .appendQueryParameter("mediaLanguageIds", mediaLanguageIdsString).build();
    }

    public static Uri getMediaAssetIdUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.MEDIA_ASSET_ID)
                .build();
    }

    /**
     * The list is turned into one string by Util.marshallFromParcelableTypedList and sent under
     * the shared referenceIds key.
     */
    public static Uri getMediaAssetIdUri(List<ReferenceId> assetIds) {
        String referenceIdsArray = Util.marshallFromParcelableTypedList(assetIds);
        return getMediaAssetIdUri().buildUpon().appendQueryParameter(QueryParameter.REFERENCE_ID_ARRAY, referenceIdsArray).build();
    }

    public static Uri getWifiBoxAssetUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.WIFI_BOX_ASSET)
                .build();
    }

    /**
     * Same parameters as getMediaAssetUri(component, language), but on the WIFI_BOX_ASSET path.
     */
    public static Uri getWifiBoxAssetUri(MediaComponentId mediaComponentId,
                                         MediaLanguageId mediaLanguageId) {
        return getWifiBoxAssetUri().buildUpon()
                .appendQueryParameter("mediaComponentId", mediaComponentId.serializeToJson())
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson()).build();
    }

    /**
     * Unzips the pairs in order, as getMediaAssetsUri does, then joins them on the Wi-Fi box asset
     * path.
     */
    public static Uri getWifiBoxAssetsUri(List<Pair<MediaComponentId, MediaLanguageId>> videoIds) {
        List<MediaComponentId> mediaComponentIds = new ArrayList<>();
        List<MediaLanguageId> mediaLanguageIds = new ArrayList<>();

        for (Pair<MediaComponentId, MediaLanguageId> id : videoIds) {
            mediaComponentIds.add(id.first);
            mediaLanguageIds.add(id.second);
        }

        return getWifiBoxAssetsUri(mediaComponentIds, mediaLanguageIds);
    }

    /**
     * Elements are written with toString(), and a null element makes Joiner throw
     * NullPointerException.
     */
    public static Uri getWifiBoxAssetsUri(List<MediaComponentId> mediaComponentIds,
                                          List<MediaLanguageId> mediaLanguageIds) {
        Joiner joiner = Joiner.on(",");

        String mediaComponentIdsString = joiner.join(mediaComponentIds);

        String mediaLanguageIdsString = joiner.join(mediaLanguageIds);

        return getWifiBoxAssetUri().buildUpon()
                .appendQueryParameter("mediaComponentIds", mediaComponentIdsString)
                .appendQueryParameter("mediaLanguageIds", mediaLanguageIdsString).build();
    }

    public static Uri getHttpCacheHeadersUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.HTTP_CACHE_HEADERS)
                .build();
    }

    /**
     * Bare path with no parameters, like the properties, cache-header and language-tag URIs around
     * it.
     */
    public static Uri getEntireDatabaseUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.ENTIRE_DATABASE)
                .build();
    }

    public static Uri getPropertiesUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.PROPERTIES)
                .build();
    }

    public static Uri getCachedMetadataLanguageTagsUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.METADATA_LANGUAGE_TAGS)
                .build();
    }
}
