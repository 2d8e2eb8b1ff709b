package com.selrevel.radioTrack.models.stations

/**
 * The stations of one directory answer, as the parser returns them.
 */
class StationList(val arrayListStations: ArrayList<Station> = ArrayList())
