/*
 * Holds two MediaPlayer instances, one for orders and one for slots.
 */
package com.sysavik.delivery.courier.communications.presentation.model

import android.media.MediaPlayer

data class CourierMediaPlayers (
    val ordersMediaPlayer: MediaPlayer,
    val slotsMediaPlayer: MediaPlayer,
)
