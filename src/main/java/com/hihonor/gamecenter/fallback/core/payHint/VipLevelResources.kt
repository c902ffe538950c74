/*
 * Maps a VIP level number to a badge drawable id and a localized level name. Both are looked up
 * through ResourceUtil, using the app context from AppContextHolder. Each lookup passes a resource
 * name together with the matching compiled R id. The two methods share no state, but they use the
 * same tier boundaries. Both send every level outside 1 to 15 (zero, negative values, 16 and
 * above) to the copper entries.
 */
package com.hihonor.gamecenter.fallback.core.payHint

import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil

// VIP levels come in tiers of three: copper, silver, gold, platinum, drill; anything else falls back to copper.
object VipLevelResources {

    /**
     * Only the tier decides the icon, not the position inside it, so levels 7, 8 and 9 all get the
     * same gold drawable.
     */
    fun getVipDrawable(level: Int): Int {
        // Each branch resolves its id at call time, so nothing is cached between calls and every
        // call goes through ResourceUtil again.
        return when (level) {
            1, 2, 3 -> {
                ResourceUtil.getDrawableId(
                    AppContextHolder.getAppContext(),
                    "game_sdk_ic_mine_copper",
                    R.drawable.game_sdk_ic_mine_copper
                )
            }
            4, 5, 6 -> {
                ResourceUtil.getDrawableId(
                    AppContextHolder.getAppContext(),
                    "game_sdk_ic_mine_silver",
                    R.drawable.game_sdk_ic_mine_silver
                )
            }
            7, 8, 9 -> {
                ResourceUtil.getDrawableId(
                    AppContextHolder.getAppContext(),
                    "game_sdk_ic_mine_gold",
                    R.drawable.game_sdk_ic_mine_gold
                )
            }
            10, 11, 12 -> {
                ResourceUtil.getDrawableId(
                    AppContextHolder.getAppContext(),
                    "game_sdk_ic_mine_platinum",
                    R.drawable.game_sdk_ic_mine_platinum
                )
            }
            13, 14, 15 -> {
                ResourceUtil.getDrawableId(
                    AppContextHolder.getAppContext(),
                    "game_sdk_ic_mine_drill",
                    R.drawable.game_sdk_ic_mine_drill
                )
            }
            else -> {
                // This branch covers 0, negative levels and anything above 15, and its result is
                // the same as for levels 1 to 3.
                ResourceUtil.getDrawableId(
                    AppContextHolder.getAppContext(),
                    "game_sdk_ic_mine_copper",
                    R.drawable.game_sdk_ic_mine_copper
                )
            }
        }
    }

    /**
     * Unlike the drawable, the name depends on the exact level. Its suffix is the position inside
     * the tier, (level - 1) % 3 + 1. For example, level 8 gives 7 % 3 + 1 = 2, which selects the
     * gold_2 string.
     */
    fun getVipLevelName(level: Int): String {
        // The !! throws NullPointerException when AppContextHolder has no context yet.
        // getVipDrawable passes the same value on to ResourceUtil without this check.
        val context = AppContextHolder.getAppContext()!!
        // Out-of-range levels get the copper_1 name, which matches the copper icon that
        // getVipDrawable returns for them.
        return when (level) {
            1 -> context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_vip_level_copper_1", R.string.game_sdk_vip_level_copper_1)
            )
            2 -> context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_vip_level_copper_2", R.string.game_sdk_vip_level_copper_2)
            )
            3 -> context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_vip_level_copper_3", R.string.game_sdk_vip_level_copper_3)
            )
            4 -> context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_vip_level_silver_1", R.string.game_sdk_vip_level_silver_1)
            )
            5 -> context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_vip_level_silver_2", R.string.game_sdk_vip_level_silver_2)
            )
            6 -> context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_vip_level_silver_3", R.string.game_sdk_vip_level_silver_3)
            )
            7 -> context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_vip_level_gold_1", R.string.game_sdk_vip_level_gold_1)
            )
            8 -> context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_vip_level_gold_2", R.string.game_sdk_vip_level_gold_2)
            )
            9 -> context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_vip_level_gold_3", R.string.game_sdk_vip_level_gold_3)
            )
            10 -> context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_vip_level_platinum_1", R.string.game_sdk_vip_level_platinum_1)
            )
            11 -> context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_vip_level_platinum_2", R.string.game_sdk_vip_level_platinum_2)
            )
            12 -> context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_vip_level_platinum_3", R.string.game_sdk_vip_level_platinum_3)
            )
            13 -> context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_vip_level_drill_1", R.string.game_sdk_vip_level_drill_1)
            )
            14 -> context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_vip_level_drill_2", R.string.game_sdk_vip_level_drill_2)
            )
            15 -> context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_vip_level_drill_3", R.string.game_sdk_vip_level_drill_3)
            )
            else -> context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_vip_level_copper_1", R.string.game_sdk_vip_level_copper_1)
            )
        }
    }
}
