/*
 * Sets the playerPresenter field of an already constructed PlayerActivity to the PlayerPresenter
 * supplied by the stored provider.
 */
package com.selrevel.radioTrack.ui.activities;

import com.selrevel.radioTrack.presenter.PlayerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
  private final Provider<PlayerPresenter> playerPresenterProvider;

  public PlayerActivity_MembersInjector(Provider<PlayerPresenter> playerPresenterProvider) {
    this.playerPresenterProvider = playerPresenterProvider;
  }

  public static MembersInjector<PlayerActivity> create(
      Provider<PlayerPresenter> playerPresenterProvider) {
    return new PlayerActivity_MembersInjector(playerPresenterProvider);
  }

  @Override
  public void injectMembers(PlayerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The write is a plain field assignment, so the field must be visible from this package. It
    // replaces any earlier value with the provider's current result.
    instance.playerPresenter = playerPresenterProvider.get();
  }
}
