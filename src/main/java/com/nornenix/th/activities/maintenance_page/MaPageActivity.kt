/*
 * Shows a full-screen image for a maintenance page. The caller builds the intent with create,
 * which stores a MaResponse under EXTRA_MA_PAGE. onCreate reads that response back and passes its
 * mobile_image URL to ImageLoaderUtils for the image_ma view.
 */
package com.nornenix.th.activities.maintenance_page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.ma_page.MaResponse
import com.nornenix.th.utils.ImageLoaderUtils

class MaPageActivity : AbstractActivity() {
    private var maPage: MaResponse? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ma_page)
        // If the extra is missing, maPage stays null and imageUrl is null, and the null URL is
        // still handed to the loader.
        maPage = intent.getParcelableExtra("EXTRA_MA_PAGE")
        val imageUrl = maPage?.mobile_image

        ImageLoaderUtils.loadImage(
            this,
            imageUrl,
            findViewById<ImageView>(R.id.image_ma),
            true
        )

    }

    companion object {
        fun create(context: Context,response: MaResponse?): Intent {
            val intent = Intent(context, MaPageActivity::class.java)
            intent.putExtra("EXTRA_MA_PAGE", response)
            return intent
        }
    }
}
