/*
 * Formats messages and writes them to the Android log at a chosen level, optionally appending the
 * source file and line of a stack frame found by matching the tag against class names. All output
 * is suppressed while the private enabled flag is false. debug and error both go through
 * logInternal, which joins the message parts, builds either a location-suffixed or a tag-prefixed
 * line, and maps the level to the matching Log call.
 */
package talnenix.crypto

import android.text.TextUtils
import android.util.Log

object TalneNixLogger {
    private var enabled: Boolean = false

    /**
     * Scans the current thread's stack from the innermost frame outward and returns the first
     * frame whose class name contains the given text, or null if none does.
     */
    private fun findCallerElement(skipClassName: String): StackTraceElement? {
        val stackTraceElements = Thread.currentThread().stackTrace
        for (element in stackTraceElements) {
            if (element.className.contains(skipClassName)) {
                return element
            }
        }
        return null
    }

    fun debug(tag: String, str: String) {
        logInternal(tag, Log.DEBUG, str)
    }

    fun error(tag: String, str: String) {
        logInternal(tag, Log.ERROR, str)
    }

    private fun logInternal(tag: String, logLevel: Int, vararg msg: String?) {
        if (!enabled) {
            return
        }
        val sb = StringBuilder()
        // Parts are joined with ", ", and a null part appends the text null.
        for (i in msg.indices) {
            val s = msg[i]
            sb.append(s)
            if (i == msg.size - 1) {
                break
            } else {
                sb.append(", ")
            }
        }
        var logInfo = sb.toString()
        val caller = callerLocation(tag)
        // Without a location, the line reads "tag: message", or just the tag when the message is
        // empty, or just the message when the tag is empty. With a location, the tag is not
        // prefixed, and nine spaces separate the message from the location.
        logInfo = if (TextUtils.isEmpty(caller)) {
            val builder = StringBuilder()
            if (!TextUtils.isEmpty(tag)) {
                builder.append(tag)
                if (!TextUtils.isEmpty(logInfo)) {
                    builder.append(": ")
                    builder.append(logInfo)
                }
            } else {
                builder.append(logInfo)
            }
            builder.toString()
        } else {
            sb.append("         ").append(formatLocation(caller))
            sb.toString()
        }
        // Any level other than the five listed is dropped without output.
        when (logLevel) {
            Log.VERBOSE -> {
                Log.v(tag, logInfo)
            }

            Log.DEBUG -> {
                Log.d(tag, logInfo)
            }

            Log.INFO -> {
                Log.i(tag, logInfo)
            }

            Log.WARN -> {
                Log.w(tag, logInfo)
            }

            Log.ERROR -> {
                Log.e(tag, logInfo)
            }

            else -> {}
        }
    }

    private fun callerLocation(skipClassName: String): String? {
        val builder = StringBuilder()
        val caller = findCallerElement(skipClassName)
        // The result looks like (Foo.kt:42). If no frame's class name contains the tag, null is
        // returned and the tag-prefixed form is used instead.
        if (caller != null) {
            /* caller file name & line number */
            builder.append("(")
                .append(caller.fileName)
                .append(":")
                .append(caller.lineNumber)
                .append(")")
            return builder.toString()
        }
        return null
    }

    fun debugDefault(str: String) {
        // Writes at error level under the fixed tag "TalneNix", despite the name.
        error("TalneNix", str)
    }

    private fun formatLocation(location: String?): String? {
        // Returns the location unchanged, so the appended text is exactly what callerLocation
        // built.
        return location
    }
}
