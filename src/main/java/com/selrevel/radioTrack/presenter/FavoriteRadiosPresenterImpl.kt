/*
 * Presenter for the favorites screen: it loads saved stations from the repository into a paginator
 * and pushes pages to the bound view, and it mirrors the radio manager's playback state onto the
 * view. `getRadios` must run first, because it creates the paginator that `onGetMoreRadios`,
 * `getOriginalList` and `hasMoreRadios` read. Until it does, those three fall back to doing
 * nothing, an empty list and false. Rx work runs on the io scheduler, results are delivered on the
 * main thread, and each subscription is passed to `add`. Player events arrive through
 * `onStatusChanged` once `checkCurrentRadio` registers this presenter as the manager's listener.
 */
package com.selrevel.radioTrack.presenter

import android.content.Context

import com.selrevel.radioTrack.application.service.PlayerService
import com.selrevel.radioTrack.database.repositories.RadioReporitory
import com.selrevel.radioTrack.helpers.enum_.PlaybackStatus
import com.selrevel.radioTrack.helpers.tools.ListPaginator
import com.selrevel.radioTrack.managers.RadioManager
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.configs.BasePresenter
import com.selrevel.radioTrack.ui.views.FavoriteRadiosView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FavoriteRadiosPresenterImpl(
        val radioManager: RadioManager,
        val radioReporitory: RadioReporitory
): BasePresenter<FavoriteRadiosView>(), FavoriteRadiosPresenter, PlayerService.OnPlayerStatusChange {

    /**
     * Stays null until the first `getRadios` mapping runs, and is replaced by a fresh paginator on
     * every reload.
     */
    private var radiosPaginator: ListPaginator<Station>? = null

    override fun onBindView(view: FavoriteRadiosView) {
        super.onBindView(view)

        // The bound view must itself be a Context, such as an Activity, or this cast throws
        // ClassCastException.
        radioManager.onCreate(view as Context)
    }

    override fun getRadios() {
        add(radioReporitory.getAllRadios()
                .map {
                    // Runs on the io thread because of `subscribeOn`. Whatever
                    // `onCreatePagination` returns becomes the value passed to `onBindRadios`.
                    radiosPaginator = ListPaginator()
                    radiosPaginator!!.onCreatePagination(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.onBindRadios(it)
                }, { e ->
                    view?.onError(e, "Erro ao carregar as rádios! Tente novamente.")
                }))
    }

    override fun onGetMoreRadios() {

        // Before `getRadios` has built the paginator, this call is a silent no-op.
        radiosPaginator?.let { paginator ->
            add(paginator.onGetNextPage()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        view?.onBindMoreRadios(it)
                    }, { e ->
                        view?.onError(e, "Erro ao Buscar mais Gêneros.")
                    }))
        }
    }

    override fun startPlayer(station: Station) {
        radioManager.bind {
            radioManager.playOrPause(station)
        }
    }

    override fun checkCurrentRadio() {
        radioManager.setOnPlayerStatusChangeListener(this)
        val station = radioManager.getStation()

        // The view needs to know which station to show in the bottom player only when something is
        // playing. This branch relies on the manager returning a non-null station whenever
        // `isPlaying` is true.
        if (radioManager.isPlaying()) {
            view?.onUpdateBottomPlayer(station!!)
            view?.onPlayerPlaying()
        } else {
            // When not playing, the current status is replayed through the listener callback so
            // the view matches the player. For example, a PAUSED status ends in `onPlayerPaused`.
            onStatusChanged(radioManager.getCurrentStatus(), station)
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
                    // A station change with no station is ignored, so the view is left untouched.
                    return
                }
            }
        }
    }

    override fun getOriginalList(): List<Station> {
        // Before any load this gives an empty list rather than null.
        return radiosPaginator?.originalList ?: emptyList()
    }

    override fun hasMoreRadios(): Boolean {
        return radiosPaginator?.hasMorePages ?: false
    }

}
