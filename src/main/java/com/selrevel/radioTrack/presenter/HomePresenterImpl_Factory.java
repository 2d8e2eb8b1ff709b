/*
 * Builds HomePresenterImpl objects in two stages. First the constructor receives a radio service,
 * a genre service and a radio repository. Then the same instance is passed through a
 * MembersInjector for any further injection. Each get() yields a new presenter, and the three
 * dependencies are read from their providers only at that moment.
 */
package com.selrevel.radioTrack.presenter;

import com.selrevel.radioTrack.database.repositories.RadioReporitory;
import com.selrevel.radioTrack.services.GenreService;
import com.selrevel.radioTrack.services.RadioService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomePresenterImpl_Factory implements Factory<HomePresenterImpl> {
  private final MembersInjector<HomePresenterImpl> homePresenterImplMembersInjector;

  private final Provider<RadioService> radioServiceProvider;

  private final Provider<GenreService> genreServiceProvider;

  private final Provider<RadioReporitory> radioReporitoryProvider;

  public HomePresenterImpl_Factory(
      MembersInjector<HomePresenterImpl> homePresenterImplMembersInjector,
      Provider<RadioService> radioServiceProvider,
      Provider<GenreService> genreServiceProvider,
      Provider<RadioReporitory> radioReporitoryProvider) {
    this.homePresenterImplMembersInjector = homePresenterImplMembersInjector;
    this.radioServiceProvider = radioServiceProvider;
    this.genreServiceProvider = genreServiceProvider;
    this.radioReporitoryProvider = radioReporitoryProvider;
  }

  @Override
  public HomePresenterImpl get() {
    // The constructor must finish before injectMembers runs, so anything injected afterwards can
    // rely on the constructor arguments already being set. The helper hands back the same instance
    // it received.
    return MembersInjectors.injectMembers(
        homePresenterImplMembersInjector,
        new HomePresenterImpl(
            radioServiceProvider.get(), genreServiceProvider.get(), radioReporitoryProvider.get()));
  }

  public static Factory<HomePresenterImpl> create(
      MembersInjector<HomePresenterImpl> homePresenterImplMembersInjector,
      Provider<RadioService> radioServiceProvider,
      Provider<GenreService> genreServiceProvider,
      Provider<RadioReporitory> radioReporitoryProvider) {
    // This stores the four arguments and nothing more, so no dependency is resolved until get() is
    // called.
    return new HomePresenterImpl_Factory(
        homePresenterImplMembersInjector,
        radioServiceProvider,
        genreServiceProvider,
        radioReporitoryProvider);
  }
}
