/*
 * Carries one address search result (point id, name, address and coordinates) and makes it
 * Parcelable, so it can travel in an Intent or Bundle. writeToParcel and the Parcel constructor
 * must keep the same field order: three strings, then two doubles.
 */
package com.tuya.smart.map.bean

import android.os.Parcel
import android.os.Parcelable

data class TuyaSearchAddressResult(val poiID: String, val name: String, val address: String, var latitude: Double = 0.0, var longitude: Double = 0.0) : Parcelable {
    /**
     * A null string read from the parcel becomes "", so a rebuilt instance never has null text
     * fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readDouble(),
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(poiID)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the static CREATOR field it uses to rebuild instances.
     * newArray returns an array whose slots are all null.
     */
    companion object CREATOR : Parcelable.Creator<TuyaSearchAddressResult> {
        override fun createFromParcel(parcel: Parcel): TuyaSearchAddressResult {
            return TuyaSearchAddressResult(parcel)
        }

        override fun newArray(size: Int): Array<TuyaSearchAddressResult?> {
            return arrayOfNulls(size)
        }
    }
}
