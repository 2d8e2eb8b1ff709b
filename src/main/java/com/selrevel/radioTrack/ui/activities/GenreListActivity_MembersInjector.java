/*
 * Completes an existing GenreListActivity by writing a GenreListPresenter, fetched from the
 * provider, into its presenter field.
 */
package com.selrevel.radioTrack.ui.activities;

import com.selrevel.radioTrack.presenter.GenreListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GenreListActivity_MembersInjector implements MembersInjector<GenreListActivity> {
  private final Provider<GenreListPresenter> presenterProvider;

  public GenreListActivity_MembersInjector(Provider<GenreListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GenreListActivity> create(
      Provider<GenreListPresenter> presenterProvider) {
    return new GenreListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GenreListActivity instance) {
    // This check runs before the provider is used, so a null target causes no presenter lookup and
    // ends in a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
