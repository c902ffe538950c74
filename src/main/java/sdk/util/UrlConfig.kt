package sdk.util

import com.hihonor.gamecenter.fallback.core.utils.StringResourceHelper
import com.hihonor.gamecenter.gamesdk.sdk.aar.R

class UrlConfig{
    companion object {
        /**
         * Custom getters rerun the lookup on every access, so nothing is cached in this class.
         */
        val gcUrl get() = StringResourceHelper.getStringByName("game_sdk_gc_url", R.string.game_sdk_gc_url)
        val haUrl get() = StringResourceHelper.getStringByName("game_sdk_ha_url",R.string.game_sdk_ha_url)
    }
}
