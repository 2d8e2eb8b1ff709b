/*
 * Parses the directory's XML answers into station lists and genre lists in two stages. toJSON
 * walks the XML with a pull parser and builds a JSONObject tree, using two stacks for the open
 * elements and their text. The station methods then read the stationlist/station array and copy
 * each element's attributes into a Station. getAllGenres reads response/data and walks nested
 * genrelist/genre arrays recursively.
 */
package com.selrevel.radioTrack.helpers.tools

import com.selrevel.radioTrack.models.Genre
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.models.stations.StationList
import com.selrevel.radioTrack.services.DownloadContentService

import java.io.StringReader

import javax.inject.Inject

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Turns the directory's XML answers into JSON and that JSON into models. In the JSON each element
 * is an object holding its attributes, its child elements in arrays keyed by tag name and its text
 * as "content"; the document is an object keyed by the root's tag. Malformed or unexpected XML
 * raises JSONException.
 */
class ParserXMLtoJSON @Inject constructor(val downloadContentService: DownloadContentService) {

    /**
     * All three station getters share one path, so they accept any answer whose root is
     * stationlist.
     */
    fun getTopStationswithLIMIT(xml: String): StationList = getStationList(xml)

    fun getStationByKeySearch(xml: String): StationList = getStationList(xml)

    fun getStationByGenre(xml: String): StationList = getStationList(xml)

    /**
     * The genres of the tree in document order: only the top-level ones (parentid 0) unless [all].
     */
    fun getAllGenres(xml: String, all: Boolean): List<Genre> {
        // getJSONObject and getJSONArray throw JSONException when response, data or its first
        // entry is missing.
        val data = toJSON(xml).getJSONObject("response").getJSONArray("data").getJSONObject(0)
        val genres = ArrayList<Genre>()

        addGenres(data.optJSONArray("genrelist"), all, genres)

        return genres
    }

    /**
     * Walks each genrelist array and its genre arrays in order; with all set it descends into a
     * genre's own genrelist right after adding that genre, so children follow their parent.
     */
    private fun addGenres(genreLists: JSONArray?, all: Boolean, genres: MutableList<Genre>) {
        if (genreLists == null) {
            return
        }

        for (i in 0 until genreLists.length()) {
            // A genrelist element without genre children is skipped.
            val genreArray = genreLists.getJSONObject(i).optJSONArray("genre") ?: continue

            for (j in 0 until genreArray.length()) {
                val json = genreArray.getJSONObject(j)

                // A missing parentid counts as top level: for example parentid "5" is skipped
                // unless all is set, while no parentid is kept.
                if (all || json.optString("parentid", "0") == "0") {
                    genres.add(Genre().apply { name = json.getString("name") })
                }

                if (all) {
                    addGenres(json.optJSONArray("genrelist"), all, genres)
                }
            }
        }
    }

    /**
     * A `<stationlist>` without `<station>` elements gives an empty list.
     */
    private fun getStationList(xml: String): StationList {
        val stationList = StationList()
        // A root other than stationlist throws JSONException from getJSONObject.
        val stations = toJSON(xml).getJSONObject("stationlist").optJSONArray("station") ?: return stationList

        for (i in 0 until stations.length()) {
            stationList.arrayListStations.add(toStation(stations.getJSONObject(i)))
        }

        return stationList
    }

    /**
     * Only attributes that are present are copied; missing ones leave the Station's own defaults.
     */
    private fun toStation(json: JSONObject): Station {
        val station = Station()

        json.ifHas("id") { station.stationid = it }
        json.ifHas("name") { station.name = it }
        json.ifHas("br") { station.brbitrate = it }
        json.ifHas("ct") { station.ctquerystring = it }
        json.ifHas("genre") { station.genre = it }
        json.ifHas("genre2") { station.genre2 = it }
        json.ifHas("genre3") { station.genre3 = it }
        json.ifHas("lc") { station.lc = it }
        json.ifHas("mt") { station.mt = it }
        json.ifHas("logo") { station.logo = it }
        json.ifHas("ml") { station.ml = it }

        return station
    }

    private inline fun JSONObject.ifHas(name: String, set: (String) -> Unit) {
        if (has(name)) {
            set(getString(name))
        }
    }

    /**
     * The two stacks grow and shrink together, one element and one text buffer for each open tag.
     */
    private fun toJSON(xml: String): JSONObject {
        val document = JSONObject()
        val openElements = ArrayList<JSONObject>()
        val openTexts = ArrayList<StringBuilder>()

        try {
            val parser = XmlPullParserFactory.newInstance().newPullParser()
            parser.setInput(StringReader(xml))

            var event = parser.eventType

            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> {
                        val element = JSONObject()

                        for (i in 0 until parser.attributeCount) {
                            element.put(parser.getAttributeName(i), parser.getAttributeValue(i))
                        }

                        // An empty stack means this tag is the root, so it becomes the document's
                        // only key.
                        if (openElements.isEmpty()) {
                            document.put(parser.name, element)
                        } else {
                            val parent = openElements.last()
                            // Repeated sibling tags share one array in document order: for example
                            // two station tags under stationlist give an array of two objects.
                            val children = parent.optJSONArray(parser.name)
                                    ?: JSONArray().also { parent.put(parser.name, it) }

                            children.put(element)
                        }

                        openElements.add(element)
                        openTexts.add(StringBuilder())
                    }
                    // Text arriving before any element has no open buffer and is dropped; text
                    // split over several TEXT events is joined in the same buffer.
                    XmlPullParser.TEXT -> openTexts.lastOrNull()?.append(parser.text)
                    XmlPullParser.END_TAG -> {
                        val element = openElements.removeAt(openElements.size - 1)
                        // Trimming drops indentation, so an element holding only whitespace gets
                        // no content key.
                        val text = openTexts.removeAt(openTexts.size - 1).trim()

                        if (text.isNotEmpty()) {
                            element.put("content", text)
                        }
                    }
                }

                event = parser.next()
            }
        } catch (e: XmlPullParserException) {
            // XML errors surface as JSONException, the same type the JSON lookups throw, so
            // callers handle one exception type.
            throw JSONException("Malformed XML from the directory: " + e.message)
        }

        // Input that contains no element at all leaves the document empty and is rejected here.
        if (document.length() == 0) {
            throw JSONException("No XML element in the directory's answer")
        }

        return document
    }
}
