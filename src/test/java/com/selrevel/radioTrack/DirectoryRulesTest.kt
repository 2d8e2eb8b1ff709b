package com.selrevel.radioTrack

import com.android.volley.NetworkDispatcher
import com.selrevel.radioTrack.helpers.tools.ParserXMLtoJSON
import com.selrevel.radioTrack.helpers.utils.UrlFormatUtils
import com.selrevel.radioTrack.services.DownloadContentService
import com.selrevel.radioTrack.services.GenreService
import com.selrevel.radioTrack.services.RadioService
import io.reactivex.Observable
import io.reactivex.observers.TestObserver
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.net.ServerSocket

/** The directory client under the home, list, genre and search screens (J2, J6–J8, J10). */
@RunWith(RobolectricTestRunner::class)
class DirectoryRulesTest {

    private val parser = ParserXMLtoJSON(DownloadContentService())
    private lateinit var radios: RadioService
    private lateinit var genres: GenreService

    private val topGenres = listOf("Country", "Rock", "Pop", "Decades", "Jazz", "Electronic", "Classical", "Talk", "Latin", "Blues")

    @Before
    fun setUp() {
        TestSupport.setUpHost()
        radios = RadioService(parser, RuntimeEnvironment.getApplication())
        genres = GenreService(parser, RuntimeEnvironment.getApplication())
    }

    /** Subscribes as the presenters do and lets Volley deliver on the main looper. */
    private fun <T> subscribe(source: Observable<T>): TestObserver<T> =
            source.test().also { observer -> TestSupport.waitUntil(15000) { observer.isTerminated } }

    private fun <T> first(source: Observable<T>): T = subscribe(source).assertNoErrors().values().first()

    // J2/J6: only the top-level genres in the directory's order unless all, which adds the
    // sub-genres after their parent; a limit keeps the first genres.
    @Test
    fun genresKeepTopLevelUnlessAllAndLimit() {
        assertEquals(topGenres, first(genres.getGenres()).map { it.name })
        val all = first(genres.getGenres(0, true)).map { it.name }
        assertEquals(34, all.size)
        assertEquals(listOf("Country", "Bluegrass", "Americana", "Rock", "Classic Rock"), all.take(5))
        assertEquals(topGenres.take(8), first(genres.getGenres(8)).map { it.name })
    }

    // J2/J7/J8/J10: every station attribute lands in its Station field; the tunein element is no station.
    @Test
    fun stationAttributesLandInStationFields() {
        val xml = """<?xml version="1.0" encoding="UTF-8"?>
            <stationlist><tunein base="/sbin/tunein-station.pls" base-m3u="/sbin/tunein-station.m3u"/>
            <station name="Harbor &amp; Co" mt="audio/aacp" id="20009" br="64" genre="Jazz" genre2="Swing"
                genre3="Blues" ct="Artist - Song" lc="321" logo="http://stub.directory.test/logo/20009.png" ml="500"/>
            <station name="Plain" id="20010"/></stationlist>"""
        val stations = parser.getTopStationswithLIMIT(xml).arrayListStations
        assertEquals(2, stations.size)
        with(stations[0]) {
            assertEquals(listOf("20009", "Harbor & Co", "audio/aacp", "64", "Jazz", "Swing", "Blues", "Artist - Song", "321", "http://stub.directory.test/logo/20009.png", "500"),
                    listOf(stationid, name, mt, brbitrate, genre, genre2, genre3, ctquerystring, lc, logo, ml))
        }
        assertEquals("20010", stations[1].stationid)
        assertNull(stations[1].genre2)
        assertTrue(parser.getStationByKeySearch("<stationlist></stationlist>").arrayListStations.isEmpty())
    }

    // J2/J10: a malformed or unexpected directory answer raises what the services catch.
    @Test
    fun malformedDirectoryAnswerRaisesWhatServicesCatch() {
        val answers = listOf<() -> Any>(
                { parser.getTopStationswithLIMIT("<stationlist><station id=\"1\"") },
                { parser.getStationByGenre("") },
                { parser.getStationByKeySearch("<html><body>Service unavailable</body></html>") },
                { parser.getAllGenres("<response><statusCode>500</statusCode></response>", false) })
        answers.forEachIndexed { i, parse ->
            val raised = try {
                parse()
                null
            } catch (e: Exception) {
                e
            }
            assertTrue("answer $i gave $raised", raised is JSONException || raised is IOException)
        }
    }

