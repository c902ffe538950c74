package app.sdk.handler

import android.os.Parcelable
import com.hihonor.gamecenter.fallback.core.bean.exit.ExitDataBean
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil

/**
 * server_show_game_exit_dialog: the client sends back the exit data it saved (client_save_exit_data);
 * the session's ExitHandler shows the exit dialog from it and answers.
 */
class ExitDialogHandler : AsyncHandler() {
    override fun handleRequest(request: RequestWithSession, callback: Callback2) {
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        val json = (request.message.body.getParcelable<Parcelable>("msg_body_data") as? MessageStringBean)?.message
        JsonUtil.parse(json, ExitDataBean::class.java)?.let { request.session.exitData = it }
        request.session.getExitHandler().requestExit(request, callback)
    }
}
