package org.dratevan.eventtracker;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.InMemoryObjectQueue;
import com.squareup.tape.ObjectQueue;

import java.io.File;
import java.io.IOException;

import org.dratevan.common.Util;

/**
 * This is the event tracker service, it is a service designed to handle reported events.
 * The service enqueues all events that come to it and calls back into this classes network
 * class to push them to the EventTracker.
 */
public class EventTrackerService extends Service {

    /**
     * Clients get the service itself through this binder's getService and then call put directly.
     */
    @SuppressWarnings("ConstantNamingConvention")
    private final IBinder eventTrackerServiceBinder = new EventTrackerServiceBinder();
    /**
     * If the service has bound clients.
     */
    private volatile boolean hasClients;
    /**
     * The object queue used in this service.
     */
    private ObjectQueue<EventReportHolder> queue;
    /**
     * The event used to notify the thread of a queued object
     */
    private Event hasEventInQueue;
    /**
     * The worker thread
     */
    private EventRunner thread;
    /**
     * Helper for interacting with the network
     */
    private EventTrackerNetwork eventTrackerNetwork;
    /**
     * Indicates connectivity has been reestablished
     */
    private Event connectivityEvent;
    /**
     * The Connectivity manager used in this service.
     */
    private ConnectivityManager connectivityManager;

    /**
     * The extra used in the intent which wakes the service when connectivity has been restored.
     */
    public static final String INTENT_NETWORK_CONNECTIVITY = "INTENT_NETWORK_CONNECTIVITY";

    /**
     * This method enables/disables listening for connectivity based on whether you have
     * connectivity or not.
     *
     * @param context The context of the app
     * @param enable Whether or not you want to listen for changes in connectivity.
     */
    private static void listenListeningForConnectivityEnabled(Context context, boolean enable) {
        // While enabled, the receiver's component lets a connectivity broadcast start the service
        // with INTENT_NETWORK_CONNECTIVITY. DONT_KILL_APP keeps the running process alive when the
        // component state changes.
        int enabledStatus = enable
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        ComponentName name = new ComponentName(context, ConnectivityReceiver.class);
        context.getPackageManager().setComponentEnabledSetting(name, enabledStatus,
                PackageManager.DONT_KILL_APP);
        Log.v("EventTracker", "listenListeningForConnectivityEnabled: enabled:  " + enable);
    }

    /**
     * Handles start requests, including the one sent when network connectivity
     * has been restored.
     * {@inheritDoc}
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.v("EventTracker", "EventTrackerService:onStartCommandReceived, Intent: {}, Flags: {}, StartId: {}" + intent + flags + startId);
        // check if the use case is connectivity or not, we use extras for the intent
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Log.v("EventTracker", "Received Extra from Intent:  {}" + key);
                    if (key.equals(INTENT_NETWORK_CONNECTIVITY)) {
                        // we know connectivity is available so no need to consult with the
                        // connectivity manager
                        Log.v("EventTracker", "Network connectivity reestablished.");
                        // onCreate runs before any onStartCommand, so connectivityEvent already
                        // exists. This releases the runner blocked in
                        // connectivityEvent.waitForEvent.
                        connectivityEvent.notifyEvent();
                    }
                }
            }
        }
        // START_STICKY has the system recreate the service after it is killed. Such restarts
        // deliver a null intent, which the check above allows for.
        return START_STICKY;
    }

    /**
     * Callback method associated with a clean start. Initializes required state objects.
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("EventTracker", "EventTrackerService - Starting");
        // The queue listener and the runner both use this event, so it must be created before
        // either of them.
        hasEventInQueue = new Event();
        if (Util.isRobolectricUnitTest()) {
            eventTrackerNetwork = MockEventTrackerNetwork.getInstance();
        } else {
            eventTrackerNetwork = new EventTrackerNetworkImpl(this);
        }
        hasClients = false;
        connectivityEvent = new Event();
        // The runner reads connectivityManager on its first pass, so it must be set before the
        // thread starts.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        File filesDir = getFilesDir();
        // The file lives in the app's files directory and survives process death. Events left
        // in it from an earlier run are posted on the runner's first pass.
        File queueFile = new File(filesDir, "EventTrackerService.queue");
        GsonConverter gsonConverter = new GsonConverter();
        try {
            queue = new FileObjectQueue<EventReportHolder>(queueFile, gsonConverter);
        } catch (IOException e) {
            // An unreadable file leaves the events of this run in memory, so they are still posted.
            Log.e("EventTracker", "Error reading queue from file", e);
            queue = new InMemoryObjectQueue<EventReportHolder>();
        }
        queue.setListener(new ObjectQueue.Listener<EventReportHolder>() {
            @Override
            public void onAdd(ObjectQueue<EventReportHolder> eventReportHolderObjectQueue, EventReportHolder eventReportHolder) {
                // thread is assigned only after the listener is installed, hence the null
                // check. While no runner is alive, added items stay in the file and nobody is
                // woken.
                if (thread != null && thread.isAlive()) {
                    Log.v("EventTracker", "Queue Listener: Message Added to Queue");
                    hasEventInQueue.notifyEvent();
                }
            }

            @Override
            public void onRemove(ObjectQueue<EventReportHolder> eventReportHolderObjectQueue) {

            }
        });
        thread = new EventRunner("EventTrackerService Event Handler", queue, hasEventInQueue);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     * Callback method associated with the service being shutdown.
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("EventTracker", "EventTrackerService - Destroying");
    }

    /**
     * Returns the binder used for clients to bind to this service.
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(Intent intent) {
        hasClients = true;
        Log.v("EventTracker", "EventTrackerService - Binding");
        return eventTrackerServiceBinder;
    }

    /**
     * Callback method that is run when the last client unbinds from this service.
     * Once all clients are unbound from this service it will stop itself after all
     * outstanding events in the queue have been reported.
     * {@inheritDoc}
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.v("EventTracker", "EventTrackerService - UnBinding");
        // hasClients must be false before the marker is added. The runner checks it after draining
        // the marker and then returns instead of waiting.
        hasClients = false;
        super.onUnbind(intent);
        // throw an item in the queue as a flag
        EventReportHolder holder = new EventReportHolder();
        holder.what = EventType.UNBIND;
        queue.add(holder);
        // Returning false means onRebind is not called for later binds.
        return false;
    }

    /**
     * Puts the report into the queue to be processed.
     *
     * @param eventReport the report to queue.
     */
    void put(EventReport eventReport) {
        // enqueue the message in the queue
        EventReportHolder holder = new EventReportHolder();
        // eventReport must not be null, because it is dereferenced in the log line below and again
        // when posted.
        holder.what = EventType.NOT_UNBIND;
        holder.eventReport = eventReport;
        Log.v("EventTracker", "EventTrackerService - Put:  {}" + eventReport.toString());
        // The runner started in onCreate may have found no clients yet (onBind comes after it) and
        // ended: a new one handles this report.
        synchronized (this) {
            if (thread != null && (!thread.isAlive() || thread.finished)) {
                thread = new EventRunner("EventTrackerService Event Handler", queue, hasEventInQueue);
                thread.start();
            }
            queue.add(holder);
        }
    }

