/*
 * Lets an rx-preferences Preference store values of T as JSON strings, passing both directions to
 * the given Gson TypeAdapter.
 */
package com.selrevel.radioTrack.helpers.tools

import com.f2prateek.rx.preferences2.Preference
import com.google.gson.TypeAdapter

class GsonPreferenceAdapter<T>(private val adapter: TypeAdapter<T>): Preference.Converter<T> {

    override fun deserialize(serialized: String): T {
        return adapter.fromJson(serialized)
    }

    override fun serialize(value: T): String {
        return adapter.toJson(value)
    }
}
