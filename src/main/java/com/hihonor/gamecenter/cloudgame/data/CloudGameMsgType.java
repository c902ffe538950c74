/*
 * String constants for cloud game status events, message kinds and bottom toast kinds. Because
 * they are members of a runtime-retained annotation, they are implicitly public static final. They
 * are mirrored one for one in the nested Companion for callers that read them through a holder
 * object. Values are compared as strings, so groups that reuse "1", "2" and "3" cannot be told
 * apart by value alone, and the field that carries them decides which group applies.
 */
package com.hihonor.gamecenter.cloudgame.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * message type
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface CloudGameMsgType {
    String VISIBLE_STATUS_SDK_INIT = "cloud_game_sdk_init";

    String VISIBLE_STATUS_STOP = "onStop";

    String VISIBLE_STATUS_FIRST_FRAME_ARRIVAL = "firstFrameArrival";

    /**
     * Same text as the businessType of both first-frame-arrival entries in CloudMessageType, so
     * the two can be matched by string.
     */
    String MESSAGE_STATUS_FIRST_FRAME_ARRIVAL = "message_status_first_frame_arrival";

    /**
     * message value
     */
    String HAIMA_MESSAGE_SEND_RECEIVE_TYPE_1 = "1";
    String HAIMA_MESSAGE_SEND_RECEIVE_TYPE_2 = "2";
    String HAIMA_MESSAGE_SEND_RECEIVE_TYPE_3 = "3";
    String HAIMA_MESSAGE_SEND_RECEIVE_TYPE_4 = "4";

    /**
     * bottom Toast pop-up box
     */
    String SNACK_BAR_TOAST_TYPE_1 = "1";
    String SNACK_BAR_TOAST_TYPE_2 = "2";
    String SNACK_BAR_TOAST_TYPE_3 = "3";

    String SNACK_BAR_TOAST_CLICK_TYPE_1 = "1";

    /**
     * Each value here must stay equal to its outer twin, since code reading either source expects
     * the same string; the private constructor leaves INSTANCE as the only object created.
     */
    final class Companion {
        public static final String VISIBLE_STATUS_SDK_INIT = "cloud_game_sdk_init";

        public static final String VISIBLE_STATUS_STOP = "onStop";

        public static final String VISIBLE_STATUS_FIRST_FRAME_ARRIVAL = "firstFrameArrival";

        public static final String MESSAGE_STATUS_FIRST_FRAME_ARRIVAL
                = "message_status_first_frame_arrival";

        /**
         * message value
         */
        public static final String HAIMA_MESSAGE_SEND_RECEIVE_TYPE_1 = "1";
        public static final String HAIMA_MESSAGE_SEND_RECEIVE_TYPE_2 = "2";
        public static final String HAIMA_MESSAGE_SEND_RECEIVE_TYPE_3 = "3";
        public static final String HAIMA_MESSAGE_SEND_RECEIVE_TYPE_4 = "4";

        /**
         * bottom Toast pop-up box
         */
        public static final String SNACK_BAR_TOAST_TYPE_1 = "1";
        public static final String SNACK_BAR_TOAST_TYPE_2 = "2";
        public static final String SNACK_BAR_TOAST_TYPE_3 = "3";

        public static final String SNACK_BAR_TOAST_CLICK_TYPE_1 = "1";

        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

}
