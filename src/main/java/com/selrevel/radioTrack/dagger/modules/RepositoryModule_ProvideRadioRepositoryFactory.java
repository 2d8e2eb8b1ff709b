/*
 * Supplies the RadioReporitory by passing a Context and an AppDatabase, each drawn from its
 * provider, to the RepositoryModule method. The factory keeps no repository, so every get()
 * resolves both dependencies and calls the module again.
 */
package com.selrevel.radioTrack.dagger.modules;

import android.content.Context;

import com.selrevel.radioTrack.database.AppDatabase;
import com.selrevel.radioTrack.database.repositories.RadioReporitory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideRadioRepositoryFactory
    implements Factory<RadioReporitory> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  public RepositoryModule_ProvideRadioRepositoryFactory(
      RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public RadioReporitory get() {
    // The Context provider is queried before the database provider; if the module returns null,
    // checkNotNull throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideRadioRepository(contextProvider.get(), appDatabaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RadioReporitory> create(
      RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    return new RepositoryModule_ProvideRadioRepositoryFactory(
        module, contextProvider, appDatabaseProvider);
  }
}
