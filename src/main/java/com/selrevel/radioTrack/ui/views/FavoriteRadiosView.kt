/*
 * Contract for a favorite-stations screen: it binds station lists, hears station changes,
 * refreshes its bottom player and receives playback status callbacks.
 */
package com.selrevel.radioTrack.ui.views

import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.ui.configs.IView

interface FavoriteRadiosView : IView, BasePlayerStatusView {

    fun onBindRadios(radios: List<Station>)
    fun onBindMoreRadios(radios: List<Station>)
    fun onStationChanged(station: Station)
    fun onUpdateBottomPlayer(station: Station)

}
