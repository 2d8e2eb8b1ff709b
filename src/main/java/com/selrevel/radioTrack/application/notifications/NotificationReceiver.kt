/*
 * Receives the broadcasts fired by the player notification's buttons and turns each one into an
 * action on RadioManager's current station. On every broadcast it injects its dependencies through
 * the app's Dagger component, then dispatches on the intent action. Play and pause both toggle
 * playback. Favorite toggles the station in the repository and redraws the notification. Open
 * starts the player screen. Every handler returns quietly when no station is current. The
 * companion builds the PendingIntents the notification attaches to its buttons, one for each
 * action string.
 */
package com.selrevel.radioTrack.application.notifications

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.selrevel.radioTrack.App
import com.selrevel.radioTrack.R
import com.selrevel.radioTrack.database.repositories.RadioReporitory
import com.selrevel.radioTrack.helpers.extensions.toast
import com.selrevel.radioTrack.managers.RadioManager
import com.selrevel.radioTrack.ui.activities.PlayerActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class NotificationReceiver : BroadcastReceiver() {
    @Inject lateinit var radioManager: RadioManager
    @Inject lateinit var radioReporitory: RadioReporitory

    /**
     * Kept after onReceive returns, so the asynchronous favorite result can still show a toast.
     */
    var context: Context? = null
        private set


    /**
     * A null or unknown action matches no branch of the when and does nothing.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        this.context = context
        // Injection happens here because the system, not Dagger, constructs the receiver.
        val component = (context.applicationContext as App).appComponent
        component?.inject(this)

        when(intent?.action) {
            ACTION_PAUSE -> this.onPause()
            ACTION_FAVORITE -> this.onFavorite()
            ACTION_PLAY -> this.onPlay()
            ACTION_OPEN_PLAYER -> this.onOpenPlayer()
        }
    }

    fun onPlay() {
        val station = radioManager.getStation() ?: return

        radioManager.playOrPause(station) // O proprio radiomanager gerencia os estados de play pause stop;
    }

    fun onPause() {
        val station = radioManager.getStation() ?: return

        radioManager.playOrPause(station) // O proprio radiomanager gerencia os estados de play pause stop;
    }

    /**
     * The repository call runs on the io scheduler, and its result comes back on the main thread,
     * where the toast and the notification update run.
     */
    fun onFavorite() {
        val station = radioManager.getStation() ?: return

        radioReporitory.addOrRemoveRadioFavorite(station)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { isFavorite ->
                            // The flag goes on the station that was toggled, even if another is
                            // current by now.
                            station.setFavorite(isFavorite)

                            // The notification is redrawn for the current station, in its playing
                            // or paused form depending on isPlaying. If no station is current by
                            // now, neither the toast nor the redraw happens.
                            radioManager.getStation()?.let {

                                if (isFavorite) {
                                    context?.let { it.toast(R.string.add_favorite_sucess) }
                                } else {
                                    context?.let { it.toast(R.string.remove_favorite_sucess) }
                                }


                                if (radioManager.isPlaying()) {
                                    radioManager.notifications.onPlay(it, radioManager.session.sessionToken)
                                } else {
                                    radioManager.notifications.onPause(it, radioManager.session.sessionToken)
                                }
                            }
                        },
                        {
                            context?.let { it.toast(R.string.add_favorite_error) }
                        }
                )

    }

    fun onOpenPlayer() {
        val station = radioManager.getStation() ?: return

        // A receiver's context is no activity: the player needs a task of its own.
        context?.run { startActivity(PlayerActivity.newIntent(station, this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    companion object {
        private const val ID: String = "com.selrevel.radioTrack"
        private const val NAME: String = "RadioTrackNotificationReceiver"

        /**
         * A full action reads as
         * com.selrevel.radioTrack.RadioTrackNotificationReceiver.ACTION_PLAY. The builder
         * functions below compose the same strings, so they match onReceive's cases.
         */
        private const val ACTION_PLAY: String = "$ID.$NAME.ACTION_PLAY"
        private const val ACTION_PAUSE: String = "$ID.$NAME.ACTION_PAUSE"
        private const val ACTION_FAVORITE: String = "$ID.$NAME.ACTION_FAVORITE"
        private const val ACTION_OPEN_PLAYER: String = "$ID.$NAME.ACTION_OPEN_PLAYER"

        fun playPendingBroadcast(context: Context): PendingIntent {
            return createNotificationPendingBroadcast(context, "$ID.$NAME.ACTION_PLAY")
        }

        fun pausePendingBroadcast(context: Context): PendingIntent {
            return createNotificationPendingBroadcast(context, "$ID.$NAME.ACTION_PAUSE")
        }

        fun favoritePendingBroadcast(context: Context): PendingIntent {
            return createNotificationPendingBroadcast(context, "$ID.$NAME.ACTION_FAVORITE")
        }

        fun openPlayerPendingBroadcast(context: Context): PendingIntent {
            return createNotificationPendingBroadcast(context, "$ID.$NAME.ACTION_OPEN_PLAYER")
        }

        private fun createNotificationPendingBroadcast(context: Context, notificationAction: String): PendingIntent {
            val intent = Intent(context, NotificationReceiver::class.java)
            intent.action = notificationAction

            // All four share request code 0, but their actions differ, so Android keeps four
            // distinct PendingIntents. FLAG_UPDATE_CURRENT reuses an existing one for the same
            // action and replaces its extras.
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }
}
