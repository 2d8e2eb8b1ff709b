/*
 * Shows a paginated two-column grid of radio stations and opens the player for the station that is
 * tapped. RadioListPresenter is bound in onCreate and asked for radios, and it answers with
 * onBindRadios, which creates the adapter, grid and endless scroll listener. Each later page comes
 * back through onBindMoreRadios after that listener fires. Because adapter and layoutManager are
 * set only in onBindRadios, the more-radios path does nothing before the first page arrives. The
 * play button and onResume defer to the presenter, and onDestroy unbinds it.
 */
package com.selrevel.radioTrack.ui.activities

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar

import be.rijckaert.tim.animatedvector.FloatingMusicActionButton

import com.selrevel.radioTrack.R
import com.selrevel.radioTrack.helpers.tools.EndlessRecyclerView
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.RadioListPresenter
import com.selrevel.radioTrack.ui.adapter.RadioListAdapter
import com.selrevel.radioTrack.ui.configs.BaseActivityWithPlayer
import com.selrevel.radioTrack.ui.views.RadioListView

import javax.inject.Inject

class RadioListActivity : BaseActivityWithPlayer(), RadioListView, RadioListAdapter.OnClickListener {
    private var adapter: RadioListAdapter? = null
    var scrollListener: EndlessRecyclerView? = null
    var layoutManager: GridLayoutManager? = null

    @Inject
    lateinit var presenter: RadioListPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Content transitions have to be requested before the window gets its content, so this
        // runs before super.onCreate. Devices below API 21 skip the slide animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)

            window.enterTransition = Slide(Gravity.END)
            window.exitTransition = Slide(Gravity.START)
        }

        super.onCreate(savedInstanceState)

        getApplicationComponent()?.inject(this)

        // The view is bound right after injection and before getRadios, so the presenter has a
        // view to deliver results to.
        presenter.onBindView(this)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        setScreenTitle(getString(R.string.radio_list_activity_title))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        presenter.getRadios()

        findViewById<FloatingMusicActionButton>(R.id.playerBottomPlay).setOnClickListener {
            // Nothing happens when the inherited station is null.
            station?.let { presenter.startPlayer(it) }
        }
    }

    override fun onResume() {
        super.onResume()

        presenter.checkCurrentRadio()
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.onUnbindView()
    }

    override fun onBindRadios(radios: List<Station>) {
        // The grid has 2 columns of the adapter's smaller items. Each call attaches another
        // scroll listener.
        adapter = RadioListAdapter(radios, RadioListAdapter.LESS, this, this)
        // Set before createOnScrollListener, which dereferences layoutManager with !!.
        layoutManager = GridLayoutManager(this, 2)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        scrollListener = createOnScrollListener()

        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(scrollListener!!)

        val animationFall = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down)

        findViewById<RecyclerView>(R.id.recyclerView).layoutAnimation = animationFall
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The progress spinner is hidden once the first page is on screen.
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
    }

    override fun onBindMoreRadios(radios: List<Station>) {
        // Swaps in the given list wholesale and redraws all items. A null adapter skips both
        // lines.
        adapter?.radios = radios
        adapter?.notifyDataSetChanged()
    }

    private fun createOnScrollListener(): EndlessRecyclerView {
        return object : EndlessRecyclerView(layoutManager!!) {
            /**
             * current_page is ignored. A further page is requested only while the presenter
             * reports more radios.
             */
            override fun onLoadMore(current_page: Int) {
                if (presenter.hasMoreRadios()) {
                    presenter.onGetMoreRadios()
                }
            }
        }
    }

    override fun onRadioSelect(station: Station, imageView: ImageView) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Opens the player directly, with the play button as the shared element. The player
            // screen needs a view with the same transition name for the animation to match it.
            startActivity(PlayerActivity.newIntent(station, this),
                    ActivityOptions.makeSceneTransitionAnimation(this, findViewById<FloatingMusicActionButton>(R.id.playerBottomPlay),
                            "radioPlayButtonNameTransition").toBundle())
        } else {
            startActivity(PlayerActivity.newIntent(station, this))
        }
    }

    override fun onGetLayoutViewId(): Int = R.layout.activity_list

    override fun onGetMenuLayoutId(): Int = R.menu.menu_home

    companion object {
        fun newIntent(context: Context): Intent  {
            return Intent(context, RadioListActivity::class.java)
        }
    }

}
