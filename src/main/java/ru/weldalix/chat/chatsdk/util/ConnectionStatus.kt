/*
 * Parcelable holder of an observable offline flag. Only the current value is written, as one byte
 * (1 for offline, 0 for online). createFromParcel builds a new instance with its own flow, so
 * collectors of the original instance never see changes made to the restored one.
 */
package ru.weldalix.chat.chatsdk.util

import android.os.Parcel
import android.os.Parcelable

import kotlinx.coroutines.flow.MutableStateFlow

class ConnectionStatus : Parcelable {
    val isOffline: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte(if (isOffline.value) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ConnectionStatus> {
        override fun createFromParcel(parcel: Parcel): ConnectionStatus {
            return ConnectionStatus().apply {
                isOffline.value = parcel.readByte() != 0.toByte()
            }
        }

        override fun newArray(size: Int): Array<ConnectionStatus?> {
            return arrayOfNulls(size)
        }
    }

}
