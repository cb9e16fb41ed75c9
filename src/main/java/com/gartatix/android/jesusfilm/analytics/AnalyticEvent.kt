/*
 * Lists the analytics event constants, each paired in id with the string used as the event name,
 * all lowercase but one. The enum holds no logic and only fixes the set of names, so an event's
 * identity outside the app is its id and not its Kotlin constant name. Entries fall into a roughly
 * alphabetical general block followed by Search, Sync and P2P groups. Reordering entries changes
 * each ordinal and the order returned by values(), which matters to any caller that depends on
 * either.
 */
package com.gartatix.android.jesusfilm.analytics

/**
 * valueOf takes the constant name, so a received name such as "videoplay" must be looked up by
 * comparing against id, for example values().firstOrNull { it.id == name }.
 */
enum class AnalyticEvent(val id: String) {
    /**
     * Five progress events numbered 10, 25, 50, 75 and 90 share one pattern, with the number
     * attached to "progress" without an underscore, e.g. "a_media_progress50".
     */
    EVENT_ID_A_MEDIA_PROGRESS10("a_media_progress10"),
    EVENT_ID_A_MEDIA_PROGRESS25("a_media_progress25"),
    EVENT_ID_A_MEDIA_PROGRESS50("a_media_progress50"),
    EVENT_ID_A_MEDIA_PROGRESS75("a_media_progress75"),
    EVENT_ID_A_MEDIA_PROGRESS90("a_media_progress90"),
    EVENT_ID_ACTIVITY_COMPLETES("activity_completes"),
    EVENT_ID_ADD_ITEM_TO_PLAYLIST("add_item_to_playlist"),
    EVENT_ID_APP_EXCEPTION("app_exception"),
    /**
     * The constant name and id differ here: CANCEL_DOWNLOAD sends "canceled_file_download", so an
     * id cannot be derived from the constant name.
     */
    EVENT_ID_CANCEL_DOWNLOAD("canceled_file_download"),
    EVENT_ID_CHANGED_DEFAULT_LANGUAGE_FOR_LISTENING("changed_default_language_for_listening"),
    EVENT_ID_CHANGED_DEFAULT_LANGUAGE_FOR_READING("changed_default_language_for_reading"),
    EVENT_ID_CHROMECAST_ENDED("chromecast_ended"),
    EVENT_ID_CHROMECAST_PLAY("chromecast_play"),
    EVENT_ID_CHROMECAST_STARTED("chromecast_started"),
    EVENT_ID_CONFIRM_GODTOOLS("confirm_godtools"),
    EVENT_ID_CREATE_PLAYLIST("create_playlist"),
    EVENT_ID_CREATED_ACCOUNT("created_account"),
    EVENT_ID_DELETE_ALL_DOWNLOADS("delete_all_downloads"),
    EVENT_ID_DELETE_DOWNLOAD("delete_download"),
    EVENT_ID_DOWNLOAD_ALL("download_all"),
    EVENT_ID_DOWNLOAD_COMPLETED("download_completed"),
    EVENT_ID_DOWNLOAD_FAILED("download_failed"),
    EVENT_ID_DOWNLOAD_MEDIA("download_media"),
    EVENT_ID_DOWNLOAD_QUEUED("download_queued"),
    EVENT_ID_EDIT_PLAYLIST_NOTES("edit_playlist_notes"),
    EVENT_ID_EXTERNAL_PLAYBACK("external_playback"),
    EVENT_ID_FIRST_OPEN("first_open"),
    EVENT_ID_GIVE("give"),
    EVENT_ID_LANGUAGE_STACK_CLICK_EVENT("language_stack_click_event"),
    EVENT_ID_LOGGED_IN("logged_in"),
    EVENT_ID_LOGGED_OUT("logged_out"),
    EVENT_ID_LOGIN_ERROR("login_error"),
    EVENT_ID_MAP_TAP_COUNTRY_DETAILS("map_tap_country_details"),
    EVENT_ID_MAP_TAP_COUNTRY_PIN("map_tap_country_pin"),
    EVENT_ID_MOBILEFOREGROUNDSESSION("mobileforegroundsession"),
    EVENT_ID_NOTIFICATION_FOREGROUND("notification_foreground"),
    EVENT_ID_NOTIFICATION_OPEN("notification_open"),
    EVENT_ID_OPEN_BROWSE("open_browse"),
    EVENT_ID_OPEN_LOGIN("open_login"),
    EVENT_ID_OPEN_PRIVACY_POLICY("open_privacy_policy"),
    EVENT_ID_OPEN_PROFILE("open_profile"),
    EVENT_ID_OPEN_TERMS_OF_SERVICE("open_terms_of_service"),
    EVENT_ID_PAUSE_DOWNLOAD("pause_download"),
    EVENT_ID_PICK_COUNTRY_OF_INTEREST("pick_country_of_interest"),
    EVENT_ID_PICK_HOME_COUNTRY("pick_home_country"),
    EVENT_ID_PICK_INTEREST("pick_interest"),
    EVENT_ID_PICK_LANGUAGE_OF_INTEREST("pick_language_of_interest"),
    EVENT_ID_PREVIEW_LANGUAGE_PLAY("preview_language_play"),
    EVENT_ID_RECEIVE_PLAYLIST("receive_playlist"),
    EVENT_ID_REMOVE_ALL_FAVORITES("remove_all_favorites"),
    EVENT_ID_REMOVE_FAVORITE("remove_favorite"),
    EVENT_ID_REMOVE_INTEREST("remove_interest"),
    EVENT_ID_REMOVE_ITEM_FROM_PLAYLIST("remove_item_from_playlist"),
    EVENT_ID_REMOVE_PLAYLIST_NOTES("remove_playlist_notes"),
    EVENT_ID_REMOVE_PLAYLIST("remove_playlist"),
    EVENT_ID_RENAME_PLAYLIST("rename_playlist"),
    EVENT_ID_RESUME_DOWNLOAD("resume_download"),
    EVENT_ID_RETRY_DOWNLOAD("retry_download"),
    EVENT_ID_SAVE_FAVORITE("save_favorite"),
    EVENT_ID_SCREEN_VIEW("screen_view"),
    EVENT_ID_SCROLLED_THROUGH_HOME_LIST("scrolled_through_home_list"),
    EVENT_ID_SELECT_MULTIPLE_PLAYLIST_ITEMS("select_multiple_playlist_items"),
    EVENT_ID_SESSION_START("session_start"),
    EVENT_ID_SHARE_EMAIL("share_email"),
    EVENT_ID_SHARE_FACEBOOK("share_facebook"),
    EVENT_ID_SHARE_GENERIC("share_generic"),
    EVENT_ID_SHARE_PLAYLIST("share_playlist"),
    EVENT_ID_SHARE_TWITTER("share_twitter"),
    EVENT_ID_SIGNUP_ERROR("signup_error"),
    EVENT_ID_SIGNUP_SUBMIT("signup_submit"),
    EVENT_ID_SUBTITLE_SWITCHED("subtitle_switched"),
    EVENT_ID_SURVEYPROMPTDELAY("surveypromptdelay"),
    EVENT_ID_SURVEYPROMPTNEVER("surveypromptnever"),
    EVENT_ID_SURVEYPROMPTYES("surveypromptyes"),
    EVENT_ID_TAB_SWITCH_ABOUT("tab_switch_about"),
    EVENT_ID_TAB_SWITCH_BROWSE("tab_switch_browse"),
    EVENT_ID_TAB_SWITCH_HOME("tab_switch_home"),
    EVENT_ID_TAB_SWITCH_MAP("tab_switch_map"),
    EVENT_ID_TAB_SWITCH_SETTINGS("tab_switch_settings"),
    EVENT_ID_TAP_DOWNLOAD("tap_download"),
    EVENT_ID_TAP_FAVORITE("tap_favorite"),
    EVENT_ID_TAP_FORGOT_PASSWORD("tap_forgot_password"),
    EVENT_ID_TAP_GODTOOLS("tap_godtools"),
    EVENT_ID_TAP_HISTORY("tap_history"),
    EVENT_ID_TAP_INTEREST("tap_interest"),
    EVENT_ID_TAP_LOGIN_CANCEL("tap_login_cancel"),
    EVENT_ID_TAP_LOGIN("tap_login"),
    EVENT_ID_TAP_PLAYLIST("tap_playlist"),
    EVENT_ID_TAP_SEGMENT_ABOUT("tap_segment_about"),
    EVENT_ID_TAP_SEGMENT_DISCOVER("tap_segment_discover"),
    EVENT_ID_TAP_SEGMENT_QUESTIONS("tap_segment_questions"),
    EVENT_ID_TAP_SEGMENT_VIDEOS("tap_segment_videos"),
    EVENT_ID_TAP_SHOW_ALL_CARD("tap_show_all_card"),
    EVENT_ID_TAP_SIGNUP("tap_signup"),
    EVENT_ID_TAP_SORT("tap_sort"),
    EVENT_ID_TAP_VIDEO_DETAILS("tap_video_details"),
    EVENT_ID_TELL_EXPERIENCE("tell_experience"),
    EVENT_ID_USER_ENGAGEMENT("user_engagement"),
    EVENT_ID_VIDEOCOMPLETE("videocomplete"),
    EVENT_ID_VIDEOPLAY("videoplay"),
    EVENT_ID_VIDEOSTARTS("videostarts"),

