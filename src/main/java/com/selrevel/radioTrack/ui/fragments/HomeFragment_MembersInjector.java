/*
 * Injects a HomePresenter from the stored provider into the homePresenter field of an existing
 * HomeFragment.
 */
package com.selrevel.radioTrack.ui.fragments;

import com.selrevel.radioTrack.presenter.HomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<HomePresenter> homePresenterProvider;

  public HomeFragment_MembersInjector(Provider<HomePresenter> homePresenterProvider) {
    this.homePresenterProvider = homePresenterProvider;
  }

  public static MembersInjector<HomeFragment> create(Provider<HomePresenter> homePresenterProvider) {
    return new HomeFragment_MembersInjector(homePresenterProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is assigned on each call without checking for a current value, so re-injection
    // overwrites any presenter already set.
    instance.homePresenter = homePresenterProvider.get();
  }
}
