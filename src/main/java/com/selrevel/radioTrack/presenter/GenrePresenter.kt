/*
 * Contract for the single-genre screen's presenter: loading stations for a given genre, paging
 * through them, reporting the full list and controlling playback.
 */
package com.selrevel.radioTrack.presenter

import com.selrevel.radioTrack.models.Genre
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.configs.IPresenter
import com.selrevel.radioTrack.ui.views.GenreView

interface GenrePresenter: IPresenter<GenreView> {
    fun getRadioListByGenre(genre: Genre)
    fun getOriginalList(): List<Station>
    fun hasMoreRadios(): Boolean
    fun onGetMoreStations()
    fun checkCurrentRadio()
    fun startPlayer(station: Station)
}
