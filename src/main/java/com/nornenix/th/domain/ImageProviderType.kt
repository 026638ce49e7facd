/*
 * Image source kinds: ImageProvider starts as NONE, and create sets LOCAL.
 */
package com.nornenix.th.domain

enum class ImageProviderType {
    LOCAL,
    REMOTE,
    NONE
}
