/*
 * A member-less LoginException subtype, so LoginException handlers also catch it.
 */
package com.gartatix.android.jesusfilm.couchbase;

class CreateAccountHttpError extends LoginException {
}
