/*
 * Handles a request that writes one key/value pair into the SDK's preferences. The PreferenceBean
 * is read from the message body, and the first non-null typed value in a fixed order is stored
 * through a PreferenceDelegate under the bean's key. An unreadable body gives a parse-error
 * response. A bean with no value throws instead of returning a response.
 */
package com.hihonor.gamecenter.gamesdk.sdk.handler

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PreferenceBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.utils.PreferenceDelegate

class PutPreferenceHandler : RequestHandler {

    override fun handle(request: Request): Response {
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        // The class loader set just before lets PreferenceBean be unmarshalled; any other type
        // yields null.
        val bean = request.message.body.getParcelable<Parcelable>("msg_body_data") as? PreferenceBean
        bean ?: return Response(
            request,
            ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY),
            MessageStringBean("Failed put to SP")
        )

        // May throw IllegalArgumentException when every value field is null, and that exception
        // leaves handle without a Response.
        putValue(bean)
        return Response(
            request,
            ApiException.SUCCESS_RESULT,
            MessageStringBean("Success put to SP")
        )
    }

    private fun putValue(bean: PreferenceBean) {
        // Only the first non-null field is written, in the order Long, String, Int, Boolean,
        // Float; a bean with both valueLong and valueInt stores only the Long.
        when {
            bean.valueLong != null -> {
                // Assigning to the delegated local writes through the delegate's setter under
                // bean.key; the local is not used afterwards.
                var spValue by PreferenceDelegate(bean.key, 0L)
                spValue = bean.valueLong as Long
            }

            bean.valueString != null -> {
                var spValue by PreferenceDelegate(bean.key, "")
                spValue = bean.valueString as String
            }

            bean.valueInt != null -> {
                var spValue by PreferenceDelegate(bean.key, 0)
                spValue = bean.valueInt as Int
            }

            bean.valueBoolean != null -> {
                var spValue by PreferenceDelegate(bean.key, false)
                spValue = bean.valueBoolean as Boolean
            }

            bean.valueFloat != null -> {
                var spValue by PreferenceDelegate(bean.key, 0F)
                spValue = bean.valueFloat as Float
            }

            else -> throw IllegalArgumentException("PutPreferenceHandler This type of data cannot be saved!")
        }
    }
}
