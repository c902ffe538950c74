/*
 * Maps each message-type string to the minimum API level required before that message is used,
 * using a static table filled once in the companion's init block. Each entry is an APILevel
 * instance whose private level only the companion reads, and getRequireApiLevel is the only way to
 * query it. Keys missing from the table resolve to Int.MAX_VALUE rather than null.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

class APILevel(private val requireApiLevel: Int) {

    companion object {

        /**
         * Keyed by message type and written only in the init block below, so lookups see a fixed
         * table after the companion is first loaded.
         */
        private val apiLevels = mutableMapOf<String, APILevel>()

        /**
         * Runs once, on first access to the companion; a repeated key would simply overwrite the
         * earlier entry. Every key here needs 20008100 except server_jump_community, which needs
         * 20011100.
         */
        init {
            apiLevels["server_connect"] = APILevel(20008100)
            apiLevels["server_init"] = APILevel(20008100)
            apiLevels["server_download_manager"] = APILevel(20008100)
            apiLevels["server_report_game_info"] = APILevel(20008100)
            apiLevels["server_show_game_over_dialog"] = APILevel(20008100)
            apiLevels["server_show_game_exit_dialog"] = APILevel(20008100)
            apiLevels["server_run_background_invisible"] = APILevel(20008100)
            apiLevels["server_report_data"] = APILevel(20008100)
            apiLevels["server_notice_pay_finish"] = APILevel(20008100) //是否通知充值完成
            apiLevels["server_notice_pay_pull_up"] = APILevel(20008100) //是否通知调起充值
            apiLevels["server_sdk_initiate"] = APILevel(20008100) //是否通知SDK发起状态
            apiLevels["server_heartbeat"] = APILevel(20008100)
            apiLevels["server_get_version"] = APILevel(20008100)
            apiLevels["server_jump_community"] = APILevel(20011100) //进入荣耀社区
            apiLevels["client_start_dialog_activity"] = APILevel(20008100) //跳转弹窗界面
            apiLevels["client_disconnect"] = APILevel(20008100) // 主动断开服务
            apiLevels["client_run_on_visible"] = APILevel(20008100)
            apiLevels["client_start_download"] = APILevel(20008100) // 启动下载
            apiLevels["client_install_package_normal"] = APILevel(20008100)
            apiLevels["client_login_honor_account"] = APILevel(20008100)
            apiLevels["client_app_market_detail_jump"] = APILevel(20008100)
            apiLevels["client_get_sp"] = APILevel(20008100)
            apiLevels["client_put_sp"] = APILevel(20008100)
            apiLevels["client_open_honor_account"] = APILevel(20008100) //打开荣耀账号中心
            apiLevels["client_kill_process"] = APILevel(20008100) //杀进程
            apiLevels["client_get_tracking_info"] = APILevel(20008100)
            apiLevels["client_intent_start_activity"] = APILevel(20008100)
            apiLevels["client_save_exit_dialog_data"] = APILevel(20008100)
            apiLevels["client_get_version"] = APILevel(20008100)
            apiLevels["client_show_toast"] = APILevel(20008100)//展示Toast
        }

        /**
         * Returns the stored level or Int.MAX_VALUE for unknown types, e.g.
         * "server_jump_community" gives 20011100 and "client_foo" gives 2147483647.
         */
        fun getRequireApiLevel(messageType: String): Int {
            return apiLevels[messageType]?.requireApiLevel ?: Int.MAX_VALUE
        }
    }
}
