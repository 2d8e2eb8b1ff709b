/*
 * Contract for the main screen: it follows station changes, refreshes the bottom player and
 * receives playback status callbacks.
 */
package com.selrevel.radioTrack.ui.views

import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.ui.configs.IView

interface MainView : IView, BasePlayerStatusView {

    fun onStationChanged(station: Station)
    fun onUpdateBottomPlayer(station: Station)

}
