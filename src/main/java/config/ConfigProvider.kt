/*
 * Caches the configuration pieces taken from a ConfigLoginResp and hands them to callers through
 * ResponseCallback. The three apply methods each overwrite a different subset of the cached fields
 * and leave the rest as they were. Two of them also run applySysConfig, which walks the system
 * configuration entries and updates local fields and session state such as the exit handler, the
 * misarel switch and URLs. The getters answer synchronously from the cache, so they reflect data
 * only after an apply call. applyExitConfig has an effect only after parsing has stored a
 * non-empty exit configuration.
 */
package config

import android.os.SystemClock
import com.hihonor.gamecenter.fallback.core.bean.ConfigLoginResp
import com.hihonor.gamecenter.fallback.core.bean.GetActivitiesConfigResp
import com.hihonor.gamecenter.fallback.core.bean.GetAnnouncementConfigResp
import com.hihonor.gamecenter.fallback.core.bean.GetAppsUpdateResp
import com.hihonor.gamecenter.fallback.core.bean.GetLoginHostBean
import com.hihonor.gamecenter.fallback.core.bean.GetRemainSeBean
import com.hihonor.gamecenter.fallback.core.bean.LoginRealNameActivityConfig
import com.hihonor.gamecenter.fallback.core.bean.QuerySignByUdidResp
import com.hihonor.gamecenter.fallback.core.bean.QuerySignByUidResp
import com.hihonor.gamecenter.fallback.core.bean.SysConfigResp
import com.hihonor.gamecenter.fallback.core.bean.UnionPluginSysConfigValue
import com.hihonor.gamecenter.fallback.core.utils.ButtonsConverter
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import org.json.JSONObject
import session.Session

/**
 * Configuration provider
 * Responsible for storing and providing configuration completion
 * @property session current session
 */
internal class ConfigProvider(private val session: Session) {
    private val tag = "ConfigProvider"
    /**
     * Activity Configuration
     */
    private var activitiesConfig: GetActivitiesConfigResp? = null

    /**
     * Announcement Configuration
     */
    private var announcementConfig: GetAnnouncementConfigResp? = null

    /**
     * Update configuration
     */
    private var appsUpdate: GetAppsUpdateResp? = null

    /**
     * TouristAMS check
     */
    private var touristAmsCheck: QuerySignByUdidResp? = null

    /**
     * User AMS Check
     */
    private var userAmsCheck: QuerySignByUidResp? = null

    /**
     * Login host data
     */
    private var loginHost: GetLoginHostBean? = null

    /**
     * Anti addiction information
     */
    private var antiAddictionData: GetRemainSeBean? = null

    /**
     * System configuration
     */
    private var sysConfig: SysConfigResp? = null

    /**
     * H5 activity configuration
     */
    private var h5ActivityConfig: UnionPluginSysConfigValue? = null

    /**
     * Heartbeat frequency
     */
    private var heartbeatFrequency = 10 * 60

    /**
     * Core exit page configuration
     */
    private var exitConfig = ""

    /**
     * Debug error code, -1 if not set
     */
    private var debugErrorCode = -1

    /**
     * Real name activity configuration
     */
    private var realNameActivityConfig: LoginRealNameActivityConfig? = null

    /**
     * Apply configuration
     * @param t the result of request config
     */
    fun applyConfig(t: ConfigLoginResp) {
        // Only general data is replaced here; activity, anti-addiction, login host and user check
        // data keep whatever an earlier login apply stored.
        announcementConfig = t.announcement
        appsUpdate = t.appUpdate
        touristAmsCheck = t.touristAmsCheck
        sysConfig = t.sysConfig
        applySysConfig()
    }

    /**
     * Apply for configuration for login
     * @param t the result of request configLogin
     */
    fun applyLoginConfig(t: ConfigLoginResp) {
        activitiesConfig = t.activity
        announcementConfig = t.announcement
        antiAddictionData = t.antiAddictionData
        appsUpdate = t.appUpdate
        loginHost = t.loginData
        touristAmsCheck = t.touristAmsCheck
        userAmsCheck = t.userAmsCheck
        sysConfig = t.sysConfig
        // The bind moment is taken from the uptime clock, which counts milliseconds since boot and
        // ignores wall-clock changes, so elapsed time must be measured against
        // SystemClock.uptimeMillis().
        session.bindTime = SystemClock.uptimeMillis()
        // System configuration is parsed after every field is assigned, and parsing only
        // overwrites the values that its entries supply.
        applySysConfig()
    }

