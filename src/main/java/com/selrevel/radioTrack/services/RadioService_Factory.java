/*
 * Produces a new RadioService for each get() call by pairing the ParserXMLtoJSON and Context that
 * the two providers return.
 */
package com.selrevel.radioTrack.services;

import android.content.Context;

import com.selrevel.radioTrack.helpers.tools.ParserXMLtoJSON;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RadioService_Factory implements Factory<RadioService> {
  private final Provider<ParserXMLtoJSON> parserProvider;

  private final Provider<Context> contextProvider;

  public RadioService_Factory(
      Provider<ParserXMLtoJSON> parserProvider, Provider<Context> contextProvider) {
    this.parserProvider = parserProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RadioService get() {
    // Both providers are queried on every call, so the resulting services share a parser or
    // context only if those providers return the same object.
    return new RadioService(parserProvider.get(), contextProvider.get());
  }

  public static Factory<RadioService> create(
      Provider<ParserXMLtoJSON> parserProvider, Provider<Context> contextProvider) {
    return new RadioService_Factory(parserProvider, contextProvider);
  }
}
