package com.selrevel.radioTrack.helpers.enum_

/**
 * The player states that PlayerService reports to its listener.
 */
enum class PlaybackStatus {
    IDLE,
    LOADING,
    PLAYING,
    PAUSED,
    STOPPED,
    ERROR,
    STATION_CHANGED
}
