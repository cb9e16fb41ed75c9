/*
 * Every URI is assembled the same way: baseUri copies the configured API URL into a new
 * Uri.Builder, appendCommon adds the shared query parameters, and then each getter appends its
 * endpoint path from the constants at the bottom, plus any endpoint-specific path segments or
 * query parameters. Android's Uri.Builder keeps path and query apart, so adding the query
 * parameters first still produces path?query in the built Uri. Nothing is cached; each call
 * returns a newly built Uri.
 */
package com.gartatix.android.jesusfilm.datasync;

import android.content.Context;
import android.net.Uri;
import android.net.Uri.Builder;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.gartatix.android.jesusfilm.SystemPreferences;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.dratevan.ReferenceId;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds Dratevan API URIs. Each one starts from the configured API URL and gets the apiKey,
 * metadataLanguageTags and limit query parameters.
 */
public class DratevanResourceUrls {

	public static Uri getMediaComponentsUrl(final Context context, final String metadataLanguageTags) {
		return appendCommon(context, baseUri(), metadataLanguageTags)
						.appendEncodedPath(MEDIA_COMPONENTS)
						.appendQueryParameter("expand", "languageIds")
						.build();

	}

	public static Uri getMediaComponentLinksUrl(final Context context, final String metadataLanguageTags) {
		return appendCommon(context, baseUri(), metadataLanguageTags)
						.appendEncodedPath(MEDIA_COMPONENT_LINKS)
						.appendQueryParameter("rel", "contains")
						.build();
	}

	public static Uri getMediaLanguagesUrl(final Context context, final String metadataLanguageTags) {
		return appendCommon(context, baseUri(), metadataLanguageTags)
						.appendEncodedPath(MEDIA_LANGUAGES)
						.appendQueryParameter("expand", "audioPreview")
						.build();
	}

	public static Uri getMediaCountriesUrl(final Context context, final String metadataLanguageTags) {
		return appendCommon(context, baseUri(), metadataLanguageTags)
						.appendEncodedPath(MEDIA_COUNTRIES)
						.build();
	}

	public static Uri getMediaCountryLinksSpokenUrl(final Context context, final String metadataLanguageTags) {
		return appendCommon(context, baseUri(), metadataLanguageTags)
						.appendEncodedPath(MEDIA_COUNTRY_LINKS)
						.build();
	}

	/**
	 * Produces .../v2/media-components/{component}/languages/{language} after the configured URL's
	 * path; appendPath encodes each id as a single segment, so a slash inside an id is escaped
	 * instead of adding a level.
	 */
	public static Uri getMediaAssetsUrl(final Context context, final MediaComponentId mediaComponentId,
										final MediaLanguageId languageId, final String metadataLanguageTags) {
		return appendCommon(context, baseUri(), metadataLanguageTags)
						.appendEncodedPath(MEDIA_COMPONENTS)
						.appendPath(mediaComponentId.getAsStringForWeb())
						.appendPath("languages")
						.appendPath(languageId.getAsStringForWeb())
						.build();
	}

	/**
	 * Builds the same path as the typed overload, but uses the ids exactly as passed in, without
	 * getAsStringForWeb.
	 */
	public static Uri getMediaAssetsUrl(final Context context, final String mediaComponentId,
										final String languageId, final String metadataLanguageTags) {
		return appendCommon(context, baseUri(), metadataLanguageTags)
				.appendEncodedPath(MEDIA_COMPONENTS)
				.appendPath(mediaComponentId)
				.appendPath("languages")
				.appendPath(languageId)
				.build();
	}

	public static Uri getMediaAssetsUrl(final Context context, final ReferenceId referenceId, final String metadataLanguageTags) {
		return appendCommon(context, baseUri(), metadataLanguageTags)
				.appendEncodedPath(MEDIA_COMPONENT_LANGUAGES)
				.appendPath(referenceId.getAsStringForWeb())
				.build();
	}

	public static Uri getTaxonomiesUrl(final Context context, final String metadataLanguageTags) {
		return appendCommon(context, baseUri(), metadataLanguageTags)
						.appendEncodedPath(TAXONOMIES)
						.build();
	}

	/**
	 * term is sent as given; appendQueryParameter encodes it, so the caller does not need to
	 * escape spaces or reserved characters in a search term.
	 */
	public static Uri getResourcesUrl(final Context context, final String term, final String metadataLanguageTags) {
		return appendCommon(context, baseUri(), metadataLanguageTags)
				.appendEncodedPath(RESOURCES)
				.appendQueryParameter("term", term)
				.appendQueryParameter("bulk", "true")
				.build();
	}

	public static Uri getMediaAssetIdsUrl(final Context context, final List<ReferenceId> referenceIds,
											final String metadataLanguageTags) {
		// transform returns a lazy view, so getAsStringForWeb runs while join iterates over it;
		// two ids give a value like a,b, and an empty list gives an empty refIds parameter.
		Collection<String> values = Collections2.transform(referenceIds, new Function<ReferenceId, String>() {
			@Override public String apply(ReferenceId input) {
				return input.getAsStringForWeb();
			}
		});
		return appendCommon(context, baseUri(), metadataLanguageTags)
				.appendEncodedPath(MEDIA_COMPONENT_LANGUAGE_IDS)
				.appendQueryParameter("refIds", StringUtils.join(values, ","))
				.build();
	}

	/**
	 * Returns a fresh Builder on each call, so no two getters share or change the same builder.
	 */
	public static Builder baseUri() {
        return SystemPreferences.getInstance().getApiUrl().buildUpon();
	}

    /**
     * Changes and returns the builder it is given rather than a copy, so the caller's chain
     * continues on the same object; limit is the constant 5000 for every endpoint.
     */
    public static Builder appendCommon(final Context context, final Builder uriBuilder, final String metadataLanguageTags) {

        final Builder b = uriBuilder.appendQueryParameter("apiKey", "YOUR_API_KEY")
                                    .appendQueryParameter("metadataLanguageTags", metadataLanguageTags)
                                    .appendQueryParameter("limit", "5000");
        return b;
	}


	/**
	 * Endpoint paths relative to the configured API URL; the getters add them with
	 * appendEncodedPath, which keeps the slash in v2/... as a path separator instead of encoding
	 * it.
	 */
	public static String MEDIA_COMPONENTS = "v2/media-components";
	public static String MEDIA_COMPONENT_LANGUAGES = "v2/media-component-languages";
	public static String MEDIA_COMPONENT_LANGUAGE_IDS = "v2/media-component-language-ids";
	public static String MEDIA_COMPONENT_LINKS = "v2/media-component-links";
	public static String TAXONOMIES = "v2/taxonomies";
	public static String RESOURCES = "v2/resources";
	public static String MEDIA_ASSETS = "v2/media-assets";
	public static String MEDIA_LANGUAGES = "v2/media-languages";
	public static String MEDIA_COUNTRIES = "v2/media-countries";
	public static String MEDIA_COUNTRY_LINKS = "v2/media-country-links";

}
