/*
 * Supplies a GenreService by passing a ParserXMLtoJSON and a Context, each taken from its
 * provider, to the ServiceModule method. Nothing is cached here, so every get() repeats both
 * lookups and the module call.
 */
package com.selrevel.radioTrack.dagger.modules;

import android.content.Context;

import com.selrevel.radioTrack.helpers.tools.ParserXMLtoJSON;
import com.selrevel.radioTrack.services.GenreService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideGenreServiceFactory implements Factory<GenreService> {
  private final ServiceModule module;

  private final Provider<ParserXMLtoJSON> parserXMLtoJSONProvider;

  private final Provider<Context> contextProvider;

  public ServiceModule_ProvideGenreServiceFactory(
      ServiceModule module,
      Provider<ParserXMLtoJSON> parserXMLtoJSONProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.parserXMLtoJSONProvider = parserXMLtoJSONProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GenreService get() {
    // The parser provider is queried before the Context provider; a null service from the module
    // makes checkNotNull throw NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideGenreService(parserXMLtoJSONProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GenreService> create(
      ServiceModule module,
      Provider<ParserXMLtoJSON> parserXMLtoJSONProvider,
      Provider<Context> contextProvider) {
    return new ServiceModule_ProvideGenreServiceFactory(
        module, parserXMLtoJSONProvider, contextProvider);
  }
}
