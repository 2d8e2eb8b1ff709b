/*
 * Supplies a GenreListPresenter by passing a GenreService and a RadioManager, each taken from its
 * provider, to the PresenterModule method. Nothing is cached, so every get() repeats the provider
 * lookups and the module call.
 */
package com.selrevel.radioTrack.dagger.modules;

import com.selrevel.radioTrack.managers.RadioManager;
import com.selrevel.radioTrack.presenter.GenreListPresenter;
import com.selrevel.radioTrack.services.GenreService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_ProviderGenreListPresenterFactory
    implements Factory<GenreListPresenter> {
  private final PresenterModule module;

  private final Provider<GenreService> genreServiceProvider;

  private final Provider<RadioManager> radioManagerProvider;

  public PresenterModule_ProviderGenreListPresenterFactory(
      PresenterModule module,
      Provider<GenreService> genreServiceProvider,
      Provider<RadioManager> radioManagerProvider) {
    this.module = module;
    this.genreServiceProvider = genreServiceProvider;
    this.radioManagerProvider = radioManagerProvider;
  }

  @Override
  public GenreListPresenter get() {
    // The GenreService is resolved first and the RadioManager second, matching the module method's
    // parameter order; a null result throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providerGenreListPresenter(genreServiceProvider.get(), radioManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor that takes the same three values in the same order.
   */
  public static Factory<GenreListPresenter> create(
      PresenterModule module,
      Provider<GenreService> genreServiceProvider,
      Provider<RadioManager> radioManagerProvider) {
    return new PresenterModule_ProviderGenreListPresenterFactory(
        module, genreServiceProvider, radioManagerProvider);
  }
}
