/*
 * Answers a preference lookup. The request carries a PreferenceBean whose key names the entry and
 * whose non-null default field picks the value type. readPreference reads the value through a
 * PreferenceDelegate of that type and returns it in the same field of a new PreferenceBean, which
 * handle wraps in a success Response. An unparsable body gives a parse-error Response.
 */
package com.hihonor.gamecenter.gamesdk.sdk.handler

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PreferenceBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.PreferenceDelegate

internal class GetPreferenceHandler : RequestHandler {
    private val tag = "GetPreferenceHandler"
    /**
     * Each read helper declares a local delegated property, so reading it calls the delegate's
     * getValue. This helper and its siblings, including readLong, differ only in type.
     */
    private fun readString(delegate: PreferenceDelegate<String>): String {
        val valueString by delegate
        return valueString
    }

    private fun readInt(delegate: PreferenceDelegate<Int>): Int {
        val valueInt by delegate
        return valueInt
    }

    private fun readBoolean(delegate: PreferenceDelegate<Boolean>): Boolean {
        val valueBoolean by delegate
        return valueBoolean
    }

    private fun readFloat(delegate: PreferenceDelegate<Float>): Float {
        val valueFloat by delegate
        return valueFloat
    }

    override fun handle(request: Request): Response {
        SDKLog.d(tag, "GetPreferenceHandler")
        // Needed so the Bundle can rebuild the PreferenceBean class when unparcelling.
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        val msg = request.message.body.getParcelable<Parcelable>("msg_body_data")
        val preferenceBean = msg as? PreferenceBean
        return if (preferenceBean == null) {
            Response(
                request,
                ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY),
                MessageStringBean("Failed to get sp data")
            )
        } else {
            Response(
                request, ApiException.SUCCESS_RESULT,
                readPreference(preferenceBean)
            )
        }
    }

    /**
     * Fields are tested in the fixed order Long, String, Int, Boolean, Float, and the first
     * non-null one wins, so a bean with both defaultString = "a" and defaultInt = 3 is read as a
     * String. For example, key "k" with only defaultInt = 3 builds PreferenceDelegate("k", 3), and
     * the result is PreferenceBean("k", defaultInt = the value read).
     */
    private fun readPreference(preferenceBean: PreferenceBean): PreferenceBean {
        val defaultLong = preferenceBean.defaultLong
        val defaultString = preferenceBean.defaultString
        val defaultInt = preferenceBean.defaultInt
        val defaultBoolean = preferenceBean.defaultBoolean
        val defaultFloat = preferenceBean.defaultFloat
        // When all five defaults are null, the else branch throws IllegalArgumentException. handle
        // does not catch it, so it propagates out of handle instead of becoming an error Response.
        return when {
            // The Long value is passed as the second positional constructor argument, unlike the
            // named arguments used by the other branches.
            defaultLong != null -> PreferenceBean(
                preferenceBean.key,
                readLong(
                    PreferenceDelegate(
                        preferenceBean.key,
                        defaultLong
                    )
                )
            )

            defaultString != null -> PreferenceBean(
                preferenceBean.key,
                defaultString = readString(
                    PreferenceDelegate(
                        preferenceBean.key,
                        defaultString
                    )
                )
            )

            defaultInt != null -> PreferenceBean(
                preferenceBean.key,
                defaultInt = readInt(
                    PreferenceDelegate(
                        preferenceBean.key,
                        defaultInt
                    )
                )
            )

            defaultBoolean != null -> PreferenceBean(
                preferenceBean.key,
                defaultBoolean = readBoolean(
                    PreferenceDelegate(
                        preferenceBean.key,
                        defaultBoolean
                    )
                )
            )

            defaultFloat != null -> PreferenceBean(
                preferenceBean.key,
                defaultFloat = readFloat(
                    PreferenceDelegate(
                        preferenceBean.key,
                        defaultFloat
                    )
                )
            )

            else -> throw IllegalArgumentException("GetPreferenceHandler This type of data cannot be saved!")
        }

    }

    private fun readLong(delegate: PreferenceDelegate<Long>): Long {
        val valueLong by delegate
        return valueLong
    }
}
