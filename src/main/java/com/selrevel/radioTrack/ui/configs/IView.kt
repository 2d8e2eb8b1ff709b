/*
 * Contract for screens that report attachment, connectivity and errors, with message id 0 by
 * default.
 */
package com.selrevel.radioTrack.ui.configs

interface IView {
    fun isAdded(): Boolean
    fun isInternetConnected(): Boolean

    fun onError(ex: Throwable?, message: String)
    fun onError(ex: Throwable?, message: Int = 0)
}
