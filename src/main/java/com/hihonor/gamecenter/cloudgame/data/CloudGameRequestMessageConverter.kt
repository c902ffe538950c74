/*
 * Turns the string business type carried by a cloud game request into the integer code of the
 * matching CloudMessageType request entry, as the override of CloudGameMessageConverter's
 * convertToCloudMessageType. Only request entries are covered; CloudGameResponseMessageConverter
 * does the same for the response entries.
 */
package com.hihonor.gamecenter.cloudgame.data

class CloudGameRequestMessageConverter : CloudGameMessageConverter() {
    /**
     * Compares businessType by string equality with each listed entry's businessType from top to
     * bottom and returns that entry's code, so if two entries shared a string the upper one would
     * win. Any string not listed returns -1.
     */
    override fun convertToCloudMessageType(businessType: String): Int {
        return when (businessType) {
            // Example: the string held by GCSDK_INIT_REQUEST.businessType returns
            // GCSDK_INIT_REQUEST.code.
            CloudMessageType.GCSDK_INIT_REQUEST.businessType -> CloudMessageType.GCSDK_INIT_REQUEST.code
            CloudMessageType.GCSDK_REPORT_DATA_REQUEST.businessType -> CloudMessageType.GCSDK_REPORT_DATA_REQUEST.code
            CloudMessageType.GCSDK_JUMP_TO_COMMUNITY_REQUEST.businessType ->
                CloudMessageType.GCSDK_JUMP_TO_COMMUNITY_REQUEST.code
            CloudMessageType.GCSDK_STATUS_FIRST_FRAME_ARRIVAL_REQUEST.businessType ->
                CloudMessageType.GCSDK_STATUS_FIRST_FRAME_ARRIVAL_REQUEST.code
            //InAppPurchaseKit 支付SDK需要的通知消息类型
            CloudMessageType.GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_REQUEST.businessType ->
                CloudMessageType.GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_REQUEST.code
            CloudMessageType.GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_REQUEST.businessType ->
                CloudMessageType.GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_REQUEST.code
            CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_REQUEST.businessType ->
                CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_REQUEST.code
            CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_REQUEST.businessType ->
                CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_REQUEST.code
            CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_REQUEST.businessType ->
                CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_REQUEST.code
            CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_REQUEST.businessType ->
                CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_REQUEST.code
            // A new request type needs its own branch here, or its business type maps to -1.
            CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_REQUEST.businessType ->
                CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_REQUEST.code
            else -> -1
        }
    }

}
