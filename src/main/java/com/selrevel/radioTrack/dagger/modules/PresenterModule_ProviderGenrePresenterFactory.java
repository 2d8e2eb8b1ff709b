/*
 * Supplies a GenrePresenter by giving the PresenterModule method a RadioService and a RadioManager
 * drawn from their providers on each get(). Only the module and both providers are kept, so no
 * presenter is held between calls.
 */
package com.selrevel.radioTrack.dagger.modules;

import com.selrevel.radioTrack.managers.RadioManager;
import com.selrevel.radioTrack.presenter.GenrePresenter;
import com.selrevel.radioTrack.services.RadioService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_ProviderGenrePresenterFactory
    implements Factory<GenrePresenter> {
  private final PresenterModule module;

  private final Provider<RadioService> radioServiceProvider;

  private final Provider<RadioManager> radioManagerProvider;

  public PresenterModule_ProviderGenrePresenterFactory(
      PresenterModule module,
      Provider<RadioService> radioServiceProvider,
      Provider<RadioManager> radioManagerProvider) {
    this.module = module;
    this.radioServiceProvider = radioServiceProvider;
    this.radioManagerProvider = radioManagerProvider;
  }

  @Override
  public GenrePresenter get() {
    // The service provider is called before the manager provider because arguments are evaluated
    // left to right; if the module returns null, checkNotNull throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        module.providerGenrePresenter(radioServiceProvider.get(), radioManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GenrePresenter> create(
      PresenterModule module,
      Provider<RadioService> radioServiceProvider,
      Provider<RadioManager> radioManagerProvider) {
    return new PresenterModule_ProviderGenrePresenterFactory(
        module, radioServiceProvider, radioManagerProvider);
  }
}
