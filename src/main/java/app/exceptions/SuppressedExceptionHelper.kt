/*
 * Attaches one throwable to another as suppressed. It uses Throwable.addSuppressed when the
 * detected Android SDK level is 19 or higher, or when the level is unknown, and otherwise defers
 * to the base handler.
 */
package app.exceptions

import app.exception.BaseSuppressionHandler

open class SuppressedExceptionHelper : BaseSuppressionHandler() {

    /**
     * An unknown level (null, for example when the reflective lookup fails) counts as new enough,
     * so addSuppressed is chosen.
     */
    private fun sdkAtLeast(apiLevel: Int): Boolean {
        if (AndroidSdkVersion.sdkInt == null) return true
        return requireNotNull(AndroidSdkVersion.sdkInt) >= apiLevel
    }

    override fun suppress(cause: Throwable, exception: Throwable) {
        if (sdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.suppress(cause, exception)
        }
    }

    private object AndroidSdkVersion {
        // Only a positive SDK level counts as a known version
        val sdkInt: Int? = try {
            @Suppress("PrivateApi")
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
