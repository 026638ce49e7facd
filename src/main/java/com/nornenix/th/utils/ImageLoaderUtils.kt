/*
 * Loads an image reference into an ImageView with Glide, building a single request to which
 * rounding, a placeholder and center cropping are added only when asked for. The request starts
 * loading when into is called.
 */
package com.nornenix.th.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class ImageLoaderUtils {

    companion object{
        fun loadImage(context: Context,image: String? , imageView : ImageView, centerCrop : Boolean, resource : Int? = null, roundCorners : Boolean = false)
        {

            val requestOptions = RequestOptions()
            var glide : RequestBuilder<*> = Glide.with(context)
                    .load(image)

            if(roundCorners){
                // Scales the image to fit inside the view, then rounds its corners with a
                // 100-pixel radius.
                glide = glide.transform(CenterInside() , RoundedCorners(100))
            }

            resource?.let {
                // The resource id is shown while the image loads.
                glide = glide.placeholder(it)
            }

            if(centerCrop){
                glide = glide.centerCrop()
            }

            glide.into(imageView)
        }
    }
}
