package com.hihonor.gamecenter.gamesdk.sdk.utils

/**
 * Holds SDK-wide settings and session values in one singleton. The first three properties go
 * through PreferenceDelegate under a string key with a default. The rest are plain fields that
 * live only in memory and restart from their defaults with each new process. Their getters and
 * setters just read and write the backing field.
 */
internal object SdkPreferences {

    var redirectRouter: Boolean by PreferenceDelegate("is_redirect_router", false)

    // 用户令牌
    var encryptedOpenId2: String by PreferenceDelegate("open_id", "")
    /**
     * Both user-token values default to empty until something writes them.
     */
    var encryptedUnionToken2: String by PreferenceDelegate("union_token", "")

    var isSdkInitialized:Boolean = false
        get() = field
        set(value) {
            field = value
        }

    var sdkVersion:String = ""
        get() = field
        set(value) {
            field = value
        }
    /**
     * Defaults to 600 seconds, that is ten minutes, until overwritten.
     */
    var timeoutSeconds:Int = 600
        get() = field
        set(value) {
            field = value
        }
    var accessToken:String? = null
        get() = field
        set(value) {
            field = value
        }

    var userAccount:String? = null
        get() = field
        set(value) {
            field = value
        }

    /**
     * A separate in-memory flag from the sign-in manager check in AccountLoginUtils.isLoggedIn;
     * nothing here keeps the two in step.
     */
    var isLoggedIn:Boolean = false
        get() = field
        set(value) {
            field = value
        }

    /**
     * The only Boolean flag in this object that starts out true.
     */
    var isShowDialog:Boolean = true
        get() = field
        set(value) {
            field = value
        }

    var isAutoLogin:Boolean =  false
        get() = field
        set(value) {
            field = value
        }
    var isAgreementAccepted:Boolean = false
        get() = field
        set(value) {
            field = value
        }
    var isPendingReport:Boolean = false
        get() = field
        set(value) {
            field = value
        }
    var loginType:Int = 0
        get() = field
        set(value) {
            field = value
        }
    var silentMode:Boolean = false
        get() = field
        set(value) {
            field = value
        }
    var deviceId:String = ""
        get() = field
        set(value) {
            field = value
        }
    var region:String = ""
        get() = field
        set(value) {
            field = value
        }


}
