package org.dratevan.eventtracker;

/**
 * Posts event reports to the event service.
 */
interface EventTrackerNetwork {

    /**
     * SUCCESS and UNRECOVERABLE_ERROR end a report's life; RECOVERABLE_ERROR keeps it queued to try
     * again.
     */
    enum PostResult {
        SUCCESS, RECOVERABLE_ERROR, UNRECOVERABLE_ERROR
    }

    PostResult postEventReport(EventReport report);
}
