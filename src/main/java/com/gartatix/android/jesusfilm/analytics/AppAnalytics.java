/*
 * Central analytics entry point for the app. A single AppAnalytics instance, created by init or by
 * getInstance(Context), wraps an AppAnalyticsImpl; each event method passes an event name, a
 * ScreenInfo and a callback to its logEvent, and the callback fills an EventParameters with media,
 * language, screen-type or playlist values. The language fields stored by setLanguage are read
 * inside those callbacks, so they should be set before events are sent. Default shared preferences
 * hold a random per-install jfid and two counters, and these build the session and activity ids.
 * PlayEventReport measures play time, buffering and an exit code for one play using
 * SystemClock.elapsedRealtime, with 0 meaning no interval is running.
 */
package com.gartatix.android.jesusfilm.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.gartatix.android.jesusfilm.couchbase.model.Playlist;
import com.gartatix.android.jesusfilm.legacy.FragmentBase;
import com.gartatix.android.jesusfilm.legacy.ScreenInfo;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.model.MediaDataJava;
import com.gartatix.android.jesusfilm.model.MediaLanguage;
import com.gartatix.android.jesusfilm.ui.ActivityBase;
import com.gartatix.android.jesusfilm.util.Constants;
import com.gartatix.android.jesusfilm.util.JfmUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import kotlin.jvm.functions.Function1;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the singleton, the language state and the persisted ids, and turns each typed event call
 * into a logEvent call on the wrapped AppAnalyticsImpl.
 */
public class AppAnalytics {

	final static Logger logger = LoggerFactory.getLogger(AppAnalytics.class);

	/**
	 * Parameter key strings written into EventParameters by the event methods below. The values
	 * are the exact keys that are sent, so renaming a constant is safe but changing its string
	 * alters the reported data.
	 */
	public static class EventKeyNames {

		public static final String IS_STREAMING = "isstreaming";
		public final static String P2P_USER = "p2p_user";
		public final static String P2P_MEDIALANGUAGE = "p2p_media_language";
		public final static String P2P_MEDIAITEM = "p2p_media";
		public final static String MEDIA_COMPONENT_ID = "MediaComponentId";
		public final static String AMOUNT_ITEMS_SELECTED = "Amount of Items Selected";
		public static final String LANGUAGE_SYSTEM = "Language System";
		public static final String MEDIA_LENGTH = "medialength";
		public static final String ACTIVITY_TIME = "activity.total.time";
		public static final String MEDIA_LANGUAGE_ID = "mediaLanguageId";
		public static final String SUBTITLE_LANGUAGE_ID = "subtitlelanguageid";
		public static final String MEDIA_VIEW_TIME_IN_SECONDS = "mediaviewtimeinseconds";
		public static final String LANGUAGE_APP = "Language App";
		/**
		 * Built by compile-time concatenation, so the key is the single string "Lang App Using
		 * Default Sys Lang".
		 */
		public static final String LANGUAGE_APP_USING_DEFAULT_SYSTEM_LANGUAGE = "Lang App " +
				"Using Default Sys Lang";
		public static final String LANGUAGE_ID = "LanguageID";
		public static final String LANGUAGE_NAME = "Language";
		public static final String SUBTITLE_LANGUAGE_NAME = "Subtitle Language";
		public static final String SUBTITLE_USED = "Subtitle Used";
		public static final String VIDEO_TITLE = "videotitle";
		public static final String KEY_GUID = "keyguid";
		public static final String KEY_RELAY_GUID = "keyrelayguid";
		public static final String LOGGED_IN_STATUS = "loggedinstatus";
		public static final String REF_ID = "RefId";
		public static final String ERROR = "Error";
		public static final String SURVEY_HASH = "cru.surveyhash";
		public static final String SIDE_NAVIGATION = "Side Navigation";
		public static final String HOME_LIST = "Home List";
		public static final String SCREEN = "Screen";
		public static final String URL = "Url";
		public static final String SORT_BY = "Sorted By";

		public static final String SIDELOADED = "Sideloaded";
		public static final String APP_STORE_PACKAGE_NAME = "App Store Package Name";

		public static final String COUNTRY_NAME = "Country";
		public static final String COUNTRY_CODE = "CountryCode";
		public static final String GODTOOLS_URL = "Url generated";
		public static final String GODTOOLS_APP = "App";

		public static final String APP_NAME = "App Name";
		public static final String PLAYLIST_ID = "PlaylistId";
		public static final String PLAYLIST_NAME = "Playlist Name";
		public static final String NEW_NAME = "New Name";

		/**
		 * Value strings rather than keys; the SUBTITLE_USED_* constants below are likewise values
		 * that go with the SUBTITLE_USED key.
		 */
		public static final String EVENT_TYPE_SUCCESSFUL = "Successful";
		public static final String EVENT_TYPE_POST_ROLL = "Post Roll";
		/** The id of an activity, built from the jfid and a per-device counter. */
		public static final String ACTIVITY_ID = "activity.id";
		/** The type of activity, for example play_a_video. */
		public static final String ACTIVITY_TYPE = "activity.type";
		public static final String EVENT_TIMESTAMP = "event.timestamp";
		public static final String SUBTITLE_USED_YES = "Yes";
		public static final String SUBTITLE_USED_NOT_AVAILABLE = "Not Available";
		public static final String SUBTITLE_USED_NOT_SUPPORTED = "Not Supported";

		public static final String SUBTITLE_USED_NONE_SELECTED = "None Selected";
		/** This is the total activity time. */
		public static final String ACTIVITY_TOTAL_TIME = "activity.total.time";
		/** This is the exit code for the activity - 1-5 */
		public static final String ACTIVITY_EXIT_CODE = "activity.exit.code";
		public static final String ERROR_MESSAGE = "cru.errormessage";
		/** The amount of time spent buffering for the video */
		public static final String TOTAL_BUFFER_TIME = "media.total.buffer.time";
		/** The longest time spent buffering for a video */
		public static final String LONGEST_BUFFER_TIME = "media.longest.buffer.time";
		/** The time spent in the first buffering of a video */
		public static final String INITIAL_BUFFER_TIME = "media.initial.buffer.time";
		/** The amount of times the video started buffering */
		public static final String BUFFER_COUNT = "media.buffer.cnt";
		/** The amount of times the media scrubbed */
		public static final String SCRUB_COUNT = "media.scrub.cnt";
		public static final String MOBILE_FOREGROUND_SESSION_ID = "mobileforegroundsessionId";
		/** This is the key for the adobe marketing cloud id */
		public static final String MARKETING_CLOUD_ID = "marketingCloudId";

