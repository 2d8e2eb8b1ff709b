/*
 * Runs a station search screen. Text typed into the toolbar search field is debounced by a Timer
 * and then handed to SearchPresenter, which answers through the SearchView callbacks onBindRadios,
 * onBindMoreRadios and onError. Results fill a two-column grid whose endless-scroll listener asks
 * the presenter for further pages. The flags isSearch and isSearching, together with whether the
 * list has items, decide in setViewInformation whether the screen shows the search hint, a
 * not-found message or nothing over the progress bar. Selecting a station opens PlayerActivity,
 * and the bottom play button starts the current station through the presenter.
 */
package com.selrevel.radioTrack.ui.activities

import android.app.ActivityOptions
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.transition.Slide
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import be.rijckaert.tim.animatedvector.FloatingMusicActionButton

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.selrevel.radioTrack.R
import com.selrevel.radioTrack.helpers.tools.EmptyView
import com.selrevel.radioTrack.helpers.tools.EndlessRecyclerView
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.SearchPresenter
import com.selrevel.radioTrack.ui.adapter.RadioListAdapter
import com.selrevel.radioTrack.ui.configs.BaseActivityWithPlayer
import com.selrevel.radioTrack.ui.views.SearchView

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import org.jetbrains.anko.find

class SearchActivity: BaseActivityWithPlayer(), SearchView, RadioListAdapter.OnClickListener, android.support.v7.widget.SearchView.OnQueryTextListener {

    var layoutManager: GridLayoutManager? = null
    /**
     * Becomes true once the presenter has delivered results for the current query, so that an
     * empty list then means "not found" rather than "nothing typed yet".
     */
    private var isSearch: Boolean = false
    /**
     * Set when a debounced search starts and cleared by a string error or an emptied query; while
     * it is true, setViewInformation hides the empty view so the progress bar is visible.
     */
    private var isSearching: Boolean = false
    /**
     * Holds the last text seen from the search field, so onCreateOptionsMenu can put it back when
     * the menu is built.
     */
    var query: String? = null

    lateinit var searchView: android.support.v7.widget.SearchView
    var scrollListener: EndlessRecyclerView? = null

    /**
     * Replaced with a new instance after each cancel, because a cancelled java.util.Timer accepts
     * no further tasks.
     */
    private var timer = Timer()
    // Pause after the last keystroke before a search is started
    private val DELAY: Long = 2000

    @Inject
    lateinit var presenter: SearchPresenter
    private var adapter: RadioListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

            val transition = Slide(Gravity.END);
            getWindow().setEnterTransition(transition);

