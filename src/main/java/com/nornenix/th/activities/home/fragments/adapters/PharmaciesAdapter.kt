/*
 * Lists banners, each showing its name and cover thumbnail, and passes the tapped Banner to the
 * callback. addAll replaces the data, and addLoadMoreItems appends a page while notifying only the
 * new range. The caller-set displayType is read when views are created, and a value of 1 narrows
 * each row so several fit across the screen. Each holder keeps its current banner, so the click
 * listener installed once at creation always reports the latest bound item.
 */
package com.nornenix.th.activities.home.fragments.adapters

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.domain.banner.Banner
import com.nornenix.th.utils.ImageLoaderUtils

/**
 * The callback receives the whole Banner object, not only its fields.
 */
class PharmaciesAdapter(
    private val completionBlock: (Banner) -> Unit
) : RecyclerView.Adapter<PharmaciesAdapter.PharmacyViewHolder>() {
    private var items = arrayListOf<Banner>()
    /**
     * The default 0 keeps the inflated width. The value is only read in onCreateViewHolder, so it
     * has to be set before rows are created, and changing it later affects only new holders.
     */
    private var displayType = 0

    /**
     * set display type
     */
    fun setDisplayType(displayType: Int) {
        this.displayType = displayType
    }

    /**
     * add all
     */
    fun addAll(list: ArrayList<Banner>?) {
        if (list != null) {
            items.clear()
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * add load more items
     */
    fun addLoadMoreItems(list: ArrayList<Banner>?) {
        if (list != null) {
            val start = items.size
            items.addAll(list)
            notifyItemRangeInserted(start, list.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PharmacyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.view_list_pharmacy_item,
                parent, false)
        // The width comes from the whole screen's metrics rather than from the parent: 1080 px /
        // 1.9 gives 568 px.
        if (displayType == 1) {
            val lp = view.layoutParams
            lp.width = (Resources.getSystem().displayMetrics.widthPixels / 1.9).toInt()
            view.layoutParams = lp
        }
        return PharmacyViewHolder(displayType, completionBlock, view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PharmacyViewHolder, position: Int) {
        holder.onBind(items[position])
    }

    @SuppressLint("ClickableViewAccessibility")
    class PharmacyViewHolder internal constructor(
        displayType: Int,
        completionBlock: (Banner) -> Unit,
        itemView: View
    ) : BaseViewHolder(displayType, itemView) {

        /**
         * This is null until the first onBind, so a tap before then does nothing.
         */
        private var product: Banner? = null

        init {
            // The listener is set once and reads product when tapped, so rebinding the holder
            // needs no new listener.
            itemView.setOnClickListener {
                product?.let { e -> completionBlock(e) }
            }
        }

        /**
         * Views are found again on every bind instead of being cached in the holder.
         */
        fun onBind(product: Banner) {
            this.product = product
            // BIND NAME
            itemView.findViewById<TextView>(R.id.titleTextView).text = product.name
            val context = itemView.context
            // A missing coverImage passes a null URL to the loader.
            ImageLoaderUtils.loadImage(
                context,
                product.coverImage?.thumbnailUrl,
                itemView.findViewById<ImageView>(R.id.imageView),
                true
            )
        }
    }

    /**
     * This is the abstract parent of the banner holder, and it is built with the display type and
     * item view.
     */
    abstract class BaseViewHolder internal constructor(displayType: Int, itemView: View) :
        RecyclerView.ViewHolder(itemView)

    companion object
}
