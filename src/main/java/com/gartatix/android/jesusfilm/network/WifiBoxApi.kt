/*
 * Both calls take their address per request through @Url, resolved against the base URL unless it
 * is absolute; one returns a Call, the other suspends.
 */
package com.gartatix.android.jesusfilm.network

import com.gartatix.android.jesusfilm.network.response.WifiBoxResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface WifiBoxApi {
    @GET
    fun getContent(@Url url: String): Call<WifiBoxResponse>

    @GET
    suspend fun getItems(@Url url: String): WifiBoxResponse
}
