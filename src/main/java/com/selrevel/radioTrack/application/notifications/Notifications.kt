/*
 * Builds and posts the one media notification for the station being played, with a play or pause
 * button and a favorite button. One builder is reused for every post. onPlay and onPause clear its
 * actions and add the matching play or pause action. They then hand off to a step that loads the
 * station logo, possibly later on a callback. That step fills in the title, genres, media style
 * and favorite action, then posts under ID_PLAYER. On Android O and later, createChannels must run
 * before any post, since the builder targets CHANNEL_PLAYER.
 */
package com.selrevel.radioTrack.application.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.support.v4.media.app.NotificationCompat.MediaStyle
import android.support.v4.media.session.MediaSessionCompat
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.selrevel.radioTrack.R
import com.selrevel.radioTrack.helpers.extensions.getNotificationManager
import com.selrevel.radioTrack.helpers.utils.ImageUtils
import com.selrevel.radioTrack.helpers.utils.RadioUtils
import com.selrevel.radioTrack.models.stations.Station

class Notifications(
    val context: Context
) {

    /**
     * Shared builder: title, text, icon, style and intents persist between posts, so each post
     * sets them all again.
     */
    private val notification = NotificationCompat.Builder(context, CHANNEL_PLAYER)
        .setSmallIcon(R.drawable.ic_notification)
        .setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

    private var playAction = NotificationCompat.Action(
        R.drawable.ic_play_arrow_white_24dp,
        context.getString(R.string.label_play),
        NotificationReceiver.playPendingBroadcast(context))

    private var pauseAction = NotificationCompat.Action(
        R.drawable.ic_pause_white_24dp,
        context.getString(R.string.label_pause),
        NotificationReceiver.pausePendingBroadcast(context))

    private var favoriteAction = NotificationCompat.Action(
        R.drawable.ic_favorite_border_white_24dp,
        context.getString(R.string.label_favorite),
        NotificationReceiver.favoritePendingBroadcast(context))

    // Picasso holds a target only weakly, so the logo's target is kept here until it loads.
    private var largeIconTarget: Target? = null

    private fun show(builder: NotificationCompat.Builder, id: Int = ID_PLAYER) {
        // Posting with an id that is already shown replaces that notification instead of adding a
        // second one.
        context.getNotificationManager().notify(id, builder.build())
    }

    private fun clearActions() {
        // addAction appends, so without clearing, each play or pause call would stack more
        // buttons; after onPlay the list is [pause, favorite], and onPause resets it to [play,
        // favorite].
        if (notification.mActions.isNotEmpty())
            notification.mActions.clear()
    }

    /**
     * Defaults to ID_PLAYER, the same id that show posts under, so a plain call removes the player
     * notification.
     */
    fun dismissNotification(id: Int = ID_PLAYER) {
        context.getNotificationManager().cancel(id)
    }

    fun onPlay(
        station: Station,
        token: MediaSessionCompat.Token) {
        clearActions()

        notification.addAction(pauseAction)

        onCreateBaseNotificationAndShow(station, token)
    }

    fun onPause(
        station: Station,
        token: MediaSessionCompat.Token) {
        clearActions()

        notification.addAction(playAction)

        onCreateBaseNotificationAndShow(station, token)
    }

    private fun onCreateBaseNotificationAndShow(
        station: Station,
        token: MediaSessionCompat.Token
    ) {
        // The shared action is reused, so the empty heart is set back when the flag is off.
        favoriteAction.icon = if (station.isFavorite) R.drawable.ic_favorite_white_24dp else R.drawable.ic_favorite_border_white_24dp

        // The block may run only after the logo loads, possibly after this method has returned, so
        // the builder is changed and posted then.
        onLoadLargeIcon(station.logo) { logo ->
            notification.apply {
                setContentTitle(station.name)

                // Indices 0 and 1 refer to the order of addAction calls: the play or pause action
                // added first, then favorite added below.
                setStyle(
                    MediaStyle()
                        .setShowActionsInCompactView(0, 1)
                        .setShowCancelButton(true)
                        .setCancelButtonIntent(NotificationReceiver.pausePendingBroadcast(context))
                        .setMediaSession(token)
                )

                setContentText(RadioUtils.getFormatGenres(station))

                setContentIntent(NotificationReceiver.openPlayerPendingBroadcast(context))

                setLargeIcon(logo)
                // Swiping the notification away sends the same pause broadcast as the cancel
                // button.
                setDeleteIntent(NotificationReceiver.pausePendingBroadcast(context))

                // Added after the play or pause action, so favorite always lands at index 1 for
                // the compact view.
                addAction(favoriteAction)
            }

            this.show(notification)
        }
    }

    // Falls back to the theme drawable when there is no logo or it fails to load
    private fun onLoadLargeIcon(imageUrl: String?, onFinished: (Bitmap) -> Unit) {
        if (imageUrl != null) {
            Picasso.get().load(imageUrl).into(object: Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    // A successful load can still report a null bitmap, which gets the same 100 by
                    // 100 theme fallback as a failure.
                    onFinished(bitmap ?: ImageUtils.decodeSampledBitmapFromResource(context.resources, R.drawable.theme, 100, 100))
                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    onFinished(ImageUtils.decodeSampledBitmapFromResource(context.resources, R.drawable.theme, 100, 100))
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }.also { largeIconTarget = it })
        } else {
            onFinished(ImageUtils.decodeSampledBitmapFromResource(context.resources, R.drawable.theme, 100, 100))
        }
    }

    companion object {
        const val ID_PLAYER = 201
        const val CHANNEL_PLAYER = "CHANNEL_PLAYER"

        fun createChannels(context: Context) {
            // Notification channels exist only from API 26, so older versions skip this and post
            // without one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            val playerChannel = NotificationChannel(
                CHANNEL_PLAYER,
                context.getString(R.string.channel_player),
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                // Vibration is turned off, and low importance keeps play and pause updates from
                // making sound.
                enableVibration(false)
            }
            context.getNotificationManager().createNotificationChannels(listOf(playerChannel))
        }
    }
}
