/*
 * Shows the stations of one genre, passed in as a parcelable extra, in a two-column grid under a
 * header with the genre's image and name, plus a banner ad. onCreate reads the genre, binds this
 * view to the injected presenter and requests the station list once. onBindRadioList then builds
 * the adapter and an endless-scroll listener that asks the presenter for more stations while it
 * reports that more remain, and onBindMoreRadios replaces the list. Each resume refreshes only the
 * current-station state, and the view is unbound in onDestroy. Start the activity through
 * newIntent, because onCreate requires GENRE_EXTRA.
 */
package com.selrevel.radioTrack.ui.activities

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.transition.Explode
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.selrevel.radioTrack.R
import com.selrevel.radioTrack.helpers.tools.EndlessRecyclerView
import com.selrevel.radioTrack.helpers.utils.ImageUtils
import com.selrevel.radioTrack.models.Genre
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.GenrePresenter
import com.selrevel.radioTrack.ui.adapter.RadioListAdapter
import com.selrevel.radioTrack.ui.configs.BaseActivityWithPlayer
import com.selrevel.radioTrack.ui.views.GenreView

import kotlinx.android.synthetic.main.activity_genre.*

import javax.inject.Inject

class GenreActivity : BaseActivityWithPlayer(), GenreView, RadioListAdapter.OnClickListener {

    @Inject
    lateinit var presenter: GenrePresenter

    private lateinit var genre: Genre
    private var adapter: RadioListAdapter? = null
    var scrollListener: EndlessRecyclerView? = null
    var layoutManager: GridLayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Explode transitions must be requested before super.onCreate sets the content view; below
        // Lollipop they are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.enterTransition = Explode()
            window.exitTransition = Explode()
        }

        super.onCreate(savedInstanceState)

        setSupportActionBar(genreToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The presenter must be injected and genre read before getRadioListByGenre and
        // onUpdateGenreView use them; if the extra is missing, getParcelableExtra returns null and
        // the assignment to the non-null genre fails immediately.
        getApplicationComponent()?.inject(this)
        genre = intent.getParcelableExtra(GENRE_EXTRA)
        presenter.onBindView(this)
        // The station list is requested only here, not in onResume, so it loads once per activity
        // instance.
        presenter.getRadioListByGenre(genre)

        onUpdateGenreView()
        playerBottomPlay.setOnClickListener {
            station?.let {
                presenter.startPlayer(it)
            }
        }

        supportActionBar?.title = genre.name

        configureBanner()
    }

    /**
     * Creates the banner in code at the standard BANNER size, appends it to bannerContainer, then
     * loads it with a default request that has no targeting.
     */
    private fun configureBanner() {
        val mAdView = AdView(this)
        mAdView.setAdSize(AdSize.BANNER)
        mAdView.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

        bannerContainer.addView(mAdView)

        val adReq = AdRequest.Builder().build()
        mAdView.loadAd(adReq)
    }

    override fun onGetMenuLayoutId(): Int {
        return R.menu.menu_home
    }

    override fun onGetLayoutViewId(): Int {
        return R.layout.activity_genre
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.onUnbindView()
    }

    private fun onUpdateGenreView() {
        genre.let {
            // Uses R.drawable.theme when the genre has no image, and passes R.drawable.placeholder
            // for display while loading.
            ImageUtils.load(this, it.image ?: R.drawable.theme, genreBigImage, R.drawable.placeholder)

            genrePageName.text = it.name
        }
    }

    /**
     * Search opens SearchActivity; home finishes with the reverse shared-element transition; any
     * other item returns false so it is handled elsewhere.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionSearch -> {
                startActivity(SearchActivity.newIntent(this))
                return true

            } android.R.id.home -> {
                supportFinishAfterTransition()
                return true
            }
            else -> return false
        }
    }

    override fun onResume() {
        super.onResume()

        // Unlike FavoriteRadios, only the current-station state is refreshed on resume; the list
        // stays as loaded in onCreate.
        presenter.checkCurrentRadio()
    }

    /**
     * Builds a fresh adapter, grid and scroll listener; layoutManager must be assigned before
     * createOnScrollListener, which dereferences it with !!.
     */
    override fun onBindRadioList(stations: List<Station>) {
        adapter = RadioListAdapter(stations, RadioListAdapter.LESS, this, this)

        layoutManager = GridLayoutManager(this, 2)

        radioListByGenre.layoutManager = layoutManager
        scrollListener = createOnScrollListener()

        radioListByGenre.addOnScrollListener(scrollListener!!)

        val controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down)
        radioListByGenre.layoutAnimation = controller;

        radioListByGenre.adapter = adapter

        progressRadiosByGenre.visibility = View.GONE
    }

    /**
     * ActivityOptions scene transitions need API 21, so older devices start the player without the
     * shared play-button animation; the tapped imageView is not used.
     */
    override fun onRadioSelect(station: Station, imageView: ImageView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val options = ActivityOptions.makeSceneTransitionAnimation(this, playerBottomPlay, "radioPlayButtonNameTransition")

            startActivity(PlayerActivity.newIntent(station, this), options.toBundle())
        } else
            startActivity(PlayerActivity.newIntent(station, this))
    }

    /**
     * The page number from EndlessRecyclerView is ignored; the presenter tracks paging and is
     * asked for more stations only while hasMoreRadios returns true.
     */
    private fun createOnScrollListener(): EndlessRecyclerView {
        return object : EndlessRecyclerView(layoutManager!!) {
            override fun onLoadMore(current_page: Int) {
                if (presenter.hasMoreRadios()) {
                    presenter.onGetMoreStations()
                }
            }
        }
    }

    /**
     * Replaces the whole list, so the list passed in must hold every station loaded so far; before
     * onBindRadioList the adapter is null and this does nothing.
     */
    override fun onBindMoreRadios(stations: List<Station>) {
        adapter?.radios = stations
        adapter?.notifyDataSetChanged()
    }

    companion object {

        /**
         * The key shared by newIntent for writing the genre and onCreate for reading it back.
         */
        const val GENRE_EXTRA: String = "GENRE_EXTRA"

        /**
         * The genre is stored as a parcelable extra, matching the getParcelableExtra read in
         * onCreate.
         */
        fun newIntent(genre: Genre, context: Context): Intent {
            val intent = Intent(context, GenreActivity::class.java)
            intent.putExtra(GENRE_EXTRA, genre)

            return intent
        }
    }
}