		/**
		 * Identity keys: JFID carries the per-install id that getJfid creates and stores.
		 */
		public static final String JFID = "jfid";
		public static final String SSO_GUID = "ssoGuid";
		public static final String GR_MASTER_PERSON_ID = "grMasterPersonId";


		/**
		 * Second naming of identity keys, kept apart from the group above.
		 */
		public static final String ECID = "ecid";
		public static final String ADOBE_GR_MASTER_PERSON_ID = "grmpid";
	}

	/**
	 * Screen categories passed to addParametersForEventType; the names are turned into readable
	 * words by toString.
	 */
	public enum ScreenType {
		About, Successful, SideNavigation, Settings, Home, Playlists, PlaylistDetails,
		Favorites, VideoDetails, Downloads, History, HelpAndFeedback, Browse, LanguageDetail, Login, MfaLogin, LoginRegister, PostRoll,
		Onboarding, Chromecast, Unknown;

		@Override
		public String toString() {
			// Splits the constant name at case changes and joins the parts with spaces, so
			// SideNavigation becomes "Side Navigation", HelpAndFeedback becomes "Help And
			// Feedback" and Home stays "Home".
			return StringUtils.join(StringUtils.splitByCharacterTypeCamelCase(name()), ' ');
		}
	}

	/**
	 * Gives a screen a friendly name; the generic trackActivityStart and trackFragmentStart
	 * overloads require it alongside the base class.
	 */
	public interface FlowTracking {
		String getFriendlyName();
	}

	/**
	 * Event name strings passed as the friendlyEventName or eventId argument of the event methods,
	 * and reported exactly as written.
	 */
	public static class EventId {
		public static final String SCROLLED_THROUGH_HOME_LIST = "Scrolled Through Home List";
		public static final String OPEN_BROWSE = "Open Browse";
		public static final String SORT = "Tap Sort";
		public static final String TAP_PLAYLIST = "Tap Playlist";
		public final static String LANGUAGE_STACK_CLICK = "Language Stack Click Event";
		public final static String TAP_INTEREST = "Tap Interest";
		public final static String TAP_HISTORY = "Tap History";
		public final static String TAP_FAVORITE = "Tap Favorite";
		public static final String MFA_ERROR = "MFA Error";
		public static final String MFA_REQUIRED = "MFA Required";
		public static final String SELECT_MULTIPLE_PLAYLIST_ITEMS = "Select Multiple Playlist Items";
		public static final String RENAME_PLAYLIST = "Rename Playlist";
		public static final String REMOVE_FAVORITE = "Remove Favorite";
		public static final String LOGIN_ERROR = "Login Error";
		public static final String REGISTER_ERROR = "Signup Error";
		public static final String CANCELED_FILE_DOWNLOAD = "Canceled File Download";
		public static final String TAB_SWITCH_ABOUT = "Tab Switch About";
		public static final String TAB_SWITCH_FAVORITES = "Tab Switch Favorites";
		public static final String TAB_SWITCH_HISTORY = "Tab Switch History";
		public static final String TAB_SWITCH_MAP = "Tab Switch Map";
		public static final String TAB_SWITCH_BROWSE = "Tab Switch Browse";
		public static final String TAB_SWITCH_SEARCH = "Tab Switch Search";
		public static final String TAB_SWITCH_MY_VIDEOS = "Tab Switch My Videos";
		public static final String TAB_SWITCH_PLAYLISTS = "Tab Switch Playlists";
		public static final String FOR_MORE_INFO_ABOUT_JESUS = "For More Info About Jesus";
		public static final String CREATE_PLAYLIST = "Create Playlist";
		public static final String REGISTER_SUBMIT = "Signup Submit";
		public static final String EDIT_PLAYLIST_NOTES = "Edit Playlist Notes";
		public static final String REMOVE_PLAYLIST = "Remove Playlist";
		public static final String REMOVE_PLAYLIST_NOTES = "Remove Playlist Notes";
		public static final String REMOVE_ITEM_FROM_PLAYLIST = "Remove Item From Playlist";
		public static final String TAB_SWITCH_DOWNLOADS = "Tab Switch Downloads";
		public static final String SHARE_GENERIC = "Share Generic";
		public static final String SHARE_EMAIL = "Share Email";
		public static final String REGISTER_SUCCESS = "Signup Success";
		public static final String TAP_REGISTER = "Tap Signup";
		public static final String TAP_REGISTER_CANCEL = "Tap Signup Cancel";
		public static final String LOGGED_OUT = "Logged Out";
		public static final String LOGGED_IN = "Logged In";
		public static final String SHARE_TWITTER = "Share Twitter";
		public static final String CHANGED_DEFAULT_LANGUAGE_FOR_LISTENING = "Changed Default Language for Listening";
		public static final String DELETED_ACCOUNT = "Deleted Account";
		public static final String CREATED_ACCOUNT = "Created Account";
		public static final String PICK_INTEREST = "Pick Interest";
		public static final String PICK_HOME_COUNTRY = "Pick Home Country";
		public static final String PICK_LANGUAGE_OF_INTEREST = "Pick Language of Interest";
		public static final String PICK_COUNTRY_OF_INTEREST = "Pick Country of Interest";
		public static final String REMOVE_INTEREST = "Remove Interest";
		public static final String OPEN_TOS = "Open Terms of Service";
		public static final String OPEN_PRIVACY_POLICY = "Open Privacy Policy";
		public static final String TAP_FAQ = "FAQ";
		public static final String TAP_JFP_WEB = "tapped_jfp_website_link";
		public static final String REMOVE_ALL_HISTORY = "Remove All History";
		public static final String TAP_SHOW_ALL_CARD = "Tap Show All Card";
		public static final String REMOVE_HISTORY = "Remove History";
		public static final String SAVE_FAVORITE = "save_favorite";
		public static final String DOWNLOAD_FAILED = "Download Failed";
		public static final String DOWNLOAD_COMPLETED = "Download Completed";
		public static final String DOWNLOAD_MEDIA = "Download Media";
		public static final String RECEIVE_PLAYLIST = "Receive Playlist";
		public static final String GODTOOLS_TAP = "Tap GodTools";
		public static final String GODTOOLS_CONFIRM = "Confirm GodTools";
		public static final String GODTOOLS_CANCEL = "Cancel GodTools";
		public static final String TAB_SWITCH_PROFILE = "Open Profile";
		public static final String TAB_SWITCH_LOGIN = "Open Login";
		public static final String TAP_GIVE = "Give";
		public static final String TAP_LOGIN = "Tap Login";
		public static final String TAP_LOGIN_CANCEL = "Tap Login Cancel";
		public static final String TAP_MFA_LOGIN = "Tap MFA Login";
		public static final String TAP_MFA_CANCEL = "Tap MFA Cancel";
		public static final String TAP_FORGOT_PASSWORD = "Tap Forgot Password";
		public static final String REMOVE_ALL_FAVORITES = "Remove All Favorites";
		public static final String DELETE_DOWNLOAD = "Delete Download";
		public static final String DELETE_ALL_DOWNLOADS = "Delete All Downloads";
		public static final String VIDEO_BUFFERING_END = "Buffering Ended";
		public static final String VIDEO_BUFFERING_START = "Buffering Started";
		public static final String VIDEO_STARTS = "videostarts";
		public static final String VIDEO_PLAY = "videoplay";
		public static final String EXTERNAL_PLAY = "External Playback";
		public static final String PREVIEW_LANGUAGE_PLAY = "Preview Language Play";
		public static final String DOWNLOAD_ALL = "Download All";
		public static final String DOWNLOAD_RESUMED = "Resume Download";
		public static final String DOWNLOAD_RETRY = "Retry Download";
		public static final String DOWNLOAD_QUEUED = "Download Queued";
		public static final String DOWNLOAD_PAUSED = "Pause Download";
		public static final String SHARE_FACEBOOK = "Share Facebook";
		public static final String TAP_SETTINGS = "Settings";
		public static final String TELL_EXPERIENCE = "Tell Experience";
		public static final String CHROMECAST_PLAY = "Chromecast Play";
		public static final String CHROMECAST_STARTED = "Chromecast Started";
		public static final String CHROMECAST_ENDED = "Chromecast Ended";
		public static final String TAP_DOWNLOAD = "Tap Download";
		public static final String SHARE_PLAYLIST = "Share Playlist";
		public static final String TAB_SWITCH_SETTINGS = "Tab Switch Settings";
		public static final String TAB_SWITCH_HOME = "Tab Switch Home";
		public static final String TAP_VIDEO_DETAILS = "Tap Video Details";
		public static final String SURVEY_PRESS_YES = "surveyPromptYes";
		public static final String SURVEY_PRESS_NEVER = "surveyPromptNever";
		public static final String SURVEY_PRESS_DELAY = "surveyPromptDelay";
		public static final String ONBOARDING_1 = "onboarding_screen_1";
		public static final String ONBOARDING_2 = "onboarding_screen_2";
		public static final String ONBOARDING_3 = "onboarding_screen_3";
		public static final String ONBOARDING_4 = "onboarding_screen_4";

