/*
 * Implements the favourite-station repository on top of RadioDao. Reads pass straight through, the
 * favourite test turns the saved-row count into a boolean, and the toggle reads that count and
 * then deletes or inserts inside the same map step.
 */
package com.selrevel.radioTrack.database.repositories

import com.selrevel.radioTrack.database.dao.RadioDao
import com.selrevel.radioTrack.models.stations.Station

import io.reactivex.Flowable
import io.reactivex.Single

class RadioReporitoryImpl(val radioDao: RadioDao) : RadioReporitory {

    override fun getAllRadios(): Flowable<List<Station>> {
        return radioDao.getAllRadios()
    }

    override fun isRadioFavorite(station: Station): Single<Boolean> {
        // The count comes from the LIKE query on stationid: for example, 1 gives true and 0 gives
        // false.
        return radioDao.isRadioSaved(station.stationid)
                .map { count -> count > 0 }
    }

    /**
     * The database work runs on the thread that subscribes, so callers subscribe on io.
     */
    override fun addOrRemoveRadioFavorite(station: Station): Single<Boolean> {
        // The delete or insert runs inside map, so it happens only once someone subscribes, and
        // again for each subscription.
        return radioDao.isRadioSaved(station.stationid)
                .map { count ->
                    if (count > 0) {
                        radioDao.deleteRadio(station)
                        false
                    } else {
                        // The flag is set before the insert so the stored row carries it; the
                        // delete branch leaves the passed station's flag as it was.
                        station.isFavorite = true
                        radioDao.insertRadio(station)
                        true
                    }
                }
    }

}
