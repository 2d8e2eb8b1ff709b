/*
 * Supplies ParserXMLtoJSON instances to the Dagger graph, building a new parser on each get()
 * call.
 */
package com.selrevel.radioTrack.helpers.tools;

import com.selrevel.radioTrack.services.DownloadContentService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ParserXMLtoJSON_Factory implements Factory<ParserXMLtoJSON> {
  private final Provider<DownloadContentService> downloadContentServiceProvider;

  public ParserXMLtoJSON_Factory(Provider<DownloadContentService> downloadContentServiceProvider) {
    this.downloadContentServiceProvider = downloadContentServiceProvider;
  }

  @Override
  public ParserXMLtoJSON get() {
    // The service is fetched here rather than in the constructor, so each parser gets whatever its
    // provider returns when get() is called.
    return new ParserXMLtoJSON(downloadContentServiceProvider.get());
  }

  public static Factory<ParserXMLtoJSON> create(
      Provider<DownloadContentService> downloadContentServiceProvider) {
    return new ParserXMLtoJSON_Factory(downloadContentServiceProvider);
  }
}
