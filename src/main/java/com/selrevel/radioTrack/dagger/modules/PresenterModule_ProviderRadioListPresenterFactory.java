/*
 * Supplies a RadioListPresenter by handing a RadioService and a RadioManager, both taken from
 * providers, to the PresenterModule method. No presenter is stored, so every get() repeats the
 * provider lookups and the module call.
 */
package com.selrevel.radioTrack.dagger.modules;

import com.selrevel.radioTrack.managers.RadioManager;
import com.selrevel.radioTrack.presenter.RadioListPresenter;
import com.selrevel.radioTrack.services.RadioService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_ProviderRadioListPresenterFactory
    implements Factory<RadioListPresenter> {
  private final PresenterModule module;

  private final Provider<RadioService> radioServiceProvider;

  private final Provider<RadioManager> radioManagerProvider;

  public PresenterModule_ProviderRadioListPresenterFactory(
      PresenterModule module,
      Provider<RadioService> radioServiceProvider,
      Provider<RadioManager> radioManagerProvider) {
    this.module = module;
    this.radioServiceProvider = radioServiceProvider;
    this.radioManagerProvider = radioManagerProvider;
  }

  @Override
  public RadioListPresenter get() {
    // The service is resolved before the manager, following argument order; when the module
    // returns null, checkNotNull throws NullPointerException with the message below instead of
    // passing null on.
    return Preconditions.checkNotNull(
        module.providerRadioListPresenter(radioServiceProvider.get(), radioManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same values in the same order as the constructor and returns the new factory.
   */
  public static Factory<RadioListPresenter> create(
      PresenterModule module,
      Provider<RadioService> radioServiceProvider,
      Provider<RadioManager> radioManagerProvider) {
    return new PresenterModule_ProviderRadioListPresenterFactory(
        module, radioServiceProvider, radioManagerProvider);
  }
}
