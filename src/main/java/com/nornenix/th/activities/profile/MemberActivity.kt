/*
 * Shows a member card that flips between user details with points and a back side holding a
 * time-stamped QR code. getMe loads the user and, on success, getPoints loads the point history;
 * each updates its own part of the card. Flipping to the back regenerates the QR code from the
 * member code and the current time and starts a ten-minute countdown. Flipping to the front, or
 * the countdown ending, stops the countdown and resets the clock. Pull-to-refresh flips the card
 * to the front before reloading, and onDestroy cancels both calls and the timer.
 */
package com.nornenix.th.activities.profile

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.point.GetPointsResponse
import com.nornenix.th.domain.user.User
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.views.UserInformationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.wajahatkarim3.easyflipview.EasyFlipView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.Response

class MemberActivity : AbstractActivity() {

    /**
     * 10*60*1000 = 600000 ms, ten minutes. This is both the lifetime of one QR code and the
     * countdown's starting value.
     */
    private val processingTime: Long = 10*60*1000
    /**
     * Minutes and seconds, each padded to two digits, so 600000 ms shows as "10:00".
     */
    private val FORMAT: String = "%02d:%02d"

    private var meCall: Call<User>? = null
    private var callPoints: Call<GetPointsResponse>? = null
    private var pointResponse: GetPointsResponse? = null
    private var user: User? = null

