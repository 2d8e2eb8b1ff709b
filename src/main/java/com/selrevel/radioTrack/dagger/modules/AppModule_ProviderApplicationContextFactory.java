package com.selrevel.radioTrack.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the application Context from AppModule.providerApplicationContext.
 */
public final class AppModule_ProviderApplicationContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProviderApplicationContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // Calls the module method on every get(). A null context throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providerApplicationContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProviderApplicationContextFactory(module);
  }
}
