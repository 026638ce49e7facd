/*
 * Turns typed text into place suggestions and shows them as tappable rows. getFilter runs the
 * query through getAutocomplete inside performFiltering, which Filter runs off the main thread. It
 * turns each prediction into a PlaceDataModel in a new list. publishResults then runs on the main
 * thread, swaps that list into resultList and redraws. Tapping a row hands its PlaceDataModel to
 * completionBlock.
 */
package com.nornenix.th.activities.shopping.Adapter

import android.content.Context
import android.graphics.Typeface
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.domain.PlaceDataModel
import com.google.android.libraries.places.api.net.PlacesClient

import shweta.com.googleplacesautocomplete.getAutocomplete

class PlaceArrayAdapter(context: Context,
                        val mPlacesClient: PlacesClient,
                        private val completionBlock: (item: PlaceDataModel) -> Unit)
    : RecyclerView.Adapter<PlaceArrayAdapter.ViewHolder>(), Filterable {
    private val resultList = ArrayList<PlaceDataModel>()
    private var mContext: Context? = context

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val names: TextView
        val details: TextView
        val search_layout: LinearLayout

        init {
            names = view.findViewById(R.id.text_result) as TextView
            details = view.findViewById(R.id.text_detail_result) as TextView
            search_layout = view.findViewById(R.id.place_cell) as LinearLayout
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceArrayAdapter.ViewHolder {
        return PlaceArrayAdapter.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_item_places, parent, false))
    }

    /**
     * Each row shows the model's address as the main line and its fullText as the detail line.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.names.text = resultList[position].address
        holder.details.text = resultList[position].fullText
        holder.search_layout.setOnClickListener {
            this.completionBlock.invoke(resultList[position])
        }
    }

    override fun getItemCount(): Int {
        return resultList.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
                val filterResults = Filter.FilterResults()
                // A null constraint returns FilterResults with null values. publishResults then
                // skips the update, so the previous suggestions stay on screen.
                if (constraint != null) {
                    // The new rows are collected in a separate list here; resultList itself is
                    // replaced on the main thread in publishResults.
                    val list = ArrayList<PlaceDataModel>()
                    val predictions = getAutocomplete(mPlacesClient, constraint.toString())
                    for (i in predictions.indices) {
                        val prediction = predictions[i]
                        // Each prediction is stored with its place id, full text and primary text.
                        // The bold StyleSpan marks matched characters, but toString drops all
                        // spans, so only plain text is kept.
                        list.add(PlaceDataModel(prediction.placeId, prediction.getFullText(StyleSpan(Typeface.BOLD)).toString(), prediction.getPrimaryText(StyleSpan(Typeface.BOLD)).toString()))
                    }
                    Log.d("TAG", "test:: performFiltering: $predictions")
                    // Assign the data to the FilterResults
                    filterResults.values = list
                    filterResults.count = list.size
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
                // Every completed query replaces the shown rows, including one with zero results.
                val values = results?.values as? List<*>
                if (values != null) {
                    Log.d("TAG", "test:: publishResults: " + results)
                    resultList.clear()
                    resultList.addAll(values.filterIsInstance<PlaceDataModel>())
                    notifyDataSetChanged()
                }
            }

        }
    }
}
