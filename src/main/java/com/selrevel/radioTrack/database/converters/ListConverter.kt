package com.selrevel.radioTrack.database.converters

import android.arch.persistence.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a list of strings (the stream URLs of a station) as one JSON array in a TEXT column.
 */
class ListConverter {

    private val gson = Gson()

    @TypeConverter
    fun listToString(list: List<String>?): String? {
        return list?.let { gson.toJson(it) }
    }

    /**
     * A null or empty stored value reads back as an empty list.
     */
    @TypeConverter
    fun stringToList(value: String?): List<String>? {
        if (value.isNullOrEmpty()) {
            return ArrayList()
        }

        return gson.fromJson<ArrayList<String>>(value, object : TypeToken<ArrayList<String>>() {}.type)
                ?: ArrayList()
    }

}
