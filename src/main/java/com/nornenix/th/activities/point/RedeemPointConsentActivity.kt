/*
 * Shows the signed-in user's member card and point balance and lets them start a point redemption.
 * The screen first draws the user cached in Boots. getMe then refreshes the user, writes it back
 * to Boots and chains into getPoints, which binds the totals to UserInformationView.
 * Pull-to-refresh runs the same chain. Tapping redeem opens RedeemPointActivity under request code
 * 3400. A successful redemption opens the coupon, reloads the user and records the coupon as this
 * screen's result.
 */
package com.nornenix.th.activities.point

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.coupon.CouponActivity
import com.nornenix.th.activities.point.interfaces.OnRedeemPointActivityResult
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.coupon.Coupon
import com.nornenix.th.domain.point.GetPointsResponse
import com.nornenix.th.domain.user.User
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.utils.ImageLoaderUtils
import com.nornenix.th.views.UserInformationView
import retrofit2.Call
import retrofit2.Response

class RedeemPointConsentActivity : AbstractActivity() {

    /**
     * Starts from the cached user so the card can render before any network reply arrives; it may
     * be null if nothing is cached yet.
     */
    private var user: User? = Boots.getInstance().user
    /**
     * Both calls are kept so a repeat request can cancel the one still in flight.
     */
    private var callMe: Call<User>? = null
    private var callPoints: Call<GetPointsResponse>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem_point_consent)

        setSupportActionBar(findViewById<Toolbar>(R.id.actionBarView))
        supportActionBar?.title = getString(R.string.redeem_point_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The ready-to-redeem layout is always shown here, and the not-ready one is always hidden.
        findViewById<TextView>(R.id.redeemPointTextView).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.notReadyToRedeemConsent).visibility = View.GONE
        findViewById<LinearLayout>(R.id.readyToRedeemConsent).visibility = View.VISIBLE


        findViewById<TextView>(R.id.redeemPointTextView).setOnClickListener {
            startRedeemPoint()
        }

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            getMe()
        }

        // getMe is asynchronous, so the updateUI right after it draws the cached user, and
        // updateUI runs again once the reply lands.
        getMe()
        updateUI()
    }

    private fun updateUI() {
        findViewById<UserInformationView>(R.id.userInformationView).bindUser(user)
        ImageLoaderUtils.loadImage(this, user?.memberCardUrl, findViewById<AppCompatImageView>(R.id.memberCardImageView), false)
    }

    private fun getMe() {
        // Cancelling first stops a second pull-to-refresh from leaving two user requests pending
        // at once.
        callMe?.cancel()
        callMe = apiClient.getMe()
        callMe?.enqueue(object : MainThreadCallback<User>(this, simpleProgressBar) {
            override fun onSuccess(user: User?) {
                // Every outcome clears the refresh spinner; otherwise a failed swipe would leave
                // it spinning.
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                this@RedeemPointConsentActivity.user = user
                Boots.getInstance().user = user
                // Points are fetched only after the user loads, so a failed getMe leaves the
                // previously shown balance untouched.
                getPoints()
                updateUI()
            }

            override fun onError(response: Response<User>?, e: Error?) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }

            override fun onFailure(call: Call<User>?, t: Throwable?) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
        })
    }

    private fun getPoints() {
        callPoints?.cancel()
        callPoints = apiClient.getPoint()
        callPoints?.enqueue(object : MainThreadCallback<GetPointsResponse>(this) {
            override fun onSuccess(response: GetPointsResponse?) {
                // When histories is non-empty, the total is the sum of each entry's getPoints, so
                // entries of 100, 50 and -30 show 120. The expiring amount and message come from
                // willExpire, falling back to 0 and null. A null response, null histories or an
                // empty list all bind 0, 0 and "".
                response?.let { it ->
                    it.histories?.let { it1 ->
                        if (it1.isNotEmpty()) {
                            findViewById<UserInformationView>(R.id.userInformationView).bindPoint(
                                    it.histories?.sumBy { it.getPoints() } ?: 0,
                                    it.willExpire?.getPoints() ?: 0,
                                    it.willExpire?.expireMessage
                            )
                        } else {
                            findViewById<UserInformationView>(R.id.userInformationView).bindPoint(
                                    0,
                                    0,
                                    ""
                            )
                        }

                    } ?: run {
                        getString(R.string.common_point_format, 0)
                        findViewById<UserInformationView>(R.id.userInformationView).bindPoint(
                                0,
                                0,
                                ""
                        )
                    }

                } ?: run {
                    findViewById<UserInformationView>(R.id.userInformationView).bindPoint(
                            0,
                            0,
                            ""
                    )
                }
            }

            // A server error also zeroes the display, so a stale balance is not shown.
            override fun onError(response: Response<GetPointsResponse>?, e: Error?) {
                super.onError(response, e)
                findViewById<UserInformationView>(R.id.userInformationView).bindPoint(
                        0,
                        0,
                        ""
                )
            }
        })
    }

    private fun startCoupon(coupon: Coupon?) {
        // The coupon id is passed as null when the coupon itself is null.
        startActivity(CouponActivity.create(this, coupon?.id, "not use", "RedeemCoupon"))
    }

    private fun startRedeemPoint() {
        val intent = RedeemPointActivity.create(this)
        // The code 3400 must match the branch in onActivityResult, or the redemption result is
        // dropped.
        startActivityForResult(intent, 3400)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            3400 -> {
                // RedeemPointActivity decodes the result code and data. A cancel does nothing, so
                // the screen stays as it was.
                RedeemPointActivity.onActivityResult(resultCode, data, object : OnRedeemPointActivityResult {
                    override fun onCancel() {

                    }

                    // The coupon opens on top, and getMe refreshes the balance in the background
                    // to reflect the spent points.
                    override fun onRedeemPointSuccess(coupon: Coupon?) {
                        startCoupon(coupon)
                        getMe()
                        // The activity is not finished here, so the caller receives the coupon
                        // only when the user later leaves this screen.
                        setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra(EXTRA_COUPON, coupon)
                        })
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        callMe?.cancel()
        super.onDestroy()
    }

    companion object {

        /**
         * The key under which the redeemed coupon is returned to whoever launched this screen.
         */
        private const val EXTRA_COUPON = "EXTRA_COUPON"
    }
}