		public static final String ONBOARDING_REBRAND_VIDEO_PLAY = "Onboarding Rebrand Video Play";
		public static final String ONBOARDING_COMPLETE = "onboarding_close";
		public static final String LAUNCH_FOREGROUND_SESSION = "mobileforegroundsession";
		public static final String ONBOARDING = "Onboarding";
		public static final String TAB_SWITCH_HELP = "Tab Switch Help";
		public static final String TAP_SEGMENT_QUESTIONS = "Tap Segment Questions";
		public static final String TAP_SEGMENT_VIDEOS = "Tap Segment Videos";
		public static final String TAP_SEGMENT_DISCOVER = "Tap Segment Discover";
		public static final String TAP_SEGMENT_ABOUT = "Tap Segment About";
		public static final String TAB_SWITCH_WIFIBOX = "Tab Switch WifiBox";
		public static final String MAP_TAP_COUNTRY_DETAILS = "Map Tap Country Details";
		public static final String MAP_TAP_COUNTRY_PIN = "Map Tap Country Pin";

		/**
		 * Source retention means the annotation is discarded at compile time and has no effect at
		 * runtime.
		 */
		@Retention(RetentionPolicy.SOURCE)
		public @interface VideoDetailsTapSegment {}
	}

	/**
	 * Values for the ACTIVITY_TYPE parameter; eventMedia with play details always writes
	 * VIDEO_PLAY.
	 */
	public static final class ActivityType {

		public static final String VIDEO_PLAY = "play_a_video";

	}

	/**
	 * Screen name strings for screen tracking.
	 */
	public static final class ScreenId {
		public static final String ABOUT_US = "About Us";
		public static final String ABOUT_VIDEO = "About Video";
		public static final String ACCEPT_PLAYLIST = "Accept Playlist";
		public static final String APP_ENVIRONMENT = "More Environment";
		public static final String APP_LANGUAGE_SELECTION = "App Language Selection";
		public static final String BROWSE = "Browse Cinematics";
		public static final String BROWSE_DOWNLOADS = "Browse Downloads";
		public static final String BROWSE_FAVORITES = "Browse Favorites";
		public static final String COUNTRY_DETAILS = "Country Details";
		public static final String HELP = "Help & Feedback";
		public static final String HOME = "Home";
		public static final String LANGUAGE_DETAILS = "Language Details";
		public static final String LANGUAGE_STACK = "Language Stack";
		public static final String LOGIN = "Login";
		public static final String MAP = "Map";
		public static final String MEDIA_COUNTRY_SELECTION = "Media Country Selection";
		public static final String MEDIA_LANGUAGE_SELECTION = "Media Language Selection";
		public static final String MFA = "MFA";
		public static final String MORE_INFO = "More Info About Jesus";
		public static final String MY_VIDEOS = "My Videos";
		public static final String NONE = "None";
		public static final String ONBOARDING = "Onboarding";
		public static final String PLAYLISTS = "Playlists";
		public static final String PLAYLIST_DETAILS = "Playlist";
		public static final String PLAYLIST_NOTES = "Playlist Notes";
		public static final String PLAYLIST_SELECTION = "Playlist Selection";
		public static final String PROFILE = "Profile";
		public static final String PUSH_NOTIFICATION = "Push Notification";
		public static final String REGISTER = "Register";
		public static final String SEARCH = "Search";
		public static final String SEARCH_SUGGESTIONS = "Search Suggestions";
		public static final String SETTINGS = "Settings";
		public static final String SUBTITLE_SELECTION = "Subtitle Selection";
		public static final String VIDEO_DETAILS = "Video Details";
		public static final String VIDEO_PLAYER = "Exo Player";
		public static final String VIDEO_PLAYER_LEGACY = "Exo Player (Legacy)";
		public static final String VIDEO_QUESTIONS = "Video Questions";
		public static final String WIFIBOX = "WifiBox";
		public static final String WIFIBOX_ONBOARDING = "WifiBox Onboarding";
	}

