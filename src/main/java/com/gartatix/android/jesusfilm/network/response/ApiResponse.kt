package com.gartatix.android.jesusfilm.network.response

import java.net.HttpURLConnection
import retrofit2.Response

/**
 * Sealed so a `when` over success, empty and error results can be exhaustive.
 */
sealed class ApiResponse<T> {
    companion object {
        /**
         * A throwable with no message still gives an error result, with "unknown error" as its
         * text.
         */
        fun <T> create(error: Throwable): ApiErrorResponse<T> {
            return ApiErrorResponse(error.message ?: "unknown error")
        }

        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                // A missing body or a 204/404 code counts as an empty response
                response.body()?.let { body ->
                    if (response.code() == HttpURLConnection.HTTP_NO_CONTENT || response.code() == HttpURLConnection.HTTP_NOT_FOUND) ApiEmptyResponse() else ApiSuccessResponse(
                        body, response.headers()["link"]
                    )
                } ?: ApiEmptyResponse()
            } else {
                // Prefer the error body, fall back to the HTTP status message
                val msg = response.errorBody()?.string()
                // An empty error body counts as absent, so the HTTP status message is used
                // instead.
                val errorMsg = if (msg.isNullOrEmpty()) response.message() else msg
                ApiErrorResponse(errorMsg ?: "unknown error")
            }
        }
    }
}
