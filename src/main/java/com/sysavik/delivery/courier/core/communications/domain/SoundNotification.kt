/*
 * Declares starting order or slot sounds, each flagged by push origin, and a best-effort stop.
 */
package com.sysavik.delivery.courier.core.communications.domain

interface SoundNotification {
  suspend fun startOrdersSound(isPushNotification: Boolean): Any?
  suspend fun startSlotsSound(isPushNotification: Boolean): Any?
  fun tryStopSound()
}
