package app.webview2

import dialog.FloatDialogListener
import session.Session

/**
 * Holds the session, start counter and optional listener registered for a package.
 */
data class WebViewBean(
    private val packageName: String,
    val session: Session,
    var startCount: Int,
    val floatDialogListener: FloatDialogListener?
) {
}
