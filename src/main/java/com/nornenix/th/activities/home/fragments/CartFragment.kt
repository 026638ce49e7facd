/*
 * Keeps the last cart the server answered in cart and redraws every view from it in updateUI. Each
 * change call (quantity, delete, coupon, points) answers the whole cart and goes through
 * changeCart to showCart. Calls that answer only a message go through performSimple and then
 * reload. Shipping method, address, branch and tax address are chosen in other activities, come
 * back through onActivityResult, and live only in fields here until checkout builds a CheckOutForm
 * from them. Each kind of call has one field, a new call cancels the pending one of its kind, and
 * onDestroy cancels all four.
 */
package com.nornenix.th.activities.home.fragments

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.activities.coupon.CouponActivity
import com.nornenix.th.activities.shippingMethods.SelectShippingMethodsActivity
import com.nornenix.th.activities.shippingMethods.interfaces.OnSelectShippingMethodsActivityResult
import com.nornenix.th.activities.shopping.MangeTaxAddressActivity
import com.nornenix.th.activities.shopping.PaymentActivity
import com.nornenix.th.activities.shopping.ShoppingDetailActivity
import com.nornenix.th.activities.shopping.Adapter.CouponAdapter
import com.nornenix.th.activities.shopping.Adapter.FreeItemProductAdapter
import com.nornenix.th.activities.shopping.Adapter.ItemProductAdapter
import com.nornenix.th.activities.shopping.views.CartCostSummaryView
import com.nornenix.th.activities.shoppinghistory.ShoppingHistoryActivity
import com.nornenix.th.databinding.FragmentCartBinding
import com.nornenix.th.domain.FavoriteFrom
import com.nornenix.th.domain.Order
import com.nornenix.th.domain.ShippingMethod
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.address.Address
import com.nornenix.th.domain.address.TaxAddress
import com.nornenix.th.domain.cart.ApplyPointForm
import com.nornenix.th.domain.cart.Cart
import com.nornenix.th.domain.cart.CheckCoupons
import com.nornenix.th.domain.cart.Coupons
import com.nornenix.th.domain.checkout.CheckOutForm
import com.nornenix.th.domain.common.Branch
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.domain.fragment.AbstractFragment
import com.nornenix.th.domain.product.Product
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.CartManager
import com.nornenix.th.manager.FlashSaleManager
import java.text.DecimalFormat
import retrofit2.Call
import retrofit2.Response

/**
 * The cart: its lines, free items, coupon, points, shipping method, tax invoice and totals, and
 * the checkout that turns it into an order. Shown as the cart tab of home and inside CartActivity.
 */
class CartFragment : AbstractFragment() {
    /**
     * Set in onCreateView; every click handler and network callback reads views through it.
     */
    lateinit var binding: FragmentCartBinding

    /**
     * Null until the first answer and again after a failed load; updateUI treats null as an empty
     * cart.
     */
    private var cart: Cart? = null
    /**
     * Decides which of selectedAddress or selectedBranch is shown and sent at checkout; both may
     * be set at once.
     */
    private var selectedShippingMethod: ShippingMethod? = null
    private var selectedAddress: Address? = null
    private var selectedBranch: Branch? = null
    /**
     * Sent only while needInvoiceCheckBox is checked; unchecking keeps it here but leaves it out
     * of the checkout form.
     */
    private var selectedTaxAddress: TaxAddress? = null
    // The coupon whose detail is open in CouponActivity; it is applied when that screen returns OK.
    private var openedCoupon: Coupons? = null
    /**
     * Kept so that choosing or opening a coupon can close the picker.
     */
    private var couponDialog: AlertDialog? = null

    /**
     * Shared by loadCart and changeCart, so a reload cancels a pending change and a change cancels
     * a pending reload.
     */
    private var callCart: Call<Cart>? = null
    private var callCoupons: Call<Page<Coupons>>? = null
    private var callCheckout: Call<Order>? = null
    /**
     * Shared by clear-cart, add-favorites and favorite-product; starting one cancels another that
     * is still pending.
     */
    private var callSimple: Call<SimpleResponse>? = null

