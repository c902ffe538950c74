/*
 * Wraps one shared Gson instance with a fixed date pattern for converting between JSON text and
 * objects. Both parse overloads return null for null or empty input, and they log and return null
 * when Gson throws an Exception; jsonToBean and toJson call Gson directly without catching.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import ipc.log.Logger2
import java.lang.reflect.Type

object JsonUtil {
    private val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()

    fun getGson() = gson

    fun <T> jsonToBean(json: String?, clazz: Class<T>?): T? {
        return gson.fromJson(json, clazz)
    }


    fun <T> parse(message: String?, classOfT: Class<T>?): T {
        return try {
            if (TextUtils.isEmpty(message)) {
                // This is an unchecked cast, so callers with a non-null T still receive null here.
                return null as T
            }

            gson.fromJson(message, classOfT)
        } catch (e: Exception) {
            e.localizedMessage?.let { Logger2.errorWithCaller(it) }
            return null as T
        }
    }

    fun <T> parse(message: String?, classOfT: Type?): T? {
        return try {
            if (TextUtils.isEmpty(message)) {
                return null
            }

            gson.fromJson(message, classOfT)
        } catch (e: Exception) {
            e.localizedMessage?.let { Logger2.errorWithCaller(it) }
            return null
        }
    }

    fun toJson(src: Any?): String {
        return gson.toJson(src)
    }

}
