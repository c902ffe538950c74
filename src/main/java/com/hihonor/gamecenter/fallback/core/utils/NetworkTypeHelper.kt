/*
 * Reports the active connection as a generation code or label. queryNetworkType reads the active
 * NetworkInfo and returns the TelephonyManager network type for mobile links, WIFI_NETWORK_TYPE
 * for Wi-Fi, and TYPE_UNKNOWN otherwise or on any exception. getNetworkName and
 * getNetworkGeneration each query afresh and pass a known result to mapToGenerationName or
 * mapToGeneration, which share the same type groups. An unknown result becomes an empty string or
 * 0.
 */
package com.hihonor.gamecenter.fallback.core.utils

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

object NetworkTypeHelper {
    /**
     * These are output codes, not TelephonyManager values. WIFI sits at 3, between 3G and 4G, so
     * the numbers are not ordered by speed.
     */
    private const val TYPE_UNKNOWN = 0
    private const val TYPE_2G = 1
    private const val TYPE_3G = 2
    private const val TYPE_WIFI = 3
    private const val TYPE_4G = 4
    private const val TYPE_5G = 5

    /**
     * It is negative so it cannot clash with a TelephonyManager network type, which the mobile
     * branch returns unchanged.
     */
    private const val WIFI_NETWORK_TYPE = -101

    /**
     * 查询当前网络类型。若没有网络或未开启网络则返回[TYPE_UNKNOWN]。
     *
     * @param context 应用上下文对象context
     * @return 移动网络时为TelephonyManager的网络类型，WiFi时为[WIFI_NETWORK_TYPE]，否则为[TYPE_UNKNOWN]
     */
    private fun queryNetworkType(context: Context): Int {
        try {
            val connectivityManager = context.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // A network that exists but is not available or not connected is treated the same as
            // having no network.
            return if (networkInfo != null && networkInfo.isAvailable && networkInfo.isConnected) {
                // Connection types other than mobile and Wi-Fi are reported as unknown.
                when (networkInfo.type) {
                    ConnectivityManager.TYPE_MOBILE -> try {
                        val telephonyManager = context.getSystemService(
                            Context.TELEPHONY_SERVICE
                        ) as TelephonyManager
                        // Reading networkType sits in its own catch for any Throwable, so a
                        // failure here only turns the result into TYPE_UNKNOWN.
                        telephonyManager.networkType
                    } catch (t: Throwable) {
                        SDKLog.e("NT", "getNetworkType Throwable :" + t.message)
                        TYPE_UNKNOWN
                    }

                    ConnectivityManager.TYPE_WIFI -> {
                        WIFI_NETWORK_TYPE
                    }

                    else -> TYPE_UNKNOWN
                }
            } else {
                TYPE_UNKNOWN
            }
        } catch (exception: Exception) {
            SDKLog.e("NT", "getNetworkType Exception :" + exception.message)
            return TYPE_UNKNOWN
        }
    }

    fun getNetworkName(context: Context): String {
        val networkType = queryNetworkType(context)
        // TYPE_UNKNOWN is 0, the same value as TelephonyManager.NETWORK_TYPE_UNKNOWN, so a mobile
        // link whose type is unknown also yields an empty name.
        return if (networkType == TYPE_UNKNOWN) {
            ""
        } else {
            mapToGenerationName(networkType)
        }
    }

    fun getNetworkGeneration(context: Context): Int {
        val networkType = queryNetworkType(context)
        // Both no connection and an unknown mobile type return 0 here.
        return if (networkType == TYPE_UNKNOWN) {
            networkType
        } else {
            mapToGeneration(networkType)
        }
    }

    private fun mapToGeneration(networkType: Int): Int {
        return when {
            networkType == WIFI_NETWORK_TYPE -> {
                TYPE_WIFI
            }

            // These groups must stay identical to those in mapToGenerationName so that the code
            // and the label agree.
            networkType == TelephonyManager.NETWORK_TYPE_GPRS ||
                    networkType == TelephonyManager.NETWORK_TYPE_EDGE ||
                    networkType == TelephonyManager.NETWORK_TYPE_CDMA ||
                    networkType == TelephonyManager.NETWORK_TYPE_1xRTT ||
                    networkType == TelephonyManager.NETWORK_TYPE_IDEN -> {
                TYPE_2G
            }

            networkType == TelephonyManager.NETWORK_TYPE_UMTS ||
                    networkType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                    networkType == TelephonyManager.NETWORK_TYPE_HSPA ||
                    networkType == TelephonyManager.NETWORK_TYPE_HSUPA ||
                    networkType == TelephonyManager.NETWORK_TYPE_HSPAP ||
                    networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                    networkType == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                    networkType == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                    networkType == TelephonyManager.NETWORK_TYPE_EHRPD -> {
                TYPE_3G
            }

            // LTE maps to 4. The else branch then reports every code not matched above as 5.
            networkType == TelephonyManager.NETWORK_TYPE_LTE -> {
                TYPE_4G
            }

            else -> {
                TYPE_5G
            }
        }
    }

    /**
     * For example, WIFI_NETWORK_TYPE gives WIFI, NETWORK_TYPE_HSPA gives 3G and NETWORK_TYPE_LTE
     * gives 4G; any unmatched code gives 5G.
     */
    private fun mapToGenerationName(networkType: Int): String {
        return when {
            networkType == WIFI_NETWORK_TYPE -> {
                "WIFI"
            }

            networkType == TelephonyManager.NETWORK_TYPE_GPRS ||
                    networkType == TelephonyManager.NETWORK_TYPE_EDGE ||
                    networkType == TelephonyManager.NETWORK_TYPE_CDMA ||
                    networkType == TelephonyManager.NETWORK_TYPE_1xRTT ||
                    networkType == TelephonyManager.NETWORK_TYPE_IDEN -> {
                "2G"
            }

            networkType == TelephonyManager.NETWORK_TYPE_UMTS ||
                    networkType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                    networkType == TelephonyManager.NETWORK_TYPE_HSPA ||
                    networkType == TelephonyManager.NETWORK_TYPE_HSUPA ||
                    networkType == TelephonyManager.NETWORK_TYPE_HSPAP ||
                    networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                    networkType == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                    networkType == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                    networkType == TelephonyManager.NETWORK_TYPE_EHRPD -> {
                "3G"
            }

            networkType == TelephonyManager.NETWORK_TYPE_LTE -> {
                "4G"
            }

            else -> {
                "5G"
            }
        }
    }
}