    /**
     * Row actions call back into this fragment: open product, confirm delete, change quantity,
     * show message, and favorite.
     */
    private val itemAdapter = ItemProductAdapter(
        ::showProduct,
        ::showConfirmDeleteDialog,
        ::updateQuantity,
        ::showMessage,
        ::favoriteProduct
    )
    /**
     * Free lines get the same actions except favorite.
     */
    private val freeItemAdapter = FreeItemProductAdapter(
        ::showProduct,
        ::showConfirmDeleteDialog,
        ::updateQuantity,
        ::showMessage
    )
    /**
     * Only the first element of the picked list is applied; an empty list gives applyCoupon(null),
     * which removes the coupon.
     */
    private val couponAdapter = CouponAdapter({ applyCoupon(it.firstOrNull()?.coupon) }, ::showCouponDetail)

    /**
     * One format for every amount on the screen: 1234.5 is written as 1,234.50.
     */
    private val decimalFormat = DecimalFormat("#,##0.00")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's menu, which holds the clear-cart item, is not created.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycleProduct.layoutManager = LinearLayoutManager(requireContext())
        binding.recycleProduct.adapter = itemAdapter
        binding.recycleProductFree.layoutManager = LinearLayoutManager(requireContext())
        binding.recycleProductFree.adapter = freeItemAdapter

        binding.refreshingLayoutt.setOnRefreshListener { loadCart() }
        binding.btnSelectMethod.setOnClickListener { showSelectShippingMethod() }
        binding.changeAddress.setOnClickListener { showSelectShippingMethod() }
        binding.addressChangeButton.setOnClickListener { showSelectShippingMethod() }
        binding.branchAddressChangeButton.setOnClickListener { showSelectShippingMethod() }
        binding.btnSelectCupon.setOnClickListener { loadCoupons() }
        binding.root.findViewById<View>(R.id.delete_coupons).setOnClickListener { applyCoupon(null) }
        // By the time the click listener runs, the switch already shows its new state. updateUI
        // later sets it from the server's redeem, so a refused change flips it back.
        binding.switchButton.setOnClickListener { applyPoint(binding.switchButton.isChecked) }
        // Only redraws; checkout reads the box again itself.
        binding.needInvoiceCheckBox.setOnCheckedChangeListener { _, _ -> updateTaxAddressUI() }
        binding.manageTaxAddressView.setOnClickListener {
            // Passes the current delivery and tax addresses; the chosen tax address comes back
            // under REQUEST_TAX_ADDRESS.
            startActivityForResult(MangeTaxAddressActivity.create(requireContext(), selectedAddress, selectedTaxAddress), REQUEST_TAX_ADDRESS)
        }
        binding.cartHistory.setOnClickListener {
            startActivity(Intent(requireContext(), ShoppingHistoryActivity::class.java))
        }
        binding.addItem.setOnClickListener { addFavoriteProducts() }
        binding.btnbuy.setOnClickListener { checkout() }

