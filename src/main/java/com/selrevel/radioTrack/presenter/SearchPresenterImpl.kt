/*
 * Searches stations by keyword through RadioService, pages the results with a ListPaginator, and
 * pushes them to a SearchView. It also mirrors RadioManager playback state on the same view.
 * Requests run on the io scheduler and report on the main thread, with each subscription
 * registered through the base presenter's add. searchRadios must finish before onGetMoreRadios is
 * called, and onReset cancels everything registered so far.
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
import com.selrevel.radioTrack.ui.views.SearchView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SearchPresenterImpl
constructor(val radioService: RadioService,
            val radioManager: RadioManager):
        BasePresenter<SearchView>(), SearchPresenter, PlayerService.OnPlayerStatusChange {

    // Rebuilt by each search result. It keeps the last results even after onReset.
    private var stationsPaginator: ListPaginator<Station>? = null

    override fun onBindView(view: SearchView) {
        super.onBindView(view)
        // The view must be a Context, or the cast throws. The presenter also registers as status
        // listener here, so updates arrive before checkCurrentRadio runs.
        radioManager.onCreate(view as Context)
        radioManager.setOnPlayerStatusChangeListener(this)
    }

    override fun checkCurrentRadio() {
        radioManager.setOnPlayerStatusChangeListener(this)

        val station = radioManager.getStation()

        // Assumes a playing player always has a station. When not playing, the stored status is
        // replayed, so LOADING ends in onPlayerLoading.
        if (radioManager.isPlaying()) {
            view?.onUpdateBottomPlayer(station!!)
            view?.onPlayerPlaying()
        } else {
            onStatusChanged(radioManager.getCurrentStatus(), station)
        }
    }

    override fun searchRadios(query: String) {
        val disposable = radioService.getStationByKeySearch(query)
                                     .map {
                                         this.stationsPaginator = ListPaginator()
                                         // Runs in map on the io thread, so each new query
                                         // replaces the previous paginator. onBindRadios receives
                                         // whatever onCreatePagination returns.
                                         stationsPaginator!!.onCreatePagination(it)
                                     }
                                     .subscribeOn(Schedulers.io())
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(
                                                { view?.onBindRadios(it) },
                                                { error -> view?.onError(error, "Erro ao Buscar as Rádios") }
                                     )

        add(disposable)
    }

    override fun onStatusChanged(status: PlaybackStatus, station: Station?) {
        when(status) {
            PlaybackStatus.PLAYING -> view?.onPlayerPlaying()
            PlaybackStatus.PAUSED -> view?.onPlayerPaused()
            PlaybackStatus.STOPPED -> view?.onPlayerStopped()
            PlaybackStatus.LOADING -> view?.onPlayerLoading()
            PlaybackStatus.IDLE -> view?.onPlayerStopped()
            // A null station exits the method without notifying the view.
            PlaybackStatus.STATION_CHANGED -> view?.onStationChanged(station ?: return)
            PlaybackStatus.ERROR -> view?.onError(null, "Erro na Reprodução.")
        }
    }

    override fun startPlayer(station: Station) {
        radioManager.bind {
            radioManager.playOrPause(station)
        }
    }

    override fun onGetMoreRadios() {
        // Unlike the list presenter, this throws NullPointerException if no search has delivered a
        // paginator yet.
        val disposable = stationsPaginator!!.onGetNextPage()
                           .subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(
                                           { view?.onBindMoreRadios(it) },
                                           { error -> view?.onError(error, "Erro ao Buscar mais Rádios.") }
                           )

        add(disposable)
    }

    override fun onReset() {
        subscribers.dispose()
        // A disposed CompositeDisposable disposes anything added to it later, so a new one is
        // needed for later searches to run.
        subscribers = CompositeDisposable()
    }

    override fun getOriginalList(): List<Station> = stationsPaginator?.originalList ?: emptyList()

    // False until a search has produced a paginator.
    override fun hasMoreRadios(): Boolean = stationsPaginator?.hasMorePages ?: false
}
