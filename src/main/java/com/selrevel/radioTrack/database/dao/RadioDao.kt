package com.selrevel.radioTrack.database.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.selrevel.radioTrack.models.stations.Station

import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The saved (favourite) stations of the radio table.
 */
@Dao
interface RadioDao {

    @Insert
    fun insertRadio(radio: Station)

    @Delete
    fun deleteRadio(radio: Station)

    @Update
    fun updateRadio(radio: Station)

    @Query("SELECT * FROM radio")
    fun getAllRadios(): Flowable<List<Station>>

    @Query("SELECT * FROM radio WHERE stationid LIKE :id")
    fun getRadioByID(id: String): Flowable<Station>

    /**
     * The number of saved rows with this id: 0 when the station is not saved.
     */
    @Query("SELECT COUNT(*) FROM radio WHERE stationid LIKE :id")
    fun isRadioSaved(id: String): Single<Int>

}
