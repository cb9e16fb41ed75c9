/*
 * A single shared tracker that builds analytics event reports, times media playback on them and
 * hands finished reports to a bound service. initialize must run first: it stores the app key,
 * name and version, optionally starts location listening, and binds the service. Only when the
 * connection callback arrives are eventTrackerService and boundToService set. The create methods
 * build reports through tagDeviceInfo, which adds device, app, identity and location fields.
 * playStarted, playPaused and playResumed accumulate elapsed time on the report, and playStopped
 * adds view time and engagement and passes the report to postReport, which hands it to the service
 * or logs an error when unbound.
 */
package org.dratevan.eventtracker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import java.util.UUID;

import org.dratevan.common.LocationService;

public class EventTracker {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static EventTracker instance; // Singleton pattern

    private String applicationKey;
    private String appName;
    private String appVersion;
    /**
     * Set by initialize; when false, tagLocation adds no coordinates to any report.
     */
    private boolean utilizeLocation;

    /**
     * Set true in onServiceConnected and false in onServiceDisconnected; postReport checks this
     * flag rather than eventTrackerService, which stays set after a disconnect.
     */
    private boolean boundToService; // If true, EventTracker will send events to the service

    /**
     * Obtained from the binder in onServiceConnected; null until then, so reports tagged before
     * the connection get the handheld device type.
     */
    private EventTrackerService eventTrackerService;

    private static final String TYPE_MOBILE = "mobile"; // Type values
    private static final String DEVICE_TYPE_PHONE = "handheld"; // Device type values
    private static final String DEVICE_TYPE_TABLET = "tablet";

    /** Screen names */
    public static final String SCREEN_NAME_VIDEO_DETAILS = "Video Details";
    public static final String SCREEN_NAME_POST_ROLL = "Post Roll";
    public static final String SCREEN_NAME_FAVORITES = "Favorites";
    public static final String SCREEN_NAME_DOWNLOADS = "Downloads";
    public static final String SCREEN_NAME_HISTORY = "History";
    public static final String SCREEN_NAME_OTHER = "Other";

    /** Share methods */
    public static final String SHARE_METHOD_FACEBOOK = "Facebook";
    public static final String SHARE_METHOD_TWITTER = "Twitter";
    public static final String SHARE_METHOD_EMAIL = "Email";
    public static final String SHARE_METHOD_BT_3GP = "Bluetooth 3GP";
    public static final String SHARE_METHOD_URL = "Embed URL Copy";

    /**
     * Field keys written into reports; PlayEvents and ShareEvents inherit them so shared and
     * event-specific keys are reachable through one class name.
     */
    static class Events {
        static final String TIMESTAMP = "timestamp";
        static final String UUID = "uuid";
        static final String TYPE = "type";
        static final String DEVICE_FAMILY = "deviceFamily";
        static final String DEVICE_NAME = "deviceName";
        static final String DEVICE_OS = "deviceOs";
        static final String APP_NAME = "appName";
        static final String APP_VERSION = "appVersion";
        static final String DEVICE_TYPE = "deviceType";
        static final String LATITUDE = "latitude";
        static final String LONGITUDE = "longitude";
        static final String CUSTOM = "custom";
        static final String REF_ID = "refId";
        static final String MEDIA_COMPONENT_ID = "mediaComponentId";
        static final String LANGUAGE_ID = "languageId";
        static final String API_SESSION_ID = "apiSessionId";
        static final String APP_STORE_PACKAGE_NAME = "appStorePackageName";
        static final String ADOBE_MARKETING_CLOUD_ID = "adobeMarketingCloudId";
        static final String THE_KEY_GUID = "theKeyGuid";
        static final String THE_KEY_SSO_GUID = "theKeySsoGuid";
        static final String USER_ID = "nexusUserId";
    }

    static class PlayEvents extends Events {
        static final String IS_STREAMING = "isStreaming";
        static final String MEDIA_VIEW_TIME_IN_SECONDS = "mediaViewTimeInSeconds";
        static final String MEDIA_ENGAGEMENT_OVER_75_PERCENT = "mediaEngagementOver75Percent";
        static final String SUBTITLE_LANGUAGE_ID = "subtitleLanguageId";
    }

    static class ShareEvents extends Events {
        static final String SHARE_METHOD = "shareMethod";
        static final String APP_SCREEN = "appScreen";
    }

