package com.gartatix.android.jesusfilm.network.response

/**
 * Successful response without a usable body.
 */
class ApiEmptyResponse<T> : ApiResponse<T>()
