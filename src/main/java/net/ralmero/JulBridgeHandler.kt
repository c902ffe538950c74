/*
 * Forwards each java.util.logging record's logger name, mapped level, unformatted message and
 * throwable to DialogHolder.logWriter; flush and close are no-ops because nothing is buffered or
 * owned.
 */
package net.ralmero

import java.util.logging.Handler
import java.util.logging.LogRecord

/** 将 `java.util.logging.Logger` 上记录的日志重定向到 [DialogHolder.logWriter]。 */
internal object JulBridgeHandler : Handler() {

    /** 将 JUL 日志记录转交给 [DialogHolder.logWriter]。 */
    override fun publish(record: LogRecord) {
        val name = record.loggerName
        val level = levelOf(record)
        val message = record.message
        DialogHolder.logWriter.write(name, level, message, record.thrown)
    }

    override fun flush() {
    }

    override fun close() {
  }
}
