/*
 * Supplies a PlayerPresenter by collecting a RadioManager, a RadioReporitory and a Context from
 * three providers and passing them to the PresenterModule method. The factory holds only the
 * module and the providers in final fields, so each get() resolves all three dependencies again
 * and calls the module afresh.
 */
package com.selrevel.radioTrack.dagger.modules;

import android.content.Context;

import com.selrevel.radioTrack.database.repositories.RadioReporitory;
import com.selrevel.radioTrack.managers.RadioManager;
import com.selrevel.radioTrack.presenter.PlayerPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_ProviderPlayerPresenterFactory
    implements Factory<PlayerPresenter> {
  private final PresenterModule module;

  private final Provider<RadioManager> radioManagerProvider;

  private final Provider<RadioReporitory> radioRepositoryProvider;

  private final Provider<Context> contextProvider;

  public PresenterModule_ProviderPlayerPresenterFactory(
      PresenterModule module,
      Provider<RadioManager> radioManagerProvider,
      Provider<RadioReporitory> radioRepositoryProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.radioManagerProvider = radioManagerProvider;
    this.radioRepositoryProvider = radioRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayerPresenter get() {
    // Arguments are evaluated left to right, so the manager, repository and Context providers are
    // queried in that order; a null presenter throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providerPlayerPresenter(
            radioManagerProvider.get(), radioRepositoryProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlayerPresenter> create(
      PresenterModule module,
      Provider<RadioManager> radioManagerProvider,
      Provider<RadioReporitory> radioRepositoryProvider,
      Provider<Context> contextProvider) {
    return new PresenterModule_ProviderPlayerPresenterFactory(
        module, radioManagerProvider, radioRepositoryProvider, contextProvider);
  }
}
