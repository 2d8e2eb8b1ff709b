/*
 * Supplies a HomePresenter built by the PresenterModule from three dependencies: a RadioService, a
 * GenreService and a RadioReporitory, each pulled from its own provider. The module and the three
 * providers are stored once in final fields, and every get() queries all three providers again
 * before calling the module method.
 */
package com.selrevel.radioTrack.dagger.modules;

import com.selrevel.radioTrack.database.repositories.RadioReporitory;
import com.selrevel.radioTrack.presenter.HomePresenter;
import com.selrevel.radioTrack.services.GenreService;
import com.selrevel.radioTrack.services.RadioService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_ProviderHomePresenterFactory implements Factory<HomePresenter> {
  private final PresenterModule module;

  private final Provider<RadioService> radioServiceProvider;

  private final Provider<GenreService> genreServiceProvider;

  private final Provider<RadioReporitory> radioRepositoryProvider;

  public PresenterModule_ProviderHomePresenterFactory(
      PresenterModule module,
      Provider<RadioService> radioServiceProvider,
      Provider<GenreService> genreServiceProvider,
      Provider<RadioReporitory> radioRepositoryProvider) {
    this.module = module;
    this.radioServiceProvider = radioServiceProvider;
    this.genreServiceProvider = genreServiceProvider;
    this.radioRepositoryProvider = radioRepositoryProvider;
  }

  @Override
  public HomePresenter get() {
    // The providers are queried in argument order, radio service, genre service, then repository;
    // a null presenter causes NullPointerException with the message below rather than a null
    // return.
    return Preconditions.checkNotNull(
        module.providerHomePresenter(
            radioServiceProvider.get(), genreServiceProvider.get(), radioRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomePresenter> create(
      PresenterModule module,
      Provider<RadioService> radioServiceProvider,
      Provider<GenreService> genreServiceProvider,
      Provider<RadioReporitory> radioRepositoryProvider) {
    return new PresenterModule_ProviderHomePresenterFactory(
        module, radioServiceProvider, genreServiceProvider, radioRepositoryProvider);
  }
}
