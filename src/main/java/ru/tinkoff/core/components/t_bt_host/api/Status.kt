/*
 * Sealed set of outcomes for an advertisement start: success, already running, unavailable, a raw
 * integer error code, or a missing Bluetooth or permission precondition.
 */
package ru.tinkoff.core.components.t_bt_host.api

import androidx.annotation.Keep

@Keep
sealed class Status {
    @Keep
    object Ok : Status()
    @Keep
    object AdvertisementAlreadyRunning : Status()
    @Keep
    object AdvertisementNotAvailable : Status()
    /**
     * Only this case carries data: the integer errorCode.
     */
    @Keep
    class Error(val errorCode: Int) : Status()

    @Keep
    object BluetoothNotAvailable : Status()
    @Keep
    object BluetoothNotEnabled : Status()
    @Keep
    object PermissionsNotGranted : Status()
}
