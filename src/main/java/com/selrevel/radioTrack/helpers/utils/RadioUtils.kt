package com.selrevel.radioTrack.helpers.utils

import com.selrevel.radioTrack.models.stations.Station

object RadioUtils {

    /** The station's genres joined for display, skipping empty ones, e.g. "Rock, Pop". */
    fun getFormatGenres(station: Station): String =
            listOf(station.genre, station.genre2, station.genre3)
                    .filterNot { it.isNullOrBlank() }
                    .joinToString(", ")

    /** True when the station has at least one http(s) stream URL to play. */
    fun hasValidUri(station: Station): Boolean =
            station.uriArrayList?.any { it.startsWith("http://") || it.startsWith("https://") } ?: false
}
