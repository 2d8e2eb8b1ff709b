package com.selrevel.radioTrack.helpers.utils

import android.content.Context
import android.net.ConnectivityManager

object ServerUtils {

    /** True when the active network is connected. Needs ACCESS_NETWORK_STATE. */
    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        return connectivityManager.activeNetworkInfo?.isConnected ?: false
    }
}
