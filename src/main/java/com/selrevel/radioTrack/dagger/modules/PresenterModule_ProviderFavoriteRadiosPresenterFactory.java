/*
 * Supplies a FavoriteRadiosPresenter from the PresenterModule, fed with a RadioManager and a
 * RadioReporitory taken from their providers. The factory keeps just the module and the two
 * providers, so each get() resolves both dependencies again and calls the module method afresh.
 */
package com.selrevel.radioTrack.dagger.modules;

import com.selrevel.radioTrack.database.repositories.RadioReporitory;
import com.selrevel.radioTrack.managers.RadioManager;
import com.selrevel.radioTrack.presenter.FavoriteRadiosPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_ProviderFavoriteRadiosPresenterFactory
    implements Factory<FavoriteRadiosPresenter> {
  private final PresenterModule module;

  private final Provider<RadioManager> radioManagerProvider;

  private final Provider<RadioReporitory> radioRepositoryProvider;

  public PresenterModule_ProviderFavoriteRadiosPresenterFactory(
      PresenterModule module,
      Provider<RadioManager> radioManagerProvider,
      Provider<RadioReporitory> radioRepositoryProvider) {
    this.module = module;
    this.radioManagerProvider = radioManagerProvider;
    this.radioRepositoryProvider = radioRepositoryProvider;
  }

  @Override
  public FavoriteRadiosPresenter get() {
    // Java evaluates arguments left to right, so the manager provider is queried before the
    // repository provider; a null presenter makes checkNotNull throw NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.providerFavoriteRadiosPresenter(
            radioManagerProvider.get(), radioRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FavoriteRadiosPresenter> create(
      PresenterModule module,
      Provider<RadioManager> radioManagerProvider,
      Provider<RadioReporitory> radioRepositoryProvider) {
    return new PresenterModule_ProviderFavoriteRadiosPresenterFactory(
        module, radioManagerProvider, radioRepositoryProvider);
  }
}
