package com.selrevel.radioTrack.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A directory genre; [image] is a drawable resource id, or null when the genre has no picture.
 */
class Genre() : Parcelable {

    var name: String = ""
    var image: Int? = null

    constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        image = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeValue(image)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Genre> {
        override fun createFromParcel(parcel: Parcel): Genre = Genre(parcel)

        override fun newArray(size: Int): Array<Genre?> = arrayOfNulls(size)
    }
}
