/*
 * Turns the string business type of a cloud game response into the integer code of the matching
 * CloudMessageType response entry, as the override of CloudGameMessageConverter's
 * convertToCloudMessageType. It mirrors CloudGameRequestMessageConverter, listing the same message
 * kinds with their _RESPONSE entries.
 */
package com.hihonor.gamecenter.cloudgame.data

class CloudGameResponseMessageConverter : CloudGameMessageConverter() {
    /**
     * Checks businessType against each entry's businessType string in order and returns the code
     * of the first match; any string not listed gives -1.
     */
    override fun convertToCloudMessageType(businessType: String): Int {
        return when (businessType) {
            // Example: the string held by GCSDK_INIT_RESPONSE.businessType gives
            // GCSDK_INIT_RESPONSE.code.
            CloudMessageType.GCSDK_INIT_RESPONSE.businessType -> CloudMessageType.GCSDK_INIT_RESPONSE.code
            CloudMessageType.GCSDK_REPORT_DATA_RESPONSE.businessType -> CloudMessageType.GCSDK_REPORT_DATA_RESPONSE.code
            CloudMessageType.GCSDK_JUMP_TO_COMMUNITY_RESPONSE.businessType ->
                CloudMessageType.GCSDK_JUMP_TO_COMMUNITY_RESPONSE.code
            CloudMessageType.GCSDK_STATUS_FIRST_FRAME_ARRIVAL_RESPONSE.businessType ->
                CloudMessageType.GCSDK_STATUS_FIRST_FRAME_ARRIVAL_RESPONSE.code
            //InAppPurchaseKit 支付SDK需要的通知消息类型
            CloudMessageType.GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_RESPONSE.businessType ->
                CloudMessageType.GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_RESPONSE.code
            CloudMessageType.GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_RESPONSE.businessType ->
                CloudMessageType.GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_RESPONSE.code
            CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_RESPONSE.businessType ->
                CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_RESPONSE.code
            CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_RESPONSE.businessType ->
                CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_RESPONSE.code
            CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_RESPONSE.businessType ->
                CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_RESPONSE.code
            CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_RESPONSE.businessType ->
                CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_RESPONSE.code
            // Each branch here pairs with a _REQUEST branch in CloudGameRequestMessageConverter; a
            // type added to one side but not the other maps to -1 on the side that lacks it.
            CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_RESPONSE.businessType ->
                CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_RESPONSE.code
            else-> -1
        }
    }


}
