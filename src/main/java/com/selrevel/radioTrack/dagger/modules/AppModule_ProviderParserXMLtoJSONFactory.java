/*
 * Supplies a ParserXMLtoJSON by pulling a DownloadContentService from its provider and handing it
 * to the AppModule method. Only the module and the provider are stored, so each get() repeats both
 * calls and nothing is cached here.
 */
package com.selrevel.radioTrack.dagger.modules;

import com.selrevel.radioTrack.helpers.tools.ParserXMLtoJSON;
import com.selrevel.radioTrack.services.DownloadContentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProviderParserXMLtoJSONFactory implements Factory<ParserXMLtoJSON> {
  private final AppModule module;

  private final Provider<DownloadContentService> downloadContentServiceProvider;

  public AppModule_ProviderParserXMLtoJSONFactory(
      AppModule module, Provider<DownloadContentService> downloadContentServiceProvider) {
    this.module = module;
    this.downloadContentServiceProvider = downloadContentServiceProvider;
  }

  @Override
  public ParserXMLtoJSON get() {
    // A null from the module method makes checkNotNull throw NullPointerException with the message
    // below instead of returning null.
    return Preconditions.checkNotNull(
        module.providerParserXMLtoJSON(downloadContentServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ParserXMLtoJSON> create(
      AppModule module, Provider<DownloadContentService> downloadContentServiceProvider) {
    return new AppModule_ProviderParserXMLtoJSONFactory(module, downloadContentServiceProvider);
  }
}
