/*
 * Shows the favourite stations in a two-column grid inside the player-enabled base activity, with
 * the injected presenter supplying the data through the FavoriteRadiosView callbacks. onCreate
 * injects dependencies and binds this view to the presenter. Each onResume requests the stations
 * and the current-station state again. onBindRadios builds the adapter, grid and scroll listener.
 * When EndlessRecyclerView calls onLoadMore, more stations are requested while the presenter
 * reports that some remain, and onBindMoreRadios swaps in the new list. The view is unbound from
 * the presenter in onDestroy.
 */
package com.selrevel.radioTrack.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.widget.GridLayoutManager
import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.selrevel.radioTrack.R
import com.selrevel.radioTrack.helpers.tools.EndlessRecyclerView
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.FavoriteRadiosPresenter
import com.selrevel.radioTrack.ui.adapter.RadioListAdapter
import com.selrevel.radioTrack.ui.configs.BaseActivityWithPlayer
import com.selrevel.radioTrack.ui.views.FavoriteRadiosView

import kotlinx.android.synthetic.main.activity_list.*

import javax.inject.Inject

class FavoriteRadios : BaseActivityWithPlayer(), FavoriteRadiosView, RadioListAdapter.OnClickListener {

    @Inject
    lateinit var presenter: FavoriteRadiosPresenter

    private var adapter: RadioListAdapter? = null

    var scrollListener: EndlessRecyclerView? = null
    var layoutManager: GridLayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Content transitions must be requested before any content view is set, so this runs ahead
        // of super.onCreate; below Lollipop no slide transitions are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.enterTransition = Slide(Gravity.END)
            window.exitTransition = Slide(Gravity.START)
        }

        super.onCreate(savedInstanceState)

        // Injection must come before onBindView because presenter is lateinit; if there is no
        // component, injection is skipped and the first use of presenter throws.
        getApplicationComponent()?.inject(this)
        presenter.onBindView(this)

        setSupportActionBar(toolbar)
        setScreenTitle(getString(R.string.radio_favorites_title))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Starts the base class's current station; when station is null the click does nothing.
        playerBottomPlay.setOnClickListener {
            station?.let { presenter.startPlayer(it) }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only after creation, so the list and the current-station state
        // are requested each time the activity returns to the foreground.
        presenter.getRadios()
        presenter.checkCurrentRadio()
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.onUnbindView()
    }

    override fun onGetMenuLayoutId(): Int {
        return R.menu.menu_home
    }

    override fun onGetLayoutViewId(): Int {
        return R.layout.activity_list
    }

    /**
     * Builds a fresh adapter, two-column grid and scroll listener; layoutManager must be set
     * before createOnScrollListener, which dereferences it with !!.
     */
    override fun onBindRadios(radios: List<Station>) {
        adapter = RadioListAdapter(radios, RadioListAdapter.LESS, this, this)

        layoutManager = GridLayoutManager(this, 2)

        recyclerView.layoutManager = layoutManager
        scrollListener = createOnScrollListener()

        recyclerView.addOnScrollListener(scrollListener!!)

        val controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down)
        recyclerView.layoutAnimation = controller;

        recyclerView.adapter = adapter

        progress.visibility = View.GONE
    }

    /**
     * Animates the bottom play button into the player screen under the shared name
     * radioPlayButtonNameTransition; the tapped imageView is not used.
     */
    override fun onRadioSelect(station: Station, imageView: ImageView) {
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, playerBottomPlay, "radioPlayButtonNameTransition")

        startActivity(PlayerActivity.newIntent(station, this), options.toBundle())
    }

    /**
     * The page number is ignored: paging state lives in the presenter, and more stations are
     * requested only while hasMoreRadios returns true.
     */
    private fun createOnScrollListener(): EndlessRecyclerView {
        return object : EndlessRecyclerView(layoutManager!!) {
            override fun onLoadMore(current_page: Int) {
                if (presenter.hasMoreRadios()) {
                    presenter.onGetMoreRadios()
                }
            }
        }
    }

    /**
     * Replaces the adapter's whole list rather than appending, so the list passed in must hold
     * every station loaded so far; before onBindRadios the adapter is null and this does nothing.
     */
    override fun onBindMoreRadios(radios: List<Station>) {
        adapter?.radios = radios
        adapter?.notifyDataSetChanged()
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, FavoriteRadios::class.java)
        }
    }

}