	/** Collects playback timing and buffering statistics for a single play. */
	public static class PlayEventReport {
		/** Duration of the first buffering period */
		private long initialBufferTimeInMilliseconds = 0;
		/**
		 * Longest single buffering period so far, updated by bufferStop with Math.max.
		 */
		private long longestBufferTimeInMilliseconds = 0;
		/**
		 * Sum of all closed buffering periods; a period still open when read is not counted.
		 */
		private long totalBufferTimeInMilliseconds = 0;
		/** Play time accumulated across pauses */
		private long playTimeAccumulatorInMilliseconds = 0;
		/** The number of times the video has buffered */
		private long bufferTimeCount = 0;
		/**
		 * Incremented once per scrub call.
		 */
		private long scrubCount = 0;
		/**
		 * Starts at 2; playResume sets 3, setError moves it to 4 or 5, and getExitCode can report
		 * 1.
		 */
		private int exitCode = 2;
		/**
		 * Last message passed to setError; stays null if no error was reported.
		 */
		private String errorMessage = null;
		/**
		 * Set only by setHitEndOfVideo and never cleared.
		 */
		private boolean hasHitEndOfVideo = false;
		/** Set when the report is created */
		private long activityStartedTimeInMilliseconds = 0;
		/**
		 * Start of the open buffering period, or 0 when none is open; bufferStart and bufferStop
		 * use the 0 as their test.
		 */
		private long bufferStartedTimeInMilliseconds = 0;
		/** Set when play starts or resumes, reset to 0 on pause */
		private long playStartedTimeInMilliseconds = 0;

		/**
		 * elapsedRealtime counts from boot and is not moved by wall-clock changes, so differences
		 * from this value measure the report's real lifetime.
		 */
		public PlayEventReport() {
			activityStartedTimeInMilliseconds = SystemClock.elapsedRealtime();
		}

		/**
		 * Getters below return counters and totals; the *InSeconds ones divide milliseconds by
		 * 1000 and truncate, so 1999 ms reads as 1.
		 */
		public String getErrorMessage() {
			return errorMessage;
		}

		public long getBufferTimeCount() {
			return bufferTimeCount;
		}

		public long getScrubCount() {
			return scrubCount;
		}

		/**
		 * Reports 1 instead of 3 when the caller's position is 100 or more. For example, with
		 * exitCode 3 a curPos of 100 gives 1 and 99 gives 3, and any other stored code is returned
		 * unchanged whatever curPos is.
		 */
		public int getExitCode(int curPos) {
			if (exitCode == 3 && curPos >= 100) {
				return 1;
			}
			return exitCode;
		}


		/**
		 * Time since the report was constructed, not play time; pauses and buffering are included.
		 */
		private long getActivityTotalTimeInMilliseconds() {
			return SystemClock.elapsedRealtime() - activityStartedTimeInMilliseconds;
		}

		public int getActivityTotalTimeInSeconds() {
			return (int)(getActivityTotalTimeInMilliseconds() / 1000);
		}

		/**
		 * Adds the running interval, if any, to the accumulated total. For example, 30000
		 * accumulated with play started at 100000 and now at 112500 gives 42500 ms, which
		 * getPlayTimeInSeconds reports as 42.
		 */
		private long getPlayTimeInMilliseconds() {
			if (playStartedTimeInMilliseconds != 0) {
				return playTimeAccumulatorInMilliseconds + (SystemClock.elapsedRealtime()
						- playStartedTimeInMilliseconds);
			} else {
				return playTimeAccumulatorInMilliseconds;
			}
		}

		public int getPlayTimeInSeconds() {
			return (int)(getPlayTimeInMilliseconds() / 1000);
		}

		private long getTotalBufferTimeInMilliseconds() {
			return totalBufferTimeInMilliseconds;
		}

		public int getTotalBufferTimeInSeconds() {
			return (int)(getTotalBufferTimeInMilliseconds() / 1000);
		}

		private long getInitialBufferTimeInMilliseconds() {
			return initialBufferTimeInMilliseconds;
		}

		public int getInitialBufferTimeInSeconds() {
			return (int)(getInitialBufferTimeInMilliseconds() / 1000);
		}
		private long getLongestBufferTimeInMilliseconds() {
			return longestBufferTimeInMilliseconds;
		}

		public int getLongestBufferTimeInSeconds() {
			return (int)(getLongestBufferTimeInMilliseconds() / 1000);
		}

		public void setHitEndOfVideo() {
			hasHitEndOfVideo = true;
		}

		public boolean getHitEndOfVideo() {
			return hasHitEndOfVideo;
		}

		/**
		 * Code 2 or 4 becomes 4; 3, 5 or 1 becomes 5. So an error before any resume yields 4, an
		 * error after playResume yields 5, and a later playResume sets 3 again.
		 */
		public void setError(String errorMessage) {
			this.errorMessage = errorMessage;
			if (exitCode == 2 || exitCode == 4) {
				exitCode = 4;
			} else {
				exitCode = 5;
			}
		}

		/**
		 * Folds the running interval into the accumulator and marks play as stopped with 0;
		 * calling it while already paused changes nothing.
		 */
		public void playPause() {
			final long newTime = SystemClock.elapsedRealtime();
			if (playStartedTimeInMilliseconds != 0) {
				playTimeAccumulatorInMilliseconds += (newTime - playStartedTimeInMilliseconds);
				playStartedTimeInMilliseconds = 0;
			}
		}

		/**
		 * If play is already running, its interval is closed first so that time is not lost when
		 * the start time is reset below.
		 */
		public void playResume() {
			if (playStartedTimeInMilliseconds != 0) {
				playPause();
			}

			// Mark the exit code as a replay
			exitCode = 3;

			// The new interval starts now; getPlayTimeInMilliseconds adds it until the next pause.
			playStartedTimeInMilliseconds = SystemClock.elapsedRealtime();
		}

