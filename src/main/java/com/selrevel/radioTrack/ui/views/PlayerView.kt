/*
 * Contract for a player screen told when a station is ready, when its favorite status changes, and
 * of playback state.
 */
package com.selrevel.radioTrack.ui.views

import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.ui.configs.IView

interface PlayerView : IView, BasePlayerStatusView {

    fun onStationReady(station: Station)
    fun onRadioAddedToFavorite(station: Station, wasAdded: Boolean)
}
