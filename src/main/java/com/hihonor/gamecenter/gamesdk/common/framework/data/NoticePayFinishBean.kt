/*
 * Parcelable payment-finish notice; only errorCode must be given, and every other field has a
 * default.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * payOrderNo and iapSandbox are nullable, so they can still hold null despite their defaults.
 */
@Parcelize
data class NoticePayFinishBean(
    // 支付结果
    val errorCode: String,

    // 支付订单号
    val payOrderNo: String? = "",

    // 购买沙盒商品通知  true-沙盒订单通知，false-非沙盒订单通知
    val iapSandbox: Boolean? = false,

    // 价格明细
    val price: String = "",

    // 支付总金额
    val payMoney: String = "",

    // 购买时间
    val purchaseTime: Long = 0L,

    // 购买商品详情
     val purchaseProductInfo: String = ""
) : Parcelable
