/*
 * Turns one HomeFragmentUI snapshot into the Epoxy models of the home screen: a pharmacy banner,
 * then a header banner and a two-column product grid for each of flash sales, promotions of the
 * month, new products and clearance. The controller keeps no state of its own. Every user action
 * goes back to the host through the nullable callbacks passed to the constructor, and a null
 * callback makes that tap do nothing. Product cells share one recipe for discount text, sold
 * progress and bind-time click handlers, repeated per section with its own id prefix. Models are
 * rebuilt whenever new data is set on the typed controller.
 */
package com.nornenix.th.activities.home.epoxy.controller

import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.cardview.widget.CardView
import com.nornenix.th.FlashsaleHomebarBindingModel_
import com.nornenix.th.ProductCellBindingModel_
import com.nornenix.th.R
import com.nornenix.th.SingleBannerBindingModel_
import com.nornenix.th.activities.home.epoxy.model.GridCarouselModel_
import com.nornenix.th.activities.home.views.ViewCountDown
import com.nornenix.th.domain.banner.Banner
import com.airbnb.epoxy.TypedEpoxyController
import com.google.gson.Gson

/**
 * Every callback is optional, but showShopDetail has no default and must be passed explicitly,
 * even if as null. timercallback fires when the flash-sale countdown ends. favoriteProduct returns
 * whether a favourite tap was accepted, and that result decides whether the heart is marked
 * selected.
 */
