/*
 * Shows one of two faces, a guest face or a signed-in face, chosen by whether Boots holds a token.
 * updateUI switches the faces and fills in the name, number and photo from the cached user.
 * loadData fetches the user with getMe, stores it in Boots, calls updateUI, and then loads the
 * favourites count. Pull-to-refresh, UpdateUserEvent, RequestProfileEvent and successful sign-in
 * or registration results all go through loadData. meCall and favoriteCall hold the requests in
 * flight, so a new load cancels the old one, and onDestroyView cancels both along with the
 * EventBus registration made in onViewCreated.
 */
package com.nornenix.th.activities.home.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.corporate.CorporateSocialResponsibilityDetailActivity
import com.nornenix.th.activities.coupon.CouponsActivity
import com.nornenix.th.activities.guest.LoginActivity
import com.nornenix.th.activities.guest.ReadOnlyTermActivity
import com.nornenix.th.activities.histories.PurchaseHistoriesActivity
import com.nornenix.th.activities.home.AllCategoriesProductActivity
import com.nornenix.th.activities.home.SettingActivity
import com.nornenix.th.activities.home.ViewAddressActivity
import com.nornenix.th.activities.notification.NotificationsActivity
import com.nornenix.th.activities.order.OrderStatusActivity
import com.nornenix.th.activities.profile.EditProfileActivity
import com.nornenix.th.activities.profile.ProfileActivity
import com.nornenix.th.activities.register.ConnectMemberActivity
import com.nornenix.th.activities.register.MemberRegisterOptionActivity
import com.nornenix.th.activities.settings.ContactUsActivity
import com.nornenix.th.activities.settings.FAQActivity
import com.nornenix.th.activities.settings.SearchBranchesActivity
import com.nornenix.th.activities.shopping.MangeTaxAddressActivity
import com.nornenix.th.databinding.FragmentProfileBinding
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.fragment.AbstractFragment
import com.nornenix.th.domain.product.Product
import com.nornenix.th.domain.user.User
import com.nornenix.th.events.RequestProfileEvent
import com.nornenix.th.events.UpdateUserEvent
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.utils.ImageLoaderUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.wajahatkarim3.easyflipview.EasyFlipView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Response

/**
 * The profile tab. A guest sees sign in and become a member; a signed-in user sees the member
 * card (tap to flip to its QR), name and member number, orders, coupons, favourites, addresses,
 * tax invoice and histories. Both see settings, FAQ, contact, branches and the card pages.
 */
class ProfileFragment : AbstractFragment() {

    companion object {
        /**
         * Boolean key read from the login and registration results. When it is true, loadData
         * opens the profile editor once the user has loaded.
         */
        private const val EXTRA_NEED_EDIT_PROFILE = "EXTRA_NEED_EDIT_PROFILE"
        /**
         * Request codes that let onActivityResult tell the login result from the
         * registration-option result.
         */
        private const val REQUEST_LOGIN = 1300
        private const val REQUEST_REGISTER_OPTION = 1301
        // MemberRegisterOptionActivity answers 10 after a phone registration, 11 after a card link.
        private const val RESULT_REGISTERED = 10
        private const val RESULT_CONNECTED = 11
        /**
         * Passed to AllCategoriesProductActivity.createByCode as the list type when the favourites
         * button is tapped.
         */
        private const val TYPE_FAVORITES = 4
    }

    /**
     * Set in onCreateView. Any access before that throws, since the property is lateinit.
     */
    lateinit var binding: FragmentProfileBinding

    /**
     * Kept so that loadData can cancel the previous getMe before starting another. Only the latest
     * request then updates the screen.
     */
    private var meCall: Call<User>? = null
    private var favoriteCall: Call<Page<Product>>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sign-in and registration are started for a result, so a completed one reloads the user
        // through onActivityResult.
        binding.signInTextView.setOnClickListener {
            startActivityForResult(LoginActivity.create(requireContext()), REQUEST_LOGIN)
        }
        binding.registerOptionTextView.setOnClickListener {
            startActivityForResult(Intent(requireContext(), MemberRegisterOptionActivity::class.java), REQUEST_REGISTER_OPTION)
        }
        // Settings and notifications each have two buttons, one on each face. updateUI shows only
        // the one that belongs to the current face.
        binding.settingsBtn.setOnClickListener { startActivity(SettingActivity.create(requireContext())) }
        binding.settingsBtnLogin.setOnClickListener { startActivity(SettingActivity.create(requireContext())) }
        binding.notiIcon.setOnClickListener { startActivity(NotificationsActivity.create(requireContext())) }
        binding.notiIconLogin.setOnClickListener { startActivity(NotificationsActivity.create(requireContext())) }

