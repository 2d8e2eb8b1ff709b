/*
 * Declares the home screen's operations: loading genres and top stations, refreshing their
 * favorite flags, and toggling a station as favorite.
 */
package com.selrevel.radioTrack.presenter

import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.configs.IPresenter
import com.selrevel.radioTrack.ui.views.HomeView

interface HomePresenter: IPresenter<HomeView> {

    fun getGenres()
    fun getTopRadios()
    fun checkIfUpdate(radios: List<Station>)
    fun addOrRemoveRadioToFavorite(station: Station, position: Int)
}
