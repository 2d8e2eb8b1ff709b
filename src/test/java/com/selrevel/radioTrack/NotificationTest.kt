package com.selrevel.radioTrack

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Looper
import com.selrevel.radioTrack.application.notifications.NotificationReceiver
import com.selrevel.radioTrack.application.notifications.Notifications
import com.selrevel.radioTrack.database.AppDatabase
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.ui.activities.PlayerActivity
import com.squareup.picasso.Picasso
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationTest {

    private val app = RuntimeEnvironment.getApplication()
    private val players = mutableListOf<ShadowMediaPlayer>()
    private val looper = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        TestSupport.setUpHost()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
    }

    private fun notification(): Notification? =
            shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(Notifications.ID_PLAYER)

    /** The action titles and icons the notification shows, once posted. */
    @Suppress("DEPRECATION")
    private fun actions() = notification()?.actions?.map { it.title.toString() to it.icon }

    /** A tap on the notification: the broadcast its PendingIntent holds reaches the receiver. */
    private fun tap(pendingIntent: PendingIntent) = NotificationReceiver().onReceive(app, shadowOf(pendingIntent).savedIntent)

    private fun saved() = AppDatabase.getInstance(app)!!.radioDao().isRadioSaved("20004").subscribeOn(Schedulers.io()).blockingGet()

    // J14
    @Test
    fun notificationFollowsPlaybackAndItsActionsWork() {
        val station = Station().apply {
            stationid = "20004"; name = "Rock Planet FM"; genre = "Rock"; genre2 = "Classic Rock"
            lc = "5120"; brbitrate = "192"; logo = "http://stub.directory.test/logo/20004.png"
        }
        Robolectric.buildActivity(PlayerActivity::class.java, PlayerActivity.newIntent(station, app)).setup()
        val pause = app.getString(R.string.label_pause) to R.drawable.ic_pause_white_24dp
        val play = app.getString(R.string.label_play) to R.drawable.ic_play_arrow_white_24dp
        val favorite = app.getString(R.string.label_favorite) to R.drawable.ic_favorite_border_white_24dp
        val favorited = favorite.first to R.drawable.ic_favorite_white_24dp

        // Playing: pause and favourite.
        TestSupport.waitUntil { players.lastOrNull()?.state == State.STARTED && actions() == listOf(pause, favorite) }
        assertEquals("Rock Planet FM", notification()!!.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Rock, Classic Rock", notification()!!.extras.getString(Notification.EXTRA_TEXT))

        // Its pause action pauses and the notification offers play; play plays again. The logo fell
        // out of Picasso's memory cache: it loads again, held weakly, while a collection runs.
        Picasso.get().invalidate(station.logo)
        tap(notification()!!.actions[0].actionIntent)
        System.gc()
        // Picasso hands loaded images on after a short delay: the clock moves on.
        TestSupport.waitUntil { looper.idleFor(Duration.ofMillis(100)); players.last().state == State.PAUSED && actions() == listOf(play, favorite) }
        tap(notification()!!.actions[0].actionIntent)
        TestSupport.waitUntil { players.last().state == State.STARTED && actions() == listOf(pause, favorite) }

        // Favourite saves the station, says so and re-posts the notification with a full heart;
        // again removes it and the heart is empty again.
        tap(notification()!!.actions[1].actionIntent)
        TestSupport.waitUntil { actions() == listOf(pause, favorited) }
        assertEquals(app.getString(R.string.add_favorite_sucess), ShadowToast.getTextOfLatestToast())
        assertEquals(1, saved())
        tap(notification()!!.actions[1].actionIntent)
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.remove_favorite_sucess) }
        assertEquals(0, saved())
        TestSupport.waitUntil { actions() == listOf(pause, favorite) }

        // A tap on the notification opens the player on the current station.
        tap(notification()!!.contentIntent)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, opened.component!!.className)
        assertEquals("20004", opened.getParcelableExtra<Station>(PlayerActivity.STATION_EXTRA)!!.stationid)
    }
}
