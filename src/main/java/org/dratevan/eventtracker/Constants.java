package org.dratevan.eventtracker;

/**
 * Fixed values of the event tracker library.
 */
class Constants {
    /**
     * Base URL of the event service; a report's resource is the path under it.
     */
    static final String TRACKER_SERVICE_BASE_URL = "https://events.media-service.example/";
}
