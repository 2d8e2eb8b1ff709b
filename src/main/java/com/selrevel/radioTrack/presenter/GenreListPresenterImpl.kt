/*
 * Presenter for the genre list screen: it fetches genres from `GenreService`, wraps them in a
 * paginator, and hands pages to the bound view, while relaying radio manager playback events to
 * the same view. `getGenres` has to complete its mapping before `onGetMoreGenres`, `hasMoreGenres`
 * or `getOriginalList` are called. Those three assert the paginator is non-null and throw
 * otherwise. The presenter registers itself as the player listener both on bind and in
 * `checkCurrentRadio`. Rx work runs on the io scheduler, results are delivered on the main thread,
 * and each subscription is kept through `add`.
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
import com.selrevel.radioTrack.services.GenreService
import com.selrevel.radioTrack.ui.views.GenreListView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GenreListPresenterImpl(
        val genreService: GenreService,
        val radioManager: RadioManager
): BasePresenter<GenreListView>(), GenreListPresenter, PlayerService.OnPlayerStatusChange {

    private var genresPaginator: ListPaginator<Genre>? = null

    override fun onBindView(view: GenreListView) {
        super.onBindView(view)

        // Requires the view to be a Context, or the cast throws.
        radioManager.onCreate(view as Context)
        // Registering here means player events reach the view from bind time onward, even before
        // `checkCurrentRadio` runs.
        radioManager.setOnPlayerStatusChangeListener(this)
    }

    override fun checkCurrentRadio() {
        radioManager.setOnPlayerStatusChangeListener(this)
        val station = radioManager.getStation()

        // Assumes the manager has a station whenever it reports playing, since the station is
        // force-unwrapped for the bottom player.
        if (radioManager.isPlaying()) {
            view?.onUpdateBottomPlayer(station!!)
            view?.onPlayerPlaying()
        } else {
            // When not playing, the stored status is pushed through the same callback the player
            // uses, which brings the view in line with it.
            onStatusChanged(radioManager.getCurrentStatus(), station)
        }
    }

    override fun getGenres() {
        add(genreService.getGenres(0, true)
                .map {
                    genresPaginator = ListPaginator<Genre>()
                    // Executes on the io thread. Every `getGenres` call discards the previous
                    // paginator, so paging restarts.
                    genresPaginator!!.onCreatePagination(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.onBindGenres(it)
                }, { e ->
                    view?.onError(e, "Erro ao Buscar os Gêneros")
                }))
    }

    override fun startPlayer(station: Station) {
        radioManager.bind {
            radioManager.playOrPause(station)
        }
    }

    override fun onStatusChanged(status: PlaybackStatus, station: Station?) {
        when (status) {
            PlaybackStatus.PLAYING -> {
                view?.onPlayerPlaying()
            }
            PlaybackStatus.ERROR -> {
                view?.onError(null, "Erro na Reprodução.")
            }
            PlaybackStatus.PAUSED -> {
                view?.onPlayerPaused()
            }
            PlaybackStatus.LOADING -> {
                view?.onPlayerLoading()
            }
            PlaybackStatus.STOPPED -> {
                view?.onPlayerStopped()
            }
            PlaybackStatus.IDLE -> {
                view?.onPlayerStopped()
            }
            PlaybackStatus.STATION_CHANGED -> {
                if (station != null) {
                    view?.onStationChanged(station)
                }  else {
                    // A STATION_CHANGED event with a null station leaves the view unchanged.
                    return
                }
            }
        }
    }

    override fun onGetMoreGenres() {
        // Precondition: `getGenres` has already created the paginator.
        add(genresPaginator!!.onGetNextPage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.onBindMoreGenres(it)
                }, { e ->
                    view?.onError(e, "Erro ao Buscar mais Gêneros.")
                }))
    }

    override fun hasMoreGenres(): Boolean {
        // Throws if called before the first genre load has been mapped.
        return genresPaginator!!.hasMorePages
    }

    override fun getOriginalList(): List<Genre> {
        return genresPaginator!!.originalList
    }

}
