/*
 * Describes a stored file that Gson reads and that passes between Android components as a
 * Parcelable written by hand. writeToParcel and Creator.createFromParcel must keep the same field
 * order and the same ownerId flag, or every later value is read from the wrong place.
 */
package ru.weldalix.chat.chatsdk.chatapi.model.info

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class ChatFile(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("regDate") private val regDate: Date? = null,
    @SerializedName("ownerId") private val ownerId: Long? = null,
    @SerializedName("filename") val filename: String? = null,
    @SerializedName("mimeType") val mimeType: String? = null,
    @SerializedName("length") val length: Long = 0L,
    @SerializedName("md5") private val md5: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeLong(id)
        writeSerializable(regDate)
        // A leading int marks whether ownerId is present: 0 means it is null and no long follows,
        // and 1 means a long follows.
        if (ownerId == null) writeInt(0) else {
            writeInt(1)
            writeLong(ownerId)
        }
        writeString(filename)
        writeString(mimeType)
        writeLong(length)
        writeString(md5)
    }

    class Creator : Parcelable.Creator<ChatFile> {

        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // The arguments read in the same order writeToParcel wrote them, and the ownerId long
            // is read only when the flag before it is nonzero.
            ChatFile(
                readLong(),
                readSerializable() as Date?,
                if (readInt() == 0) null else readLong(),
                readString(),
                readString(),
                readLong(),
                readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ChatFile>(size)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<ChatFile> = Creator()
    }
}
