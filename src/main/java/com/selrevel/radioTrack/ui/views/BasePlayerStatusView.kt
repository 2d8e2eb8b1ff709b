/*
 * Callbacks a screen implements to reflect playback state: playing, stopped, paused or loading.
 */
package com.selrevel.radioTrack.ui.views

interface BasePlayerStatusView {
    fun onPlayerPlaying()
    fun onPlayerStopped()
    fun onPlayerPaused()
    fun onPlayerLoading()
}
