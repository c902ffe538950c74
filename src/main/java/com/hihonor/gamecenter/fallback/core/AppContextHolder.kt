package com.hihonor.gamecenter.fallback.core

import android.content.Context

object AppContextHolder {
    /**
     * The application context, set through [init].
     */
    lateinit var sAppContext: Context

    // Callers read the context under both names.
    @get:JvmName("appContext")
    val appContext: Context
        get() = sAppContext

    fun getAppContext(): Context = sAppContext

    /** The request-id uuid, cached in memory once read or made. */
    var uuid: String? = null

    /**
     * Stores the given context as the application context.
     *
     * @param context The context to be set as the application context.
     */
    fun init(context: Context) {
        // A later call replaces the stored context; reading sAppContext before any call throws.
        sAppContext = context
    }
}
