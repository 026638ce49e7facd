/*
 * Lists surveys from apiClient.getSurveys in a RecyclerView and reloads them on pull-to-refresh
 * and whenever SurveyActivity returns. loadData cancels any earlier call and, on success, replaces
 * the adapter's items. The adapter passes each row tap back through the lambda it was built with,
 * and that lambda opens the survey with request code 1220. Each row shows the store and
 * transaction number, plus a formatted date when the sale date parses.
 */
package com.nornenix.th.activities.surveys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nornenix.th.R
import com.nornenix.th.activities.profile.SurveyActivity
import com.nornenix.th.domain.Survey
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.framework.http.MainThreadCallback
import retrofit2.Call
import retrofit2.Response
import java.text.ParseException
import java.text.SimpleDateFormat

class SurveysActivity : AbstractActivity() {

    /**
     * The lambda forwards row taps to selectSurvey, passing the survey bound to the tapped row.
     */
    private val adapter: SurveyAdapter = SurveyAdapter { selectSurvey(it) }

    companion object {
        fun create(context: Context): Intent {
            val intent = Intent(context, SurveysActivity::class.java)

            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_surveys)

        setSupportActionBar(findViewById<View>(R.id.actionBarView) as Toolbar)
        supportActionBar?.setTitle(getString(R.string.survey_title))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            loadData()
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        loadData()
    }


    private var callSurveys: Call<ArrayList<Survey>>? = null
    private fun loadData() {
        // Cancels any in-flight request so that only one load runs at a time.
        callSurveys?.cancel()
        callSurveys = apiClient.getSurveys()
        callSurveys?.enqueue(object : MainThreadCallback<ArrayList<Survey>>(this, simpleProgressBar) {

            override fun onSuccess(entities: ArrayList<Survey>?) {
                // The refresh spinner is stopped on both success and error; a null list leaves the
                // current rows unchanged.
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                entities?.let {
                    this@SurveysActivity.adapter.addAll(it)
                }
            }

            override fun onError(response: Response<ArrayList<Survey>>?, e: Error?) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

                showErrorDialog(e)
            }
        })
    }

    private fun selectSurvey(item: Survey?) {
        // The request code 1220 links this launch to the reload in onActivityResult.
        startActivityForResult(SurveyActivity.create(this, item), 1220)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        when(requestCode) {
            // Reloads regardless of the result code, so leaving a survey with back also refreshes
            // the list.
            1220 -> {
                loadData()
            }
        }
    }

    override fun onDestroy() {
        callSurveys?.cancel()

        super.onDestroy()
    }

    private class SurveyViewHolder(itemView: View, private val completionBlock: ((Survey?) -> Unit)?) : RecyclerView.ViewHolder(itemView) {
        /**
         * Kept so that the click listener, attached once in init, reports the survey currently
         * bound to this recycled holder.
         */
        private var item: Survey? = null
        init {
            itemView.setOnClickListener { completionBlock?.invoke(item) }
        }

        fun bindData(item: Survey?) {
            this.item = item

            val strTransNo = itemView.context.getString(R.string.sale_no)
            val transNo = this.item?.transactionno
            val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)
            // Kotlin templates print missing values as "null", so a survey with no store name
            // shows that text.
            titleTextView.text = "${item?.storeno} ${item?.storename} - $strTransNo $transNo"

            val dateTextView = itemView.findViewById<TextView>(R.id.dateTextView)
            // Hidden first so a recycled row never keeps the date of an earlier survey; it becomes
            // visible only if parsing succeeds.
            dateTextView.visibility = View.GONE

            if (item != null) {
                val date = item.saledate
                if (date != null) {
                    // saledate must be eight digits giving year, month and day; it is reformatted
                    // as day, full month name and year in the default locale, since no locale is
                    // given.
                    val sdf = SimpleDateFormat("yyyyMMdd")
                    try {
                        val dateParse = sdf.parse(date)
                        val sdfNext = SimpleDateFormat("d MMMM yyyy")
                        try {
                            dateTextView.visibility = View.VISIBLE

                            val sentTime = sdfNext.format(dateParse)
                            dateTextView.text = sentTime
                        } catch (ex: ParseException) {
                            ex.printStackTrace()
                        }
                    } catch (ex: ParseException) {
                        // A date that does not match the pattern leaves the row without a date.
                        ex.printStackTrace()
                    }
                }
            }

        }
    }

    private class SurveyAdapter(private val onItemClick: ((Survey?) -> Unit)) : RecyclerView.Adapter<SurveyViewHolder>() {

        private var items = ArrayList<Survey>()

        /*
         Replaces the items with the given surveys and updates the view
        */
        fun addAll(entities: List<Survey>) {
            if (items.size > 0) {
                items.clear()
            }
            items.addAll(entities)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SurveyViewHolder {
            // Every holder gets the same click lambda from the activity.
            val vh = SurveyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_list_survey, parent, false), onItemClick)
            return vh
        }

        override fun getItemCount(): Int {
            return items!!.size
        }


        override fun onBindViewHolder(holder: SurveyViewHolder, position: Int) {

            // Items cannot be null here because the list holds non-null Survey values, even though
            // bindData accepts null.
            val item = items[position]
            holder.bindData(item)
        }
    }
}
