/*
 * Builds a Retrofit instance that uses an OkHttp client and a Jackson JSON converter. Callers
 * shape it through two callbacks. The first edits the OkHttp builder before the TLS override and
 * the build. The second edits the Retrofit builder after the converter and client are set, so it
 * must at least supply the base URL.
 */
package com.gartatix.android.jesusfilm

import android.os.Build

import com.fasterxml.jackson.databind.ObjectMapper
import com.gartatix.android.jesusfilm.network.SSLSocketFactoryCompat

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

object RetrofitBuilder {

    fun createRetrofit(
        okHttpClientBuilderCallback: ((OkHttpClient.Builder) -> Unit),
        retrofitBuilderCallback: ((Retrofit.Builder) -> Unit)
    ): Retrofit {
        val builder = OkHttpClient.Builder()
        okHttpClientBuilderCallback(builder)

        // This runs after the caller's callback, so below Lollipop it replaces any socket factory
        // the caller set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.sslSocketFactory(SSLSocketFactoryCompat(), SSLSocketFactoryCompat.systemDefaultTrustManager())
        }

        val objectMapper = ObjectMapper()
        // Registers every Jackson module discoverable on the classpath, so extra types are mapped
        // without explicit setup.
        objectMapper.findAndRegisterModules()
        val factory = JacksonConverterFactory.create(objectMapper)

        val client = builder.build()
        val retrofitBuilder = Retrofit.Builder()
            .addConverterFactory(factory)
            .client(client)

        retrofitBuilderCallback(retrofitBuilder)
        return retrofitBuilder.build()
    }

    private fun createHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger {
            RetrofitBuilder.logger.trace(it)
        })
        // BODY level logs headers and full bodies, each line going to this object's logger at
        // trace level.
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        return interceptor
    }
}
