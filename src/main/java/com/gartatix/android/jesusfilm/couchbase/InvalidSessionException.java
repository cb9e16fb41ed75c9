/*
 * A checked exception whose message joins the user id, cookie name and cookie id with commas.
 */
package com.gartatix.android.jesusfilm.couchbase;

public class InvalidSessionException extends Exception {
    public InvalidSessionException(String userId, String cookieName, String cookieId) {
        super("Couchbase Session Invalid: " + userId + ", " + cookieName + ", " + cookieId);
    }
}
