package com.selrevel.radioTrack.helpers.utils

import java.net.URLEncoder

/**
 * Builds the SHOUTcast directory URLs. A null argument leaves its parameter out; `limit=N` or
 * `limit=offset,N` pages the result, `br` filters by bitrate and `mt` by media type.
 */
object UrlFormatUtils {

    private const val BASE_URL = "http://api.shoutcast.com"

    fun getTopStationsXML(key: String, offset: Int?, limit: Int?, br: Int?, mt: String?): String {
        return "$BASE_URL/legacy/Top500?k=${encode(key)}" + limitParam(offset, limit) + filterParams(br, mt)
    }

    fun getStationByKeywords(key: String, query: String, offset: Int?, limit: Int?, br: Int?, mt: String?): String {
        return "$BASE_URL/legacy/stationsearch?k=${encode(key)}&search=${encode(query)}" +
                limitParam(offset, limit) + filterParams(br, mt)
    }

    fun getStationsByGenre(key: String, genre: String, limit: Int?, offset: Int?, br: Int?): String {
        return "$BASE_URL/legacy/genresearch?k=${encode(key)}&genre=${encode(genre)}" +
                limitParam(offset, limit) + filterParams(br, null)
    }

    /**
     * The whole genre tree: top-level genres (parentid 0) with their sub-genres nested.
     */
    fun getAllGenres(key: String): String {
        return "$BASE_URL/genre/secondary?parentid=0&k=${encode(key)}&f=xml"
    }

    /** Without a limit the offset is left out too: the API only takes it as `limit=offset,N`. */
    private fun limitParam(offset: Int?, limit: Int?): String {
        return when {
            limit == null -> ""
            offset == null -> "&limit=$limit"
            else -> "&limit=$offset,$limit"
        }
    }

    private fun filterParams(br: Int?, mt: String?): String {
        return (if (br != null) "&br=$br" else "") + (if (mt != null) "&mt=${encode(mt)}" else "")
    }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")
}
