/*
 * Turns SDK beans into JSON envelope strings and reads such strings back. Going out, the bean is
 * serialized to the body string, a GameHeader or IAPHeader is serialized to the header string,
 * identity fields and the messageId go into a BusinessParameters object, and the whole
 * CloudGameMessage is then serialized again. Reading back takes two parses: the outer envelope,
 * then its header or body string into the wanted type. Type codes come from CloudMessageType
 * entries or from convertToCloudMessageType, and convertToBusinessType maps a received code back
 * to its business type string.
 */
package com.hihonor.gamecenter.cloudgame.data

import android.content.Context
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil

/**
 * 用来做SDK实体bean和 带topic和messagetype字段的实体bean之间的转换
 */
open class CloudGameMessageConverter {
    /**
     * Repeats the identity fields that also go into the header, but carries messageId and leaves
     * out the SDK versions. It stays an object, so it serializes as a nested JSON object rather
     * than an escaped string.
     */
    private fun createMessageBusinessParameters(
            openid: String,
            token: String,
            unionId: String,
            sessionId: String,
            clientPackageName: String,
            clientVersionName: String,
            clientVersionCode: String,
            messageId: String
    ): BusinessParameters {
        return BusinessParameters(
                openid = openid,
                token = token,
                unionId = unionId,
                sessionId = sessionId,
                clientPackageName = clientPackageName,
                clientVersionName = clientVersionName,
                clientVersionCode = clientVersionCode,
                messageId = messageId
        )
    }

    /**
     * The header is returned already serialized, so it sits in the envelope as an escaped string,
     * and readers must parse it a second time, as parseCloudGameMessageHeader does.
     */
    private fun createMessageHeader(
            openid: String,
            token: String,
            unionId: String,
            sessionId: String,
            clientPackageName: String,
            clientVersionName: String,
            clientVersionCode: String,
            gameSdkVersionName: String,
            gameSdkVersionCode: String
    ): String {
        return JsonUtil.toJson(
                GameHeader(
                        openid = openid,
                        token = token,
                        unionId = unionId,
                        sessionId = sessionId,
                        clientPackageName = clientPackageName,
                        clientVersionName = clientVersionName,
                        clientVersionCode = clientVersionCode,
                        gameSdkVersionName = gameSdkVersionName,
                        gameSdkVersionCode = gameSdkVersionCode,
                )
        )
    }

    /**
     * Only the app id, cp id and package name reach the IAPHeader, which is serialized to the
     * header string.
     */
    private fun createMessageIAPHeader(
            context: Context,
            appId: String,
            cpId: String,
            packageName: String
    ): String {
        return JsonUtil.toJson(
            IAPHeader(
                    appId = appId,
                    cpId = cpId,
                    packageName = packageName
            )
        )
    }

    /**
     * Parses the envelope and then its header string as IAPHeader. If the envelope parse yields
     * null, the safe call hands null to JsonUtil.parse, so the result for bad input depends on how
     * JsonUtil.parse treats null.
     */
    fun parseCloudGameIAPHeader(msgString: String): IAPHeader? {
        val cloudGameMessage = JsonUtil.parse(msgString, CloudGameMessage::class.java)
        return JsonUtil.parse(cloudGameMessage?.businessHeader, IAPHeader::class.java)
    }

    /**
     * Parses only the outer layer. Header and body stay JSON strings for the caller to parse.
     */
    fun parseCloudGameMessage(msgString: String): CloudGameMessage? {
        return JsonUtil.parse(msgString, CloudGameMessage::class.java)
    }

    /**
     * Same two-step parse as the IAPHeader version. The caller must pick the parser that matches
     * the sender: convertSDKBeanToMessage writes a GameHeader, and convertIAPSDKBeanToMessage
     * writes an IAPHeader.
     */
    fun parseCloudGameMessageHeader(msgString: String): GameHeader? {
        val cloudGameMessage = JsonUtil.parse(msgString, CloudGameMessage::class.java)
        return JsonUtil.parse(cloudGameMessage?.businessHeader, GameHeader::class.java)
    }

    /**
     * Overload for an envelope already in hand, so the outer JSON is not parsed again.
     */
    fun parseCloudGameIAPHeader(cloudGameMessage: CloudGameMessage): IAPHeader? {
        return JsonUtil.parse(cloudGameMessage.businessHeader, IAPHeader::class.java)
    }

