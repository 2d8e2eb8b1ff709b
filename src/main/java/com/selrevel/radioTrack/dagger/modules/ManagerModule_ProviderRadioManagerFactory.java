/*
 * Supplies a RadioManager by handing a Context from its provider to the ManagerModule method each
 * time get() runs, with no caching in this class.
 */
package com.selrevel.radioTrack.dagger.modules;

import android.content.Context;

import com.selrevel.radioTrack.managers.RadioManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProviderRadioManagerFactory implements Factory<RadioManager> {
  private final ManagerModule module;

  private final Provider<Context> contextProvider;

  public ManagerModule_ProviderRadioManagerFactory(
      ManagerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RadioManager get() {
    // checkNotNull passes a non-null manager straight through and throws NullPointerException with
    // the message below when the module returns null.
    return Preconditions.checkNotNull(
        module.providerRadioManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RadioManager> create(
      ManagerModule module, Provider<Context> contextProvider) {
    return new ManagerModule_ProviderRadioManagerFactory(module, contextProvider);
  }
}
