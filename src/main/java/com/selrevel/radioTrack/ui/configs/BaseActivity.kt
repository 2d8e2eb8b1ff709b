/*
 * Base activity that the app's screens extend. onCreate sets the subclass layout, hooks up the
 * optional navigation drawer, makes the status bar transparent on API 21+, and builds a
 * media-route selector for live audio and remote playback. onStart and onStop add and remove a
 * discovery callback for that selector, so they rely on onCreate having set the router, selector
 * and callback first. The options menu gives the same selector to the cast button. Drawer items
 * and toolbar actions open other screens, with a scene transition on API 21+. Helpers cover
 * opening URLs, swapping fragments, screen titles and error toasts.
 */
package com.selrevel.radioTrack.ui.configs

import android.app.ActivityOptions
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.customtabs.CustomTabsIntent
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.MenuItemCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.MediaRouteActionProvider
import android.support.v7.media.MediaControlIntent
import android.support.v7.media.MediaRouteSelector
import android.support.v7.media.MediaRouter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.LibsBuilder
import com.squareup.picasso.Picasso
import com.selrevel.radioTrack.App
import com.selrevel.radioTrack.R
import com.selrevel.radioTrack.dagger.AppComponent
import com.selrevel.radioTrack.helpers.extensions.getResourceColor
import com.selrevel.radioTrack.helpers.extensions.toast
import com.selrevel.radioTrack.helpers.utils.ServerUtils
import com.selrevel.radioTrack.models.Genre
import com.selrevel.radioTrack.ui.activities.FavoriteRadios
import com.selrevel.radioTrack.ui.activities.GenreActivity
import com.selrevel.radioTrack.ui.activities.MainActivity
import com.selrevel.radioTrack.ui.activities.SearchActivity

/**
 * Subclasses supply the layout and menu ids, and get drawer navigation, cast discovery and shared
 * helpers.
 */
