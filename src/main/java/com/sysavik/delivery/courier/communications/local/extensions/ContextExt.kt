/*
 * Declares three Context extension properties, each a preferences DataStore delegate backed by its
 * own named file. The delegate keeps a single instance per name.
 */
package com.sysavik.delivery.courier.communications.local.extensions

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

val Context.notificationSettingsDataStore by preferencesDataStore("sysavikCourier:NotificationSettings")
val Context.informersDataStore by preferencesDataStore("sysavikCourier:Informers")
val Context.modalNotificationsDataStore by preferencesDataStore("sysavikCourier:ModalNotifications")
