/*
 * Contract for a search screen that binds stations in two calls, follows the current station and
 * bottom player, and receives playback status.
 */
package com.selrevel.radioTrack.ui.views

import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.ui.configs.IView

interface SearchView: IView, BasePlayerStatusView {

    fun onBindRadios(radios: List<Station>)
    fun onBindMoreRadios(radios: List<Station>)

    fun onStationChanged(station: Station)
    fun onUpdateBottomPlayer(station: Station)
}