abstract class BaseActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * These three fields are null until onCreate runs; onStart and onStop dereference selector and
     * callback with !! once the router is set.
     */
    private var mRouter: MediaRouter? = null
    private var mSelector: MediaRouteSelector? = null
    private var mCallback:MediaRouter.Callback? = null

    /**
     * The returned layout is set as the content view; it may contain nav_view for the drawer.
     */
    abstract fun onGetLayoutViewId(): Int
    /**
     * Returning 0 skips menu inflation, but onCreateOptionsMenu still looks for the cast item.
     */
    abstract fun onGetMenuLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before onSetupDrawerLayout, because findViewById searches
        // it.
        setContentView(onGetLayoutViewId())
        onSetupDrawerLayout()

        // statusBarColor only exists from API 21, and the translucent-status flag must be cleared
        // for the colour to apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.statusBarColor = Color.TRANSPARENT;
        }


        mRouter = MediaRouter.getInstance(this)
        mSelector = MediaRouteSelector.Builder()
                .addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)
                .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                .build()

        // This callback overrides nothing; it is only registered so that the router keeps
        // discovering routes while it is added.
        mCallback = object: MediaRouter.Callback() {
        }
    }

    override fun onStart() {
        super.onStart()

        if (mRouter != null)
            // The request-discovery flag makes the router scan for routes that match the selector
            // while the screen is started.
            mRouter!!.addCallback(mSelector!!, mCallback!!, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY)

    }

    override fun onStop() {
        // The process-wide router would keep the callback, and this screen, and go on discovering;
        // onStart adds it again.
        if (mRouter != null)
            mRouter!!.removeCallback(mCallback!!)

        super.onStop()
    }

    /**
     * Layouts without nav_view skip this step; when the drawer is present, its first header must
     * contain an ImageView with id background, or the cast fails.
     */
    private fun onSetupDrawerLayout() {
        val navigationView = findViewById<NavigationView>(R.id.nav_view)

        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this)

            val backgroundView = navigationView.getHeaderView(0).findViewById<View>(R.id.background) as ImageView
            Picasso.get()
                    .load(R.drawable.drawer_background)
                    .into(backgroundView)
        }
    }

    /**
     * Returns true for the items it handles and false for any other id; each branch opens a new
     * screen without finishing this one.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.menu_inicio -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    startActivity(MainActivity.newIntent(this), ActivityOptions.makeSceneTransitionAnimation(this).toBundle())
                else
                    startActivity(MainActivity.newIntent(this))

                return true
            }
            R.id.menu_favorite -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    startActivity(FavoriteRadios.newIntent(this), ActivityOptions.makeSceneTransitionAnimation(this).toBundle())
                else
                    startActivity(FavoriteRadios.newIntent(this))

                return true
            }
            R.id.menu_search -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    startActivity(SearchActivity.newIntent(this), ActivityOptions.makeSceneTransitionAnimation(this).toBundle())
                else
                    startActivity(SearchActivity.newIntent(this))

                return true
            }
            R.id.menu_sobre -> {

                // Opens the AboutLibraries screen titled with the app name and the menu_sobre
                // string.
                LibsBuilder()
                    .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                    .withAboutIconShown(true)
                    .withAboutVersionShown(true)
                    .withAboutAppName(getString(R.string.app_name))
                    .withActivityTitle(getString(R.string.menu_sobre))
                    .start(this)

                return true
            }
            R.id.menu_genre_country -> {
                // Each genre item builds a Genre from a drawable and a display name and passes it
                // to GenreActivity.
                val genre = Genre()
                genre.image = R.drawable.country
                genre.name = "Country"

                startGenreActivity(genre)
                return true
            }
            R.id.menu_genre_rock -> {
                val genre = Genre()
                genre.image = R.drawable.rock
                genre.name = "Rock"

                startGenreActivity(genre)
                return true
            }
            R.id.menu_genre_pop -> {
                val genre = Genre()
                genre.image = R.drawable.pop
                genre.name = "Pop"

                startGenreActivity(genre)
                return true
            }
            R.id.menu_genre_decades -> {
                val genre = Genre()
                genre.image = R.drawable.decades
                genre.name = "Decades"

                startGenreActivity(genre)
                return true
            }
            else -> return false
        }
    }


    private fun startGenreActivity(genre: Genre) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            startActivity(GenreActivity.newIntent(genre, this), ActivityOptions.makeSceneTransitionAnimation(this).toBundle())
        else
            startActivity(GenreActivity.newIntent(genre, this))
    }

    /**
     * Returns true, so the menu is shown even when no menu id was given.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (onGetMenuLayoutId() != 0)
            menuInflater.inflate(onGetMenuLayoutId(), menu)

        configureCastMenu(menu)

        return true
    }

    /**
     * Returns true only when the menu has the media-route item, that item has a provider, and the
     * selector has been built; the provider is cast to MediaRouteActionProvider.
     */
    private fun configureCastMenu(menu: Menu): Boolean {
        val mediaRouteMenu = menu.findItem(R.id.media_route_menu_item)

        if (mediaRouteMenu != null) {
            val provider = MenuItemCompat.getActionProvider(mediaRouteMenu)
            if (provider != null) {
                val selector = mSelector
                if (selector != null) {
                    (provider as MediaRouteActionProvider).routeSelector = selector
                    return true
                }
            }
        }

        return false
    }

    /**
     * Home uses finishAfterTransition on API 21+ so the entering scene transition plays in
     * reverse; other ids return false without calling super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    finishAfterTransition()
                else
                    finish()

                return true
            }
            R.id.actionSearch -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    startActivity(SearchActivity.newIntent(this), ActivityOptions.makeSceneTransitionAnimation(this).toBundle())
                else
                    startActivity(SearchActivity.newIntent(this))

                return true
            }
        }

        return false
    }

    /**
     * A null or empty URL is ignored; parsing or launch errors are shown as a toast with the
     * exception message.
     */
    fun openUrl(url: String?) {
        if (url.isNullOrEmpty())
            return

        try {
            val parse = Uri.parse(url)

            CustomTabsIntent.Builder()
                    .setToolbarColor(getResourceColor(this, R.color.colorPrimary))
                    .setShowTitle(true)
                    .build()
                    .launchUrl(this, parse)

        } catch (e: Exception) {
            toast(this, e.message)
        }
    }

    /**
     * Adds the fragment if the container is empty and replaces it otherwise;
     * commitAllowingStateLoss lets this run after state is saved, but the change can be lost on
     * restore.
     */
    protected fun startFragment(fragmentID: Int, fragment: Fragment) {
        if (supportFragmentManager.findFragmentById(fragmentID) == null)
            supportFragmentManager.beginTransaction().add(fragmentID, fragment).commitAllowingStateLoss()
        else
            supportFragmentManager.beginTransaction().replace(fragmentID, fragment).commitAllowingStateLoss()
    }

    /**
     * Returns null when there is no application; otherwise it assumes the application is App.
     */
    fun getApplicationComponent(): AppComponent? = if (application != null) (application as App).appComponent else null

    fun isInternetConnected(): Boolean = ServerUtils.isNetworkConnected(this)

    /**
     * Returns true until the activity is destroyed; isDestroyed needs API 17.
     */
    fun isAdded() = !isDestroyed


    /**
     * Both setters do nothing when the screen has no action bar.
     */
    fun setScreenTitle(title: String?) { if (supportActionBar != null) supportActionBar!!.title = title }
    fun setScreenSubtitle(title: String?) { if (supportActionBar != null) supportActionBar!!.subtitle = title }

    /**
     * A resource id of 0 falls back to unknown_error, so onError(ex, 0) shows that string; the
     * text then goes through the String overload, so overriding that one covers both.
     */
    open fun onError(ex: Throwable?, message: Int){
        onError(ex, getString(message.takeIf {
            it != 0
        } ?: R.string.unknown_error))
    }

    /**
     * Only the message is shown; the throwable is ignored.
     */
    open fun onError(ex: Throwable?, message: String) {
        toast(this, message)
    }

}