    /**
     * Optional identity values; tagDeviceInfo copies the non-null ones into custom fields, except
     * theKeyRelayGuid and theKeyGrPersonId, which are only stored and returned by their getters.
     */
    private String appStorePackageName = null;
    private String adobeMarketingCloudId = null;
    private String theKeyGuid = null;
    private String theKeyRelayGuid = null;
    private String theKeySsoGuid = null;
    private String theKeyGrPersonId = null;
    private String userId = null;

    /**
     * One connection object, used by the binding made in initialize and receiving its connect and
     * disconnect callbacks.
     */
    private ServiceConnection serviceConnection = new EventTrackerServiceConnection();

    private LocationService locationService;

    /** Constructor. Private due to singleton design pattern. */
    private EventTracker() { }

    @Override
    protected void finalize() throws Throwable { }

    /**
     * Read by the network layer for the apiKey parameter of each post; null before initialize.
     */
    protected String getApplicationKey() {
        return applicationKey;
    }

    public void setAppStorePackageName(String appStorePackageName) {
        this.appStorePackageName = appStorePackageName;
    }

    public void setAdobeMarketingCloudId(String adobeMarketingCloudId) {
        this.adobeMarketingCloudId = adobeMarketingCloudId;
    }

    public void setTheKeyGuid(String theKeyGuid) {
        this.theKeyGuid = theKeyGuid;
    }

    public void setTheKeyRelayGuid(String theKeyRelayGuid) {
        this.theKeyRelayGuid = theKeyRelayGuid;
    }

    public void setTheKeySsoGuid(String theKeySsoGuid) {
        this.theKeySsoGuid = theKeySsoGuid;
    }

