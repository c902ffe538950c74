package sdk.util

import com.hihonor.gamecenter.fallback.core.utils.StringResourceHelper
import com.hihonor.gamecenter.gamesdk.sdk.aar.R

class UrlConfig{
    companion object {
        /**
         * Each call reruns the lookup, so nothing is cached in this class.
         */
        fun getUrls() = StringResourceHelper.getStringByName("game_sdk_gc_url", R.string.game_sdk_gc_url)
        fun analyticsUrl() = StringResourceHelper.getStringByName("game_sdk_ha_url",R.string.game_sdk_ha_url)
    }
}
