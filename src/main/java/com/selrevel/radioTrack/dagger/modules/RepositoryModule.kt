/*
 * Builds the radio repository over the DAO taken from the AppDatabase that AppModule provides, so
 * presenters reach stored radios through this interface rather than through the DAO.
 */
package com.selrevel.radioTrack.dagger.modules

import android.content.Context

import com.selrevel.radioTrack.database.AppDatabase
import com.selrevel.radioTrack.database.repositories.RadioReporitory
import com.selrevel.radioTrack.database.repositories.RadioReporitoryImpl

import dagger.Module
import dagger.Provides

@Module
class RepositoryModule {

    @Provides
    fun provideRadioRepository(
            context: Context,
            appDatabase: AppDatabase): RadioReporitory {
        return RadioReporitoryImpl(appDatabase.radioDao())
    }

}
