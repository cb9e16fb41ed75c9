/*
 * Hands out a WifiBoxApi for a given base URL, rebuilding Retrofit only when the URL differs from
 * the last one or no api exists yet. The OkHttp client and Jackson converter are built once and
 * reused across rebuilds.
 */
package com.gartatix.android.jesusfilm.network

import android.os.Build
import com.fasterxml.jackson.databind.ObjectMapper
import com.gartatix.android.jesusfilm.util.NetworkUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

class WifiBoxClient {

    private val okHttpClient: OkHttpClient = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
        NetworkUtils.getLowOSOkHttpBuilder().build()
    } else {
        OkHttpClient.Builder().build()
    }
    private val jacksonConverterFactory: JacksonConverterFactory = JacksonConverterFactory.create(
        ObjectMapper().apply {
            findAndRegisterModules()
        })

    private var baseUrl: String? = null
    private var api: WifiBoxApi? = null

    fun getApi(url: String): WifiBoxApi = if (url != baseUrl || api == null) {
        val retrofit: Retrofit = Retrofit.Builder()
            .addConverterFactory(jacksonConverterFactory)
            .baseUrl(url)
            .client(okHttpClient)
            .build()

        api = retrofit.create(WifiBoxApi::class.java)
        baseUrl = url
        api!!
    } else {
        api!!
    }
}