        // Drawn before any data: with cart still null, updateUI shows the empty state and disables
        // the buy button.
        updateShippingUI()
        updateTaxAddressUI()
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including return from the coupon, shipping, tax and payment
        // screens.
        loadCart()
    }

    /**
     * Their callbacks call requireContext() and touch binding, so none may run once the fragment
     * is destroyed.
     */
    override fun onDestroy() {
        callCart?.cancel()
        callCoupons?.cancel()
        callCheckout?.cancel()
        callSimple?.cancel()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_cart, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.cartClearMenu) {
            showConfirmClearDialog()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /*****************************************************************************************
     *   Cart
     *****************************************************************************************/
    private fun loadCart() {
        // Also cancels a pending change, because both share callCart.
        callCart?.cancel()
        // Set by hand because loadCart is called from onResume and after other calls, not only
        // from the swipe.
        binding.refreshingLayoutt.isRefreshing = true
        callCart = apiClient.getcart()
        // No progress bar is passed here; the refresh indicator shows the load.
        callCart?.enqueue(object : MainThreadCallback<Cart>(requireContext()) {
            override fun onSuccess(data: Cart?) {
                binding.refreshingLayoutt.isRefreshing = false
                showCart(data)
            }

            // A guest has no cart: the empty state stays.
            override fun onError(response: Response<Cart>?, error: Error?) {
                binding.refreshingLayoutt.isRefreshing = false
                // Any failure clears the field and empties both lists, not only when there is no
                // cart.
                showCart(null)
            }
        })
    }

    /**
     * Every change answers the whole cart, so each one ends here like a reload.
     */
    private fun changeCart(call: Call<Cart>) {
        callCart?.cancel()
        callCart = call
        call.enqueue(object : MainThreadCallback<Cart>(requireContext(), simpleProgressBar) {
            override fun onSuccess(data: Cart?) {
                // The answer is the full cart, so no reload is needed after a successful change.
                showCart(data)
                // performSimple and checkout make the same call, so every successful cart change
                // here also reaches CartManager.
                CartManager.instance.updateCart(requireContext())
            }

            override fun onError(response: Response<Cart>?, error: Error?) {
                showError(error)
                // After a refused change, the screen redraws from the server's cart rather than
                // from what the user tried.
                loadCart()
            }
        })
    }

    private fun showCart(cart: Cart?) {
        this.cart = cart
        itemAdapter.isMedicine(cart?.is_medicine)
        itemAdapter.addAll(cart?.items ?: arrayListOf())
        itemAdapter.updateCartErrorItemInfos(cart?.errorItemInfos)
        freeItemAdapter.addAll(cart?.freeProduct ?: arrayListOf())
        // Selection matches on couponno only, so a Coupons holding just that number is built. With
        // no coupon applied the selection becomes null.
        couponAdapter.setSelectedCheckCoupon(
            cart?.coupons?.firstOrNull()?.let { CheckCoupons(true, Coupons(couponno = it.couponno)) }
        )
        startFlashSaleTimerIfNeeded()
        updateUI()
    }

    /**
     * The cart runs out with the earliest flash sale among its lines.
     */
    private fun startFlashSaleTimerIfNeeded() {
        // For example, flash-sale lines ending at 1000 and 900 give 900. With no flash-sale line
        // the result is null and FlashSaleManager is not called at all.
        val endTime = cart?.items
            ?.mapNotNull { it.product }
            ?.filter { it.isProductIsFlashSale }
            ?.mapNotNull { it.flashSale?.endDateTime?.time }
            ?.minOrNull()
        if (endTime != null) {
            FlashSaleManager.instance.startTimer(endTime)
        }
    }

    /**
     * Reads only the cart field and widgets, so it can run whenever binding exists.
     */
    private fun updateUI() {
        val items = cart?.items ?: arrayListOf()
        val isEmpty = items.isEmpty()
        binding.emptyListCart.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.cartView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.btnbuy.isEnabled = !isEmpty

        val freeProducts = cart?.freeProduct ?: arrayListOf()
        binding.FreeProductItemsContainerView.visibility = if (freeProducts.isEmpty()) View.GONE else View.VISIBLE
        binding.textChatProduct.visibility = if (cart?.is_medicine == true) View.VISIBLE else View.GONE

        // Coupons: one summary row per applied coupon.
        val coupons = cart?.coupons ?: arrayListOf()
        // Walks backwards because removing a child shifts those after it. Only CartCostSummaryView
        // rows go, and any other children of viewCoupons stay.
        for (i in binding.viewCoupons.childCount - 1 downTo 0) {
            if (binding.viewCoupons.getChildAt(i) is CartCostSummaryView) {
                binding.viewCoupons.removeViewAt(i)
            }
        }
        coupons.forEach {
            val row = CartCostSummaryView(requireContext())
            // An amount of 50 shows as "฿-50.00"; a null amount shows as "฿-0.00".
            row.bindItem(it.name, "฿-" + decimalFormat.format(it.amount ?: 0f))
            binding.viewCoupons.addView(row)
        }
        binding.viewCoupons.visibility = if (coupons.isEmpty()) View.GONE else View.VISIBLE
        // The picker row names the first applied coupon, or prompts for one when none is applied.
        binding.txtDetailCoupons.text = coupons.firstOrNull()?.name ?: getString(R.string.cart_select_coupon)
        binding.root.findViewById<View>(R.id.delete_coupons).visibility = if (coupons.isEmpty()) View.GONE else View.VISIBLE

        // Points
        val redeem = cart?.redeem ?: 0f
        // The switch follows the server's redeem, not the user's last tap.
        binding.switchButton.isChecked = redeem > 0
        binding.point.text = decimalFormat.format(cart?.memberpoints ?: 0f)
        binding.txtMaxredeem.text = decimalFormat.format(cart?.maxpoints ?: 0f)
        // Shown when points can be redeemed or some already are. For example, maxpoints 0 with
        // redeem 20 keeps it visible so points can be switched off.
        binding.root.findViewById<View>(R.id.btnSelectPoint).visibility = if ((cart?.maxpoints ?: 0f) > 0 || redeem > 0) View.VISIBLE else View.GONE

        // Totals
        val subtotal = cart?.subtotal ?: 0f
        // Subtotal is treated as already net of promotion discount; the before-discount line adds
        // it back. For example, subtotal 900, discount 100, coupon 50, redeem 20, delivery 40 and
        // total 770 show 1,000.00 before discount, 730.00 without delivery, and 170.00 saved.
        val discount = cart?.discount ?: 0f
        val coupon = cart?.coupon ?: 0f
        val deliveryFee = cart?.deliveryFee ?: 0f
        val total = cart?.total ?: 0f
        // Counts paid lines only, not free products; a null qty counts as 0.
        val quantity = items.sumOf { it.qty ?: 0 }
        findText(R.id.txt_quantity_purchased).text = quantity.toString()
        findText(R.id.value_before_discounted).text = "฿" + decimalFormat.format(subtotal + discount)
        findText(R.id.txt_sumProduct).text = "฿" + decimalFormat.format(subtotal)
        binding.promotionDiscount.text = "฿-" + decimalFormat.format(discount)
        binding.couponDiscount.text = "฿-" + decimalFormat.format(coupon)
        binding.pointRedemptionValue.text = "฿-" + decimalFormat.format(redeem)
        findText(R.id.txt_shipping_fee).text = "฿" + decimalFormat.format(deliveryFee)
        findText(R.id.txt_total_nondeli).text = "฿" + decimalFormat.format(total - deliveryFee)
        binding.textsSumtotals.text = "฿" + decimalFormat.format(total)
        findText(R.id.txt_total_price).text = "฿" + decimalFormat.format(total)
        binding.saleSavecart.text = "฿" + decimalFormat.format(discount)
        findText(R.id.txt_discount).text = "฿" + decimalFormat.format(discount + coupon + redeem)
        // The savings row hides when discount, coupon and points add to zero.
        binding.showSave.visibility = if (discount + coupon + redeem > 0) View.VISIBLE else View.GONE
    }

    /**
     * For views reached by id rather than through binding.
     */
    private fun findText(id: Int): TextView = binding.root.findViewById(id)

    /**
     * Paid lines are searched before free lines, and the first product id match wins. The line's
     * own item_code is preferred, then the product's; with no match the result is null.
     */
    private fun itemCodeOf(productID: String): String? {
        val lines = (cart?.items ?: arrayListOf()) + (cart?.freeProduct ?: arrayListOf())
        val line = lines.firstOrNull { it.product?.id == productID }
        return line?.item_code ?: line?.product?.item_code
    }

    private fun updateQuantity(productID: String, qty: Int) {
        // The same endpoint serves quantity, coupon and points; each caller fills only its own
        // field of ApplyPointForm.
        changeCart(apiClient.applycoupons(ApplyPointForm(item_code = itemCodeOf(productID), qty = qty)))
    }

    private fun showConfirmDeleteDialog(productID: String) {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.cart_delete_confirmation)
            .setNegativeButton(R.string.common_cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.common_ok) { dialog, _ ->
                dialog.dismiss()
                // Deletion goes through changeCart, so the answered cart replaces the shown one.
                changeCart(apiClient.deleteProduct(ApplyPointForm(item_code = itemCodeOf(productID))))
            }
            .show()
    }

    private fun showConfirmClearDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.cart_clear_confirmation)
            .setNegativeButton(R.string.common_cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.common_ok) { dialog, _ ->
                dialog.dismiss()
                // A cleared cart is reloaded by performSimple, not taken from the answer.
                performSimple(apiClient.deleteAllProductInCart())
            }
            .show()
    }

    private fun addFavoriteProducts() {
        performSimple(apiClient.postAddCartFavoriteProduct())
    }

    /**
     * A null product sends a FavoriteFrom with a null item code.
     */
    private fun favoriteProduct(product: Product?) {
        performSimple(apiClient.postFavoriteProduct(FavoriteFrom(product?.item_code)))
    }

    /**
     * For the calls that answer only a message: the cart is fetched again after them.
     */
    private fun performSimple(call: Call<SimpleResponse>) {
        callSimple?.cancel()
        callSimple = call
        call.enqueue(object : MainThreadCallback<SimpleResponse>(requireContext(), simpleProgressBar) {
            override fun onSuccess(data: SimpleResponse?) {
                loadCart()
                CartManager.instance.updateCart(requireContext())
            }

            // A failure shows the error without reloading, so the shown cart stays as it was.
            override fun onError(response: Response<SimpleResponse>?, error: Error?) {
                showError(error)
            }
        })
    }

    private fun showProduct(product: Product?) {
        val intent = Intent(requireContext(), ShoppingDetailActivity::class.java)
        // The detail screen must read these same plain string keys, "id" and "product".
        intent.putExtra("id", product?.id)
        intent.putExtra("product", product)
        startActivity(intent)
    }

    /*****************************************************************************************
     *   Coupons & points
     *****************************************************************************************/
    private fun loadCoupons() {
        // A new request cancels one still pending, so repeated taps open only one dialog from the
        // newest answer.
        callCoupons?.cancel()
        callCoupons = apiClient.getCouponsCart()
        callCoupons?.enqueue(object : MainThreadCallback<Page<Coupons>>(requireContext(), simpleProgressBar) {
            override fun onSuccess(data: Page<Coupons>?) {
                // A null page opens the dialog with an empty list and its empty-state view.
                showCouponsDialog(ArrayList(data?.entities ?: listOf()))
            }

            override fun onError(response: Response<Page<Coupons>>?, error: Error?) {
                showError(error)
            }
        })
    }

    private fun showCouponsDialog(coupons: ArrayList<Coupons>) {
        val view = layoutInflater.inflate(R.layout.view_cart_coupons, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycle_coupons)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The same adapter is reused each time, so the selection set by showCart carries into the
        // dialog.
        recyclerView.adapter = couponAdapter
        couponAdapter.addAll(coupons)
        view.findViewById<View>(R.id.emptyList).visibility = if (coupons.isEmpty()) View.VISIBLE else View.GONE
        couponDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.cart_select_coupon)
            .setView(view)
            .setNegativeButton(R.string.common_cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * The result comes back under REQUEST_COUPON, and onActivityResult then applies openedCoupon.
     */
    private fun showCouponDetail(coupons: Coupons, useStatus: String) {
        couponDialog?.dismiss()
        openedCoupon = coupons
        startActivityForResult(
            CouponActivity.create(requireContext(), coupons.coupon?.id, useStatus, "cartCoupon"),
            REQUEST_COUPON
        )
    }

    /**
     * A null coupon takes the applied coupon off the cart.
     */
    private fun applyCoupon(coupon: Coupons?) {
        // Only one coupon is ever sent. For example, a coupon with couponno "C1" sends ["C1"],
        // while a null coupon or null couponno sends an empty list.
        couponDialog?.dismiss()
        val couponNumbers = ArrayList<String>()
        coupon?.couponno?.let { couponNumbers.add(it) }
        changeCart(apiClient.applycoupons(ApplyPointForm(coupons = couponNumbers)))
    }

    private fun applyPoint(use: Boolean) {
        // Points are all or nothing: switching on sends maxpoints truncated, so 150.75 becomes
        // 150, and switching off sends 0.
        val point = if (use) (cart?.maxpoints ?: 0f).toInt() else 0
        changeCart(apiClient.applycoupons(ApplyPointForm(point = point)))
    }

    /*****************************************************************************************
     *   Shipping & tax invoice
     *****************************************************************************************/
    private fun showSelectShippingMethod() {
        // Passes the current selections; the choice comes back under REQUEST_SHIPPING_METHOD.
        startActivityForResult(
            SelectShippingMethodsActivity.create(requireContext(), selectedShippingMethod, selectedBranch, selectedAddress),
            REQUEST_SHIPPING_METHOD
        )
    }

    private fun updateShippingUI() {
        // With no method chosen yet, the label prompts for one.
        binding.shippingMethodTextView.text = when (selectedShippingMethod) {
            ShippingMethod.DELIVERY -> getString(R.string.shopping_shipping_method_addressbook)
            ShippingMethod.CLICK_AND_COLLECT -> getString(R.string.shopping_shipping_method_click_and_collect)
            else -> getString(R.string.shopping_pls_select_shipping_method)
        }
        val address = selectedAddress
        // Fields are filled whenever an address is known, even while hidden, so switching back to
        // delivery shows them at once.
        binding.addressView.visibility =
            if (selectedShippingMethod == ShippingMethod.DELIVERY && address != null) View.VISIBLE else View.GONE
        if (address != null) {
            findText(R.id.txt_name).text = "${address.firstName ?: ""} ${address.lastName ?: ""}"
            // Null and empty parts are dropped and the rest joined by spaces: "12/3", "" and "Main
            // Rd" give "12/3 Main Rd".
            findText(R.id.txt_address).text = listOfNotNull(
                address.address, address.address2, address.street, address.subDistrict,
                address.district, address.province, address.zipcode
            ).filter { it.isNotEmpty() }.joinToString(" ")
            findText(R.id.txt_phone).text = address.mobile
        }
        val branch = selectedBranch
        // Shown only for click-and-collect with a branch chosen; its fields are filled whenever a
        // branch is known.
        binding.branchView.visibility =
            if (selectedShippingMethod == ShippingMethod.CLICK_AND_COLLECT && branch != null) View.VISIBLE else View.GONE
        if (branch != null) {
            findText(R.id.branchNameTextView).text = branch.branchName
            findText(R.id.branchAddressTextView).text = branch.fullAddress
            findText(R.id.branchBusinessHourTextView).text = branch.getBusinessHourText(requireContext())
            findText(R.id.branchPhoneListTextView).text = branch.getPhoneNumbersText(requireContext())
            binding.shoppingStoreId.text = branch.id
        }
    }

    private fun updateTaxAddressUI() {
        val needInvoice = binding.needInvoiceCheckBox.isChecked
        binding.manageTaxAddressView.visibility = if (needInvoice) View.VISIBLE else View.GONE
        val taxAddress = selectedTaxAddress
        // The address card needs both the box checked and a tax address chosen; the manage button
        // needs only the box.
        binding.taxAddressView.visibility = if (needInvoice && taxAddress != null) View.VISIBLE else View.GONE
        if (taxAddress != null) {
            // A company name wins; otherwise first and last names are joined, with a missing part
            // left blank.
            binding.taxNameTextView.text = taxAddress.companyName
                ?: "${taxAddress.firstName ?: ""} ${taxAddress.lastName ?: ""}"
            binding.taxAddressTextView.text = listOfNotNull(
                taxAddress.address1, taxAddress.address2, taxAddress.address3, taxAddress.street,
                taxAddress.subDistrict, taxAddress.district, taxAddress.province, taxAddress.zipcode
            ).filter { it.isNotEmpty() }.joinToString(" ")
            binding.taxTextView.text = getString(R.string.cart_tax_id)
            binding.addressTaxId.text = taxAddress.taxId
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Picking an address leaves selectedBranch as it was, and picking a branch leaves
            // selectedAddress; the method alone decides which is shown and sent.
            REQUEST_SHIPPING_METHOD -> SelectShippingMethodsActivity.onActivityResult(resultCode, data, object : OnSelectShippingMethodsActivityResult {
                override fun didSelectAddress(shippingMethod: ShippingMethod, address: Address) {
                    selectedShippingMethod = shippingMethod
                    selectedAddress = address
                    updateShippingUI()
                }

                override fun didSelectBranch(shippingMethod: ShippingMethod, branch: Branch) {
                    selectedShippingMethod = shippingMethod
                    selectedBranch = branch
                    updateShippingUI()
                }
            })
            REQUEST_TAX_ADDRESS -> if (resultCode == Activity.RESULT_OK) {
                // A missing "ADDRESS_KEY" extra sets the tax address to null, which hides the card
                // and blocks checkout while the invoice box is checked.
                selectedTaxAddress = data?.getParcelableExtra<TaxAddress>("ADDRESS_KEY")
                updateTaxAddressUI()
            }
            REQUEST_COUPON -> if (resultCode == Activity.RESULT_OK) {
                // Applies the coupon remembered before the detail screen opened.
                applyCoupon(openedCoupon)
            }
        }
    }

    /*****************************************************************************************
     *   Checkout
     *****************************************************************************************/
    private fun checkout() {
        // Delivery sends the chosen address's shipping value, and click-and-collect sends the
        // branch id. With no method chosen the form is null and checkout stops with a message.
        val form = when (selectedShippingMethod) {
            ShippingMethod.DELIVERY -> CheckOutForm(shipping = selectedAddress?.shipping)
            ShippingMethod.CLICK_AND_COLLECT -> CheckOutForm(branchId = selectedBranch?.id)
            else -> null
        }
        if (form == null) {
            showMessage(getString(R.string.shopping_pls_select_shipping_method))
            return
        }
        // An invoice needs a tax address before any call is made.
        if (binding.needInvoiceCheckBox.isChecked && selectedTaxAddress == null) {
            showMessage(getString(R.string.cart_pls_select_tax_address))
            return
        }
        // The tax id is sent only while the box is checked, even if a tax address is still stored.
        val checkOutForm = form.copy(taxId = if (binding.needInvoiceCheckBox.isChecked) selectedTaxAddress?.taxId else null)
        callCheckout?.cancel()
        callCheckout = apiClient.checkout(checkOutForm)
        callCheckout?.enqueue(object : MainThreadCallback<Order>(requireContext(), simpleProgressBar) {
            override fun onSuccess(data: Order?) {
                // The order exists once this succeeds, so the cart count is refreshed before
                // payment opens with the order id under "Orderid".
                CartManager.instance.updateCart(requireContext())
                val intent = Intent(requireContext(), PaymentActivity::class.java)
                intent.putExtra("Orderid", data?.id)
                startActivityForResult(intent, REQUEST_PAYMENT)
            }

            override fun onError(response: Response<Order>?, error: Error?) {
                showError(error)
            }
        })
    }

    /**
     * If the host is not an AbstractActivity, the safe cast gives null and no dialog is shown;
     * showError below behaves the same way.
     */
    private fun showMessage(message: String) {
        (activity as? AbstractActivity)?.showMessageDialog(message)
    }

    private fun showError(error: Error?) {
        (activity as? AbstractActivity)?.showErrorDialog(error)
    }

    /**
     * These values route each returning screen's result in onActivityResult, so they must differ
     * from one another.
     */
    companion object {
        const val REQUEST_SHIPPING_METHOD = 3101
        const val REQUEST_TAX_ADDRESS = 3102
        const val REQUEST_COUPON = 3103
        const val REQUEST_PAYMENT = 3104
    }
}
