package org.dratevan.eventtracker;

import android.util.Log;

/**
 * The network used under unit tests: reports are logged and counted as sent, and nothing goes out.
 */
class MockEventTrackerNetwork implements EventTrackerNetwork {

    private static final MockEventTrackerNetwork instance = new MockEventTrackerNetwork();

    static MockEventTrackerNetwork getInstance() {
        return instance;
    }

    @Override
    public PostResult postEventReport(EventReport report) {
        Log.v("EventTracker", "MockEventTrackerNetwork: " + report);
        return PostResult.SUCCESS;
    }
}
