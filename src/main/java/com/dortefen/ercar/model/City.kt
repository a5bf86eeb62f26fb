package com.dortefen.ercar.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A city: id, name and the short name used in addresses (dirname). Handed between screens as a Parcelable.
 */
class City() : Parcelable {
    var id: String = ""
    var name: String = ""
    var dirname: String = ""

    /**
     * Fields are read in the order writeToParcel writes them: id, name, then dirname. A null
     * string read back becomes an empty one.
     */
    private constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        dirname = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(dirname)
    }

    override fun describeContents(): Int = 0

    /**
     * Parcelable looks up this CREATOR by name to rebuild a City.
     */
    companion object CREATOR : Parcelable.Creator<City> {
        override fun createFromParcel(parcel: Parcel): City = City(parcel)
        override fun newArray(size: Int): Array<City?> = arrayOfNulls(size)
    }
}