        binding.profileView.setOnClickListener { startActivity(ProfileActivity.create(requireContext())) }
        binding.couponBtn.setOnClickListener { startActivity(CouponsActivity.create(requireContext())) }
        binding.favBtn.setOnClickListener {
            startActivity(AllCategoriesProductActivity.createByCode(requireContext(), getString(R.string.account_favorites), null, TYPE_FAVORITES))
        }
        binding.manageAddressesView.setOnClickListener {
            startActivity(Intent(requireContext(), ViewAddressActivity::class.java))
        }
        binding.informationTaxInvoice.setOnClickListener {
            startActivity(MangeTaxAddressActivity.createFromProfile(requireContext(), Boots.getInstance().taxId))
        }
        // Each order button opens OrderStatusActivity with a different status string.
        binding.orderPay.setOnClickListener { showOrders("Waiting") }
        binding.orderShipping.setOnClickListener { showOrders("Purchase") }
        binding.orderCancel.setOnClickListener { showOrders("Cancel") }
        binding.ProductReviewTextView.setOnClickListener { showOrders("Review") }
        binding.redeemHistories.setOnClickListener {
            startActivity(Intent(requireContext(), PurchaseHistoriesActivity::class.java))
        }

        binding.bootsCardBenefits.setOnClickListener { startActivity(ReadOnlyTermActivity.create(requireContext(), 4)) }
        binding.learnMore.setOnClickListener { startActivity(ReadOnlyTermActivity.create(requireContext(), 3)) }
        binding.root.findViewById<View>(R.id.card_connect_social).setOnClickListener {
            startActivity(ConnectMemberActivity.createLinkAccount(requireContext()))
        }
        binding.aboutBtn.setOnClickListener { startActivity(CorporateSocialResponsibilityDetailActivity.create(requireContext())) }
        binding.faqBtn.setOnClickListener { startActivity(FAQActivity.create(requireContext())) }
        binding.contactusBtn.setOnClickListener { startActivity(ContactUsActivity.create(requireContext())) }
        binding.searchBranches.setOnClickListener { startActivity(SearchBranchesActivity.create(requireContext())) }

        // The front of the card turns to its QR and back; the QR is made fresh at every turn.
        binding.frontCardQr.setOnClickListener { binding.flipCardView.flipTheView() }
        binding.backCardQr.setOnClickListener { binding.flipCardView.flipTheView() }
        // The QR is redrawn only when the back side comes up, so its timestamp is the moment of
        // the flip.
        binding.flipCardView.setOnFlipListener { _, newCurrentSide ->
            if (newCurrentSide == EasyFlipView.FlipState.BACK_SIDE) {
                updateQRCode()
            }
        }