    public void setTheKeyGrPersonId(String theKeyGrPersonId) {
        this.theKeyGrPersonId = theKeyGrPersonId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAdobeMarketingCloudId() {
        return adobeMarketingCloudId;
    }

    public String getTheKeyGuid() {
        return theKeyGuid;
    }

    public String getTheKeyRelayGuid() {
        return theKeyRelayGuid;
    }

    public String getTheKeySsoGuid() {
        return theKeySsoGuid;
    }

    public String getTheKeyGrPersonId() {
        return theKeyGrPersonId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * @return the single instance of EventTracker
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * @param context a context
     * @param applicationKey the application's key
     * @param appName the application's name
     * @param appVersion the application's version name
     * @param utilizeLocation true to utilize location, otherwise false
     */
    public void initialize(Context context, String applicationKey, String appName, String appVersion, boolean utilizeLocation) {
        // The application context is used for location and binding, so the binding is not tied to
        // the lifetime of a shorter-lived context such as an activity.
        Context applicationContext = context.getApplicationContext();

        this.applicationKey = applicationKey;
        this.appName = appName;
        this.appVersion = appVersion;

        this.utilizeLocation = utilizeLocation;

        // Location listening starts here so tagLocation can later read a last known fix.
        if (utilizeLocation) {
            LocationService.start(applicationContext);
            LocationService.startListening();
        }

        // Bind to event tracker service
        Intent intent = new Intent(context,EventTrackerService.class);
        // With BIND_AUTO_CREATE the service is created if needed, but the connection arrives later
        // through the callback, so reports posted before onServiceConnected runs are logged and
        // not sent.
        boolean bound = applicationContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (!bound)
            Log.e("EventTracker", "Unable to bind to service!");

        Log.e("EventTracker", "EventTracker Initialized");
    }


    /*
    ...........Initializing Reports................
     */

    public PlayEventReport createPlayEventReport(String refId, String apiSessionId, boolean isStreaming) {
        // Identifies the media by refId; the overload below uses mediaComponentId and languageId
        // instead. The report is returned unposted; playStopped or postReport sends it.
        PlayEventReport report = new PlayEventReport();
        tagDeviceInfo(report);

        report.add(PlayEvents.REF_ID, refId);
        report.add(PlayEvents.API_SESSION_ID, apiSessionId);
        report.add(PlayEvents.IS_STREAMING, isStreaming);

        return report;
    }

    public PlayEventReport createPlayEventReport(String mediaComponentId, String languageId, String apiSessionId, boolean isStreaming) {
        PlayEventReport report = new PlayEventReport();
        tagDeviceInfo(report);

        report.add(PlayEvents.MEDIA_COMPONENT_ID, mediaComponentId);
        report.add(PlayEvents.LANGUAGE_ID, languageId);
        report.add(PlayEvents.API_SESSION_ID, apiSessionId);
        report.add(PlayEvents.IS_STREAMING, isStreaming);

        return report;
    }

    public ShareEventReport createShareEventReport (String refId, String apiSessionId, String shareMethod, String appScreen) {
        // The common share fields, including the device tagging, come from
        // createShareEventReportWithoutMedia; refId is added on top.
        ShareEventReport report = createShareEventReportWithoutMedia(apiSessionId, shareMethod, appScreen);
        tagDeviceInfo(report);

        report.add(ShareEvents.REF_ID, refId);

        return report;
    }

    public ShareEventReport createShareEventReport (String mediaComponentId, String languageId, String apiSessionId, String shareMethod, String appScreen) {
        // Same share fields as above, with the media identified by component and language instead
        // of refId.
        ShareEventReport report = createShareEventReportWithoutMedia(apiSessionId, shareMethod, appScreen);

        report.add(ShareEvents.MEDIA_COMPONENT_ID, mediaComponentId);
        report.add(ShareEvents.LANGUAGE_ID, languageId);

        return report;
    }

    private ShareEventReport createShareEventReportWithoutMedia(String apiSessionId, String shareMethod, String appScreen) {
        ShareEventReport report = new ShareEventReport();
        tagDeviceInfo(report);

        // A null share method is recorded as "Generic", whereas a null appScreen is left out of
        // the report entirely.
        if (shareMethod == null)
            shareMethod = "Generic";

        report.add(ShareEvents.API_SESSION_ID, apiSessionId);
        report.add(ShareEvents.SHARE_METHOD, shareMethod);

        if (appScreen != null)
            report.add(ShareEvents.APP_SCREEN, appScreen);

        return report;
    }

    /**
     * Adds coordinates only when location use is enabled and a last fix exists; an uninitialized
     * LocationService or a refused permission is logged and the report keeps no coordinates.
     */
    private void tagLocation(EventReport report) {
        if (utilizeLocation) {
            try {
                Location location = LocationService.getLastLocation();
                if (location != null) {
                    report.add(Events.LATITUDE, location.getLatitude());
                    report.add(Events.LONGITUDE, location.getLongitude());
                }
            } catch (LocationService.ClassNotInitialized e) {
                Log.w("EventTracker", "Error getting last location for EventReport", e);
            } catch (SecurityException e) {
                Log.w("EventTracker", "User did not accept the location permission");
            }
        }
    }

    private void tagDeviceInfo(EventReport report) {
        // Wall-clock time in milliseconds and a fresh random UUID per report, so two reports built
        // in the same millisecond still differ.
        report.add(Events.TIMESTAMP, System.currentTimeMillis());
        report.add(Events.UUID, UUID.randomUUID().toString());

        report.add(Events.TYPE, TYPE_MOBILE);

        report.add(Events.DEVICE_FAMILY, Build.MANUFACTURER);
        report.add(Events.DEVICE_NAME, Build.MODEL);
        report.add(Events.DEVICE_OS, "Android " + Build.VERSION.RELEASE);

        // Without a connected service the device is always reported as handheld.
        if (eventTrackerService != null && eventTrackerService.isTablet())
            report.add(Events.DEVICE_TYPE, DEVICE_TYPE_TABLET);
        else
            report.add(Events.DEVICE_TYPE, DEVICE_TYPE_PHONE);

        // These are whatever initialize stored, so they are null if reports are built before
        // initialize.
        report.add(Events.APP_NAME, appName);
        report.add(Events.APP_VERSION, appVersion);

        if (appStorePackageName != null)
            report.addCustom(Events.APP_STORE_PACKAGE_NAME, appStorePackageName);

        if (adobeMarketingCloudId != null)
            report.addCustom(Events.ADOBE_MARKETING_CLOUD_ID, adobeMarketingCloudId);

        if (theKeyGuid != null)
            report.addCustom(Events.THE_KEY_GUID, theKeyGuid);

        if (theKeySsoGuid != null)
            report.addCustom(Events.THE_KEY_SSO_GUID, theKeySsoGuid);

        if (userId != null)
            report.addCustom(Events.USER_ID, userId);

        tagLocation(report);
    }

    /*
    ..................Time Tracking.......................
     */

    /**
     * Begin the accumulation of elapsed play time
     * @param report the play event report
     */
    public void playStarted(PlayEventReport report) {
        // Timing state lives on the report itself, so several reports can be timed at once.
        startElapsedTimer(report);
    }

    public void playPaused(PlayEventReport report) {
        stopElapsedTimer(report);
    }

    public void playResumed(PlayEventReport report) {
        startElapsedTimer(report);
    }

    /**
     * Stops the timer, converts the accumulated time to seconds and flags engagement when more
     * than three quarters of the duration was watched, then posts. Example: 90,000 ms watched of a
     * 100,000 ms duration gives 90 / 100 = 0.9, so true; exactly 0.75 gives false.
     */
    public void playStopped(PlayEventReport report, double durationInMilliseconds) {
        if (report != null) {
            stopElapsedTimer(report);

            double mediaViewTimeInSeconds = report.getPlayTimeAccumulatorInMilliseconds() / 1000.0;

            report.add(PlayEvents.MEDIA_VIEW_TIME_IN_SECONDS, mediaViewTimeInSeconds);

            // With a zero duration the division yields Infinity (flag true) when any time was
            // watched, or NaN (flag false) when none was.
            double percentViewed = mediaViewTimeInSeconds / (durationInMilliseconds / 1000.0);
            report.add(PlayEvents.MEDIA_ENGAGEMENT_OVER_75_PERCENT, percentViewed > 0.75);
            
            postReport(report);
        }
    }

    public void playStopped(PlayEventReport report, double durationInMilliseconds, int subtitleLanguageId) {
        if (report != null) {
            // -1 means no subtitle language, so the field is omitted; the rest is the same as the
            // two-argument playStopped.
            if (subtitleLanguageId != -1) {
                report.add(PlayEvents.SUBTITLE_LANGUAGE_ID, subtitleLanguageId);
            }

            playStopped(report, durationInMilliseconds);
        }
    }

    /**
     * elapsedRealtime is monotonic and unaffected by wall-clock changes. A second start without a
     * pause in between overwrites the start time, so the time since the first start is not
     * counted.
     */
    private void startElapsedTimer(PlayEventReport report) {
        if (report != null) {
            report.setPlayStartedTimeInMilliseconds(SystemClock.elapsedRealtime());
        }
    }

    /**
     * A start time of 0 marks the timer as stopped, so a second pause adds nothing. Example:
     * started at 5,000 ms and paused at 12,000 ms adds 7,000 ms to the accumulator and resets the
     * start to 0.
     */
    private void stopElapsedTimer(PlayEventReport report) {
        if (report != null) {
            long now = SystemClock.elapsedRealtime();
            if (report.getPlayStartedTimeInMilliseconds() != 0){
                long playTime = now - report.getPlayStartedTimeInMilliseconds();
                report.setPlayTimeAccumulatorInMilliseconds(report.getPlayTimeAccumulatorInMilliseconds() + playTime);

                report.setPlayStartedTimeInMilliseconds(0);
            }
        }
    }

    /**
     * Send an EventReport to the EventTrackerService
     * @param report the event report
     */
    public void postReport(EventReport report) {
        // A null report is ignored, as in the timer methods.
        if (report != null) {
            if (boundToService)
                eventTrackerService.put(report);
            else
                Log.e("EventTracker", "Service not bound! Unable to publish event report.");
        }
    }

    /**
     * Receives the binding callbacks for the binding requested in initialize.
     */
    class EventTrackerServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            String className = null;
            if (name != null)
                className = name.getClassName();

            // Only the expected service class is accepted; a null name or any other component is
            // logged and leaves the tracker unbound.
            if (name == null || !className.equals("org.dratevan.eventtracker.EventTrackerService")) {
                Log.w("EventTracker", "Unexpected service connected: " + className);
                return;
            }

            // The binder is cast to the service's own binder type to reach the service object
            // directly.
            EventTrackerService.EventTrackerServiceBinder binder = (EventTrackerService.EventTrackerServiceBinder) service;
            eventTrackerService = binder.getService();
            boundToService = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // eventTrackerService is not cleared here, so tagDeviceInfo can still query it after a
            // disconnect.
            boundToService = false;
        }
    }
}
