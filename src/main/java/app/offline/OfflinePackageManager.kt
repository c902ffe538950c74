/*
 * Extracts zipped web packages into a private app directory and serves WebView requests from the
 * files of the current numbered version folder. A background cleanup calls listVersions, which
 * picks the highest numeric folder as currentVersion and deletes every other entry. Until that
 * runs, currentVersion is -1 and no request is intercepted. Extracted entries become servable only
 * if their paths begin with a numeric folder, because resolveLocalFile looks under <html
 * dir>/<version>. updateOfflineMode reads an "offline" query parameter from a page URL and can
 * switch interception off.
 */
package app.offline

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Collections
import java.util.zip.ZipFile

object OfflinePackageManager {
    /**
     * The cleanup writes this field on a pool thread, while shouldInterceptRequest reads it on the
     * WebView's request thread.
     */
    @Volatile
    private var currentVersion = -1
    /**
     * When true, shouldInterceptRequest returns null for every request; only updateOfflineMode
     * sets it.
     */
    private var offlineMode = false
    private val tag = "OfflinePackageManager"

    /**
     * Deletes only a regular file; a missing path or a directory is left alone.
     */
    private fun deleteFile(file: File) {
        if (file.exists() && file.isFile) {
            file.delete()
        }
    }

    fun scheduleCleanup() {
        ThreadPoolHelper.execute { cleanStaleVersions() }
    }

    private fun cleanStaleVersions() {
        val localDir = getHtmlDir(AppContextHolder.getAppContext())
        // A null listing (not a directory, or an I/O error) ends the cleanup silently.
        val htmlList = localDir.list() ?: return
        if (htmlList.isEmpty()) {
            SDKLog.d(tag, "localDir is empty")
            return
        }
        // listVersions also sets currentVersion, so this cleanup is what turns on interception.
        val pathList = listVersions()
        // Every entry except the chosen version is removed, including stray files and non-numeric
        // folders.
        for (dirPath in pathList) {
            SDKLog.d(tag, "deleteRecursively localDir->$localDir,dirPath->$dirPath")
            deleteRecursively(File(localDir, dirPath))
        }
    }

    fun installPackage(filePath: String) {
        SDKLog.d(tag, "installOfflinePackageFile----filePath:$filePath")
        val htmlDir = getHtmlDir(AppContextHolder.getAppContext())
        if (!htmlDir.exists()) {
            htmlDir.mkdirs()
        }
        // use closes the archive even if extraction throws; the exception then propagates and the
        // source zip is kept.
        ZipFile(filePath).use { zip ->
            val rootPath = htmlDir.canonicalPath + File.separator
            Collections.list(zip.entries()).forEach { entry ->
                val file = File(htmlDir, entry.name)
                val canonicalPath = file.canonicalPath
                // Skip entries that would end up outside the package directory
                if (!canonicalPath.contains("../") && canonicalPath.startsWith(rootPath)) {
                    if (entry.isDirectory) {
                        file.mkdirs()
                    } else {
                        // Parents are created because archives may list files without separate
                        // directory entries.
                        file.parentFile?.mkdirs()
                        // An existing file at the same path is overwritten.
                        zip.getInputStream(entry).use { input ->
                            FileOutputStream(file).use { output ->
                                input.copyTo(output)
                            }
                        }
                    }
                }
            }
        }
        // The source zip is deleted only after every entry has been processed.
        deleteFile(File(filePath))
    }

