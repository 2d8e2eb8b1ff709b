/*
 * Defines the Dagger graph that merges five modules and fills the @Inject members of seven
 * activities, one fragment, the player service and the notification receiver. Those classes get
 * their dependencies only after they call the matching inject with themselves.
 */
package com.selrevel.radioTrack.dagger

import com.selrevel.radioTrack.application.notifications.NotificationReceiver
import com.selrevel.radioTrack.application.service.PlayerService
import com.selrevel.radioTrack.dagger.modules.AppModule
import com.selrevel.radioTrack.dagger.modules.ManagerModule
import com.selrevel.radioTrack.dagger.modules.PresenterModule
import com.selrevel.radioTrack.dagger.modules.RepositoryModule
import com.selrevel.radioTrack.dagger.modules.ServiceModule
import com.selrevel.radioTrack.ui.activities.FavoriteRadios
import com.selrevel.radioTrack.ui.activities.GenreActivity
import com.selrevel.radioTrack.ui.activities.GenreListActivity
import com.selrevel.radioTrack.ui.activities.MainActivity
import com.selrevel.radioTrack.ui.activities.PlayerActivity
import com.selrevel.radioTrack.ui.activities.RadioListActivity
import com.selrevel.radioTrack.ui.activities.SearchActivity
import com.selrevel.radioTrack.ui.fragments.HomeFragment

import dagger.Component

import javax.inject.Singleton

/**
 * AppModule needs an Application in its constructor, so the component builder must be handed an
 * instance; Dagger can create the other four modules itself.
 */
@Component(modules = [
    (AppModule::class),
    (PresenterModule::class),
    (ServiceModule::class),
    (ManagerModule::class),
    (RepositoryModule::class)
])
@Singleton
interface AppComponent {

    /**
     * Injection goes by the declared parameter type, so a subclass passed here gets only the
     * members of that type filled.
     */
    fun inject(notificationReceiver: NotificationReceiver)
    fun inject(mainActivity: MainActivity)
    fun inject(playerActivity: PlayerActivity)
    fun inject(radioListActivity: RadioListActivity)
    fun inject(searchActivity: SearchActivity)
    fun inject(favoriteRadios: FavoriteRadios)
    fun inject(genreListActivity: GenreListActivity)
    fun inject(genreActivity: GenreActivity)
    fun inject(homeFragment: HomeFragment)
    fun inject(playerService: PlayerService)

}
