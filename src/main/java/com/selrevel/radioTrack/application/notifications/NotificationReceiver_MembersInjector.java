package com.selrevel.radioTrack.application.notifications;

import com.selrevel.radioTrack.database.repositories.RadioReporitory;
import com.selrevel.radioTrack.managers.RadioManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationReceiver_MembersInjector
    implements MembersInjector<NotificationReceiver> {
  private final Provider<RadioManager> radioManagerProvider;

  private final Provider<RadioReporitory> radioReporitoryProvider;

  public NotificationReceiver_MembersInjector(
      Provider<RadioManager> radioManagerProvider,
      Provider<RadioReporitory> radioReporitoryProvider) {
    this.radioManagerProvider = radioManagerProvider;
    this.radioReporitoryProvider = radioReporitoryProvider;
  }

  public static MembersInjector<NotificationReceiver> create(
      Provider<RadioManager> radioManagerProvider,
      Provider<RadioReporitory> radioReporitoryProvider) {
    return new NotificationReceiver_MembersInjector(radioManagerProvider, radioReporitoryProvider);
  }

  @Override
  public void injectMembers(NotificationReceiver instance) {
    // A null receiver fails at once with NullPointerException instead of skipping injection
    // without notice.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are assigned on every call, in declaration order; the receiver is injected anew
    // for each broadcast.
    instance.radioManager = radioManagerProvider.get();
    instance.radioReporitory = radioReporitoryProvider.get();
  }
}
