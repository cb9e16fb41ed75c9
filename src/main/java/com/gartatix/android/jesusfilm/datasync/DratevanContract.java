/*
 * Builds the content URIs that callers hand to a content provider registered under
 * CONTENT_AUTHORITY. Every URI starts from BASE_CONTENT_URI and takes one path segment from
 * Resource, which names what is asked for; filters are added as query parameters. Single ids are
 * written with serializeToJson, and lists of ids are joined with commas. Many overloads are
 * layered: each calls a simpler builder and uses buildUpon to append more parameters, so the
 * parameters appear in the order of that call chain. The only shared state is the static
 * ObjectMapper, which getResourceUri uses to turn a per-type limit map into JSON.
 */
package com.gartatix.android.jesusfilm.datasync;

import android.net.Uri;
import android.support.v4.util.Pair;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Joiner;
import com.google.common.collect.Collections2;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.dratevan.ReferenceId;
import com.gartatix.android.jesusfilm.wifibox.WifiboxFragment;
import com.gartatix.common.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DratevanContract {
    /**
     * Logs serialization failures in getResourceUri.
     */
    static final Logger logger = LoggerFactory.getLogger(DratevanContract.class);

    /**
     * One mapper instance is reused by every getResourceUri call instead of one being built per
     * call.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    public static final int RESOURCE_LIMIT_NONE = 0;
    public static final String CONTENT_AUTHORITY = "com.gartatix.android.jesusfilm.dratevan_provider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    // These are just the query directive, they are NOT a complete uri, make sure to build them with
    // BASE_CONTENT_URI as the authority.  Query parameters are defined in QueryParameter.
    public class Resource {
        /**
         * The values below are the path segments. Builders refer to them through the class name
         * and append them with appendPath.
         */
        static final String MEDIA_COMPONENTS_NEW_CONTENT = "mediaComponentsNewContent";

        static final String ENTIRE_DATABASE = "EntireDatabase";
        public static final String TAXONOMIES = "Taxonomies";

        static final String PROPERTIES = "Properties";

        public static final String MEDIA_COMPONENT = "mediaComponent";
        static final String MEDIA_COMPONENT_LANGUAGE = "mediaComponentLanguage";
        static final String MEDIA_COMPONENT_LINKS = "mediaComponentLinks";
        public static final String MEDIA_COMPONENT_STUDY_QUESTIONS = "mediaComponentStudyQuestions";
        public static final String MEDIA_COMPONENT_BIBLE_CITATIONS  = "mediaComponentBibleCitations";

        static final String MEDIA_COMPONENT_IN_ENGLISH = "mediaComponentInEnglish";
        public static final String MEDIA_LANGUAGE_IN_ENGLISH = "mediaLanguageEnglish";

        static final String MEDIA_COUNTRY_LINKS_SUGGESTED = "mediaCountryLinksSuggested";
        static final String MEDIA_COUNTRY_LINKS_SPOKEN = "mediaCountryLinksSpoken";
        static final String MEDIA_COUNTRY_COUNT = "mediaCountryCount";
        public static final String MEDIA_COUNTRY = "mediaCountry";
        public static final String MEDIA_LANGUAGE = "mediaLanguage";
        static final String MEDIA_ASSET = "mediaAsset";
        static final String MEDIA_ASSET_ID = "mediaAssetId";
        static final String WIFI_BOX_ASSET = "WIFI_BOX_ASSET";
        public static final String WIFI_BOX_MEDIA_COMPONENT = "WIFI_BOX_MEDIA_COMPONENT";

        static final String RESOURCE = "resource";
        static final String HTTP_CACHE_HEADERS = "HttpCacheHeaders";

        static final String METADATA_LANGUAGE_TAGS = "MetadataLanguageTags";
    }


    /**
     * Parameter names shared by name between the builders here and the code that reads the URIs.
     * getPropertyLastUpdateTimeUri, getPropertyLastCheckTimeUri and getMediaAssetIdUri use them.
     */
    public static class QueryParameter {
        public static final String PROPERTIES_LAST_UPDATE_TIME = "PropertiesLastUpdateTime";
        public static final String PROPERTIES_LAST_CHECK_TIME = "PropertiesLastCheckTime";

        public static final String ALL = "ALL";

        public static final String REFERENCE_ID_ARRAY = "referenceIds";

    }
    /**
     * Holds the method name for a provider call rather than a path segment.
     */
    public class Call {
        public static final String SHUTDOWN = "shutdown";
    }

    /**
     * Adds parentMediaComponentId, mediaLanguageId and the show-all flag to the plain
     * mediaComponent URI. Boolean.toString gives the literal "true" or "false".
     */
    public static Uri getCollectionUri(MediaComponentId mediaComponentParentId, MediaLanguageId mediaLanguageId, boolean showAll) {
        return getMediaComponentUri()
                .buildUpon()
                .appendQueryParameter("parentMediaComponentId", mediaComponentParentId.serializeToJson())
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson())
                .appendQueryParameter("extra_show_all_regardless_of_language", Boolean.toString(showAll))
                .build();
    }

    /**
     * Base of every media component builder below; the overloads add query parameters to this URI
     * through buildUpon.
     */
    public static Uri getMediaComponentUri() {
        return BASE_CONTENT_URI
            .buildUpon()
            .appendPath(DratevanContract.Resource.MEDIA_COMPONENT)
            .build();
    }

    /**
     * Joins the web string form of each id with commas, so ids a and b give "a,b". An empty list
     * yields an empty mediaComponentIds value rather than no parameter.
     */
    public static Uri getMediaComponentsUri(List<MediaComponentId> mediaComponentIds) {
       // Comma separated list of the ids
       String idsString = "";
       // The separator goes before every element except the first, so the result never starts or
       // ends with a comma.
       boolean first = true;
       for (MediaComponentId mediaComponentId : mediaComponentIds) {
           if (first) {
               first = false;
           } else {
               idsString += ",";
           }
           idsString += mediaComponentId.getAsStringForWeb();
       }

      // appendQueryParameter encodes the value, so the commas arrive percent-encoded and the
      // reader decodes them.
      return getMediaComponentUri()
              .buildUpon()
              .appendQueryParameter("mediaComponentIds", idsString)
              .build();
    }

    /**
     * Uri used when inserting a media component with the given mediaComponentId.
     */
    public static Uri getMediaComponentInsertUri(MediaComponentId mediaComponentId) {
        // Produces the same URI as getMediaComponentUri(MediaComponentId): a single
        // mediaComponentId parameter.
        return getMediaComponentUri()
                .buildUpon()
                .appendQueryParameter("mediaComponentId", mediaComponentId.serializeToJson())
                .build();
    }

    /**
     * Query order is mediaComponentId then mediaLanguageId.
     */
    public static Uri getMediaComponentUri(MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId) {

        return getMediaComponentUri()
                .buildUpon()
                .appendQueryParameter("mediaComponentId", mediaComponentId.serializeToJson())
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson())
                .build();
    }

    public static Uri getMediaComponentUri(MediaComponentId mediaComponentId) {

        return getMediaComponentUri()
                .buildUpon()
                .appendQueryParameter("mediaComponentId", mediaComponentId.serializeToJson())
                .build();
    }

    /**
     * Root for the English-name lookups; the overloads below add ids to it.
     */
    public static Uri getMediaComponentLanguageInEnglishUri() {
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(DratevanContract.Resource.MEDIA_COMPONENT_IN_ENGLISH)
                .build();
    }

    /**
     * Single pair form; ids are written with serializeToJson, unlike the list form below.
     */
    public static Uri getMediaComponentInEnglishUri(MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId) {
        return getMediaComponentLanguageInEnglishUri()
                .buildUpon()
                .appendQueryParameter("mediaComponentId", mediaComponentId.serializeToJson())
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson())
                .build();
    }

    /**
     * Splits the pairs into two parallel arrays, keeping the positions matched. Pair i gives
     * element i of each list, so the reader can zip the two lists back together by position.
     */
    public static Uri getMediaComponentsInEnglishUri(Pair<MediaComponentId, MediaLanguageId>[] mediaComponentIdsAndLanguages) {
        MediaComponentId[] mediaComponentIds = new MediaComponentId[mediaComponentIdsAndLanguages.length];
        MediaLanguageId[] mediaLanguageIds  = new MediaLanguageId[mediaComponentIdsAndLanguages.length];
        for (int i = 0; i < mediaComponentIdsAndLanguages.length ; ++i) {
            mediaComponentIds[i] = mediaComponentIdsAndLanguages[i].first;
            mediaLanguageIds[i] = mediaComponentIdsAndLanguages[i].second;
        }
        return getMediaComponentsInEnglishUri(mediaComponentIds,mediaLanguageIds);
    }

    /**
     * The arrays are expected to be the same length and in matching order. The method does not
     * check this.
     */
    public static Uri getMediaComponentsInEnglishUri(MediaComponentId[] mediaComponentIds, MediaLanguageId[] mediaLanguageIds) {
        Joiner join = Joiner.on(",");
        // Guava Joiner renders each element with toString() and throws NullPointerException on a
        // null element, so no array may contain null.
        String mcIds = join.join(mediaComponentIds);
        String mediaLanguageIdsString = join.join(mediaLanguageIds);

        return getMediaComponentLanguageInEnglishUri()
                .buildUpon()
                .appendQueryParameter("mediaComponentIds", mcIds)
                .appendQueryParameter("mediaLanguageIds", mediaLanguageIdsString)
                .build();
    }

    /**
     * Carries an ALL parameter with an empty value. Every URI built on top of this one inherits
     * it.
     */
    public static Uri getMediaComponentLanguageUri() {
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(DratevanContract.Resource.MEDIA_COMPONENT_LANGUAGE)
                .appendQueryParameter("ALL", "")
                .build();
    }

    /**
     * Adds mediaComponentId after the inherited empty ALL parameter.
     */
    public static Uri getMediaComponentLanguageUri(MediaComponentId mediaComponentId) {
        return getMediaComponentLanguageUri()
                .buildUpon()
                .appendQueryParameter("mediaComponentId", mediaComponentId.serializeToJson())
                .build();
    }

    /**
     * Root for study questions; the overload narrows it to one component.
     */
    public static Uri getMediaComponentStudyQuestionsUri() {
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(DratevanContract.Resource.MEDIA_COMPONENT_STUDY_QUESTIONS)
                .build();
    }

    /**
     * Appends a mediaComponentId parameter to the study questions URI.
     */
    public static Uri getMediaComponentStudyQuestionsUri(MediaComponentId mediaComponentId) {
        return getMediaComponentStudyQuestionsUri()
                .buildUpon()
                .appendQueryParameter("mediaComponentId", mediaComponentId.serializeToJson())
                .build();
    }

    /**
     * Root for Bible citations; the overload narrows it to one component.
     */
    public static Uri getMediaComponentBibleCitationsUri() {
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(DratevanContract.Resource.MEDIA_COMPONENT_BIBLE_CITATIONS)
                .build();
    }

    /**
     * Appends a mediaComponentId parameter to the Bible citations URI.
     */
    public static Uri getMediaComponentBibleCitationsUri(MediaComponentId mediaComponentId) {
        return getMediaComponentBibleCitationsUri()
                .buildUpon()
                .appendQueryParameter("mediaComponentId", mediaComponentId.serializeToJson())
                .build();
    }

    /**
     * Builds a limit map with mediaCountry, mediaLanguage and mediaComponent at 0, then puts
     * idsAndLimitsJson as a key with totalLimit. If that key is one of the three, its 0 is
     * overwritten: "mediaLanguage" with 20 gives {mediaCountry:0, mediaLanguage:20,
     * mediaComponent:0}. Any other key adds a fourth entry.
     */
    public static Uri getResourceUri(String query, MediaLanguageId mediaLanguageId, String idsAndLimitsJson, int totalLimit) {
        Map<String, Integer> idAndLimit = new HashMap<>();
        idAndLimit.put("mediaCountry", 0);
        idAndLimit.put("mediaLanguage", 0);
        idAndLimit.put("mediaComponent", 0);
        // This put must come after the three defaults so that it can override one of them.
        idAndLimit.put(idsAndLimitsJson, totalLimit);
        return getResourceUri(query, mediaLanguageId, idAndLimit);
    }
    /**
     * Query all resources for the specified keyword.
     */
    public static Uri getResourceUri(String keyword, MediaLanguageId idsAndLimitsJson, Map<String, Integer> resourceTypeIdLimitPair) {
        // Stays null if serialization fails, and is then passed as the resourceLimits value.
        String limitJson = null;
        try {
            // Writes the map as a JSON object, e.g. {"mediaCountry":0,"mediaComponent":5}. HashMap
            // gives no fixed key order, so the key order in the string can vary between runs.
            limitJson = mapper.writeValueAsString(resourceTypeIdLimitPair);
        } catch (JsonProcessingException e) {
            // Failure is only logged; the URI is still built without the limits JSON.
            logger.error("Error converting sectionIdToSectionLimit to Json: {}", resourceTypeIdLimitPair);
        }

        // The MediaLanguageId parameter named idsAndLimitsJson is written with serializeToJson
        // under the key mediaLanguageId.
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(DratevanContract.Resource.RESOURCE)
                .appendQueryParameter("txtKeyword", keyword)
                .appendQueryParameter("mediaLanguageId", idsAndLimitsJson.serializeToJson())
                .appendQueryParameter("resourceLimits",limitJson)
                .build();
    }

    public static Uri getTaxonomiesUri() {
         return BASE_CONTENT_URI.buildUpon().appendPath(Resource.TAXONOMIES).build();
    }

    /**
     * Appends ALL=true after the empty ALL already carried by getMediaComponentLanguageUri. The
     * query therefore holds ALL twice, first "" and then "true".
     */
    public static Uri getMediaComponentLanguageAllUri() {
        return getMediaComponentLanguageUri()
                .buildUpon()
                .appendQueryParameter("ALL", "true")
                .build();
    }

    /**
     * Root for English language names; the overload narrows it to one language.
     */
    public static Uri getMediaLanguageEnglishUri() {
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(DratevanContract.Resource.MEDIA_LANGUAGE_IN_ENGLISH)
                .build();
    }

    /**
     * Appends a mediaLanguageId parameter to the English language name URI.
     */
    public static Uri getMediaLanguageEnglishUri(MediaLanguageId mediaLanguageId) {
        return getMediaLanguageEnglishUri()
                .buildUpon()
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson())
                .build();
    }

    public static Uri getMediaLanguageUri() {
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(DratevanContract.Resource.MEDIA_LANGUAGE)
                .build();
    }

    /**
     * Single id form, written with serializeToJson.
     */
    public static Uri getMediaLanguageUri(MediaLanguageId mediaLanguageId) {
        return getMediaLanguageUri()
                .buildUpon()
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson())
                .build();
    }

    /**
     * List form, using the web string of each id instead of serializeToJson.
     */
    public static Uri getMediaLanguagesUri(List<MediaLanguageId> mediaLanguageIds) {
        // Collections2.transform is a lazy view, so getAsStringForWeb runs while StringUtils.join
        // walks it. An empty list gives an empty string.
        String ids = StringUtils.join(Collections2.transform(mediaLanguageIds, MediaLanguageId::getAsStringForWeb), ",");
        return getMediaLanguageUri()
                .buildUpon()
                .appendQueryParameter("mediaLanguageIds", ids)
                .build();
    }

    /**
     * Filters languages by country under the countryId key, not mediaLanguageIds.
     */
    public static Uri getMediaLanguagesUri(MediaCountryId mediaCountryId) {
        return getMediaLanguageUri()
                .buildUpon()
                .appendQueryParameter("countryId", mediaCountryId.serializeToJson())
                .build();
    }

    public static Uri getMediaCountryUri() {
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(DratevanContract.Resource.MEDIA_COUNTRY)
                .build();
    }

    /**
     * Uses the key countryIds even for one id, the same key the list overload fills with a
     * comma-joined string.
     */
    public static Uri getMediaCountryUri(MediaCountryId mediaCountryId) {
        return getMediaCountryUri()
                .buildUpon()
                .appendQueryParameter("countryIds", mediaCountryId.serializeToJson())
                .build();
    }

    /**
     * Joins the web string of each id with commas, e.g. "x,y". An empty list gives an empty value.
     */
    public static Uri getMediaCountryUri(List<MediaCountryId> mediaCountryIds) {
        String  ids = StringUtils.join(Collections2.transform(mediaCountryIds,MediaCountryId::getAsStringForWeb), ",");
        return getMediaCountryUri()
                .buildUpon()
                .appendQueryParameter("countryIds", ids)
                .build();
    }

    /**
     * Adds a mediaLanguageId filter to the mediaCountryCount path.
     */
    public static Uri getCountryCount(MediaLanguageId mediaLanguageId) {
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(Resource.MEDIA_COUNTRY_COUNT)
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson())
                .build();
    }

    /**
     * Root for spoken-language country links; the overload adds a countryId.
     */
    public static Uri getMediaCountryLinksSpokenUri() {
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(DratevanContract.Resource.MEDIA_COUNTRY_LINKS_SPOKEN)
                .build();
    }

    /**
     * Appends a countryId parameter to the spoken-language country links URI.
     */
    public static Uri getMediaCountryLinksSpokenUri(MediaCountryId mediaCountryId) {
        return getMediaCountryLinksSpokenUri()
                .buildUpon()
                .appendQueryParameter("countryId", mediaCountryId.serializeToJson())
                .build();
    }


    /**
     * Root of the suggested-links chain. The overloads below each build on the previous one.
     */
    public static Uri getMediaCountryLinksSuggestedUri() {
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(DratevanContract.Resource.MEDIA_COUNTRY_LINKS_SUGGESTED)
                .build();
    }

    /**
     * Appends a countryId parameter to the suggested country links URI.
     */
    public static Uri getMediaCountryLinksSuggestedUri(MediaCountryId mediaCountryId) {
        return getMediaCountryLinksSuggestedUri()
                .buildUpon()
                .appendQueryParameter("countryId", mediaCountryId.serializeToJson())
                .build();
    }
    /**
     * Extends the countryId URI with mediaLanguageId and the highlighted-language flag as "true"
     * or "false". The parameter order is countryId, mediaLanguageId,
     * EXTRA_ONLY_INCLUDE_HIGHLIGHTED_LANGUAGE.
     */
    public static Uri getMediaCountryLinksSuggestedUri(MediaCountryId mediaCountryId, MediaLanguageId mediaLanguageId,boolean onlyHighlightedLanguage) {
        return getMediaCountryLinksSuggestedUri(mediaCountryId)
                .buildUpon()
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson())
            .appendQueryParameter("EXTRA_ONLY_INCLUDE_HIGHLIGHTED_LANGUAGE", Boolean.toString(onlyHighlightedLanguage))


                .build();

    }

    /**
     * Fixes the highlighted flag to true and then adds languageOnly=true. Both flags are present
     * in every URI this method returns.
     */
    public static Uri getMediaCountryLinksSuggestedUriLanguagesOnly(MediaCountryId mediaCountryId, MediaLanguageId mediaLanguageId) {
        return getMediaCountryLinksSuggestedUri(mediaCountryId, mediaLanguageId, true)
                .buildUpon()
                .appendQueryParameter("languageOnly", "true")

                .build();

    }

    /**
     * Adds mediaComponentId last, after the three parameters from the overload above.
     */
    public static Uri getMediaCountryLinksSuggestedUri(MediaCountryId mediaCountryId, MediaLanguageId mediaLanguageId, MediaComponentId mediaComponentId, boolean onlyHighlightedLanguage) {
        return getMediaCountryLinksSuggestedUri(mediaCountryId, mediaLanguageId, onlyHighlightedLanguage)
                .buildUpon()
                .appendQueryParameter("mediaComponentId", mediaComponentId.serializeToJson())
                .build();
    }

    /**
     * Root for media assets; the overloads add either id pairs or a reference id.
     */
    public static Uri getMediaAssetUri() {
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(DratevanContract.Resource.MEDIA_ASSET)
                .build();
    }

    /**
     * One component and language pair, both written with serializeToJson.
     */
    public static Uri getMediaAssetUri(MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId) {
        return getMediaAssetUri()
                .buildUpon()
                .appendQueryParameter("mediaComponentId", mediaComponentId.serializeToJson())
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson())
                .build();
    }

    /**
     * Splits the pairs into two lists kept in matching order; pair i becomes entry i of each.
     */
    public static Uri getMediaAssetsUri(List<Pair<MediaComponentId,MediaLanguageId>> mediaComponentAndLanguageIds) {
        List<MediaComponentId> mediaComponentIds = new ArrayList<>();
        List<MediaLanguageId> mediaLanguageIds = new ArrayList<>();
        for (Pair<MediaComponentId,MediaLanguageId> x: mediaComponentAndLanguageIds) {
            mediaComponentIds.add(x.first);
            mediaLanguageIds.add(x.second);
        }
        return getMediaAssetsUri(mediaComponentIds, mediaLanguageIds);

    }

    /**
     * Each list is joined with commas through toString(), so a null element throws. The two lists
     * are expected to be the same length; this is not checked.
     */
    public static Uri getMediaAssetsUri(List<MediaComponentId> mediaComponentIds, List<MediaLanguageId> mediaLanguageIds) {
        Joiner join = Joiner.on(",");
        String mcIds = join.join(mediaComponentIds);
        String mediaLanguageIdsString = join.join(mediaLanguageIds);

        return getMediaAssetUri()
                .buildUpon()
                .appendQueryParameter("mediaComponentIds", mcIds)
                .appendQueryParameter("mediaLanguageIds", mediaLanguageIdsString)
                .build();

    }

    /**
     * Looks an asset up by reference id under the key txtReferenceId.
     */
    public static Uri getMediaAssetUri(ReferenceId referenceId) {
        return getMediaAssetUri()
                .buildUpon()
                .appendQueryParameter("txtReferenceId", referenceId.serializeToJson())
                .build();
    }

    /**
     * Root of the mediaAssetId path; the overload adds the reference id list.
     */
    public static Uri getMediaAssetIdUri() {
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(DratevanContract.Resource.MEDIA_ASSET_ID)
                .build();
    }

    /**
     * Passes the string that Util.marshallFromParcelableTypedList returns for the list as the
     * referenceIds parameter, where appendQueryParameter encodes it.
     */
    public static Uri getMediaAssetIdUri(List<ReferenceId> referenceIds) {

        String referenceIdsString = Util.marshallFromParcelableTypedList(referenceIds);
        return getMediaAssetIdUri()
                .buildUpon()
                .appendQueryParameter(QueryParameter.REFERENCE_ID_ARRAY, referenceIdsString)
                .build();
    }

    public static Uri getWifiBoxAssetUri() {
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(DratevanContract.Resource.WIFI_BOX_ASSET)
                .build();
    }

    /**
     * Same parameters as getMediaAssetUri(MediaComponentId, MediaLanguageId), but under the
     * WIFI_BOX_ASSET path.
     */
    public static Uri getWifiBoxAssetUri(MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId) {
        return getWifiBoxAssetUri()
                .buildUpon()
                .appendQueryParameter("mediaComponentId", mediaComponentId.serializeToJson())
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson())
                .build();
    }


    /**
     * Splits the pairs into matching-order lists, as getMediaAssetsUri does for its path.
     */
    public static Uri getWifiBoxAssetsUri(List<Pair<MediaComponentId,MediaLanguageId>> mediaComponentAndLanguageIds) {
        List<MediaComponentId> mediaComponentIds = new ArrayList<>();
        List<MediaLanguageId> mediaLanguageIds = new ArrayList<>();
        for (Pair<MediaComponentId,MediaLanguageId> x: mediaComponentAndLanguageIds) {
            mediaComponentIds.add(x.first);
            mediaLanguageIds.add(x.second);
        }
        return getWifiBoxAssetsUri(mediaComponentIds, mediaLanguageIds);

    }

    /**
     * Comma joins each list through toString(). Null elements throw, and equal list lengths are
     * not checked.
     */
    public static Uri getWifiBoxAssetsUri(List<MediaComponentId> mediaComponentIds, List<MediaLanguageId> mediaLanguageIds) {
        Joiner join = Joiner.on(",");
        String mcIds = join.join(mediaComponentIds);
        String mediaLanguageIdsString = join.join(mediaLanguageIds);

        return getWifiBoxAssetUri()
                .buildUpon()
                .appendQueryParameter("mediaComponentIds", mcIds)
                .appendQueryParameter("mediaLanguageIds", mediaLanguageIdsString)
                .build();

    }


    /**
     * Filters the WiFi box component path by countryId and mediaLanguageId.
     */
    public static Uri getWifiBoxMediaComponentUri(MediaCountryId mediaCountryId ,MediaLanguageId mediaLanguageId) {
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(Resource.WIFI_BOX_MEDIA_COMPONENT)
                .appendQueryParameter("countryId", mediaCountryId.serializeToJson())
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson())
                .build();
    }

    /**
     * Shares the path with the overload above but carries only sort_by, set to the sort mode's
     * toString().
     */
    public static Uri getWifiBoxMediaComponentUri(WifiboxFragment.SortMode sortMode) {
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(Resource.WIFI_BOX_MEDIA_COMPONENT)
                .appendQueryParameter("sort_by", sortMode.toString())
                .build();
    }

    /**
     * Path-only URI with no filters.
     */
    public static Uri getMediaComponentLinksUri() {
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(DratevanContract.Resource.MEDIA_COMPONENT_LINKS)
                .build();
    }

    /**
     * Path-only URI for the stored HTTP cache headers.
     */
    public static Uri getHttpCacheHeadersUri() {
       return BASE_CONTENT_URI.buildUpon().appendPath(Resource.HTTP_CACHE_HEADERS).build();
    }

    /**
     * Path-only URI that names the whole database as its target.
     */
    public static Uri getEntireDatabaseUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.ENTIRE_DATABASE).build();
    }

    /**
     * Path-only URI for new-content queries.
     */
    public static Uri getMediaComponentsNewContentUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.MEDIA_COMPONENTS_NEW_CONTENT).build();
    }

    /**
     * Path-only URI; the two methods below add one time value to this same path.
     */
    public static Uri getPropertiesUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.PROPERTIES).build();
    }

    /**
     * Writes the time as a decimal string, so 1500 becomes PropertiesLastUpdateTime=1500.
     */
    public static Uri getPropertyLastUpdateTimeUri(long milliseconds) {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.PROPERTIES).appendQueryParameter(QueryParameter.PROPERTIES_LAST_UPDATE_TIME, Long.toString(milliseconds)).build();
    }
    /**
     * Same path as the update-time URI, told apart only by the parameter name
     * PropertiesLastCheckTime.
     */
    public static Uri getPropertyLastCheckTimeUri(long milliseconds) {
        return BASE_CONTENT_URI.buildUpon().appendPath(Resource.PROPERTIES).appendQueryParameter(QueryParameter.PROPERTIES_LAST_CHECK_TIME, Long.toString(milliseconds)).build();
    }

    /**
     * Path-only URI for the cached metadata language tags.
     */
    public static Uri getCachedMetadataLanguageTagsUri() {
        return BASE_CONTENT_URI
                .buildUpon()
                .appendPath(DratevanContract.Resource.METADATA_LANGUAGE_TAGS)
                .build();

    }

}