    // J2/J6–J8/J10: an answer the parser cannot read reaches the subscriber's onError.
    @Test
    fun unreadableAnswerReachesOnError() {
        TestSupport.withDirectoryAnswering("<stationlist><station id=\"1\"") {
            subscribe(radios.getStationByKeySearch("harbor")).assertNoValues().assertError(Exception::class.java)
            subscribe(radios.getTopStationswithLIMIT(0, 20)).assertNoValues().assertError(Exception::class.java)
            subscribe(radios.getStationByGenre("Rock")).assertNoValues().assertError(Exception::class.java)
            subscribe(genres.getGenres(8)).assertNoValues().assertError(Exception::class.java)
        }
    }

    // J2/J6–J8: every request goes through the app's one queue, whose dispatcher threads start once.
    @Test
    fun requestsShareOneQueue() {
        fun dispatchers() = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher }
        first(radios.getTopStationswithLIMIT(null, 3))
        val started = dispatchers()
        first(radios.getStationByGenre("Rock"))
        first(genres.getGenres(8))
        assertEquals(started, dispatchers())
    }

    // J7/J8: offset and limit page the top list and a genre's stations.
    @Test
    fun offsetAndLimitPageTopAndGenreStations() {
        val stations = first(radios.getTopStationswithLIMIT())
        assertEquals(36, stations.size)
        assertEquals("Hit Parade 40", stations[0].name)
        val top = stations.map { it.stationid }
        assertEquals(top.subList(5, 15), first(radios.getTopStationswithLIMIT(5, 10)).map { it.stationid })
        assertEquals(top.take(3), first(radios.getTopStationswithLIMIT(null, 3)).map { it.stationid })

        val rock = first(radios.getStationByGenre("Rock")).map { it.stationid }
        assertEquals(rock.subList(1, 3), first(radios.getStationByGenre("Rock", 1, 2)).map { it.stationid })
    }

    // J5/J7/J10: search and genre queries return only the matching stations.
    @Test
    fun searchAndGenreQueriesFilter() {
        assertEquals(setOf("Harbor Country Radio", "Harbor Lights Jazz"), first(radios.getStationByKeySearch("harbor")).map { it.name }.toSet())
        assertTrue(first(radios.getStationByKeySearch("zzzqqq")).isEmpty())
        assertEquals(5, first(radios.getStationByGenre("Rock")).size)
    }

    // J2/J10: a failed request (no directory behind the proxy) reaches the subscriber's onError.
    @Test
    fun httpFailureReachesOnError() {
        TestSupport.withProxyAt(ServerSocket(0).use { it.localPort }) {
            subscribe(radios.getStationByKeySearch("harbor")).assertNoValues().assertError(Throwable::class.java)
            subscribe(genres.getGenres(8)).assertNoValues().assertError(Throwable::class.java)
        }
    }

    // The directory URLs: a null argument leaves its parameter out; the offset needs a limit.
    @Test
    fun urlsLeaveOutNullParameters() {
        val base = "http://api.shoutcast.com/legacy"
        assertEquals("$base/Top500?k=K", UrlFormatUtils.getTopStationsXML("K", null, null, null, null))
        assertEquals("$base/Top500?k=K", UrlFormatUtils.getTopStationsXML("K", 5, null, null, null))
        assertEquals("$base/Top500?k=K&limit=20&br=128", UrlFormatUtils.getTopStationsXML("K", null, 20, 128, null))
        assertEquals("$base/stationsearch?k=K&search=hit+parade&limit=5,20&mt=audio%2Fmpeg",
                UrlFormatUtils.getStationByKeywords("K", "hit parade", 5, 20, null, "audio/mpeg"))
        assertEquals("$base/genresearch?k=K&genre=Classic+Rock&limit=40,20",
                UrlFormatUtils.getStationsByGenre("K", "Classic Rock", 20, 40, null))
        assertEquals("$base/genresearch?k=K&genre=Rock", UrlFormatUtils.getStationsByGenre("K", "Rock", null, null, null))
    }
}
