/*
 * Contract for a home screen that binds genre and station lists and hears favorite changes; it is
 * the only view here without playback status callbacks.
 */
package com.selrevel.radioTrack.ui.views

import com.selrevel.radioTrack.models.Genre
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.ui.configs.IView

interface HomeView : IView {

    fun onBindGenres(genres: List<Genre>)
    fun onBindRadios(radios: List<Station>)
    fun onBindUpdatedRadios(radios: List<Station>, hadChanged: Boolean)

    fun onRadioAddedToFavorite(station: Station, position: Int, wasAdded: Boolean)

}
