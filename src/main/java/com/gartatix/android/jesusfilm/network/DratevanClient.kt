/*
 * Builds one shared Retrofit implementation of Webservice on the first request and returns that
 * same instance until reset() clears it. initializeClient picks an OkHttp client by API level and
 * reads the Dratevan base URL. It then registers a lenient Gson converter plus the LiveData and
 * RxJava2 call adapters.
 */
package com.gartatix.android.jesusfilm.network

import android.content.Context
import android.os.Build
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.gartatix.android.jesusfilm.util.Constants
import com.gartatix.android.jesusfilm.util.NetworkUtils
import com.gartatix.android.jesusfilm.util.SystemPreferences
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object DratevanClient {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of HTTP response cache, kept in the app's cache
     * directory.
     */
    private const val cacheSize = (10 * 1024 * 1024).toLong() // 10 MB

    private val interceptor: HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.HEADERS }

    private val gson: Gson = GsonBuilder()
        .setLenient()
        .create()

    /**
     * Volatile so a thread reading outside the lock sees either null or a fully built Webservice.
     */
    @Volatile
    private var instance: Webservice? = null

    @JvmStatic
    fun getWebservice(context: Context): Webservice = instance ?: synchronized(this) {
        instance ?: initializeClient(context).also { instance = it }
    }

    @JvmStatic
    private fun initializeClient(context: Context): Webservice {
        val cacheDir = context.cacheDir
        val cache = Cache(cacheDir, cacheSize)

        // LOLLIPOP_MR1 is API 22, so Android 5.1 and older take the NetworkUtils builder.
        val client = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            NetworkUtils.getLowOSOkHttpBuilder().build()
        } else {
            val clientBuilder = OkHttpClient.Builder().cache(cache).apply {
                if (Constants.isDebug()) {
                    addNetworkInterceptor(StethoInterceptor())
                }
            }
            clientBuilder.build()
        }

        // The Dratevan URL is read only here, so a changed value reaches requests only after
        // reset(). The "v2/" suffix keeps the base ending in '/', as Retrofit requires, and the
        // relative endpoint paths resolve under it.
        val url = "${SystemPreferences.getInstance().getDratevanUrl()}v2/"

        // Retrofit asks call adapter factories in registration order, so LiveData return types
        // reach the LiveData factory before the RxJava2 one is tried.
        val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        return retrofit.create(Webservice::class.java)
    }

    @JvmStatic
    fun reset() {
        instance = null
    }
}
