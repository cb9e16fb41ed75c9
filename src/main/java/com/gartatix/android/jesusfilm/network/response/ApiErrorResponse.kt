package com.gartatix.android.jesusfilm.network.response

/**
 * Failed request, either an unsuccessful HTTP response or a thrown error, with its message.
 */
data class ApiErrorResponse<T>(val errorMessage: String) : ApiResponse<T>()
