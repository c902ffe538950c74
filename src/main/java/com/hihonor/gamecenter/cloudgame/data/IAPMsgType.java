/*
 * Names of in-app purchase message kinds, held as implicitly static final members of a
 * runtime-retained annotation and duplicated in the nested Companion. Every value except
 * CHECK_ENV_READY equals the businessType of a request/response pair in CloudMessageType, so
 * lookups by business type line up with these names.
 */
package com.hihonor.gamecenter.cloudgame.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface IAPMsgType {
    /**
     * Has no matching entry in CloudMessageType, so no numeric code exists for it there.
     */
    String CHECK_ENV_READY = "msg_check_env_ready";
    String CREATE_PRODUCT_ORDER_INTENT = "msg_create_product_order_intent";
    String CREATE_PRODUCT_ORDER_WITH_PRICE_INTENT = "msg_create_product_order_with_price_intent";
    String CONSUME_PRODUCT = "msg_consume_product";
    String GET_OWNED_PURCHASE_RECORD = "msg_get_owned_purchase_record";
    String GET_PRODUCT_INFO = "msg_get_product_info";
    String CANCEL_SUBSCRIPTION_PRODUCT = "msg_cancel_subscription_product";
    String GET_OWNED_PURCHASED = "msg_get_owned_purchased";

    /**
     * Values must match the outer members one for one; only this nested class can construct
     * itself, and it creates just INSTANCE.
     */
    final class Companion {
        public static final String CHECK_ENV_READY = "msg_check_env_ready";
        public static final String CREATE_PRODUCT_ORDER_INTENT
                = "msg_create_product_order_intent";
        public static final String CREATE_PRODUCT_ORDER_WITH_PRICE_INTENT
                = "msg_create_product_order_with_price_intent";
        public static final String CONSUME_PRODUCT = "msg_consume_product";
        public static final String GET_OWNED_PURCHASE_RECORD
                = "msg_get_owned_purchase_record";
        public static final String GET_PRODUCT_INFO = "msg_get_product_info";
        public static final String CANCEL_SUBSCRIPTION_PRODUCT
                = "msg_cancel_subscription_product";
        public static final String GET_OWNED_PURCHASED
                = "msg_get_owned_purchased";

        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
