/*
 * Contract for the favorites screen's presenter: loading saved stations in pages, asking whether
 * more pages remain, syncing the player state and starting playback.
 */
package com.selrevel.radioTrack.presenter

import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.configs.IPresenter
import com.selrevel.radioTrack.ui.views.FavoriteRadiosView

interface FavoriteRadiosPresenter: IPresenter<FavoriteRadiosView> {
    fun getOriginalList(): List<Station>
    fun hasMoreRadios(): Boolean
    fun getRadios()
    fun onGetMoreRadios()
    fun checkCurrentRadio()
    fun startPlayer(station: Station)
}
