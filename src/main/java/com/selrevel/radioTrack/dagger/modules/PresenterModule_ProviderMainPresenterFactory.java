/*
 * Supplies a MainPresenter by passing a RadioManager from its provider to the PresenterModule
 * method each time get() is called, keeping no presenter itself.
 */
package com.selrevel.radioTrack.dagger.modules;

import com.selrevel.radioTrack.managers.RadioManager;
import com.selrevel.radioTrack.presenter.MainPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_ProviderMainPresenterFactory implements Factory<MainPresenter> {
  private final PresenterModule module;

  private final Provider<RadioManager> radioManagerProvider;

  public PresenterModule_ProviderMainPresenterFactory(
      PresenterModule module, Provider<RadioManager> radioManagerProvider) {
    this.module = module;
    this.radioManagerProvider = radioManagerProvider;
  }

  @Override
  public MainPresenter get() {
    // The manager is looked up at call time, not when the factory is built; a null from the module
    // makes checkNotNull throw NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providerMainPresenter(radioManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainPresenter> create(
      PresenterModule module, Provider<RadioManager> radioManagerProvider) {
    return new PresenterModule_ProviderMainPresenterFactory(module, radioManagerProvider);
  }
}