    // Search
    EVENT_ID_INTERNAL_SEARCH("internal_search"),
    /**
     * Search ids drop the SEARCH part the constants carry: this entry sends "tapped_more" and the
     * next one sends "result_selected".
     */
    EVENT_ID_SEARCH_TAPPED_MORE("tapped_more"),
    EVENT_ID_SEARCH_result_selected("result_selected"),

    // Sync
    EVENT_ID_SYNC_STARTED("dratevan_sync_started"),
    EVENT_ID_SYNC_COMPLETED("dratevan_sync_completed"),
    EVENT_ID_SYNC_FAILED("dratevan_sync_failed"),
    /**
     * Unlike every other id, this one is uppercase and equal to the part of the constant name
     * after EVENT_ID_, so a case-sensitive comparison must use "BUFFERING_VIDEO_START" exactly.
     */
    EVENT_ID_BUFFERING_VIDEO_START("BUFFERING_VIDEO_START"),

    // P2P events
    EVENT_ID_P2P_SHARE_SEND("p2p_share_send"),
    EVENT_ID_P2P_ENABLE_RECEIVE("p2p_enable_receive"),
    EVENT_ID_P2P_SHARE_ACCEPT_RECEIVE("p2p_share_accept_receive"),
    EVENT_ID_P2P_SHARE_DECLINE_RECEIVE("p2p_share_decline_receive"),
    EVENT_ID_P2P_PRESSED("p2p_pressed"),
    EVENT_ID_P2P_STARTED("p2p_started"),
    EVENT_ID_P2P_COMPLETED("p2p_completed"),
    /**
     * The trailing comma is legal in Kotlin, so a new event can be appended below without editing
     * this line; each current id is unique, and a new one should not repeat any of them.
     */
    EVENT_ID_P2P_FAILED("p2p_failed"),
}