    /**
     * Reified so that T::class.java exists at runtime. It parses the given string straight into T
     * and does not unwrap an envelope, so to get back a bean written by convertSDKBeanToMessage
     * the caller passes the body string.
     */
    inline fun <reified T> convertMessageToSDKBean(msgString: String?): T? {
        return JsonUtil.parse(msgString, T::class.java)
    }

    /**
     * The envelope's messageCode comes from the messageType string through
     * convertToCloudMessageType, while the messageCode argument becomes the state. Example: in
     * this base class any messageType gives messageCode -1, and passing SUCCESS_RESPONSE gives
     * state 0. The body is the bean's JSON held as a string, so the output nests JSON inside JSON.
     */
    fun <T> convertSDKBeanToMessage(
            messageType: String,
            messageCode: Int,
            bean: T,
            openid: String,
            token: String,
            unionId: String,
            sessionId: String,
            clientPackageName: String,
            clientVersionName: String,
            clientVersionCode: String,
            gameSdkVersionName: String,
            gameSdkVersionCode: String,
            messageId: String
    ): String {
        // openid, token, unionId, sessionId and the client fields are written twice, once in the
        // header string and once in businessParameters.
        return JsonUtil.toJson(
                CloudGameMessage(
                        messageCode = convertToCloudMessageType(messageType),
                        state = messageCode,
                        businessHeader = createMessageHeader(
                                openid = openid,
                                token = token,
                                unionId = unionId,
                                sessionId = sessionId,
                                clientPackageName = clientPackageName,
                                clientVersionName = clientVersionName,
                                clientVersionCode = clientVersionCode,
                                gameSdkVersionName = gameSdkVersionName,
                                gameSdkVersionCode = gameSdkVersionCode
                        ),
                        businessBody = JsonUtil.toJson(bean),
                        businessParameters = createMessageBusinessParameters(
                                openid = openid,
                                token = token,
                                unionId = unionId,
                                sessionId = sessionId,
                                clientPackageName = clientPackageName,
                                clientVersionName = clientVersionName,
                                clientVersionCode = clientVersionCode,
                                messageId = messageId
                        )
                )
        )
    }

    /**
     * Same output as the String overload, except that the code is read from the enum entry. It
     * does not call convertToCloudMessageType, so it does not need a subclass to get a real code.
     */
    fun <T> convertSDKBeanToMessage(
            cloudMessageType: CloudMessageType,
            messageCode: Int,
            bean: T,
            openid: String,
            token: String,
            unionId: String,
            sessionId: String,
            clientPackageName: String,
            clientVersionName: String,
            clientVersionCode: String,
            gameSdkVersionName: String,
            gameSdkVersionCode: String,
            messageId: String
    ): String {
        return JsonUtil.toJson(
                CloudGameMessage(
                        messageCode = cloudMessageType.code,
                        state = messageCode,
                        businessHeader = createMessageHeader(
                                openid = openid,
                                token = token,
                                unionId = unionId,
                                sessionId = sessionId,
                                clientPackageName = clientPackageName,
                                clientVersionName = clientVersionName,
                                clientVersionCode = clientVersionCode,
                                gameSdkVersionName = gameSdkVersionName,
                                gameSdkVersionCode = gameSdkVersionCode
                        ),
                        businessBody = JsonUtil.toJson(bean),
                        businessParameters = createMessageBusinessParameters(
                                openid = openid,
                                token = token,
                                unionId = unionId,
                                sessionId = sessionId,
                                clientPackageName = clientPackageName,
                                clientVersionName = clientVersionName,
                                clientVersionCode = clientVersionCode,
                                messageId = messageId
                        )
                )
        )
    }

    /**
     * IAP variant: the header is an IAPHeader built from appId, cpId and packageName.
     */
    fun <T> convertIAPSDKBeanToMessage(
            context: Context,
            messageType: String,
            messageCode: Int,
            bean: T,
            appId: String,
            cpId: String,
            packageName: String,
            messageId: String
    ): String {
        return JsonUtil.toJson(
                CloudGameMessage(
                        messageCode = convertToCloudMessageType(messageType),
                        state = messageCode,
                        businessHeader = createMessageIAPHeader(
                                context = context,
                                appId = appId,
                                cpId = cpId,
                                packageName = packageName
                        ),
                        businessBody = JsonUtil.toJson(bean),
                        businessParameters = createMessageBusinessParameters(
                                openid = "",
                                token = "",
                                unionId = "",
                                sessionId = "",
                                clientPackageName = packageName,
                                clientVersionName = "",
                                clientVersionCode = "",
                                messageId = messageId
                        )
                )
        )
    }

