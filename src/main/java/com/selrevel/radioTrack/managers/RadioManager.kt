/*
 * Wraps a bound PlayerService in one shared instance from newInstance, and keeps its own media
 * session and notifications in step with playback. onCreate must run first, because context,
 * session and notifications are lateinit and bind, unbind and playOrPause read them. Until bind's
 * callback stores the service, playOrPause and the listener setter do nothing, and the getters
 * report false, null or STOPPED.
 */
package com.selrevel.radioTrack.managers

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat

import com.selrevel.radioTrack.App
import com.selrevel.radioTrack.application.notifications.Notifications
import com.selrevel.radioTrack.application.service.PlayerService
import com.selrevel.radioTrack.helpers.enum_.PlaybackStatus
import com.selrevel.radioTrack.models.stations.Station

class RadioManager {

    /**
     * Set true by bind's connect callback, and false by bind's disconnect callback or by either
     * unbind callback.
     */
    var serviceBound: Boolean = false
    private var playerService: PlayerService? = null
    private lateinit var context: Context
    lateinit var session: MediaSessionCompat
    lateinit var notifications: Notifications

    fun onCreate(context: Context) {
        this.context = context
        notifications = Notifications(context)
        session = MediaSessionCompat(context, SESSION_TAG)

        // The flags are combined with or, so the session handles media buttons, transport controls
        // and queue commands together.
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS or MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS)
    }

    /**
     * Forwarded only to a service that is already bound, so a listener set before bind's callback
     * runs is never passed on.
     */
    fun setOnPlayerStatusChangeListener(onPlayerStatusChange: PlayerService.OnPlayerStatusChange) {
        playerService?.setOnPlayerStatusChangeListener(onPlayerStatusChange)
    }

    fun playOrPause(
            newStation: Station,
            streamUrl: String? = null,
            onPrepareReady: (Station) -> Unit = {}
    ) {
        playerService?.let { it ->
            val itStation = it.station
            // Stations match by stationid, not by object identity: tapping the current station
            // while it plays pauses it, and tapping it again resumes it.
            if (itStation != null && itStation.stationid == newStation.stationid) {
                // An explicit stream switches to it, even while playing.
                if (!isPlaying() || streamUrl != null) {
                    it.play(itStation, streamUrl, onPrepareReady)

                    notifications.onPlay(itStation, session.sessionToken)
                } else {
                    it.pause()

                    notifications.onPause(itStation, session.sessionToken)
                }

            } else {
                it.play(newStation, streamUrl, onPrepareReady)

                notifications.onPlay(newStation, session.sessionToken)

                // Only a change of station reports STATION_CHANGED, through the service's own
                // listener when one is set.
                it.onPlayerStatusChange?.onStatusChanged(PlaybackStatus.STATION_CHANGED, newStation)
            }
        }
    }

    fun isPlaying() = playerService?.isPlaying() ?: false

    fun getStation() = playerService?.station

    fun getCurrentStatus() = playerService?.status ?: PlaybackStatus.STOPPED

    fun bind(onBind: () -> Unit) {
        (context.applicationContext as App?)?.let { it ->
            if (playerService != null) {
                onBind()
                return
            }

            // The first lambda receives the service, stores it and then runs onBind; the second
            // clears the stored service.
            it.bindService({ playerService = it; serviceBound = true; onBind.invoke()  }, { serviceBound = false; playerService = null  })
        }
    }

    fun unbind(onUnbind: () -> Unit = {}) {
        (context.applicationContext as App?)?.let { it ->
            it.unbindService({ playerService = null; serviceBound = false; notifications.dismissNotification(); onUnbind.invoke()}, { playerService = null; serviceBound = false; notifications.dismissNotification(); })
        }
    }

    companion object {

        private const val SESSION_TAG = "TAG_RadioService"
        private var instance: RadioManager? = null

        /**
         * Returns the stored instance, or creates one inside a lock on the class, checking again
         * inside the lock before it assigns.
         */
        fun newInstance() : RadioManager = instance
                ?: synchronized(RadioManager::class.java) {
                    instance ?: RadioManager().also { instance = it }
                }
    }
}
