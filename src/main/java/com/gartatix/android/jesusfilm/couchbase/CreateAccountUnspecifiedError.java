/*
 * Another member-less LoginException subtype, caught by any LoginException handler.
 */
package com.gartatix.android.jesusfilm.couchbase;

class CreateAccountUnspecifiedError extends LoginException {
}