    /**
     * Apply user configuration
     */
    fun applyUserConfig(t: ConfigLoginResp) {
        // Only the user-specific part is updated; announcement, update, tourist check and system
        // configuration are untouched, and applySysConfig is not run.
        activitiesConfig = t.activity
        antiAddictionData = t.antiAddictionData
        loginHost = t.loginData
        userAmsCheck = t.userAmsCheck
        session.bindTime = SystemClock.uptimeMillis()
    }

    /**
     * Get update configuration
     */
    fun getAppsUpdate(configListener: ResponseCallback<GetAppsUpdateResp>) {
        // The field is copied to a local so the null check and the calls use one snapshot of a
        // mutable property. A null cache gives error 107008, and a cached but unsuccessful
        // response passes on its own code and message. Only a successful response reaches
        // onSuccess.
        val rspData = appsUpdate
        if (rspData != null) {
            if (rspData.isSuccess()) {
                configListener.onSuccess(rspData)
            } else {
                configListener.onError(rspData.errorCode, rspData.errorMessage)
            }
        } else {
            configListener.onError(107008, "config data is empty")
        }
    }

    /**
     * Get H5 activity configuration
     */
    fun getH5ActivityConfig(configListener: ResponseCallback<UnionPluginSysConfigValue>) {
        // The H5 configuration has no success flag, and parsing stores it only when its downUrl is
        // non-empty, so any cached value is returned as is.
        val rspData = h5ActivityConfig
        if (rspData != null) {
            configListener.onSuccess(rspData)
        } else {
            configListener.onError(107008, "config data is empty")
        }
    }

    /**
     * Obtain the SDK heartbeat frequency
     */
    fun getHeartbeatFrequency(configListener: ResponseCallback<Int>) {
        // This always succeeds, returning 600 until a heartbeat_frequency entry supplies a
        // parsable integer.
        configListener.onSuccess(heartbeatFrequency)
    }

    /**
     * Get login address
     */
    fun getLoginHost(configListener: ResponseCallback<GetLoginHostBean>) {
        // Same three-way outcome as getAppsUpdate, reading login data that only applyLoginConfig
        // or applyUserConfig store.
        val rspData = loginHost
        if (rspData != null) {
            if (rspData.isSuccess()) {
                configListener.onSuccess(rspData)
            } else {
                configListener.onError(rspData.errorCode, rspData.errorMessage)
            }
        } else {
            configListener.onError(107008, "config data is empty")
        }
    }

    /**
     * Get real name configuration
     */
    fun getActivityConfigData(configListener: ResponseCallback<LoginRealNameActivityConfig>) {
        // This is filled only by parsing a realauth_popups_config entry; until then, callers get
        // 107008.
        val rspData = realNameActivityConfig
        if (rspData != null) {
            configListener.onSuccess(rspData)
        } else {
            configListener.onError(107008, "config data is empty")
        }
    }

    /**
     * Obtain the debug error code. By default, the debug error code is -1, indicating that no error is returned.
     */
    fun getDebugErrorCode(configListener: ResponseCallback<Int>) {
        // The value -1 is the unset marker and is reported through onError with code -1 and an
        // empty message; any other stored code is delivered as a success. A configured "0" never
        // reaches here because parsing skips it.
        if (debugErrorCode != -1) {
            configListener.onSuccess(debugErrorCode)
        } else {
            configListener.onError(debugErrorCode, "")
        }
    }

    /**
     * Get tourist AMS check data
     */
    fun getTouristAmsCheck(configListener: ResponseCallback<QuerySignByUdidResp>) {
        val rspData = touristAmsCheck
        if (rspData != null) {
            if (rspData.isSuccess()) {
                configListener.onSuccess(rspData)
            } else {
                configListener.onError(rspData.errorCode, rspData.errorMessage)
            }
        } else {
            configListener.onError(107008, "config data is empty")
        }
    }

    /**
     * Get user AMS check data
     */
    fun getUserAmsCheck(configListener: ResponseCallback<QuerySignByUidResp>) {
        val rspData = userAmsCheck
        if (rspData != null) {
            if (rspData.isSuccess()) {
                configListener.onSuccess(rspData)
            } else {
                configListener.onError(rspData.errorCode, rspData.errorMessage)
            }
        } else {
            configListener.onError(107008, "config data is empty")
        }
    }

