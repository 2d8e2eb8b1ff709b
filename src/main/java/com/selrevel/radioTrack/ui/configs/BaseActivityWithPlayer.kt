/*
 * Adds a bottom mini-player bar to a screen. onUpdateBottomPlayer stores the current station and
 * fills the bar with its logo, name and genres. Tapping the bar opens PlayerActivity for that
 * station. The onPlayer* methods switch the animated play button's mode as playback state changes.
 * The layout must provide radioPlayerBottom and the bar's image, text and button views.
 */
package com.selrevel.radioTrack.ui.configs

import android.app.ActivityOptions
import android.os.Build
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import be.rijckaert.tim.animatedvector.FloatingMusicActionButton
import com.selrevel.radioTrack.R
import com.selrevel.radioTrack.helpers.utils.ImageUtils
import com.selrevel.radioTrack.helpers.utils.RadioUtils
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.ui.activities.PlayerActivity

abstract class BaseActivityWithPlayer : BaseActivity() {
    /**
     * Stays null until the first onUpdateBottomPlayer call; taps on the bar do nothing while it is
     * null.
     */
    var station: Station? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Looked up by id without a null check, so every subclass layout must include
        // radioPlayerBottom.
        val coordinator = findViewById<CoordinatorLayout>(R.id.radioPlayerBottom)

        coordinator.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                if (station != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        startActivity(PlayerActivity.newIntent(station!!, this@BaseActivityWithPlayer), ActivityOptions.makeSceneTransitionAnimation(this@BaseActivityWithPlayer).toBundle())
                    else
                        startActivity(PlayerActivity.newIntent(station!!, this@BaseActivityWithPlayer))

                    return
                }
            }
        })
    }


    fun onUpdateBottomPlayer(station: Station) {
        // An update with the same stationid as the stored one is skipped, so a changed name or
        // logo for that id is not redrawn.
        if (this.station != null && this.station?.stationid == station.stationid)
            return

        this.station = station

        val coordinator = findViewById<CoordinatorLayout>(R.id.radioPlayerBottom)
        // The bar becomes visible only once a station has been set.
        coordinator.visibility = View.VISIBLE

        val radioBottomImage = findViewById<ImageView>(R.id.radioBottomImage)
        // The theme drawable is used as both the placeholder and the error image for the logo.
        ImageUtils.load(radioBottomImage, station.logo, R.drawable.theme, R.drawable.theme, false)

        val radioBottomTitle = findViewById<TextView>(R.id.radioBottomTitle)
        radioBottomTitle.text = station.name

        val radioBottomDescription = findViewById<TextView>(R.id.radioBottomDescription)
        radioBottomDescription.text = RadioUtils.getFormatGenres(station)

    }

    /**
     * Playing uses PAUSE_TO_PLAY, loading uses STOP_TO_PLAY, and both paused and stopped use
     * PLAY_TO_PAUSE.
     */
    fun onPlayerPlaying() {
        findViewById<FloatingMusicActionButton>(R.id.playerBottomPlay)
                .changeMode(FloatingMusicActionButton.Mode.PAUSE_TO_PLAY)
    }

    fun onPlayerLoading() {
        findViewById<FloatingMusicActionButton>(R.id.playerBottomPlay)
                .changeMode(FloatingMusicActionButton.Mode.STOP_TO_PLAY)
    }

    fun onPlayerPaused() {
        findViewById<FloatingMusicActionButton>(R.id.playerBottomPlay)
                .changeMode(FloatingMusicActionButton.Mode.PLAY_TO_PAUSE)
    }

    fun onPlayerStopped() {
        findViewById<FloatingMusicActionButton>(R.id.playerBottomPlay)
                .changeMode(FloatingMusicActionButton.Mode.PLAY_TO_PAUSE)
    }


    /**
     * Forwards to onUpdateBottomPlayer, so the same stationid check applies.
     */
    fun onStationChanged(station: Station) {
        onUpdateBottomPlayer(station)
    }
}