    private var countDownTimer: CountDownTimer? = null
    /**
     * Remaining time shown on the back. Each tick sets it, and genQRCode and cancelTimer reset it
     * to processingTime.
     */
    private var millisUntilFinished: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_member)

        setSupportActionBar(findViewById(R.id.actionBarView))
        supportActionBar?.title = getString(R.string.member_card_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<View>(R.id.tapOnCardTextView).setOnClickListener {
            findViewById<EasyFlipView>(R.id.flipCardView).flipTheView()
        }

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            getMe()
        }

        // At this point no data is loaded, so the card shows zero points and a null user.
        // updatePointUI also enables flipping, which is why flipping is disabled again just below.
        updatePointUI()
        updateUserUI()

        // Flipping stays off until the points call succeeds and updatePointUI turns it back on.
        findViewById<EasyFlipView>(R.id.flipCardView).setFlipEnabled(false)

        // The back side shows a fresh QR code with a countdown; returning to the front stops it
        findViewById<EasyFlipView>(R.id.flipCardView).setOnFlipListener { easyFlipView, newCurrentSide ->
            when(newCurrentSide){
                EasyFlipView.FlipState.FRONT_SIDE -> {
                    cancelTimer()
                }
                EasyFlipView.FlipState.BACK_SIDE -> {
                    genQRCode()
                }
            }
        }

        findViewById<View>(R.id.backCard).setOnClickListener {
            findViewById<EasyFlipView>(R.id.flipCardView).flipTheView()
        }

        findViewById<View>(R.id.frontCard).setOnClickListener {
            findViewById<EasyFlipView>(R.id.flipCardView).flipTheView()
        }

        getMe()
        millisUntilFinished = processingTime
        updateProccessingtimeUI()

        val date = Calendar.getInstance().time
        // The user is not loaded yet, so this first QR code carries member code 0. genQRCode
        // replaces it whenever the card is flipped to the back.
        getQRCodeBitmap(date)?.let {
            findViewById<View>(R.id.backCard).findViewById<ImageView>(R.id.qrCodeImageView).setImageBitmap(it)
        }
        updateDateUI(date)
    }

    private fun updateUserUI(){
        findViewById<UserInformationView>(R.id.userInformationView).bindUser(user)
    }

    private fun updatePointUI() {
        findViewById<EasyFlipView>(R.id.flipCardView).setFlipEnabled(true)
        val histories = pointResponse?.histories
        // With no history the card shows 0 points, 0 expiring points and an empty expiry message.
        if (histories.isNullOrEmpty()) {
            findViewById<UserInformationView>(R.id.userInformationView)
                .bindPoint(0, 0, "")
        } else {
            // Sums the points of every history entry; for example, entries of 100, 20 and 5 give
            // 125.
            val point = histories.fold(0) { acc, point ->
                acc + point.points
            }
            findViewById<UserInformationView>(R.id.userInformationView)
                    .bindPoint(point, pointResponse?.willExpire?.points, pointResponse?.willExpire?.expireMessage)
        }
    }

    private fun getMe(){
        // Flipping to the front makes the flip listener cancel the timer, so a refresh never
        // leaves a QR countdown running.
        if(findViewById<EasyFlipView>(R.id.flipCardView).isBackSide){
            findViewById<EasyFlipView>(R.id.flipCardView).flipTheView()
        }
        // Cancels an earlier request so overlapping refreshes do not race to update the user.
        meCall?.cancel()
        meCall = apiClient.getMe()

        meCall?.enqueue(object : MainThreadCallback<User>(this){
            override fun onSuccess(result: User?) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                user = result
                // Points load only after the user loads. Errors and failures only stop the refresh
                // spinner and keep the data already shown.
                getPoints()
                updateUserUI()
            }

            override fun onError(response: Response<User>, error: Error) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }

            override fun onFailure(call: Call<User>, error: Throwable) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
        })
    }

    private fun getPoints(){
        callPoints?.cancel()
        callPoints = apiClient.getPoint()

        callPoints?.enqueue(object : MainThreadCallback<GetPointsResponse>(this){
            override fun onSuccess(result: GetPointsResponse?) {
                pointResponse = result
                updatePointUI()
            }
        })
    }

    private fun genQRCode(){
        // Each flip to the back restarts the full ten minutes and stamps both the date text and
        // the QR code with the same instant.
        millisUntilFinished = processingTime
        val date = Calendar.getInstance().time
        updateDateUI(date)

        getQRCodeBitmap(date)?.let {
            findViewById<View>(R.id.backCard).findViewById<ImageView>(R.id.qrCodeImageView).setImageBitmap(it)
        }
        startTimeProcessing()
    }

    private fun updateDateUI(date: Date) {
        val pattern = "dd MMMM yyyy"
        val pattern2 = "HH:mm"
        // No locale is given, so the month name follows the device's default locale.
        val simpleDateFormat = SimpleDateFormat(pattern)
        val simpleDateFormat2 = SimpleDateFormat(pattern2)
        val dateString = simpleDateFormat.format(date)
        val hour = simpleDateFormat2.format(date)

        findViewById<View>(R.id.backCard).findViewById<TextView>(R.id.dateTextView).text = getString(R.string.member_card_date_format, dateString, hour)
    }

    private fun getQRCodeBitmap(date: Date) : Bitmap?{
        // Falls back to member code 0 until the user loads. The payload has the form
        // "#MEMBER:<code>|TIMESTAMP:<14 digits>@", with the timestamp formatted in the US locale
        // so its digits do not depend on the device language.
        val memberCode = (user?.memberCode ?:0 )
        val df = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        val text = "#MEMBER:${memberCode}|TIMESTAMP:${df.format(date)}@"
        val qrCodeWriter = QRCodeWriter()
        try {
            // Requests a 400x400 matrix, but the bitmap size is taken from the matrix itself.
            val bitMatrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, 400, 400)
            val width = bitMatrix.width
            val height = bitMatrix.height
            // Each module becomes one black or white pixel; RGB_565 is enough for just those two
            // colors.
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bmp.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            return bmp
        } catch (e: WriterException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Used when the card returns to the front and when time runs out; the clock goes back to
     * "10:00".
     */
    private fun cancelTimer(){
        countDownTimer?.cancel()
        millisUntilFinished = processingTime
        updateProccessingtimeUI()
    }

    private fun startTimeProcessing(){
        // Ticks once per second for ten minutes, and each tick stores the remaining time before
        // redrawing.
        countDownTimer = object : CountDownTimer(processingTime, 1000){
            override fun onFinish() {
                updateProccessingtimeUI()
                // Flips the card back to the front once the code's time is over.
                paymentTimeIsOut()
            }

            override fun onTick(millisUntilFinished: Long) {
                this@MemberActivity.millisUntilFinished = millisUntilFinished
                updateProccessingtimeUI()
            }

        }
        countDownTimer?.start()
    }

    private fun updateProccessingtimeUI(){
        // Minutes are taken within the hour and seconds within the minute; for example, 125000 ms
        // gives 2 minutes and 125 − 120 = 5 seconds, shown as "02:05".
        val textClock = String.format(FORMAT,
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))

        findViewById<View>(R.id.backCard).findViewById<TextView>(R.id.countDownText).text = textClock
    }

    private fun paymentTimeIsOut(){
        // Acts only while the back is showing; the reset happens before the flip, and the flip
        // listener then calls cancelTimer again.
        if(findViewById<EasyFlipView>(R.id.flipCardView).isBackSide){
            cancelTimer()
            findViewById<EasyFlipView>(R.id.flipCardView).flipTheView()
        }
    }

    /**
     * Stops pending calls and the timer so none of their callbacks touch views after the screen is
     * gone.
     */
    override fun onDestroy() {
        meCall?.cancel()
        callPoints?.cancel()
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