    /**
     * Checks if this is a tablet.
     * @return true if this is a tablet, false otherwise.
     */
    public final boolean isTablet() {
        return getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * This is the binder used to give a reference to the service to event reporters.
     */
    public class EventTrackerServiceBinder extends Binder {

        EventTrackerService getService() {
            return EventTrackerService.this;
        }
    }

    /**
     * Thread class which dequeues events and reports them to the given class.
     */
    private class EventRunner extends Thread {
        /** The queue to read events from. */
        private ObjectQueue<EventReportHolder> queue;
        /**
         * An event which is shared with the main message reporter thread which triggers this thread
         * to wakeup.
         */
        Event hasEventInQueue;
        /** Set under the service lock once this runner has decided to return. */
        boolean finished;

        /**
         * Constructor
         * @param name String to name the thread
         * @param queue The queue to read from
         */
        EventRunner(String name, ObjectQueue<EventReportHolder> queue, Event hasEventInQueue) {
            super(name);
            this.queue = queue;
            this.hasEventInQueue = hasEventInQueue;
        }

        /**
         * The worker run method for this thread.
         */
        @Override
        public void run() {
            super.run();
            while (true) {
                // Each pass re-enters the started state, so the service outlives its clients while
                // items remain. stopSelf below ends that state once the queue is empty.
                Intent intent = new Intent(EventTrackerService.this, EventTrackerService.class);
                try {
                    startService(intent);
                    // The reset comes before the peek. An item added after the peek then leaves
                    // the event signalled, and the wait below returns at once instead of missing
                    // it.
                    hasEventInQueue.reset();
                    // peek leaves the item in the file; it is removed only after it has been
                    // handled. If the process dies mid-post, the item is posted again on the next
                    // start.
                    EventReportHolder holder = queue.peek();
                    while (holder != null) {
                        Log.v("EventTracker", "EventRunner::run: Handle Event:  {}" + holder.toString());
                        // The UNBIND marker only wakes the runner; it needs no post and is simply
                        // removed.
                        if (EventType.UNBIND == holder.what) {
                            Log.v("EventTracker", "EventRunner::run: Handle Event: UNBIND");
                        } else if (EventType.NOT_UNBIND == holder.what) {
                            // The delay doubles before each sleep: 1000, 2000, 4000 ms and so on,
                            // capped at 86400000 ms (one day). Doubling the cap gives 172800000,
                            // which still fits in an int.
                            int retryTimeMilliSec = 500;
                            boolean retry = true;
                            EventTrackerNetwork.PostResult postResult;
                            do {
                                try {
                                    try {
                                        if (!Util.hasNetworkConnectivity(connectivityManager)) {
                                            // Reset before enabling the receiver, so a
                                            // notification that arrives from here on is kept.
                                            connectivityEvent.reset();
                                            listenListeningForConnectivityEnabled(EventTrackerService.this, true);
                                            // check the connectivity state again to see if it has changed already
                                            if (Util.hasNetworkConnectivity(connectivityManager)) {
                                                Log.v("EventTracker", "EventRunner::run: Race condition check, successful.");
                                                connectivityEvent.notifyEvent();
                                            }
                                            Log.v("EventTracker", "EventRunner::run: No network connectivity. Waiting for connectivity.");
                                            connectivityEvent.waitForEvent();
                                        } else {
                                            // disable the listener, we know we have connectivity now
                                            listenListeningForConnectivityEnabled(EventTrackerService.this, false);
                                        }
                                        EventReport report = holder.eventReport;
                                        Log.v("EventTracker", "EventRunner::run: Post Event:  {}" + report.toString());
                                        postResult = eventTrackerNetwork.postEventReport(report);
                                    } catch (Exception e) {
                                        // Any exception, including a null report, drops the event
                                        // rather than retrying it.
                                        postResult = EventTrackerNetwork.PostResult.UNRECOVERABLE_ERROR;
                                        Log.e("EventTracker", "EventRunner::run: Unrecoverable Error! Event dropped.", e);
                                    }
                                    // retry is true when the event is finished, either posted or
                                    // dropped. Only other results sleep and loop again.
                                    retry = postResult == EventTrackerNetwork.PostResult.SUCCESS || postResult == EventTrackerNetwork.PostResult.UNRECOVERABLE_ERROR;
                                    if (!retry) {
                                        // network error ... sleep and try again, backing off up to one day
                                        retryTimeMilliSec = Math.min(retryTimeMilliSec * 2, 86400000);
                                        Log.v("EventTracker", "EventRunner::run: Recoverable Error Occurred Retrying in {} milliseconds." + retryTimeMilliSec);
                                        Thread.sleep(retryTimeMilliSec);
                                    }
                                } catch (InterruptedException e) {
                                    Log.e("EventTracker", "InterruptedException in EventRunner thread", e);
                                    // An interrupt during the sleep ends the retry loop, and the
                                    // event is then removed like a finished one.
                                    break;
                                }
                            // loop until the event was posted or failed with an unrecoverable error
                            } while (!retry);
                        }
                        // remove the completed task and get the next one
                        queue.remove();
                        holder = queue.peek();

                    }
                    // With clients still bound, the service stays alive after stopSelf. The next
                    // pass calls startService again.
                    stopSelf();
                    synchronized (EventTrackerService.this) {
                        // put holds the same lock, so a report added before this check is seen
                        // here, and one added after it finds this runner finished.
                        finished = !hasClients && queue.peek() == null;
                    }
                    if (finished) {
                        Log.v("EventTracker", "EventRunner::run: All messages processed and no clients. Stopping service.");
                        return;
                    } else {
                        Log.v("EventTracker", "EventRunner::run: All messages processed going to sleep");
                        hasEventInQueue.waitForEvent();
                    }
                } catch (IllegalStateException e) {
                    // sleep and continue
                    try {
                        // startService throws IllegalStateException when the app may not start
                        // services from the background. The whole pass is retried after one
                        // second.
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        // do nothing
                    }
                }
            }
        }
    }

    /**
     * Holds an event report and in the event it is flushed it contains the message
     * to stop the thread.
     */
    static class EventReportHolder {
        /**
         * The message of what this object is.
         */
        public EventType what;
        /**
         * The event report to process as well.
         */
        public EventReport eventReport;

        @Override
        public String toString() {
            return "EventReportHolder - what: " + what + ", eventReport: " + eventReport;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof EventReportHolder)) {
                return false;
            }

            EventReportHolder eventReport = (EventReportHolder) o;
            // Each field matches when both sides are null or both are non-null and equal.
            if (this.what != null || eventReport.what!= null) {
                if (this.what == null) {
                    return false;
                }
                if (eventReport.what == null || !eventReport.what.equals(this.what)) {
                    return false;
                }
            }
            if (this.eventReport != null || eventReport.eventReport!= null) {
                if (this.eventReport == null) {
                    return false;
                }
                if (eventReport.eventReport == null || !eventReport.eventReport.equals(this.eventReport)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Enum to describe if this is just an unbind action.
     */
    enum EventType {
        /**
         * UNBIND holders carry no eventReport and are written to the file like any other item.
         */
        UNBIND,
        NOT_UNBIND
    }

}
