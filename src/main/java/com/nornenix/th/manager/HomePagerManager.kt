package com.nornenix.th.manager

/**
 * A one-shot request for the home tab to show on its next resume (1 shopping, 3 pharmacy,
 * 5 profile); home clears it after use.
 */
object HomePagerManager {
    /**
     * Null means no tab has been requested.
     */
    var typePager: Int? = null
}
