/*
 * Message-less IOException subtype, catchable separately from other I/O errors.
 */
package com.gartatix.android.jesusfilm.network.exception;

import java.io.IOException;

public class DownloadPausedException extends IOException {

    public DownloadPausedException () {
        super();
    }
}
