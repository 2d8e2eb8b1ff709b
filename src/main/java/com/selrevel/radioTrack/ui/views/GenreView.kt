/*
 * Contract for a screen that binds station lists, follows the current station and bottom player,
 * and receives playback status callbacks.
 */
package com.selrevel.radioTrack.ui.views

import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.ui.configs.IView

interface GenreView : IView, BasePlayerStatusView {

    fun onBindRadioList(stations: List<Station>)
    fun onBindMoreRadios(stations: List<Station>)

    fun onStationChanged(station: Station)
    fun onUpdateBottomPlayer(station: Station)

}
