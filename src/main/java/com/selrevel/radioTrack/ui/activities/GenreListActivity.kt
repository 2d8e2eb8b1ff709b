/*
 * Shows a paginated two-column grid of genres and opens a genre screen when one is tapped.
 * GenreListPresenter drives it: onCreate binds this activity as the presenter's view and asks for
 * genres, and the presenter answers through onBindGenres, which builds the adapter, grid and
 * endless scroll listener. Later pages come back through onBindMoreGenres after that listener
 * fires, so adapter and layoutManager are shared state that only exists once onBindGenres has run.
 * The bottom play button and onResume hand station playback to the presenter, and onDestroy
 * unbinds it.
 */
package com.selrevel.radioTrack.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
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
import com.selrevel.radioTrack.models.Genre
import com.selrevel.radioTrack.presenter.GenreListPresenter
import com.selrevel.radioTrack.ui.adapter.GenreListAdapter
import com.selrevel.radioTrack.ui.configs.BaseActivityWithPlayer
import com.selrevel.radioTrack.ui.views.GenreListView

import javax.inject.Inject

class GenreListActivity : BaseActivityWithPlayer(), GenreListView, GenreListAdapter.OnClickListener {
    private var adapter: GenreListAdapter? = null
    var scrollListener: EndlessRecyclerView? = null
    var layoutManager: GridLayoutManager? = null

    @Inject
    lateinit var presenter: GenreListPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added to the window, so this
        // block runs ahead of super.onCreate. Below API 21 the activity opens without the slide
        // transitions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)

            window.enterTransition = Slide(Gravity.END)
            window.exitTransition = Slide(Gravity.START)
        }

        super.onCreate(savedInstanceState)
        // The presenter must be injected here, before its first use below. If the component is
        // null, the lateinit field stays unset and reading it throws.
        getApplicationComponent()?.inject(this)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        setScreenTitle(getString(R.string.genres_home_title))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Binding comes before getGenres so the view is in place when the presenter delivers
        // onBindGenres.
        presenter.onBindView(this)
        presenter.getGenres()

        findViewById<FloatingMusicActionButton>(R.id.playerBottomPlay).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // Playback starts only when the inherited station is non-null; otherwise the tap
                // does nothing.
                station?.let {
                    presenter.startPlayer(it)
                }
            }

        })
    }

    override fun onResume() {
        super.onResume()

       presenter.checkCurrentRadio()
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.onUnbindView()
    }

    override fun onBindMoreGenres(genres: List<Genre>) {
        // Replaces the adapter's list with the one given and redraws every item. Before
        // onBindGenres has run, adapter is null and both calls are skipped.
        adapter?.genres = genres
        adapter?.notifyDataSetChanged()
    }

    override fun onBindGenres(genres: List<Genre>) {
        // The grid has 2 columns of the adapter's smaller items. Every call adds one more scroll
        // listener to the same RecyclerView.
        adapter = GenreListAdapter(genres, GenreListAdapter.LESS, this, this)
        // Must be assigned before createOnScrollListener, which reads layoutManager with !!.
        layoutManager = GridLayoutManager(this, 2)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        scrollListener = createOnScrollListener()

        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(scrollListener!!)
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        val animationFall = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down)

        findViewById<RecyclerView>(R.id.recyclerView).layoutAnimation = animationFall
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
    }

    override fun onGenreSelect(genre: Genre, imageView: ImageView) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The play button is the shared element. The opened screen needs a view with the same
            // transition name for the animation to match it.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, findViewById<FloatingMusicActionButton>(R.id.playerBottomPlay), "radioPlayButtonNameTransition")
            startActivity(GenreActivity.newIntent(genre, this), options.toBundle())
        } else {
            startActivity(GenreActivity.newIntent(genre, this))
        }
    }

    private fun createOnScrollListener(): EndlessRecyclerView {
        // Throws if layoutManager is still null. The page number passed to onLoadMore is not used,
        // so the presenter alone decides whether another page is requested.
        return object : EndlessRecyclerView(layoutManager!!) {
            override fun onLoadMore(current_page: Int) {
                if (presenter.hasMoreGenres()) {
                    presenter.onGetMoreGenres()
                }
            }
        }
    }

    /**
     * Hook from BaseActivityWithPlayer; the list layout is shared with RadioListActivity.
     */
    override fun onGetLayoutViewId(): Int = R.layout.activity_list

    override fun onGetMenuLayoutId(): Int = R.menu.menu_home

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, GenreListActivity::class.java)
        }
    }
}
