package com.hihonor.gamecenter.cloudgame.data;

/**
 * Pairs a numeric code with a business type. Each request code ends in zero and its response is
 * that code plus one, e.g. 20010 and 20011. Both share one business type, so the business type
 * alone cannot tell a request from its response.
 */
public enum CloudMessageType {
    /**
     * init request
     */
    GCSDK_INIT_REQUEST(10000, "server_init"),

    /**
     * init response
     */
    GCSDK_INIT_RESPONSE(10001, "server_init"),

    /**
     * report request
     */
    GCSDK_REPORT_DATA_REQUEST(10010, "server_report_game_info"),

    /**
     * report response
     */
    GCSDK_REPORT_DATA_RESPONSE(10011, "server_report_game_info"),

    /**
     * into community request
     */
    GCSDK_JUMP_TO_COMMUNITY_REQUEST(10020, "server_jump_community"),

    /**
     * into community response
     */
    GCSDK_JUMP_TO_COMMUNITY_RESPONSE(10021, "server_jump_community"),

    /**
     * IAP PMS order request
     */
    GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_REQUEST(20000, "msg_create_product_order_intent"),

    /**
     * IAP PMS order response
     */
    GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_RESPONSE(20001, "msg_create_product_order_intent"),

    /**
     * IAP PRICE order request
     */
    GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_REQUEST(20010, "msg_create_product_order_with_price_intent"),

    /**
     * IAP PRICE order response
     */
    GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_RESPONSE(20011, "msg_create_product_order_with_price_intent"),

    /**
     * consume request
     */
    GCSDK_IAP_CONSUME_PRODUCT_REQUEST(20020, "msg_consume_product"),

    /**
     * consume response
     */
    GCSDK_IAP_CONSUME_PRODUCT_RESPONSE(20021, "msg_consume_product"),

    /**
     * get purchase record request
     */
    GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_REQUEST(20030, "msg_get_owned_purchase_record"),

    /**
     * get purchase record response
     */
    GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_RESPONSE(20031, "msg_get_owned_purchase_record"),

    /**
     * get purchase products sku info request
     */
    GCSDK_IAP_GET_PRODUCT_INFO_REQUEST(20040, "msg_get_product_info"),

    /**
     * get purchase products sku info response
     */
    GCSDK_IAP_GET_PRODUCT_INFO_RESPONSE(20041, "msg_get_product_info"),

    /**
     * cancel subscription product request
     */
    GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_REQUEST(20050, "msg_cancel_subscription_product"),

    /**
     * cancel subscription product response
     */
    GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_RESPONSE(20051, "msg_cancel_subscription_product"),

    /**
     * get owned purchased request
     */
    GCSDK_IAP_GET_OWNED_PURCHASED_REQUEST(20060, "msg_get_owned_purchased"),

    /**
     * get owned purchased response
     */
    GCSDK_IAP_GET_OWNED_PURCHASED_RESPONSE(20061, "msg_get_owned_purchased"),

    /**
     * receive first frame request
     */
    GCSDK_STATUS_FIRST_FRAME_ARRIVAL_REQUEST(30000, "message_status_first_frame_arrival"),

    /**
     * receive first frame response
     */
    GCSDK_STATUS_FIRST_FRAME_ARRIVAL_RESPONSE(30001, "message_status_first_frame_arrival");

    /**
     * Unique across all entries, unlike businessType.
     */
    private final int code;
    /**
     * The IAP values equal IAPMsgType constants, and the first-frame value equals
     * CloudGameMsgType.MESSAGE_STATUS_FIRST_FRAME_ARRIVAL; keep them in step.
     */
    private final String businessType;

    CloudMessageType(int code, String businessType) {
        this.code = code;
        this.businessType = businessType;
    }

    public final String getBusinessType() {
        return businessType;
    }

    public final int getCode() {
        return code;
    }
}