		/**
		 * A start while a period is already open closes that period first, so each start counts as
		 * its own period. For example, starts at 1000 and 3000 add 2000 ms to the total and leave
		 * the count at 2.
		 */
		public void bufferStart() {
			if (bufferStartedTimeInMilliseconds != 0) {
				bufferStop();
			}

			bufferStartedTimeInMilliseconds = SystemClock.elapsedRealtime();
			// The count goes up on each start, including when no stop follows.
			++bufferTimeCount;
		}

		/**
		 * Does nothing when no period is open, so extra stops are harmless.
		 */
		public void bufferStop() {
			if (bufferStartedTimeInMilliseconds != 0) {

				// Periods of 1500 ms and then 4000 ms give a total of 5500, a longest of 4000 and
				// an initial of 1500, reported in seconds as 5, 4 and 1.
				final long currentBufferTimeInMilliseconds = (
						SystemClock.elapsedRealtime() - bufferStartedTimeInMilliseconds);

				totalBufferTimeInMilliseconds += currentBufferTimeInMilliseconds;

				longestBufferTimeInMilliseconds = Math.max(
						longestBufferTimeInMilliseconds, currentBufferTimeInMilliseconds);

				// Only the first non-zero period is kept; a first period measured as 0 ms leaves
				// the field at 0, so the next period becomes the initial one.
				if (initialBufferTimeInMilliseconds == 0) {
					initialBufferTimeInMilliseconds = currentBufferTimeInMilliseconds;
				}

				// Closes the period so a later bufferStart opens a fresh one.
				bufferStartedTimeInMilliseconds = 0;
			}
		}

		public void scrub() {
			++scrubCount;
		}
	}

	/**
	 * Callback type for filling EventParameters; Void forces each lambda to return null, as the
	 * ones below do.
	 */
	static interface AddEventParamsCallback extends Function1<EventParameters,Void> {}

	/**
	 * Receives every event; set once in the constructor.
	 */
	private AppAnalyticsImpl appAnalytics;
	private Context context;
	/**
	 * Default values until setLanguage is called; the event callbacks read these fields when they
	 * run.
	 */
	private String appLanguage = "";
	private String systemLanguage = "";
	private boolean appUsingDefaultSystemLanguage = true;

	/**
	 * Null until init or getInstance(Context) runs.
	 */
	private static AppAnalytics instance = null;

	/**
	 * Returns null if no instance has been created yet; use getInstance(Context) where that can
	 * happen.
	 */
	public static AppAnalytics getInstance() {
		return instance;
	}

	/*
	Returns instance if one exists, and otherwise creates an instance with getting
	 appstore package name and sideload status from JfmUtil
	 */
	public static AppAnalytics getInstance(Context context) {
		// Only the first call creates the instance; later calls ignore the context and return the
		// stored one.
		if (instance == null) {
			final boolean appSideloaded = JfmUtil.isAppSideloaded(context);
			final String appStorePackageName = JfmUtil.getAppStorePackageName(context);
			AppAnalytics.init(context, appStorePackageName, appSideloaded);
		}
		return instance;
	}

	/**
	 * Initializes AppAnalytics and AppAnalyticsImpl
	 * @param context
	 * @param appStorePackageName
	 * @param isSideloaded
	 */
	public static void init(Context context, String appStorePackageName, boolean isSideloaded) {
		// Replaces any existing instance, so a second call discards the earlier AppAnalyticsImpl
		// together with its state.
		instance = new AppAnalytics(context, appStorePackageName, isSideloaded);
	}

	public String getAppLanguage() {
		return appLanguage;
	}

	/**
	 * Stores the three values that addParametersForAppLanguage receives in eventMedia, eventUrl,
	 * eventSurvey and the MediaDataJava/MediaLanguage eventMedia.
	 */
	public void setLanguage(String appLanguageId, String systemLanguageId,
							boolean appUsingDefaultSystemLanguage) {
		appLanguage = appLanguageId;
		systemLanguage = systemLanguageId;
		this.appUsingDefaultSystemLanguage = appUsingDefaultSystemLanguage;
	}

	public String getSystemLanguage() {
		return systemLanguage;
	}

	public Boolean getAppUsingDefaultSystemLanguage() {
		return appUsingDefaultSystemLanguage;
	}

