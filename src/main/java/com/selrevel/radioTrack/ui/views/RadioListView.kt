/*
 * Contract for a station list screen that binds stations in two calls, follows the current station
 * and bottom player, and gets playback status.
 */
package com.selrevel.radioTrack.ui.views

import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.ui.configs.IView

interface RadioListView : IView, BasePlayerStatusView {

    fun onBindRadios(radios: List<Station>)
    fun onBindMoreRadios(radios: List<Station>)
    fun onStationChanged(station: Station)
    fun onUpdateBottomPlayer(station: Station)

}