class HomeFragmentController(
    private val timercallback: (() -> Unit)? = null,
    private val onShowbanner: ((banner: Banner) -> Unit)? = null,
    private val onShowProduct: ((id: String) -> Unit)? = null,
    private val onAllCategories: ((id: String, name: String) -> Unit)? = null,
    private val showShopDetail: ((id: String) -> Unit)?,
    private val onShowPharmacy: ((id: String) -> Unit)? = null,
    private val favoriteProduct: ((item_code: String?) -> Boolean)? = null

    ) :
    TypedEpoxyController<HomeFragmentUI>() {
    /**
     * Epoxy calls this with the data last given to setData, and a null ui builds no models at all.
     * Models are added in the order written, which is their order on screen. Each top-level id is
     * a fixed string, so Epoxy can diff one snapshot against the next.
     */
    override fun buildModels(ui: HomeFragmentUI?) {
        ui?.apply {

            // The pharmacy banner is always added and always shown, whatever the other lists hold.
            SingleBannerBindingModel_().id("bannerPhamacy").dataModel(bannerPhamacyUI)
                .onShow(true).onClickBanner {

                    Log.d("TAG", "buildModels: onShowPharmacy")
                    // Passes the fixed argument "s", not any id taken from the data.
                    onShowPharmacy?.invoke("s")
                }.addTo(this@HomeFragmentController)

            // The countdown bar and the flash-sale banner are added only while there is at least
            // one flash-sale product. With an empty list, neither is added.
            if(flashSaleUI.isNotEmpty()){
                // The countdown targets the end time of the first flash-sale item only. If that
                // item has no flashSale or no end time, 0 is passed.
                FlashsaleHomebarBindingModel_().id("flashSaleTimer")
                    .countDowntime(flashSaleUI.firstOrNull()?.flashSale?.endTimeMilliSec ?: 0)
                    .listener(object : ViewCountDown.CountdownCallBack{
                        // The host learns that the timer has run out only through timercallback,
                        // and a null callback means nothing happens.
                        override fun countdownFinished() {
                            timercallback?.invoke()
                        }

                        // Left empty, so the near-end signal from the countdown view has no effect
                        // here.
                        override fun countdownAboutToFinish() {
                        }
                    })
                    .addTo(this@HomeFragmentController)
                // Inside this block the list is known to be non-empty, so onShow is always true
                // here.
                SingleBannerBindingModel_().id("flashSales").dataModel(bannerFlashSaleUI)
                    .onShow(flashSaleUI.isNotEmpty()).onClickBanner {
                        onShowProduct?.invoke("flashsales-home-config")
                    }.addTo(this@HomeFragmentController)
            }



            // The grid is always built, but addIf attaches it only when there are flash-sale
            // items. Each cell's id is its prefix plus its index, so ids are stable by position
            // rather than by product. The prefixes must stay distinct across the four grids.
            GridCarouselModel_().id("gridProduct")
                .span(2)
                .models(flashSaleUI.mapIndexed { index, it ->

                    val hight = (it.unitPrice!! - (it.dealPrice!!))
                    // The discount is the drop from unit price to deal price as a rounded
                    // percentage. For example, unit 200 and deal 150 give 50*100/200 = 25, shown
                    // as "25%". Both prices must be non-null, or the !! throws inside buildModels.
                    val discount = Math.rint((hight * 100 / it.unitPrice!!).toDouble())
                    // "%.0f" drops any fraction left after rint, and a NaN discount is printed as
                    // "NaN".
                    val myInt = String.format("%.0f", discount)
                    val percent = myInt + "%"
                    // soldProgress is multiplied by 100 and toInt truncates the result, so 0.375
                    // becomes 37.5 and then 37. Items without a flashSale get 0.
                    val values = (it.flashSale?.soldProgress ?: 0.0) * 100

                    // isVisble is true for discounts under 40 or NaN, so a 25 percent deal sets it
                    // and a 50 percent deal clears it. In this grid every cell gets the orange tab
                    // and isVisblePromotion true.
                    ProductCellBindingModel_()
                        .id("ProductListItem$index")
                        .isVisble( discount < 40 || discount.isNaN())
                        .progress(values.toInt())
                        .isVisblePromotion(true)
                        .colorTab(R.color.primary_orange)

                        .percent(percent)
                        .dataModel(it).onBind { model, view, position ->
                            view.dataBinding.root.apply {
                                // Listeners are set in onBind rather than on the model, so each
                                // recycled view gets the handlers of the item it now shows.
                                // Tapping the card passes the product id to showShopDetail.
                                this.findViewById<CardView>(R.id.cardContainer).setOnClickListener { _ ->
                                    showShopDetail?.invoke(it.id)
                                }
                                // A missing rating is shown as zero stars.
                                val b =this.findViewById<AppCompatRatingBar>(R.id.ratingbar)
                                b.rating = it.rating ?: 0f
                                // The review count is written inside parentheses with spaces, so
                                // 12 appears as "( 12 )".
                                if(!it.numberOfReviews.isNullOrEmpty() || it.numberOfReviews != "0"){
                                    this.findViewById<TextView>(R.id.txReviwes).text = "( ${it.numberOfReviews} )"
                                }
                                // The heart's selected state is reset from the item on every bind,
                                // with null read as not favourite. This keeps a recycled view from
                                // carrying over another product's heart.
                                this.findViewById<ImageView>(R.id.imgIsFavorite).isSelected = it.isFavorite ?: false
                                this.findViewById<ImageView>(R.id.imgIsFavorite).setOnClickListener { _ ->
                                    // The heart is marked selected at once when the tap is taken,
                                    // without waiting for the server; a refused tap leaves it as it
                                    // was. A later bind from fresh data restores the real state.
                                    if (favoriteProduct?.invoke(it.item_code) == true) this.findViewById<ImageView>(R.id.imgIsFavorite).isSelected = true
                                }
                                // The sold line joins the localized sold label with the flash-sale
                                // sold quantity, falling back to 0 when the item has no flash
                                // sale.
                                this.findViewById<TextView>(R.id.txQuantity).text = "${this.context.getString(R.string.sold)} ${it.flashSale?.soldQTY ?: 0}"

                            }
                        }
                })
                .addIf(flashSaleUI.isNotEmpty(), this@HomeFragmentController)


            // Like the flash-sale banner, this one is left out entirely when its list is empty. A
            // tap on it calls onShowProduct with the promotion key.
            if(promotionOfMonthUI.isNotEmpty()) {
                SingleBannerBindingModel_().id("bannerPromotionOfMonth")
                    .dataModel(bannerPromotionOfMonth)
                    .onShow(promotionOfMonthUI.isNotEmpty()).onClickBanner {
                        onShowProduct?.invoke("promotion-of-the-month-config")
                    }
                    .addTo(this@HomeFragmentController)
            }
            // Uses the same cell recipe as the flash-sale grid, but the tab colour and
            // isVisblePromotion depend on each item instead of being fixed.
            GridCarouselModel_().id("gridPromotionOfMonth")
                .span(2)
                .models(promotionOfMonthUI.mapIndexed { index, it ->
                    val hight = (it.unitPrice!! - (it.dealPrice!!))
                    val discount = Math.rint((hight * 100 / it.unitPrice!!).toDouble())
                    val myInt = String.format("%.0f", discount)
                    val percent = myInt + "%"
                    // Items without a flash sale get the pink tab, and items that also have a
                    // flash sale get orange, matching the flash-sale grid.
                    val chk = it.flashSale == null
                    val values = (it.flashSale?.soldProgress ?: 0.0) * 100
                    // A null suggest_info counts as different from the empty string. Only an item
                    // whose suggest_info is exactly empty sets isVisblePromotion to false.
                    val isvisble = it.suggest_info != ""
                    ProductCellBindingModel_()
                        .id("PromotionOfMonthProductListItem$index")
                        .isVisble( discount < 40 || discount.isNaN())
                        .isVisblePromotion(isvisble)
                        .progress(values.toInt())
                        .colorTab(
                            if (chk) {
                                R.color.pink
                            } else {
                                R.color.primary_orange
                            }
                        )
                        .percent(percent)
                        .dataModel(it).onBind { model, view, position ->
                            view.dataBinding.root.apply {
                                this.findViewById<CardView>(R.id.cardContainer).setOnClickListener { _ ->
                                    showShopDetail?.invoke(it.id)
                                }
                                val b =this.findViewById<AppCompatRatingBar>(R.id.ratingbar)
                                b.rating = it.rating ?: 0f
                                if(!it.numberOfReviews.isNullOrEmpty() || it.numberOfReviews != "0"){
                                    this.findViewById<TextView>(R.id.txReviwes).text = "( ${it.numberOfReviews} )"
                                }
                                this.findViewById<ImageView>(R.id.imgIsFavorite).isSelected = it.isFavorite ?: false
                                this.findViewById<ImageView>(R.id.imgIsFavorite).setOnClickListener { _ ->
                                    if (favoriteProduct?.invoke(it.item_code) == true) this.findViewById<ImageView>(R.id.imgIsFavorite).isSelected = true
                                }
                                this.findViewById<TextView>(R.id.txQuantity).text = "${this.context.getString(R.string.sold)} ${it.flashSale?.soldQTY ?: 0}"

                            }
                        }
                })
                .addIf(promotionOfMonthUI.isNotEmpty(), this@HomeFragmentController)



            // This banner is always added, with onShow carrying whether new products exist. The
            // banner model is therefore present even for an empty list, and only its onShow value
            // changes.
            SingleBannerBindingModel_().id("newproduct").dataModel(bannerNewproductUI)
                .onShow(newProductUI.isNotEmpty())
                .onBind { model, view, position ->
                    view.dataBinding.root.apply {
                        // The click is wired on the banner's container view in onBind, not through
                        // onClickBanner as in the banners above.
                        this.findViewById<LinearLayout>(R.id.container).setOnClickListener {
                            onShowProduct?.invoke("new-products-config")
                        }
                    }
                }
                .addTo(this@HomeFragmentController)


            // Cells here use the NewProductListItem id prefix. Their discount, progress, tab
            // colour and bind logic match the promotion grid.
            GridCarouselModel_().id("gridNewproduct")
                .span(2)
                .models(newProductUI.mapIndexed { index, it ->
                    val hight = (it.unitPrice!! - (it.dealPrice!!))
                    val discount = Math.rint((hight * 100 / it.unitPrice!!).toDouble())
                    val myInt = String.format("%.0f", discount)
                    val percent = myInt + "%"
                    val isvisble = it.suggest_info != ""
                    val chk = it.flashSale == null
                    val values = (it.flashSale?.soldProgress ?: 0.0) * 100
                    ProductCellBindingModel_()
                        .id("NewProductListItem$index")
                        .colorTab(
                            if (chk) {
                                R.color.pink
                            } else {
                                R.color.primary_orange
                            }
                        )
                        .isVisblePromotion(isvisble)
                        .progress(values.toInt())
                        .isVisble( discount < 40 || discount.isNaN())
                        .percent(percent)
                        .dataModel(it).onBind { model, view, position ->
                            view.dataBinding.root.apply {
                                this.findViewById<CardView>(R.id.cardContainer).setOnClickListener { _ ->
                                    showShopDetail?.invoke(it.id)
                                }
                                val b =this.findViewById<AppCompatRatingBar>(R.id.ratingbar)
                                b.rating = it.rating ?: 0f
                                if(!it.numberOfReviews.isNullOrEmpty() || it.numberOfReviews != "0"){
                                    this.findViewById<TextView>(R.id.txReviwes).text = "( ${it.numberOfReviews} )"
                                }
                                this.findViewById<ImageView>(R.id.imgIsFavorite).isSelected = it.isFavorite ?: false
                                this.findViewById<ImageView>(R.id.imgIsFavorite).setOnClickListener { _ ->
                                    if (favoriteProduct?.invoke(it.item_code) == true) this.findViewById<ImageView>(R.id.imgIsFavorite).isSelected = true
                                }
                                this.findViewById<TextView>(R.id.txQuantity).text = "${this.context.getString(R.string.sold)} ${it.flashSale?.soldQTY ?: 0}"

                            }
                        }
                })
                .addIf(newProductUI.isNotEmpty(), this@HomeFragmentController)


            // Like the new-product banner, this one is always added, with onShow tied to whether
            // clearance items exist.
            SingleBannerBindingModel_().id("clearanceBanner").dataModel(bannerClearanceUI)
                .onShow(clearanceUI.isNotEmpty())
                .onBind { model, view, position ->
                    view.dataBinding.root.apply {
                        // Taps on the container pass the clearance key to onShowProduct, and a
                        // null callback ignores them.
                        this.findViewById<LinearLayout>(R.id.container).setOnClickListener {
                            onShowProduct?.invoke("clearance-sales-config")
                        }
                    }
                }
                .addTo(this@HomeFragmentController)


            // Each clearance item is also serialized with Gson and logged under "TAG", once per
            // item on every build.
            GridCarouselModel_().id("gridClearance")
                .span(2)
                .models(clearanceUI.mapIndexed { index, it ->
                    Log.d("TAG", "buildModels: ${Gson().toJson(it)}")
                    val hight = (it.unitPrice!! - (it.dealPrice!!))
                    // If the deal price is above the unit price, the difference is negative. For
                    // example, unit 100 and deal 120 give -20, which still counts as under 40 for
                    // isVisble.
                    val discount = Math.rint((hight * 100 / it.unitPrice!!).toDouble())
                    val myInt = String.format("%.0f", discount)
                    val percent = myInt + "%"
                    val chk = it.flashSale == null
                    val isvisble = it.suggest_info != ""
                    val values = (it.flashSale?.soldProgress ?: 0.0) * 100
                    ProductCellBindingModel_()
                        .id("ClearanceProductListItem$index")
                        .colorTab(
                            if (chk) {
                                R.color.pink
                            } else {
                                R.color.primary_orange
                            }
                        )
                        .isVisblePromotion(isvisble)
                        .progress(values.toInt())
                        .isVisble( discount < 40 || discount.isNaN())
                        .percent(percent)
                        .dataModel(it).onBind { model, view, position ->
                            view.dataBinding.root.apply {
                                // The card, rating, review, heart and sold-quantity binding
                                // repeats the flash-sale cell line for line. Keeping the four
                                // grids alike means making each change in all four places.
                                this.findViewById<CardView>(R.id.cardContainer).setOnClickListener { _ ->
                                    showShopDetail?.invoke(it.id)
                                }
                                val b =this.findViewById<AppCompatRatingBar>(R.id.ratingbar)
                                b.rating = it.rating ?: 0f
                                if(!it.numberOfReviews.isNullOrEmpty() || it.numberOfReviews != "0"){
                                    this.findViewById<TextView>(R.id.txReviwes).text = "( ${it.numberOfReviews} )"
                                }
                                this.findViewById<ImageView>(R.id.imgIsFavorite).isSelected = it.isFavorite ?: false
                                this.findViewById<ImageView>(R.id.imgIsFavorite).setOnClickListener { _ ->
                                    if (favoriteProduct?.invoke(it.item_code) == true) this.findViewById<ImageView>(R.id.imgIsFavorite).isSelected = true
                                }
                                this.findViewById<TextView>(R.id.txQuantity).text = "${this.context.getString(R.string.sold)} ${it.flashSale?.soldQTY ?: 0}"

                            }
                        }
                })
                .addIf(clearanceUI.isNotEmpty(), this@HomeFragmentController)

        }
    }
}
