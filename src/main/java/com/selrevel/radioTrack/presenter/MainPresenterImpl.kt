/*
 * Connects a MainView to RadioManager and turns player status changes into view calls. onBindView
 * must run before the other methods: it starts the manager with the view as its Context and
 * registers this presenter as the status listener. startPlayer binds the manager before toggling
 * playback. checkCurrentRadio registers the listener again and brings the view in line with
 * whatever the manager is playing.
 */
package com.selrevel.radioTrack.presenter

import android.content.Context

import com.selrevel.radioTrack.application.service.PlayerService
import com.selrevel.radioTrack.helpers.enum_.PlaybackStatus
import com.selrevel.radioTrack.managers.RadioManager
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.configs.BasePresenter
import com.selrevel.radioTrack.ui.views.MainView

class MainPresenterImpl(val radioManager: RadioManager) : BasePresenter<MainView>(), MainPresenter, PlayerService.OnPlayerStatusChange {

  override fun onBindView(view: MainView) {
    super.onBindView(view)

    // The view itself is cast to Context, so a MainView that is not a Context fails here with a
    // ClassCastException.
    radioManager.onCreate(view as Context)

    radioManager.setOnPlayerStatusChangeListener(this)
  }

  override fun startPlayer(station: Station) {
    radioManager.bind {
      radioManager.playOrPause(station)
    }
  }

  override fun checkCurrentRadio() {
    radioManager.setOnPlayerStatusChangeListener(this)

    val station = radioManager.getStation()

    if (radioManager.isPlaying()) {
      // The !! throws if the manager reports playing while holding no station.
      view?.onUpdateBottomPlayer(station!!)
      view?.onPlayerPlaying()
      return
    }

    // When not playing, the same status mapping used for live changes is applied to the manager's
    // current status.
    this.onStatusChanged(radioManager.getCurrentStatus(), station)
  }

  override fun onStatusChanged(status: PlaybackStatus, station: Station?) {
    when (status) {
      PlaybackStatus.LOADING -> view?.onPlayerLoading()
      PlaybackStatus.PLAYING -> view?.onPlayerPlaying()
      PlaybackStatus.PAUSED -> view?.onPlayerPaused()
      PlaybackStatus.ERROR -> view?.onError(null, "Erro na Reprodução.")
      PlaybackStatus.STOPPED -> view?.onPlayerStopped()
      PlaybackStatus.IDLE -> view?.onPlayerStopped()
      // A station change that arrives with a null station is ignored.
      PlaybackStatus.STATION_CHANGED -> station?.let { view?.onStationChanged(it) }
      else -> {}
    }
  }

}
