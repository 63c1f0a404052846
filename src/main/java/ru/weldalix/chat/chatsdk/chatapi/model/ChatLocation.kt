/*
 * Carries a longitude and latitude pair that Gson fills from JSON and that Android can pass
 * between components as a Parcelable, so writeToParcel and CREATOR must agree on the field order.
 */
package ru.weldalix.chat.chatsdk.chatapi.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ChatLocation(
    @SerializedName("locLongitude")
    private val locLongitude: Double,

    @SerializedName("locLatitude")
    private val locLatitude: Double
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Longitude is written first to match the first readDouble in createFromParcel; changing
        // the order on only one side would silently swap the two coordinates.
        writeDouble(locLongitude)
        writeDouble(locLatitude)
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatLocation) return false

        // compareTo is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches how Double.hashCode treats these values.
        if (locLongitude.compareTo(other.locLongitude) != 0) return false
        if (locLatitude.compareTo(other.locLatitude) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = locLongitude.hashCode()
        result = 31 * result + locLatitude.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatLocation(locLongitude=$locLongitude, locLatitude=$locLatitude)"
    }

    companion object CREATOR : Parcelable.Creator<ChatLocation> {
        override fun createFromParcel(parcel: Parcel): ChatLocation {
            return ChatLocation(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<ChatLocation?> {
            return arrayOfNulls(size)
        }
    }
}
