/*
 * Maps each analytics dimension constant to the string key held in its id. Nothing here reads or
 * sends values; the enum only fixes the set of keys, so code that writes a key must use id and not
 * the constant name.
 */
package com.gartatix.android.jesusfilm.analytics

/**
 * valueOf resolves by constant name, so a received key such as "countrycode" has to be matched
 * against id, for example with values().firstOrNull { it.id == key }.
 */
enum class AnalyticDimension(val id: String) {
    mediaComponentId("mediacomponentid"),
    refId("refid"),
    languageId("languageid"),
    languageName("language"),
    countryName("country"),
    /**
     * Constant names and keys differ here: countryId carries "countrycode" while countryName above
     * carries "country", so renaming a constant leaves its key unchanged.
     */
    countryId("countrycode"),
    videoTitle("video_title"),
    eventType("event_type"),
    url("url"),
    appLanguageCode("language_app"),
    systemLanguageCode("language_system"),
    oldAppLanguageCode("old_app_language"),
    AppLanguageUsingDefaultSystemLanguage("lang_app_using_default"),
    subtitleLanguageName("subtitle_language"),
    subtitleLanguageId("subtitle_language_id"),
    subtitleUsed("subtitle_used"),
    loggedInStatus("loggedinstatus"),
    marketingCloudId("marketingcloudid"),
    experienceCloudId("ecid"),
    ssoGuid("ssoguid"),
    masterPersonId("grmasterpersonid"),
    keyGuid("keyguid"),
    relayGuid("keyrelayguid"),
    screenName("screen"),
    mediaViewTimeInSeconds("mediaviewtimeinseconds"),
    mediaLength("medialength"),
    propertyType("propertytype"),
    playlistId("playlistid"),
    playlistName("playlistname"),
    appName("app_name"),
    isStreaming("isstreaming"),
    timestamp("event_timestamp"),
    initialBufferTime("media_initial_buffer_time"),
    totalBufferTime("media_total_buffer_time"),
    longestBufferTime("media_longest_buffer_time"),
    bufferCount("media_buffer_cnt"),
    scrubCount("media_scrub_cnt"),
    pauseCount("media_pause_cnt"),
    resumeCount("media_resume_cnt"),
    totalActivityTime("activity_total_time"),
    activityId("activity_id"),
    activityName("activity_type"),
    activityExitCode("activity_exit_code"),
    amountOfItemsSelected("amount_of_items_selected"),
    homeList("home_list"),
    error("cru_errormessage"),
    mediaComponentLanguageId("mediacomponentlanguageid"),
    surveyHash("cru_surveyhash"),
    mediaLanguageId("medialanguageid"),
    mobileForegroundSessionId("mobileforegroundsessionid"),
    sortedBy("sorted_by"),
    jfid("jfid"),
    searchTerm("primary_search_term"),
    searchResultCountryCount("search_result_country_count"),
    searchResultLanguageCount("search_result_languages_count"),
    searchResultMediaComponentCount("search_result_mediacomponents_count"),
    moreTapped("more_category_tapped"),
    resultTapped("result_category_tapped"),
    sideLoaded("sideloaded"),
    p2pRoleType("p2p_role_type"),
    /**
     * The trailing comma is legal in Kotlin and lets new entries be appended without editing this
     * line; every id above is distinct, so a new entry needs a key not already in use.
     */
    p2pPeerJfid("p2p_peer_jfid"),
}
