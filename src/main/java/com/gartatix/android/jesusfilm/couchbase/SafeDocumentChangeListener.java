/*
 * Wraps Couchbase document change callbacks so that exceptions thrown by subclass code are logged
 * instead of propagating out of changed.
 */
package com.gartatix.android.jesusfilm.couchbase;

import com.couchbase.lite.Document;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SafeDocumentChangeListener implements Document.ChangeListener {
    private static final Logger logger = LoggerFactory.getLogger(SafeDocumentChangeListener.class);

    /**
     * Final so subclasses can only hook in through changedSafe, which keeps this catch in place.
     */
    @Override
    public final void changed(Document.ChangeEvent event) {
        try {
            changedSafe(event);
        } catch (Exception e) {
            logger.error("Exception in Document.ChangeListener", e);
        }
    }

    public abstract void changedSafe(Document.ChangeEvent event);
}
