/*
 * Lets the user pick between delivery and click and collect, marking the method already chosen
 * with a check image. Tapping an option opens the delivery or branch screen for a result. When
 * that screen reports a pick, this activity hands it back to its own caller under its own result
 * code and finishes. Callers build the launch intent with create and decode the reply by passing
 * the result code and data to the companion onActivityResult, which turns each result code into a
 * ShippingMethod plus the picked branch or address.
 */
package com.nornenix.th.activities.shippingMethods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.nornenix.th.R
import com.nornenix.th.activities.shippingMethods.interfaces.OnSelectShippingMethodsActivityResult
import com.nornenix.th.activities.shippingMethods.interfaces.OnShippingBranchesActivityResult
import com.nornenix.th.activities.shopping.DeliveryActivity
import com.nornenix.th.activities.shopping.interfaces.OnDeliveryActivityResult
import com.nornenix.th.domain.ShippingMethod
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.address.Address
import com.nornenix.th.domain.common.Branch

import kotlinx.android.synthetic.main.activity_select_shipping_methods.*

class SelectShippingMethodsActivity : AbstractActivity() {

    // Filled from the launch intent in onCreate. The branch and address are passed on to the child
    // screens as the current choice.
    private var selectedShippingMethod : ShippingMethod? = null
    private var selectedBranch : Branch? = null
    private var selectedAddress : Address? = null

    companion object {
        const val EXTRA_SELECTED_SHIPPING_TYPE = "EXTRA_SELECTED_SHIPPING_TYPE"
        /**
         * Used both for the incoming current branch and for the branch sent back in the result.
         */
        const val EXTRA_SELECTED_BRANCH = "EXTRA_SELECTED_BRANCH"
        const val EXTRA_SELECTED_ADDRESS = "EXTRA_SELECTED_ADDRESS"
        /**
         * Request codes tell onActivityResult which child screen replied. Result codes tell this
         * screen's caller which kind of pick came back.
         */
        const val REQUEST_CODE_SELECT_DELIVERY = 4501
        const val REQUEST_CODE_SELECT_BRANCH = 4502
        const val RESULT_CODE_SELECT_BRANCH = 32
        const val RESULT_CODE_SELECT_ADDRESS = 31

        fun create(context: Context, selectedShippingMethod: ShippingMethod?, selectedBranch: Branch?, selectedAddress: Address?): Intent {
            val intent = Intent(context, SelectShippingMethodsActivity::class.java)
            intent.putExtra(EXTRA_SELECTED_SHIPPING_TYPE, selectedShippingMethod)
            intent.putExtra(EXTRA_SELECTED_BRANCH, selectedBranch)
            intent.putExtra(EXTRA_SELECTED_ADDRESS, selectedAddress)
            return intent
        }

        /**
         * Picks the extra by result code: 32 reads a branch and reports it with CLICK_AND_COLLECT,
         * and 31 reads an address and reports it with DELIVERY. Missing data, a missing extra or
         * any other code, such as a cancel, calls nothing.
         */
        fun onActivityResult(resultCode: Int, data: Intent?, listener: OnSelectShippingMethodsActivityResult?) {
            when (resultCode) {
                RESULT_CODE_SELECT_BRANCH -> {
                    val selectedBranch = data?.getParcelableExtra<Branch>(EXTRA_SELECTED_BRANCH)
                    if (selectedBranch != null) {
                        listener?.didSelectBranch(ShippingMethod.CLICK_AND_COLLECT, selectedBranch)
                    }
                }
                RESULT_CODE_SELECT_ADDRESS -> {
                    val selectedAddress = data?.getParcelableExtra<Address>(EXTRA_SELECTED_ADDRESS)
                    if (selectedAddress != null) {
                        listener?.didSelectAddress(ShippingMethod.DELIVERY, selectedAddress)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The as? cast turns a missing or differently typed extra into null, which leaves both
        // check images hidden.
        this.selectedShippingMethod = intent.getSerializableExtra(EXTRA_SELECTED_SHIPPING_TYPE) as? ShippingMethod
        this.selectedBranch = intent?.getParcelableExtra(EXTRA_SELECTED_BRANCH)
        this.selectedAddress = intent?.getParcelableExtra(EXTRA_SELECTED_ADDRESS)

        setContentView(R.layout.activity_select_shipping_methods)
        setSupportActionBar(actionBarView)
        supportActionBar?.title = getString(R.string.shopping_select_shipping_method)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        deliveryMethodView.setOnClickListener {
            showSelectDelivery()
        }

        clickAndCollectMethodView.setOnClickListener {
            showSelectBranch()
        }

        // Runs after setContentView, since it touches the layout's views.
        updateUI()
    }

    private fun showSelectDelivery() {
        startActivityForResult(DeliveryActivity.create(this, selectedAddress), REQUEST_CODE_SELECT_DELIVERY)
    }

    private fun showSelectBranch() {
        startActivityForResult(ShippingBranchesActivity.create(this, selectedBranch), REQUEST_CODE_SELECT_BRANCH)
    }

    private fun hideAllCheckImages() {
        clickAndCollectCheckImageView.visibility = View.GONE
        deliveryCheckImageView.visibility = View.GONE
    }

    private fun updateUI() {
        // Hiding both first keeps at most one check image visible.
        hideAllCheckImages()
        when(selectedShippingMethod) {
            ShippingMethod.CLICK_AND_COLLECT -> clickAndCollectCheckImageView.visibility = View.VISIBLE
            ShippingMethod.DELIVERY -> deliveryCheckImageView.visibility = View.VISIBLE
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each child's reply is decoded by that child's own static helper. This screen sets a
        // result and finishes only inside the callback, so without a callback it stays open with
        // nothing set.
        when (requestCode) {
            REQUEST_CODE_SELECT_DELIVERY -> {
                DeliveryActivity.onActivityResult(resultCode, data, object : OnDeliveryActivityResult {
                    override fun didSelectAddress(address: Address) {
                        val intent = Intent()
                        intent.putExtra(EXTRA_SELECTED_ADDRESS, address)
                        setResult(RESULT_CODE_SELECT_ADDRESS, intent)
                        finish()
                    }
                })
            }
            REQUEST_CODE_SELECT_BRANCH -> {
                ShippingBranchesActivity.onActivityResult(resultCode, data, object : OnShippingBranchesActivityResult {
                    override fun didSelectBranch(branch: Branch) {
                        val intent = Intent()
                        intent.putExtra(EXTRA_SELECTED_BRANCH, branch)
                        setResult(RESULT_CODE_SELECT_BRANCH, intent)
                        finish()
                    }
                })
            }
        }
    }


}
