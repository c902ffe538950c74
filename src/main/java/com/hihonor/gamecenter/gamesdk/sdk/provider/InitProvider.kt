/*
 * Hands the host Application to GCJointSdk when Android creates this provider, so the SDK is set
 * up without an explicit call from the app; the provider serves no data.
 */
package com.hihonor.gamecenter.gamesdk.sdk.provider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk

class InitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // The cast expects the provider's context to be an Application; any other context throws
        // ClassCastException.
        GCJointSdk.setApplication(context as Application)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Every data method returns null or reports 0 affected rows.
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
}
