/*
 * Drives the player screen from RadioManager and RadioReporitory. Favorite queries run on the IO
 * scheduler, deliver results on the main thread and hand their disposables to add. The station
 * field links the calls: startPlayer sets it, and pause and onChangeUrl do nothing until it is
 * set. onBindView starts the manager with the constructor's context, not the view. Status changes
 * reach onStatusChanged only after startPlayer or checkCurrentRadio has registered this presenter.
 */
package com.selrevel.radioTrack.presenter

import android.content.Context

import com.selrevel.radioTrack.application.service.PlayerService
import com.selrevel.radioTrack.database.repositories.RadioReporitory
import com.selrevel.radioTrack.helpers.enum_.PlaybackStatus
import com.selrevel.radioTrack.managers.RadioManager
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.configs.BasePresenter
import com.selrevel.radioTrack.ui.views.PlayerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PlayerPresenterImpl(val radioManager: RadioManager,
                          val radioReporitory: RadioReporitory,
                          val context: Context) : BasePresenter<PlayerView>(), PlayerPresenter, PlayerService.OnPlayerStatusChange {

  /**
   * Set by startPlayer: the station started, or the one found already playing.
   */
  private var station: Station? = null

  override fun onBindView(view: PlayerView) {
    super.onBindView(view)
    radioManager.onCreate(context)
  }

  /**
   * onFinished runs on the main thread. A failure goes to view.onError instead, and onFinished is
   * not called.
   */
  override fun isRadioFavorite(station: Station, onFinished: (isFavorite: Boolean) -> Boolean) {
    val disposable = radioReporitory.isRadioFavorite(station)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { isFavorite -> onFinished(isFavorite) },
            { error -> view?.onError(error, "Erro ao verificar Radio salva.") }
        )

    add(disposable)
  }

  override fun startPlayer(station: Station) {
    val currentRadioPlaying = radioManager.getStation()
    // A station that is already playing is not restarted. If "a" is playing, startPlayer("a") only
    // reports "a" as ready. startPlayer("b") takes the else branch, binds and calls
    // playOrPause("b").
    if (radioManager.isPlaying() && (currentRadioPlaying == null || currentRadioPlaying.stationid == station.stationid)) {
      // The manager is playing but knows no station, so neither the field nor the view is updated.
      if (currentRadioPlaying == null) return
      this.station = currentRadioPlaying
      view?.onStationReady(currentRadioPlaying)
    } else {
      // The station is kept for pause() and onChangeUrl(). The listener is set once bound (the
      // manager drops it before) so that status changes from this start reach this presenter.
      this.station = station
      radioManager.bind {
        radioManager.setOnPlayerStatusChangeListener(this)
        radioManager.playOrPause(station) {
          view?.onStationReady(it)
        }
      }
    }
  }

  override fun pause() {
    // Toggles the stored station, which is not necessarily the one the manager is playing now.
    if (station != null) radioManager.playOrPause(station!!)
  }

  override fun changeVolume(volume: Float) {

  }

  override fun checkCurrentRadio() {
    radioManager.setOnPlayerStatusChangeListener(this)
    val station = radioManager.getStation()

    // Only the playing state is signalled here; the station is not pushed to the view.
    if (radioManager.isPlaying()) {
      view?.onPlayerPlaying()
      return
    }

    this.onStatusChanged(radioManager.getCurrentStatus(), station)
  }

  override fun addOrRemoveRadioToFavorite(station: Station) {
    val disposable = radioReporitory.addOrRemoveRadioFavorite(station)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { isFavorite -> view?.onRadioAddedToFavorite(station, isFavorite) },
            { error -> view?.onError(error, "Erro ao verificar Radio salva.") }
        )

    add(disposable)
  }

  override fun onChangeUrl(url: String) {
    if (station != null) {
      val currentRadioPlaying = radioManager.getStation()
      // Compares the playing station's stationid with the url. If "x" is playing and the url is
      // "x", nothing happens; any other url restarts the stored station with it.
      if (currentRadioPlaying != null && currentRadioPlaying.stationid != url) {
        radioManager.playOrPause(station!!, url)
      }
    }
  }

  /**
   * STATION_CHANGED falls into else and is ignored here, unlike in MainPresenterImpl.
   */
  override fun onStatusChanged(status: PlaybackStatus, station: Station?) {
    when (status) {
      PlaybackStatus.LOADING -> view?.onPlayerLoading()
      PlaybackStatus.PLAYING -> view?.onPlayerPlaying()
      PlaybackStatus.PAUSED -> view?.onPlayerPaused()
      PlaybackStatus.ERROR -> view?.onError(null, "Erro na Reprodução.")
      PlaybackStatus.IDLE -> view?.onPlayerStopped()
      PlaybackStatus.STOPPED -> view?.onPlayerStopped()
      else -> {}
    }
  }

}
