package com.selrevel.radioTrack

import com.selrevel.radioTrack.database.AppDatabase
import com.selrevel.radioTrack.database.repositories.RadioReporitoryImpl
import com.selrevel.radioTrack.helpers.tools.ListPaginator
import com.selrevel.radioTrack.models.stations.Station
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules under the list screens (J6–J10) and the favourites (J3, J9, J11, J14). */
@RunWith(RobolectricTestRunner::class)
class DataRulesTest {

    private lateinit var repository: RadioReporitoryImpl

    @Before
    fun setUp() {
        // Each test gets a new application, so the process-wide database is opened anew in its files.
        closeDatabase()
        repository = RadioReporitoryImpl(AppDatabase.getInstance(RuntimeEnvironment.getApplication())!!.radioDao())
    }

    @After
    fun closeDatabase() {
        val instance = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (instance.get(null) as AppDatabase?)?.close()
        instance.set(null, null)
    }

    private fun station(id: String, urls: List<String> = emptyList()) = Station().apply {
        stationid = id
        name = "Station $id"
        uriArrayList = urls
    }

    private fun saved(): List<Station> = repository.getAllRadios().subscribeOn(Schedulers.io()).blockingFirst()

    // J6–J10: each page adds 20 to the list shown so far; the last page, a full single page and an
    // empty list end hasMorePages.
    @Test
    fun paginatorGrowsBy20UntilTheLastPage() {
        val paginator = ListPaginator<Int>()
        val items = (1..45).toList()

        assertEquals(items.take(20), paginator.onCreatePagination(items))
        assertTrue(paginator.hasMorePages)
        assertEquals(items.take(40), paginator.onGetNextPage().blockingFirst())
        assertTrue(paginator.hasMorePages)
        assertEquals(items, paginator.onGetNextPage().blockingFirst())
        assertFalse(paginator.hasMorePages)
        assertEquals(items, paginator.originalList)

        assertEquals(20, paginator.onCreatePagination((1..20).toList()).size)
        assertFalse(paginator.hasMorePages)
        assertEquals(emptyList<Int>(), paginator.onCreatePagination(emptyList()))
        assertFalse(paginator.hasMorePages)
    }

    // J3/J11/J14: the first call stores the station flagged favourite and emits true, the second
    // removes it and emits false; isRadioFavorite and getAllRadios follow.
    @Test
    fun favouriteAddThenRemoveFollowsTheDatabase() {
        val radio = station("20001")
        val other = station("20002")

        assertTrue(repository.addOrRemoveRadioFavorite(radio).subscribeOn(Schedulers.io()).blockingGet())
        assertTrue(repository.isRadioFavorite(radio).subscribeOn(Schedulers.io()).blockingGet())
        assertFalse(repository.isRadioFavorite(other).subscribeOn(Schedulers.io()).blockingGet())
        val stored = saved().single()
        assertEquals("20001", stored.stationid)
        assertEquals("Station 20001", stored.name)
        assertTrue(stored.isFavorite)

        assertTrue(repository.addOrRemoveRadioFavorite(other).subscribeOn(Schedulers.io()).blockingGet())
        assertEquals(setOf("20001", "20002"), saved().map { it.stationid }.toSet())

        assertFalse(repository.addOrRemoveRadioFavorite(station("20001")).subscribeOn(Schedulers.io()).blockingGet())
        assertFalse(repository.isRadioFavorite(radio).subscribeOn(Schedulers.io()).blockingGet())
        assertEquals(listOf("20002"), saved().map { it.stationid })
    }

    // J9/J11: the stream URLs saved with a favourite come back as the same list (ListConverter in
    // Room); a station without URLs reads back with an empty list.
    @Test
    fun streamUrlListRoundTripsThroughTheDatabase() {
        val urls = listOf("http://stub.directory.test/stream/20003", "http://stub.directory.test/stream/20003/2?a=1&b=\"x\"")
        repository.addOrRemoveRadioFavorite(station("20003", urls)).subscribeOn(Schedulers.io()).blockingGet()
        repository.addOrRemoveRadioFavorite(station("20004")).subscribeOn(Schedulers.io()).blockingGet()

        val byId = saved().associateBy { it.stationid }
        assertEquals(urls, byId.getValue("20003").uriArrayList)
        assertEquals(emptyList<String>(), byId.getValue("20004").uriArrayList)
    }
}
