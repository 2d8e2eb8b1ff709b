package com.selrevel.radioTrack.database.repositories

import com.selrevel.radioTrack.models.stations.Station

import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The favourite stations kept in the database.
 */
interface RadioReporitory {

    /**
     * Emits the saved stations again whenever the table changes.
     */
    fun getAllRadios(): Flowable<List<Station>>

    /**
     * Emits true when the station is saved.
     */
    fun isRadioFavorite(station: Station): Single<Boolean>

    /**
     * Saves the station as a favourite when it is not saved, deletes it when it is, and emits the
     * new state: true when added.
     */
    fun addOrRemoveRadioFavorite(station: Station): Single<Boolean>

}