            val transitionExit = Slide(Gravity.START);
            getWindow().setExitTransition(transitionExit);
        }

        super.onCreate(savedInstanceState)

        // Injection has to come first because presenter is lateinit, and onBindView reads it on
        // the next line.
        getApplicationComponent()?.inject(this)
        presenter.onBindView(this)

        setSupportActionBar(find(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setViewInformation()

        find<FloatingMusicActionButton>(R.id.playerBottomPlay).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Uses the station held by the player base class; the tap does nothing until one
                // is set.
                val station = this@SearchActivity.station

                if (station != null)
                    presenter.startPlayer(station)
            }
        })

        configureBanner()

    }

    private fun configureBanner() {
        val mAdView = AdView(this)

        mAdView.setAdSize(AdSize.BANNER)
        mAdView.setAdUnitId("YOUR_AD_UNIT_ID")

        find<FrameLayout>(R.id.bannerContainer).addView(mAdView)


        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    override fun onResume() {
        super.onResume()

        presenter.checkCurrentRadio()
    }

    override fun onDestroy() {
        super.onDestroy()

        // A search still waiting on the timer must not run against the closed screen.
        timer.cancel()
        presenter.onUnbindView()
    }

    /**
     * Errors end the search, hiding the progress bar, and re-evaluate the empty state with
     * hasResults left false.
     */
    override fun onError(ex: Throwable?, message: Int) {
        super.onError(ex, message)

        setViewInformation()
    }

    override fun onError(ex: Throwable?, message: String) {
        super.onError(ex, message)

        isSearching = false
        setViewInformation()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView = (menu.findItem(R.id.menu_search).getActionView() as android.support.v7.widget.SearchView)

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()))

        searchView.setQueryHint(getString(R.string.action_procurar))
        searchView.setIconifiedByDefault(false)
        searchView.setOnQueryTextListener(this)

        searchView.isFocusable = true
        searchView.requestFocus()

        // Passing false refills the field with the remembered query without submitting it.
        searchView.setQuery(if (!query.isNullOrEmpty()) query else "", false)

        return true
    }

    override fun onGetLayoutViewId(): Int = R.layout.activity_search

    override fun onBindRadios(radios: List<Station>) {
        // Each full result set gets a new adapter, so the list from an earlier query is not
        // reused.
        this.adapter = RadioListAdapter(radios, RadioListAdapter.LESS, this, this)

        val controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down)

        layoutManager = GridLayoutManager(this, 2);

        find<RecyclerView>(R.id.searchList).layoutManager = layoutManager

        // layoutManager is assigned just above, and createOnScrollListener dereferences it with
        // !!, so this order must stay.
        scrollListener = createOnScrollListener()
        find<RecyclerView>(R.id.searchList).addOnScrollListener(scrollListener!!)

        find<RecyclerView>(R.id.searchList).layoutAnimation = controller
        find<RecyclerView>(R.id.searchList).adapter = adapter

        find<ProgressBar>(R.id.progressSearch).visibility = View.GONE

        // The flag must be set before setViewInformation so an empty result shows "not found"
        // instead of the hint.
        isSearch = true
        // With results, isSearch is true and hasResults is true, so the middle branch applies
        // while isSearching is still true and the empty view is hidden. With zero results, the
        // first branch shows "not found".
        setViewInformation(adapter?.radios?.isNotEmpty() ?: false)
    }

    override fun onGetMenuLayoutId(): Int = R.menu.menu_search

    override fun onRadioSelect(station: Station, imageView: ImageView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(
                    PlayerActivity.newIntent (station, this),
                    ActivityOptions.makeSceneTransitionAnimation(this, find<FloatingMusicActionButton>(R.id.playerBottomPlay), "radioPlayButtonNameTransition").toBundle()
            )

        } else {
            startActivity(PlayerActivity.newIntent (station, this))
        }
    }

    private fun createOnScrollListener(): EndlessRecyclerView {
        return object : EndlessRecyclerView(layoutManager!!) {
            /**
             * The page number is ignored; the presenter alone tracks how far the paging has gone
             * and whether more exists.
             */
            override fun onLoadMore(current_page: Int) {
                if (presenter.hasMoreRadios()) {
                    presenter.onGetMoreRadios()
                }
            }
        }
    }

    override fun onBindMoreRadios(radios: List<Station>) {
        // Swaps in the whole list handed over by the presenter instead of appending, then redraws
        // everything.
        adapter?.radios = radios
        adapter?.notifyDataSetChanged()

        isSearch = true
        setViewInformation(adapter?.radios?.isNotEmpty() ?: false)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return onTextChange(query)
    }

    override fun onQueryTextChange(query: String?): Boolean {
        return onTextChange(query)
    }

    /**
     * Both typing and submitting go through this debounce. For example, typing "r", "ro" and
     * "rock" within two seconds cancels the first two tasks, so only "rock" is searched, 2000 ms
     * after the last keystroke.
     */
    private fun onTextChange(query: String?): Boolean {
        this.query = query

        if (!query.isNullOrEmpty()) {

            timer.cancel()

            timer = Timer()

            timer.schedule(object: TimerTask() {
                override fun run() {

                    // TimerTask.run executes on the Timer's own thread, so the view reset is
                    // posted to the main thread.
                    runOnUiThread(object: Runnable {
                        override fun run() {
                            onReset()
                            isSearch = false
                            isSearching = true

                            find<ProgressBar>(R.id.progressSearch).visibility = View.VISIBLE
                            setViewInformation()
                        }

                    })
                    // The presenter is reset and asked to search directly from the timer thread.
                    // query is non-empty here because the check above guards the scheduling.
                    presenter.onReset()
                    presenter.searchRadios(query!!)
                }

            }, DELAY)

        } else {
            // Clearing the field drops any pending search, empties the list and brings back the
            // search hint.
            timer.cancel()
            onReset()
            isSearch = false
            isSearching = false
            setViewInformation()
        }

        return true
    }

    /**
     * Empties the shown list and resets the endless-scroll state, so paging for the next query
     * starts from the beginning.
     */
    internal fun onReset() {
        adapter?.radios = emptyList()
        adapter?.notifyDataSetChanged()

        scrollListener?.onReset()
    }

    /**
     * There are three states: a finished search with no items shows "not found"; a search in
     * progress hides the empty view; anything else hides the progress bar and shows the search
     * hint.
     */
    private fun setViewInformation(hasResults: Boolean = false) {
        if (isSearch && !hasResults) {
            find<EmptyView>(R.id.searchEmptyView).show(R.drawable.ic_close_grey_24dp, R.string.no_found)
        } else if (isSearching) {
            find<EmptyView>(R.id.searchEmptyView).hide()
        } else {
            find<ProgressBar>(R.id.progressSearch).visibility = View.GONE
            find<EmptyView>(R.id.searchEmptyView).show(R.drawable.ic_search_grey_24dp, R.string.search_info)
        }
    }

    companion object {
        /**
         * Builds the plain explicit intent other screens use to open this search screen.
         */
        fun newIntent(context: Context?): Intent {
            return Intent(context, SearchActivity::class.java)
        }
    }
}
