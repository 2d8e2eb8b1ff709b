/*
 * Provides the RadioManager that seven of the eight presenters built in PresenterModule receive.
 */
package com.selrevel.radioTrack.dagger.modules

import android.content.Context

import com.selrevel.radioTrack.managers.RadioManager

import dagger.Module
import dagger.Provides

@Module
class ManagerModule {

    @Provides
    fun providerRadioManager(context: Context): RadioManager {
        return RadioManager.newInstance()
    }

}
