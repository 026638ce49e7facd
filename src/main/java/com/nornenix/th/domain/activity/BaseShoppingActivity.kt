package com.nornenix.th.domain.activity

import android.annotation.SuppressLint

/**
 * Base of the shop browsing screens (categories, departments).
 */
@SuppressLint("Registered")
open class BaseShoppingActivity : AbstractActivity()
