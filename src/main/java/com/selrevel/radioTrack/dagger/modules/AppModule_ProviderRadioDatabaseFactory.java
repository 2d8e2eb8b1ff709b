/*
 * Supplies the AppDatabase by passing a Context from its provider to the AppModule method on every
 * get(), holding no database instance itself.
 */
package com.selrevel.radioTrack.dagger.modules;

import android.content.Context;

import com.selrevel.radioTrack.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProviderRadioDatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProviderRadioDatabaseFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // The Context is fetched at call time, not at construction; a null database from the module
    // ends in NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providerRadioDatabase(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppDatabase> create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProviderRadioDatabaseFactory(module, contextProvider);
  }
}
