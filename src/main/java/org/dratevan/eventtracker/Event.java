/*
 * A resettable signal: waitForEvent blocks until notifyEvent sets the ready flag, and the flag
 * stays set until reset clears it.
 */
package org.dratevan.eventtracker;

import android.util.Log;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class Event {

// ------------------------------ FIELDS ------------------------------

    private boolean ready = false;

    private Lock lock = new ReentrantLock();

// -------------------------- PUBLIC METHODS --------------------------

    public void notifyEvent() {
        // All three methods guard ready with the lock object's monitor, and notifyAll wakes every
        // waiting thread.
        synchronized (lock) {
            ready = true;
            lock.notifyAll();
        }
    }

    public void waitForEvent() {
        synchronized (lock) {
            // The flag is re-checked after each wakeup. An interrupt is logged and waiting
            // resumes, so the method returns only once the event is signalled.
            while (!ready) {
                try {
                    lock.wait(); // might as well not die over this
                } catch (InterruptedException e) {
                    Log.v("EventTracker", "waitForEvent interrupted", e);
                }
            }
        }
    }

    public void reset() {
        synchronized (lock) {
            ready = false;
        }
    }
}
