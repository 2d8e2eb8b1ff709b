package com.selrevel.radioTrack

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import be.rijckaert.tim.animatedvector.FloatingMusicActionButton
import be.rijckaert.tim.animatedvector.FloatingMusicActionButton.Mode
import com.selrevel.radioTrack.database.AppDatabase
import com.selrevel.radioTrack.database.repositories.RadioReporitoryImpl
import com.selrevel.radioTrack.helpers.utils.RadioUtils
import com.selrevel.radioTrack.managers.RadioManager
import com.selrevel.radioTrack.models.Genre
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.ui.activities.FavoriteRadios
import com.selrevel.radioTrack.ui.activities.GenreActivity
import com.selrevel.radioTrack.ui.activities.GenreListActivity
import com.selrevel.radioTrack.ui.activities.PlayerActivity
import com.selrevel.radioTrack.ui.activities.RadioListActivity
import com.selrevel.radioTrack.ui.adapter.GenreListAdapter
import com.selrevel.radioTrack.ui.adapter.RadioListAdapter
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J6 genre list, J7 genre screen, J8 top stations, J9 favourites, J13 the bottom player bar. */
@RunWith(RobolectricTestRunner::class)
class ListScreensTest {

    @Before
    fun setUp() {
        TestSupport.setUpHost()
    }

    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)

    private fun radios(list: RecyclerView) = (list.adapter as RadioListAdapter).radios.map { it.name }

    private fun row(list: RecyclerView, position: Int, id: Int): View =
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)

    private fun startedStation(activity: Activity): Station {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        return intent.getParcelableExtra(PlayerActivity.STATION_EXTRA)!!
    }

    // J6: all 34 genres in a 2-column grid, paged 20 at a time as the grid scrolls; a genre opens GenreActivity.
    @Test
    fun genreListPagesAllGenresAndOpensGenre() {
        val activity = Robolectric.buildActivity(GenreListActivity::class.java).setup().get()
        val list = activity.list(R.id.recyclerView)
        TestSupport.waitUntil { list.adapter != null }
        TestSupport.waitUntil {
            list.scrollBy(0, 100000)
            (list.adapter as GenreListAdapter).genres.size == 34
        }
        val genres = (list.adapter as GenreListAdapter).genres.map { it.name }
        assertEquals(listOf("Country", "Bluegrass", "Americana", "Rock"), genres.take(4))
        assertEquals("Chicago Blues", genres.last())
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress).visibility)
        assertEquals(activity.getString(R.string.genres_home_title), activity.supportActionBar!!.title)
        // The last page reached: further scrolling loads nothing more.
        list.scrollBy(0, 100000)
        TestSupport.waitUntil { true }
        assertEquals(34, (list.adapter as GenreListAdapter).genres.size)

        list.scrollToPosition(0)
        TestSupport.waitUntil { list.findViewHolderForAdapterPosition(3) != null }
        row(list, 3, R.id.genreImage).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(GenreActivity::class.java.name, intent.component!!.className)
        assertEquals("Rock", intent.getParcelableExtra<Genre>(GenreActivity.GENRE_EXTRA)!!.name)
    }

    // J7: the genre's name, image and stations (sub-genres included); a station opens the player.
    @Test
    fun genreScreenShowsGenreAndItsStations() {
        val genre = Genre().apply { name = "Decades"; image = R.drawable.decades }
        val activity = Robolectric.buildActivity(GenreActivity::class.java,
                GenreActivity.newIntent(genre, RuntimeEnvironment.getApplication())).setup().get()
        val list = activity.list(R.id.radioListByGenre)
        TestSupport.waitUntil { list.adapter != null }
        assertEquals("Decades", activity.supportActionBar!!.title)
        assertEquals("Decades", activity.findViewById<TextView>(R.id.genrePageName).text.toString())
        assertEquals(7, radios(list).size)
        assertEquals("Eighties Neon FM", radios(list).first())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressRadiosByGenre).visibility)
        val image = activity.findViewById<ImageView>(R.id.genreBigImage)
        // Picasso hands its results over in timed batches: the clock must move.
        TestSupport.waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            (image.drawable as? BitmapDrawable)?.bitmap?.let { shadowOf(it).createdFromResId } == R.drawable.decades
        }

        row(list, 0, R.id.radioItemViewContainer).performClick()
        assertEquals("Eighties Neon FM", startedStation(activity).name)

        // Fewer stations than a page: scrolling to the end asks for nothing and shows no error.
        list.scrollBy(0, 100000)
        TestSupport.waitUntil { true }
        assertEquals(7, radios(list).size)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    // J8: the top stations by listeners, 20 first and the rest on scroll; a station opens the player.
    @Test
    fun topStationsPageOnScrollAndOpenPlayer() {
        val activity = Robolectric.buildActivity(RadioListActivity::class.java).setup().get()
        val list = activity.list(R.id.recyclerView)
        TestSupport.waitUntil { list.adapter != null }
        assertEquals(activity.getString(R.string.radio_list_activity_title), activity.supportActionBar!!.title)
        assertEquals(20, radios(list).size)
        assertEquals(listOf("Hit Parade 40", "Eighties Neon FM", "Rock Planet FM"), radios(list).take(3))

        list.scrollBy(0, 100000)
        TestSupport.waitUntil { radios(list).size == 36 }
        assertEquals("Opera Box", radios(list).last())

        list.scrollToPosition(0)
        TestSupport.waitUntil { list.findViewHolderForAdapterPosition(1) != null }
        row(list, 1, R.id.radioItemViewContainer).performClick()
        assertEquals("20013", startedStation(activity).stationid)
    }

    // J9: the stations saved in the database, paged, and read again when the screen resumes.
    @Test
    fun favouritesShowSavedStationsPagedAndReloadOnResume() {
        val app = RuntimeEnvironment.getApplication()
        val repository = RadioReporitoryImpl(AppDatabase.getInstance(app)!!.radioDao())
        val saved = (1..21).map { i -> Station().apply { stationid = "${20000 + i}"; name = "Saved $i" } }
        saved.forEach { assertEquals(true, repository.addOrRemoveRadioFavorite(it).subscribeOn(Schedulers.io()).blockingGet()) }

        val controller = Robolectric.buildActivity(FavoriteRadios::class.java).setup()
        val activity = controller.get()
        val list = activity.list(R.id.recyclerView)
        TestSupport.waitUntil { list.adapter != null }
        assertEquals(activity.getString(R.string.radio_favorites_title), activity.supportActionBar!!.title)
        assertEquals(saved.take(20).map { it.name }, radios(list))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress).visibility)
        list.scrollBy(0, 100000)
        TestSupport.waitUntil { radios(list).size == 21 }

        // Removed while another screen is in front: the list follows once this one resumes.
        controller.pause()
        assertEquals(false, repository.addOrRemoveRadioFavorite(saved[0]).subscribeOn(Schedulers.io()).blockingGet())
        controller.resume()
        TestSupport.waitUntil { radios(list).firstOrNull() == "Saved 2" }
        assertEquals(saved.drop(1).take(20).map { it.name }, radios(list))
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    // J13: the bar appears with the playing station once back from the player; its button pauses
    // and plays through the screen's presenter; a tap on the bar opens the player.
    @Test
    fun bottomBarShowsCurrentStationPlaysPausesAndOpensPlayer() {
        val controller = Robolectric.buildActivity(RadioListActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.list(R.id.recyclerView)
        val bar = activity.findViewById<View>(R.id.radioPlayerBottom)
        val button = activity.findViewById<FloatingMusicActionButton>(R.id.playerBottomPlay)
        TestSupport.waitUntil { list.adapter != null }

        // Nothing played yet: the bar is hidden and neither its button nor a tap does anything.
        assertEquals(View.GONE, bar.visibility)
        button.performClick()
        bar.performClick()
        TestSupport.waitUntil { true }
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(RadioManager.newInstance().isPlaying())

        // A station plays through the app's radio manager (as the player screen starts it) while
        // this screen is in the background.
        controller.pause()
        val manager = RadioManager.newInstance()
        val playing = (list.adapter as RadioListAdapter).radios[0]
        manager.bind { manager.playOrPause(playing) }
        TestSupport.waitUntil(20000) { manager.isPlaying() }
        controller.resume()

        assertEquals(View.VISIBLE, bar.visibility)
        val station = activity.station!!
        assertEquals("Hit Parade 40", station.name)
        assertEquals("Hit Parade 40", activity.findViewById<TextView>(R.id.radioBottomTitle).text.toString())
        assertEquals(RadioUtils.getFormatGenres(station), activity.findViewById<TextView>(R.id.radioBottomDescription).text.toString())
        assertEquals(Mode.PAUSE_TO_PLAY, button.currentMode)

        button.performClick()
        TestSupport.waitUntil { button.currentMode == Mode.PLAY_TO_PAUSE }
        assertFalse(manager.isPlaying())
        button.performClick()
        TestSupport.waitUntil(20000) { button.currentMode == Mode.PAUSE_TO_PLAY && manager.isPlaying() }

        bar.performClick()
        assertEquals("20008", startedStation(activity).stationid)

        // The favourites screen opened now shows the same station, and its button pauses it.
        controller.pause()
        val favourites = Robolectric.buildActivity(FavoriteRadios::class.java).setup().get()
        val favouritesButton = favourites.findViewById<FloatingMusicActionButton>(R.id.playerBottomPlay)
        assertEquals("Hit Parade 40", favourites.findViewById<TextView>(R.id.radioBottomTitle).text.toString())
        assertEquals(Mode.PAUSE_TO_PLAY, favouritesButton.currentMode)
        favouritesButton.performClick()
        TestSupport.waitUntil { favouritesButton.currentMode == Mode.PLAY_TO_PAUSE && !manager.isPlaying() }
    }
}
