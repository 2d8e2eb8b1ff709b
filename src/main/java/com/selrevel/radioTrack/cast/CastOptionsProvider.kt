/*
 * Hands the Cast framework its options: a Cast configuration that names one receiver application
 * and supplies no extra session providers.
 */
package com.selrevel.radioTrack.cast

import android.content.Context

import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

class CastOptionsProvider: OptionsProvider {

    override fun getCastOptions(context: Context?): CastOptions {

        // The receiver application id set here decides which receiver app a Cast session starts on
        // the target device.
        return CastOptions
                        .Builder()
                            .setReceiverApplicationId("CAST_RECEIVER_APP_ID")
                        .build()
    }

    override fun getAdditionalSessionProviders(context: Context?): MutableList<SessionProvider>? {
        return null
    }

}
