/*
 * IOException subtype carrying a caller-supplied message, catchable on its own.
 */
package com.gartatix.android.jesusfilm.network.exception;

import java.io.IOException;

public class OutOfSpaceException extends IOException {

    public OutOfSpaceException (String message) {
        super(message);
    }
}
