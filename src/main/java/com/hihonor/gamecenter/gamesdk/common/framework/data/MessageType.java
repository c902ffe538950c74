/*
 * Declares the set of message-type strings, each a TO_CLIENT_ or TO_SERVER_ constant whose value
 * starts with client_ or server_, and limits annotated String parameters, fields or return values
 * to that set through @StringDef. The same 35 values appear three times: in the StringDef list, as
 * interface constants, and again in the nested Companion class reachable through INSTANCE. Adding,
 * renaming or changing a type therefore means editing all three places with identical strings,
 * because lint flags a value left out of the StringDef list even if the constant exists. Values
 * are matched as exact strings and cannot always be derived from constant names by lowercasing.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef(value = {
        MessageType.TO_CLIENT_GET_VERSION,
        MessageType.TO_CLIENT_DISCONNECT,
        MessageType.TO_CLIENT_INSTALL_PACKAGE_NORMAL,
        MessageType.TO_CLIENT_GET_SP,
        MessageType.TO_CLIENT_PUT_SP,
        MessageType.TO_CLIENT_KILL_PROCESS,
        MessageType.TO_CLIENT_START_DIALOG_ACTIVITY,
        MessageType.TO_CLIENT_APP_MARKET_DETAIL_JUMP,
        MessageType.TO_CLIENT_SAVE_EXIT_DIALOG_DATA,
        MessageType.TO_CLIENT_SHOW_TOAST,
        MessageType.TO_CLIENT_LOGIN_HONOR_ACCOUNT,
        MessageType.TO_CLIENT_OPEN_HONOR_ACCOUNT,
        MessageType.TO_CLIENT_RUN_ON_VISIBLE,
        MessageType.TO_CLIENT_INTENT_START_ACTIVITY,
        MessageType.TO_CLIENT_GET_TRACKING_INFO,
        MessageType.TO_SERVER_GET_VERSION,
        MessageType.TO_SERVER_CHECK_UPDATE,
        MessageType.TO_SERVER_UNAPPLY_RES,
        MessageType.TO_SERVER_SDK_INITIATE,
        MessageType.TO_SERVER_JUMP_TO_COMMUNITY,
        MessageType.TO_SERVER_HEART_BEAT,
        MessageType.TO_SERVER_CONNECT,
        MessageType.TO_SERVER_RUN_BACKGROUND_INVISIBLE,
        MessageType.TO_SERVER_NOTICE_PAY_PULL_UP,
        MessageType.TO_SERVER_NOTICE_PAY_FINISH,
        MessageType.TO_SERVER_DOWNLOAD_MANAGER,
        MessageType.TO_SERVER_SHOW_GAME_OVER_DIALOG,
        MessageType.TO_SERVER_SHOW_GAME_EXIT_DIALOG,
        MessageType.TO_SERVER_INIT,
        MessageType.TO_SERVER_DOWNLOAD_FINISH,
        MessageType.TO_SERVER_QUERY_TASK_DOWNLOAD,
        MessageType.TO_SERVER_KEEP_LIVE_SWITCH,
        MessageType.TO_SERVER_REPORT_DATA,
        MessageType.TO_SERVER_REPORT_GAME_INFO,
        MessageType.TO_CLIENT_START_DOWNLOAD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageType
{
     /**
      * message types exchanged between client and server
      */
     String TO_CLIENT_APP_MARKET_DETAIL_JUMP = "client_app_market_detail_jump";
     // Interface fields are implicitly public, static and final, so each is a compile-time
     // constant usable as a switch case; within each prefix the names are sorted alphabetically.
     String TO_CLIENT_DISCONNECT = "client_disconnect";
     // Paired with TO_CLIENT_PUT_SP; the two values differ only in get versus put.
     String TO_CLIENT_GET_SP = "client_get_sp";
     // Every value in this list is distinct from the other 34, so a single switch over the
     // incoming string can dispatch each type.
     String TO_CLIENT_GET_TRACKING_INFO = "client_get_tracking_info";
     // Shares its suffix with TO_SERVER_GET_VERSION; only the client_ or server_ prefix separates
     // them, so a receiver has to compare the whole string.
     String TO_CLIENT_GET_VERSION = "client_get_version";
     String TO_CLIENT_INSTALL_PACKAGE_NORMAL = "client_install_package_normal";
     String TO_CLIENT_INTENT_START_ACTIVITY = "client_intent_start_activity";
     // Like most entries, the value is the name after TO_ in lower case; only the heartbeat,
     // community and keep-live constants break that pattern.
     String TO_CLIENT_KILL_PROCESS = "client_kill_process";
     String TO_CLIENT_LOGIN_HONOR_ACCOUNT = "client_login_honor_account";
     String TO_CLIENT_OPEN_HONOR_ACCOUNT = "client_open_honor_account";
     String TO_CLIENT_PUT_SP = "client_put_sp";
     String TO_CLIENT_RUN_ON_VISIBLE = "client_run_on_visible";
     String TO_CLIENT_SAVE_EXIT_DIALOG_DATA = "client_save_exit_dialog_data";
     String TO_CLIENT_SHOW_TOAST = "client_show_toast";
     String TO_CLIENT_START_DIALOG_ACTIVITY = "client_start_dialog_activity";
     String TO_CLIENT_START_DOWNLOAD = "client_start_download";
     String TO_SERVER_CHECK_UPDATE = "server_check_update";
     String TO_SERVER_CONNECT = "server_connect";
     String TO_SERVER_DOWNLOAD_FINISH = "server_download_finish";
     String TO_SERVER_DOWNLOAD_MANAGER = "server_download_manager";
     String TO_SERVER_GET_VERSION = "server_get_version";
     // The name splits HEART_BEAT, but the value is "server_heartbeat" with no underscore, so the
     // string cannot be built from the name.
     String TO_SERVER_HEART_BEAT = "server_heartbeat";
     String TO_SERVER_INIT = "server_init";
     // The value omits "to": it is "server_jump_community", not "server_jump_to_community".
     String TO_SERVER_JUMP_TO_COMMUNITY = "server_jump_community";
     // The value contains "query", which the name lacks: "server_query_keep_live_switch".
     String TO_SERVER_KEEP_LIVE_SWITCH = "server_query_keep_live_switch";
     // NOTICE_PAY_FINISH and NOTICE_PAY_PULL_UP share the prefix "server_notice_pay_", so they
     // must be told apart by the full value rather than a prefix test.
     String TO_SERVER_NOTICE_PAY_FINISH = "server_notice_pay_finish";
     String TO_SERVER_NOTICE_PAY_PULL_UP = "server_notice_pay_pull_up";
     String TO_SERVER_QUERY_TASK_DOWNLOAD = "server_query_task_download";
     String TO_SERVER_REPORT_DATA = "server_report_data";
     String TO_SERVER_REPORT_GAME_INFO = "server_report_game_info";
     String TO_SERVER_RUN_BACKGROUND_INVISIBLE = "server_run_background_invisible";
     String TO_SERVER_SDK_INITIATE = "server_sdk_initiate";
     String TO_SERVER_SHOW_GAME_EXIT_DIALOG = "server_show_game_exit_dialog";
     String TO_SERVER_SHOW_GAME_OVER_DIALOG = "server_show_game_over_dialog";
     // Renaming a Java field here leaves its string unchanged; only editing the literal alters
     // what gets compared.
     String TO_SERVER_UNAPPLY_RES = "server_unapply_res";

     // Exposes the Companion singleton as an implicitly public interface field; because the
     // Companion constants are static, they can also be read without it.
     static final Companion INSTANCE = Companion.$$INSTANCE;

     // Nested in an interface, this class is implicitly public and static; each constant inside
     // repeats the interface constant of the same name with the same value, so
     // Companion.TO_SERVER_INIT and MessageType.TO_SERVER_INIT are equal strings.
     final class Companion {

         /**
          * Created eagerly when Companion is first initialized, and the only instance there is
          * because the constructor is private.
          */
         static final Companion $$INSTANCE = new Companion();

         /**
          * server get version
          */
         public static final String TO_SERVER_GET_VERSION = "server_get_version";

         /**
          * server check update
          */
         public static final String TO_SERVER_CHECK_UPDATE = "server_check_update";

         /**
          * server unapply resource
          */
         public static final String TO_SERVER_UNAPPLY_RES = "server_unapply_res";

         /**
          * server sdk init
          */
         public static final String TO_SERVER_SDK_INITIATE = "server_sdk_initiate";

         /**
          * server jump to game community
          */
         public static final String TO_SERVER_JUMP_TO_COMMUNITY = "server_jump_community";

         /**
          * server heartbeat
          */
         public static final String TO_SERVER_HEART_BEAT = "server_heartbeat";


         /**
          * server report game info
          */
         public static final String TO_SERVER_REPORT_GAME_INFO = "server_report_game_info";


         /**
          * server check connect
          */
         public static final String TO_SERVER_CONNECT = "server_connect";

         /**
          * server core run background invisible
          */
         public static final String TO_SERVER_RUN_BACKGROUND_INVISIBLE = "server_run_background_invisible";

         /**
          * server pull up pay activity
          */
         public static final String TO_SERVER_NOTICE_PAY_PULL_UP = "server_notice_pay_pull_up";

         /**
          * notice pay finish
          */
         public static final String TO_SERVER_NOTICE_PAY_FINISH = "server_notice_pay_finish";

         /**
          * server get download manager
          */
         public static final String TO_SERVER_DOWNLOAD_MANAGER = "server_download_manager";

         /**
          * server show game over dialog
          */
         public static final String TO_SERVER_SHOW_GAME_OVER_DIALOG = "server_show_game_over_dialog";

         /**
          * server show game exit dialog
          */
         public static final String TO_SERVER_SHOW_GAME_EXIT_DIALOG = "server_show_game_exit_dialog";

         /**
          * server core run init
          */
         public static final String TO_SERVER_INIT = "server_init";

         /**
          * core notify server Download finish
          */
         public static final String TO_SERVER_DOWNLOAD_FINISH = "server_download_finish";

         /**
          * server query download task info
          */
         public static final String TO_SERVER_QUERY_TASK_DOWNLOAD = "server_query_task_download";

         /**
          * server query keep live switch
          */
         public static final String TO_SERVER_KEEP_LIVE_SWITCH = "server_query_keep_live_switch";

         /**
          * server report data
          */
         public static final String TO_SERVER_REPORT_DATA = "server_report_data";

         /**
          * client get core version
          */
         public static final String TO_CLIENT_GET_VERSION = "client_get_version";

         /**
          * core notify CP Client they have been disconnected
          */
         public static final String TO_CLIENT_DISCONNECT = "client_disconnect";

         /**
          * client install package normally
          */
         public static final String TO_CLIENT_INSTALL_PACKAGE_NORMAL = "client_install_package_normal";

         /**
          * client get sp data
          */
         public static final String TO_CLIENT_GET_SP = "client_get_sp";

         /**
          * client put sp data
          */
         public static final String TO_CLIENT_PUT_SP = "client_put_sp";

         /**
          * client kill process
          */
         public static final String TO_CLIENT_KILL_PROCESS = "client_kill_process";

         /**
          * client start dialog activity
          */
         public static final String TO_CLIENT_START_DIALOG_ACTIVITY = "client_start_dialog_activity";

         /**
          * client app market detail jump
          */
         public static final String TO_CLIENT_APP_MARKET_DETAIL_JUMP = "client_app_market_detail_jump";

         /**
          * save exit dialog data
          */
         public static final String TO_CLIENT_SAVE_EXIT_DIALOG_DATA = "client_save_exit_dialog_data";

         /**
          * client show toast
          */
         public static final String TO_CLIENT_SHOW_TOAST = "client_show_toast";

         /**
          *  登录荣耀账号
          */
         public static final String TO_CLIENT_LOGIN_HONOR_ACCOUNT = "client_login_honor_account";


         /**
          * 打开荣耀账号进行操作
          */
         public static final String TO_CLIENT_OPEN_HONOR_ACCOUNT = "client_open_honor_account";
         /**
          * client run on visible
          */
         public static final String TO_CLIENT_RUN_ON_VISIBLE = "client_run_on_visible";

         /**
          *  client start activity by intent
          */
         public static final String TO_CLIENT_INTENT_START_ACTIVITY = "client_intent_start_activity";

         /**
          * get tracking info
          */
         public static final String TO_CLIENT_GET_TRACKING_INFO = "client_get_tracking_info";

         /**
          * start download
          */
         public static final String TO_CLIENT_START_DOWNLOAD = "client_start_download";

         /**
          * Private, so $$INSTANCE is the only Companion that can exist.
          */
         private Companion() {
         }
     }


}