    /**
     * Get activity configuration
     */
    @JvmName("getActivitiesConfig")
    fun request(configListener: ResponseCallback<GetActivitiesConfigResp>) {
        // The two request overloads differ only in the type argument of ResponseCallback, which
        // the JVM erases. @JvmName gives them distinct bytecode names, while Kotlin callers pick
        // one by the callback's type.
        val rspData = activitiesConfig
        if (rspData != null) {
            if (rspData.isSuccess()) {
                configListener.onSuccess(rspData)
            } else {
                configListener.onError(rspData.errorCode, rspData.errorMessage)
            }
        } else {
            configListener.onError(107008, "config data is empty")
        }
    }

    /**
     * Get Announcement Configuration
     */
    @JvmName("getAnnouncementConfig")
    fun request(configListener: ResponseCallback<GetAnnouncementConfigResp>) {
        val rspData = announcementConfig
        if (rspData != null) {
            if (rspData.isSuccess()) {
                configListener.onSuccess(rspData)
            } else {
                configListener.onError(rspData.errorCode, rspData.errorMessage)
            }
        } else {
            configListener.onError(107008, "config data is empty")
        }
    }

    /**
     * Get Anti Addiction Data
     */
    fun requestRemainSeconds(configListener: ResponseCallback<GetRemainSeBean>) {
        // Anti-addiction data is set only by the two login-related apply methods, so after
        // applyConfig alone this reports 107008.
        val rspData = antiAddictionData
        if (rspData != null) {
            if (rspData.isSuccess()) {
                configListener.onSuccess(rspData)
            } else {
                configListener.onError(rspData.errorCode, rspData.errorMessage)
            }
        } else {
            configListener.onError(107008, "config data is empty")
        }
    }