	/**
	 * The order matters: this.context must be set before getJfid runs, because getJfid reads
	 * shared preferences through getContext.
	 */
	private AppAnalytics(Context context, String appStorePackageName, boolean isSideloaded) {
		// Keeping the application context ties the instance to the app, not to the caller's
		// Activity.
		this.context = context.getApplicationContext();
		// The caller's context, not the application context, is what AppAnalyticsImpl receives,
		// along with the jfid read or created just above.
		appAnalytics = new AppAnalyticsImpl(context, appStorePackageName, isSideloaded, getJfid());
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Tracks when an Activity instance starts. The Super ensures that the Activity's screen info
	 * and friendly name can be tracked.
	 * @param activityBase Generic parent of all Activities so that all Activities can have their
	 * {@link com.gartatix.android.jesusfilm.legacy.ScreenInfo} to be tracked.
	 * @param <T> Should extend ActivityBase
	 */
	public <T extends ActivityBase & FlowTracking> void trackActivityStart(T activityBase) {
		// The intersection bound lets one argument supply both the friendly name from FlowTracking
		// and the screen info from ActivityBase.
		trackActivityStart(activityBase, activityBase.getFriendlyName(), activityBase.getScreenInfo());
	}

	public void trackActivityStart(Context context, String activityFriendlyName, ScreenInfo screenInfo) {
		appAnalytics.trackActivityStart(context, activityFriendlyName, screenInfo);
	}

	/**
	 * Logs the foreground-session event with a timestamp taken when the callback runs.
	 */
	public void sendLaunchAnalytics(ActivityBase context, ScreenInfo screenInfo) {
		appAnalytics.logEvent(EventId.LAUNCH_FOREGROUND_SESSION, parameters -> {
			String curFriendlyName = context.getFriendlyName();
			if (curFriendlyName == null || curFriendlyName.isEmpty()) {
				curFriendlyName = context.getClass().getSimpleName();
			}
			parameters.addTimestamp(new Date());

			return null;
		}, screenInfo);

	}

	/**
	 * Tracks when a Fragment instance starts, with its screen info and friendly name.
	 * @param fragmentBase Generic parent of all application Fragment instances so that all
	 *                     Fragments can have their {@link com.gartatix.android.jesusfilm.legacy.ScreenInfo} to be tracked.
	 * @param <T> Should extend FragmentBase
	 */
	public <T extends FragmentBase & FlowTracking> void trackFragmentStart(T fragmentBase) {
		// Same pattern as trackActivityStart: the FragmentBase & FlowTracking bound supplies both
		// the name and the screen info.
		trackFragmentStart(fragmentBase, fragmentBase.getFriendlyName(), fragmentBase.getScreenInfo());
	}

	public void trackFragmentStart(Fragment fragment, String fragmentFriendlyName, ScreenInfo screenInfo) {
		appAnalytics.trackFragmentStart(fragment, fragmentFriendlyName, screenInfo);
	}

	/**
	 * Uses the fragment's own friendly name, so start and stop are logged under the same name.
	 */
	public void trackFragmentStop(FragmentBase fragmentBase) {
		trackFragmentStop(fragmentBase, fragmentBase.getFriendlyName());
	}

	public void trackFragmentStop(Fragment fragment, String fragmentFriendlyName) {
		appAnalytics.trackFragmentStop(fragment, fragmentFriendlyName);
	}

	public static final String PARSE_INSTALLATION_SIDELOADED = "Sideloaded";
	public static final String PARSE_INSTALLATION_APP_STORE_PACKAGE_NAME = "AppStorePackageName";

	/**
	 * Creates a report and starts its play interval at once; the exit code stays 2 because
	 * startElapsedTimer does not set 3 as playResume does.
	 */
	public PlayEventReport playStarted() {
		final PlayEventReport reportEvent = new PlayEventReport();
		startElapsedTimer(reportEvent);
		return reportEvent;
	}

	/**
	 * Same effect as PlayEventReport.playPause, applied from outside through stopElapsedTimer.
	 */
	public void playPaused(PlayEventReport playEventReport) {
		stopElapsedTimer(playEventReport);
	}

	/**
	 * Restarts the play interval without changing the exit code, unlike
	 * PlayEventReport.playResume.
	 */
	public void playResumed(PlayEventReport playEventReport) {
		startElapsedTimer(playEventReport);
	}

	public static final String DRATEVAN_LAST_CHECK_TIME = "dratevanLastCheckTime";
	public static final String DRATEVAN_LAST_UPDATE_TIME = "dratevanLastUpdateTime";

	/**
	 * Default shared preferences of the application context; stores the keys "jfid", "session_id"
	 * and "activity_id".
	 */
	public SharedPreferences getSharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(getContext());
	}

	/**
	 * Increments the stored session counter and returns the new session id.
	 */
	public String getNextMobileSessionId() {
		// Reads the stored counter, which defaults to 0, and adds one. For example, a stored 4
		// becomes 5 and the method returns the jfid followed by "_5".
		final int sessionIdWithJfid = getCurrentSessionIdRaw() + 1;

		// commit writes synchronously, so getSessionId below reads the new value.
		getSharedPreferences().edit().putInt("session_id", sessionIdWithJfid).commit();

		return getSessionId();
	}

	/**
	 * Advances the activity counter in the same way as the session counter; eventMedia with play
	 * details reads the current value without advancing it.
	 */
	public String getNextCurrentActivityId() {
		int activityIdWithJfid = getCurrentActivityIdRaw() + 1;

		getSharedPreferences().edit().putInt("activity_id", activityIdWithJfid).commit();

		return getCurrentActivityId();
	}

	/**
	 * Joins the jfid and the raw counter with an underscore; before any increment the suffix is
	 * "_0".
	 */
	public String getCurrentActivityId() {
		return getJfid() + "_" + getCurrentActivityIdRaw();
	}

	private String getSessionId() {
		return getJfid() + "_" + getCurrentSessionIdRaw();
	}

	public int getCurrentActivityIdRaw() {
		return getSharedPreferences().getInt("activity_id", 0);
	}

	public int getCurrentSessionIdRaw() {
		return getSharedPreferences().getInt("session_id", 0);
	}

	public String getMcid() {
		return getJfid();
	}

	// Creates and stores a random jfid on first use.
	public String getJfid() {
		// A null default tells "never stored" apart from any stored value.
		String jfid = getSharedPreferences().getString("jfid", null);

		if (jfid == null) {
			// Generated only on first use and committed at once, so every later call returns the
			// same id for this install.
			jfid = "jfid_a_android_" + UUID.randomUUID().toString();
			getSharedPreferences().edit().putString("jfid", jfid).commit();
		}

		return jfid;
	}

	/**
	 * Forwards with bufferTime -1, so no initial buffer time is written, and with a null playlist
	 * id.
	 */
	public void eventMedia(final String friendlyEventName, ScreenInfo screenInfo, MediaDataJava mediaItem,
						   MediaLanguageId mediaLangId, MediaLanguageId subtitleLanguageId, final ScreenType screenType, final
						   int mediaLengthAsSeconds, boolean isPlayable) {
		eventMedia(friendlyEventName, screenInfo, mediaItem, mediaLangId, subtitleLanguageId, screenType, mediaLengthAsSeconds,
				isPlayable, -1, null);
	}

