/*
 * Fills the presenter field of a FavoriteRadios object that already exists, with a
 * FavoriteRadiosPresenter taken from the provider.
 */
package com.selrevel.radioTrack.ui.activities;

import com.selrevel.radioTrack.presenter.FavoriteRadiosPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoriteRadios_MembersInjector implements MembersInjector<FavoriteRadios> {
  private final Provider<FavoriteRadiosPresenter> presenterProvider;

  public FavoriteRadios_MembersInjector(Provider<FavoriteRadiosPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FavoriteRadios> create(
      Provider<FavoriteRadiosPresenter> presenterProvider) {
    return new FavoriteRadios_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FavoriteRadios instance) {
    // A null target fails fast with a NullPointerException before the provider is touched, so no
    // presenter is created for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
