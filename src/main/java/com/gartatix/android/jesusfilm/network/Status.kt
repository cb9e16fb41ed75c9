/*
 * The three states a Resource can report: success, error or loading.
 */
package com.gartatix.android.jesusfilm.network

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
