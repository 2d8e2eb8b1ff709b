/*
 * Contract for the player screen's presenter, bound to a PlayerView: checking and toggling
 * favorites, playback control, volume, syncing with the current radio and switching the stream
 * URL.
 */
package com.selrevel.radioTrack.presenter

import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.configs.IPresenter
import com.selrevel.radioTrack.ui.views.PlayerView

interface PlayerPresenter : IPresenter<PlayerView> {

  fun isRadioFavorite(station: Station, onFinished: (isFavorite: Boolean) -> Boolean)

  fun pause()

  fun changeVolume(volume: Float)

  fun startPlayer(station: Station)

  fun addOrRemoveRadioToFavorite(station: Station)

  fun checkCurrentRadio()

  fun onChangeUrl(url: String)

}