        // loadData clears the refreshing spinner on every path, including the no-token path.
        binding.swipeRefreshLayout.setOnRefreshListener { loadData(false) }

        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber is
        // registered twice, so the two calls must stay matched per view.
        EventBus.getDefault().register(this)
        // updateUI runs before loadData, so the face matching the current token and cached user
        // shows immediately.
        updateUI()
        loadData(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUserEvent(event: UpdateUserEvent) {
        // Both events reload the user without opening the editor.
        loadData(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestProfileEvent(event: RequestProfileEvent) {
        loadData(false)
    }

    private fun showOrders(type: String) {
        startActivity(OrderStatusActivity.create(requireContext(), type))
    }

    /**
     * Without a token the guest face shows at once; with one the user is loaded first. After a
     * sign-in that asks for it, the profile editor opens with the loaded user.
     */
    private fun loadData(editProfile: Boolean) {
        // An older response cannot overwrite a newer one, because the previous request is
        // cancelled first.
        meCall?.cancel()
        // With no token, the guest face shows and no request is made.
        if (Boots.getInstance().token == null) {
            binding.swipeRefreshLayout.isRefreshing = false
            updateUI()
            return
        }
        meCall = apiClient.getMe()
        meCall?.enqueue(object : MainThreadCallback<User>(requireContext()) {
            override fun onSuccess(data: User?) {
                binding.swipeRefreshLayout.isRefreshing = false
                // Stored in the Boots singleton, where updateUI and getQRCodeBitmap read it.
                Boots.getInstance().user = data
                updateUI()
                // The favourites count is requested only after the user loads successfully.
                loadFavoriteCount()
                if (editProfile) {
                    startActivity(EditProfileActivity.create(requireContext(), data))
                }
            }

            // On an error response the screen is redrawn from whatever user Boots already holds.
            override fun onError(response: Response<User>?, error: Error?) {
                binding.swipeRefreshLayout.isRefreshing = false
                updateUI()
            }

            // Only the spinner is cleared here. The face stays as it was.
            override fun onFailure(call: Call<User>?, t: Throwable?) {
                super.onFailure(call, t)
                binding.swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    private fun loadFavoriteCount() {
        // Cancels an earlier count request, so only the latest result sets the label.
        favoriteCall?.cancel()
        favoriteCall = apiClient.getFavorite(null, null)
        favoriteCall?.enqueue(object : MainThreadCallback<Page<Product>>(requireContext()) {
            override fun onSuccess(data: Page<Product>?) {
                // The count is the number of entities in the returned page, or 0 when there are
                // none. For example, three returned products show "3".
                binding.favCount.text = (data?.entities?.size ?: 0).toString()
            }
        })
    }

    private fun updateUI() {
        // Signed-in depends on the token alone. A null user still shows the member face, with
        // empty name and number.
        val signedIn = Boots.getInstance().token != null
        val user = Boots.getInstance().user

        val guestViews = listOf(
            binding.signInBar, binding.signInTextView, binding.registerOptionTextView,
            binding.notiIconLogin, binding.settingsBtnLogin
        )
        val memberViews = listOf(
            binding.whenLoginContainer, binding.flipCardView, binding.profileView,
            binding.profileImageView, binding.displayFullname, binding.memberId,
            binding.notiIcon, binding.settingsBtn, binding.favBtn, binding.favCount,
            binding.couponBtn, binding.orderPay, binding.orderShipping,
            binding.ProductReviewTextView, binding.orderCancel, binding.manageAddressesView,
            binding.informationTaxInvoice, binding.redeemHistories
        )
        // Each guest view takes the opposite visibility of each member view.
        guestViews.forEach { it.visibility = if (signedIn) View.GONE else View.VISIBLE }
        memberViews.forEach { it.visibility = if (signedIn) View.VISIBLE else View.GONE }

        if (!signedIn) {
            // Turns a card left on its QR side back to the front, so the next signed-in face
            // starts on the card front.
            if (binding.flipCardView.isBackSide) {
                binding.flipCardView.flipTheView()
            }
            return
        }
        binding.displayFullname.text = user?.fullName
        binding.memberId.text = user?.memberCode
        ImageLoaderUtils.loadImage(requireContext(), user?.profileImage?.thumbnailUrl, binding.profileImageView, true, R.drawable.profile_placeholder)
    }

    private fun updateQRCode() {
        getQRCodeBitmap()?.let {
            // The QR becomes the background of the back-card view. If encoding fails, the previous
            // background stays.
            binding.backCardQr.background = BitmapDrawable(resources, it)
        }
    }

    /** The member number and the time, as the member card screen encodes them. */
    private fun getQRCodeBitmap(): Bitmap? {
        // Without a user, the member code is 0. The timestamp is 14 digits in the device's time
        // zone, and Locale.US keeps the digits ASCII. With code 123, the text reads
        // "#MEMBER:123|TIMESTAMP:" followed by those 14 digits and "@".
        val memberCode = Boots.getInstance().user?.memberCode ?: 0
        val df = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        val text = "#MEMBER:${memberCode}|TIMESTAMP:${df.format(Calendar.getInstance().time)}@"
        try {
            // Encodes into a 400 by 400 matrix in which each set bit is a dark module.
            val bitMatrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
            // RGB_565 has no alpha channel, which is enough for a black-and-white image.
            val bmp = Bitmap.createBitmap(bitMatrix.width, bitMatrix.height, Bitmap.Config.RGB_565)
            // Sets each of the 160,000 pixels one at a time: black where the matrix bit is set,
            // white elsewhere.
            for (x in 0 until bitMatrix.width) {
                for (y in 0 until bitMatrix.height) {
                    bmp.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            return bmp
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Login reloads only on RESULT_OK. A missing intent or extra means no editor is
            // opened.
            REQUEST_LOGIN -> if (resultCode == Activity.RESULT_OK) {
                loadData(data?.getBooleanExtra(EXTRA_NEED_EDIT_PROFILE, false) ?: false)
            }
            // Registration reloads only on RESULT_REGISTERED or RESULT_CONNECTED. Any other result
            // code, cancel included, is ignored.
            REQUEST_REGISTER_OPTION -> if (resultCode == RESULT_REGISTERED || resultCode == RESULT_CONNECTED) {
                loadData(data?.getBooleanExtra(EXTRA_NEED_EDIT_PROFILE, false) ?: false)
            }
        }
    }

    override fun onDestroyView() {
        // Ends the EventBus registration and cancels both requests before the view and binding go
        // away.
        EventBus.getDefault().unregister(this)
        meCall?.cancel()
        favoriteCall?.cancel()
        super.onDestroyView()
    }
}
