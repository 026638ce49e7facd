package com.nornenix.th.framework.http

/**
 * A loading indicator a request callback shows while its call runs and hides when it ends.
 */
interface ProgressBarOwn {
    /**
     * Called once, from the callback's constructor.
     */
    fun show()
    /**
     * Called on the main thread when the reply or failure arrives.
     */
    fun hide()
}
