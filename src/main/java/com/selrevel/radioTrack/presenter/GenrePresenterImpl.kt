/*
 * Loads a genre's stations into a paginated list and mirrors the radio player's state onto a
 * GenreView. getRadioListByGenre creates the paginator that onGetMoreStations, hasMoreRadios and
 * getOriginalList later read, so those three depend on it having emitted first. Player state
 * arrives through onStatusChanged, both as RadioManager's registered listener and when
 * checkCurrentRadio replays the current status.
 */
package com.selrevel.radioTrack.presenter

import android.content.Context

import com.selrevel.radioTrack.application.service.PlayerService
import com.selrevel.radioTrack.helpers.enum_.PlaybackStatus
import com.selrevel.radioTrack.helpers.tools.ListPaginator
import com.selrevel.radioTrack.managers.RadioManager
import com.selrevel.radioTrack.models.Genre
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.configs.BasePresenter
import com.selrevel.radioTrack.services.RadioService
import com.selrevel.radioTrack.ui.views.GenreView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GenrePresenterImpl(
        val radioService: RadioService,
        val radioManager: RadioManager
)
    : BasePresenter<GenreView>(), GenrePresenter, PlayerService.OnPlayerStatusChange {

    /**
     * Null until getRadioListByGenre's stream emits; later calls dereference it with !!, so
     * reaching them earlier throws a NullPointerException.
     */
    private var stationsPaginator: ListPaginator<Station>? = null

    override fun onBindView(view: GenreView) {
        super.onBindView(view)

        // The view must itself be a Context, since the cast throws otherwise; the manager is
        // created with it and this presenter becomes its status listener.
        with (view as Context) {
            radioManager.onCreate(this)
            radioManager.setOnPlayerStatusChangeListener(this@GenrePresenterImpl)
        }
    }

    override fun getRadioListByGenre(genre: Genre) {
        val getRadios = radioService.getStationByGenre(genre.name)
                .map {
                    // A fresh paginator replaces any earlier one on each result, so a new genre
                    // search drops the previous search's pages.
                    stationsPaginator = ListPaginator()

                    stationsPaginator!!.onCreatePagination(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { view?.onBindRadioList(it) },
                        { view?.onError(it, "Erro ao Buscar as Rádios") }
                )

        add(getRadios)
    }

    override fun checkCurrentRadio() {
        radioManager.setOnPlayerStatusChangeListener(this)

        val station = radioManager.getStation()

        // When playing, the station is taken as non-null; otherwise the current status goes
        // through onStatusChanged so the view is drawn as for a live callback.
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
            PlaybackStatus.LOADING -> view?.onPlayerLoading()
            PlaybackStatus.STOPPED -> view?.onPlayerStopped()
            // IDLE is shown the same as STOPPED.
            PlaybackStatus.IDLE -> view?.onPlayerStopped()
            PlaybackStatus.ERROR -> view?.onError(null, "Erro na Reprodução.")
            // A station change that carries no station is ignored.
            PlaybackStatus.STATION_CHANGED -> station?.let { view?.onStationChanged(it) }
        }
    }

    override fun startPlayer(station: Station) {
        // Play or pause is passed to bind as a callback rather than called directly, so it runs
        // only when bind invokes it.
        radioManager.bind { radioManager.playOrPause(station) }
    }

    override fun onGetMoreStations() {
        val getRadios =   stationsPaginator!!.onGetNextPage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { view?.onBindMoreRadios(it) },
                        { view?.onError(it, "Erro ao Buscar mais Radios.") }
                )

        add(getRadios)
    }

    override fun hasMoreRadios(): Boolean = stationsPaginator!!.getHasMorePages()

    override fun getOriginalList(): MutableList<Station> = stationsPaginator!!.getOriginalList()
}
