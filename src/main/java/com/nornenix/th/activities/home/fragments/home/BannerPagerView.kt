package com.nornenix.th.activities.home.fragments.home

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Holder view for the banner pager of epoxy_banner_pager. */
class BannerPagerView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet)
