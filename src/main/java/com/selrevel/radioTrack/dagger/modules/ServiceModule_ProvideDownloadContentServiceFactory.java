/*
 * Supplies a DownloadContentService straight from the ServiceModule method, which takes no
 * arguments, so this factory needs no providers and stores only the module.
 */
package com.selrevel.radioTrack.dagger.modules;

import com.selrevel.radioTrack.services.DownloadContentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideDownloadContentServiceFactory
    implements Factory<DownloadContentService> {
  private final ServiceModule module;

  public ServiceModule_ProvideDownloadContentServiceFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public DownloadContentService get() {
    // The module method runs anew on each call; a null result throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        module.provideDownloadContentService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadContentService> create(ServiceModule module) {
    return new ServiceModule_ProvideDownloadContentServiceFactory(module);
  }
}
