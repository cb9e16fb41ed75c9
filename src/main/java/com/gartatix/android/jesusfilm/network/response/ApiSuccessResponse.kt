package com.gartatix.android.jesusfilm.network.response

/**
 * Successful response with its body and the raw "link" header, if the server sent one.
 */
data class ApiSuccessResponse<T>(val body: T, val linkHeader: String?) : ApiResponse<T>()
