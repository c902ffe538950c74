/*
 * Wraps one shared Gson instance for turning objects into JSON and back, and swallows every parse
 * error so callers get an empty list or null instead of an exception.
 */
package com.hihonor.gamecenter.fallback.core.utils

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

object ButtonsConverter  {
    private val gson = Gson()

    fun <T> toJson(data: T): String {
        return gson.toJson(data)
    }

    /**
     * Each array element is converted separately, so if one fails the list keeps the elements
     * converted before it.
     */
    fun <T> fromJsonList(json:String, type : Class<T>): ArrayList<T> {
        val result = ArrayList<T>()
        try {
            // 先解析为JsonElement列表，再逐个转换为目标类型
            val typeToken = object : TypeToken<ArrayList<JsonElement>>() {}.type
            val data = gson.fromJson<ArrayList<JsonElement>>(json, typeToken)
            for(bean in data){
                result.add(Gson().fromJson(bean,type))
            }
        }catch (e: Throwable){
        }
        return result
    }

    fun <T> fromJson(json:String, type : Class<T>): T? {
        return try {
            gson.fromJson(json,type)
        }catch (e: Throwable){
            null
        }
    }

}
