/*
 * Carries a CRM id, a token and a map of extra strings as a Parcelable. writeToParcel and the
 * private Parcel constructor must keep the same field order, or reading shifts every later value.
 */
package ru.weldalix.chat.chatsdk.chatapi.model

import android.os.Parcel
import android.os.Parcelable

data class AuthData(
    @JvmField val crmId: String? = null,
    @JvmField val token: String? = null,
    @JvmField val data: Map<String, String> = emptyMap()
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        readData(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(crmId)
        dest.writeString(token)
        // The map goes out as a count and then key, value pairs; two entries give the int 2
        // followed by four strings, which readData reads back in that order.
        dest.writeInt(data.size)
        data.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }
    }

    /**
     * Kotlin exposes a companion named CREATOR as the static CREATOR field that Android looks up
     * to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AuthData> {
        override fun createFromParcel(parcel: Parcel): AuthData {
            return AuthData(parcel)
        }

        override fun newArray(size: Int): Array<AuthData?> {
            return arrayOfNulls(size)
        }

        // Entries are stored as they were read, null keys or values included
        @Suppress("UNCHECKED_CAST")
        private fun readData(parcel: Parcel): Map<String, String> {
            val size = parcel.readInt()
            val map = LinkedHashMap<String?, String?>(size)
            for (i in 0 until size) {
                map[parcel.readString()] = parcel.readString()
            }
            return map as Map<String, String>
        }
    }
}
