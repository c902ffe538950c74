/*
 * Carries an integer error code and a message across a Parcel; despite its name it is a plain
 * Parcelable, not a Throwable. The companion holds the code constants, some copied from ErrorCode,
 * and factory methods that fill in a message from err2Msg when none is supplied. writeToParcel and
 * CREATOR must agree on the layout: one int, then one string.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode

class ApiException(val errorCode: Int = FAIL, val message: String) : Parcelable {

    companion object {
        const val SUCCESS = 0

        const val FAIL = -1

        const val CANCEL = 2

        const val ARGUMENTS_INVALID = 2

        @JvmField
        val SERVICE_ERROR_BIND_SERVICE = ErrorCode.SERVICE_ERROR_BIND_SERVICE.code

        @JvmField
        val SERVICE_ERROR_SERVICE_DISCONNECTED =
            ErrorCode.SERVICE_ERROR_SERVICE_DISCONNECTED.code

        @JvmField
        val SERVICE_ERROR_SERVICE_TIME_OUT = ErrorCode.SERVICE_ERROR_SERVICE_TIME_OUT.code

        @JvmField
        val SERVICE_ERROR_SERVICE_DEAD_DISCONNECTED =
            ErrorCode.SERVICE_ERROR_SERVICE_DEAD_DISCONNECTED.code

        @JvmField
        val SERVICE_ERROR_SERVICE_ARGUMENTS_INVALID = 400001

        @JvmField
        val SERVICE_ERROR_SERVICE_DISABLED = 400002

        @JvmField
        val SERVICE_ERROR_INTERNAL_ERROR = 400003

        @JvmField
        val SERVICE_ERROR_PARSE_MESSAGE_BODY = 400004

        /**
         * Shared instance with code 0 and an empty message, built once with the companion.
         */
        val SUCCESS_RESULT = ApiException(SUCCESS, "")

        @JvmField
        val SERVICE_ERROR_CHANGE_ACCOUNT_FAIL = -207001

        /**
         * Gives a fixed name for the bind, disconnect, timeout, argument, internal, parse and
         * dead-disconnect codes. Any other code, including SERVICE_ERROR_SERVICE_DISABLED and
         * SERVICE_ERROR_CHANGE_ACCOUNT_FAIL, maps to "". If two constants held the same value, the
         * first matching branch would win.
         */
        private fun err2Msg(errCode: Int): String {
            return when (errCode) {
                SERVICE_ERROR_BIND_SERVICE -> "ERROR_BIND_SERVICE"
                SERVICE_ERROR_SERVICE_DISCONNECTED -> "ERROR_SERVICE_DISCONNECTED"
                SERVICE_ERROR_SERVICE_TIME_OUT -> "ERROR_SERVICE_TIME_OUT"
                SERVICE_ERROR_SERVICE_ARGUMENTS_INVALID -> "ERROR_SERVICE_ARGUMENTS_INVALID"
                SERVICE_ERROR_INTERNAL_ERROR -> "ERROR_INTERNAL_ERROR"
                SERVICE_ERROR_PARSE_MESSAGE_BODY -> "SERVICE_ERROR_PARSE_MESSAGE_BODY"
                SERVICE_ERROR_SERVICE_DEAD_DISCONNECTED -> "SERVICE_ERROR_SERVICE_DEAD_DISCONNECTED"
                else -> ""
            }
        }

        /**
         * The message is derived from the code, e.g. 400003 becomes "ERROR_INTERNAL_ERROR" and
         * 400002 becomes "".
         */
        fun generateApiException(errCode: Int): ApiException {
            return ApiException(errCode, err2Msg(errCode))
        }

        /**
         * Only a null message falls back to the err2Msg lookup; a non-null message, even an empty
         * one, is used as given.
         */
        fun generateApiException(errCode: Int, errMsg: String?): ApiException {
            if (errMsg == null) {
                return generateApiException(errCode)
            }
            return ApiException(errCode, errMsg)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ApiException> = object : Parcelable.Creator<ApiException> {
            override fun createFromParcel(source: Parcel): ApiException {
                // Reads in the order writeToParcel writes; the !! throws if the string slot is
                // null, which a non-null message never produces.
                return ApiException(source.readInt(), source.readString()!!)
            }

            override fun newArray(size: Int): Array<ApiException?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(errorCode)
        dest.writeString(message)
    }

    override fun toString(): String {
        return "exception errorCode=$errorCode, message=$message"
    }


}
