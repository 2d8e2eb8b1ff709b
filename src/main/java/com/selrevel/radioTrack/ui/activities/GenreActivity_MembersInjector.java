/*
 * Assigns a GenrePresenter from the stored provider to the presenter field of an existing
 * GenreActivity.
 */
package com.selrevel.radioTrack.ui.activities;

import com.selrevel.radioTrack.presenter.GenrePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GenreActivity_MembersInjector implements MembersInjector<GenreActivity> {
  private final Provider<GenrePresenter> presenterProvider;

  public GenreActivity_MembersInjector(Provider<GenrePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GenreActivity> create(Provider<GenrePresenter> presenterProvider) {
    return new GenreActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GenreActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every call, so injecting the same activity twice may swap in
    // a different presenter.
    instance.presenter = presenterProvider.get();
  }
}
