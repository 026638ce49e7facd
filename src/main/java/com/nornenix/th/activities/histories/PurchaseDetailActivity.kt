/*
 * Shows the receipt of one purchase from the PurchaseHistoryItem passed in the intent, then
 * fetches its product lines from the server. loadData runs at start and on every pull-to-refresh.
 * Each successful load rebuilds the product rows, and the total is summed from those lines.
 */
package com.nornenix.th.activities.histories

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.common.purchase.PurchaseHistoryItem
import com.nornenix.th.domain.common.purchase.PurchaseProductItem
import com.nornenix.th.framework.http.MainThreadCallback
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_purchase_detail.*
import retrofit2.Call
import retrofit2.Response

/**
 * The receipt of one in-store purchase: store, points earned and the products bought.
 */
class PurchaseDetailActivity : AbstractActivity() {

    /**
     * Read from the intent once in onCreate. If the extra is missing it stays null, and every key
     * sent to getPurchaseDetail is then null.
     */
    private var item: PurchaseHistoryItem? = null
    private var callDetail: Call<Page<PurchaseProductItem>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_detail)
        setSupportActionBar(actionBarView)
        supportActionBar?.title = getString(R.string.purchase_histories_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        item = intent.getParcelableExtra(EXTRA_ITEM)
        storeNameTextView.text = item?.storename
        // A missing points value is shown as 0.
        pointTextView.text = getString(R.string.purchase_histories_prefix, item?.transpoints ?: 0f)

        swipeRefreshLayout.setOnRefreshListener { loadData() }
        loadData()
    }

    /**
     * Cancelling first means a refresh during a load replaces it, and only the newest answer is
     * drawn.
     */
    private fun loadData() {
        callDetail?.cancel()
        callDetail = apiClient.getPurchaseDetail(item?.storeno, item?.terminal, item?.transno, item?.transactiondate)
        callDetail?.enqueue(object : MainThreadCallback<Page<PurchaseProductItem>>(this, simpleProgressBar) {
            override fun onSuccess(page: Page<PurchaseProductItem>?) {
                swipeRefreshLayout.isRefreshing = false
                // A null page draws an empty list, which still clears the old rows and sets the
                // total to ฿0.00.
                showProducts(page?.entities ?: arrayListOf())
            }

            override fun onError(response: Response<Page<PurchaseProductItem>>?, error: Error?) {
                swipeRefreshLayout.isRefreshing = false
                showErrorDialog(error)
            }
        })
    }

    private fun showProducts(products: List<PurchaseProductItem>) {
        val format = DecimalFormat("#,##0.00")
        // Existing rows are removed first, so a reload does not append duplicates.
        productsView.removeAllViews()
        products.forEach { product ->
            val row = LayoutInflater.from(this).inflate(R.layout.view_list_purchase_product, productsView, false)
            row.findViewById<TextView>(R.id.nameTextView).text = product.itemname
            // A null quantity shows as "x0".
            row.findViewById<TextView>(R.id.qty).text = "x${product.qty ?: 0}"
            // "#,##0.00" groups thousands and keeps two decimals: 1234.5 becomes "฿1,234.50", and
            // a null amount becomes "฿0.00".
            row.findViewById<TextView>(R.id.priceTextView).text = "฿" + format.format(product.amount ?: 0f)
            productsView.addView(row)
        }
        // The total is the sum of the line amounts, not a value from the server, and it is summed
        // as Double. For example, amounts 10.5, null and 4 give "฿14.50".
        total.text = "฿" + format.format(products.sumOf { (it.amount ?: 0f).toDouble() })
    }

    override fun onDestroy() {
        callDetail?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_ITEM = "EXTRA_ITEM"

        fun create(context: Context, item: PurchaseHistoryItem?): Intent {
            val intent = Intent(context, PurchaseDetailActivity::class.java)
            intent.putExtra(EXTRA_ITEM, item)
            return intent
        }
    }
}
