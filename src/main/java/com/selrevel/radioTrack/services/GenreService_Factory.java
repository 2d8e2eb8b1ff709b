/*
 * Creates a fresh GenreService on every get() call, handing it a ParserXMLtoJSON and an Android
 * Context taken from the two providers at that moment.
 */
package com.selrevel.radioTrack.services;

import android.content.Context;

import com.selrevel.radioTrack.helpers.tools.ParserXMLtoJSON;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GenreService_Factory implements Factory<GenreService> {
  private final Provider<ParserXMLtoJSON> parserProvider;

  private final Provider<Context> contextProvider;

  public GenreService_Factory(
      Provider<ParserXMLtoJSON> parserProvider, Provider<Context> contextProvider) {
    this.parserProvider = parserProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GenreService get() {
    // The argument order must match the GenreService constructor: parser first, then context. Any
    // exception thrown by either provider propagates out of get().
    return new GenreService(parserProvider.get(), contextProvider.get());
  }

  public static Factory<GenreService> create(
      Provider<ParserXMLtoJSON> parserProvider, Provider<Context> contextProvider) {
    return new GenreService_Factory(parserProvider, contextProvider);
  }
}
