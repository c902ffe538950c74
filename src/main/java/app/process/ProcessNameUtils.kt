/*
 * Finds the current process name by trying three sources in order and caches the first non-empty
 * result in processName. The platform API is tried first on Android P and above, then a reflective
 * call into ActivityThread, and last a pid scan of ActivityManager's running processes. Because
 * the cache is tested with isEmpty, a null or empty outcome does not count as cached, and all
 * sources are tried again on the next call.
 */
package app.process

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils

/**
 * 描述: 获取进程名
 */
object ProcessNameUtils {

    private var processName: String? = null

    /**
     * Null below API 28, because Application.getProcessName exists only from P.
     */
    private val processNameFromApi: String?
        get() {
            var processName: String? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName()
            }
            return processName
        }

    fun getProcessName(context: Context): String? {
        if (!TextUtils.isEmpty(processName)) {
            return processName
        }

        processName = processNameFromApi
        if (!TextUtils.isEmpty(processName)) {
            return processName
        }

        processName = processNameFromActivityThread
        if (!TextUtils.isEmpty(processName)) {
            return processName
        }

        // Last resort: its result is stored and returned even when it is null.
        processName = processNameFromActivityManager(context)
        return processName
    }

    /**
     * Matches this process's pid against the running-processes list; returns null when the list is
     * null or no entry matches.
     */
    private fun processNameFromActivityManager(context: Context): String? {
        val myPid = android.os.Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val runningAppProcesses = manager.runningAppProcesses
        if (runningAppProcesses != null) {
            for (process in runningAppProcesses) {
                if (process.pid == myPid) {
                    return process.processName
                }
            }
        }

        return null
    }

    /**
     * Any failure yields null instead of an exception, whether loading the class, finding or
     * invoking currentProcessName fails, or the call returns a non-String.
     */
    private val processNameFromActivityThread: String?
        get() {
            var processName: String? = null
            try {
                @SuppressLint("PrivateApi") val activityThread = Class.forName(
                    "android.app.ActivityThread", false, Application::class.java.classLoader
                )
                val methodName = "currentProcessName"
                @SuppressLint("BlockedPrivateApi") val getProcName = activityThread.getDeclaredMethod(methodName)
                getProcName.isAccessible = true
                // The receiver is null because currentProcessName is called as a static method.
                val returnObj = getProcName.invoke(null)
                if (returnObj is String) {
                    processName = returnObj
                }
            } catch (th: Throwable) {
                processName = null
            }
            return processName
        }
}
