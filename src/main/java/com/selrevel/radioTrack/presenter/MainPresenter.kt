/*
 * Declares what the main screen's presenter must offer: starting playback of a station and
 * checking the current radio.
 */
package com.selrevel.radioTrack.presenter

import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.configs.IPresenter
import com.selrevel.radioTrack.ui.views.MainView

interface MainPresenter: IPresenter<MainView> {

    fun startPlayer(station: Station)
    fun checkCurrentRadio()
}
