/*
 * Contract for the radio list presenter bound to a RadioListView: loading radios and more on
 * request, starting playback and syncing with the current radio.
 */
package com.selrevel.radioTrack.presenter

import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.configs.IPresenter
import com.selrevel.radioTrack.ui.views.RadioListView

interface RadioListPresenter : IPresenter<RadioListView> {

    fun startPlayer(station: Station)

    fun getOriginalList(): List<Station>

    fun getRadios()

    fun hasMoreRadios(): Boolean

    fun onGetMoreRadios()

    fun checkCurrentRadio()

}
