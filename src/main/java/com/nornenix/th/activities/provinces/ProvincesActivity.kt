/*
 * Lists provinces, districts or subdistricts from apiClient and lets the user pick one level at a
 * time. The EXTRA_TYPE extra (1, 2 or 3) sets the level, and the level decides the title, the
 * request that loadData sends and what a tap does. A tap stores the pick in AddressManager. For
 * levels 1 and 2 it also finishes this screen and starts a new ProvincesActivity one level deeper.
 * The pick travels as EXTRA_ITEM, so the next screen can filter its request by the pick's
 * changwatId and amphoeId. The pending request is kept in a field so that a reload or onDestroy
 * can cancel it.
 */
package com.nornenix.th.activities.provinces

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.velvoto.velvoto.domain.common.Province
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.AddressManager
import kotlinx.android.synthetic.main.activity_provinces.*
import kotlinx.android.synthetic.main.view_list_province.view.*
import retrofit2.Call
import retrofit2.Response

class ProvincesActivity : AbstractActivity() {

    /**
     * Runs on each row tap with that row's Province. The level is read again from the intent at
     * tap time, and any value other than 1, 2 or 3 makes the tap do nothing. finish() only
     * schedules the close, so the lines after it still run and launch the next level. Level 3 is
     * the last step: it stores the tambon and closes.
     */
    private val adapter = ProvincesAdapter {
        val type = intent?.getIntExtra("EXTRA_TYPE", -1)
        Log.d("TAG", "selectProvince: $it")
        when (type) {
            1 -> {
                finish()
                AddressManager.province = it
                openProvinceSelection()
            }
            2 -> {
                finish()
                AddressManager.amphoe = it
                openAmphoeSelection()
            }
            3 -> {
                AddressManager.tambon = it
                openSubDistrictSelection()
            }
        }
    }

    /**
     * Level read from EXTRA_TYPE in onCreate. A missing extra gives -1, which matches no branch,
     * so the title is empty and no request is made.
     */
    private var provinceType: Int? = null
    /**
     * The pick from the previous level, whose ids scope the district and subdistrict requests.
     */
    private var selectedItem: Province? = null

    private fun getActionBarTitle(): String {
        return when (provinceType) {
            1 -> getString(R.string.sign_up_province_hint)
            2 -> getString(R.string.sign_up_district_hint)
            3 -> getString(R.string.sign_up_subdistrict_hint)
            else -> ""
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        provinceType = intent?.getIntExtra("EXTRA_TYPE", -1)
        selectedItem = intent?.getParcelableExtra("EXTRA_ITEM")
        Log.d("TAG", "onCreate: $selectedItem")
        // The list starts empty until loadData delivers results.
        adapter.addAll(listOf())
        setContentView(R.layout.activity_provinces)
        setSupportActionBar(actionBarView)
        supportActionBar?.title = getActionBarTitle()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        loadData()
    }

    private fun openProvinceSelection() {
        val provinceId = AddressManager.province
        // The chosen province becomes EXTRA_ITEM of the next screen, which at level 2 loads
        // districts for its changwatId.
        val intent = create(this, provinceId, 2)
        startActivityForResult(intent, 100)
    }

    private fun openAmphoeSelection() {
        val provinceId = AddressManager.amphoe
        // The chosen district is passed on so that level 3 can ask for subdistricts by its
        // changwatId and amphoeId.
        val intent = create(this, provinceId, 3)
        startActivityForResult(intent, 100)
    }

    private fun openSubDistrictSelection() {
        finish()
    }

    private var callProvince: Call<ArrayList<Province>>? = null

    /**
     * Cancels any request still in flight before starting a new one, so only the latest call fills
     * the list. For an unknown level getLoadCall returns null, nothing is sent and the list stays
     * empty. Results are sorted by Thai name, ignoring case. A null body leaves the list
     * unchanged.
     */
    private fun loadData() {
        callProvince?.cancel()
        callProvince = getLoadCall()
        callProvince?.enqueue(object : MainThreadCallback<ArrayList<Province>>(this, simpleProgressBar) {
            override fun onSuccess(response: ArrayList<Province>?) {
                response?.let {
                    adapter.addAll(it.sortedWith(ProvinceNameComparator(String.CASE_INSENSITIVE_ORDER)))
                }
            }

            override fun onError(response: Response<ArrayList<Province>>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    /**
     * Chooses the endpoint by level and returns null for any other level.
     */
    private fun getLoadCall(): Call<ArrayList<Province>>? {
        return when (provinceType) {
            1 -> loadProvinces()
            2 -> loadAmphoes()
            3 -> loadTambons()
            else -> null
        }
    }

    private fun loadProvinces(): Call<ArrayList<Province>> {
        return apiClient.getProvinces()
    }

    private fun loadAmphoes(): Call<ArrayList<Province>> {
        return apiClient.getAmphoes(selectedItem?.changwatId)
    }

    private fun loadTambons(): Call<ArrayList<Province>> {
        return apiClient.getTambons(selectedItem?.changwatId, selectedItem?.amphoeId)
    }

    /**
     * Cancels a pending request before the superclass teardown.
     */
    override fun onDestroy() {
        callProvince?.cancel()
        super.onDestroy()
    }

    private class ProvincesAdapter(private val onItemClick: (Province?) -> Unit) : RecyclerView.Adapter<ProvinceViewHolder>() {

        private var items: ArrayList<Province> = arrayListOf()
        private var selectedItem: Province? = null

        /**
         * Replaces the rows instead of appending: old rows are cleared first, then the whole list
         * is redrawn.
         */
        fun addAll(entities: List<Province>) {
            if (items.size > 0) {
                items.clear()
            }
            items.addAll(entities)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ProvinceViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.view_list_province, viewGroup, false)
            return ProvinceViewHolder(view, onItemClick)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(viewHolder: ProvinceViewHolder, i: Int) {
            viewHolder.bindData(items[i], selectedItem)
        }
    }

    /**
     * The click listener is set once in init and reads the province field at tap time. After a
     * recycled holder is rebound, a tap therefore reports the newly bound item.
     */
    private class ProvinceViewHolder(itemView: View, private var completionBlock: ((Province?) -> Unit)?) : RecyclerView.ViewHolder(itemView) {

        private var province: Province? = null

        init {
            itemView.setOnClickListener { completionBlock?.invoke(province) }
        }

        fun bindData(province: Province?, selectedItem: Province?) {
            this.province = province
            itemView.titleTextView.text = province?.displayName
            // The check mark shows only when this row's id equals the selected item's id.
            itemView.checkImage.visibility = if (province?.id == selectedItem?.id) View.VISIBLE else View.GONE
        }
    }

    companion object {

        /**
         * Builds the intent that onCreate reads back: item becomes EXTRA_ITEM, which may be null,
         * and type becomes EXTRA_TYPE.
         */
        fun create(context: Context, item: Province?, type: Int): Intent {
            val intent = Intent(context, ProvincesActivity::class.java)
            intent.putExtra("EXTRA_ITEM", item)
            intent.putExtra("EXTRA_TYPE", type)
            return intent
        }
    }

}
