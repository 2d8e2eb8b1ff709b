/*
 * Fetches genres and top stations for a HomeView and keeps each station's isFavorite flag in line
 * with the favorites repository. Each request runs on the io scheduler and delivers to the view on
 * the main thread, reporting failures through onError with a message, and each outer subscription
 * is handed to the base presenter's add. The favorite flags are written straight onto the Station
 * objects, so the lists given to the view hold the same instances that came in.
 */
package com.selrevel.radioTrack.presenter

import com.selrevel.radioTrack.database.repositories.RadioReporitory
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.configs.BasePresenter
import com.selrevel.radioTrack.services.GenreService
import com.selrevel.radioTrack.services.RadioService
import com.selrevel.radioTrack.ui.views.HomeView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class HomePresenterImpl @Inject constructor(
        val radioService: RadioService,
        val genreService: GenreService,
        val radioReporitory: RadioReporitory
)
    : BasePresenter<HomeView>(), HomePresenter {

    override fun getGenres() {
        val getGenresFromService = genreService.getGenres(8)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe (
                        { view?.onBindGenres(it) },
                        { view?.onError(it, "Erro ao carregar os Gêneros! Tente novamente.") }
                )

        add(getGenresFromService)
    }

    override fun getTopRadios() {
        val getTopRadios = radioService.getTopStationswithLIMIT(0, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map {
                    it.asSequence()
                            .map {
                                // Each station is returned as soon as its repository query is
                                // subscribed; the flag itself is set inside that query's callback.
                                radioReporitory.isRadioFavorite(it)
                                        .subscribe {
                                            value -> it.isFavorite = value
                                        }

                                it
                            }.toList()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { view?.onBindRadios(it) },
                        { view?.onError(it, "Erro ao carregar as rádios! Tente novamente.") }
                )

        add(getTopRadios)
    }

    override fun checkIfUpdate(radios: List<Station>) {
        // Set from inside the per-station callbacks and read when the list reaches the view,
        // telling it whether any flag changed.
        var hadChanges: Boolean = false

        // fromArray given one list emits that whole list as a single item, so map handles all
        // stations at once on the io thread.
        val checkRadios = Observable.fromArray(radios)
                .map {
                    it.asSequence()
                            .map {
                                radioReporitory.isRadioFavorite(it)
                                        .subscribe {
                                            value ->
                                            if (it.isFavorite != value) hadChanges = true
                                            it.isFavorite = value
                                        }

                                it
                            }.toList()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { view?.onBindUpdatedRadios(it, hadChanges) },
                        { view?.onError(it, "Erro ao verificar Radios salvas.") }
                )

        add(checkRadios)
    }

    override fun addOrRemoveRadioToFavorite(station: Station, position: Int) {
        // The repository's emitted value is handed to the view together with the station and the
        // position, which passes through unchanged.
        val addOrRemoveRadioToFavorite = radioReporitory.addOrRemoveRadioFavorite(station)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { view?.onRadioAddedToFavorite(station, position, it) },
                        { view?.onError(it, "Erro ao verificar Radio salva.") }
                )

        add(addOrRemoveRadioToFavorite)
    }

}
