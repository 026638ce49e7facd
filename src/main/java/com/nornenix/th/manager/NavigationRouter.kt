/*
 * Turns a web link into an Intent for one of the app's screens, or null when no screen applies.
 * getActivityIntentRoute checks the link, then compares its scheme and authority with the
 * baseWebUrl string resource. Links that match are sent to a small helper chosen by their first
 * path segment. Any other link can only reach the order screens or home. Helpers that need a
 * signed-in user return null when Boots holds no token, and many helpers also add
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.nornenix.th.manager

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.URLUtil

import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.corporate.CorporateSocialResponsibilityDetailActivity
import com.nornenix.th.activities.coupon.CouponsActivity
import com.nornenix.th.activities.home.AllCategoriesProductActivity
import com.nornenix.th.activities.home.HomeActivity
import com.nornenix.th.activities.home.wellnessListActivity
import com.nornenix.th.activities.searchproduct.SearchProductResultActivity
import com.nornenix.th.activities.shopping.AllProductActivity
import com.nornenix.th.activities.shopping.PaymentSuccessActivity
import com.nornenix.th.activities.shopping.PromotionGroupSectionActivity
import com.nornenix.th.activities.shopping.ShoppingDetailActivity
import com.nornenix.th.activities.shoppinghistory.ShoppingHistoryActivity
import com.nornenix.th.activities.surveys.SurveysActivity

class NavigationRouter {

    companion object {
        /**
         * A single shared router, created by getInstance on its first call and reused after that;
         * the router keeps no other state.
         */
        private var instance: NavigationRouter? = null

        fun getInstance(): NavigationRouter {
            if (instance == null) {
                instance = NavigationRouter()
            }
            return instance!!
        }
    }

    fun getActivityIntentRoute(context: Context, url: String?): Intent? {
        if (url.isNullOrEmpty()) {
            return null
        }

        if(!URLUtil.isValidUrl(url)) {
            return null
        }

        val oUri = Uri.parse(url)
        // Only the scheme and authority (host, plus any port and user info) are compared, and they
        // must equal the resource string exactly, so a different scheme, host or port goes to the
        // else branch.
        val oUriString = "${oUri?.scheme}://${oUri?.authority}"
        if (oUriString == context.getString(R.string.baseWebUrl)) {
            var intent: Intent? = null
            // Removing one leading and one trailing slash stops the split from giving an empty
            // first or last segment; an empty path still gives a single empty string, which
            // matches no case below, and a null path gives null paths.
            val paths = oUri?.path?.removePrefix("/")?.removeSuffix("/")?.split("/")
            val type = paths?.firstOrNull()
            // id is the last segment, and only promotions-product uses it, so
            // /promotions-product/7 passes 7; for a one-segment path it equals type.
            val id = paths?.lastOrNull()

            if (type != null) {
                when (type) {
                    "brands" -> intent = getIntentBrands(context, paths)
                    "products" -> intent = getIntentProducts(context, paths)
                    "profile" -> intent = getIntentProfile(context, paths)
                    "news" -> intent = newsArticle(context)
                    "order" -> intent = goPaymentSuccess(context, paths)
                    "coupons" -> intent = homeCoupon(context)
                    "categories" -> intent = getIntentCategory(context, paths)
                    "corporate-social-responsibility" ->  intent = csr(context)
                    "pharmacy" ->  intent = pharmacy(context)
                    "ecommerce" -> intent = getIntentCommerce(context, paths)
                    "promotions-product" ->intent = promotionProduct(context, id)
                }
            }
            // Stays null for an unknown first segment, so unmatched links on the base site open
            // nothing.
            return intent
        } else {

            // Links from any other host are parsed the same way, but only an order path is
            // honoured; everything else falls back to home, which is itself null without a token.
            val paths = oUri?.path?.removePrefix("/")?.removeSuffix("/")?.split("/")
            val type = paths?.firstOrNull()
            val id = paths?.lastOrNull()

            return when (type) {
                "order" -> {
                    goPaymentSuccess(context, paths)
                }
                else -> {
                    home(context)
                }
            }
        }
    }

    /**
     * Chooses the screen from the last segment only, so /ecommerce/x/new-arrival and
     * /ecommerce/new-arrival behave alike; a bare /ecommerce has last segment ecommerce and opens
     * the shopping screen.
     */
    private fun getIntentCommerce(context: Context, paths: List<String>?): Intent? {
        val id = paths?.lastOrNull()
        return when (id) {
            "products-flashsale" -> {
                flashSaleProducts(context)
            }
            "recommends" -> {
                productsSuggestions(context)
            }
            "new-arrival" -> {
                productsNewArrivalIntent(context)
            }
            "products-of-week"-> {
                productsOfTheWeek(context)
            }
            "products-promotion" -> {
                promotionProducts(context)
            }
            "news" -> {
                flashSaleProducts(context)
            }
            else->{
                shopping(context)
            }
        }
    }

    /**
     * The last segment becomes the category id; for a bare /categories that is the word
     * categories, passed on unchanged.
     */
    private fun getIntentCategory(context: Context, paths: List<String>?): Intent {
        val categoryId = paths?.lastOrNull()
        return AllCategoriesProductActivity.createByCategoryId(context, categoryId)
    }

    /**
     * The first segment is products whenever the router calls this, so the test fails only when
     * the last segment is also products: /products/42 opens the detail screen for 42, and a bare
     * /products gives null.
     */
    private fun getIntentProducts(context: Context, paths: List<String>?): Intent? {
        val productId = paths?.firstOrNull()
        val lastPath = paths?.lastOrNull()
        return if (productId != lastPath) {
            productDetailIntent(context, lastPath)
        } else {
            null
        }
    }

    /**
     * Same rule as getIntentProducts: /brands/9 lists products for brand 9, while a path ending in
     * brands gives null.
     */
    private fun getIntentBrands(context: Context, paths: List<String>?): Intent? {
        val brandId = paths?.firstOrNull()
        val lastPath = paths?.lastOrNull()
        return if (brandId != lastPath) {
            brandProducts(context, lastPath)
        } else {
            null
        }
    }

    /**
     * Dispatches on the last segment, so /profile/personal opens HomeActivity created with 1;
     * unknown endings and a bare /profile return null.
     */
    private fun getIntentProfile(context: Context, paths: List<String>?): Intent? {
        Log.d("TAG", "getIntentProfile: $paths" )
        val lastPath = paths?.lastOrNull()
        return lastPath?.let {
            when(it){
                "personal" -> {
                    personalProfile(context)
                }
                "surveys" -> personalSurvey(context)
                "my-coupons" -> personalMycoupons(context)
                else -> null
            }
        }
    }

    /**
     * These four AllProductActivity helpers differ only in the fixed integer they hand to
     * AllProductActivity.create.
     */
    private fun productsSuggestions(context: Context): Intent {
        val intent = AllProductActivity.create(context, 125)
        return intent
    }

    private fun productsNewArrivalIntent(context: Context): Intent {
        return AllProductActivity.create(context, 122)
    }

    private fun productsOfTheWeek(context: Context): Intent {
        val intent = AllProductActivity.create(context, 128)
        return intent
    }

    private fun promotionProducts(context: Context): Intent{
        val intent = AllProductActivity.create(context, 129)
        return intent
    }

    /**
     * The product id travels as the String extra id, and a null id is stored as null.
     */
    private fun productDetailIntent(context: Context, productsId: String?): Intent {
        val intent = Intent(context, ShoppingDetailActivity::class.java)
        intent.putExtra("id", productsId)
        return intent
    }

    private fun flashSaleProducts(context: Context): Intent {
        return SearchProductResultActivity.createByHomeBanner(context, "flashsales-home-config")
    }

    private fun promotionProduct(context: Context, promotionId: String?): Intent{
        val intent = PromotionGroupSectionActivity.create(context, promotionId)
        return intent
    }

    private fun newsArticle(context: Context):Intent {
        val intent = wellnessListActivity.create(context)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    /**
     * Shared fallback for routes that need a session: null when Boots has no token, otherwise
     * HomeActivity created with 0, which clears any activities above an existing HomeActivity.
     */
    private fun home(context: Context): Intent? {
        if (Boots.getInstance().token == null) {
            return null
        }
        val intent = HomeActivity.create(context, 0)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    private fun homeCoupon(context : Context): Intent? {
        if (Boots.getInstance().token == null) {
            return null
        }
        // This change to PageNavigationRouter happens when the route is resolved, not when the
        // screen opens.
        PageNavigationRouter.setDataPageSize(1)
        val intent = HomeActivity.crateFromDeeplink(context, 0, 1)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("page", "coupon")
        return intent
    }

    private fun shopping(context: Context):Intent? {
        if (Boots.getInstance().token == null) {
            return null
        }
        val intent = HomeActivity.create(context, 2)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    private fun pharmacy(context: Context):Intent? {
        if (Boots.getInstance().token == null) {
            return null
        }
        val intent = HomeActivity.create(context, 3)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }



    private fun personalProfile(context: Context):Intent? {
        if (Boots.getInstance().token == null) {
            return null
        }
        val intent = HomeActivity.create(context, 1)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    private fun personalSurvey(context: Context):Intent? {
        if (Boots.getInstance().token == null) {
            return null
        }
        val intent = SurveysActivity.create(context)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    private fun personalMycoupons(context: Context):Intent? {
        if (Boots.getInstance().token == null) {
            return null
        }
        val intent = CouponsActivity.create(context)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    private fun brandProducts(context: Context, brandId: String?): Intent {
        val intent = AllCategoriesProductActivity.createByBrandId(context, brandId)
        return intent
    }

    private fun csr(context: Context): Intent {
        val intent = CorporateSocialResponsibilityDetailActivity.create(context)
        return intent
    }

    /**
     * The token is checked first, so both order outcomes give null when signed out; type is
     * recomputed from paths and is order for every caller here.
     */
    private fun goPaymentSuccess(context: Context, paths: List<String>?): Intent? {
        if (Boots.getInstance().token == null) {
            return null
        }
        val type = paths?.firstOrNull()
        val status = paths?.lastOrNull()
        return if (type == "order" && status == "success") {
            val intent = Intent(context, PaymentSuccessActivity::class.java)
            // The order id is the second segment: /order/123/success puts 123 in id, while
            // /order/success has no id segment, so paths[1] is success itself.
            intent.putExtra("id", paths!![1])
            intent.putExtra("page", "History")
            intent.putExtra("statusOrder", "")
            intent.putExtra("backtohome", "no")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent
        } else if(type == "order" && status == "failed"){
            Intent(context, ShoppingHistoryActivity::class.java)
        } else {
            // Any other order ending, such as /order/123, goes to home.
            home(context)
        }

    }
}
