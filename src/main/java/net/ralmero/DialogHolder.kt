package net.ralmero

import android.util.Log
import java.util.logging.Level
import java.util.logging.LogRecord

/** JUL 日志的去处：[logWriter] 把记录写到 android.util.Log。 */
internal object DialogHolder {
    val logWriter = LogWriter()

    class LogWriter {
        fun write(loggerName: String?, level: Int, message: String?, t: Throwable?) {
            var text = message ?: ""
            if (t != null) text += "\n" + Log.getStackTraceString(t)
            Log.println(level, loggerName ?: "OkHttp", text)
        }
    }
}

/** JUL level to Android priority: above INFO is WARN, INFO is INFO, below is DEBUG. */
internal fun levelOf(record: LogRecord): Int = when {
    record.level.intValue() > Level.INFO.intValue() -> Log.WARN
    record.level.intValue() == Level.INFO.intValue() -> Log.INFO
    else -> Log.DEBUG
}
