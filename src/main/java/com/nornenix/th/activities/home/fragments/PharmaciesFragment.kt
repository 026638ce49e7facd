/*
 * Shows the pharmacy banners in a horizontal list and the pharmacy contents in a vertical list
 * that loads more pages as it is scrolled, with both lists opening a pharmacy on tap.
 * onViewCreated sets up the lists and requests the banners and the first contents page, and
 * onResume checks for an ongoing conversation each time the tab comes back. nextPageId is shared
 * between the scroll listener and fetchContents. For example, reaching the bottom while it holds
 * "p2" requests that page, appends the entities, and stores the response's next id. A null next id
 * stops further loading.
 */
package com.nornenix.th.activities.home.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.activities.chat.ChatActivity
import com.nornenix.th.activities.home.fragments.adapters.PharmaciesAdapter
import com.nornenix.th.activities.pharmacy.PharmacyActivity
import com.nornenix.th.activities.pharmacy.interfaces.OnPharmacyActivityResult
import com.nornenix.th.domain.banner.Banner
import com.nornenix.th.domain.common.Conversation
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.fragment.AbstractFragment
import com.nornenix.th.framework.http.MainThreadCallback
import retrofit2.Call
import retrofit2.Response

/**
 * Pharmacy tab: banners across the top and pharmacy contents below; each opens its pharmacy page,
 * and a conversation started there opens the chat. While the user has an ongoing conversation, a
 * bar at the top goes back to it.
 */
class PharmaciesFragment : AbstractFragment(), OnPharmacyActivityResult {
    /**
     * Both adapters send a tapped item to openPharmacy. The banners adapter uses display type 1
     * and the contents adapter keeps its default.
     */
    private val bannersAdapter = PharmaciesAdapter { openPharmacy(it) }.apply { setDisplayType(1) }
    private val contentsAdapter = PharmaciesAdapter { openPharmacy(it) }
    /**
     * Holds the id of the next contents page. Null means there is nothing to load, or a request is
     * already in flight.
     */
    private var nextPageId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pharmacies, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.bannersRecyclerView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = bannersAdapter
        }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = contentsAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // canScrollVertically(1) is false once the list cannot move further down. The
                    // non-null check keeps one request at a time, because fetchContents clears the
                    // id before it sends.
                    if (!recyclerView.canScrollVertically(1) && nextPageId != null) fetchContents(nextPageId)
                }
            })
        }
        // The banners and the first contents page are requested together. Neither waits for the
        // other.
        fetchBanners()
        fetchContents(null)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the continue-chat bar reflects a conversation started or ended
        // on another screen.
        fetchOnGoingConversation()
    }

    private fun fetchOnGoingConversation() {
        // Returns without a request when the fragment has no view.
        val continueChat = view?.findViewById<TextView>(R.id.continueChatTexView) ?: return
        apiClient.getOnGoingConversation().enqueue(object : MainThreadCallback<Conversation>(requireContext()) {
            override fun onSuccess(data: Conversation?) {
                continueChat.visibility = if (data?.id != null) View.VISIBLE else View.GONE
                // The listener is attached even when the bar is hidden. onCreatedConversation
                // ignores a conversation without an id.
                continueChat.setOnClickListener { onCreatedConversation(data) }
            }

            override fun onError(response: Response<Conversation>?, error: Error?) {
                // On any error the bar is hidden, so no stale conversation stays visible.
                continueChat.visibility = View.GONE
            }
        })
    }

    private fun fetchBanners() {
        apiClient.getPharmacyBanners().enqueue(object : MainThreadCallback<Page<Banner>>(requireContext()) {
            override fun onSuccess(data: Page<Banner>?) {
                bannersAdapter.addAll(data?.entities)
            }
        })
    }

    private fun fetchContents(pageId: String?) {
        // Cleared before sending, so further bottom-of-list scroll events do not request the same
        // page again.
        nextPageId = null
        apiClient.getPharmacyContents(pageId).enqueue(object : MainThreadCallback<Page<Banner>>(requireContext()) {
            override fun onSuccess(data: Page<Banner>?) {
                // A null pageId marks the first page, which goes through addAll. Later pages go
                // through addLoadMoreItems.
                if (pageId == null) contentsAdapter.addAll(data?.entities) else contentsAdapter.addLoadMoreItems(data?.entities)
                // When the response or its page information is missing, this becomes null and
                // paging stops.
                nextPageId = data?.pageInformation?.nextPageId
            }

            override fun onError(response: Response<Page<Banner>>?, error: Error?) {
                super.onError(response, error)
                // Restores the page id, so the next scroll to the bottom retries the same page.
                // For the first page this restores null, so scrolling does not retry it.
                nextPageId = pageId
            }

            override fun onFailure(call: Call<Page<Banner>>?, t: Throwable?) {
                super.onFailure(call, t)
                nextPageId = pageId
            }
        })
    }

    private fun openPharmacy(banner: Banner) {
        // Started for a result, so onActivityResult receives what the pharmacy screen returns
        // under REQUEST_PHARMACY.
        startActivityForResult(PharmacyActivity.create(requireContext(), banner), REQUEST_PHARMACY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is passed to PharmacyActivity.onActivityResult with this fragment as the
        // OnPharmacyActivityResult listener, which is how onCreatedConversation is reached from
        // the pharmacy screen.
        if (requestCode == REQUEST_PHARMACY) PharmacyActivity.onActivityResult(resultCode, data, this)
    }

    override fun onCreatedConversation(conversation: Conversation?) {
        // Shared by the continue-chat bar and the pharmacy result. It opens the chat only when an
        // id is present.
        conversation?.id?.let { startActivity(ChatActivity.create(requireContext(), it, 0, false)) }
    }

    companion object {
        private const val REQUEST_PHARMACY = 1301
    }
}
