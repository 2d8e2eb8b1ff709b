/*
 * Holds one alert button's label, initial enabled state, width flag and click callback.
 */
package com.selrevel.radioTrack.helpers.tools

data class AlertButtonParams(val text: String,
                             val startEnabled: Boolean = true,
                             val full: Boolean = false,
                             val listener: () -> Unit)