    /**
     * Parsing core configuration
     */
    private fun parseSysConfig(sysConfig: SysConfigResp) {
        // Entries are handled in list order and matched by exact name, and unknown names are
        // ignored. An empty or missing value for a known name is only logged, so the previous
        // value stays. A later valid entry with the same name overwrites what an earlier one set.
        val sysConfigList = sysConfig.data
        if (sysConfigList != null && sysConfigList.isNotEmpty()) {
            for (unionPluginSysConfig in sysConfigList) {
                when (unionPluginSysConfig.name) {
                    "exit_control_today_reminder" -> {
                        // Whether to display game exit control information
                        if (unionPluginSysConfig.value.isNullOrEmpty()) {
                            SDKLog.i(tag, "game exit control is null")
                        } else {
                            unionPluginSysConfig.value?.let { config ->
                                runCatching {
                                    // String.toBoolean is true only for "true" in any letter case,
                                    // so a value such as "1" or "yes" disables the exit handler.
                                    session.getExitHandler().enabled = config.toBoolean()
                                }.onFailure {
                                    SDKLog.e(tag,it.message)
                                }
                            }
                        }
                    }

                    "misarel_sdk_switch" -> {
                        // misarel switch
                        if (unionPluginSysConfig.value.isNullOrEmpty()) {
                            SDKLog.i(tag, "misarel switch is null")
                        } else {
                            // The switch is on only for the exact text "open"; "OPEN" or "on"
                            // turns it off.
                            unionPluginSysConfig.value?.let { config ->
                                session.misarelSwitch = config == "open"
                                SDKLog.i(tag, "misarel switch is $config")
                            }
                        }
                    }

                    "debug_error_code" -> {
                        // Sandbox debug error code
                        if (unionPluginSysConfig.value.isNullOrEmpty()) {
                            SDKLog.i(tag, "sandbox config is null")
                        } else {
                            // A value of "0" is skipped, so it never clears a code set earlier.
                            // Otherwise "500" stores 500, while a non-numeric value throws inside
                            // runCatching and leaves the old code.
                            unionPluginSysConfig.value?.let { errorCode ->
                                if (errorCode != "0") {
                                    runCatching {
                                        debugErrorCode = errorCode.toInt()
                                    }.onFailure {
                                        SDKLog.e(tag,it.message)
                                    }
                                } else {
                                    SDKLog.i(tag, "sandbox config value:0")
                                }
                            }
                        }
                    }

                    "exit_config_v2" -> {
                        // Core exit configuration
                        if (unionPluginSysConfig.value.isNullOrEmpty()) {
                            SDKLog.i(tag, "core exit config is null")
                        } else {
                            // The raw text is kept unparsed here; applyExitConfig decodes it
                            // later.
                            unionPluginSysConfig.value?.let { config ->
                                exitConfig = config
                            }
                        }
                    }

                    "heartbeat_frequency" -> {
                        // Core reporting interval
                        if (unionPluginSysConfig.value.isNullOrEmpty()) {
                            SDKLog.i(tag, "core heart frequency is null")
                        } else {
                            runCatching {
                                // A value like "300" becomes 300, while "5m" fails toInt; the
                                // failure is logged and the previous frequency is kept.
                                heartbeatFrequency = unionPluginSysConfig.value?.toInt( ) ?: 10 * 60
                            }.onFailure { SDKLog.e(tag, it.message) }
                        }
                    }

                    "game_center_download_url" -> {
                        // Download Center Domain Name
                        if (unionPluginSysConfig.value.isNullOrEmpty()) {
                            SDKLog.i(tag, "game center url is null")
                        } else {
                            // The download URL value is stored as the session's clientName.
                            unionPluginSysConfig.value?.let { config ->
                                session.clientName = config
                            }
                        }
                    }

                    "real_auth_helper_url" -> {
                        // Real name auth helper URL
                        if (unionPluginSysConfig.value.isNullOrEmpty( ) ) {
                            SDKLog.i(tag, "real auth helper url is null")
                        } else {
                            unionPluginSysConfig.value?.let { config ->
                                session.realAuthHelperUrl = config
                            }
                        }
                    }

                    "realauth_popups_config" -> {
                        // Real name activity configuration
                        if (unionPluginSysConfig.value.isNullOrEmpty()) {
                            SDKLog.i(tag, "real auth config is null")
                        } else {
                            unionPluginSysConfig.value?.let { config ->
                                runCatching {
                                    // The value is decoded from JSON into
                                    // LoginRealNameActivityConfig, and a decoding failure is
                                    // logged and leaves the previous config.
                                    realNameActivityConfig =
                                        JsonUtil.jsonToBean(
                                            config,
                                            LoginRealNameActivityConfig::class.java
                                        )
                                }.onFailure {
                                    SDKLog.e(tag,it.message)
                                }
                            }
                        }
                    }

                    "sdk_h5_activity_config" -> {
                        if (unionPluginSysConfig.value.isNullOrEmpty()) {
                            SDKLog.i(tag, "sdk h5 config is null")
                        } else {
                            // The value is decoded with ButtonsConverter. A result that is null or
                            // lacks a downUrl is discarded, which is why getH5ActivityConfig can
                            // return stored values without further checks.
                            val config = ButtonsConverter.
                                fromJson(unionPluginSysConfig.value ?: "",
                                    UnionPluginSysConfigValue::class.java)
                            if (config == null || config.downUrl.isNullOrEmpty()){
                                SDKLog.i(tag, "sdk h5 downUrl is null")
                            } else {
                                h5ActivityConfig = config
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Apply core configuration
     */
    fun applySysConfig() {
        // The qualified this reads the mutable property into a local val of the same name, so the
        // smart cast after the null check applies to a stable value.
        val sysConfig = this@ConfigProvider.sysConfig
        // An absent or unsuccessful system config leaves every parsed value as it was.
        if (sysConfig != null && sysConfig.isSuccess()) {
            // parsing core configuration
            parseSysConfig(sysConfig)
        }
    }

    /**
     * Apply the control configuration of the sdk exit page of the core
     */
    fun applyExitConfig() {
        // Empty means no exit_config_v2 entry has been parsed yet, so nothing is passed to the
        // exit handler.
        if (exitConfig.isNotEmpty()) {
            runCatching {
                // Only the materials field is forwarded, and optString yields an empty string when
                // it is absent. Malformed JSON throws, and onFailure logs it.
                val materials = JSONObject(exitConfig).optString("materials")

                val exitHandler = session.getExitHandler()
                // The session itself is passed along with the materials text.
                exitHandler.handleExitConfig(session, materials)
            }.onFailure {
                SDKLog.e(tag,"parse exitConfig failed:${it.message}")
            }
        }
    }
}
