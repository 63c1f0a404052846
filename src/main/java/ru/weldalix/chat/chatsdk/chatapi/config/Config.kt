/*
 * Config holds the HTTP host, WebSocket host and showcase id, and is passed between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must agree on the field
 * order: apiHost, wsHost, then showcaseId.
 */
package ru.weldalix.chat.chatsdk.chatapi.config

import android.os.Parcel
import android.os.Parcelable

/**
 * Класс конфигурации сервера
 */
data class Config(
    /**
     * Адрес API сервера, который используется для HTTP запросов
     */
    val apiHost: String,
    /**
     * Идентификатор витрины, для которого будет работать клиент
     */
    val showcaseId: Long,
    /**
     * Адрес сервера, который используется для WebSocket соединения
     */
    val wsHost: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match createFromParcel; swapping the two strings would silently exchange
     * the hosts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(apiHost)
        parcel.writeString(wsHost)
        parcel.writeLong(showcaseId)
    }

    constructor() : this("", -1L, "")

    /**
     * Combines the fields with the usual 31-multiplier scheme, so configs equal under the
     * data-class equals also hash equal.
     */
    override fun hashCode(): Int {
        var result = apiHost.hashCode()
        result = 31 * result + wsHost.hashCode()
        result = 31 * result + showcaseId.hashCode()
        return result
    }

    override fun toString(): String {
        return "Config(apiHost=$apiHost, wsHost=$wsHost, showcaseId=$showcaseId)"
    }

    class Creator : Parcelable.Creator<Config> {
        override fun createFromParcel(parcel: Parcel): Config {
            // The !! makes unparcelling throw if a null string was read.
            val apiHost = parcel.readString()!!
            val wsHost = parcel.readString()!!
            val showcaseId = parcel.readLong()

            // The constructor takes showcaseId second, so the values are passed in a different
            // order from the one they were read in.
            return Config(apiHost, showcaseId, wsHost)
        }

        override fun newArray(size: Int): Array<Config?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Config> = Creator()
    }
}
