/*
 * Checked exception carrying the user-facing failure messages that Transceiver throws.
 */
package com.gartatix.android.jesusfilm.network;

public class TransceiverException extends Exception {
    public TransceiverException(String message) {
        super(message);
    }
}
