/*
 * Receives the found Location on success, or a bare failure signal.
 */
package ru.weldalix.chat.chatsdk.controller

import android.location.Location

/**
 * Результат определения местоположения.
 */
interface LocationProviderCallback {
    fun onSuccess(location: Location)

    fun onFailure()
}
