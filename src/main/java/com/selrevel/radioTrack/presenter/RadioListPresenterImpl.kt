/*
 * Drives the station list screen. It loads the top stations through RadioService, wraps them in a
 * ListPaginator, and pushes the pages to a RadioListView. It also relays RadioManager playback
 * state to the same view. Requests run on the io scheduler and report back on the main thread, and
 * each subscription goes to the base presenter through add. getRadios must deliver before paging
 * or the list getters see any data.
 */
package com.selrevel.radioTrack.presenter

import android.content.Context

import com.selrevel.radioTrack.application.service.PlayerService
import com.selrevel.radioTrack.helpers.enum_.PlaybackStatus
import com.selrevel.radioTrack.helpers.tools.ListPaginator
import com.selrevel.radioTrack.managers.RadioManager
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.configs.BasePresenter
import com.selrevel.radioTrack.services.RadioService
import com.selrevel.radioTrack.ui.views.RadioListView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RadioListPresenterImpl
constructor(val radioService: RadioService,
            val radioManager: RadioManager):
        BasePresenter<RadioListView>(), RadioListPresenter, PlayerService.OnPlayerStatusChange {

    // Null until the first getRadios result arrives, and replaced by a new paginator on every
    // reload.
    private var radiosPaginator: ListPaginator<Station>? = null

    override fun onBindView(view: RadioListView) {
        super.onBindView(view)
        // The bound view must itself be a Context, such as an Activity, or this cast throws
        // ClassCastException.
        radioManager.onCreate(view as Context)
    }

    override fun getRadios() {
        val disposable = radioService.getTopStationswithLIMIT()
                                    .map { list ->
                                        radiosPaginator = ListPaginator()
                                        // Runs inside map on the io thread, so every reload
                                        // discards the old paginator. onBindRadios receives
                                        // whatever onCreatePagination returns.
                                        radiosPaginator!!.onCreatePagination(list)
                                     }
                                     .subscribeOn(Schedulers.io())
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(
                                                { view?.onBindRadios(it) },
                                                { error -> view?.onError(error, "Erro ao carregar as rádios! Tente novamente.") }
                                    )

        add(disposable)
    }

    override fun onGetMoreRadios() {
        // Before getRadios has delivered there is no paginator, and the request is skipped without
        // notifying the view.
        radiosPaginator?.let {
            val disposable = it.onGetNextPage()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                                    { view?.onBindMoreRadios(it) },
                                                    { error -> view?.onError(error, "Erro ao Buscar mais Gêneros.") }
                                        )

            add(disposable)
        }

    }

    override fun startPlayer(station: Station) {
        // playOrPause is handed to bind as its block rather than called directly.
        radioManager.bind {
            radioManager.playOrPause(station)
        }


    }

    override fun checkCurrentRadio() {
        radioManager.setOnPlayerStatusChangeListener(this)

        val station = radioManager.getStation()

        // A playing player is assumed to have a station. Otherwise the stored status is replayed
        // through onStatusChanged, so PAUSED ends in onPlayerPaused.
        if (radioManager.isPlaying()) {
            view?.onUpdateBottomPlayer(station!!)
            view?.onPlayerPlaying()
        } else {
            onStatusChanged(radioManager.getCurrentStatus(), station)
        }
    }

    override fun onStatusChanged(status: PlaybackStatus, station: Station?) {
        when(status) {
            PlaybackStatus.PLAYING -> view?.onPlayerPlaying()
            PlaybackStatus.PAUSED -> view?.onPlayerPaused()
            PlaybackStatus.STOPPED -> view?.onPlayerStopped()
            PlaybackStatus.LOADING -> view?.onPlayerLoading()
            PlaybackStatus.IDLE -> view?.onPlayerStopped()
            // A null station returns without touching the view. IDLE above is shown the same way
            // as STOPPED.
            PlaybackStatus.STATION_CHANGED -> view?.onStationChanged(station ?: return)
            PlaybackStatus.ERROR -> view?.onError(null, "Erro na Reprodução.")
        }
    }

    // Returns an empty list, and hasMoreRadios returns false, until a paginator exists.
    override fun getOriginalList(): List<Station> = radiosPaginator?.originalList ?: emptyList()

    override fun hasMoreRadios(): Boolean = radiosPaginator?.hasMorePages ?: false
}
