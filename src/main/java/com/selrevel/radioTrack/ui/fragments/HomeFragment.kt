/*
 * Shows the home screen: a horizontal genre list, a vertical list of top stations, a banner ad and
 * two buttons that open the full genre and station lists. The presenter is injected in onCreate,
 * bound in onViewCreated and unbound in onDestroyView. Requests go to it, and results come back
 * through the HomeView callbacks, which build the adapters and hide the progress bars. A favorite
 * toggle goes from the station adapter through this fragment to the presenter and returns in
 * onRadioAddedToFavorite. On resume the shown stations are sent for a recheck, and any changed
 * list comes back in onBindUpdatedRadios.
 */
package com.selrevel.radioTrack.ui.fragments

import android.app.Activity
import android.app.ActivityOptions
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.selrevel.radioTrack.R
import com.selrevel.radioTrack.models.Genre
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.HomePresenter
import com.selrevel.radioTrack.ui.activities.GenreActivity
import com.selrevel.radioTrack.ui.activities.GenreListActivity
import com.selrevel.radioTrack.ui.activities.MainActivity
import com.selrevel.radioTrack.ui.activities.RadioListActivity
import com.selrevel.radioTrack.ui.adapter.GenreListAdapter
import com.selrevel.radioTrack.ui.adapter.RadioListAdapter
import com.selrevel.radioTrack.ui.configs.BaseFragment
import com.selrevel.radioTrack.ui.views.HomeView

import javax.inject.Inject

class HomeFragment: BaseFragment(), HomeView, RadioListAdapter.OnClickListener, GenreListAdapter.OnClickListener, RadioListAdapter.OnFavoriteListener {

    /**
     * Filled in onCreate, which runs before onViewCreated first uses it.
     */
    @Inject
    lateinit var homePresenter: HomePresenter

    /**
     * Stays null until onBindRadios runs, so the resume check and the favorite and update
     * callbacks do nothing before that.
     */
    private var radioAdapter: RadioListAdapter? = null
    private var adView: AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getApplicationComponent()?.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding comes before the requests so their results have a view to call back.
        homePresenter.onBindView(this)

        getHomeData()

        // Scene transition options exist only from Lollipop (API 21); older devices open the list
        // without them.
        this.view!!.findViewById<Button>(R.id.seeMoreGenre).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {

                activity?.applicationContext?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        startActivity(
                                GenreListActivity.newIntent(it),
                                ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
                        )
                    else startActivity(GenreListActivity.newIntent(it))
                }

            }

        })

        this.view!!.findViewById<Button>(R.id.seeAllPopularStation).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {

                activity?.applicationContext?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        startActivity(
                                RadioListActivity.newIntent(it),
                                ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
                        )
                    else startActivity(RadioListActivity.newIntent(it))
                }

            }

        })

        configureBanner()
    }

    /**
     * The banner is created in code and added to the layout's container; loadAd starts its
     * request. The field keeps it so onDestroyView can destroy it.
     */
    private fun configureBanner() {
        val adView = AdView(activity).also { this.adView = it }
        adView.setAdSize(AdSize.BANNER)
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        val container = view!!.findViewById<FrameLayout>(R.id.bannerContainer)

        container.addView(adView);

        adView.loadAd(AdRequest.Builder().build());
    }

    override fun addOrRemoveRadioToFavorite(station: Station, position: Int) {
        homePresenter.addOrRemoveRadioToFavorite(station, position)
    }

    /**
     * The station is matched by stationid, not by position, so the flag is set on the right item.
     * notifyItemChanged(position) then redraws just that row, for example row 3 when position is
     * 3.
     */
    override fun onRadioAddedToFavorite(station: Station, position: Int, wasAdded: Boolean) {

        radioAdapter?.run {
            radios.find { item -> item.stationid == station.stationid }?.run {
                isFavorite = wasAdded
            }

            notifyItemChanged(position)
        }

    }

    /**
     * Sends the stations currently shown to the presenter. The answer arrives in
     * onBindUpdatedRadios.
     */
    override fun onResume() {
        super.onResume()

        radioAdapter?.run {
            homePresenter.checkIfUpdate(radios)
        }

    }

    override fun onBindUpdatedRadios(radios: List<Station>, hadChanged: Boolean) {

        // With no change, the list and the rows stay as they are.
        if (hadChanged) {
            radioAdapter?.run {
                this.radios = radios
                notifyDataSetChanged()
            }
        }

    }

    private fun getHomeData() {
        homePresenter.getGenres()
        homePresenter.getTopRadios()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Unbound with the view: results that arrive later find no view to bind to, and
        // onViewCreated binds and loads again.
        homePresenter.onUnbindView()
        adView?.destroy()
    }

    /**
     * Builds a new adapter on each call, with this fragment handling both station clicks and
     * favorite toggles. The fall-down layout animation plays when the rows are laid out, and then
     * the progress bar is hidden.
     */
    override fun onBindRadios(radios: List<Station>) {
        view!!.findViewById<RecyclerView>(R.id.homeRadiosRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        radioAdapter = RadioListAdapter(radios, RadioListAdapter.FULL, context, this@HomeFragment, this@HomeFragment)

        view!!.findViewById<RecyclerView>(R.id.homeRadiosRecyclerView).adapter = radioAdapter

        var controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down)

        view!!.findViewById<RecyclerView>(R.id.homeRadiosRecyclerView).layoutAnimation = controller

        view!!.findViewById<ProgressBar>(R.id.progressRadios).visibility = View.GONE
    }

    /**
     * The genre list scrolls sideways, slides in from the right and then hides its own progress
     * bar.
     */
    override fun onBindGenres(genres: List<Genre>) {
        view!!.findViewById<RecyclerView>(R.id.homeGenresRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        view!!.findViewById<RecyclerView>(R.id.homeGenresRecyclerView).adapter = GenreListAdapter(genres, GenreListAdapter.FULL, this@HomeFragment, context)

        var controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_slide_right)

        view!!.findViewById<RecyclerView>(R.id.homeGenresRecyclerView).layoutAnimation = controller

        view!!.findViewById<ProgressBar>(R.id.progressGenre).visibility = View.GONE
    }

    /**
     * The cast assumes the host is MainActivity, which starts the player for the chosen station.
     */
    override fun onRadioSelect(station: Station, imageView: ImageView) {
        activity?.run {
            (this as MainActivity).startPlayerActivity(station)
        }
    }

    override fun onGenreSelect(genre: Genre, imageView: ImageView) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The shared image is paired with the name "genreImageNameTransition", which the view
            // in the genre screen must carry for the image to animate across.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(context as Activity, imageView, "genreImageNameTransition")

            startActivity(GenreActivity.newIntent(genre, context!!), options.toBundle())
        } else {
            startActivity(GenreActivity.newIntent(genre, context!!))
        }

    }

    override fun getViewID(): Int = R.layout.fragment_home
}
