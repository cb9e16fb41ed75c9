/*
 * Signals a paused download, separable from other IOException failures.
 */
package com.gartatix.common.exception;

import java.io.IOException;

public class DownloadPausedException extends IOException {
}