    /**
     * The base class returns -1 for every input. Subclasses override it to map business type
     * strings to codes, and the String overloads of the builders write the result into
     * messageCode.
     */
    open fun convertToCloudMessageType(businessType: String): Int {
        return -1
    }

    /**
     * Reverse of convertToCloudMessageType: finds the CloudMessageType entry whose code equals the
     * message's code and returns that entry's businessType. Example: a message whose code equals
     * GCSDK_INIT_RESPONSE.code yields GCSDK_INIT_RESPONSE.businessType. Only the entries listed
     * below are recognized, so a newly added entry needs its own branch here.
     */
    fun convertToBusinessType(message: CloudGameMessage): String {
        // The when checks branches top to bottom, so if two entries shared a code, the first one
        // listed would win.
        when (message.messageCode) {
            CloudMessageType.GCSDK_INIT_REQUEST.code -> {
                return CloudMessageType.GCSDK_INIT_REQUEST.businessType
            }
            CloudMessageType.GCSDK_INIT_RESPONSE.code -> {
                return CloudMessageType.GCSDK_INIT_RESPONSE.businessType
            }
            CloudMessageType.GCSDK_REPORT_DATA_REQUEST.code -> {
                return CloudMessageType.GCSDK_REPORT_DATA_REQUEST.businessType
            }
            CloudMessageType.GCSDK_REPORT_DATA_RESPONSE.code -> {
                return CloudMessageType.GCSDK_REPORT_DATA_RESPONSE.businessType
            }
            CloudMessageType.GCSDK_JUMP_TO_COMMUNITY_REQUEST.code -> {
                return CloudMessageType.GCSDK_JUMP_TO_COMMUNITY_REQUEST.businessType
            }
            CloudMessageType.GCSDK_JUMP_TO_COMMUNITY_RESPONSE.code -> {
                return CloudMessageType.GCSDK_JUMP_TO_COMMUNITY_RESPONSE.businessType
            }
            CloudMessageType.GCSDK_STATUS_FIRST_FRAME_ARRIVAL_REQUEST.code -> {
                return CloudMessageType.GCSDK_STATUS_FIRST_FRAME_ARRIVAL_REQUEST.businessType
            }
            CloudMessageType.GCSDK_STATUS_FIRST_FRAME_ARRIVAL_RESPONSE.code -> {
                return CloudMessageType.GCSDK_STATUS_FIRST_FRAME_ARRIVAL_RESPONSE.businessType
            }
            // The IAP branches below cover payment, consumption, ownership, product info and
            // subscription cancellation. Each request and its response are separate entries with
            // their own codes.
            CloudMessageType.GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_REQUEST.code -> {
                return CloudMessageType.GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_REQUEST.businessType
            }
            CloudMessageType.GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_RESPONSE.code -> {
                return CloudMessageType.GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_RESPONSE.businessType
            }
            CloudMessageType.GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_REQUEST.code -> {
                return CloudMessageType.GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_REQUEST.businessType
            }
            CloudMessageType.GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_RESPONSE.code -> {
                return CloudMessageType.GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_RESPONSE.businessType
            }
            CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_REQUEST.code -> {
                return CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_REQUEST.businessType
            }
            CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_RESPONSE.code -> {
                return CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_RESPONSE.businessType
            }
            CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_REQUEST.code -> {
                return CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_REQUEST.businessType
            }
            CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_RESPONSE.code -> {
                return CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_RESPONSE.businessType
            }
            CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_REQUEST.code -> {
                return CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_REQUEST.businessType
            }
            CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_RESPONSE.code -> {
                return CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_RESPONSE.businessType
            }
            CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_REQUEST.code -> {
                return CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_REQUEST.businessType
            }
            CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_RESPONSE.code -> {
                return CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_RESPONSE.businessType
            }
            CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_REQUEST.code -> {
                return CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_REQUEST.businessType
            }
            CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_RESPONSE.code -> {
                return CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_RESPONSE.businessType
            }
            else -> {
                // Any code with no branch, for example -1 from the base convertToCloudMessageType
                // if no entry uses it, returns an empty string instead of throwing, so callers
                // must handle "" as no match.
                return ""
            }
        }
    }

}
