package com.nornenix.th.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

/**
 * Loads a product image; the given drawable shows while loading and stays when the product has
 * no image or it cannot be loaded.
 */
class ImageLoaderProductUtils {

    companion object {
        fun loadImage(context: Context, image: String?, imageView: ImageView, centerCrop: Boolean, resource: Int) {
            // A null image or a failed load shows resource, the same drawable as the placeholder.
            var glide: RequestBuilder<*> = Glide.with(context)
                .load(image)
                .placeholder(resource)
                .error(resource)

            if (centerCrop) {
                // Reassigned because centerCrop() returns the builder that the load has to go on
                // with.
                glide = glide.centerCrop()
            }

            glide.into(imageView)
        }
    }
}
