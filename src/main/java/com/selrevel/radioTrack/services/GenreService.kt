/*
 * Fetches the genre list as an Observable. Each subscription builds the genre URL and sends one
 * Volley GET through the app's request queue. ParserXMLtoJSON turns the response into Genre
 * objects before they are emitted.
 */
package com.selrevel.radioTrack.services

import android.content.Context

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.selrevel.radioTrack.App
import com.selrevel.radioTrack.helpers.tools.ParserXMLtoJSON
import com.selrevel.radioTrack.helpers.utils.UrlFormatUtils
import com.selrevel.radioTrack.models.Genre

import io.reactivex.Observable

import java.io.IOException

import javax.inject.Inject

import org.json.JSONException

class GenreService @Inject constructor(val parser: ParserXMLtoJSON, val context: Context) {

    companion object

    /**
     * A limit of 0 or less means no cap, and all is handed to the parser unchanged.
     */
    fun getGenres(limit: Int = 0, all: Boolean = false) : Observable<List<Genre>> {
        return Observable.create { emitter ->

            val url = UrlFormatUtils.getAllGenres("YOUR_API_KEY")

            val stringRequest = StringRequest (
                    Request.Method.GET, url,
                    Response.Listener { response ->
                        try {
                            // With limit 3 and ten parsed genres, the first three are emitted and
                            // the stream completes. The create emitter then drops the later onNext
                            // and onComplete, so the full list only arrives when limit is 0 or
                            // less.
                            val genreList = parser.getAllGenres(response, all).apply {
                                if (limit > 0) {
                                    emitter.onNext(take(limit))
                                    emitter.onComplete()
                                }
                            }

                            emitter.onNext(genreList)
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
                        // A Volley failure, such as a network error, ends the stream with the
                        // VolleyError.
                        emitter.onError(it)
                    }
            )

            // Every subscription's request goes through the app's one queue.
            (context.applicationContext as App).requestQueue.add(stringRequest)
        }
    }
}
