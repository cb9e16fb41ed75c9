/*
 * A package-private checked exception with no message or fields; only its type distinguishes it.
 */
package com.gartatix.android.jesusfilm.couchbase;

class LoginException extends Exception {
}
