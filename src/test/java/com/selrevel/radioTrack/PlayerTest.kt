/*
 * Robolectric tests drive the player screen and PlayerService through the real app. A directory
 * station is opened with its streams still unresolved, the service looks up two stream URLs for
 * it, and each ShadowMediaPlayer created along the way is recorded so the tests can prepare, fail
 * or inspect the newest one. setUp prepares the host through TestSupport before any screen or
 * service exists, so each test starts with fresh singletons and stream media info. Small helpers
 * read the newest player's state, the saved flag in the database and the heart's icon resource.
 */
package com.selrevel.radioTrack

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageButton
import android.widget.Spinner
import be.rijckaert.tim.animatedvector.FloatingMusicActionButton
import be.rijckaert.tim.animatedvector.FloatingMusicActionButton.Mode
import com.selrevel.radioTrack.application.service.PlayerService
import com.selrevel.radioTrack.database.AppDatabase
import com.selrevel.radioTrack.helpers.enum_.PlaybackStatus
import com.selrevel.radioTrack.managers.RadioManager
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.ui.activities.PlayerActivity
import com.squareup.picasso.Picasso
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * idle() runs the main thread's posted work; idleFor() also moves the clock, which delayed
     * work and stream playback need.
     */
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * Filled by the create listener in creation order; the tests read the last entry, the player
     * created most recently.
     */
    private val players = mutableListOf<ShadowMediaPlayer>()
    /**
     * Matches the media info TestSupport registers for id 20004; second is first plus "/2", and
     * the spinner must list them in that order.
     */
    private val first = "http://stub.directory.test/stream/20004"
    private val second = "$first/2"

    @Before
    fun setUp() {
        TestSupport.setUpHost()
        // Registered after setUpHost because that call resets ShadowMediaPlayer's static state.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
    }

    /** Station 20004 as the directory lists it (its streams still unresolved). */
    private fun station() = Station().apply {
        // stationid "20004" ties this station to the stream URLs above and to the saved check in
        // saved().
        stationid = "20004"; name = "Rock Planet FM"; genre = "Rock"; genre2 = "Classic Rock"
        lc = "5120"; brbitrate = "192"; logo = "http://stub.directory.test/logo/20004.png"
    }

    /**
     * Each call builds and sets up a new PlayerActivity from a fresh Station, so a later call
     * reopens the screen while the service keeps playing.
     */
    private fun open() = Robolectric.buildActivity(PlayerActivity::class.java, PlayerActivity.newIntent(station(), app)).setup().get()

    /**
     * With no player yet, lastOrNull() gives null, null == true is false, and so the station
     * counts as not playing.
     */
    private fun playing(url: String) = players.lastOrNull()?.let { it.state == State.STARTED && it.dataSource == DataSource.toDataSource(url) } == true

    /**
     * Blocks on the io scheduler for the DAO's answer; the favourite steps expect 1 after saving
     * and 0 after removing.
     */
    private fun saved() = AppDatabase.getInstance(app)!!.radioDao().isRadioSaved("20004").subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Compares by the resource id the heart's drawable was created from, not by the drawable
     * object.
     */
    private fun icon(view: ImageButton) = shadowOf(view.drawable).createdFromResId

    // J11
    @Test
    fun playerPlaysTogglesSwitchesStreamAndFavourite() {
        // The first stream is prepared when the test says so, to see the loading status first.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), ShadowMediaPlayer.MediaInfo(600_000, -1))
        val activity = open()
        val button = activity.findViewById<FloatingMusicActionButton>(R.id.playButton)
        val spinner = activity.findViewById<Spinner>(R.id.streamUrlOptions)
        val heart = activity.findViewById<ImageButton>(R.id.favoriteButton)

        // Two spinner entries mean the stream lookup has finished and the service is bound.
        TestSupport.waitUntil { spinner.adapter?.count == 2 }
        assertNotNull((app as App).playerService)
        assertEquals(listOf(first, second), List(2) { spinner.adapter.getItem(it) })
        assertEquals(Mode.STOP_TO_PLAY, button.currentMode)
        players.last().invokePreparedListener()
        looper.idle()
        assertTrue(playing(first))
        // PAUSE_TO_PLAY is the mode while playing (pause icon); PLAY_TO_PAUSE is the mode while
        // paused.
        assertEquals(Mode.PAUSE_TO_PLAY, button.currentMode)

        button.performClick()
        looper.idle()
        assertEquals(State.PAUSED, players.last().state)
        assertEquals(Mode.PLAY_TO_PAUSE, button.currentMode)
        button.performClick()
        // Resuming creates a second player. It waits in PREPARING because the first stream still
        // has the manual delay, so the test prepares it by hand.
        TestSupport.waitUntil { players.size == 2 && players.last().state == State.PREPARING }
        players.last().invokePreparedListener()
        looper.idle()
        assertTrue(playing(first))
        assertEquals(Mode.PAUSE_TO_PLAY, button.currentMode)

        // Picking the second stream switches to it while playing.
        spinner.setSelection(1)
        // Each pass moves the clock 20 ms, so delayed work for the switch can run; the second
        // stream has delay 0 and prepares by itself.
        TestSupport.waitUntil { looper.idleFor(Duration.ofMillis(20)); playing(second) }
        assertEquals(Mode.PAUSE_TO_PLAY, button.currentMode)

        assertEquals(R.drawable.ic_favorite_24dp, icon(heart))
        heart.performClick()
        TestSupport.waitUntil { icon(heart) == R.drawable.ic_favorite_primary_24dp }
        assertEquals(1, saved())
        heart.performClick()
        TestSupport.waitUntil { icon(heart) == R.drawable.ic_favorite_24dp }
        assertEquals(0, saved())

        // Reopened while the station plays, the screen keeps it playing and its button pauses it.
        val again = open()
        val againButton = again.findViewById<FloatingMusicActionButton>(R.id.playButton)
        // The reopened screen takes its state from the running service, so no new player or
        // preparation is needed here.
        looper.idle()
        assertTrue(playing(second))
        assertEquals(Mode.PAUSE_TO_PLAY, againButton.currentMode)
        againButton.performClick()
        looper.idle()
        assertEquals(State.PAUSED, players.last().state)
        assertEquals(Mode.PLAY_TO_PAUSE, againButton.currentMode)

        // Played again (from the first stream), a stream that fails is told and shows stopped.
        ShadowMediaPlayer.addException(DataSource.toDataSource(first), IOException("unreachable"))
        // Playing again from the first stream now fails with the IOException; the failure shows as
        // a toast and the play icon.
        againButton.performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "Erro na Reprodu\u00e7\u00e3o." }
        assertEquals(Mode.PLAY_TO_PAUSE, againButton.currentMode)

        // Unbinding hands back the connection that bound the service, which the app no longer keeps.
        var unbound = false
        // newInstance returns the new RadioManager singleton, whose unbind runs the callback.
        RadioManager.newInstance().unbind { unbound = true }
        assertTrue(unbound)
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
        assertNull((app as App).playerService)
    }

    // J12
    @Test
    fun shareSavesTheStationCardAndSendsIt() {
        val activity = open()
        val shareButton = activity.findViewById<View>(R.id.shareButton)
        val loading = activity.findViewById<View>(R.id.loadingContainer)
        // In this test the first stream keeps TestSupport's delay of 0, so it plays without manual
        // preparation.
        TestSupport.waitUntil { playing(first) }

        // Without the storage permission nothing is shared and the permission is asked for.
        shareButton.performClick()
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(activity.getString(R.string.permission_error_write_content), ShadowToast.getTextOfLatestToast())
        looper.idleFor(Duration.ofSeconds(3))
        // Drains every started activity until nextStartedActivity returns null.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.none { it.action == Intent.ACTION_CHOOSER })

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // MediaStore's side: the row the image is inserted as, and where its JPEG is written.
        val image = Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1")
        val jpeg = ByteArrayOutputStream()
        // Points the insert at the image row and captures the JPEG bytes written to it in jpeg.
        shadowOf(activity.contentResolver).apply { setNextDatabaseIdForInserts(0); registerOutputStream(image, jpeg) }
        // The logo fell out of Picasso's memory cache: it loads again, held weakly, while a
        // collection runs.
        Picasso.get().invalidate(station().logo)
        shareButton.performClick()
        // Loading shows at once, before the delayed capture.
        assertEquals(View.VISIBLE, loading.visibility)
        System.gc()
        // The card is captured 2 s after it is filled.
        TestSupport.waitUntil { looper.idleFor(Duration.ofMillis(100)); shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("Radio Track - O Melhor App para ouvir R\u00e1dios Online", send.getStringExtra(Intent.EXTRA_TEXT))
        // single() fails unless the share made exactly one insert.
        val insert = shadowOf(activity.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("Rock Planet FM", insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals(image, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertTrue(jpeg.size() > 0)
        assertEquals(View.GONE, loading.visibility)
        // When the share finishes, the button is enabled again and the loading view hides.
        assertTrue(shareButton.isEnabled)

        // Leaving by home finishes the screen; no interstitial was loaded, so none is shown.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home))
        looper.idle()
        assertTrue(activity.isFinishing)
        // Nothing started on the way out, so no interstitial was shown.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    // Rule: PlayerService reports the player's states as playback statuses.
    @Test
    fun serviceMapsPlayerStatesToStatuses() {
        // Built directly and not through binding, so only this listener hears its statuses.
        val service = Robolectric.buildService(PlayerService::class.java).create().get()
        val seen = mutableListOf<PlaybackStatus>()
        service.setOnPlayerStatusChangeListener(object : PlayerService.OnPlayerStatusChange {
            override fun onStatusChanged(status: PlaybackStatus, station: Station?) {
                // Repeated reports of one status are kept once, so seen holds only changes.
                if (seen.lastOrNull() != status) seen += status
            }
        })
        val station = station()
        service.play(station)                          // BUFFERING, then READY while playWhenReady
        TestSupport.waitUntil { service.isPlaying() }
        // play fills the uriArrayList of the station object it is given.
        assertEquals(listOf(first, second), station.uriArrayList)
        service.pause()                                // READY without playWhenReady
        service.resume()
        TestSupport.waitUntil { service.isPlaying() }
        // Ten minutes is the 600 000 ms duration TestSupport registers, so the stream plays to its
        // end.
        looper.idleFor(Duration.ofMinutes(10))         // the stream ends: ENDED
        service.stop()                                 // IDLE
        ShadowMediaPlayer.addException(DataSource.toDataSource(second), IOException("unreachable"))
        service.play(station, second)                  // BUFFERING, then an error and IDLE
        // Right after stop, seen holds 7 entries ending in IDLE. Requiring more than 8 waits for
        // the later IDLE, the 10th entry, that follows the error.
        TestSupport.waitUntil { seen.last() == PlaybackStatus.IDLE && seen.size > 8 }
        assertEquals(listOf(PlaybackStatus.LOADING, PlaybackStatus.PLAYING, PlaybackStatus.PAUSED,
                PlaybackStatus.LOADING, PlaybackStatus.PLAYING, PlaybackStatus.STOPPED, PlaybackStatus.IDLE,
                PlaybackStatus.LOADING, PlaybackStatus.ERROR, PlaybackStatus.IDLE), seen)
        assertFalse(service.isPlaying())
    }

    // Rule: of two stations picked in a row, only the later one is prepared, even when the
    // earlier one's streams are known already.
    @Test
    fun serviceDropsAnEarlierPicksPendingLookup() {
        val service = Robolectric.buildService(PlayerService::class.java).create().get()
        // This station's stream is already known, so it needs no lookup.
        val earlier = Station().apply { stationid = "20008"; uriArrayList = listOf("http://stub.directory.test/stream/20008") }
        service.play(earlier)
        service.play(station())
        TestSupport.waitUntil { playing(first) }
        // Only one player was ever created, on the later station's first stream; the earlier URL
        // never got a player.
        assertEquals(listOf(DataSource.toDataSource(first)), players.map { it.dataSource })
        // The service's current station is the later one, with its looked-up streams.
        assertEquals(listOf(first, second), service.station!!.uriArrayList)
    }
}
