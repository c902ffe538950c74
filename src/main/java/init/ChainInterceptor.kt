/*
 * Base for one init chain step: the base proceed only records the step's chain index in
 * session.errorCode, and subclasses supply execute.
 */
package init

import java.io.IOException
import session.Session

abstract class ChainInterceptor(private val session: Session) {

    var index = 0

    @Throws(IOException::class)
    open fun proceed(callback: Callback2?) {
        session.errorCode = this.index
    }

    interface Callback2 {
        fun run()
    }

    abstract fun execute()
}