    fun shouldInterceptRequest(webView: WebView, uri: Uri): WebResourceResponse? {
        // -1 means the cleanup has not chosen a version yet.
        if (currentVersion < 0) return null
        if (offlineMode) return null
        // SVG requests always fall through to the network.
        if (uri.toString().endsWith(".svg")) return null
        // Any exception, such as the host!! below on a hostless URL or an I/O error from
        // canonicalPath, yields null, so the WebView loads normally.
        try {
            val scheme = uri.scheme
            if (scheme != null && (scheme == "http" || scheme == "https")) {
                val fileDir = resolveLocalFile(webView.context, uri.host!!, uri.path)
                // Only existing regular files are served; otherwise null lets the request go to
                // the network.
                if (fileDir != null && fileDir.exists() && fileDir.isFile) {
                    return prepareResponse(fileDir, getMimeType(uri.toString()))
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    private fun getMimeType(url: String): String {
        val path = Uri.parse(url).path
        // Only the path is checked, so a query string does not hide the extension: "/a/app.js?v=3"
        // gives application/x-javascript. Unlisted types, such as .json, get text/html.
        return when {
            path!!.endsWith(".css") -> "text/css"
            path.endsWith(".js") -> "application/x-javascript"
            path.endsWith(".jpg") -> "image/*"
            path.endsWith(".gif") -> "image/*"
            path.endsWith(".png") -> "image/*"
            path.endsWith(".jpeg") -> "image/*"
            path.endsWith(".webp") -> "image/*"
            path.endsWith(".bmp") -> "image/*"
            else -> "text/html"
        }
    }

    private fun prepareResponse(file: File, mimeType: String): WebResourceResponse {
        // May be null if the file cannot be opened.
        val inputStream = openStream(file)
        // The constructor with status and headers exists from API 21; older devices get the basic
        // form.
        return if (Build.VERSION.SDK_INT >= 21) {
            val headers = HashMap<String, String>(2)
            headers["Access-Control-Allow-Headers"] = "Content-Type"
            WebResourceResponse(mimeType, "UTF-8", 200, "ok", headers, inputStream)
        } else {
            WebResourceResponse(mimeType, "UTF-8", inputStream)
        }
    }

    // Maps a request to <html dir>/<version>/<host><path>; directory paths are not served
    private fun resolveLocalFile(context: Context, host: String, path: String?): File? {
        // A request with an empty host is never mapped.
        if (TextUtils.isEmpty(host)) return null
        if (path != null && !path.endsWith("/")) {
            val versionDir = File(getHtmlDir(context), currentVersion.toString())
            val file = File(versionDir, host + path)
            // A path that resolves outside the version folder, such as "/../../x", gives null,
            // while version 3, host "h" and path "/index.html" give <html dir>/3/h/index.html.
            return if (file.canonicalPath.startsWith(versionDir.canonicalPath + File.separator)) file else null
        }
        return null
    }

    /**
     * Depth-first, because a directory can be deleted only after its children are gone; failed
     * deletes are ignored.
     */
    private fun deleteRecursively(file: File) {
        if (!file.exists()) return
        if (file.isFile) {
            file.delete()
        } else if (file.isDirectory) {
            val files = file.listFiles()
            if (files != null) {
                for (child in files) {
                    deleteRecursively(child)
                }
            }
            file.delete()
        }
    }

    // Picks the highest numeric directory as the current version and returns all other entries
    private fun listVersions(): ArrayList<String> {
        // Every name is collected, including the winner, which is removed at the end.
        val versions = ArrayList<String>()
        val htmlDir = getHtmlDir(AppContextHolder.getAppContext())
        val names = htmlDir.list()
        if (names != null) {
            for (name in names) {
                versions.add(name)
                try {
                    // Non-numeric names throw and are skipped.
                    val num = name.toInt()
                    // The comparison starts from the field's existing value, so the result is the
                    // largest of it and all numeric names: names 9, 12 and tmp give 12 when
                    // starting from -1.
                    if (num > currentVersion) {
                        currentVersion = num
                    }
                } catch (e: NumberFormatException) {
                }
            }
        }
        // With no numeric folder, every entry is returned for deletion.
        if (currentVersion != -1) {
            versions.remove(currentVersion.toString())
        }
        return versions
    }

    private fun getHtmlDir(context: Context): File {
        // getDir creates the private directory if it is missing, so callers get a usable path.
        return context.getDir("game_sdk_html", 0)
    }

    private fun openStream(file: File): InputStream? {
        var inputStream = try {
            FileInputStream(file)
        } catch (e: Exception) {
            null
        }
        // Buffers the file stream; returns null when the file could not be opened.
        return if (inputStream != null) BufferedInputStream(inputStream) else inputStream
    }

    fun updateOfflineMode(url: String) {
        try {
            val uri = Uri.parse(url)
            if (uri == null) {
                return
            }
            val scheme = uri.scheme
            // Only http and https URLs change the flag; other schemes keep the previous value.
            if (scheme != null && (scheme == "http" || scheme == "https")) {
                // "?offline=0" sets the flag and stops interception; "?offline=1" or no parameter
                // clears it.
                val value = uri.getQueryParameter("offline")
                if (value == null) {
                    offlineMode = false
                } else if (value == "0") {
                    offlineMode = true
                } else {
                    offlineMode = false
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns -1 until the cleanup has chosen a version.
     */
    fun getCurrentVersion(): Int {
        return currentVersion
    }
}
