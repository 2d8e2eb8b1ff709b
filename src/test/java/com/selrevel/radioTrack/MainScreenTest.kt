/*
 * Robolectric tests that drive MainActivity through its start, the home screen's genre and
 * top-station lists, the favourite heart on each row, navigation from home and drawer, and cast
 * route setup. Before each test setUp runs the shared host preparation, then launch() builds the
 * activity and waits until both home lists have laid-out rows. The activity and list getters read
 * through controller, so they only work once launch() or a test has assigned it. Favourites are
 * read and written straight through the DAO on the io scheduler with blocking calls, so a test can
 * change the same database the screen reads and then watch the rows follow.
 */
package com.selrevel.radioTrack

import android.app.NotificationManager
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.MenuItemCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.MediaRouteActionProvider
import android.support.v7.media.MediaControlIntent
import android.support.v7.media.MediaRouteSelector
import android.support.v7.media.MediaRouter
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.google.android.gms.cast.framework.CastContext
import com.selrevel.radioTrack.application.notifications.Notifications
import com.selrevel.radioTrack.database.AppDatabase
import com.selrevel.radioTrack.models.Genre
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.ui.activities.FavoriteRadios
import com.selrevel.radioTrack.ui.activities.GenreActivity
import com.selrevel.radioTrack.ui.activities.GenreListActivity
import com.selrevel.radioTrack.ui.activities.MainActivity
import com.selrevel.radioTrack.ui.activities.PlayerActivity
import com.selrevel.radioTrack.ui.activities.RadioListActivity
import com.selrevel.radioTrack.ui.activities.SearchActivity
import com.selrevel.radioTrack.ui.adapter.GenreListAdapter
import com.selrevel.radioTrack.ui.adapter.RadioListAdapter
import com.selrevel.radioTrack.ui.fragments.HomeFragment
import io.reactivex.Completable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/** J1 start, J2 home, J3 favourite from a home row, J4 home navigation, J5 drawer, J15 cast. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Looked up on every access, so once a test clears AppDatabase's instance field the next use
     * goes through getInstance again.
     */
    private val dao get() = AppDatabase.getInstance(app)!!.radioDao()

    /**
     * Assigned by launch() or directly by a test; the getters below throw
     * UninitializedPropertyAccessException if read before that.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    /**
     * Each read looks the view up again in the current activity.
     */
    private val genres get() = activity.findViewById<RecyclerView>(R.id.homeGenresRecyclerView)
    private val radios get() = activity.findViewById<RecyclerView>(R.id.homeRadiosRecyclerView)

    @Before
    fun setUp() {
        TestSupport.setUpHost()
    }

    /**
     * Waits up to 20000 ms until genre position 0 and radio position 2 have view holders; position
     * 2 is the furthest row the tests touch, in the resume test's heart(2).
     */
    private fun launch() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestSupport.waitUntil(20000) {
            genres.findViewHolderForAdapterPosition(0) != null && radios.findViewHolderForAdapterPosition(2) != null
        }
    }

    /**
     * The !! fails on a position that is not laid out; launch() only waits for positions up to 2.
     */
    private fun row(position: Int) = radios.findViewHolderForAdapterPosition(position)!!.itemView
    /**
     * Gives the resource id the heart's drawable was created from, so a test can tell
     * ic_favorite_full_24dp from ic_favorite_24dp.
     */
    private fun heart(position: Int) =
            shadowOf(row(position).findViewById<ImageButton>(R.id.favoriteButton).drawable).createdFromResId
    /**
     * Runs the count query on the io scheduler and blocks the test thread; any count above 0 means
     * saved.
     */
    private fun saved(id: String) = dao.isRadioSaved(id).subscribeOn(Schedulers.io()).blockingGet() > 0
    /**
     * Inserts without going through the screen, as a change made somewhere else would.
     */
    private fun save(station: Station) = Completable.fromAction { dao.insertRadio(station) }.subscribeOn(Schedulers.io()).blockingAwait()
    /**
     * Only the id and a name are set, which is all the DAO calls here are given.
     */
    private fun station(id: String) = Station().apply { stationid = id; name = "saved elsewhere" }

    @Test // J1
    fun j1_startBuildsGraphChannelCastAndOpensMainWithDrawerAndToolbar() {
        launch()
        assertNotNull(app.appComponent)
        // The App holds the same CastContext that the shared-instance call returns.
        assertSame(CastContext.getSharedInstance(app), app.castContext)
        val manager = app.getSystemService(NotificationManager::class.java)
        assertNotNull(manager.getNotificationChannel(Notifications.CHANNEL_PLAYER))

        assertTrue(activity.findViewById<DrawerLayout>(R.id.drawer_layout) != null)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // The drawer toggle puts its icon on the toolbar that became the action bar.
        assertNotNull(activity.supportActionBar)
        assertNotNull(toolbar.navigationIcon)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.pageContainer) is HomeFragment)
    }

    @Test // J2
    fun j2_homeShowsEightGenresTopTwentyStationsWithFavouriteFlagAndBanner() {
        save(station("20013"))
        // A new process: the saved favourite is on disk, the database not yet open.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        launch()

        val genreNames = (genres.adapter as GenreListAdapter).genres.map { it.name }
        // The home shows exactly these eight genres, in this order.
        assertEquals(listOf("Country", "Rock", "Pop", "Decades", "Jazz", "Electronic", "Classical", "Talk"), genreNames)
        assertEquals("Country", genres.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.genreName).text.toString())

        val top = (radios.adapter as RadioListAdapter).radios
        assertEquals(20, top.size)
        // 20013, saved above, lands at row 1, between 20008 and 20004.
        assertEquals(listOf("20008", "20013", "20004"), top.take(3).map { it.stationid })
        assertEquals("Hit Parade 40", row(0).findViewById<TextView>(R.id.radioListItemName).text.toString())

        // The saved station (row 1) shows a full heart, the others an empty one.
        TestSupport.waitUntil { heart(1) == R.drawable.ic_favorite_full_24dp }
        assertEquals(R.drawable.ic_favorite_24dp, heart(0))
        // The model flag agrees with the icons: only 20013 is marked favourite.
        assertEquals(listOf("20013"), top.filter { it.isFavorite }.map { it.stationid })

        // The banner container's first child must be the ad view.
        assertTrue(activity.findViewById<FrameLayout>(R.id.bannerContainer).getChildAt(0) is AdView)
    }

    @Test // J3
    fun j3_heartStoresAndRemovesFavouriteAndRowFollows() {
        launch()
        assertEquals(R.drawable.ic_favorite_24dp, heart(0))

        // The write is asynchronous, so the icon is polled for rather than checked at once.
        row(0).findViewById<ImageButton>(R.id.favoriteButton).performClick()
        TestSupport.waitUntil { heart(0) == R.drawable.ic_favorite_full_24dp }
        assertTrue(saved("20008"))

        row(0).findViewById<ImageButton>(R.id.favoriteButton).performClick()
        TestSupport.waitUntil { heart(0) == R.drawable.ic_favorite_24dp }
        assertTrue(!saved("20008"))
    }

    @Test // J3: checkIfUpdate on resume
    fun j3_resumeRereadsFavouritesChangedElsewhere() {
        launch()
        assertEquals(R.drawable.ic_favorite_24dp, heart(2))

        // Pausing and resuming makes the screen read the favourites again, so heart(2) fills
        // without a tap.
        save(station("20004"))
        controller.pause().resume()
        TestSupport.waitUntil { heart(2) == R.drawable.ic_favorite_full_24dp }

        // The station passed to deleteRadio carries only the id 20004 and a different name.
        Completable.fromAction { dao.deleteRadio(station("20004")) }.subscribeOn(Schedulers.io()).blockingAwait()
        controller.pause().resume()
        TestSupport.waitUntil { heart(2) == R.drawable.ic_favorite_24dp }
    }

    @Test // J4
    fun j4_homeOpensGenreListTopListGenreAndPlayer() {
        launch()
        // The shadow queues started intents; each nextStartedActivity read returns the oldest and
        // removes it.
        val started = shadowOf(activity)

        activity.findViewById<android.view.View>(R.id.seeMoreGenre).performClick()
        assertEquals(GenreListActivity::class.java.name, started.nextStartedActivity.component!!.className)

        activity.findViewById<android.view.View>(R.id.seeAllPopularStation).performClick()
        assertEquals(RadioListActivity::class.java.name, started.nextStartedActivity.component!!.className)

        // Position 1 is Rock in the genre order checked by the J2 test.
        genres.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.genreImage).performClick()
        val genreIntent = started.nextStartedActivity
        assertEquals(GenreActivity::class.java.name, genreIntent.component!!.className)
        assertEquals("Rock", genreIntent.getParcelableExtra<Genre>(GenreActivity.GENRE_EXTRA)!!.name)

        row(0).findViewById<android.view.View>(R.id.radioItemViewContainer).performClick()
        val playerIntent = started.nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, playerIntent.component!!.className)
        assertEquals("20008", playerIntent.getParcelableExtra<Station>(PlayerActivity.STATION_EXTRA)!!.stationid)
    }

    @Test // J5
    fun j5_drawerEntriesOpenTheirScreens() {
        launch()
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        val started = shadowOf(activity)
        // performIdentifierAction returns true only if the item was handled; the intent that
        // handling started is then taken from the queue.
        fun open(id: Int) = started.run {
            assertTrue(menu.performIdentifierAction(id, 0))
            nextStartedActivity
        }

        // The home entry starts MainActivity again instead of only closing the drawer.
        assertEquals(MainActivity::class.java.name, open(R.id.menu_inicio).component!!.className)
        assertEquals(FavoriteRadios::class.java.name, open(R.id.menu_favorite).component!!.className)
        assertEquals(SearchActivity::class.java.name, open(R.id.menu_search).component!!.className)
        // The about entry opens the libraries screen, checked by class name.
        assertEquals("com.mikepenz.aboutlibraries.ui.LibsActivity", open(R.id.menu_sobre).component!!.className)

        val shortcuts = listOf(
                Triple(R.id.menu_genre_country, "Country", R.drawable.country),
                Triple(R.id.menu_genre_rock, "Rock", R.drawable.rock),
                Triple(R.id.menu_genre_pop, "Pop", R.drawable.pop),
                Triple(R.id.menu_genre_decades, "Decades", R.drawable.decades))
        // Each shortcut must put both the genre name and its drawable into the Genre extra.
        for ((id, name, image) in shortcuts) {
            val intent = open(id)
            assertEquals(GenreActivity::class.java.name, intent.component!!.className)
            val genre = intent.getParcelableExtra<Genre>(GenreActivity.GENRE_EXTRA)!!
            assertEquals(name, genre.name)
            assertEquals(image, genre.image)
        }
    }

    @Test // J2: home left for another page while it loads, kept on the back stack
    fun j2_homeReplacedWhileLoadingTakesNoLateResultsAndLoadsOnReturn() {
        // The background work waits until the home has been left.
        val gate = CountDownLatch(1)
        // The executor's one thread is busy in gate.await(), so every io task queued behind it
        // waits until countDown.
        val background = Executors.newSingleThreadExecutor().apply { execute { gate.await() } }
        // Sends all io-scheduler work to that blocked executor; the finally block restores the
        // default.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(background) }
        try {
            controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            // Replacing the home and adding to the back stack destroys its view while its loads
            // are still queued.
            activity.supportFragmentManager.beginTransaction().replace(R.id.pageContainer, Fragment()).addToBackStack(null).commit()
            activity.supportFragmentManager.executePendingTransactions()
            // Released only after the replacement, so results arrive when the home has no view.
            gate.countDown()
            // The directory's answers arrive while the home has no view: no failure is told.
            val end = System.currentTimeMillis() + 3000
            // Polls until 3000 ms have passed, giving the late answers time to come through.
            TestSupport.waitUntil { System.currentTimeMillis() > end }
            assertNull(ShadowToast.getLatestToast())
        } finally {
            // Reset even on failure, so later tests run on the normal io scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }

        // Popping the back stack gives the home a view again, and it must load its 20 stations on
        // return.
        activity.supportFragmentManager.popBackStackImmediate()
        TestSupport.waitUntil(20000) { radios.findViewHolderForAdapterPosition(2) != null }
        assertEquals(20, (radios.adapter as RadioListAdapter).radios.size)
    }

    @Test // J15
    fun j15_castOptionsRouteDiscoveryAndMenuSelector() {
        launch()
        // The cast options carry this receiver application id as configured.
        assertEquals("CAST_RECEIVER_APP_ID", app.castContext!!.castOptions.receiverApplicationId)
        val categories = listOf(MediaControlIntent.CATEGORY_LIVE_AUDIO, MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)

        // BaseActivity.onStart asked the router to discover routes for its selector.
        val router = MediaRouter.getInstance(activity)
        // The private list is read by reflection; the test keeps this same object, so the size
        // checks after stop and start see the router's changes to it.
        val records = MediaRouter::class.java.getDeclaredField("callbackRecords").apply { isAccessible = true }.get(router) as List<*>
        // Exactly one callback may be registered, or single() fails.
        val record = records.single()!!
        fun field(name: String) = record.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(record)
        // The registration must include the discovery-request bit, not only passive listening.
        assertTrue((field("flags") as Int) and MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY != 0)
        assertEquals(categories, (field("selector") as MediaRouteSelector).controlCategories)
        // Stopped, the screen leaves the router; started again, it asks again.
        controller.stop()
        // Stopping the screen removes its callback, leaving the list empty.
        assertTrue(records.isEmpty())
        controller.start()
        assertEquals(1, records.size)

        // The options menu's cast item got the same selector (configureCastMenu).
        val item = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.media_route_menu_item)
        // The cast menu item's action provider is compared on its selector's control categories.
        val provider = MenuItemCompat.getActionProvider(item) as MediaRouteActionProvider
        assertEquals(categories, provider.routeSelector.controlCategories)
    }
}
