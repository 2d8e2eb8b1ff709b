/*
 * Contract for a genre list screen that binds genre lists, follows the current station for its
 * bottom player and receives playback status callbacks.
 */
package com.selrevel.radioTrack.ui.views

import com.selrevel.radioTrack.models.Genre
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.ui.configs.IView

interface GenreListView : IView, BasePlayerStatusView {

    fun onBindGenres(genres: List<Genre>)
    fun onBindMoreGenres(genres: List<Genre>)

    fun onStationChanged(station: Station)
    fun onUpdateBottomPlayer(station: Station)

}
