/*
 * Builds the shared Gson, OkHttpClient and ApiClient once in init and hands them out by class from
 * one map; getService called before init finds nothing.
 */
package com.nornenix.th.framework.services

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.domain.api.ApiClient
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the shared services by class: Gson, the OkHttpClient (which adds the signed-in user's
 * Bearer token) and the ApiClient on R.string.baseUrl. init runs once from the application.
 */
class ServiceLocator private constructor() {

    private val services = HashMap<Class<*>, Any>()

    fun init(context: Context) {
        val gson = Gson()
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = Boots.getInstance().token
                val request = if (token != null) {
                    chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                } else {
                    chain.request()
                }
                chain.proceed(request)
            }
            .build()
        val mainHandler = Handler(Looper.getMainLooper())
        val apiClient = Retrofit.Builder()
            .baseUrl(context.getString(R.string.baseUrl))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .callbackExecutor { mainHandler.post(it) }
            .build()
            .create(ApiClient::class.java)
        // A second init replaces these entries with new instances.
        services[Gson::class.java] = gson
        services[OkHttpClient::class.java] = okHttpClient
        services[ApiClient::class.java] = apiClient
    }

    /**
     * Lookup is by the exact class used as a key in init; a subtype or interface that was not
     * registered there finds no entry, and the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getService(type: Class<out T>): T {
        return services[type] as T
    }

    companion object {
        private val instance = ServiceLocator()

        @JvmStatic
        fun getInstance(): ServiceLocator = instance
    }
}
