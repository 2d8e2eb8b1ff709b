/*
 * Declares the search screen presenter: keyword search with paging, playback toggling,
 * player-state syncing and cancelling pending work.
 */
package com.selrevel.radioTrack.presenter

import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.configs.IPresenter
import com.selrevel.radioTrack.ui.views.SearchView

interface SearchPresenter: IPresenter<SearchView> {
    fun startPlayer(station: Station)

    fun checkCurrentRadio()

    fun searchRadios(query: String)

    fun getOriginalList(): List<Station>

    fun hasMoreRadios(): Boolean

    fun onGetMoreRadios()

    fun onReset()
}
