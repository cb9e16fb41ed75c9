/*
 * Checked exception carrying a user-facing message that explains why a server request failed.
 */
package org.dratevan.common;

public class TransceiverException extends Exception {

// --------------------------- CONSTRUCTORS ---------------------------

public TransceiverException(String detailMessage) {
    super(detailMessage);
}

}
