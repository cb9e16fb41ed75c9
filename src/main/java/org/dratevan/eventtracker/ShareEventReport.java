package org.dratevan.eventtracker;

/**
 * Report of one share of a video or a playlist.
 */
public class ShareEventReport extends EventReport {

    public ShareEventReport() {
        super("share-events");
    }
}