	public void eventMedia(final String friendlyEventName, ScreenInfo screenInfo, MediaDataJava mediaItem,
						   MediaLanguageId mediaLangId, MediaLanguageId subtitleLanguageId, final ScreenType screenType, final
						   int mediaLengthAsSeconds, boolean isPlayable, int bufferTime, String playlistId) {
		// The callback runs inside logEvent; language values and the activity id are read at that
		// time, not when eventMedia is called.
		appAnalytics.logEvent(friendlyEventName, parameters -> {

			parameters.addParametersForMedia(mediaItem, mediaLangId);
			parameters.addParametersForAppLanguage(appLanguage, systemLanguage, getAppUsingDefaultSystemLanguage());
			parameters.addParametersForEventType(screenType);

			// -1 marks an unknown length and leaves the key out; any other value, 0 included, is
			// sent as text.
			if (mediaLengthAsSeconds != -1) {
				parameters.put(EventKeyNames.MEDIA_LENGTH, "" + mediaLengthAsSeconds);
			}

			if (subtitleLanguageId != null) {
				// The sentinel id is reported as "not selected" in place of its web string; a null
				// subtitle id writes no subtitle key.
				if (Constants.SUBTITLE_NONE_SELECTED_MEDIA_LANGUAGE_ID.equals(subtitleLanguageId)) {
					parameters.put(EventKeyNames.SUBTITLE_LANGUAGE_ID, "not selected");
				} else {
					parameters.put(EventKeyNames.SUBTITLE_LANGUAGE_ID, subtitleLanguageId.getAsStringForWeb());
				}
			}

			// Sent as the text "true" or "false".
			parameters.put(EventKeyNames.IS_STREAMING, "" + isPlayable);

			if(bufferTime != -1){
				parameters.put(EventKeyNames.INITIAL_BUFFER_TIME, "" + bufferTime);
			}

			// Uses the current activity id; call getNextCurrentActivityId beforehand if this play
			// needs a new one.
			parameters.put(EventKeyNames.ACTIVITY_ID, getCurrentActivityId());
			parameters.put(EventKeyNames.ACTIVITY_TYPE, ActivityType.VIDEO_PLAY);
			parameters.put(EventKeyNames.PLAYLIST_ID, playlistId);

			// A new formatter on each call keeps the non-thread-safe SimpleDateFormat from being
			// shared; Locale.US fixes the digits and the device default time zone applies.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			String eventTimestamp = formatter.format(new Date());
			parameters.put(EventKeyNames.EVENT_TIMESTAMP, eventTimestamp);

			return null;
		}, screenInfo);
	}

	/**
	 * A null report is ignored, so a stop without a matching start does no harm.
	 */
	public void playStopped(PlayEventReport playEventReport) {
		if (playEventReport != null) {
			stopElapsedTimer(playEventReport);
		}
	}

	/**
	 * Sets the start time directly: a running interval is replaced rather than added to the
	 * accumulator, and a null report is ignored.
	 */
	public void startElapsedTimer(PlayEventReport eventReport) {
		if (eventReport != null) {
			// The outer class may write the nested class's private fields directly.
			eventReport.playStartedTimeInMilliseconds = SystemClock.elapsedRealtime();
		}
	}

	/**
	 * Repeats PlayEventReport.playPause on the report's fields and adds a null check.
	 */
	private void stopElapsedTimer(PlayEventReport playEventReport) {
		if (playEventReport != null) {
			final long newTime = SystemClock.elapsedRealtime();
			// Skips an already paused report so time is not counted twice.
			if (playEventReport.playStartedTimeInMilliseconds != 0) {
				playEventReport.playTimeAccumulatorInMilliseconds += (newTime - playEventReport.playStartedTimeInMilliseconds);
				playEventReport.playStartedTimeInMilliseconds = 0;
			}
		}
	}

	/*
	Used to send an event with no parameters.
	 */
	public void event(final String friendlyEventName, ScreenInfo screenInfo) {
		// The callback adds no parameters, so only what logEvent adds itself is sent.
		appAnalytics.logEvent(friendlyEventName, parameters -> null, screenInfo);
	}

	/**
	 * Sends an event with the screen type as its event type parameter.
	 * @param eventId
	 * @param screenType
	 */
	public void event(final String eventId, final ScreenType screenType, ScreenInfo screenInfo) {
		// Adds only the screen-type parameter.
		appAnalytics.logEvent(eventId, parameters -> {
			parameters.addParametersForEventType(screenType);
			return null;
		}, screenInfo);
	}

	/**
	 * Sends the screen type, the given URL and the three language values.
	 */
	public void eventUrl(String friendlyEventName, final ScreenType screenType, ScreenInfo screenInfo, final String friendlyUrl) {
		appAnalytics.logEvent(friendlyEventName, parameters -> {
			parameters.addParametersForEventType(screenType);
			parameters.put(EventKeyNames.URL, friendlyUrl);
			parameters.addParametersForAppLanguage(appLanguage, systemLanguage, getAppUsingDefaultSystemLanguage());
			return null;
		}, screenInfo);
	}


	public void eventTimedStart(String friendlyEventName) {
		appAnalytics.eventTimedStart(friendlyEventName);
	}

	public void eventTimedStop(String friendlyEventName) {
		appAnalytics.eventTimedStop(friendlyEventName);
	}

	/**
	 * Sends the language values and the survey id under SURVEY_HASH.
	 */
	public void eventSurvey(String friendlyEventName, final String surveyId, ScreenInfo screenInfo) {
		appAnalytics.logEvent(friendlyEventName, parameters -> {
			parameters.addParametersForAppLanguage(appLanguage, systemLanguage, getAppUsingDefaultSystemLanguage());
			parameters.put(EventKeyNames.SURVEY_HASH, surveyId);
			return null;
		}, screenInfo);
	}

	/**
	 * Forwards to the overload that takes a subtitle language, with no extra-parameter callback.
	 */
	public void eventMedia(String friendlyEventName, MediaComponentId mediaComponentId, MediaLanguageId languageId, MediaLanguage subtitleLanguage, ScreenType scrType, ScreenInfo screenInfo, String playlistId) {
		eventMedia(friendlyEventName, screenInfo, mediaComponentId, languageId, subtitleLanguage, scrType, null, playlistId);
	}

	/**
	 * Forwards with no extra-parameter callback and no playlist id.
	 */
	public void eventMedia(final String friendlyEventName,
			final MediaComponentId mediaComponentId,
			final MediaLanguageId mediaLanguageId,
			final ScreenType screenType, ScreenInfo screenInfo) {
		eventMedia(friendlyEventName, screenInfo, mediaComponentId, mediaLanguageId, screenType,
				/*addEventParamsCallback*/null, null);
	}

	/**
	 * Same as above, but passes the playlist id through.
	 */
	public void eventMedia(final String friendlyEventName,
						   final MediaComponentId mediaComponentId,
						   final MediaLanguageId mediaLanguageId,
						   final ScreenType screenType, ScreenInfo screenInfo,
						   String playlistId) {
		eventMedia(friendlyEventName, screenInfo, mediaComponentId, mediaLanguageId, screenType, null, playlistId);
	}

