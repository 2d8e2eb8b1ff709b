/*
 * A scroll listener that asks a subclass for the next page when the list nears its end. Each
 * scroll reads item counts from the layout manager. A load stays pending until the item count
 * grows, and then the next page number is passed to onLoadMore. Call onReset to start paging over.
 */
package com.selrevel.radioTrack.helpers.tools

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

abstract class EndlessRecyclerView : RecyclerView.OnScrollListener {
    internal var firstVisibleItem: Int = 0
    private var previousTotal: Int = 0
    internal var totalItemCount: Int = 0
    internal var visibleItemCount: Int = 0
    private var loading: Boolean = false
    private var visibleThreshold: Int = 5
    private var current_page: Int = 1

    private var mLayoutManager: RecyclerView.LayoutManager? = null

    constructor(layoutManager: GridLayoutManager) {
        mLayoutManager = layoutManager

        loading = true
        visibleThreshold = 5

        // With 3 spans the threshold becomes 15, so a page is requested five rows early.
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount()
    }

    constructor(layoutManager: RecyclerView.LayoutManager) {
        mLayoutManager = layoutManager

        loading = true
        visibleThreshold = 5
    }

    abstract fun onLoadMore(current_page: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        visibleItemCount = recyclerView.childCount
        totalItemCount = mLayoutManager!!.itemCount

        val layoutManager = mLayoutManager

        if (layoutManager is LinearLayoutManager) {
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        } else if (layoutManager is GridLayoutManager) {
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        }


        // Loading starts true, so an empty list never triggers a request, and arriving data clears
        // the flag.
        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }

        // For example, with total 20, visible 8, first 8 and threshold 5, 12 <= 13 holds, so page
        // 2 is requested.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            //it's time to load more...
            current_page++
            onLoadMore(current_page)
            loading = true
        }

    }

    fun onReset() {
        previousTotal = 0
        loading = true
        visibleThreshold = 5
        firstVisibleItem = 0
        visibleItemCount = 0
        totalItemCount = 0
        // The first request after a reset again passes page 2.
        current_page = 1
    }

    companion object {
        var TAG = EndlessRecyclerView::class.java.getSimpleName()
    }

}
