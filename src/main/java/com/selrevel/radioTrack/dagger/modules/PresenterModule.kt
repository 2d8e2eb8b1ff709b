/*
 * Maps each presenter interface to its implementation, feeding the constructors with services from
 * ServiceModule, the radio manager from ManagerModule, the repository from RepositoryModule and
 * the context from AppModule. No provider here is scoped, so each injection request builds a new
 * presenter rather than sharing one instance.
 */
package com.selrevel.radioTrack.dagger.modules

import android.content.Context

import com.selrevel.radioTrack.database.repositories.RadioReporitory
import com.selrevel.radioTrack.managers.RadioManager
import com.selrevel.radioTrack.presenter.FavoriteRadiosPresenter
import com.selrevel.radioTrack.presenter.FavoriteRadiosPresenterImpl
import com.selrevel.radioTrack.presenter.GenreListPresenter
import com.selrevel.radioTrack.presenter.GenreListPresenterImpl
import com.selrevel.radioTrack.presenter.GenrePresenter
import com.selrevel.radioTrack.presenter.GenrePresenterImpl
import com.selrevel.radioTrack.presenter.HomePresenter
import com.selrevel.radioTrack.presenter.HomePresenterImpl
import com.selrevel.radioTrack.presenter.MainPresenter
import com.selrevel.radioTrack.presenter.MainPresenterImpl
import com.selrevel.radioTrack.presenter.PlayerPresenter
import com.selrevel.radioTrack.presenter.PlayerPresenterImpl
import com.selrevel.radioTrack.presenter.RadioListPresenter
import com.selrevel.radioTrack.presenter.RadioListPresenterImpl
import com.selrevel.radioTrack.presenter.SearchPresenter
import com.selrevel.radioTrack.presenter.SearchPresenterImpl
import com.selrevel.radioTrack.services.GenreService
import com.selrevel.radioTrack.services.RadioService

import dagger.Module
import dagger.Provides

@Module
class PresenterModule {

    /**
     * The home presenter is the only one that receives both services and the repository, and the
     * only one with no RadioManager.
     */
    @Provides
    fun providerHomePresenter(
            radioService: RadioService,
            genreService: GenreService,
            radioRepository: RadioReporitory): HomePresenter {
        return HomePresenterImpl(radioService, genreService, radioRepository)
    }

    /**
     * Only the player presenter also receives the application context, alongside the manager and
     * the repository.
     */
    @Provides
    fun providerPlayerPresenter(
            radioManager: RadioManager,
            radioRepository: RadioReporitory,
            context: Context): PlayerPresenter {

        return PlayerPresenterImpl(radioManager, radioRepository, context)
    }

    /**
     * The main presenter depends on the manager alone.
     */
    @Provides
    fun providerMainPresenter(radioManager: RadioManager): MainPresenter {
        return MainPresenterImpl(radioManager)
    }

    /**
     * The genre list works through GenreService, while the single-genre, search and radio list
     * presenters below use RadioService; all four pair their service with the manager.
     */
    @Provides
    fun providerGenreListPresenter(
            genreService: GenreService,
            radioManager: RadioManager): GenreListPresenter {
        return GenreListPresenterImpl(genreService, radioManager)
    }

    @Provides
    fun providerGenrePresenter(
            radioService: RadioService,
            radioManager: RadioManager): GenrePresenter {
        return GenrePresenterImpl(radioService, radioManager)
    }

    @Provides
    fun providerSearchPresenter(
            radioService: RadioService,
            radioManager: RadioManager): SearchPresenter {
        return SearchPresenterImpl(radioService, radioManager)
    }

    @Provides
    fun providerRadioListPresenter(
            radioService: RadioService,
            radioManager: RadioManager) : RadioListPresenter {

        return RadioListPresenterImpl(radioService, radioManager)
    }

    /**
     * Favorites take no service: they combine the manager with the database-backed repository.
     */
    @Provides
    fun providerFavoriteRadiosPresenter(
            radioManager: RadioManager,
            radioRepository: RadioReporitory): FavoriteRadiosPresenter {
        return FavoriteRadiosPresenterImpl(radioManager, radioRepository)
    }

}
