/*
 * Response carrying an optional NewApkInfoBean, with error fields inherited from BaseRespBean.
 */
package com.hihonor.gamecenter.fallback.core.bean

data class ApkDownloadInfoBean(var data: NewApkInfoBean?):BaseRespBean()
