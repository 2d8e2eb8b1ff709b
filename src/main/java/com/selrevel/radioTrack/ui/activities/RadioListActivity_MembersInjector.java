/*
 * Gives an existing RadioListActivity its presenter by copying a RadioListPresenter from the
 * provider into the activity's presenter field.
 */
package com.selrevel.radioTrack.ui.activities;

import com.selrevel.radioTrack.presenter.RadioListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RadioListActivity_MembersInjector implements MembersInjector<RadioListActivity> {
  private final Provider<RadioListPresenter> presenterProvider;

  public RadioListActivity_MembersInjector(Provider<RadioListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RadioListActivity> create(
      Provider<RadioListPresenter> presenterProvider) {
    return new RadioListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RadioListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh provider call is made per injection, so whether two activities share one presenter
    // depends on the provider's scoping.
    instance.presenter = presenterProvider.get();
  }
}
