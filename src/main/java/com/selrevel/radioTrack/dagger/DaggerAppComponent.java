/*
 * Builds the app's object graph and injects it into Android components. Builder gathers the
 * modules, fills in defaults and hands itself to the private constructor. initialize then wraps
 * each module's @Provides methods in factory providers, passing each provider to the ones that
 * depend on it, and wraps those in per-type members injectors. The provider and injector fields
 * are written once there and only read afterwards by the inject methods, each of which delegates
 * to one injector.
 */
package com.selrevel.radioTrack.dagger;

import android.content.Context;

import com.selrevel.radioTrack.application.notifications.NotificationReceiver;
import com.selrevel.radioTrack.application.notifications.NotificationReceiver_MembersInjector;
import com.selrevel.radioTrack.application.service.PlayerService;
import com.selrevel.radioTrack.dagger.modules.AppModule;
import com.selrevel.radioTrack.dagger.modules.AppModule_ProviderApplicationContextFactory;
import com.selrevel.radioTrack.dagger.modules.AppModule_ProviderParserXMLtoJSONFactory;
import com.selrevel.radioTrack.dagger.modules.AppModule_ProviderRadioDatabaseFactory;
import com.selrevel.radioTrack.dagger.modules.ManagerModule;
import com.selrevel.radioTrack.dagger.modules.ManagerModule_ProviderRadioManagerFactory;
import com.selrevel.radioTrack.dagger.modules.PresenterModule;
import com.selrevel.radioTrack.dagger.modules.PresenterModule_ProviderFavoriteRadiosPresenterFactory;
import com.selrevel.radioTrack.dagger.modules.PresenterModule_ProviderGenreListPresenterFactory;
import com.selrevel.radioTrack.dagger.modules.PresenterModule_ProviderGenrePresenterFactory;
import com.selrevel.radioTrack.dagger.modules.PresenterModule_ProviderHomePresenterFactory;
import com.selrevel.radioTrack.dagger.modules.PresenterModule_ProviderMainPresenterFactory;
import com.selrevel.radioTrack.dagger.modules.PresenterModule_ProviderPlayerPresenterFactory;
import com.selrevel.radioTrack.dagger.modules.PresenterModule_ProviderRadioListPresenterFactory;
import com.selrevel.radioTrack.dagger.modules.PresenterModule_ProviderSearchPresenterFactory;
import com.selrevel.radioTrack.dagger.modules.RepositoryModule;
import com.selrevel.radioTrack.dagger.modules.RepositoryModule_ProvideRadioRepositoryFactory;
import com.selrevel.radioTrack.dagger.modules.ServiceModule;
import com.selrevel.radioTrack.dagger.modules.ServiceModule_ProvideDownloadContentServiceFactory;
import com.selrevel.radioTrack.dagger.modules.ServiceModule_ProvideGenreServiceFactory;
import com.selrevel.radioTrack.dagger.modules.ServiceModule_ProvideRadioServiceFactory;
import com.selrevel.radioTrack.database.AppDatabase;
import com.selrevel.radioTrack.database.repositories.RadioReporitory;
import com.selrevel.radioTrack.helpers.tools.ParserXMLtoJSON;
import com.selrevel.radioTrack.managers.RadioManager;
import com.selrevel.radioTrack.presenter.FavoriteRadiosPresenter;
import com.selrevel.radioTrack.presenter.GenreListPresenter;
import com.selrevel.radioTrack.presenter.GenrePresenter;
import com.selrevel.radioTrack.presenter.HomePresenter;
import com.selrevel.radioTrack.presenter.MainPresenter;
import com.selrevel.radioTrack.presenter.PlayerPresenter;
import com.selrevel.radioTrack.presenter.RadioListPresenter;
import com.selrevel.radioTrack.presenter.SearchPresenter;
import com.selrevel.radioTrack.services.DownloadContentService;
import com.selrevel.radioTrack.services.GenreService;
import com.selrevel.radioTrack.services.RadioService;
import com.selrevel.radioTrack.ui.activities.FavoriteRadios;
import com.selrevel.radioTrack.ui.activities.FavoriteRadios_MembersInjector;
import com.selrevel.radioTrack.ui.activities.GenreActivity;
import com.selrevel.radioTrack.ui.activities.GenreActivity_MembersInjector;
import com.selrevel.radioTrack.ui.activities.GenreListActivity;
import com.selrevel.radioTrack.ui.activities.GenreListActivity_MembersInjector;
import com.selrevel.radioTrack.ui.activities.MainActivity;
import com.selrevel.radioTrack.ui.activities.MainActivity_MembersInjector;
import com.selrevel.radioTrack.ui.activities.PlayerActivity;
import com.selrevel.radioTrack.ui.activities.PlayerActivity_MembersInjector;
import com.selrevel.radioTrack.ui.activities.RadioListActivity;
import com.selrevel.radioTrack.ui.activities.RadioListActivity_MembersInjector;
import com.selrevel.radioTrack.ui.activities.SearchActivity;
import com.selrevel.radioTrack.ui.activities.SearchActivity_MembersInjector;
import com.selrevel.radioTrack.ui.fragments.HomeFragment;
import com.selrevel.radioTrack.ui.fragments.HomeFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The app's graph, built on the module factories. No binding is scoped, so every get() runs its
 * @Provides method again and every injection gets new objects.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Root of the graph: most of the other providers below take the context provider as an input.
   */
  private Provider<Context> providerApplicationContextProvider;

  /**
   * Shared by the notification receiver and by every presenter except HomePresenter.
   */
  private Provider<RadioManager> providerRadioManagerProvider;

  private Provider<AppDatabase> providerRadioDatabaseProvider;

  /**
   * Depends on both the context and the database providers, so those must be assigned before it.
   */
  private Provider<RadioReporitory> provideRadioRepositoryProvider;

  private MembersInjector<NotificationReceiver> notificationReceiverMembersInjector;

  private Provider<MainPresenter> providerMainPresenterProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private Provider<PlayerPresenter> providerPlayerPresenterProvider;

  private MembersInjector<PlayerActivity> playerActivityMembersInjector;

  /**
   * Start of a chain: download service, then the XML parser, then the radio and genre services.
   */
  private Provider<DownloadContentService> provideDownloadContentServiceProvider;

  private Provider<ParserXMLtoJSON> providerParserXMLtoJSONProvider;

  private Provider<RadioService> provideRadioServiceProvider;

  private Provider<RadioListPresenter> providerRadioListPresenterProvider;

  private MembersInjector<RadioListActivity> radioListActivityMembersInjector;

  private Provider<SearchPresenter> providerSearchPresenterProvider;

  private MembersInjector<SearchActivity> searchActivityMembersInjector;

  private Provider<FavoriteRadiosPresenter> providerFavoriteRadiosPresenterProvider;

  private MembersInjector<FavoriteRadios> favoriteRadiosMembersInjector;

  private Provider<GenreService> provideGenreServiceProvider;

  private Provider<GenreListPresenter> providerGenreListPresenterProvider;

  private MembersInjector<GenreListActivity> genreListActivityMembersInjector;

  private Provider<GenrePresenter> providerGenrePresenterProvider;

  private MembersInjector<GenreActivity> genreActivityMembersInjector;

  private Provider<HomePresenter> providerHomePresenterProvider;

  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  /**
   * Only Builder.build() reaches this constructor, so every module field of the builder is
   * non-null by the time initialize reads it.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create call receives provider fields assigned above it, and a field read
   * before its assignment would still be null and be handed on as a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.providerApplicationContextProvider =
        AppModule_ProviderApplicationContextFactory.create(builder.appModule);

    this.providerRadioManagerProvider =
        ManagerModule_ProviderRadioManagerFactory.create(
            builder.managerModule, providerApplicationContextProvider);

    // The database factory takes the application module and the context provider; the repository
    // below then draws its database from it on each get().
    this.providerRadioDatabaseProvider =
        AppModule_ProviderRadioDatabaseFactory.create(
            builder.appModule, providerApplicationContextProvider);

    this.provideRadioRepositoryProvider =
        RepositoryModule_ProvideRadioRepositoryFactory.create(
            builder.repositoryModule,
            providerApplicationContextProvider,
            providerRadioDatabaseProvider);

    // Its injectMembers calls get() on both providers, so each injected receiver gets a manager
    // and a repository built at that moment.
    this.notificationReceiverMembersInjector =
        NotificationReceiver_MembersInjector.create(
            providerRadioManagerProvider, provideRadioRepositoryProvider);

    this.providerMainPresenterProvider =
        PresenterModule_ProviderMainPresenterFactory.create(
            builder.presenterModule, providerRadioManagerProvider);

    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(providerMainPresenterProvider);

    // The player presenter is the only one fed the context provider directly, besides the manager
    // and the repository.
    this.providerPlayerPresenterProvider =
        PresenterModule_ProviderPlayerPresenterFactory.create(
            builder.presenterModule,
            providerRadioManagerProvider,
            provideRadioRepositoryProvider,
            providerApplicationContextProvider);

    this.playerActivityMembersInjector =
        PlayerActivity_MembersInjector.create(providerPlayerPresenterProvider);

    // The download service factory needs only the service module, so it has no provider inputs.
    this.provideDownloadContentServiceProvider =
        ServiceModule_ProvideDownloadContentServiceFactory.create(builder.serviceModule);

    this.providerParserXMLtoJSONProvider =
        AppModule_ProviderParserXMLtoJSONFactory.create(
            builder.appModule, provideDownloadContentServiceProvider);

    // The radio service provider is reused by the radio list, search, genre and home presenters.
    this.provideRadioServiceProvider =
        ServiceModule_ProvideRadioServiceFactory.create(
            builder.serviceModule,
            providerParserXMLtoJSONProvider,
            providerApplicationContextProvider);

    this.providerRadioListPresenterProvider =
        PresenterModule_ProviderRadioListPresenterFactory.create(
            builder.presenterModule, provideRadioServiceProvider, providerRadioManagerProvider);

    this.radioListActivityMembersInjector =
        RadioListActivity_MembersInjector.create(providerRadioListPresenterProvider);

    this.providerSearchPresenterProvider =
        PresenterModule_ProviderSearchPresenterFactory.create(
            builder.presenterModule, provideRadioServiceProvider, providerRadioManagerProvider);

    this.searchActivityMembersInjector =
        SearchActivity_MembersInjector.create(providerSearchPresenterProvider);

    this.providerFavoriteRadiosPresenterProvider =
        PresenterModule_ProviderFavoriteRadiosPresenterFactory.create(
            builder.presenterModule, providerRadioManagerProvider, provideRadioRepositoryProvider);

    this.favoriteRadiosMembersInjector =
        FavoriteRadios_MembersInjector.create(providerFavoriteRadiosPresenterProvider);

    // Built from the same two inputs as the radio service; used by the genre list and home
    // presenters.
    this.provideGenreServiceProvider =
        ServiceModule_ProvideGenreServiceFactory.create(
            builder.serviceModule,
            providerParserXMLtoJSONProvider,
            providerApplicationContextProvider);

    this.providerGenreListPresenterProvider =
        PresenterModule_ProviderGenreListPresenterFactory.create(
            builder.presenterModule, provideGenreServiceProvider, providerRadioManagerProvider);

    this.genreListActivityMembersInjector =
        GenreListActivity_MembersInjector.create(providerGenreListPresenterProvider);

    this.providerGenrePresenterProvider =
        PresenterModule_ProviderGenrePresenterFactory.create(
            builder.presenterModule, provideRadioServiceProvider, providerRadioManagerProvider);

    this.genreActivityMembersInjector =
        GenreActivity_MembersInjector.create(providerGenrePresenterProvider);

    // The only presenter here built without the manager provider: it draws on both services and
    // the repository.
    this.providerHomePresenterProvider =
        PresenterModule_ProviderHomePresenterFactory.create(
            builder.presenterModule,
            provideRadioServiceProvider,
            provideGenreServiceProvider,
            provideRadioRepositoryProvider);

    this.homeFragmentMembersInjector =
        HomeFragment_MembersInjector.create(providerHomePresenterProvider);
  }

  /**
   * Each inject method passes its target straight to the matching injector; for the receiver, a
   * null target throws NullPointerException there.
   */
  @Override
  public void inject(NotificationReceiver notificationReceiver) {
    notificationReceiverMembersInjector.injectMembers(notificationReceiver);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(PlayerActivity playerActivity) {
    playerActivityMembersInjector.injectMembers(playerActivity);
  }

  @Override
  public void inject(RadioListActivity radioListActivity) {
    radioListActivityMembersInjector.injectMembers(radioListActivity);
  }

  @Override
  public void inject(SearchActivity searchActivity) {
    searchActivityMembersInjector.injectMembers(searchActivity);
  }

  @Override
  public void inject(FavoriteRadios favoriteRadios) {
    favoriteRadiosMembersInjector.injectMembers(favoriteRadios);
  }

  @Override
  public void inject(GenreListActivity genreListActivity) {
    genreListActivityMembersInjector.injectMembers(genreListActivity);
  }

  @Override
  public void inject(GenreActivity genreActivity) {
    genreActivityMembersInjector.injectMembers(genreActivity);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    homeFragmentMembersInjector.injectMembers(homeFragment);
  }

  /**
   * PlayerService declares no @Inject members, so there is nothing to set.
   */
  @Override
  public void inject(PlayerService playerService) {
    // Implements AppComponent's PlayerService method while leaving the service untouched.
    MembersInjectors.<PlayerService>noOp().injectMembers(playerService);
  }

  /**
   * Collects the modules before build(); each setter rejects null at once through checkNotNull and
   * returns the builder for chaining, and setting a module twice keeps the last one.
   */
  public static final class Builder {
    private AppModule appModule;

    private ManagerModule managerModule;

    private RepositoryModule repositoryModule;

    private PresenterModule presenterModule;

    private ServiceModule serviceModule;

    private Builder() {}

    /**
     * AppModule has no no-arg constructor, so it must be given; the other modules are created
     * here when they were not.
     */
    public AppComponent build() {
      // For example builder().appModule(m).build() gets new ManagerModule, RepositoryModule,
      // PresenterModule and ServiceModule objects, while leaving out appModule throws
      // IllegalStateException naming AppModule.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Defaults are created only for modules still null and are stored on the builder, so a
      // second build() on the same builder reuses those module objects while building new
      // providers.
      if (managerModule == null) {
        this.managerModule = new ManagerModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (presenterModule == null) {
        this.presenterModule = new PresenterModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      // The builder itself is passed, and initialize reads its module fields directly.
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder presenterModule(PresenterModule presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder managerModule(ManagerModule managerModule) {
      this.managerModule = Preconditions.checkNotNull(managerModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }
  }
}
