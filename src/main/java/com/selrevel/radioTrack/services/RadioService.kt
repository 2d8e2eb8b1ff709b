/*
 * Turns keyword, top-station and genre lookups into Rx streams. Each public method builds a URL
 * with UrlFormatUtils, queues a StringRequest on the App's request queue, hands the raw response
 * to the matching ParserXMLtoJSON method, and emits its arrayListStations as one list followed by
 * completion. An IOException or JSONException from parsing, or a Volley error, ends the stream
 * with onError, so a subscriber sees either one list or one error.
 */
package com.selrevel.radioTrack.services

import android.content.Context

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.selrevel.radioTrack.App
import com.selrevel.radioTrack.helpers.tools.ParserXMLtoJSON
import com.selrevel.radioTrack.helpers.utils.UrlFormatUtils
import com.selrevel.radioTrack.models.stations.Station

import io.reactivex.Observable

import java.io.IOException

import javax.inject.Inject

import org.json.JSONException

/**
 * Each method wraps one Volley GET in a cold Observable: nothing is sent until subscription, and
 * every subscriber sends its own request through the app's request queue.
 */
class RadioService @Inject constructor(val parser: ParserXMLtoJSON, val context: Context)  {

    /**
     * query is the keyword text. offsetOfStation and maxLimit stay null unless given and go to the
     * URL builder as they are, together with two more null arguments.
     */
    fun getStationByKeySearch(query: String, offsetOfStation: Int? = null, maxLimit: Int? = null) : Observable<List<Station>> {
        return Observable.create { emitter ->

            val url = UrlFormatUtils.getStationByKeywords("YOUR_API_KEY", query, offsetOfStation, maxLimit, null, null)

            val stringRequest = StringRequest (
                    Request.Method.GET, url,
                    Response.Listener { response ->
                        try {
                            // The parser returns a wrapper, and only its arrayListStations list
                            // reaches the subscriber.
                            val stationList = parser.getStationByKeySearch(response).arrayListStations

                            emitter.onNext(stationList)
                            emitter.onComplete()
                        } catch (e: IOException) {
                            e.printStackTrace()
                            emitter.onError(e)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            emitter.onError(e)
                        }
                    },
                    Response.ErrorListener {
                        // The VolleyError from a failed request ends the stream, so no list is
                        // emitted for it.
                        emitter.onError(it)
                    }
            )

            // The app's one queue, started once, takes every request.
            (context.applicationContext as App).requestQueue.add(stringRequest)
        }
    }

    /**
     * Same flow as the keyword search but without a query, using the top-stations URL; the
     * parser's getTopStationswithLIMIT reads the response.
     */
    fun getTopStationswithLIMIT(offsetOfStation: Int? = null, maxLimit: Int? = null) : Observable<List<Station>> {
        return Observable.create { emitter ->

            val url = UrlFormatUtils.getTopStationsXML("YOUR_API_KEY", offsetOfStation, maxLimit, null, null)

            val stringRequest = StringRequest (
                    Request.Method.GET, url,
                    Response.Listener { response ->
                        try {
                            val stationList = parser.getTopStationswithLIMIT(response).arrayListStations

                            emitter.onNext(stationList)
                            emitter.onComplete()
                        } catch (e: IOException) {
                            e.printStackTrace()
                            emitter.onError(e)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            emitter.onError(e)
                        }
                    },
                    Response.ErrorListener {
                        emitter.onError(it)
                    }
            )

            (context.applicationContext as App).requestQueue.add(stringRequest)
        }
    }

    /**
     * genre goes to the URL builder with maxLimit before offsetOfStation, the reverse of the
     * argument order in the other two methods.
     */
    fun getStationByGenre(genre: String, offsetOfStation: Int? = null, maxLimit: Int? = null) : Observable<List<Station>> {
        return Observable.create { emitter ->

            val url = UrlFormatUtils.getStationsByGenre("YOUR_API_KEY", genre, maxLimit, offsetOfStation, null)

            val stringRequest = StringRequest (
                    Request.Method.GET, url,
                    Response.Listener { response ->
                        try {
                            // Parsing runs inside the listener, so any exception other than the
                            // two caught types is not routed to the emitter.
                            val stationList = parser.getStationByGenre(response).arrayListStations

                            emitter.onNext(stationList)
                            emitter.onComplete()
                        } catch (e: IOException) {
                            e.printStackTrace()
                            emitter.onError(e)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            emitter.onError(e)
                        }
                    },
                    Response.ErrorListener {
                        emitter.onError(it)
                    }
            )

            (context.applicationContext as App).requestQueue.add(stringRequest)
        }
    }
}
