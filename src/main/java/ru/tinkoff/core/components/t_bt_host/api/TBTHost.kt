/*
 * Contract for a host that advertises by UUID string: start suspends and returns a Status, while
 * stop and the state query are synchronous.
 */
package ru.tinkoff.core.components.t_bt_host.api

import android.content.Context
import androidx.annotation.Keep
import app.advertising.BleAdvertiser

@Keep
interface TBTHost {
    suspend fun startAdvertisement(uuidString: String): Status
    fun stopAdvertisement()
    val isAdvertising: Boolean

    @Keep
    companion object {
        /**
         * Builds a fresh BleAdvertiser on every call; nothing is cached.
         */
        fun get(context: Context): TBTHost = BleAdvertiser(context)
    }
}
