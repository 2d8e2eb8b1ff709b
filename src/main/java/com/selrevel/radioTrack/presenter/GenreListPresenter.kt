/*
 * Contract for the genre list screen's presenter: fetching genres in pages, exposing the full list
 * and paging state, syncing the player and starting playback.
 */
package com.selrevel.radioTrack.presenter

import com.selrevel.radioTrack.models.Genre
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.configs.IPresenter
import com.selrevel.radioTrack.ui.views.GenreListView

interface GenreListPresenter: IPresenter<GenreListView> {
    fun getGenres()
    fun getOriginalList(): List<Genre>
    fun hasMoreGenres(): Boolean
    fun onGetMoreGenres()
    fun checkCurrentRadio()
    fun startPlayer(station: Station)
}
