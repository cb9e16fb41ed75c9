/*
 * Checked exception that carries only a message, thrown for failed server requests.
 */
package com.gartatix.common;

public class TransceiverException extends Exception {
    public TransceiverException(String msg) {
        super(msg);
    }
}