	/**
	 * Forwards to the MediaDataJava/MediaLanguage overload below, which builds and logs the
	 * parameters.
	 */
	public void eventMedia(final String friendlyEventName,
						   final MediaDataJava mediaItem,
						   final MediaLanguage mediaLanguageInEnglish,
						   final ScreenType screenType, ScreenInfo screenInfo,
						   String playlistId) {
		eventMedia(friendlyEventName, screenInfo, mediaItem, mediaLanguageInEnglish, screenType,/*addEventParamsCallback*/null, playlistId);
	}

	public void eventMedia(final String friendlyEventName, ScreenInfo screenInfo, final MediaComponentId mediaComponentId,
						   final MediaLanguageId mediaLanguageId, final ScreenType screenType,
						   final Function1<EventParameters, Void> addEventParamsCallback, String playlistId) {
	}

	public void eventMedia(final String friendlyEventName, ScreenInfo screenInfo, final MediaComponentId mediaComponentId,
						   final MediaLanguageId mediaLanguageId, final MediaLanguage subtitleLanguage, final ScreenType screenType,
						   final Function1<EventParameters, Void> addEventParamsCallback, String playlistId) {
	}

	public void eventMedia(final String friendlyEventName, final MediaComponentId mediaComponentId,
						   final MediaLanguageId mediaLanguageId, ScreenInfo screenInfo) {
	}

	public void eventMedia(final String friendlyEventName, ScreenInfo screenInfo, final MediaDataJava mediaItem,
						   final MediaLanguage mediaLanguage, final ScreenType screenType,
						   final Function1<EventParameters, Void> addEventParamsCallback, String playlistId) {
		// Standard parameters go in first: media, screen type, then language.
		appAnalytics.logEvent(friendlyEventName, parameters -> {
			parameters.addParametersForMedia(mediaItem, mediaLanguage);
			parameters.addParametersForEventType(screenType);
			parameters.addParametersForAppLanguage(appLanguage, systemLanguage, getAppUsingDefaultSystemLanguage());

			// The caller's callback runs last, after the standard parameters are added; a null
			// callback adds nothing more.
			if (addEventParamsCallback != null) {
				addEventParamsCallback.invoke(parameters);
			}

			return null;
		}, screenInfo);
	}

	/**
	 * Logs an event with the given country name as a parameter.
	 */
	public void eventCountry(final String friendlyEventName, final String countryName, ScreenInfo screenInfo) {
		// Only the country parameters are added; no screen type or language values.
		appAnalytics.logEvent(friendlyEventName, parameters -> {
			parameters.addParametersForCountry(countryName);
			return null;
		}, screenInfo);
	}

	/**
	 * Logs a GodTools event with the generated url, the optional app and the language id.
	 */
	public void eventGodTools(String eventName, final ScreenType screenType, final String generatedGodToolsUrl,
			final String godToolsApp, MediaLanguageId languageId, ScreenInfo screenInfo) {
		// The URL is always written; the app name only when it is not null.
		appAnalytics.logEvent(eventName, parameters -> {
			parameters.put(EventKeyNames.GODTOOLS_URL, generatedGodToolsUrl);
			if (godToolsApp != null) {
				parameters.put(EventKeyNames.GODTOOLS_APP, godToolsApp);
			}
			// languageId must not be null: getAsStringForWeb is called on it when the callback
			// runs.
			parameters.put(EventKeyNames.LANGUAGE_ID, languageId.getAsStringForWeb());
			parameters.addParametersForEventType(screenType);
			return null;
		}, screenInfo);
	}

	public void eventLoginError(final String friendlyEventName, final ScreenType screenType, final int errorCode, ScreenInfo screenInfo) {
		appAnalytics.logEvent(friendlyEventName, parameters -> {
			// The numeric code is sent as its decimal text, so 401 becomes "401".
			parameters.put(EventKeyNames.ERROR, "" + errorCode);
			parameters.addParametersForEventType(screenType);
			return null;
		}, screenInfo);
	}

	/**
	 * Logs the selection of a segment in a video's detail view
	 */
	public void eventSelectVideoDetailsSegment(String friendlyEventName, final ScreenType screenType, ScreenInfo screenInfo) {
		// Logs the same way as event with a screen type; the segment is told apart only by the
		// event name passed in.
		event(friendlyEventName, screenType, screenInfo);
	}

	/**
	 * Sends only the playlist parameters built by addParametersForPlaylist.
	 */
	public void eventPlaylist(String friendlyEventName, final Playlist playlist, ScreenInfo screenInfo) {
		appAnalytics.logEvent(friendlyEventName, parameters -> {
			parameters.addParametersForPlaylist(playlist);
			return null;
		}, screenInfo);
	}

	public void eventMedia(String friendlyEventName, Pair<MediaComponentId, MediaLanguageId>[] mediaList, ScreenType screenType, ScreenInfo screenInfo) {
	}

	/**
	 * An empty notes edit is logged as a removal. For example, isEmpty true sends
	 * REMOVE_PLAYLIST_NOTES and false sends EDIT_PLAYLIST_NOTES.
	 */
	public void eventEditPlaylistNotes(final Playlist playlist, final boolean isEmpty, ScreenInfo screenInfo) {
		final String actionName = (isEmpty ? EventId.REMOVE_PLAYLIST_NOTES : EventId.EDIT_PLAYLIST_NOTES);
		eventPlaylist(actionName, playlist, screenInfo);
	}

	/**
	 * The playlist parameters come from the object before the rename, so the old name is sent with
	 * the new one under NEW_NAME.
	 */
	public void eventRenamePlaylist(final Playlist playlistBeforeRename, final String newName, ScreenInfo screenInfo) {
		appAnalytics.logEvent(EventId.RENAME_PLAYLIST, parameters -> {
			parameters.addParametersForPlaylist(playlistBeforeRename);

			parameters.put(EventKeyNames.NEW_NAME, newName);
			return null;
		}, screenInfo);
	}

	/**
	 * Logs an event with the media item's parameters and no media language.
	 * @param friendlyEventName
	 */
	public void eventInterest(String friendlyEventName, final MediaDataJava mediaItem, ScreenInfo screenInfo) {
		appAnalytics.logEvent(friendlyEventName, parameters -> {
			// The cast chooses the addParametersForMedia overload that takes a MediaLanguageId; a
			// bare null would not pick between it and the MediaLanguage overload.
			parameters.addParametersForMedia(mediaItem, (MediaLanguageId)null);
			return null;
		}, screenInfo);
	}
}
