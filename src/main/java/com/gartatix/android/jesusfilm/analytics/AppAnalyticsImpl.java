/*
 * Sends app analytics events to Firebase Analytics, each carrying a shared set of default
 * parameters. The constructor tags Firebase Analytics and Crashlytics with the given jfid, copies
 * the logged-in profile's identifiers into the EventTracker singleton, then registers with
 * EventBus so that onEventMainThread rewrites those identifiers on every Login.LoginStatus.
 * logEvent builds the defaults through createEventParameters, lets the caller's callback add to
 * them, writes them to the debug log and hands them to firebaseTrackAction, which normalizes names
 * and sends the event. Because createEventParameters reads identifiers back from EventTracker,
 * events reflect whichever of the constructor or the login handler wrote last.
 */
package com.gartatix.android.jesusfilm.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gartatix.android.jesusfilm.couchbase.Login;
import com.gartatix.android.jesusfilm.couchbase.model.Profile;
import com.gartatix.android.jesusfilm.legacy.ScreenInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.dratevan.eventtracker.EventTracker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppAnalyticsImpl {

    private static final Logger logger = LoggerFactory.getLogger(AppAnalyticsImpl.class);

    private String appStorePackageName;
    private boolean appSideloaded;
    private FirebaseAnalytics firebaseAnalytics;


    AppAnalyticsImpl(final Context context, String appStorePackageName, boolean appSideloaded, String jfid) {

        this.appStorePackageName = appStorePackageName;
        this.appSideloaded = appSideloaded;

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setUserId(jfid);

        FirebaseCrashlytics.getInstance().setUserId(jfid);

            // Profile identifiers are copied only when logged in with a profile present; otherwise
            // EventTracker keeps whatever values it already held until a LoginStatus event
            // arrives.
            if (Login.INSTANCE.isLoggedIn()) {

                Profile profile = Login.INSTANCE.getProfile();

                if(profile != null){
                    EventTracker.getInstance().setTheKeyGuid(profile.getTheKeyGuid());
                    EventTracker.getInstance().setTheKeyRelayGuid(profile.getTheKeyRelayGuid());
                    EventTracker.getInstance().setTheKeySsoGuid(profile.getTheKeySsoGuid());
                    EventTracker.getInstance().setTheKeyGrPersonId(profile.getTheKeyGrPersonId());
                    EventTracker.getInstance().setUserId(Login.INSTANCE.getUserId());
                    profile.addJfid(jfid);
                }

            }

         // Sticky registration also delivers the most recently posted sticky LoginStatus, if any,
         // so onEventMainThread may replace the identifiers set above.
         EventBus.getDefault().registerSticky(this);
    }

    /**
     * Copies every entry into a Bundle as a String under its normalized key; two keys that
     * normalize alike, such as "Key Guid" and "key-guid", end up as one Bundle entry holding the
     * value put last.
     */
    public static Bundle getFirebaseParameters (EventParameters eventParameters) {
        Bundle parameters = new Bundle();

        Set<Map.Entry<String, String>> entries = eventParameters.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            parameters.putString(getParameterNameForFirebase(entry.getKey()), entry.getValue());
        }

        return parameters;
    }

    /**
     * Lower-cases with Locale.US so the result does not shift with the device locale, then turns
     * spaces, hyphens and dots into underscores; for example "Media View.Time-In" becomes "media
     * view.time-in", then "media_view_time_in".
     */
    public static String getParameterNameForFirebase(String key) {
        return key
                .toLowerCase(Locale.US)
                .replace(' ', '_')
                .replace('-', '_')
                .replace('.', '_');
    }

    @SuppressWarnings("UnusedParameters")
    void eventTimedStart(String eventName) {
    }

    @SuppressWarnings("UnusedParameters")
    void eventTimedStop(String eventName) {

    }

    /**
     * A null data argument is replaced by the default parameters, so the event still carries them.
     */
    public void firebaseTrackAction(String s, EventParameters data) {
        if (data == null) {
            data = createEventParameters();
        }

        Bundle dataBundle = getFirebaseParameters(data);
        // The name is normalized the same way as the keys, so "Activity Completes" turns into
        // "activity_completes" and matches the check below.
        s = getParameterNameForFirebase(s);

        // The removed keys are in normalized form, so they match any original key that normalizes
        // to them; keys not present are left alone.
        if (s.equals("activity_completes")) {
            dataBundle.remove("grmasterpersonid");
            dataBundle.remove("keyguid");
            dataBundle.remove("keyrelayguid");
            dataBundle.remove("lang_app_using_default_sys_lang");
            dataBundle.remove("ssoguid");
            dataBundle.remove("medialength");
            dataBundle.remove("mediaviewtimeinseconds");
            dataBundle.remove("playlistid");
            dataBundle.remove("videotitle");
            dataBundle.remove("subtitlelanguageid");
            dataBundle.remove("sideloaded");
            dataBundle.remove("screen");
            dataBundle.remove("lang_app_using_default_sys_lang");
        }

        firebaseAnalytics.logEvent(s, dataBundle);
    }

    private void adobeTrackAction(String s, EventParameters data) {
        if (data == null) {
            data = createEventParameters();
        }
    }

    private void adobeTrackState(String s, EventParameters data) {
        if (data == null) {
            data = createEventParameters();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        EventBus.getDefault().removeStickyEvent(this);
    }

    /**
     * Runs on the main thread for each LoginStatus, including a sticky one delivered at
     * registration. When the event's component1 is true the five identifiers are read from the
     * login profile; otherwise they stay null and are written as null, so events built afterwards
     * no longer carry the previous user's identifiers.
     */
    public void onEventMainThread(Login.LoginStatus event) {

        String theKeyGuid = null;
        String theKeyRelayGuid = null;
        String theKeySsoGuid = null;
        String theKeyGrPersonId = null;
        String userId = null;

        if (event.component1()) {

            theKeyGuid = Login.INSTANCE.getProfile().getTheKeyGuid();
            theKeyRelayGuid = Login.INSTANCE.getProfile().getTheKeyRelayGuid();
            theKeySsoGuid = Login.INSTANCE.getProfile().getTheKeySsoGuid();
            theKeyGrPersonId = Login.INSTANCE.getProfile().getTheKeyGrPersonId();
            userId = Login.INSTANCE.getUserId();

        }

        EventTracker.getInstance().setTheKeyGuid(theKeyGuid);
        EventTracker.getInstance().setTheKeyRelayGuid(theKeyRelayGuid);
        EventTracker.getInstance().setTheKeySsoGuid(theKeySsoGuid);
        EventTracker.getInstance().setTheKeyGrPersonId(theKeyGrPersonId);
        EventTracker.getInstance().setUserId(userId);
        Map<String, String> contextData = new HashMap<String, String>();
        if (theKeySsoGuid != null) {
            contextData.put("ssoGuid", theKeySsoGuid.toLowerCase());
        }
        if (theKeyGrPersonId != null) {
            contextData.put("grmpid", theKeyGrPersonId.toLowerCase());
        }
    }

    void trackFragmentStop(Fragment fragment, String friendlyName) {
    }

    void trackActivityStart(Context activityContext, String friendlyName, ScreenInfo appScreenInfo) {
        if (friendlyName != null) {
        	adobeTrackState(friendlyName, null);
        }
    }
    void trackFragmentStart(Fragment frag, String friendlyName, ScreenInfo fragmentAppScreenInfo) {
        if (friendlyName != null) {
            createEventParameters();
        }
    }
    /**
     * The callback is invoked directly, so it must not be null; it runs on the freshly built
     * defaults, so whatever it adds is both logged and sent. Logging comes before
     * firebaseTrackAction, so the debug output shows the keys before normalization.
     */
    void logEvent(String eventString, AppAnalytics.AddEventParamsCallback eventCallback, ScreenInfo caller) {

        EventParameters data = createEventParameters();

        eventCallback.invoke(data);

        logAction(eventString, data);
        firebaseTrackAction(eventString, data);
    }

    /**
     * Writes the action name alone, then the name with one "key : value" line per parameter, both
     * at debug level.
     */
    private void logAction(String action, EventParameters data) {
        StringBuffer sb = new StringBuffer("");
        Set<Map.Entry<String, String>> entries = data.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            sb.append(entry.getKey()+" : "+entry.getValue()+"\n");
        }
        logger.debug("Analytics Event Compact: {}", action);
        logger.debug("Analytics Event Full:\n{}\n{}", action, sb.toString());
    }

    private String getLoggedInStatus() {

        if(Login.INSTANCE.isLoggedIn()) {
            return "Logged In";
        } else {
            return "Not Logged In";
        }
    }

    /**
     * Builds a new map on every call. Sideloading and login status come from this instance;
     * language settings, mcid and jfid come from the AppAnalytics singleton; and the user
     * identifiers come from EventTracker, which holds null for them after a logged-out
     * LoginStatus.
     */
    private EventParameters createEventParameters() {
        EventParameters data = new EventParameters(new HashMap<String, String>());

        AppAnalytics app = AppAnalytics.getInstance();

        data.addParametersForSideloading(appStorePackageName, appSideloaded);
        data.addParametersForLoggedInStatus(getLoggedInStatus());

        String appLanguageCode = app.getAppLanguage();
        String systemLanguageCode = app.getSystemLanguage();
        Boolean appUsingDefaultSystemLanguage = app.getAppUsingDefaultSystemLanguage();
        data.addParametersForAppLanguage(appLanguageCode, systemLanguageCode, appUsingDefaultSystemLanguage);

        data.addParametersForAdobe(EventTracker.getInstance().getUserId(), EventTracker.getInstance().getTheKeyGuid(), EventTracker.getInstance().getTheKeyRelayGuid(), AppAnalytics.getInstance().getMcid(), EventTracker.getInstance().getTheKeySsoGuid(), AppAnalytics.getInstance().getJfid());

        return data;
    }
}
