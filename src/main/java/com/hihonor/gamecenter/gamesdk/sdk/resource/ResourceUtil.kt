/*
 * Looks up resource IDs of a given type by name in the context's package, or, in direct mode,
 * returns the caller's defaultResId with no lookup. Every getter takes the same arguments and
 * branches on one shared flag that setResourceIdMode sets, so a mode change applies to all later
 * calls in the process.
 */
package com.hihonor.gamecenter.gamesdk.sdk.resource

import android.content.Context

object ResourceUtil {
    /**
     * False means look up by name; it starts false, so name lookup is the default until
     * setResourceIdMode is called.
     */
    private var useDefaultResId = false
    /**
     * Values for setResourceIdMode; any value other than MODE_GET_ID_DIRECTLY selects name lookup,
     * so passing 5 behaves like MODE_GET_ID_BY_NAME.
     */
    const val MODE_GET_ID_BY_NAME = 0
    const val MODE_GET_ID_DIRECTLY = 1
    /**
     * Standard URI of the res-auto namespace used for custom attributes declared in an app's own
     * resources.
     */
    const val NAMESPACE = "http://schemas.android.com/apk/res-auto"

    fun getStyleId(
        context: Context,
        resName: String,
        defaultResId: Int
    ): Int {
        if (useDefaultResId) {
            return defaultResId
        }
        // Resources.getIdentifier returns 0 when no style of that name exists under
        // context.packageName, so callers must treat 0 as not found; the same holds for every
        // getter below.
        return context.resources.getIdentifier(
            resName, "style", context.packageName
        )
    }

    fun getAttrId(context: Context, resName: String, defaultResId: Int): Int {
        return if (useDefaultResId) {
            defaultResId
        } else context.resources.getIdentifier(
            resName, "attr", context.packageName
        )
    }

    fun getBoolId(context: Context, resName: String, defaultResId: Int): Int {
        return if (useDefaultResId) {
            defaultResId
        } else context.resources.getIdentifier(
            resName, "bool", context.packageName
        )
    }

    fun getColorId(context: Context, resName: String, defaultResId: Int): Int {
        return if (useDefaultResId) {
            defaultResId
        } else context.resources.getIdentifier(
            resName, "color", context.packageName
        )
    }

    fun getLayoutId(context: Context, resName: String, defaultResId: Int): Int {
        return if (useDefaultResId) {
            defaultResId
        } else {
            context.resources.getIdentifier(
                resName,
                "layout",
                context.packageName
            )
        }
    }

    /**
     * Resolves view IDs, whether declared with @+id in a layout or in an ids resource file.
     */
    fun getIdId(context: Context, resName: String, defaultResId: Int): Int {
        return if (useDefaultResId) {
            defaultResId
        } else context.resources.getIdentifier(resName, "id", context.packageName)
    }

    fun getStringId(context: Context, resName: String, defaultResId: Int): Int {
        return if (useDefaultResId) {
            defaultResId
        } else {
            context.resources.getIdentifier(
                resName,
                "string",
                context.packageName
            )
        }
    }

    fun getDrawableId(context: Context, resName: String, defaultResId: Int): Int {
        return if (useDefaultResId) {
            defaultResId
        } else context.resources.getIdentifier(
            resName,
            "drawable",
            context.packageName
        )
    }

    fun getPluralsId(context: Context, resName: String, defaultResId: Int): Int {
        return if (useDefaultResId) {
            defaultResId
        } else context.resources.getIdentifier(
            resName,
            "plurals",
            context.packageName
        )
    }

    fun getRawId(context: Context, resName: String, defaultResId: Int): Int {
        return if (useDefaultResId) {
            defaultResId
        } else context.resources.getIdentifier(
            resName, "raw", context.packageName
        )
    }

    fun getArrayId(context: Context, resName: String, defaultResId: Int): Int {
        return if (useDefaultResId) {
            defaultResId
        } else context.resources.getIdentifier(
            resName,
            "array",
            context.packageName
        )
    }

    fun getDimenId(context: Context, resName: String, defaultResId: Int): Int {
        return if (useDefaultResId) {
            defaultResId
        } else context.resources.getIdentifier(
            resName, "dimen", context.packageName
        )
    }

    /**
     * Only MODE_GET_ID_DIRECTLY turns direct mode on; any other value turns it back off.
     */
    fun setResourceIdMode(modeGetIdDirectly: Int) {
        useDefaultResId = modeGetIdDirectly == MODE_GET_ID_DIRECTLY
    }

    /**
     * Read-only view of the current mode; true means the getters skip name lookup.
     */
    val isUseDefaultResId: Boolean
        get() = useDefaultResId
}
