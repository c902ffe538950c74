package app.sdk.handler

import com.hihonor.gamecenter.fallback.core.session.RequestWithSession

/**
 * server_show_game_exit_dialog: the session's ExitHandler shows the exit dialog and answers.
 */
class ExitDialogHandler : AsyncHandler() {
    override fun handleRequest(request: RequestWithSession, callback: Callback2) {
        request.session.getExitHandler().requestExit(request, callback)
    }
}
