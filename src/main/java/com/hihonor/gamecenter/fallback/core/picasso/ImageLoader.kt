package com.hihonor.gamecenter.fallback.core.picasso

import android.content.Context
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

/**
 * Image loading of the dialogs, handed on to Picasso.
 */
class ImageLoader private constructor(private val picasso: Picasso) {

    // An empty url loads nothing and leaves the placeholder in place.
    fun load(context: Context, url: String?): RequestCreator =
        picasso.load(if (url.isNullOrEmpty()) null else url)

    companion object {
        // Placeholder and error image of every dialog picture.
        @JvmField
        val DEFAULT_IMAGE: Int = R.drawable.gcjoint_sdk_image_placeholder

        @JvmStatic
        fun with(context: Context): ImageLoader = ImageLoader(Picasso.with(context))
    }
}
