/*
 * Serializable description of an image source. A new instance starts as NONE with no file, and
 * create switches it to LOCAL with the given file.
 */
package com.nornenix.th.domain

import java.io.File
import java.io.Serializable

class ImageProvider : Serializable {
    private var type: ImageProviderType? = null
    var file: File? = null
        private set

    init {
        type = ImageProviderType.NONE
    }

    companion object {

        fun create(file: File): ImageProvider {
            val imageProvider = ImageProvider()
            imageProvider.type = ImageProviderType.LOCAL
            imageProvider.file = file
            return imageProvider
        }
    }

}
